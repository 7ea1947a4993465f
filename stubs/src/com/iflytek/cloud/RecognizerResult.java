/*
 * Stand-in for the speech service's result (com.iflytek.cloud), which no registry serves:
 * the dictation JSON ({"ws":[{"cw":[{"w":"..."}]}]}) that ui.RecognizerDialog hands on.
 */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
