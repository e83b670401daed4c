/*
 * Radio button that shows one recharge package: it hides the standard radio circle, draws a
 * selector drawable on its right, takes its width from the screen size and carries the package
 * object for the caller. Checking or unchecking switches its text between two colour resources.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlatia.lightsdk.model.RechargePackageInfo;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.R;

public class RechargePackageItem extends RadioButton {

	public RechargePackageInfo getRechargePackageInfo() {
		return rechargePackageInfo;
	}

	public void setRechargePackageInfo(
			RechargePackageInfo rechargePackageInfo) {
		this.rechargePackageInfo = rechargePackageInfo;
	}

	private TextView label;
	private CheckBox checkBox;
	private View itemView;

	/**
	 * 套餐对象。
	 */
	private RechargePackageInfo rechargePackageInfo;

	/**
	 * 构造器。
	 * 
	 * @param context
	 *            上下文
	 */
	public RechargePackageItem(Context context) {
		super(context);
		initView();
	}

	/**
	 * 构造器。
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性集
	 */
	public RechargePackageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化View。
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		
		// A transparent ColorDrawable replaces the button drawable so no radio circle shows, while
		// the right-hand compound drawable, a selector, can reflect the checked state.
		this.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.recharge_rb_selector, 0);
		// The width is the first element of AppUtils.getScreenSize, cast to int.
		this.setWidth((int)AppUtils.getScreenSize(getContext())[0]);
		this.setTextColor(getContext().getResources().getColor(R.color.recharge_radio_color));
		// The size is read as whole pixels and set with COMPLEX_UNIT_PX, so it is not scaled again
		// as sp.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.recharge_pkg_name_txt_size));
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.recharge_pkg_padding);
		this.setPadding(0, padding, 0, padding);
	}

	@Override
	public void setChecked(boolean checked) {
		// super runs first so the checked state is stored before the text colour is swapped; the
		// colour set here replaces the one from initView.
		super.setChecked(checked);
		if (checked) {
			this.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));
		} else {
			this.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));
		}

	}

}
