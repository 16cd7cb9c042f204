/*
 * Sends one form request per call on a new background thread and delivers the outcome on the main
 * thread. send builds the body in post, wraps the reply or an IOException in a Response, and
 * passes it to the shared HttpResponsePolicy through a main-looper Handler. getPhoto separately
 * downloads and decodes a Bitmap the same way and reports success only.
 */
package com.alronia.bsmart.Service.Http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

//一次网络请求: 在后台线程中收发, 回调都在主线程
public class Request {
    public static final String TAG = Request.class.getSimpleName();
    private static final String BOUNDARY = "----BSmartFormBoundary";
    /**
     * One policy instance serves every request; it is only invoked from main-thread runnables, so
     * its calls never overlap.
     */
    private static final HttpResponsePolicy policy = new HttpResponsePolicy();

    /**
     * Set only by the package-private constructor; the public no-arg constructor leaves it null,
     * which suits getPhoto, since that method reports to its own imgListener.
     */
    HttpListener listener;

    public Request() {
    }

    Request(HttpListener listener) {
        this.listener = listener;
    }

    /**
     * 发送表单, fields 为 {名字, 值} 对; files 为 {名字, 本地路径} 对, 不为 null 时以 multipart 发送
     */
    void send(final String url, final List<String[]> fields, final List<String[]> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = new Response();
                try {
                    // init receives this Request so the Response can reach its listener. post
                    // throws IOException on connect, write or read failure, and getInputStream
                    // also throws for HTTP status 400 or above.
                    response.init(Request.this, post(url, fields, files));
                } catch (IOException e) {
                    Log.i(TAG, "request failed: " + e);
                    // The failure Response is filled in by hand with the network-error state and
                    // empty data, so the policy receives it by the same path as a real reply.
                    response.state = Response.STATE_NETWORKERROR;
                    response.message = "网络错误";
                    response.data = "";
                    response.httpListener = listener;
                }
                // Without a listener the response is built but dropped.
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            policy.handleResponse(response);
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String url, List<String[]> fields, List<String[]> files) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        // The whole body, including file contents, is assembled in memory before the connection's
        // output stream is opened.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // files == null selects URL encoding; for example, account "a b" and password "x&y" become
        // account=a+b&password=x%26y.
        if (files == null) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder sb = new StringBuilder();
            for (String[] f : fields) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(f[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(f[1], "UTF-8"));
            }
            body.write(sb.toString().getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            for (String[] f : fields) {
                // Text parts are written in UTF-8 without any escaping of the value.
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                        + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
            }
            for (String[] f : files) {
                File file = new File(f[1]);
                if (!file.isFile()) {
                    continue;   // 未选图片时传来的是占位名, 不是文件
                }
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                copy(in, body);
                in.close();
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary followed by two dashes, which ends the
            // multipart body.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        copy(in, reply);
        in.close();
        conn.disconnect();
        // The reply is read whole and decoded as UTF-8, whatever charset the server declares.
        return reply.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * 下载图片, 成功后在主线程以同一 position 回调; url 为空时什么也不做
     */
    public void getPhoto(final int position, final String url, final HttpImgListener imgListener) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for data that is not an image. In that case, as
                    // with an IOException, no callback fires, so imgListener only hears about
                    // successes.
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imgListener.succToImg(position, bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.i(TAG, "image download failed: " + url);
                }
            }
        }).start();
    }
}
