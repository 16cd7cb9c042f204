/*
 * Parses a hobby record from JSON and formats its five categories as one block of display text.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣爱好
 *
 */
public class Interest {
    private int iid;
    private long rid;
    private String movies;
    private String books;
    private String music;
    private String sports;
    //其他
    private String et;

    /**
     * 读取 getHobby 返回的信息
     */
    public static Interest genInterestByJson(String json) {
        // The instance is returned even when parsing fails; then rid and iid are 0 and every
        // string is null, while a parsed object with missing keys gives empty strings instead.
        Interest interest = new Interest();
        try {
            JSONObject object = new JSONObject(json);
            interest.iid = object.optInt("iid");
            interest.rid = object.optLong("rid");
            interest.movies = object.optString("movies");
            interest.books = object.optString("books");
            interest.music = object.optString("music");
            interest.sports = object.optString("sports");
            interest.et = object.optString("et");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return interest;
    }

    /**
     * 所有爱好, 用于显示
     */
    public String getAll() {
        // One line per category, with no trailing newline; a null field prints as "null". E.g.
        // movies "A", books "B" and the rest empty give "电影: A\n书籍: B\n音乐: \n运动: \n其他: ".
        return "电影: " + movies + "\n书籍: " + books + "\n音乐: " + music + "\n运动: " + sports + "\n其他: " + et;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getMovies() {
        return movies;
    }

    public void setMovies(String movies) {
        this.movies = movies;
    }

    public String getBooks() {
        return books;
    }

    public void setBooks(String books) {
        this.books = books;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }
}
