/*
 * Untitled dialog built in code: a vertical, centred layout with an icon above a message. The icon
 * spins from the moment the dialog starts and stops when the dialog stops, so the animation runs
 * only while the dialog is on screen.
 */
package com.norlatia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 等待网络结果时的转圈对话框：图标旋转，下面一行提示文字。
 */
public class LoadingDialog extends Dialog {
	private ImageView icon;
	private TextView message;
	private RotateAnimation rotate;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 20 dp in pixels, truncated: at density 2.0 this is 40 px around the layout and 20 px
		// above the message.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		icon = new ImageView(context);
		layout.addView(icon);
		message = new TextView(context);
		message.setPadding(0, padding / 2, 0, 0);
		layout.addView(message);
		setContentView(layout);
		// Rotates about the icon's own centre, one full turn per second, forever, at a constant
		// speed.
		rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
	}

	public void setImage(int resId) {
		icon.setImageResource(resId);
	}

	public void setIcon(int resId) {
		setImage(resId);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation is started again on every show, because onStop clears it.
		icon.startAnimation(rotate);
	}

	@Override
	protected void onStop() {
		icon.clearAnimation();
		super.onStop();
	}

	/**
	 * showLoading and hideLoading only wrap show and dismiss.
	 */
	public void showLoading() {
		show();
	}

	public void hideLoading() {
		dismiss();
	}

	/**
	 * The awaited data has arrived: the dialog goes away.
	 */
	public void refresh() {
		dismiss();
	}
}
