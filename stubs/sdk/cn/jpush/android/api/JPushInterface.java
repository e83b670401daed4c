// Stand-in for the JPush Android SDK's JPushInterface (the SDK itself is not served by any registry this
// build can use). Holds only what the app calls, and the broadcast action and extras with which JPush hands
// a custom message to the app's receiver. No connection to a push server: tests deliver a message through
// that broadcast themselves.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPush";

	/** Broadcast action of a custom (in-app) message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** The custom message body. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** Extra fields of the message, a JSON string. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only logs, where the SDK starts its push service.
	 */
	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	public static void onResume(Context context) {
		if (debugMode) {
			Log.d(TAG, "onResume " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (debugMode) {
			Log.d(TAG, "onPause " + context.getClass().getName());
		}
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	/**
	 * The result comes back on a worker thread, as from the SDK.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "alias " + alias + " tags " + tags);
		}
		if (callback != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Always 0, success; the SDK can also answer error codes.
					callback.gotResult(0, alias, tags);
				}
			}, "jpush-alias").start();
		}
	}
}
