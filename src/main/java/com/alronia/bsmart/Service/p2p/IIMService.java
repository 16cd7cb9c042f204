package com.alronia.bsmart.Service.p2p;

/**
 * Description:
 * IM 网络服务对外接口
 */
public interface IIMService {

    /**
     * 消息传输类型
     */
    public static final int TEXT    = 0x0;
    /**
     * Outgoing codes run from 0 to 4 with TEXT at 0. IMListener uses other values (TXT is 1, FILE
     * is 2), so codes must not be passed between the two unchanged.
     */
    public static final int IMAGE   = 0x1;
    public static final int FILE    = 0x2;
    public static final int VOICE   = 0x3;
    public static final int VIDEO   = 0x4;



    /**
     * 注册IM帐号
     *
     * @param account 注册帐号
     * @param pass    密码
     */
    void registerAccount(String account, String pass);


    /**
     * 登录IM
     */
    void loginAccount();


    /**
     * 创建1对1聊天
     */
    void createChat();

    /**
     * 连接IM服务器
     */
    void connect();

    /**
     * 停止连接到IM服务器
     */
    void disconnect();

    /**
     * 发送消息
     *
     * @param Type    可选择发送类型，参考 TEXT,IMAGE,FILE,VOICE,VIDEO
     * @param to      发送对象
     * @param content 消息内容
     */
    void sendMessage(int Type, String to, String content);

}
