/*
 * Shows one recharge order, read as a Serializable RechargeRecordInfo from the launching intent's
 * extras under KEY_RECORD. onCreate reads the record and only when one is present finds and fills
 * the detail views, so without it the layout stays unfilled. onStart also issues a records query;
 * onTaskFinished receives the reply but acts on no command.
 */
package com.norlatia.yoosure;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

public class ActivityRechargeRecordsDetail extends AbsActivity implements AbsTaskCallback {

	private final static String TAG = "ActivityRechargeRecords";

	/**
	 * Extras key under which a launcher must put the RechargeRecordInfo to display.
	 */
	public final static String KEY_RECORD = "record";
	
	RechargeRecordInfo record;

	RechargeRecordInfo[] records;

	private NormalTitle title;
	
	TextView orderNumView;
	TextView bindTypeView;
	TextView timeTypeView;
	TextView rechargeAccountView;
	TextView payTypeView;
	TextView totalFeeView;
	TextView discountView;
	TextView totalPayView;
	TextView statusView;
	TextView createTimeView;

	/**
	 * Must run before fillViews, which writes into the views found here.
	 */
	private void findViews() {
		orderNumView = (TextView)findViewById(R.id.orderNum);
		bindTypeView = (TextView)findViewById(R.id.bindType);
		timeTypeView = (TextView)findViewById(R.id.timeType);
		rechargeAccountView = (TextView)findViewById(R.id.rechargeAccount);
		createTimeView = (TextView)findViewById(R.id.createTime);
		payTypeView = (TextView)findViewById(R.id.payType);
		totalFeeView = (TextView)findViewById(R.id.totalFee);
		discountView = (TextView)findViewById(R.id.youhui);
		totalPayView = (TextView)findViewById(R.id.totalPay);
		statusView = (TextView)findViewById(R.id.status);
	}
	
	private void fillViews() {
		orderNumView.setText(record.getTrade_no());
		timeTypeView.setText(record.getPackage_title());
		createTimeView.setText(record.getTrade_createtime());
		rechargeAccountView.setText(record.getRecharge_account());
		// The channel type is turned into a display name by AppUtils.getPayTypeName.
		String payType = AppUtils.getPayTypeName(this, record.getChannel_type());
		payTypeView.setText(payType);
		String fee = AppUtils.formatAmount(record.getTotal_fee());
		totalFeeView.setText(fee);
		// The discount is the fixed text "无", so the paid total is formatted from the same
		// total_fee as the order total.
		discountView.setText("无");
		String pay = AppUtils.formatAmount(record.getTotal_fee());
		totalPayView.setText(pay);
		// The mapping matches the list screen: "finish" is blue, "cancel" grey, and any other
		// status shows "created" in red.
		int stateId = R.string.recharge_order_status_create;
		int colorId = R.color.red_ff4646;
		if(record.getTrade_status().equals("finish")) {
			stateId = R.string.recharge_order_status_finish;
			colorId = R.color.blue_0090ff;
		} else if(record.getTrade_status().equals("cancel")) {
			stateId = R.string.recharge_order_status_cancel;
			colorId = R.color.gren_c1c1c1;
		}
		statusView.setText(stateId);
		statusView.setTextColor(this.getResources().getColor(colorId));
	}
	
	private void readRecord(Bundle extras) {
		// Missing extras or a missing key leave record null, which makes onCreate skip filling the
		// views.
		if(extras != null && extras.containsKey(KEY_RECORD)) {
			record = (RechargeRecordInfo) extras.getSerializable(KEY_RECORD);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_record_detail);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.recharge_order_detail);
		readRecord(this.getIntent().getExtras());
		
		if(record != null) {
			findViews();
			fillViews();
		}
	}

	@Override
	protected void onStart() {
		RechargeServ rechargeServ = new RechargeServ();
		// Queries on every start, the same request the list screen makes.
		rechargeServ.queryRechargeRecordsByUiTask(this, AppSession.getInstance().getToken(), this);
		super.onStart();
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
