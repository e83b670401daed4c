/*
 * Feeds JSON push payloads through JPushChannel.deliver and checks where each item ends up:
 * messages stored per account in MessageDao, function data sent to a MessageCenter listener and
 * into the session's net state, and the rows of ActivityMessageLists. msg builds one item; push
 * wraps the items in an items array and idles the main looper so handlers run before the asserts.
 * @Before clears the MsgHandler and MessageDbHelper singletons so each test's own context is used.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.jpush.MsgContentItem;
import com.norlatia.jpush.MsgHandler;
import com.norlatia.jpush.SubData;
import com.norlatia.message.MessageDao;
import com.norlatia.message.MessageDbHelper;
import com.norlatia.yoosure.sys.AppSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.JPushChannel;

/** Pushed messages, the message list and the message detail. */
public class MessageTest extends PortalTestCase {
	/**
	 * These strings go into each item's content field, which the list shows as the publish time.
	 */
	private static final String T1 = "2024-05-01 10:00:00";
	private static final String T2 = "2024-05-02 11:30:00";

	@Before
	public void newProcess() throws Exception {
		// the app's singletons keep the first context they get; a new process starts without them
		for (Class<?> c : new Class<?>[] { MsgHandler.class, MessageDbHelper.class }) {
			// Field.set with a null target clears the static instance on each class.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void pushedMessagesAreStoredForTheAccountAndFunctionDataGoesOut() {
		ActivityMainHome main = logIn();
		List<SubData> sent = new ArrayList<SubData>();
		// The lambda records each SubData it receives and always returns false, since add(...) &&
		// false can only be false.
		MessageCenter.addListener(17892865, (id, o) -> sent.add((SubData) o) && false);
		// Items of type 1 and 2 are stored. The two type-3 items are expected to reach the
		// listener as one SubData, with netEnable taken from the first, text and data from the
		// second, and subtypes 4 then 6.
		push(main, msg(1, 1, "停网通知", T1, "{\"text\":\"已停网\",\"data\":{\"k\":1}}"),
				msg(2, 2, "恢复上网", T2, "{\"text\":\"已恢复\"}"),
				msg(3, 4, "", "", "{\"netEnable\":1,\"devMac\":\"aa:bb\"}"),
				msg(3, 6, "", "", "{\"text\":\"x\",\"data\":{\"k\":2}}"));

		String account = AppSession.getInstance().getUserInfo().getAccount();
		MessageDao dao = new MessageDao(main);
		// Messages are read back by type and account; the content holds the time string, and a
		// different account gets none.
		List<MsgContentItem> seal = dao.getMessages(1, account);
		assertEquals(1, seal.size());
		assertEquals("停网通知", seal.get(0).getTitle());
		assertEquals(T1, seal.get(0).getContent());
		assertEquals("已停网", seal.get(0).getSubData().getText());
		assertEquals(MsgContentItem.TYPE_UNSEAL, dao.getMessages(2, account).get(0).getType());
		assertEquals(0, dao.getMessages(1, "13900000000").size());

		assertEquals(1, sent.size());
		SubData fn = sent.get(0);
		assertEquals(1, fn.getNetEnable());
		assertEquals("x", fn.getText());
		assertEquals(2, fn.getData().get("k").getAsInt());
		assertEquals(Arrays.asList(4, 6), fn.getFunctionSubTypes());
		// The netEnable of 1 from the function data also lands in the session.
		assertEquals(1, AppSession.getInstance().getNetState().getNetEnable());
	}

	@Test
	public void functionDataLeavesSessionAloneUnderAWarning() {
		ActivityMainHome main = logIn();
		// With warningLevel present, netEnable 1 is expected to leave the session at 0.
		push(main, msg(3, 1, "", "", "{\"netEnable\":1,\"warningLevel\":2,\"devMac\":\"aa:bb\"}"));
		assertEquals(0, AppSession.getInstance().getNetState().getNetEnable());
		// an unchanged netEnable lets devMac through
		push(main, msg(3, 1, "", "", "{\"netEnable\":0,\"devMac\":\"cc:dd\"}"));
		assertEquals("cc:dd", AppSession.getInstance().getNetState().getDevMacOnNet());
	}

	@Test
	public void messageListEditsSelectsAllDeletesAndOpensAPageMarkingItRead() {
		ActivityMainHome main = logIn();
		push(main, msg(1, 1, "第一条", T1, "{\"text\":\"一\",\"url\":\"http://127.0.0.1/1\"}"),
				msg(1, 1, "第二条", T2, "{\"text\":\"二\"}"),
				msg(1, 5, "提醒", T2, "{\"text\":\"三\"}"));
		ActivityMessageLists list = openList(main);
		ListView lv = (ListView) list.findViewById(R.id.list);
		assertEquals(3, lv.getChildCount());
		// subType 5 first, then subType 1 newest first
		assertRow(lv, 0, "提醒", "三", T2);
		assertRow(lv, 2, "第一条", "一", T1);
		// Stored messages start unread, so the new-message marker shows.
		assertEquals(View.VISIBLE, lv.getChildAt(2).findViewById(R.id.newMessage).getVisibility());

		click(list, R.id.selectTitleRight);
		assertEquals("取消", text(list.getWindow().getDecorView(), R.id.selectTitleRight));
		assertEquals(View.VISIBLE, list.findViewById(R.id.relative).getVisibility());
		// The cancle button selects every row here, so the delete count reads 3.
		click(list, R.id.cancle);
		idle();
		assertEquals("删除(3)", text(list.getWindow().getDecorView(), R.id.delete));
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.check).getVisibility());
		// Clicking a row in edit mode toggles its selection, which takes the count from 3 to 2.
		lv.getChildAt(2).performClick();
		assertEquals("删除(2)", text(list.getWindow().getDecorView(), R.id.delete));
		click(list, R.id.delete);
		idle();
		// Deleting removes two rows from both the list and the DAO, and the list leaves edit mode.
		assertEquals(1, lv.getChildCount());
		assertEquals(1, new MessageDao(main).getMessages(1, AppSession.getInstance().getUserInfo().getAccount()).size());
		assertEquals("编辑", text(list.getWindow().getDecorView(), R.id.selectTitleRight));

		// The remaining row has a url, so it opens WebViewActivity1 and, once the looper idles,
		// hides its unread marker.
		lv.getChildAt(0).performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(WebViewActivity1.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/1", page.getStringExtra("url"));
		assertEquals("第一条", page.getStringExtra("name"));
		idle();
		assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(R.id.newMessage).getVisibility());
	}

	@Test
	public void messageWithoutPageOpensItsDetail() {
		ActivityMainHome main = logIn();
		// An empty url is expected to send the click to the detail screen instead of a web page.
		push(main, msg(2, 1, "恢复上网", T2, "{\"text\":\"网络已恢复\",\"url\":\"\"}"));
		ActivityMessageLists list = openList(main);
		((ListView) list.findViewById(R.id.list)).getChildAt(0).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityMessageDetail.class.getName(), detail.getComponent().getClassName());
		View shown = Robolectric.buildActivity(ActivityMessageDetail.class, detail).setup().get()
				.getWindow().getDecorView();
		assertEquals("消息详情", text(shown, R.id.txt_title));
		assertEquals("恢复上网", text(shown, R.id.detail_title));
		assertEquals("网络已恢复", text(shown, R.id.detail_text));
		assertEquals(T2, text(shown, R.id.detail_time));
	}

	@Test
	public void openListReloadsOnlyOnASealAlert() {
		ActivityMainHome main = logIn();
		ActivityMessageLists list = openList(main);
		ListView lv = (ListView) list.findViewById(R.id.list);
		assertEquals(View.VISIBLE, list.findViewById(R.id.none_message_tip).getVisibility());
		push(main, msg(2, 1, "恢复上网", T1, "{\"text\":\"一\"}"), msg(1, 2, "其他", T1, "{\"text\":\"二\"}"));
		// While the list is open, items that are not seal alerts do not reload it, so the adapter
		// stays empty.
		assertEquals(0, lv.getAdapter().getCount());
		push(main, msg(1, 5, "提醒", T2, "{\"text\":\"三\"}"));
		// The seal alert reloads the list with two rows; the type 1, subType 2 item is not among
		// them.
		assertEquals(2, lv.getChildCount());
		assertRow(lv, 0, "提醒", "三", T2);
		assertRow(lv, 1, "恢复上网", "一", T1);
		assertEquals(View.GONE, list.findViewById(R.id.none_message_tip).getVisibility());
	}

	/**
	 * msgId is 7 for every item. The title and time are inserted unescaped, so they must not
	 * contain quotes.
	 */
	private static String msg(int type, int subType, String title, String time, String subData) {
		return "{\"type\":" + type + ",\"subType\":" + subType + ",\"msgId\":7,\"title\":\"" + title
				+ "\",\"content\":\"" + time + "\",\"subData\":" + subData + "}";
	}

	private static void push(Context context, String... items) {
		JPushChannel.deliver(context, "{\"items\":[" + String.join(",", items) + "]}");
		// Idling runs any work the delivery posted to the main looper before the caller asserts.
		idle();
	}

	/** Opens the list from the main screen's title message icon. */
	private static ActivityMessageLists openList(ActivityMainHome main) {
		click(main, R.id.titleRight);
		Intent intent = waitForStart(main, ActivityMessageLists.class);
		// The list is built from the captured intent, and idling lets its loading finish before
		// rows are read.
		ActivityMessageLists list = Robolectric.buildActivity(ActivityMessageLists.class, intent).setup().get();
		idle();
		return list;
	}

	private static void assertRow(ListView lv, int i, String title, String text, String time) {
		// Each row shows the title in txtName, the subData text in messageTxt and the content in
		// pubTime.
		View row = lv.getChildAt(i);
		assertEquals(title, text(row, R.id.txtName));
		assertEquals(text, text(row, R.id.messageTxt));
		assertEquals(time, text(row, R.id.pubTime));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
