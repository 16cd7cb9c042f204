/*
 * Reads the raw emoji resource as UTF-8 text and returns its lines in order, one list entry per
 * line. On an IOException the stack trace is printed and null is returned, so callers must handle
 * a null list as well as an empty one.
 */
package com.alronia.bsmart.activity.letter;

import android.content.Context;

import com.alronia.bsmart.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	public static List<String> getEmojiFile(Context context) {

		System.out.println("getEmoji");
		List<String> list = null;
		try {
			list = new ArrayList<String>();
			InputStream in = context.getResources().openRawResource(R.raw.emoji);
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line = "";
			try {
				while ((line = br.readLine()) != null) {
					// 登记文件
					list.add(line);
				}
			} finally {
				// The finally block closes the reader, and the resource stream with it, even when
				// reading fails partway.
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
