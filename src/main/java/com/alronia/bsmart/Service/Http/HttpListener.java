/*
 * Callback for server requests; HttpResponsePolicy picks one method per Response state.
 */
package com.alronia.bsmart.Service.Http;

//网络通信回调函数
public interface HttpListener {
    void succToRequire(String message, String data);
    void failToRequire(String message, String data);
    void netWorkError(String message, String data);
}
