/*
 * Shows the FAQ page in a WebView with JavaScript enabled. onCreate reads a "url" extra and starts
 * a SurfInternetServ FAQ query. On success the reply's src, joined to a fixed prefix, replaces
 * that extra and is loaded. Pause and resume reach the WebView through reflection, and a title-bar
 * image reloads the page.
 */
package com.norlatia.yoosure;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.widgets.WebViewWithProgress;
import com.norlatia.yoosure.sys.AbsActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityFQA extends AbsActivity implements AbsTaskCallback {
	private String url;
	private String pageTitle;
	private WebViewWithProgress webViewContainer;
	private WebView webView;
	private NormalTitle titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		
		new SurfInternetServ().queryFqaByUiTask(this, this);
		
		pageTitle = "常见问题";
		// This value is only a starting point; a successful QUERY_FQA reply overwrites it.
		url = getIntent().getStringExtra("url");
		webViewContainer = (WebViewWithProgress) findViewById(R.id.detail_webview);
		webView = webViewContainer.getWebView();
		
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		titleBar = (NormalTitle) findViewById(R.id.normalTitle1);
		titleBar.setTitle(pageTitle);
		// The right image is set to the refresh drawable and wired to reload, but it starts
		// hidden.
		titleBar.setRightImgVisibility(View.GONE);
		titleBar.setRightImg(R.drawable.reflash);
		titleBar.setRightImgClickListener(new ReloadClickListener());
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		switch (cmd) {
		case QUERY_FQA:
			// A nonzero error number shows the server's message in an error dialog and leaves the
			// page unloaded.
			if (result.getErrNum() != 0) {
				AppUtils.showErrorDialog(this, null, result.getErrMsg(), R.drawable.icon_failed);
				break;
			}
			url = result.getData().get("src").getAsString();
			url = "portal.vendor.example/app" + url;
			if (url.startsWith("http")) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl("http://" + url);
			}
			break;

		default:
			break;
		}
		return false;
	}

    private class ReloadClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			webView.reload();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The WebView's onPause is looked up by name and invoked reflectively; any exception
			// is printed and swallowed so the activity's pause carries on.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView, (Object[])null);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView, (Object[])null);
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
}
