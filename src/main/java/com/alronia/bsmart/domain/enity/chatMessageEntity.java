/*
 * Holds one chat message with another account and turns it into a JSON string and back, so it can
 * be kept as text in a database row. toJsonString writes six fields, and initByJson reads back the
 * same keys. The avatar Bitmap in img is never written, and initByJson leaves it as it was. To
 * restore a message, build an empty object and then call initByJson.
 */
package com.alronia.bsmart.domain.enity;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条聊天记录, 以 json 保存在本地数据库的 chatlog 表中
 *
 */
public class chatMessageEntity {
    //对方的账号
    private String account;
    //对方的名字
    private String name;
    private String date;
    private String text;
    //true 为收到的消息, false 为发出的消息
    private boolean msgType;
    //对方的头像, 不保存
    private Bitmap img;
    private String imageUrl;

    public chatMessageEntity() {
    }

    /**
     * name and imageUrl stay null here, and toJsonString then leaves those keys out, since
     * org.json drops a key that is put with null.
     */
    public chatMessageEntity(String account, String date, String text, boolean msgType) {
        this.account = account;
        this.date = date;
        this.text = text;
        this.msgType = msgType;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("name", name);
            object.put("date", date);
            object.put("text", text);
            object.put("msgType", msgType);
            object.put("imageUrl", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Throws JSONException if account, date, text or msgType is missing; fields are set in order,
     * so the ones read before the missing key keep their new values.
     */
    public void initByJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        account = object.getString("account");
        // isNull is true for an absent key as well as for a JSON null, so a message saved with a
        // null name reads back as null.
        name = object.isNull("name") ? null : object.getString("name");
        date = object.getString("date");
        text = object.getString("text");
        msgType = object.getBoolean("msgType");
        imageUrl = object.isNull("imageUrl") ? null : object.getString("imageUrl");
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
