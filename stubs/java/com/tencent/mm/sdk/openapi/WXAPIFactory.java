package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the old WeChat SDK's factory of share handles. There is no WeChat app on this
 * device to hand a request to, so every request is refused: sendReq answers false.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i("WXAPI", "no WeChat app for " + appId + ", not sent: " + req.transaction
                        + " to scene " + req.scene + ": " + req.message.description);
                return false;
            }
        };
    }
}
