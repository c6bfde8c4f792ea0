/*
 * Keeps one process-wide list of activities. finishAll closes them together and then forgets them,
 * and addAty skips an activity that is already listed.
 */
package com.bm.nfgcuser.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单流程中打开的页面栈
 */
public class XAtyTask {

	private static XAtyTask instance;
	private final List<Activity> atys = new ArrayList<Activity>();

	private XAtyTask() {
	}

	/**
	 * synchronized makes the lazy creation produce a single instance even when it is first called
	 * from several threads.
	 */
	public static synchronized XAtyTask getInstance() {
		if (instance == null) {
			instance = new XAtyTask();
		}
		return instance;
	}

	public void addAty(Activity aty) {
		if (!atys.contains(aty)) {
			atys.add(aty);
		}
	}

	/** 支付成功后关闭下单流程中的页面 */
	public void finishAll() {
		for (Activity aty : atys) {
			aty.finish();
		}
		atys.clear();
	}
}
