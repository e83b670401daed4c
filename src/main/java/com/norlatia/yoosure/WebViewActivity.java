/*
 * Shows a web page in a WebView. The URL comes from the EXTRA_URL intent extra when that extra is
 * present and non-empty; otherwise a fixed default address loads. JavaScript is enabled, and
 * followed links load inside the same view through LoadingWebViewClient. The WebView is destroyed
 * together with the activity.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatia.lightsdk.MainActivity;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.sys.AbsActivity;

public class WebViewActivity extends AbsActivity {
	private static final String	TAG			= "WebViewActivity";
	private WebView	webView;
	
	public static final String EXTRA_URL = "url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		String urlDefualt = "http://m.toutiao.com";
		
		String urlPass = "";
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null) {
			
			if (bundle.containsKey(EXTRA_URL)) {
				urlPass = bundle.getString(EXTRA_URL);
				Ylog.i(TAG, "url:111111111" + urlDefualt);
				// Only a non-empty extra replaces the default; an empty string keeps it.
				if (urlPass.length() > 0) {
					urlDefualt = urlPass;
					Ylog.i(TAG, "url:2222222222222" + urlDefualt);
				}
			} 
			Ylog.i(TAG, "url:33333333333333" + urlDefualt);
		}
		Ylog.i(TAG, "url:" + urlDefualt);
		
		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(urlDefualt);
		webView.setWebViewClient(new LoadingWebViewClient());
		webView.setOnKeyListener(new WebViewKeyListener(this));
	}
	
	private final class LoadingWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 Ylog.i(TAG, "enter :" + keyCode);
		 return super.onKeyDown(keyCode, event);
    }
	
	private void gotoMain() {
		Intent it = new Intent(WebViewActivity.this,MainActivity.class);
		startActivity(it);
		WebViewActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the WebView's resources before the activity is torn down; the view must not be
		// used after this.
		webView.destroy();
		super.onDestroy();
	}
	
}
