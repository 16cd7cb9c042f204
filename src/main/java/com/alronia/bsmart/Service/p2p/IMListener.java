package com.alronia.bsmart.Service.p2p;

/**
 * Description:
 * IM 监听接口
 */
public interface IMListener {
    /**
     * Incoming types start at 1 and have no image or video code, unlike IIMService's outgoing
     * types.
     */
    public static final int TXT = 0x01;
    public static final int FILE = 0x02;
    public static final int VOICE = 0x03;

    /**
     * 获取消息
     *
     * @param type    消息类型，参考 TXT,FILE,VOICE
     * @param from    消息来源
     * @param message 消息主体
     */
    void getMessage(int type, String from, String message);

}
