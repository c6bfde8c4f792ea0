/*
 * Binds each commentContents item to a row by putting its content text into tv_content.
 */
package com.bm.nfgcuser.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.CommonAdapter;
import com.bm.nfgcuser.base.ViewHolder;
import com.bm.nfgcuser.bean.commentContents;

import java.util.List;

public class StoreHomeAdapter extends CommonAdapter<commentContents> {

	public StoreHomeAdapter(Context context,
			List<commentContents> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper,
			commentContents item) {
		TextView tv_content = helper
				.getView(R.id.tv_content);
		tv_content.setText(item.content);
	}
}
