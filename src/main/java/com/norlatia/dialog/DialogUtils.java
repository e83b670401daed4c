/*
 * Static helpers that build the app's common dialogs on top of NormalDialog and WaitDialog. Each
 * kind of dialog uses its own fixed tag, so showing a second dialog of the same kind closes the
 * first, and other code closes a dialog later by its tag. Every show method first checks that the
 * Activity is not finishing and shows nothing if it is. Tips close themselves after TIP_SHOW_TIME
 * and the wait dialog after WAIT_TIMEOUT at the latest. The image dialog closes by its button, and
 * the upgrade dialog cannot be cancelled.
 */
package com.norlatia.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.support.UpgradeDownloadClickListener;
import com.norlatia.yoosure.R;

/**
 * 常用对话框
 */
public class DialogUtils {
	private static final String TAG = "DialogUtils";

	private static final String DLG_BLOCK_WAIT = "DLG_BLOCK_WAIT";
	private static final String DLG_TIP = "DLG_TIP";
	private static final String DLG_IMAGE_MSG = "DLG_IMAGE_MSG";
	/** UpgradeDownloadTask closes it by this tag once the install starts. */
	private static final String DLG_FORCED_UPG = "DLG_showForcedUpg";

	/** 提示显示的时长 */
	private static final long TIP_SHOW_TIME = 2000;
	/** 等待框最长等待时间 */
	private static final long WAIT_TIMEOUT = 60000;

	/**
	 * The context is cast to Activity, so every caller must pass an Activity; any other Context
	 * throws ClassCastException here.
	 */
	private static boolean isFinishing(Context context) {
		if (((Activity) context).isFinishing()) {
			Ylog.e(TAG, "parent window is finishing");
			return true;
		}
		return false;
	}

	/**
	 * 阻塞等待，由dismissWaitDialog（或NormalDialog.dismissDialog("DLG_BLOCK_WAIT")）关闭
	 */
	public static void showWaitDialog(Context context) {
		if (isFinishing(context)) {
			return;
		}
		// WaitDialog cannot be cancelled by the user and starts its own 60 s timer; because the
		// tag is shared, a second call closes the previous wait dialog first.
		new WaitDialog(context, DLG_BLOCK_WAIT).showWait(WAIT_TIMEOUT);
	}

	public static void dismissWaitDialog() {
		NormalDialog.dismissDialog(DLG_BLOCK_WAIT);
	}

	/**
	 * 显示一会儿自动消失的提示
	 */
	public static void showTip(Context context, String msg) {
		if (isFinishing(context)) {
			return;
		}
		// The view must be set before setMessage, because setting it is what finds the message
		// view that the text goes into.
		NormalDialog dialog = new NormalDialog(context, DLG_TIP);
		dialog.setDialogView(NormalDialog.ENUM_DIALOG_VIEW.NO_BUTTON_VIEW);
		dialog.setMessage(msg);
		// Shows the tip at once and schedules its dismissal 2000 ms later; a newer tip within that
		// time replaces this one through the shared DLG_TIP tag.
		dialog.show(TIP_SHOW_TIME);
	}

	/**
	 * 带图标的提示，按钮关闭
	 */
	public static void showImageDialog(Context context, String title, String msg, int iconId,
			String buttonText) {
		if (isFinishing(context)) {
			return;
		}
		NormalDialog dialog = new NormalDialog(context, DLG_IMAGE_MSG);
		dialog.setDialogView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		dialog.setIcon(iconId);
		dialog.setTitleText(title);
		dialog.setMessage(msg);
		dialog.setButtonText(buttonText);
		// The button only closes this dialog; nothing else runs on click.
		dialog.setButtonClickListener(new DialogCloseListener(dialog));
		dialog.show();
	}

	public static void showErrorDialog(Context context, String title, String message, int iconId) {
		AppUtils.showErrorDialog(context, title, message, iconId);
	}

	/**
	 * 强制升级：只能升级，不能取消
	 */
	public static void showUpgradeDialog(Context context, AppVersionInfo appVersionInfo) {
		if (isFinishing(context)) {
			return;
		}
		NormalDialog dialog = new NormalDialog(context, DLG_FORCED_UPG);
		// Neither the back key nor a touch outside closes it, so the upgrade button is the only
		// control left.
		dialog.setCancelable(false);
		float[] floats = AppUtils.getScreenSize(context);
		int wid = AppUtils.pxToDp(context, floats[0]) - 20;
		// The height is divided before it is multiplied: if pxToDp gives 640 for the height, 640 /
		// 3 = 213 and 213 * 2 = 426. The width is the screen width less 20.
		int height = AppUtils.pxToDp(context, floats[1]) / 3 * 2;
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_upg_tips, null),
				new ViewGroup.LayoutParams(wid, height));
		String msgKey = context.getResources().getString(R.string.discovery_new_version);
		((TextView) dialog.findViewById(R.id.dialog_subtitle)).setText(String.format(msgKey,
				appVersionInfo.getVersionNumber()));
		((TextView) dialog.findViewById(R.id.dialog_text)).setText(appVersionInfo.getVersionDesc());
		Button upgrade = (Button) dialog.findViewById(R.id.dialog_first_button);
		upgrade.setText(R.string.upg_soon);
		// it closes only the optional DLG_UPG_MSG dialog: this one stays until the install starts
		upgrade.setOnClickListener(new UpgradeDownloadClickListener(context, appVersionInfo));
		// With the second button gone, the user has no way to decline the upgrade.
		dialog.findViewById(R.id.dialog_second_button).setVisibility(View.GONE);
		dialog.show();
	}
}
