package com.alronia.bsmart.domain.context;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.alronia.bsmart.Service.Database.DatabaseService;
import com.alronia.bsmart.Service.Database.SharedPreference;
import com.alronia.bsmart.Service.Http.Request;
import com.alronia.bsmart.Service.p2p.IMService;
import com.alronia.bsmart.Service.pay.IPayService;
import com.alronia.bsmart.Service.pay.StandInPayService;
import com.alronia.bsmart.domain.enity.DataManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局上下文: one instance is made by BSmartApplication (baseContext); the controllers extend this
 * class and reach the same process-wide services through the no-argument constructor.
 */
public class BSmartContext {

    public static BSmartContext baseContext;

    protected static Context context;

    private static final DataManager dataManager = new DataManager();
    private static DatabaseService databaseService;
    private static SharedPreference sharedPreference;
    private static IMService imService;
    private static Request request;
    // 图片缓存, sized in KB: an eighth of the heap
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    public BSmartContext() {
    }

    public BSmartContext(Context appContext) {
        context = appContext;
        databaseService = new DatabaseService(appContext);
        sharedPreference = new SharedPreference(appContext);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
    }

    public static BSmartContext getBaseContext() {
        return baseContext;
    }

    public Context getContext() {
        return context;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public DatabaseService getDatabaseService() {
        return databaseService;
    }

    public SharedPreference getSharedPrefence() {
        return sharedPreference;
    }

    // made on first use: IMService and Request read their settings once baseContext is set
    public IMService getIIMService() {
        synchronized (BSmartContext.class) {
            if (imService == null) {
                imService = new IMService();
            }
            return imService;
        }
    }

    public Request getHttpRequest() {
        synchronized (BSmartContext.class) {
            if (request == null) {
                request = new Request();
            }
            return request;
        }
    }

    /**
     * 支付服务. Billing is not part of this build: the stand-in answers unpaid whatever the channel.
     */
    public IPayService getIpayService(Activity activity, int payType) {
        return new StandInPayService();
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public Bitmap getBitmapFromCache(String key) {
        // a user without a photo has no url
        return key == null ? null : bitmapCache.get(key);
    }

    public void saveBitmapToCache(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

}
