/*
 * Callback delivering a downloaded Bitmap together with an int position.
 */
package com.alronia.bsmart.Service.Http;

import android.graphics.Bitmap;

//图片下载回调函数
public interface HttpImgListener {
    void succToImg(int position, Bitmap image);
}
