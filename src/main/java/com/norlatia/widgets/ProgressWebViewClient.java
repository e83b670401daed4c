/*
 * WebViewClient that shows whichever indicator WebViewWithProgress has when a page starts and
 * hides it when the page finishes. ProgressChromeClient moves the bar forward in between.
 */
package com.norlatia.widgets;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面开始加载时显示进度，加载完隐藏；设置了WebViewClient，链接就在本WebView内打开
 */
class ProgressWebViewClient extends WebViewClient {
	final WebViewWithProgress container;

	ProgressWebViewClient(WebViewWithProgress container) {
		this.container = container;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only the view of the current style exists; the other one is null.
		if (container.progressBar != null) {
			// Reset to 0 so that a new page does not start from the previous page's value, such as
			// 100.
			container.progressBar.setProgress(0);
			container.progressBar.setVisibility(View.VISIBLE);
		}
		if (container.circleProgress != null) {
			container.circleProgress.setVisibility(View.VISIBLE);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hidden here as well, covering a load whose last progress callback did not reach 100.
		if (container.progressBar != null) {
			container.progressBar.setVisibility(View.GONE);
		}
		if (container.circleProgress != null) {
			container.circleProgress.setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}
}
