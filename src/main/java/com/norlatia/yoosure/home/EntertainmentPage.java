/*
 * A home page of entertainment entries where tapping an entry opens WebViewActivity1 with that
 * entry's URL and title. On a known router whose internet session is off, or is held by another
 * device, a dialog offers to connect instead. Its connect button starts a router-open request with
 * this page as callback. On success onTaskFinished marks the session's router as enabled, stores
 * the valid time, requests user info and broadcasts a message, and the user-info reply is then
 * saved locally. The loading dialog and the dialog's first button are package-visible fields
 * shared with ConnectClickListener.
 */
package com.norlatia.yoosure.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.norlatia.yoosure.ActivityMainHome;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.WebViewActivity1;
import com.norlatia.yoosure.sys.AppSession;

public class EntertainmentPage extends BasePage implements View.OnClickListener,
		AbsTaskCallback {

	private static final String TAG = "EntertainmentPage";
	/**
	 * Assigned each time showNetworkDialog builds a dialog; ConnectClickListener passes it to the
	 * request service as the click view.
	 */
	Button dialogFirstButton;
	LoadingDialog loadingDialog;

	// 存储条目信息的二维数组
	public String[][] entries = new String[][] {
			{ "糗事百科", "2130837550", "大笑江湖", "笑话幽默段子，经典搞笑大全",
					"糗事、糗图、糗视频，看啥有啥", "http://www.qiushibaike.com?ref=gnwifi" },
			{ "今日头条", "2130837549", "热门话题", "咨询丰富，轻松阅读", "个性化阅读，为每个人推荐不一样的头条",
					"" },
			{ "优酷", "2130837551", "视频大全", "汇聚全网海量视频，精彩随时看", "高清电影电视剧下载直播随意看",
					"http://www.youku.com" }};

	public EntertainmentPage(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		// Inflates into the page itself, so the findViewById lookups below search this page's own
		// layout.
		LayoutInflater.from(getContext()).inflate(R.layout.page_entertainment,
				this);

		// 条目的layout
		RelativeLayout rl_youku = (RelativeLayout) findViewById(R.id.entertainment_youku_bg);
		RelativeLayout rl_toutiao = (RelativeLayout) findViewById(R.id.entertainment_toutiao_bg);
		RelativeLayout rl_xiushi = (RelativeLayout) findViewById(R.id.entertainment_xiushi_bg);
		RelativeLayout rl_meipai = (RelativeLayout) findViewById(R.id.entertainment_meipai_bg);
		rl_youku.setOnClickListener(this);
		rl_toutiao.setOnClickListener(this);
		rl_xiushi.setOnClickListener(this);
		rl_meipai.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

	}

	@Override
	protected void onPause() {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	public boolean onMessage(int tag, Object msg) {
		return false;
	}

	@Override
	public void onClick(View view) {
		// Each entry's background layout maps to a fixed title and URL; any other view id falls
		// through and does nothing.
		switch (view.getId()) {
		case R.id.entertainment_xiushi_bg:// 糗事百科
			openPage("糗事百科", "http://www.qiushibaike.com?ref=gnwifi");
			break;
		case R.id.entertainment_toutiao_bg:// 今日头条
			openPage("今日头条","http://m.toutiao.com/?W2atIF=1");
			break;
		case R.id.entertainment_youku_bg:// 优酷
			openPage("优酷", "http://www.youku.com");
			break;
		case R.id.entertainment_meipai_bg:// 美拍
			openPage("美拍", "http://www.meipai.com/");
			break;
		}
	}

	private void openPage(String title, String url) {
		// On an unknown router the page opens at once; on a known one the router must report net
		// enabled and the enabling device's MAC must equal this phone's Wi-Fi MAC, otherwise the
		// connect dialog is shown.
		if (AppUtils.isKnownRouter(getContext())) {// 如果是已知路由器
			if (AppSession.getInstance().getRouterInfo().getNetEnable() == NetInfo.NET_ENABLE_ON) {// 如果组队
				if (AppSession.getInstance().getRouterInfo().getDevMacOnNet()
						.equals(getLocalMacAddress()))// 是本设备组队
				{
					Intent intent = new Intent(mContext, WebViewActivity1.class);
					intent.putExtra("url", url);
					intent.putExtra("name", title);
					mContext.startActivity(intent);
				} else {// 不是本设备组队
					showNetworkDialog();
				}
			} else {// 没组队
				showNetworkDialog();
			}
		} else {
			Intent intent = new Intent(mContext, WebViewActivity1.class);
			intent.putExtra("url", url);
			intent.putExtra("name", title);
			mContext.startActivity(intent);
		}

	}

	/** 提示用户尚未连接网络，可点击“我要上网”进行连接 */
	public void showNetworkDialog() {
		final NormalDialog dialog = new NormalDialog(getContext(),
				"DLG_Entertainment_MSG");

		// The screen size is converted from pixels to dp, and the dialog is sized to that width
		// less 20 and a third of the height; for example, a 360x640 dp screen gives 340x213.
		float[] screenWH = AppUtils.getScreenSize(getContext());
		int w = AppUtils.pxToDp(getContext(), screenWH[0]);
		int h = AppUtils.pxToDp(getContext(), screenWH[1]);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View upgView = inflater.inflate(R.layout.dialog_upg_tips, null);
		dialog.setContentView(upgView, new ViewGroup.LayoutParams(w - 20, h / 3 * 1));
		TextView msgTv = (TextView) dialog
				.findViewById(R.id.dialog_subtitle);
		msgTv.setText("哦噢！你当前还木有连接到网络菌哦，点击“我要上网”即可连接网络菌。");
		TextView versionTv = (TextView) dialog.findViewById(R.id.dialog_text);
		versionTv.setText("");
		dialogFirstButton = (Button) dialog.findViewById(R.id.dialog_first_button);
		dialogFirstButton.setText("我要上网");
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_second_button);
		// The cancel button only dismisses the dialog, while the first button starts the connect
		// flow in ConnectClickListener.
		cancelButton.setOnClickListener(new DialogDismissListener(this));

		dialogFirstButton.setOnClickListener(new ConnectClickListener(this));
		dialog.show();
	}

	// 组队
	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult rs) {
		int errNo = rs.getErrNum();

		switch (cmd) {
		case ROUTER_OPEN:
			// loadingDialog is set by ConnectClickListener before the request starts; an error
			// closes it too.
			loadingDialog.dismiss();
			// Only an error number of zero counts as success; the reply's data.param object
			// carries validTime, which is copied into the session's net time info.
			if (errNo == 0) {
				// 返回成功
				AppSession.getInstance().getRouterInfo().setNetEnable(NetInfo.NET_ENABLE_ON);
				JsonObject data = rs.getData();
				JsonObject param = data.get("param").getAsJsonObject();
				int validTime = param.get("validTime").getAsInt();
				AppSession.getInstance().getNetTimeInfo().setValidTime(validTime);
				param.get("netEnable").getAsInt();
				
				// 请求用户信息
				requestUserInfo();
				
				// Tells other components through MessageCenter that the router session was opened.
				MessageCenter.send(MessageConstants.MSG_0111_0206, null);
			}
			break;
		case ROUTER_CLOSE:
			// On a successful close the session's router state is set back to off.
			if (errNo == 0) {
				AppSession.getInstance().getRouterInfo().setNetEnable(NetInfo.NET_ENABLE_OFF);
				rs.getData().get("usedTime").getAsInt();
			}
			break;
		case QUERY_USER_TIME_SCORE_INFO:
			// The user-info reply started by requestUserInfo is handled here, and its saving also
			// closes the loading dialog.
			saveUserInfo(rs);
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * 获取本地的MAC地址
	 */
	public String getLocalMacAddress() {
		// Reads the MAC of the current Wi-Fi connection, which openPage compares with the router's
		// enabling device to decide whether this phone holds the session.
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	// 保存用户信息到本地信息库
	private void saveUserInfo(AbsResult rs) {
		int errNo = rs.getErrNum();
		// On success the data is mapped onto ResultGetUserInfo with Gson and saved, and only then
		// is the loading dialog closed.
		if (errNo == 0) {
			JsonObject data = rs.getData();
			Gson gson = new Gson();
			ResultGetUserInfo resultGetUiInfo = gson.fromJson(data,
					ResultGetUserInfo.class);

			// 保存信息
			resultGetUiInfo.saveToLocal();
			loadingDialog.dismiss();
		}
	}

	// 请求用户信息
	private void requestUserInfo() {
		UserInfo ui = AppSession.getInstance().getUserInfo();
		// Uses the session user's account and token with this page as callback, so the reply comes
		// back through onTaskFinished.
		new SurfInternetServ().getInfoByUiTask((ActivityMainHome) mContext,
				ui.getAccount(), ui.getTokenId(), this);
	}
}
