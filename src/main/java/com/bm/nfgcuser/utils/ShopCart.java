/*
 * Holds a process-wide cart as a singleton list of GoodBean, keyed by contentId. addGoods replaces
 * an existing entry or appends a new one, and a quantity of "0" removes the entry instead.
 * getTotalAmount parses each item's price and quantity strings and rounds the sum to one decimal
 * place.
 */
package com.bm.nfgcuser.utils;

import com.bm.nfgcuser.bean.GoodBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购物车的基础工具类
 */
public class ShopCart {
	private static ShopCart shopCart;
	private static List<GoodBean> goodsList = null;
	DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US)); // 小数点固定为"."，Double.valueOf才能解析

	private ShopCart() {
	}

	/**
	 * The list is created only together with the first instance, so every cart method depends on
	 * getInstance having run.
	 */
	public static ShopCart getInstance() {
		if (shopCart == null) {
			shopCart = new ShopCart();
			goodsList = new ArrayList<GoodBean>();
		}
		return shopCart;
	}

	public void addGoods(GoodBean Goods) {

		// The quantity is compared as the string "0". When it matches, the matching entry is
		// dropped and nothing is added.
		if (Goods.getNum().equals("0")) {
			for (GoodBean bean : goodsList) {
				if (bean.getContentId().equals(Goods.getContentId())) {
					goodsList.remove(bean);
					return;
				}
			}
			return;
		} else {
			// The entry is replaced by removing it and appending the new bean, so an updated item
			// moves to the end of the list.
			for (GoodBean bean : goodsList) {
				if (bean.getContentId().equals(Goods.getContentId())) {
					goodsList.remove(bean);
					goodsList.add(Goods);
					return;
				}
			}
		}

		goodsList.add(Goods);

	}

	public void removeGoodsSimple(String goodsId) {
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsId.equals(goodsList.get(i).getContentId())) {
				goodsList.remove(i);
			}
		}
	}

	public void removeGoodsAll() {
		goodsList.clear();
	}

	public List<GoodBean> getGoodsListData() {
		return goodsList;
	}

	public double getTotalAmount() {
		double totalAmount = 0;
		for (GoodBean goodsBean : goodsList) {
			// For example, price "2.5" with num "3" adds 7.5. A non-numeric price or num throws
			// NumberFormatException.
			totalAmount = totalAmount + Double.valueOf(goodsBean.getPrice())
					* Integer.valueOf(goodsBean.getNum());
		}
		// Rounding through the formatter keeps one decimal, so 3.14 becomes "3.1" and is parsed
		// back as 3.1.
		return Double.valueOf(df.format(totalAmount));
	}

	/**
	 * 本商品在购物车的数量
	 */
	public String getGoodsNum(GoodBean Goods) {
		for (GoodBean bean : goodsList) {
			if (bean.getContentId().equals(Goods.getContentId())) {
				return bean.getNum();
			}
		}
		// A null result means the item is not in the cart.
		return null;
	}
}
