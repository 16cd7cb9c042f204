package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK: a request to share a message.
 */
public class SendMessageToWX {

    public static class Req {
        // share to a WeChat chat
        public static final int WXSceneSession = 0;
        // share to WeChat Moments
        public static final int WXSceneTimeline = 1;

        // the tag that identifies this request
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
