package com.alronia.bsmart.activity.letter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情转换: the emoji table from res/raw/emoji, one "drawable name,[code]" per line, and the
 * conversion of a text's codes into their pictures.
 */
public class FaceConversionUtil {

	private static FaceConversionUtil instance;

	// text code -> drawable id, in file order
	private Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

	public static FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/**
	 * Loads the emoji table once.
	 */
	public void getFileText(Context context) {
		if (!faces.isEmpty()) {
			return;
		}
		for (String line : FileUtils.getEmojiFile(context)) {
			String[] face = line.split(",");
			faces.put(face[1], context.getResources().getIdentifier(face[0], "drawable", context.getPackageName()));
		}
	}

	public Map<String, Integer> getFaces() {
		return faces;
	}

	/**
	 * The text with every emoji code in it shown as its picture.
	 */
	public SpannableString getExpressionString(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		for (Map.Entry<String, Integer> face : faces.entrySet()) {
			String code = face.getKey();
			for (int i = text.indexOf(code); i >= 0; i = text.indexOf(code, i + code.length())) {
				spannable.setSpan(new ImageSpan(context, face.getValue()), i, i + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

}
