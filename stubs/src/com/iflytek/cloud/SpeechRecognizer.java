/*
 * Stand-in for the speech service's recognizer (com.iflytek.cloud), which no registry serves:
 * it keeps the parameters it is given; the dictation itself is typed into ui.RecognizerDialog.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	private final Map<String, String> parameters = new HashMap<String, String>();

	/**
	 * The context and listener are ignored, and the listener never hears of initialisation, unlike
	 * the service's, which reports to its InitListener.
	 */
	public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}
}
