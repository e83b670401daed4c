/*
 * Shows the user's score records. onStart sends two queries, one for the score record list and one
 * MallServ mall query. onTaskFinished handles QUERY_SCORE_USED_RECORD_LIST and
 * QUERY_USER_ENTITY_LIST, and each successful reply refreshes the adapter, so they can arrive in
 * either order. The adapter reads the records array and the entity list in AppSession, naming each
 * record by its reason through string arrays loaded in onCreate.
 */
package com.norlatia.yoosure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ExchangeRecordInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

import java.util.Arrays;
import java.util.List;

public class ActivityExchangeRecords extends AbsActivity implements AbsTaskCallback{
	private static final String TAG = "ActivityExchangeRecords";
	private NormalTitle titleBar;
	private TextView emptyTip;
	private ListView recordList;
	String[] typeNames;
	String[] typeDetails;
	ExchangeRecordInfo[] records;
	ExchangeRecordsAdapter adapter;
	
	/**
	 * Both arrays are indexed by a record's renew reason, so every reason a record can carry must
	 * be a valid index. Reason 5 uses only typeNames.
	 */
	private void loadStringArrays(){
		typeNames = getResources().getStringArray(R.array.score_records_typy);
		typeDetails = getResources().getStringArray(R.array.score_records_typy_detail);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordslist);
		// The arrays are loaded before the adapter is set, since getView reads them.
		loadStringArrays();
		titleBar = (NormalTitle) findViewById(R.id.normalTitle1);
		titleBar.setTitle(R.string.me_exchange_history);
		emptyTip = (TextView) findViewById(R.id.none_record_tip);
		emptyTip.setText(R.string.no_score_used_record);
		recordList = (ListView) findViewById(R.id.recordList);
		adapter = new ExchangeRecordsAdapter();
		recordList.setAdapter(adapter);
		recordList.setOnItemClickListener(new ExchangeRecordsItemClickListener(this));
	}
	@Override
	protected void onStart() {
		new RechargeServ().queryScoreListRecordsByUiTask(this, AppSession.getInstance().getUserInfo(), this);
		// Reason 5 records name their entity from the user's entity list.
		new MallServ().queryMall(this, AppSession.getInstance().getUserInfo(), this);
		super.onStart();
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		int retCode=result.getErrNum();
		switch (cmd) {
		case QUERY_SCORE_USED_RECORD_LIST:
			if(retCode==0){
				JsonObject data=result.getData();
				JsonArray list = data.get("scorelist").getAsJsonArray();
				Ylog.e("asdfsadfasf", "tradelist size:"+list.size());
				String listString=list.toString();
				// ExchangeRecordsTypeToken supplies the Type Gson uses for the scorelist array,
				// and the result then goes through AppUtils.reverseExchangeRecords before display.
				records=new Gson().fromJson(listString, new ExchangeRecordsTypeToken(this).getType());
				records = AppUtils.reverseExchangeRecords(records);
				// The tip is hidden only when at least one record remains after that call; a null
				// or empty result shows it, and a failed reply leaves it as it was.
				if(records!=null&&records.length>0){
					emptyTip.setVisibility(View.GONE);
				}else {
					emptyTip.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case QUERY_USER_ENTITY_LIST:
			if(retCode==0){
				UserEntityListInfo[] entities=new Gson().fromJson(result.getData().get("entitylist"), UserEntityListInfo[].class);
				// The shared entity list is cleared and refilled from entitylist, then rows are
				// redrawn, so reason 5 descriptions appear even if the records arrived first.
				AppSession.getInstance().getUserEntities().clear();
				AppSession.getInstance().getUserEntities().addAll(Arrays.asList(entities));
				adapter.notifyDataSetChanged();
			}
			break;
		
		default:
			break;
		}
		return false;
	}

	//兑换记录
	class ExchangeRecordsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return records==null? 0 : records.length;
		}

		@Override
		public Object getItem(int pos) {
			return records==null? null : records[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		private String placeholderText(int amount){
			return "";
		}
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ExchangeRecordHolder holder = null;
			if(convertView==null){
				convertView = LayoutInflater.from(ActivityExchangeRecords.this).inflate(R.layout.exchange_record_item, null);
				holder = new ExchangeRecordHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.exchangeTime);
				holder.typeView = (TextView) convertView.findViewById(R.id.exhangeType);
				holder.priceView = (TextView) convertView.findViewById(R.id.exhangePrice);
				holder.statusView = (TextView) convertView.findViewById(R.id.exchangeStatus);
				holder.descView = (TextView) convertView.findViewById(R.id.desc);
				convertView.setTag(holder);
			}else {
				holder=(ExchangeRecordHolder) convertView.getTag();
			}
			ExchangeRecordInfo exchangeRecordInfo = records[pos];
			holder.timeView.setText(exchangeRecordInfo.getScoreRenewTime());
			int type = exchangeRecordInfo.getScoreDetail().getScoreRenewReason();
			// The reason doubles as the index into typeNames, so reason 2 shows typeNames[2].
			String strType = typeNames[type];
			holder.typeView.setText(strType);
			String desc = "";
			Ylog.e(TAG, "type:" + type);
			if (type == 5)
			{
				//按实体编号查找描述
				int entityId = exchangeRecordInfo.getScoreDetail().getEntityId();
				List<UserEntityListInfo> userEntityListInfos = AppSession.getInstance().getUserEntities();
				// Linear search for the first entity whose id equals the record's entityId; with
				// no match or an empty list, desc stays empty. A record with entityId 7 takes the
				// description of the entity with id 7.
				for (int i = 0; i < userEntityListInfos.size(); i++)
				{
					UserEntityListInfo  userEntityListInfo = userEntityListInfos.get(i);
					if (userEntityListInfo.getEntityId() == entityId)
					{
						desc = userEntityListInfo.getEntityDesc();
						break;
					}
				}
			}
			else 
			{
				desc = typeDetails[type];
			}
			
			holder.descView.setText(desc);
			
			// Concatenating an empty string makes sure setText receives a string built from the
			// renewed score.
			holder.priceView.setText(exchangeRecordInfo.getRenewScore()+"");

			return convertView;
		}
		
		/**
		 * Holds the row's views so a recycled row skips the findViewById calls.
		 */
		class ExchangeRecordHolder{
			TextView timeView;
			TextView typeView;
			TextView statusView;
			TextView priceView;
			TextView descView;
		}
		
	}
}
