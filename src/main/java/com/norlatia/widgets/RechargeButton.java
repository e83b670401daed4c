/*
 * Two-line button for picking a recharge package: it inflates a layout and keeps its upper text,
 * lower text and top container so the setters can restyle them.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatia.yoosure.R;

/**
 * 充值界面套餐选择按钮使用的自定义类
 * 
 * 
 */
public class RechargeButton extends LinearLayout {
	TextView upText;
	TextView downText;
	LinearLayout topLayout;

	public RechargeButton(Context context) {
		this(context, null);
	}

	public RechargeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.recharge_button, this);
		upText = (TextView) findViewById(R.id.textView1);
		downText = (TextView) findViewById(R.id.textView2);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
	}

	/**
	 * colorId is a color resource id, resolved through the resources and applied to both lines
	 * alike.
	 */
	public void setTxtsColor(int colorId) {
		upText.setTextColor(this.getResources().getColor(colorId));
		downText.setTextColor(this.getResources().getColor(colorId));
	}

	public void setBackGround(int drawableId) {
		topLayout
				.setBackgroundResource(R.drawable.recharge_dischecked);
	}

	/**
	 * 设置只显示一行
	 * 
	 * @param isSingleLine
	 *            true 只显示一行 false还是两行
	 */
	public void setIsSingleLine(boolean isSingleLine) {
		// Only true has an effect: the upper text is set to 36 sp and the lower line is hidden
		// with GONE so it takes no space; passing false changes nothing.
		if (isSingleLine) {// 如果使用单行显示，则上行文字字号增大，隐藏下行文字
			upText.setTextSize(36);

			int visibi = isSingleLine ? View.GONE : View.VISIBLE;
			downText.setVisibility(visibi);
		}
	}

	public void setUpText(String text) {
		upText.setText(text);
	}

	public void setUpText(int resId) {
		upText.setText(resId);
	}

	public void setDownText(String text) {
		downText.setText(text);
	}

	public void setDownText(int resId) {
		downText.setText(resId);
	}
}
