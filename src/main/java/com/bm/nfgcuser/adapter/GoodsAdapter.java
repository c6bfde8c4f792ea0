/*
 * Fills each goods row with an image, price, unit, description and name, plus a quantity counter
 * with add and subtract buttons. The counter starts from ShopCart's count for the item, or "0" if
 * there is none. Each click rewrites the counter, stores the new value as the item's num in the
 * bound list, and passes that item to CallGoodsInfo.addGoods. Adding stops at the item's stock.
 */
package com.bm.nfgcuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.CommonAdapter;
import com.bm.nfgcuser.base.ViewHolder;
import com.bm.nfgcuser.bean.GoodBean;
import com.bm.nfgcuser.listener.CallGoodsInfo;
import com.bm.nfgcuser.utils.ShopCart;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsAdapter extends CommonAdapter<GoodBean> {

	/**
	 * Receives the bound item after every add or subtract click, with num already updated.
	 */
	private CallGoodsInfo callGoodsInfo;

	public GoodsAdapter(Context context, List<GoodBean> mDatas,
			int itemLayoutId,CallGoodsInfo callGoodsInfo) {
		super(context, mDatas, itemLayoutId);
		this.callGoodsInfo = callGoodsInfo;
	}

	@Override
	public void convert(ViewHolder helper, final GoodBean item) {

		ImageView iv_pic = helper.getView(R.id.iv_pic);
		TextView tv_price = helper.getView(R.id.tv_price);
		TextView tv_unitname = helper.getView(R.id.tv_unitname);
		TextView tv_remark = helper.getView(R.id.tv_remark);
		TextView tv_name = helper.getView(R.id.tv_name);
		TextView tv_unit = helper.getView(R.id.tv_unit);
		ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img" + item.getFilepath(), iv_pic,
				ImageUtil.getImageOptions());
		tv_price.setText(item.getPrice());
		tv_unitname.setText("/" + item.getUnitName());
		tv_remark.setText(item.getBody());
		tv_name.setText(item.getName());
		tv_unit.setText(item.getUnitName());
		final TextView tv_add = helper.getView(R.id.tv_add);
		final TextView tv_num = helper.getView(R.id.tv_num);
		TextView tv_subtract = helper.getView(R.id.tv_subtract);
		// The cart's count is used when it has one, so a reused row does not keep the count of the
		// item it showed before.
		if (ShopCart.getInstance().getGoodsNum(item)!=null) {
			tv_num.setText(ShopCart.getInstance().getGoodsNum(item));
		} else {
			tv_num.setText("0");
		}

		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty stock value, the add button does nothing.
				if (!TextUtils.isEmpty(item.getStock())) {
					// For example, with stock "5" a count of 4 becomes 5, while a count of 5 shows
					// the stock warning instead.
					if (Integer.valueOf(tv_num.getText().toString().trim()) >= Integer
							.valueOf(item.getStock())) { // 数量不能超过库存
						ToastUtil.showShort(mContext, "库存不足！");
					} else {
						tv_num.setText((Integer.valueOf(tv_num.getText()
								.toString().trim()) + 1) + "");
						// The item is looked up by the row's current position, then updated and
						// handed to the callback.
						mDatas.get(helper.getPosition()).setNum(tv_num.getText().toString().trim());
						GoodBean goodBean = mDatas.get(helper.getPosition());
						goodBean.setNum(tv_num.getText().toString().trim());
						callGoodsInfo.addGoods(goodBean);
					}
				}
			}
		});

		tv_subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of "0" stays "0"; any other count drops by one, so "3" becomes "2".
				if (!TextUtils.isEmpty(tv_num.getText().toString().trim())
						&& tv_num.getText().toString().trim().equals("0")) {
					tv_num.setText("0");
				} else {
					tv_num.setText((Integer.valueOf(tv_num.getText()
							.toString().trim()) - 1) + "");
				}
				mDatas.get(helper.getPosition()).setNum(tv_num.getText().toString().trim());
				GoodBean goodBean = mDatas.get(helper.getPosition());
				goodBean.setNum(tv_num.getText().toString().trim());
				// The callback runs even when the count stayed at 0.
				callGoodsInfo.addGoods(goodBean);
			}
		});
	}
}
