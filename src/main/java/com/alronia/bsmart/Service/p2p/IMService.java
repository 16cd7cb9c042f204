/*
 * Holds one XMPP connection at a time. connect publishes a new connection only after its login
 * succeeds, sendMessage and changePassword use whatever connection is current, and regXmpp uses a
 * temporary one of its own. Every network operation is queued on the single worker, so a
 * disConnect issued after connect runs after it, and outcomes go back through result onto the main
 * Handler.
 */
package com.alronia.bsmart.Service.p2p;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.BSmartContext;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Domainpart;
import org.jxmpp.jid.parts.Localpart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * IM 服务: an XMPP client (Smack) of the server set in res/values/config.xml (im_host, im_port,
 * im_domain). One instance per process (BSmartContext). Accounts are the app's account strings,
 * used as the local part of the JID (an e-mail's @ is escaped there), and senders are reported
 * the same way. Network work runs on one worker thread, in call order; every callback and
 * listener runs on the main thread.
 * A message goes to the listener of its sender's account if there is one, else to the global
 * listener (only the latest is kept), and always to every broadcast listener. The per-account
 * listeners are dropped at disConnect, so a later login's own listeners receive the messages.
 */
public class IMService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single daemon thread runs queued work in submission order and does not keep the process
     * alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "IMService");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String host;
    private final int port;
    private final String domain;
    /**
     * volatile because the worker writes it while isConnected may read it on the caller's thread.
     */
    private volatile XMPPTCPConnection connection;

    /**
     * Replaced, not appended, by addGrobalListener; null until it is first set.
     */
    private IMListener grobalListener;
    /**
     * Broadcasts are only ever added and are kept across disConnect, unlike the per-account
     * listeners.
     */
    private final List<IMListener> broadcasts = new ArrayList<IMListener>();
    private final Map<String, IMListener> listeners = new HashMap<String, IMListener>();

    public IMService() {
        Resources res = BSmartContext.getBaseContext().getContext().getResources();
        host = res.getString(R.string.im_host);
        port = res.getInteger(R.integer.im_port);
        domain = res.getString(R.string.im_domain);
    }

    public void addGrobalListener(IMListener listener) {
        grobalListener = listener;
    }

    public void addBroadcast(IMListener listener) {
        broadcasts.add(listener);
    }

    public void addListener(String account, IMListener listener) {
        // There is one listener per account; adding again for the same account replaces the
        // earlier one.
        listeners.put(account, listener);
    }

    /**
     * 登录IM服务器; a connection already open is closed first.
     */
    public void connect(final String account, final String password, final IMCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old connection is closed before the new login. If the new login then
                    // fails, the field still points at the closed connection and isConnected
                    // returns false.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    XMPPTCPConnection con = newConnection();
                    con.connect().login(Localpart.fromUnescaped(account), password);
                    // The incoming listener is attached before connection is assigned, so by the
                    // time isConnected can return true for this connection, the listener is in
                    // place.
                    ChatManager.getInstanceFor(con).addIncomingListener(new IncomingChatMessageListener() {
                        @Override
                        public void newIncomingMessage(EntityBareJid from, final Message message, Chat chat) {
                            // The sender is unescaped back to the plain account, so it matches the
                            // keys given to addListener.
                            final String sender = from.getLocalpart().asUnescapedString();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dispatch(sender, message.getBody());
                                }
                            });
                        }
                    });
                    connection = con;
                    result(callback, IMCallback.SUCC, "登录成功");
                } catch (Exception e) {
                    result(callback, IMCallback.FAIL, "聊天服务器登录失败");
                }
            }
        });
    }

    public void sendMessage(final String toAccount, final String text, final IMCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The recipient JID is built from the escaped account and the configured
                    // domain, the same way as at login.
                    EntityBareJid to = JidCreate.entityBareFrom(Localpart.fromUnescaped(toAccount), Domainpart.from(domain));
                    ChatManager.getInstanceFor(connection).chatWith(to).send(text);
                    result(callback, IMCallback.SUCC, "发送成功");
                } catch (Exception e) {
                    result(callback, IMCallback.FAIL, "发送失败");
                }
            }
        });
    }

    public boolean isConnected() {
        return connection != null && connection.isAuthenticated();
    }

    /**
     * 注册IM帐号 (in-band registration, XEP-0077) over a connection of its own.
     */
    public void regXmpp(final String account, final String password, final String name, final IMCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                XMPPTCPConnection con = null;
                try {
                    // A fresh connection, not the logged-in one, is used, so registration works
                    // before any login and leaves the current session untouched.
                    con = newConnection();
                    con.connect();
                    AccountManager accountManager = AccountManager.getInstance(con);
                    accountManager.sensitiveOperationOverInsecureConnection(true);
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("name", name);
                    accountManager.createAccount(Localpart.fromUnescaped(account), password, attributes);
                    result(callback, IMCallback.SUCC, "注册成功");
                } catch (Exception e) {
                    result(callback, IMCallback.FAIL, "聊天账号注册失败");
                } finally {
                    if (con != null) {
                        // Closed in finally, so the temporary connection is released whether or
                        // not registration succeeded.
                        con.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 修改IM密码 on the logged-in connection (XEP-0077).
     */
    public void changePassword(final String password, final IMCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This uses the current connection, so it needs a prior successful connect;
                    // otherwise the exception is reported as FAIL.
                    AccountManager accountManager = AccountManager.getInstance(connection);
                    accountManager.sensitiveOperationOverInsecureConnection(true);
                    accountManager.changePassword(password);
                    result(callback, IMCallback.SUCC, "修改成功");
                } catch (Exception e) {
                    result(callback, IMCallback.FAIL, "聊天服务器密码修改失败");
                }
            }
        });
    }

    public void disConnect() {
        // Per-account listeners are cleared at once on the calling thread, while the disconnect
        // itself waits behind any queued work, such as a pending send.
        listeners.clear();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        });
    }

    private XMPPTCPConnection newConnection() throws Exception {
        return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost(host).setPort(port).setXmppDomain(domain)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
    }

    // main thread
    private void dispatch(String sender, String message) {
        IMListener listener = listeners.get(sender);
        if (listener == null) {
            listener = grobalListener;
        }
        if (listener != null) {
            // message.getBody() is passed on unchanged, so a message without a body text reaches
            // listeners as null.
            listener.getMessage(IMListener.TXT, sender, message);
        }
        for (IMListener broadcast : broadcasts) {
            broadcast.getMessage(IMListener.TXT, sender, message);
        }
    }

    private void result(final IMCallback callback, final int state, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // callback is dereferenced here on the main thread, so a null callback throws
                // there rather than on the worker.
                callback.opResult(state, msg);
            }
        });
    }

}
