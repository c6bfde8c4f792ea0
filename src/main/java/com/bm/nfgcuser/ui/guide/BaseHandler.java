/*
 * Handler that holds its target only through a SoftReference and passes each message, together
 * with the target, to an overridable two-argument method. Messages that arrive after the target
 * has been cleared are dropped.
 */
package com.bm.nfgcuser.ui.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public class BaseHandler<T> extends Handler {

	private final SoftReference<T> reference;

	public BaseHandler(T t) {
		this.reference = new SoftReference<T>(t);
	}

	public BaseHandler(T t, Looper looper) {
		super(looper);
		this.reference = new SoftReference<T>(t);
	}

	public BaseHandler(T t, Callback callback) {
		super(callback);
		this.reference = new SoftReference<T>(t);
	}

	public BaseHandler(T t, Looper looper, Callback callback) {
		super(looper, callback);
		this.reference = new SoftReference<T>(t);
	}

	@Override
	final public void handleMessage(Message msg) {
		// This is null once the garbage collector has cleared the referent.
		final T t = this.reference.get();
		if (t != null) {
			handleMessage(t, msg);
		}
	}

	/**
	 * This is the override point, and the default ignores every message.
	 */
	public void handleMessage(T t, Message msg) {
	}

}
