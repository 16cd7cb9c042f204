/*
 * Reports whether Android external storage is currently mounted, judged by its storage state.
 */
package com.alronia.bsmart.util;

import android.os.Environment;

public class EnvironmentData {
    /**
     * 检查是否存在SDCard 
     */
    public static boolean checkSDCard() 
    { 
    	String flag = Environment.MEDIA_MOUNTED;
        // Read-only and unmounted states give false.
        if (android.os.Environment.getExternalStorageState().equals(
                flag)) {
            return true; 
        }else{
        	return false;
        } 
    }
}
