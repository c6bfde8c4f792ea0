// Stand-in for the AndBase SDK (com.ab.http.AbStringHttpResponseListener).
package com.ab.http;

/**
 * Callbacks of {@link AbHttpUtil#post}; all run on the main thread:
 * onStart, then onSuccess or onFailure, then onFinish.
 */
public abstract class AbStringHttpResponseListener {

	public abstract void onStart();

	/** A 2xx answer: the HTTP status and the body as text. */
	public abstract void onSuccess(int statusCode, String content);

	/** Any other status (or 0 when no answer came) with a message and the cause. */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
