/*
 * At application start, wraps the application context in a shared static BSmartContext and stores
 * it in GlobalizationUtil.context.
 */
package com.alronia.bsmart;

import android.app.Application;

import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.util.GlobalizationUtil;

public class BSmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BSmartContext.baseContext = new BSmartContext(getApplicationContext());
        GlobalizationUtil.context = getApplicationContext();
    }


}
