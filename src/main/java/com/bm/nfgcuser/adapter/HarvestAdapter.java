/*
 * Binds each address to a row showing name, phone and address, and marks the default address with
 * a checked or unchecked image. Taps on the marker and on the edit icon are forwarded to an
 * NfgcListener along with the address. The marker uses code 0 and the edit icon uses code 1.
 */
package com.bm.nfgcuser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.CommonAdapter;
import com.bm.nfgcuser.base.ViewHolder;
import com.bm.nfgcuser.bean.AddressBean;
import com.bm.nfgcuser.listener.NfgcListener;

import java.util.List;

public class HarvestAdapter extends CommonAdapter<AddressBean> {
    /**
     * Null until setNfgcListener is called; taps before then are ignored.
     */
    private NfgcListener nfgcListener;
    public HarvestAdapter(Context context, List<AddressBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final AddressBean item) {
        TextView name_tv = helper.getView(R.id.name_tv);
        TextView mobile_tv = helper.getView(R.id.mobile_tv);
        TextView address_tv = helper.getView(R.id.address_tv);
        final ImageView default_choose = helper.getView(R.id.default_choose);
        ImageView editor_iv = helper.getView(R.id.editor_iv);

        name_tv.setText(item.getName());
        mobile_tv.setText(item.getTel());
        address_tv.setText(item.getAddress());

        String isDefault = item.getIsDefault();
        // "1" shows the checked image and "0" the unchecked one; any other value leaves the image
        // set by an earlier bind.
        if ("1".equals(isDefault)){
            default_choose.setImageResource(R.drawable.checked);
        }else if ("0".equals(isDefault)){
            default_choose.setImageResource(R.drawable.no_check);
        }

        default_choose.setClickable(false);
        default_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nfgcListener!=null){
                    nfgcListener.nfgcClick(item,0);
                }
            }
        });

        editor_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nfgcListener!=null){
                    nfgcListener.nfgcClick(item,1);
                }
            }
        });
    }

    /**
     * The click handlers read this field at tap time, so rows bound before the listener is set
     * still use it.
     */
    public void setNfgcListener(NfgcListener nfgcListener) {
        this.nfgcListener = nfgcListener;
    }
}
