/*
 * Title bar that inflates a layout with a centre text and a left and right image, gives the left
 * image a default click handler, and then optionally applies XML attributes for both image sources
 * and the title text. Setters let callers change the text, images, visibility and click handlers
 * afterwards.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatia.yoosure.R;

public class NormalTitle extends RelativeLayout {

	private TextView title;
	private ImageView leftImg, rightImg;

	/**
	 * Unlike the one-argument constructor, this one reads attributes; initView must run first
	 * because initAttrs writes into the views it looks up.
	 */
	public NormalTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttrs(context, attrs);
	}

	public NormalTitle(Context context) {
		super(context);
		initView(context);

	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.normal_title, NormalTitle.this);
		title = (TextView) findViewById(R.id.txt_title);
		leftImg = (ImageView) findViewById(R.id.imgLeft);
		rightImg = (ImageView) findViewById(R.id.imgright);
		// 默认的左侧按钮点击监听
		leftImg.setOnClickListener(new LeftClickListener(this));
	}

	/**
	 * Each image attribute is applied only when it resolves to a resource id above 0, otherwise
	 * the layout's own image stays; the title uses a string reference if present, else the literal
	 * string.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.MyTitle);
		int resourceId = arr.getResourceId(R.styleable.MyTitle_leftSrc, 0);
		if (resourceId > 0) {
			leftImg.setImageResource(resourceId);
		}
		resourceId = arr.getResourceId(R.styleable.MyTitle_rightSrc, 0);
		if (resourceId > 0) {
			rightImg.setImageResource(resourceId);
		}
		resourceId = arr.getResourceId(R.styleable.MyTitle_title_txt, 0);
		if (resourceId > 0) {
			title.setText(arr.getResources().getText(resourceId));
		} else {
			title.setText(arr.getString(R.styleable.MyTitle_title_txt));
		}
		arr.recycle();
	}

	public void setTitle(String text) {
		title.setText(text);
		;
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	public void setLeftImg(int imgId) {
		leftImg.setImageResource(imgId);
	}

	public void setRightImg(int imgId) {
		rightImg.setImageResource(imgId);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setLeftImgVisibility(int visibility) {
		leftImg.setVisibility(visibility);
	}

	public void setRightImgVisibility(int visibility) {
		rightImg.setVisibility(visibility);
	}

	public void setRightImgClickListener(View.OnClickListener listener) {
		rightImg.setOnClickListener(listener);
	}

	/**
	 * 此处设置左侧监听会覆盖默认的左侧监听；
	 * 
	 * @param listener
	 */
	public void setLeftClickLis(View.OnClickListener listener) {
		leftImg.setOnClickListener(listener);
	}

}
