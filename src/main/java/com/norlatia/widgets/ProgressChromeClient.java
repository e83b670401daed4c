/*
 * WebChromeClient that passes the page-loading progress on to the indicators of
 * WebViewWithProgress.
 */
package com.norlatia.widgets;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把加载进度（0-100）显示到水平进度条，到100时隐藏进度
 */
class ProgressChromeClient extends WebChromeClient {
	final WebViewWithProgress container;

	ProgressChromeClient(WebViewWithProgress container) {
		this.container = container;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only the view of the current style exists; the other one is null.
		if (container.progressBar != null) {
			// The bar follows each progress value and is hidden once it reaches 100.
			container.progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				container.progressBar.setVisibility(View.GONE);
			}
		}
		// The circle shows no value, so it is only hidden when loading reaches 100.
		if (container.circleProgress != null && newProgress == 100) {
			container.circleProgress.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
