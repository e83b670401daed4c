/*
 * Shows the about page, with HTML-formatted description text and two tappable link views that each
 * open WebViewActivity with a fixed address in its "url" extra. A tap first checks
 * AppUtils.isKnownRouter. On such a network the page opens only if the shared AppSession net state
 * is enabled and its recorded MAC equals this device's Wi-Fi MAC; otherwise a prompt dialog
 * appears. As an AbsTaskCallback the activity also handles router open and close results and the
 * user-info reply, writing each into AppSession.
 */
package com.norlatia.yoosure;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.LoadingDialog;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

public class ActivityAboutNorlaTia extends AbsActivity implements OnClickListener ,AbsTaskCallback {

	private NormalTitle title;
	private TextView descText;
	private TextView orgUrlView;
	private TextView weiboUrlView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_norlatia);

		title=(NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.norlatia_about_norlatia);

		descText=(TextView) findViewById(R.id.norlatiaDesc);
		String htmlString=getResources().getString(R.string.about_norlatia_desc);
		// Html.fromHtml turns the markup held in the string resource into styled text, so its tags
		// are rendered rather than shown.
		descText.setText(Html.fromHtml(htmlString));

		orgUrlView=(TextView) findViewById(R.id.norlatiaOrgUrl);
		orgUrlView.setClickable(true);
		orgUrlView.setOnClickListener(this);

		weiboUrlView=(TextView) findViewById(R.id.norlatiaWeiboUrl);
		weiboUrlView.setClickable(true);
		weiboUrlView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both link cases apply the same gate and differ only in the address put in the bundle. On
		// a network AppUtils.isKnownRouter rejects, the page opens straight away with no session
		// check.
		switch (v.getId()) {
		case R.id.norlatiaOrgUrl:
			if(AppUtils.isKnownRouter(ActivityAboutNorlaTia.this)){
				if(AppSession.getInstance().getNetState().getNetEnable()==NetInfo.NET_ENABLE_ON){
					// The enabled flag counts only when the session's recorded MAC equals the one
					// getDeviceMac reads; any mismatch, including a null from getDeviceMac, leads
					// to the prompt.
					if(AppSession.getInstance().getNetState().getDevMacOnNet().equals(getDeviceMac())){
						Intent intent=new Intent(ActivityAboutNorlaTia.this,WebViewActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("url", "http://www.vendor.example/");
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						showNoNetDialog();
					}
				}else {
					showNoNetDialog();
				}
			}else {
				Intent intent=new Intent(ActivityAboutNorlaTia.this,WebViewActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("url", "http://www.vendor.example/");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.norlatiaWeiboUrl:
			if(AppUtils.isKnownRouter(ActivityAboutNorlaTia.this)){
				if(AppSession.getInstance().getNetState().getNetEnable()==NetInfo.NET_ENABLE_ON){
					if(AppSession.getInstance().getNetState().getDevMacOnNet().equals(getDeviceMac())){
						Intent intent=new Intent(ActivityAboutNorlaTia.this,WebViewActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("url", "http://weibo.com/sampleaccount/home?topnav=1&wvr=6");
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						showNoNetDialog();
					}
				}else {
					showNoNetDialog();
				}
			}else {
				Intent intent=new Intent(ActivityAboutNorlaTia.this,WebViewActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("url", "http://weibo.com/sampleaccount/home?topnav=1&wvr=6");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Builds the prompt from dialog_upg_tips, sized from the screen in dp: width is the full width
	 * less 20, and height is a third of the height with integer division, so a 360 by 640 result
	 * from pxToDp gives 340 by 213.
	 */
	public void showNoNetDialog(){
		NormalDialog myDialog=new NormalDialog(ActivityAboutNorlaTia.this, "DLG_Entertainment_MSG");
		float dm[]=AppUtils.getScreenSize(ActivityAboutNorlaTia.this);
		int width=AppUtils.pxToDp(ActivityAboutNorlaTia.this, dm[0])-20;
		int height=(AppUtils.pxToDp(ActivityAboutNorlaTia.this, dm[1]))/3*1;
		View dialogView=LayoutInflater.from(ActivityAboutNorlaTia.this).inflate(R.layout.dialog_upg_tips, null);
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(width, height);
		myDialog.setContentView(dialogView, layoutParams);
		
		TextView subtitle=(TextView) myDialog.findViewById(R.id.dialog_subtitle);
		subtitle.setText("哦噢！你当前还木有连接到网络菌哦，点击“我要上网”即可连接网络菌。");
		TextView content=(TextView) myDialog.findViewById(R.id.dialog_text);
		content.setText("");
		
		// The first button is kept in a field and labelled as the connect action, and its listener
		// receives this activity; the second button gets a separate listener.
		firstDialogButton=(Button)myDialog.findViewById(R.id.dialog_first_button);
		firstDialogButton.setText("我要上网");
		Button second=(Button)myDialog.findViewById(R.id.dialog_second_button);
		
		second.setOnClickListener(new EntertainmentClickListener(ActivityAboutNorlaTia.this));
		firstDialogButton.setOnClickListener(new AboutNorlaTiaClickListener(this));
		myDialog.show();
	}
	/**
	 * Always returns false after handling. Only ROUTER_OPEN, ROUTER_CLOSE and
	 * QUERY_USER_TIME_SCORE_INFO are acted on, and each changes state only on error number 0.
	 */
	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		int retCode=result.getErrNum();
		switch (cmd) {
		case ROUTER_OPEN:
			if(retCode==0){
				// On success the session net state is marked on, and param.validTime from the
				// reply is stored in the session time info before fresh user info is requested and
				// MSG_0111_0206 is sent.
				AppSession.getInstance().getNetState().setNetEnable(NetInfo.NET_ENABLE_ON);
				JsonObject data=result.getData();
				JsonObject par=data.get("param").getAsJsonObject();
				int validTime=par.get("validTime").getAsInt();
				AppSession.getInstance().getTimeInfo().setValidTime(validTime);
				int netEnable=par.get("netEnable").getAsInt();
				requestUserInfo();
				infoRefresher.refresh();
				MessageCenter.send(MessageConstants.MSG_0111_0206, null);
			}
			break;
		case ROUTER_CLOSE:
			if(retCode==0){
				AppSession.getInstance().getNetState().setNetEnable(NetInfo.NET_ENABLE_OFF);
				JsonObject data=result.getData();
				int time = data.get("usedTime").getAsInt();
			}
			break;
		case QUERY_USER_TIME_SCORE_INFO:
			saveUserInfo(result);
		default:
			break;
		}
		return false;
	}
	public String getDeviceMac(){
		WifiManager wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo=wifiManager.getConnectionInfo();
		String mac=wifiInfo.getMacAddress();
		return mac;
	}
	/**
	 * Queries with the account and token held in the session user info and passes this activity as
	 * callback, so the reply arrives through onTaskFinished.
	 */
	private void requestUserInfo(){
		UserInfo local=AppSession.getInstance().getUserInfo();
		new SurfInternetServ().getInfoByUiTask(this, local.getAccount(), local.getTokenId(), this);
	}
	/**
	 * Parses the reply data into ResultGetUserInfo with Gson and lets it save itself locally; a
	 * nonzero error number leaves local data untouched.
	 */
	private void saveUserInfo(AbsResult result){
		if(result.getErrNum()==0){
			JsonObject data=result.getData();
			ResultGetUserInfo info=new Gson().fromJson(data, ResultGetUserInfo.class);
			info.saveToLocal();
			infoRefresher.refresh();
		}
	}
	Button firstDialogButton;
	LoadingDialog infoRefresher;
}
