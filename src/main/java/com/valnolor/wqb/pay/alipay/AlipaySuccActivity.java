/*
 * Shows the summary of a confirmed payment, built from the orderInfo and alipayRes intent extras,
 * and returns the result when the OK button is pressed. portLandViewCtr sets the layout and fills
 * it through init only when the device's current orientation matches the requested one. onOkBtn
 * then builds a ResultRes with code 100000 and the status reply's signature pair and passes it to
 * exit.
 */
package com.valnolor.wqb.pay.alipay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.pay.QueryOrderStatusRes;
import com.valnolor.wqb.umeng.GAMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.Orientation;

/**
 * 充值成功
 * 
 */
public class AlipaySuccActivity extends BaseActivity {
	
	private OrderInfo orderInfo;
	private QueryOrderStatusRes alipayRes;
	private BaseRes res=null;
	/**
	 * 初始化数据
	 */
	private void init() {
		// Reads the extras Alipay puts into the intent; the order time is shown after time formats
		// it.
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable(
				"orderInfo");
		alipayRes = (QueryOrderStatusRes) getIntent().getExtras().getSerializable(
				"alipayRes");
		res=(BaseRes) getIntent().getExtras().getSerializable(
				"res");
		((TextView)findViewById(R.id.amountNote)).setText(this.getString(R.string.pay_succ_prefix)+orderInfo.orderAmount+this.getString(R.string.yuan));
		((TextView)findViewById(R.id.goodsName)).setText(orderInfo.businessName);
		((TextView)findViewById(R.id.tradeTime)).setText(time(alipayRes.body.getOrderTime()));
		((TextView)findViewById(R.id.payWay)).setText(alipayRes.body.payMode);
		TextView recharItemL=((TextView)findViewById(R.id.doohickeyNote));
		
	}
	/**
	 * Appends content wrapped in an HTML font element whose color attribute is color. For example,
	 * content "5" with color "red" appends a red-font 5.
	 */
	public void setStringBuilder(String content,String color,StringBuilder str){
		str.append("<font color='"+color+"'>");
		str.append(content);
		str.append("</font>");
	}

	/** 
	* @Description: 转换time
	*/
	
	private String time(String orderTime) {
		// Null or empty input gives an empty string. Otherwise the value is read as epoch
		// milliseconds and formatted in the device's default time zone, so "1000" becomes one
		// second after the epoch. A non-numeric value throws NumberFormatException.
		if(orderTime!=null&&!orderTime.equals("")){
			Long timestamp=Long.parseLong(orderTime);
			Date d=new Date();
			d.setTime(timestamp);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			orderTime=sdf.format(d);
			System.out.println(orderTime);
		}else{
			orderTime="";
		}
		return orderTime;
	}

	public void onOkBtn(View v) {
		GAMethod.gaEvent(AlipaySuccActivity.this, "SDK_Third_Party_Payment_Success");
		ResultRes resultRes=new ResultRes();
		resultRes.head=new Head();
		resultRes.head.code=100000;
		// The pair comes from alipayRes, which init reads, so init must have run before this
		// button is pressed.
		resultRes.signature=this.alipayRes.body.signResBD.signature;
		resultRes.signContent=this.alipayRes.body.signResBD.signContent;
		exit(resultRes);
	}

	/**
	 * 网络异常回调
	 */
	@Override
	public void netErr(String msg) {

	}

	/**
	 * 网络请求成功回调
	 */
	@Override
	public void netFinishOk(String id, BaseRes res) {
		
	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		this.setContentView(R.layout.top_up_pay_succ_activity);
		((CTitle)this.findViewById(R.id.titleL)).setButtonBackground();
		// Hidden in both orientations; each branch below also hides its own views.
		this.findViewById(R.id.doohickey).setVisibility(View.GONE);
		// If the requested orientation and the current configuration differ, the layout is set but
		// init does not run and the views stay unfilled.
		if (orientation == Orientation.LAND.getCode()) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				init();
				this.findViewById(R.id.line).setVisibility(View.GONE);
				this.findViewById(R.id.doohickeyL).setVisibility(View.GONE);
				this.findViewById(R.id.doohickeyRightL).setVisibility(View.GONE);
			}
		} else {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				init();
				this.findViewById(R.id.doohickeyRightL).setVisibility(View.GONE);
				this.findViewById(R.id.line).setVisibility(View.GONE);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Both branches return true, so back and every other key are consumed and never close the
	    // screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        return true;
	    }
	    return true;
	}
}
