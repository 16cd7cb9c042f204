/*
 * Callback contract that receives an account string and a message string.
 */
package com.alronia.bsmart.activity.service;

public interface MsgListener {
    void getMessage(String acc,String msg);
}
