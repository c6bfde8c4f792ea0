/*
 * Counts down on a TextView for resending a verification code: each tick shows the whole seconds
 * left followed by a string resource and keeps the view unclickable. On finish it restores the
 * retry text and makes the view clickable again.
 */
package com.bm.nfgcuser.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.bm.nfgcuser.R;

/**
 * 验证码 倒计时
 */
public class Timer extends CountDownTimer {

	private Activity activity;
	private TextView tv;

	/**
	 *
	 * @param millisInFuture 总时长
	 * @param countDownInterval 间隔时间
	 * @param tv button
	 */
	public Timer(long millisInFuture, long countDownInterval,
			Activity activity, TextView tv) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.tv = tv;
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程
		tv.setClickable(false);// 防止重复点击
		// Integer division drops the fraction, so 59400 ms left shows 59.
		tv.setText(millisUntilFinished / 1000 + activity.getString(R.string.count_down));
		Spannable span = new SpannableString(tv.getText().toString());
		tv.setText(span);
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		tv.setText("重新获取");
		tv.setClickable(true);
	}
}
