/*
 * Flattens a dictation JSON result into plain text. When the shape does not match, it logs the
 * error and keeps the text read so far.
 */
package com.renronix.shqwggl.android.util;

import com.renronix.android.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Joins the first candidate word of each entry of a dictation result
	 * {"ws":[{"cw":[{"w":"..."}]}]}; text that is not such a result gives what was read before it.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// Only the first candidate of each word is taken. For example,
				// ws=[{cw:[{w:"a"},{w:"b"}]},{cw:[{w:"c"}]}] gives "ac". An empty cw array throws,
				// which ends the loop at that word.
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			LogUtils.E("听写结果解析异常", e);
		}
		return text.toString();
	}
}
