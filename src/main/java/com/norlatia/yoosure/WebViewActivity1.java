/*
 * Shows a page named by the url and name intent extras in a WebViewWithProgress. The name becomes
 * the title, and a refresh icon reloads the page. The WebView gets zoom, a wide viewport, DOM
 * storage and geolocation, with the geolocation database in a private app folder. Its onPause and
 * onResume are called by reflection alongside the activity's own. For one fixed page name, the
 * title bar hides in landscape and shows in portrait.
 */
package com.norlatia.yoosure;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norlatia.widgets.NormalTitle;
import com.norlatia.widgets.WebViewWithProgress;
import com.norlatia.yoosure.sys.AbsActivity;

import java.lang.reflect.InvocationTargetException;

public class WebViewActivity1 extends AbsActivity {
	private WebViewWithProgress progressWebView;
	private WebView	webView;
	private String	url;
	private String  pageName;
	private NormalTitle titleBar;
	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_webview);
	
		// Both extras are required: url is used with startsWith below, and pageName is used with
		// equals when the configuration changes.
		url = getIntent().getStringExtra("url");
		pageName = getIntent().getStringExtra("name");
		
		progressWebView = (WebViewWithProgress) findViewById(R.id.detail_webview);
		
		webView = progressWebView.getWebView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);

		// enable navigator.geolocation 
		webSettings.setGeolocationEnabled(true);
		// getDir creates the folder if it is absent, private to this app.
		webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());

		// enable Web Storage: localStorage, sessionStorage
		webSettings.setDomStorageEnabled(true);
		
        webView.requestFocus();
        
        titleBar = (NormalTitle)findViewById(R.id.normalTitle1);
        titleBar.setTitle(pageName);
        titleBar.setRightImgVisibility(View.VISIBLE);
        titleBar.setRightImg(R.drawable.reflash);
        
        titleBar.setRightImgClickListener(new ReloadClickListener());
        
        
        if(url.startsWith("http")){
        	webView.loadUrl(url);
        }else{
        	webView.loadUrl("http://"+url);
        }
	}
	
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        // Acts only when the page name equals this fixed string; every other page keeps its title
        // bar in all orientations.
        if(pageName.equals("优酷")){
             if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                     titleBar.setVisibility(View.VISIBLE);
             }else{
                     titleBar.setVisibility(View.GONE);
             }
        }
    }
    
    
    @Override  
    protected void onPause(){  
            super.onPause();
            try{            	
            	// Reflection looks up a public onPause on the WebView's runtime class. Any failure
            	// is only printed, so the activity still pauses.
            	webView.getClass()
                        .getMethod("onPause")
                        .invoke(webView, (Object[]) null);
            }catch(Exception e){   
                    e.printStackTrace();   
            }   
    }

    @Override  
    protected void onResume(){  
            super.onResume();
            try{
                    // Only the three checked reflection exceptions are caught; any other exception
                    // still propagates.
                    webView.getClass()
                            .getMethod("onResume")
                            .invoke(webView, (Object[]) null);
            } catch(IllegalAccessException e){   
                    e.printStackTrace();   
            } catch(InvocationTargetException e){   
                    e.printStackTrace();   
            } catch(NoSuchMethodException e){   
                    e.printStackTrace();   
            }   
    }
    
    /**
     * Reloads the current page in the same WebView when the title's right icon is tapped.
     */
    private class	ReloadClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			webView.reload();
		}
    	
    }
}
