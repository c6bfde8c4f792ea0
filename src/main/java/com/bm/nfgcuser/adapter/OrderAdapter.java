/*
 * Renders each order row with store name, total amount, creation time, and a status label whose
 * text and colour depend on the status code. Delivered or rejected orders also show the matching
 * time. The flag passed at construction decides whether that time row is visible.
 */
package com.bm.nfgcuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.CommonAdapter;
import com.bm.nfgcuser.base.ViewHolder;
import com.bm.nfgcuser.bean.OrderBean;
import com.bm.nfgcuser.listener.NfgcListener;

import java.util.List;

public class OrderAdapter extends CommonAdapter<OrderBean> {
    /**
     * Used to look up the status colours.
     */
    private Context context;
    /**
     * "1" hides the time row and "2" shows it; any other value leaves its visibility unchanged.
     */
    private String flag;
    private NfgcListener nfgcListener;
    public OrderAdapter(Context context, List mDatas, int itemLayoutId,String flag) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void convert(ViewHolder helper, OrderBean item) {
        TextView order_name_tv = helper.getView(R.id.order_name_tv);
        TextView order_price_tv = helper.getView(R.id.order_price_tv);
        TextView creat_time_tv = helper.getView(R.id.creat_time_tv);
        TextView arver_time_tv = helper.getView(R.id.arver_time_tv);
        TextView order_status_tv = helper.getView(R.id.order_status_tv);
        order_name_tv.setText(item.storeName);
        order_price_tv.setText("花费：￥"+item.totalAmount);
        creat_time_tv.setText("下单时间："+item.strCtime);
        String status = item.status;
        // Codes 0, 3 and 4 are shown in red, and 1 and 2 in green; any other code changes neither
        // the text nor the colour.
        if ("0".equals(status)){
            order_status_tv.setText("尚未接单");
            order_status_tv.setTextColor(context.getResources().getColor(R.color.red));
        }else if ("1".equals(status)){
            order_status_tv.setText("已经接单");
            order_status_tv.setTextColor(context.getResources().getColor(R.color.green));
        }else if ("2".equals(status)){
            order_status_tv.setText("已完成");
            order_status_tv.setTextColor(context.getResources().getColor(R.color.green));
        }else if ("3".equals(status)){
            order_status_tv.setText("拒收");
            order_status_tv.setTextColor(context.getResources().getColor(R.color.red));
        }else if ("4".equals(status)){
            order_status_tv.setText("待收货");
            order_status_tv.setTextColor(context.getResources().getColor(R.color.red));
        }

        // 拒收的订单看拒收时间；没有时间时清掉复用行上的旧文字
        String arvertTime = "3".equals(item.status) ? item.strRejectiontime : item.strStime;
        arver_time_tv.setText("");
        // The time row gets text only for status "2" (strStime) and "3" (strRejectiontime). For
        // example, status "1" with strStime set passes this check but keeps the empty text.
        if (!TextUtils.isEmpty(arvertTime)){
            if ("2".equals(item.status)){
                arver_time_tv.setText("送达时间："+item.strStime);
            }else if ("3".equals(item.status)){
                arver_time_tv.setText("拒收时间："+item.strRejectiontime);
            }
            // Visibility changes only when the chosen time is non-empty.
            if ("1".equals(flag)){
                arver_time_tv.setVisibility(View.GONE);
            }else if ("2".equals(flag)){
                arver_time_tv.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setNfgcListener(NfgcListener nfgcListener) {
        this.nfgcListener = nfgcListener;
    }
}
