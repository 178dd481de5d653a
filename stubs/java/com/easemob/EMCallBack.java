/*
 * Stand-in for the chat service SDK (a sign-in and messaging service that is not rebuilt here):
 * the callback of its calls, with the members this app uses.
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
