/*
 * Callback for file downloads, with separate success and failure notifications.
 */
package com.alronia.bsmart.Service.Http;

//文件下载回调函数
public interface HttpFileListener {
    void succToFile();
    void failToFile();
}
