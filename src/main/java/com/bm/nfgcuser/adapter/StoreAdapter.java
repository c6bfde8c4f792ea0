/*
 * Binds each store to a row with logo, name, description and distance. Tapping the phone text
 * passes the store's number to MathUtil.callPhone. Tapping the logo opens StoresActivity for that
 * store.
 */
package com.bm.nfgcuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.CommonAdapter;
import com.bm.nfgcuser.base.ViewHolder;
import com.bm.nfgcuser.bean.StoreBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.ui.main.home.StoresActivity;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreAdapter extends CommonAdapter<StoreBean> {
	private List<StoreBean> mStoreDatas;
	private Context mContext;

	public StoreAdapter(Context context, List<StoreBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mStoreDatas = mDatas;
		mContext = context;
	}

	@Override
	public void convert(ViewHolder helper, final StoreBean item) {

		ImageView iv_shopimg = helper.getView(R.id.iv_shopimg);
		TextView tv_shopname = helper.getView(R.id.tv_shopname);
		TextView tv_introduce = helper.getView(R.id.tv_introduce);
		TextView tv_distance = helper.getView(R.id.tv_distance);

		ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+item.getLogo(),
				iv_shopimg, ImageUtil.getImageOptions());
		tv_shopname.setText(item.getStoreName());
		tv_introduce.setText(item.getDescription());
		// dist is shown as it is, followed by the unit 米 (metres).
		tv_distance.setText(item.getDist()+"米");

		TextView tv_tel = helper.getView(R.id.tv_tel);
		tv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MathUtil.callPhone(mContext, item.getPhone());
			}
		});
		
		iv_shopimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store is stored under the key "Sotre", so StoresActivity must read that
				// exact key, and StoreBean must be Serializable or Parcelable to go into an
				// Intent. cityName and area take the values of Constant.CITY and
				// Constant.ADDRESSMANAGER at the moment of the tap.
				Intent intent = new Intent(mContext, StoresActivity.class);
				intent.putExtra("Sotre", item);
				intent.putExtra("cityName", Constant.CITY);
				intent.putExtra("area",Constant.ADDRESSMANAGER);
				mContext.startActivity(intent);
			}
		});

	}
}
