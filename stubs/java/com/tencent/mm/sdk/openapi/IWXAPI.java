package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the old WeChat SDK: the app's handle on the WeChat share service.
 */
public interface IWXAPI {

    /**
     * Hands the request to the WeChat app; true if it was sent.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
