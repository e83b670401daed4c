/*
 * Lists the score exchange strategies for the session user. Each onStart sends a MallServ query,
 * so the list reloads whenever the screen becomes visible. The reply is parsed into the strategies
 * array, which the inner adapter reads directly, and notifyDataSetChanged redraws the list. A
 * DO_EXCHANGE reply updates the stored score and broadcasts it, and onMessage hands events to
 * finishOnEvent.
 */
package com.norlatia.yoosure;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ExchangeStrategyInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.ItemScoreExchange;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

import java.lang.reflect.Type;

public class ActivityExchange extends AbsActivity implements AbsTaskCallback{
	private NormalTitle titleBar;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exchange);
		bindViews();
		setupList();
	}
	
	@Override
	protected void onStart() {
		new MallServ().queryExchangesInfo(this, AppSession.getInstance().getUserInfo(), this);
		super.onStart();
	}
	
	private void setupList(){
		titleBar.setTitle(R.string.score_exchange);
		adapter = new ExchangeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExchangeItemClickListener(this));
	}
	
	private void bindViews(){
		titleBar = (NormalTitle) findViewById(R.id.normalTitle1);
		listView = (ListView) findViewById(R.id.list);
	}
	/**
	 * Stays null until the first successful query; the adapter treats null as an empty list.
	 */
	ExchangeStrategyInfo[] strategies;
	ExchangeAdapter adapter;
	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		int retCode=result.getErrNum();
		switch (cmd) {
		case QUERY_EXCHANGE_TIMES:
			if(retCode==0){
				JsonObject data=result.getData();
				JsonArray list=data.get("strategy").getAsJsonArray();
				Gson gson=new Gson();
				// ExchangeStrategyTypeToken supplies the Type that Gson uses to turn the strategy
				// array into the value assigned to strategies.
				Type type=new ExchangeStrategyTypeToken(this).getType();
				Ylog.e("vbbbbbbbbbbbbbbbbb", list.toString());
				strategies=gson.fromJson(list.toString(), type);
				adapter.notifyDataSetChanged();
			}
			break;
		case DO_EXCHANGE:
			if(retCode==0){
				AppUtils.showErrorDialogByRes(ActivityExchange.this, 
						R.string.score_exchange_succ, R.string.score_exchange_succ_tips, R.drawable.exhange_succ);
				JsonObject data=result.getData();
				int curValidScore=data.get("score").getAsInt();
				// On success the new score from the reply replaces the session's current valid
				// score and is sent with MSG_0111_0203. A failure shows a tip and leaves the score
				// alone.
				AppSession.getInstance().getScoreInfo().setCurValidScore(curValidScore);
				MessageCenter.send(MessageConstants.MSG_0111_0203, Integer.valueOf(curValidScore));
			}else {
				DialogUtils.showTip(this, getResources().getString(R.string.score_exchange_failed));
			}
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	public boolean onMessage(int evt, Object objExtra) {
		super.finishOnEvent(evt);
		return false;
	}

	class ExchangeAdapter extends BaseAdapter{
		Context context;
		String title;
		public ExchangeAdapter(Context context) {
			this.context = context;
			title = context.getResources().getString(R.string.exchange_title);
		}
		@Override
		public int getCount() {
			// getCount and getItem guard against null, so the list can be drawn before any reply
			// arrives and getView is never asked for a row.
			return strategies==null? 0 : strategies.length;
		}

		@Override
		public Object getItem(int position) {
			return strategies==null? null : strategies[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ItemScoreExchange view = null;
			// A new ItemScoreExchange is its own tag, so a recycled row is cast straight back from
			// getTag.
			if(convertView==null){
				view = new ItemScoreExchange(context);
				view.setTag(view);
				convertView = view;
			}else{
				view = (ItemScoreExchange) convertView.getTag();
			}
			ExchangeStrategyInfo strategy = strategies[pos];
			// Rows alternate modes by position: even positions use mode 0 and odd ones mode 1, so
			// rows 0, 1, 2 get 0, 1, 0.
			if(pos % 2 == 0){
				view.setMode(0);
			}else{
				view.setMode(1);
			}
			String type = AppUtils.formatDuration(strategy.getContent().getNetTime());
			// The net time is formatted by AppUtils.formatDuration and put into the exchange_title
			// pattern loaded in the constructor.
			view.setType(String.format(title, type));
			view.setPrice(strategy.getContent().getScore());
			view.setDesc(strategy.getContent().getResume());
			return convertView;
		}
	}
}
