/*
 * Shows one full-screen guide image taken from the fragment's arguments. On the last page it also
 * reveals a button that opens the main screen and closes the guide activity.
 */
package com.bm.nfgcuser.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.ui.main.activity.MainActivity;

/**
 * 引导页的一页：整屏显示一张图片，最后一页有进入主页面的按钮
 */
public class WelcomeFragmentGuide extends Fragment {

	private static final String KEY_IMAGE = "imageRes";
	private static final String KEY_LAST = "isLast";

	/**
	 * 系统重建页面时使用
	 */
	public WelcomeFragmentGuide() {
	}

	/**
	 * @param imageRes 引导图片
	 * @param isLast   是否最后一页
	 */
	public WelcomeFragmentGuide(int imageRes, boolean isLast) {
		// The values go into the arguments Bundle, not fields, so they survive when the system
		// recreates the fragment through the empty constructor.
		Bundle args = new Bundle();
		args.putInt(KEY_IMAGE, imageRes);
		args.putBoolean(KEY_LAST, isLast);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_welcome, container, false);
		Bundle args = getArguments();
		// Requires arguments set by the two-argument constructor; getArguments returns null when
		// none were set.
		view.setBackgroundResource(args.getInt(KEY_IMAGE));

		TextView tvWelcome = (TextView) view.findViewById(R.id.tv_welcome);
		if (args.getBoolean(KEY_LAST)) {
			tvWelcome.setVisibility(View.VISIBLE);
			tvWelcome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 进入主页面，关闭引导页
					startActivity(new Intent(getActivity(), MainActivity.class));
					// Finishing the host activity keeps the guide out of the back stack once the
					// main screen is open.
					getActivity().finish();
				}
			});
		} else {
			tvWelcome.setVisibility(View.GONE);
		}
		return view;
	}
}
