/*
 * Stacks a progress indicator over a WebView inside a RelativeLayout and registers progress web
 * clients on it, each built with this container. Style and bar height are read from XML before
 * initViews runs, so the one-argument constructor always builds the horizontal bar at the default
 * height.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norlatia.yoosure.R;

public class WebViewWithProgress extends RelativeLayout{
    
    private Context context;
    WebView webView = null;
    ProgressBar progressBar = null;
    RelativeLayout circleProgress = null;
    
    public enum ProgressStyle{Horizontal,Circle};
    /**
     * Stored as an ordinal: 0 builds the horizontal bar, any other value the circle layout.
     */
    int progressStyle = ProgressStyle.Horizontal.ordinal();//默认进度条为水平进度条的样式
    
    public static int DEFAULT_BAR_HEIGHT = 8;//默认进度条的高度
    /**
     * Pixel height of the horizontal bar; the default 8 is also taken as pixels.
     */
    private int barHeight = DEFAULT_BAR_HEIGHT;
    
    public WebViewWithProgress(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewWithProgress);
        
        progressStyle = a.getInt(R.styleable.WebViewWithProgress_progressStyle, ProgressStyle.Horizontal.ordinal());
        barHeight = a.getDimensionPixelSize(R.styleable.WebViewWithProgress_barHeight, DEFAULT_BAR_HEIGHT);
        
        a.recycle();//释放TypedArray
        
        initViews();
    }
    
    /**
     * 初始化进度条和webView
     */
    private void initViews() {
        
        webView = new WebView(context);
        // Added first, so the progress view added next is drawn above it.
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        if (progressStyle == ProgressStyle.Horizontal.ordinal()) {
            //水平进度条
            progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
            progressBar.setMax(100);//最大值
            progressBar.setProgress(0);//设置初始进度条进度为0
            addView(progressBar, LayoutParams.MATCH_PARENT, barHeight);
        }else {
            //圆形进度条
            circleProgress = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_circle, null);
            addView(circleProgress, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        
        webView.setWebViewClient(new ProgressWebViewClient(this));//新建ProgressWebViewClient的实例并注册为webView的WebViewClient
        webView.setWebChromeClient(new ProgressChromeClient(this));//新建ProgressChromeClient的实例并注册为webView的WebChromeClient
        //进度条无需注册事件监听，因为只是用作展示
    }
    
    public WebView getWebView(){
        return webView;
    }
    
}
