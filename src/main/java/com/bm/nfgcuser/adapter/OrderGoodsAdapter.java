/*
 * Shows each ordered item's name, its quantity with the unit, and a line total computed as price
 * times quantity.
 */
package com.bm.nfgcuser.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.CommonAdapter;
import com.bm.nfgcuser.base.ViewHolder;
import com.bm.nfgcuser.bean.GoodBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单中心的商品项
 */
public class OrderGoodsAdapter extends CommonAdapter<GoodBean> {

	public OrderGoodsAdapter(Context context, List<GoodBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final GoodBean item) {

		TextView mGoodsName = helper.getView(R.id.ordergoods_goodsname);
		TextView mGoodsNum = helper.getView(R.id.ordergoods_goodsnum);
		TextView mGoodsTotalPrice = helper.getView(R.id.ordergoods_goodstotaprice);

		mGoodsName.setText(item.getName());
		mGoodsNum.setText(item.getNum()+"("+item.getUnitName()+")");

		// The pattern always gives two decimals and at least one integer digit: price "2.5" times
		// num "3" shows ￥7.50.
		DecimalFormat df = new DecimalFormat("######0.00");  //格式化小数对象
		// price and num must be numeric strings, or Double.valueOf throws NumberFormatException.
		Double prc = Double.valueOf(item.getPrice());  //商品单价
		Double num = Double.valueOf(item.getNum());  //商品数量
		String totalPrice  = df.format(prc*num)+"";   //相乘得到 商品总价

		mGoodsTotalPrice.setText("￥"+totalPrice);

	}
}
