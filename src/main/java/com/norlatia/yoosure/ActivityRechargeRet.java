/*
 * Shows the outcome of a recharge from a Serializable RechargeOrderInfo passed in the intent
 * extras under KEY_ORDER_INFO. onCreate finds the views first, then reads the order, then calls
 * showInfo; that order matters because showInfo writes into the title and text views found by
 * findViews. Without an order only the title is set. Messages and task replies are accepted and
 * return false without other effect.
 */
package com.norlatia.yoosure;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RechargeOrderInfo;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;

public class ActivityRechargeRet extends AbsActivity implements AbsTaskCallback {

	/**
	 * Extras key under which a launcher must put the RechargeOrderInfo.
	 */
	public final static String KEY_ORDER_INFO = "orderInfo";
	
	private NormalTitle title;

	private TextView rechargeAccountView;

	private TextView chooseTimeView;

	private TextView rechargeTimeView;

	private TextView totalView;

	private TextView spareView;
	private RechargeOrderInfo orderInfo;

	private void readOrderInfo(Bundle extras) {
		if(extras != null && extras.containsKey(KEY_ORDER_INFO)) {
			orderInfo = (RechargeOrderInfo) extras.getSerializable(KEY_ORDER_INFO);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_ret);
		
		findViews();
		readOrderInfo(this.getIntent().getExtras());
		showInfo();
	}

	/**
	 * Depends on findViews having run, since title and the text views are null before it.
	 */
	private void showInfo() {
		title.setTitle(R.string.recharge_ret);
		if(orderInfo != null) {
			String total = AppUtils.formatAmount(orderInfo.getTotal_fee());
			// The formatted total is shown with a yuan sign in front.
			totalView.setText("￥" + total);
			rechargeTimeView.setText(orderInfo.getTrade_createtime());
			rechargeAccountView.setText(orderInfo.getRecharge_account());
			chooseTimeView.setText(orderInfo.getPackage_title());
		}
	}

	private void findViews() {
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		totalView = (TextView)findViewById(R.id.showTotal);
		rechargeTimeView = (TextView)findViewById(R.id.showRechargeTime);
		rechargeAccountView = (TextView)findViewById(R.id.showRechargeAccount);
		chooseTimeView = (TextView)findViewById(R.id.showChooseTime);
	}

	@Override
	public boolean onMessage(int what, Object messageObject) {
		super.finishOnEvent(what);
		return false;
	}

	@Override
	public boolean onTaskFinished(CMDS cmd, AbsResult ret) {
		int errNum = ret.getErrNum();
		switch (cmd) {
		default:
			break;
		}
		return false;
	}
}
