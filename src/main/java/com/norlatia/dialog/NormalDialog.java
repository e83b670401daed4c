/*
 * Dialog with a registry that keeps at most one live instance per tag in a static map. Creating a
 * dialog registers it and dismisses any earlier dialog with the same tag. Dismissing it, by
 * instance or through the static tag methods, removes the map entry only if the entry still points
 * at that dialog. Its content is either a layout set by the caller or one of the two built-in
 * views, whose title, icon, text and button are then filled through the setters. An optional timer
 * held in NormalDialogOwner closes it after a delay.
 */
package com.norlatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 通用对话框。每个tag同时只有一个对话框：同tag新建时旧的关闭，静态方法按tag关闭。
 * The view is either a layout the caller sets, or one of ENUM_DIALOG_VIEW (title, icon, text and
 * the buttons of that view).
 */
public class NormalDialog extends Dialog {

	public enum ENUM_DIALOG_VIEW {
		/** dialog_view_0bt: 标题、图标、文字，无按钮 */
		NO_BUTTON_VIEW,
		/** dialog_view_1bt: 标题、图标、文字、一个按钮 */
		ONE_BUTTON_VIEW
	}

	/**
	 * 持有对话框和它的定时器，到时由NormalDialogDismissTask关闭对话框
	 */
	static class NormalDialogOwner {
		final NormalDialog dialog;
		private Timer timer;

		NormalDialogOwner(NormalDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Cancels any timer already running, so calling show(delay) twice leaves only the latest
		 * delay in force. A fresh Timer is made because a cancelled Timer cannot schedule again.
		 */
		synchronized void dismissAfter(long delay) {
			cancel();
			timer = new Timer();
			timer.schedule(new NormalDialogDismissTask(this), delay);
		}

		/**
		 * Synchronized together with dismissAfter, so a cancel and a reschedule made from
		 * different threads do not interleave on the timer field.
		 */
		synchronized void cancel() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * Maps each tag to the live dialog for that tag. Every access locks on the map itself, since
	 * the tag methods may run off the UI thread.
	 */
	private static final Map<String, NormalDialog> dialogs = new HashMap<String, NormalDialog>();

	private final String tag;
	private final NormalDialogOwner owner = new NormalDialogOwner(this);
	private TextView titleView;
	private ImageView iconView;
	private TextView messageView;
	private Button button;

	public NormalDialog(Context context, String tag) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.tag = tag;
		NormalDialog old;
		// The old dialog's dismiss finds the map now holding this dialog and leaves the entry
		// alone. Example: tip A is shown under DLG_TIP, then tip B; put returns A, A is dismissed,
		// and the map keeps B.
		synchronized (dialogs) {
			old = dialogs.put(tag, this);
		}
		if (old != null) {
			old.dismiss();
		}
	}

	/**
	 * 关闭tag对应的对话框。May be called off the UI thread: Dialog.dismiss posts itself.
	 */
	public static void dismissDialog(String tag) {
		NormalDialog dialog;
		synchronized (dialogs) {
			// The entry is removed before dismissing, so the check inside dismiss finds no entry
			// for this dialog and changes nothing. An unknown tag does nothing.
			dialog = dialogs.remove(tag);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * dismissByTag, hideDialog, removeDialog and releaseTag all do exactly what dismissDialog
	 * does.
	 */
	public static void dismissByTag(String tag) {
		dismissDialog(tag);
	}

	public static void hideDialog(String tag) {
		dismissDialog(tag);
	}

	public static void removeDialog(String tag) {
		dismissDialog(tag);
	}

	public static void releaseTag(String tag) {
		dismissDialog(tag);
	}

	@Override
	public void dismiss() {
		owner.cancel();
		synchronized (dialogs) {
			// The identity check stops a dialog that has already been replaced from removing its
			// successor's entry.
			if (dialogs.get(tag) == this) {
				dialogs.remove(tag);
			}
		}
		super.dismiss();
	}

	/**
	 * 显示，delay毫秒后自动关闭
	 */
	public void show(long delay) {
		show();
		// The timer starts after show, so the delay counts from when the dialog is on screen;
		// dismiss cancels the timer if the dialog closes first.
		owner.dismissAfter(delay);
	}

	/**
	 * Must run before setIcon, setTitleText, setTitle, setMessage, setButtonText and the listener
	 * setters, which write to the views found here. Calling it again replaces the content and
	 * finds the views again.
	 */
	public void setDialogView(ENUM_DIALOG_VIEW view) {
		// Only ONE_BUTTON_VIEW picks dialog_view_1bt; NO_BUTTON_VIEW gets dialog_view_0bt.
		int layout = view == ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW ? R.layout.dialog_view_1bt
				: R.layout.dialog_view_0bt;
		// sized like the app's other dialogs: the screen width less 20, else the text is cut off
		int width = AppUtils.pxToDp(getContext(), AppUtils.getScreenSize(getContext())[0]) - 20;
		setContentView(LayoutInflater.from(getContext()).inflate(layout, null),
				new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView = (TextView) findViewById(R.id.dialog_title);
		iconView = (ImageView) findViewById(R.id.dlg_contenticon);
		messageView = (TextView) findViewById(R.id.dialog_text);
		button = (Button) findViewById(R.id.dialog_first_button);
	}

	/**
	 * setViewType and setViewMode are the same as setDialogView.
	 */
	public void setViewType(ENUM_DIALOG_VIEW view) {
		setDialogView(view);
	}

	public void setViewMode(ENUM_DIALOG_VIEW view) {
		setDialogView(view);
	}

	/**
	 * setIconRes and setDialogIcon forward here.
	 */
	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setIconRes(int resId) {
		setIcon(resId);
	}

	public void setDialogIcon(int resId) {
		setIcon(resId);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * The title of the dialog view, not the window title (the window has none).
	 */
	@Override
	public void setTitle(int titleId) {
		setTitleText(getContext().getString(titleId));
	}

	/**
	 * setMessageText and setContent forward here.
	 */
	public void setMessage(String text) {
		messageView.setText(text);
	}

	public void setMessageText(String text) {
		setMessage(text);
	}

	public void setContent(String text) {
		setMessage(text);
	}

	/**
	 * setConfirmText forwards here.
	 */
	public void setButtonText(String text) {
		button.setText(text);
	}

	public void setConfirmText(String text) {
		setButtonText(text);
	}

	/**
	 * setButtonListener, setConfirmListener, setConfirmClickListener and setOnConfirmListener all
	 * forward here; the listener goes on dialog_first_button.
	 */
	public void setButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void setButtonListener(View.OnClickListener listener) {
		setButtonClickListener(listener);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		setButtonClickListener(listener);
	}

	public void setConfirmClickListener(View.OnClickListener listener) {
		setButtonClickListener(listener);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		setButtonClickListener(listener);
	}

	/**
	 * For a dialog showing dialog_wait: the picture turning in its progressBarWait.
	 */
	public void setWaitIcon(int resId) {
		ProgressBar bar = (ProgressBar) findViewById(R.id.progressBarWait);
		bar.setIndeterminateDrawable(getContext().getResources().getDrawable(resId));
	}
}
