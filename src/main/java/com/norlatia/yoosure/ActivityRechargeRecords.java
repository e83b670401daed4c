/*
 * Shows the user's recharge orders in a list, querying the server on every onStart and again
 * whenever MSG_0111_0401 arrives. The activity's onTaskFinished parses the "tradelist" JSON array
 * into the shared records field, passes it through AppUtils.reverseRechargeRecords, toggles the
 * empty tip and refreshes the adapter. The inner adapter renders rows straight from that same
 * records array, giving open orders cancel and continue-pay controls. It is also the BCPay
 * callback for payments and the task callback for cancel replies. A successful cancel sends
 * MSG_0111_0401, which loops back into a fresh query.
 */
package com.norlatia.yoosure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.Gson;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.dispatch.MessageListener;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

public class ActivityRechargeRecords extends AbsActivity implements
		MessageListener, AbsTaskCallback {

	/**
	 * Also used by the inner adapter's log calls.
	 */
	private final static String TAG = "ActivityRechargeRecords";

	/**
	 * Shared with the adapter; null until the first successful query, and the adapter treats null
	 * as zero rows.
	 */
	RechargeRecordInfo[] records;

	RechargeRecordAdapter adapter;

	private NormalTitle title;

	private TextView emptyTipView;

	private ListView recordList;

	/**
	 * Called once from onCreate and paired with unregisterListener in onDestroy.
	 */
	private void registerListener() {
		// 监听充值记录更新事件
		MessageCenter.addListener(MessageConstants.MSG_0111_0401, this);
	}

	private void unregisterListener() {
		// Drops this activity from every message it listens to, not only MSG_0111_0401.
		MessageCenter.removeListenerFromAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordslist);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.no_recharge_order_title);
		emptyTipView = (TextView) findViewById(R.id.none_record_tip);
		emptyTipView.setText(R.string.no_recharge_order_record);
		recordList = (ListView) findViewById(R.id.recordList);
		adapter = new RechargeRecordAdapter(this);
		recordList.setAdapter(adapter);
		registerListener();
	}

	@Override
	protected void onStart() {
		// Same request as queryRecords, issued on every start so that returning to this screen
		// reloads the list.
		RechargeServ rechargeServ = new RechargeServ();
		rechargeServ.queryRechargeRecordsByUiTask(this, AppSession
				.getInstance().getToken(), this);
		super.onStart();
	}

	private void queryRecords() {
		RechargeServ rechargeServ = new RechargeServ();
		rechargeServ.queryRechargeRecordsByUiTask(this, AppSession
				.getInstance().getToken(), this);
	}

	@Override
	public boolean onMessage(int what, Object messageObject) {
		super.finishOnEvent(what);
		// Any MSG_0111_0401, including the one the adapter sends after a successful cancel,
		// triggers a fresh query.
		switch (what) {
		case MessageConstants.MSG_0111_0401:
			queryRecords();
			break;
		}
		return super.onMessage(what, messageObject);
	}

	@Override
	public boolean onTaskFinished(CMDS cmd, AbsResult ret) {
		// A nonzero errNum leaves records and the list untouched, so the previous rows stay on
		// screen.
		int errNum = ret.getErrNum();

		switch (cmd) {
		case QUERY_RECHARGE_RECORDS:
			if (errNum == 0) {
				String recordsJson =ret.getData().get("tradelist").getAsJsonArray().toString();
				// The array is serialised back to a string so Gson can read it into a
				// RechargeRecordInfo array through the type token.
				records = new Gson().fromJson(recordsJson,new RechargeRecordsTypeToken(this).getType());
				records = AppUtils.reverseRechargeRecords(records);
				// 数据存在，显示数据
				if (records != null && records.length > 0) {
					emptyTipView.setVisibility(View.GONE);
				}
				// 数据不存在，暂无数据提示
				else {
					emptyTipView.setVisibility(View.VISIBLE);
				}
				// Makes the ListView call getCount and getView again, so the new array is read.
				adapter.notifyDataSetChanged();
			}
			break;
		}
		return false;
	}

	/**
	 * Reads the outer records field directly rather than holding its own copy, so reassigning
	 * records plus notifyDataSetChanged is enough to refresh it.
	 */
	class RechargeRecordAdapter extends BaseAdapter implements BCCallback,AbsTaskCallback {
		final ActivityRechargeRecords activity = ActivityRechargeRecords.this;
		/**
		 * The activity passed from onCreate; done casts it back to ActivityRechargeRecords, so no
		 * other context may be passed.
		 */
		Context context;

		public RechargeRecordAdapter(Context con) {
			this.context = con;
		}

		@Override
		public int getCount() {
			return records == null ? 0 : records.length;
		}

		@Override
		public Object getItem(int position) {
			return records == null ? null : records[position];
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as its id.
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			RecordViewHolder holder;
			// Inflates only when no recycled view is offered; the view lookups are cached in a
			// holder stored as the view's tag.
			if (view == null) {
				view = LayoutInflater.from(ActivityRechargeRecords.this)
						.inflate(R.layout.recharge_record_item, null);
				holder = new RecordViewHolder();
				holder.feeView = (TextView) view.findViewById(R.id.fee);
				holder.createTimeView = (TextView) view
						.findViewById(R.id.createTime);
				holder.rechargeTypeView = (TextView) view
						.findViewById(R.id.rechargeType);
				holder.orderNumView = (TextView) view
						.findViewById(R.id.orderNum);
				holder.statusView = (TextView) view.findViewById(R.id.status);
				holder.cancelOrderView = (TextView) view
						.findViewById(R.id.cancelOrder);
				holder.payContinueButton = (Button) view
						.findViewById(R.id.payContinue);
				holder.contentLayout = (LinearLayout) view
						.findViewById(R.id.contentLayout);
				view.setTag(holder);
			} else {
				holder = (RecordViewHolder) view.getTag();
			}
			RechargeRecordInfo info = records[position];
			holder.orderNumView.setText(info.getTrade_no() + "");
			holder.createTimeView.setText(info.getTrade_createtime());
			holder.rechargeTypeView.setText(info.getPackage_title());

			// The formatted total_fee is shown with a yuan sign in front.
			String total = AppUtils.formatAmount(info.getTotal_fee());
			holder.feeView.setText("￥" + total);
			// These defaults (red, "created") apply to any status other than "finish" or "cancel".
			int colorId = R.color.red_ff4646;
			int statusStrId = R.string.recharge_order_status_create;
			// Each branch sets both controls' visibility explicitly because rows are recycled; a
			// view last used for an open order would otherwise keep its cancel and pay controls.
			if (info.getTrade_status().equals("finish")) {
				statusStrId = R.string.recharge_order_status_finish;
				colorId = R.color.blue_0090ff;
				holder.cancelOrderView.setVisibility(View.GONE);
				holder.payContinueButton.setVisibility(View.GONE);
			} else if (info.getTrade_status().equals("cancel")) {
				statusStrId = R.string.recharge_order_status_cancel;
				colorId = R.color.gren_c1c1c1;
				holder.cancelOrderView.setVisibility(View.GONE);
				holder.payContinueButton.setVisibility(View.GONE);
			} else {
				holder.cancelOrderView.setVisibility(View.VISIBLE);
				holder.payContinueButton.setVisibility(View.VISIBLE);
				// New listeners are made on every bind so they hold this row's info, not the
				// record the recycled view showed before.
				OnClickListener cancelListener = new RechargeOrderCancelListener(
						this, info);
				holder.cancelOrderView.setOnClickListener(cancelListener);
				OnClickListener payClickListener = new RechargePayClickListener(
						this, info);
				holder.payContinueButton.setOnClickListener(payClickListener);
			}
			holder.statusView.setTextColor(getResources().getColor(colorId));
			holder.statusView.setText(statusStrId);
			// The detail listener gets the row position rather than the record itself.
			OnClickListener contentClickListener = new RechargeRecordDetailClickListener(this,position);
			holder.contentLayout.setOnClickListener(contentClickListener);
			return view;
		}

		class RecordViewHolder {
			TextView orderNumView;
			TextView createTimeView;
			TextView rechargeTypeView;
			TextView feeView;
			TextView statusView;
			TextView cancelOrderView;
			Button payContinueButton;
			LinearLayout contentLayout;
		}

		/**
		 * Only the exact string "WX" selects WeChat Pay; any other value, including different
		 * case, goes to Alipay with the same fee and order id.
		 */
		final void startPayment(String paymentType, String id, int fee) {
			if (paymentType.equals("WX")) {
				startWxPay(fee, id);
			} else {
				startAliPay(fee, id);
			}
		}

		private void startWxPay(int fee, String id) {
			// 首先调用API，确定是否已经安装了微信，或者微信支付功能是否可用
			if (!(BCPay.isWXAppInstalledAndSupported() && BCPay
					.isWXPaySupported())) {
				AppUtils.showErrorDialogByRes(ActivityRechargeRecords.this,
						R.string.recharge_ret_failed,
						R.string.not_support_wx, R.drawable.icon_failed);
				return;
			}
			String title = context.getResources().getString(
					R.string.recharge_detail_title);
			// The adapter itself receives the result through done.
			BCPay.getInstance(context).reqWXPaymentAsync(title, fee, id, null,
					this);
		}

		private void startAliPay(int fee, String id) {
			String title = context.getResources().getString(
					R.string.recharge_detail_title);
			BCPay.getInstance(context).reqAliPaymentAsync(title, fee, id, null,
					this);
		}

		@Override
		public void done(BCResult bcResult) {
			// Assumes every result from these BCPay requests is a BCPayResult.
			BCPayResult result = (BCPayResult) bcResult;
			final ActivityRechargeRecords activity = (ActivityRechargeRecords) context;

			Ylog.e(TAG,
					"===========pay ret:" + result.getResult()
							+ ";detail Info:" + result.getDetailInfo());
			// PayResultRunnable is posted with runOnUiThread, so any view work in it runs on the
			// UI thread whichever thread delivers done.
			activity.runOnUiThread(new PayResultRunnable(this, result));
		}

		@Override
		public boolean onTaskFinished(CMDS cmd, AbsResult ret) {
			switch (cmd) {
			case RECHARGE_ORDER_CANCEL:
				int errNum = ret.getErrNum();
				if (errNum == 0) {
					Ylog.e(TAG, "取消成功");
					MessageCenter.send(MessageConstants.MSG_0111_0401, null);
				} else {
					AppUtils.showErrorDialog(context, context.getResources()
							.getString(R.string.dlg_title_default), ret
							.getErrMsg(), R.drawable.icon_failed);
				}
				break;
			}
			return false;
		}
	}
}
