/*
 * Shows an order confirmation screen for the goods held in the ShopCart singleton and submits them
 * as an order. initView reads storeId and detailAddress from the launching Intent, binds the views
 * and calls initData. initData picks a delivery-slot table by the address prefix, fills the hour
 * spinner with the slots still open at the current time, and binds the cart goods to the list.
 * Long-pressing a row and confirming the dialog removes that good from the cart and refreshes the
 * list and the total. Tapping settle checks login and phone, builds the request parameters plus a
 * JSON array of goods, and posts them; results return through the DataCallback methods, where
 * success with flag 1 clears the cart and opens the payment screen.
 */
package com.bm.nfgcuser.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.OrderGoodsAdapter;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.bean.GoodBean;
import com.bm.nfgcuser.bean.OrderSuccessBean;
import com.bm.nfgcuser.bean.SubmitOrderSetBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.OrderSuccessResponse;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.utils.DateUtil;
import com.bm.nfgcuser.utils.ShopCart;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.utils.XAtyTask;
import com.bm.nfgcuser.widget.XListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 下单页
 */
public class OrderConfirmActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback{

	/**
	 * Set to this activity in initView; used as the Context for requests, user lookups and
	 * navigation.
	 */
	private Context mContext;

    /**
     * Created lazily on the first submit with this activity as its DataCallback, then reused for
     * later submits.
     */
    private NetRequest request;

    private TextView mTotalPriceTxt ,tv_settle ; // 合计
 
    private EditText mMarkEdt, mPhoneTxt; // 订单备注
    private Spinner mHourSpinner;
	private TextView mAddressTxt,mYearTxt,mDayTxt; 
	
	private LinearLayout ll_address  ;
	private XListView mListView;
	
    /**
     * Holds the list returned by ShopCart; it is re-read after each deletion so row positions
     * match what the adapter shows.
     */
    private List<GoodBean> mGoodsData ;// 商品信息存储列表
    private OrderGoodsAdapter adapter;
 
    /**
     * Row index saved by the long-press listener and read by the dialog's confirm listener, so the
     * long press must happen first.
     */
    private int delectPosition;
    private TextView mTimePeriod; 
    /**
     * Store id from the launching Intent's extras, sent unchanged as the storeId parameter.
     */
    private String storeId;
    /**
     * Delivery address from the extras; it is shown in the address view and chooses the slot
     * table, and it must be non-null because initData trims it.
     */
    private String detailAddress;
    
     /**
      * Backing list of the hour spinner's adapter; one of the two slot builders fills it once.
      */
     private List<String> mHourList;
     private ArrayAdapter<String> hourAdapter;
     
     /**
      * Eleven one-hour slots from 09:00 to 20:00, used for addresses outside the Xinjiang branch.
      */
     private String[] hourTime = {"09:00--10:00", "10:00--11:00", "11:00--12:00", 
      	     							"12:00--13:00", "13:00--14:00", "14:00--15:00", 
      	     							"15:00--16:00", "16:00--17:00", "17:00--18:00", 
      	     							"18:00--19:00", "19:00--20:00"};
     
     /**
      * Fourteen one-hour slots from 08:00 to 22:00, used when the address begins with 新疆.
      */
     private String[] hourTimeXinJian = {"08:00--09:00", "09:00--10:00", "10:00--11:00", 
	 							"11:00--12:00", "12:00--13:00", "13:00--14:00","14:00--15:00",
	 							"15:00--16:00", "16:00--17:00","17:00--18:00", "18:00--19:00",
	 							"19:00--20:00","20:00--21:00", "21:00--22:00"};
     
     DecimalFormat df = new DecimalFormat("######0.00");
     
     StringBuffer json = new StringBuffer();
 
	
	
	@Override
	public void initView() {
		// The layout must be set before any findViewById call below.
		this.contentView(R.layout.ac_orderconfirm);
		mContext=this; 
        this.setTitle("订单确认");  
        // getExtras requires the launching Intent to carry a bundle; both keys are read from it.
        Bundle bundle = this.getIntent().getExtras();
        storeId = bundle.getString("storeId") ;
        detailAddress=bundle.getString("detailAddress") ;
        Log.e("detailAddress", detailAddress)  ;
        if(storeId!=null){ 
        	Log.e("qqqqqqqqqqq", storeId);
        } else{
        	Log.e("aaaaaaaaaa", "storeId为空");
        }
		mTimePeriod=(TextView)findViewById(R.id.orderconfirm_time);
		mDayTxt=(TextView)findViewById(R.id.orderconfirm_day_txt);
		mListView = (XListView)findViewById(R.id.xlist) ;
		ll_address = (LinearLayout)findViewById(R.id.ll_address) ;
		tv_settle = (TextView)findViewById(R.id.tv_settle) ;
		mYearTxt = (TextView)findViewById(R.id.orderconfirm_yeartime) ;
		mHourSpinner = (Spinner)findViewById(R.id.orderconfirm_hourtime) ;
		mMarkEdt = (EditText)findViewById(R.id.orderconfirm_mark_edt) ;
		mTotalPriceTxt = (TextView)findViewById(R.id.orderconfirm_totalprice) ;
		mAddressTxt= (TextView)findViewById(R.id.orderconfirm_address_txt) ;
		mPhoneTxt= (EditText)findViewById(R.id.orderconfirm_phone_edt) ;
		
		// Pre-fills the phone field with the stored mobile number unless it is the empty string;
		// the user can still edit it.
		if(!"".equals(Constant.MOBILE)){
			mPhoneTxt.setText(Constant.MOBILE+""); 
		}
		
		mAddressTxt.setText(detailAddress);
 
		// initData runs only after all views are bound, because it writes to mTimePeriod,
		// mYearTxt, mDayTxt and the list.
		initData();
	}

	@Override
	public void initData() {
		 
        XAtyTask.getInstance().addAty(this);
        
        mHourList = new ArrayList<String>();
        // The adapter wraps mHourList itself, so slots added by the builders appear once the
        // adapter is set on the spinner.
        hourAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text, mHourList);
        // 新疆地址使用 8:00~22:00 的配送时段
        if(detailAddress.toString().trim().length()>2 &&
        		detailAddress.toString().trim().substring(0,2).equals("新疆")){
        	// This branch runs only when the trimmed address is longer than two characters and
        	// starts with 新疆; an address of exactly those two characters takes the default branch.
        	mTimePeriod.setText("8:00~22:00");
        	initXinJianHourData() ;
        }else{
        	mTimePeriod.setText("9:00~20:00");
        	initHourData() ;
        }
		
		
		// Set only after a builder has filled the list.
		mHourSpinner.setAdapter(hourAdapter); 
        mGoodsData = ShopCart.getInstance().getGoodsListData();
        mTotalPriceTxt.setText("￥"+ShopCart.getInstance().getTotalAmount());
		setLClick();
		initAdapter();
	}
	
	/**
	 * 返回本页时刷新合计金额和商品列表
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		mTotalPriceTxt.setText("￥"+ShopCart.getInstance().getTotalAmount()); 
		initAdapter();
	}
	
	
    /**
     * Writes today's or tomorrow's date depending on DateUtil.isPastEveningCutoff, then appends
     * the open slots from hourTime. Each band that begins ten minutes past an hour drops one more
     * leading slot. For example, at 10:30 the 10:10–11:10 branch skips three slots and adds the
     * eight from 12:00--13:00 to 19:00--20:00. Between 17:10 and 18:10 only 19:00--20:00 remains,
     * and after 18:10 all eleven slots are listed again. mHourList is never cleared, so a second
     * call would append duplicates.
     */
    public void initHourData() {  	
    	if(DateUtil.isPastEveningCutoff()){
    		mYearTxt.setText(DateUtil.StringDataAdd(1));
    		mDayTxt.setText("明");
    	}else if(!DateUtil.isPastEveningCutoff()){
    		mYearTxt.setText(DateUtil.getCurrentDate());
    		mDayTxt.setText("今");
    	}    	
        // 每过整点10分，去掉最早的一个时段；18:10 之后显示全部时段
        if(!DateUtil.isTimeAfter("08:10")){
        	for(int i=0;i<hourTime.length;i++){
        		mHourList.add(hourTime[i]);
        	} 
        }else if(DateUtil.isTimeAfter("08:10") && !DateUtil.isTimeAfter("09:10")){
        	for(int i=0;i<hourTime.length-1;i++){
        		mHourList.add(hourTime[i+1]);
        	} 
        }else if(DateUtil.isTimeAfter("09:10") && !DateUtil.isTimeAfter("10:10")){
        	for(int i=0;i<hourTime.length-2;i++){
        		mHourList.add(hourTime[i+2]);
        	} 
        }else if(DateUtil.isTimeAfter("10:10") && !DateUtil.isTimeAfter("11:10")){
        	for(int i=0;i<hourTime.length-3;i++){
        		mHourList.add(hourTime[i+3]);
        	}  
        }else if(DateUtil.isTimeAfter("11:10") && !DateUtil.isTimeAfter("12:10")){
        	for(int i=0;i<hourTime.length-4;i++){
        		mHourList.add(hourTime[i+4]);
        	}
        }else if(DateUtil.isTimeAfter("12:10") && !DateUtil.isTimeAfter("13:10")){
        	for(int i=0;i<hourTime.length-5;i++){
        		mHourList.add(hourTime[i+5]);
        	}    
        }else if(DateUtil.isTimeAfter("13:10") && !DateUtil.isTimeAfter("14:10")){
        	for(int i=0;i<hourTime.length-6;i++){
        		mHourList.add(hourTime[i+6]);
        	}
        }else if(DateUtil.isTimeAfter("14:10") && !DateUtil.isTimeAfter("15:10")){
        	for(int i=0;i<hourTime.length-7;i++){
        		mHourList.add(hourTime[i+7]);
        	}
        }else if(DateUtil.isTimeAfter("15:10") && !DateUtil.isTimeAfter("16:10")){
        	for(int i=0;i<hourTime.length-8;i++){
        		mHourList.add(hourTime[i+8]);
        	}
        }else if(DateUtil.isTimeAfter("16:10") && !DateUtil.isTimeAfter("17:10")){
        	for(int i=0;i<hourTime.length-9;i++){
        		mHourList.add(hourTime[i+9]);
        	}
        }else if(DateUtil.isTimeAfter("17:10") && !DateUtil.isTimeAfter("18:10")){
        	for(int i=0;i<hourTime.length-10;i++){
        		mHourList.add(hourTime[i+10]);
        	} 
        }else if(DateUtil.isTimeAfter("18:10")){
        	for(int i=0;i<hourTime.length;i++){
        		mHourList.add(hourTime[i]);
        	} 
        }  
	}
    
    /**
     * Uses the same scheme over the fourteen-slot table, with the date chosen by
     * isPastEveningCutoffXinjiang and the bands starting at 07:10. At 12:30 six slots are skipped,
     * leaving the eight from 14:00--15:00 to 21:00--22:00. Between 19:10 and 20:10 only
     * 21:00--22:00 is left, and after 20:10 all fourteen are listed.
     */
    public void initXinJianHourData() {  	
    	if(DateUtil.isPastEveningCutoffXinjiang()){
    		mYearTxt.setText(DateUtil.StringDataAdd(1));
    		mDayTxt.setText("明");
    	}else if(!DateUtil.isPastEveningCutoffXinjiang()){
    		mYearTxt.setText(DateUtil.getCurrentDate());
    		mDayTxt.setText("今");
    	}    	
 
        if(!DateUtil.isTimeAfter("07:10")){
        	for(int i=0;i<hourTimeXinJian.length;i++){
        		mHourList.add(hourTimeXinJian[i]);
        	} 
        }else if(DateUtil.isTimeAfter("07:10") && !DateUtil.isTimeAfter("08:10")){
        	for(int i=0;i<hourTimeXinJian.length-1;i++){
        		mHourList.add(hourTimeXinJian[i+1]);
        	} 
        }else if(DateUtil.isTimeAfter("08:10") && !DateUtil.isTimeAfter("9:10")){
        	for(int i=0;i<hourTimeXinJian.length-2;i++){
        		mHourList.add(hourTimeXinJian[i+2]);
        	} 
        }else if(DateUtil.isTimeAfter("9:10") && !DateUtil.isTimeAfter("10:10")){
        	for(int i=0;i<hourTimeXinJian.length-3;i++){
        		mHourList.add(hourTimeXinJian[i+3]);
        	}  
        }else if(DateUtil.isTimeAfter("10:10") && !DateUtil.isTimeAfter("11:10")){
        	for(int i=0;i<hourTimeXinJian.length-4;i++){
        		mHourList.add(hourTimeXinJian[i+4]);
        	}
        }else if(DateUtil.isTimeAfter("11:10") && !DateUtil.isTimeAfter("12:10")){
        	for(int i=0;i<hourTimeXinJian.length-5;i++){
        		mHourList.add(hourTimeXinJian[i+5]);
        	}    
        }else if(DateUtil.isTimeAfter("12:10") && !DateUtil.isTimeAfter("13:10")){
        	for(int i=0;i<hourTimeXinJian.length-6;i++){
        		mHourList.add(hourTimeXinJian[i+6]);
        	}
        }else if(DateUtil.isTimeAfter("13:10") && !DateUtil.isTimeAfter("14:10")){
        	for(int i=0;i<hourTimeXinJian.length-7;i++){
        		mHourList.add(hourTimeXinJian[i+7]);
        	}
        }else if(DateUtil.isTimeAfter("14:10") && !DateUtil.isTimeAfter("15:10")){
        	for(int i=0;i<hourTimeXinJian.length-8;i++){
        		mHourList.add(hourTimeXinJian[i+8]);
        	}
        }else if(DateUtil.isTimeAfter("15:10") && !DateUtil.isTimeAfter("16:10")){
        	for(int i=0;i<hourTimeXinJian.length-9;i++){
        		mHourList.add(hourTimeXinJian[i+9]);
        	}
        }else if(DateUtil.isTimeAfter("16:10") && !DateUtil.isTimeAfter("17:10")){
        	for(int i=0;i<hourTimeXinJian.length-10;i++){
        		mHourList.add(hourTimeXinJian[i+10]);
        	} 
        }else if(DateUtil.isTimeAfter("17:10") && !DateUtil.isTimeAfter("18:10")){
        	for(int i=0;i<hourTimeXinJian.length-11;i++){
        		mHourList.add(hourTimeXinJian[i+11]);
        	} 
        }else if(DateUtil.isTimeAfter("18:10") && !DateUtil.isTimeAfter("19:10")){
        	for(int i=0;i<hourTimeXinJian.length-12;i++){
        		mHourList.add(hourTimeXinJian[i+12]);
        	} 
        }else if(DateUtil.isTimeAfter("19:10") && !DateUtil.isTimeAfter("20:10")){
        	for(int i=0;i<hourTimeXinJian.length-13;i++){
        		mHourList.add(hourTimeXinJian[i+13]);
        	} 
        }else if(DateUtil.isTimeAfter("20:10")){
        	for(int i=0;i<hourTimeXinJian.length;i++){
        		mHourList.add(hourTimeXinJian[i]);
        	} 
        }  
	}
 
	/**
	 * Wires the settle and address views to onClick, plus the two-step delete flow of long press
	 * followed by dialog confirmation.
	 */
	private void setLClick(){
		tv_settle.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                delectPosition = position;
                // Dialog type 2 is the confirm dialog whose sure button runs the listener
                // registered below.
                showTipDialog(2, "提示", "确定删除该条数据吗？");
                return true;
            }
        });
        
        // Removes the good by its contentId, then re-reads the cart list, refreshes the rows and
        // recomputes the total. The re-read keeps positions in step with the adapter for the next
        // long press.
        this.setSureOnClick(new ClickSureListener() {

            @Override
            public void click() {
                dialog.dismiss();
                ShopCart.getInstance().removeGoodsSimple(mGoodsData.get(delectPosition).getContentId());
                mGoodsData = ShopCart.getInstance().getGoodsListData();
                initAdapter();
                mTotalPriceTxt.setText("￥"+ShopCart.getInstance().getTotalAmount());
            }
        });
		
	}
 
	@Override
	public void initAdapter() {
		 
        // The first call builds the adapter and attaches it; later calls, after a delete or
        // onRestart, only hand the adapter the current list.
        if (adapter == null) {
            adapter = new OrderGoodsAdapter(this, this.mGoodsData, R.layout.item_order_goods);
            mListView.setAdapter(adapter);
        } else {
            adapter.refresh(mGoodsData);
        } 
	} 
	
	
    /**
     * Converts each cart good into a SubmitOrderSetBean and returns the whole list serialized by
     * Gson as a JSON array.
     */
    public String getOrderDataJson(){

        ArrayList<SubmitOrderSetBean> itemList = new ArrayList<SubmitOrderSetBean>();

        for (GoodBean item : mGoodsData ){

        	SubmitOrderSetBean model = new SubmitOrderSetBean();

            model.goodId = item.getContentId();
            
            // Maps the unit name to a numeric code from 1 to 6; a name not in this chain leaves
            // model.unit at its default.
            if("克".equals(item.getUnitName())){
            	model.unit = "1" ;
            }else if("千克".equals(item.getUnitName())){
            	model.unit = "2" ;
            }else if("把".equals(item.getUnitName())){
            	model.unit = "3" ;
            }else if("份".equals(item.getUnitName())){
            	model.unit = "4" ;
            }else if("个".equals(item.getUnitName())){
            	model.unit = "5" ;
            }else if("箱".equals(item.getUnitName())){
            	model.unit = "6" ;
            }

            model.amount = item.getNum(); 
            
            DecimalFormat	df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)); // 小数点固定为"."，服务器才能解析
            Double prc = Double.valueOf(item.getPrice()).doubleValue();
            Double num = Double.valueOf(item.getNum()).doubleValue();
            // The price sent is the line total, not the unit price. A unit price of 3.5 with
            // quantity 3 gives "10.50", always with two decimals.
            String totalPrice = df.format(prc*num)+"";
            model.price = totalPrice;

        	itemList.add(model);
        }

        Gson gson = new Gson();
        return gson.toJson(itemList);
    }

    /**
     * Does nothing but open the login screen when no user id is stored; otherwise it validates the
     * phone and posts the order.
     */
    public void orderSubmitRequest() {

        // Reusing one NetRequest keeps every response routed back to this activity's callbacks.
        if (request == null) {
            request = new NetRequest(mContext, this);
        }

        AbRequestParams params = new AbRequestParams();
         
        if (BMApplication.getUserInfo(mContext) == null || BMApplication.getUserInfo(mContext).userid == null) {

            Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);

        } else { 
            String totalAmount,userId,receiveTime,mark,phone,addressDetail;
           
           String year	=mYearTxt.getText().toString().trim();
           totalAmount	= ShopCart.getInstance().getTotalAmount()+"";//金额
           userId		= BMApplication.getUserInfo(mContext).userid;
           // The delivery time is the date text, two spaces, then the selected slot, for example a
           // date followed by "10:00--11:00".
           receiveTime	= year+"  "+mHourSpinner.getSelectedItem().toString() ;//配送时间
           mark			= mMarkEdt.getText().toString().trim() ; //备注
           phone		= mPhoneTxt.getText().toString().trim() ; //电话
           addressDetail= mAddressTxt.getText().toString().trim() ; 
           
           // The phone must be non-empty and pass Tools.T_String.isPhoneNum before any parameter
           // is added; either failure shows a toast and sends nothing.
           if (TextUtils.isEmpty(phone)) {
        	   ToastUtil.showShort(this, "请输入电话号码");
           } else if (!Tools.T_String.isPhoneNum(phone)) {
        	   ToastUtil.showShort(this, "手机号码格式不正确");
           } else {
        	   
        	  
				// 小于20 元充值为20元
				if (Float.parseFloat(totalAmount) < 20) { 
					// The total is parsed as a float. A cart total of 15.5 is sent as "20.0",
					// while the goods JSON still carries the real line prices.
					totalAmount = "20.0" ;
					params.put("totalAmount", totalAmount);
				} else {
					params.put("totalAmount", totalAmount);
				}

				params.put("userId", userId);
				params.put("receiveTime", receiveTime);
				// mark is already trimmed, so a blank note is sent as the empty string.
				if (TextUtils.isEmpty(mark)) {
					params.put("reMark", "");
				} else {
					params.put("reMark", mark);
				}

				params.put("consigneeAddress", addressDetail);
				params.put("consigneeMobile", phone);
				params.put("storeId", storeId);
				if (TextUtils.isEmpty(mark)) {
					Log.e("orderSubmitRequest", "totalAmount" + totalAmount + "userId"
							+ userId + "receiveTime" + receiveTime
							+ "markmark没填" + "phone" + phone + "storeId"
									+ storeId);
				} else {
					Log.e("orderSubmitRequest", "totalAmount" + totalAmount + "userId"
							+ userId + "receiveTime" + receiveTime + "mark"
									+ mark + "phone" + phone + "storeId" + storeId);
				}

				// getOrderDataJson is built twice, once for the parameter and once for the log;
				// both read the same mGoodsData.
				params.put("goods", getOrderDataJson());
				Log.e("getOrderDataJson", getOrderDataJson() + "");

				// Flag 1 ties this response to the branch in success, and the body is parsed as
				// OrderSuccessResponse.
				request.httpPost("http://203.0.113.10:8088/nfgc/api/userorder/createOrder", params,
						OrderSuccessResponse.class, 1, true, R.string.subing,
						mContext);

           }

        }

    }
	
	@Override
	public void onClick(View v) {
 
		switch (v.getId()) {
		case R.id.tv_settle: //结算
 
			// Submits only when at least one good is present; a null or empty list shows a toast
			// instead. Clicks on the address row also arrive here, fall to default and do nothing.
			if(mGoodsData !=null && mGoodsData.size()>0){
 				orderSubmitRequest();
			}else{
				ToastUtil.showShort(this, "请选择商品后再下单!");
			}
			
			break;

		default:
			
			break;
		}
		
	}

	@Override
	public void noNet(int flag) {
		// noNet, noData and netExc each show a fixed string resource whatever the flag.
		ToastUtil.showShort(this, this.getResources().getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(this, this.getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// The server message is shown only when the response and its msg are present; otherwise
		// the failure passes silently.
		if(response != null && response.msg != null){
			ToastUtil.showShort(this, response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(this, this.getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse baseResponse, int flag) {
		// Only flag 1, the one orderSubmitRequest uses, is handled.
		if(1==flag){//商品下单成功返回数据成功
			
			OrderSuccessResponse response =(OrderSuccessResponse) baseResponse;

            // The response, its data and its msg must all be non-null; otherwise nothing happens
            // and the cart is kept.
            if (response != null && response.data != null && response.msg != null) {

                ToastUtil.showShort(this, baseResponse.msg);
                OrderSuccessBean bean= new OrderSuccessBean(); 
                bean.orderId= response.data.orderId ;
                bean.orderNumber= response.data.orderNumber ;
                bean.totalAmount= response.data.totalAmount ;
                 
                Bundle bundle = new Bundle();
				bundle.putSerializable("OrderSuccessBean",bean);
                // The cart is emptied before the ORDERCONFIRE broadcast and the jump to
                // PayActivity. PayActivity receives the order id, number and total under the
                // "OrderSuccessBean" key.
                ShopCart.getInstance().removeGoodsAll();
                sendBroadcast(new Intent("ORDERCONFIRE"));
                Tools.T_Intent.startActivity(mContext, PayActivity.class,bundle);
                
           }
			
		}
	 
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	 
	
}
