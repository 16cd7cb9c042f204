/*
 * Builds a talent entry from one JSON list item, filling inherited profile fields plus an intro
 * text.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 良种: 有潜力的学生
 *
 */
public class Thoroughbred extends DynamicInfoPulisher {
    private String intro;

    /**
     * 读取 get_talented 返回的一项
     */
    Thoroughbred(JSONObject object) throws JSONException {
        // A missing uid throws, so the entry is not built.
        setUid(object.getLong("uid"));
        if (!object.isNull("account")) {
            setAccount(object.getString("account"));
        }
        setName(object.optString("name"));
        school = object.optString("school");
        intro = object.optString("intro");
        image_url = object.optString("image_url");
    }

    public String getIntro() {
        return intro;
    }
}
