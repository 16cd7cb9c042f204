package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK: the text content of a message to share.
 */
public class WXTextObject {
    public String text;
}
