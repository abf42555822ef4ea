package com.android.util;

/**
 * Stand-in for the in-app billing result (the store is not rebuilt here): a response code and a
 * message.
 */
public class IabResult {
	static final int OK = 0;
	static final int NOT_PAID = 1;
	static final int NOT_OWNED = 8;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
