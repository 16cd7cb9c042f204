/*
 * Represents a feed post, built either from the publishing User for a post being composed or from
 * one JSON item when DataManager parses a feed. Three lists serve different stages: imageFiles
 * holds image urls from the server, image holds bitmaps once fetched, and imgfiles holds local
 * paths to upload with a new post. A post built from a User keeps did 0 and time null, and its
 * content stays null until setContent.
 */
package com.alronia.bsmart.domain.enity;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条动态
 *
 */
public class DynamicInfo {
    private long did;
    //发布者
    private long uid;
    private String name;
    private String account;
    private String im_url;
    /**
     * Neither constructor fills this; it starts null and is set through setIm_head.
     */
    private Bitmap im_head;

    private String content;
    //发布时间 yyyy-MM-dd HH:mm
    private String time;
    private String position;
    //动态图片的地址 以及 已经下载的图片
    private List<String> imageFiles = new ArrayList<String>();
    private List<Bitmap> image = new ArrayList<Bitmap>();
    //发布时要上传的本地图片
    private List<String> imgfiles = new ArrayList<String>();

    /**
     * 由 user 发布的新动态
     */
    public DynamicInfo(User user) {
        uid = user.getUid();
        name = user.getName();
        account = user.getAccount();
        im_url = user.getImage_url();
    }

    /**
     * 读取 getDynamic / getOldDynamic / findDynamic 返回的一项
     */
    DynamicInfo(JSONObject object) throws JSONException {
        // did, uid and the imageFiles array are required: a missing one throws JSONException,
        // which makes DataManager keep its feed list unchanged; the other fields default to empty
        // strings.
        did = object.getLong("did");
        uid = object.getLong("uid");
        name = object.optString("name");
        account = object.optString("account");
        content = object.optString("content");
        time = object.optString("time");
        position = object.optString("position");
        im_url = object.optString("im_url");
        JSONArray array = object.getJSONArray("imageFiles");
        for (int i = 0; i < array.length(); i++) {
            imageFiles.add(array.getString(i));
        }
    }

    public long getDid() {
        return did;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getPosition() {
        return position;
    }

    public String getIm_url() {
        return im_url;
    }

    public Bitmap getIm_head() {
        return im_head;
    }

    public void setIm_head(Bitmap im_head) {
        this.im_head = im_head;
    }

    public List<String> getImageFiles() {
        return imageFiles;
    }

    public List<Bitmap> getImage() {
        return image;
    }

    public List<String> getImgfiles() {
        return imgfiles;
    }

    public void setImgfiles(List<String> imgfiles) {
        // Keeps the caller's list itself, so later changes the caller makes to it show through
        // getImgfiles.
        this.imgfiles = imgfiles;
    }
}
