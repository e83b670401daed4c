// Stand-in for the JPush push channel, for tests only: delivers a custom message to the app the way the JPush
// SDK does, as a broadcast with JPushInterface.ACTION_MESSAGE_RECEIVED, the app's package as category and
// package, and the message in the JPush extras. Under Robolectric the broadcast arrives once the main looper
// runs (shadowOf(getMainLooper()).idle()); the receiver's intent filter must list the action and the category.
//
// The message body the app reads (jpush/MsgContentList, MsgContentItem, SubData; MsgHandler.sendMessages):
//   {"items":[{"type":1,"subType":1,"msgId":7,"title":"...","content":"2024-05-01 10:00:00",
//              "subData":{"text":"...","url":"http://..."}}, ...]}
// type 1 (seal, also the default) and 2 (unseal) are stored as messages of the current account; a type 1 item
// with subType 1 or 5 also refreshes the message list. The list shows title, subData.text and content (the
// publish time); a tap opens subData.url when set, else the detail. type 3 items are function data: their
// subData fields (netEnable, devMac, loginExc, versionCode, warningLevel, text, url, validTime, data) are merged
// into one SubData that goes out on the bus as message 17892865 (netEnable changes the session's net state).
package standin;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.atomic.AtomicInteger;

public class JPushChannel {

	private static final AtomicInteger msgIds = new AtomicInteger(1000);

	/** Delivers message as a custom message with no extras. */
	public static void deliver(Context context, String message) {
		deliver(context, message, "{}");
	}

	/** Delivers message as a custom message; extrasJson is what JPush passes as EXTRA_EXTRA. */
	public static void deliver(Context context, String message, String extrasJson) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extrasJson);
		intent.putExtra(JPushInterface.EXTRA_TITLE, "");
		intent.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "");
		// Ids count up from 1001 within this process; JPush takes them from its server.
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(msgIds.incrementAndGet()));
		context.sendBroadcast(intent);
	}
}
