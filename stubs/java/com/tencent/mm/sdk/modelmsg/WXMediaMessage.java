package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK: the message to share, its content object and a description.
 */
public class WXMediaMessage {
    public Object mediaObject;
    public String description;
}
