/*
 * Drives the recharge screens through real activities after a full login, then checks what they
 * show against the trade list that PortalServer keeps for the paying account.
 * BCPay.setResultForTests decides how each payment ends: with null a failure dialog follows and
 * the trade stays unpaid, while success or cancel is set inside a test and cleared after it. The
 * helpers build on each other: rechargeTab waits for the packages, order places one unpaid trade
 * and returns its number, and records opens the records list once it has its rows. The server
 * lists trades oldest first, while the records screen lists them newest first.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.JsonObject;
import com.norlatia.dialog.WaitDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Recharge: packages, order and pay, the result, the records and their detail. */
public class RechargeTest extends PortalTestCase {

	/**
	 * Clears the payment result a test may have set through the static setter, so that the next
	 * test again starts with the unpaid outcome its orders expect.
	 */
	@After
	public void unpaid() {
		BCPay.setResultForTests(null);
	}

	/** Logs in and opens the recharge tab once the packages are in. */
	private ActivityMainHome rechargeTab() {
		ActivityMainHome main = logIn();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.chooseTimeArea);
		// The three package buttons are added only when the packages arrive from the server, so
		// switching tabs any earlier would leave getChildAt with nothing to click.
		waitFor(() -> group.getChildCount() == 3);
		click(main, R.id.rb_page_recharge);
		return main;
	}

	/**
	 * The two overloads read a TextView's text from a whole screen or from one list row.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Orders package pkg as the page stands, unpaid, closes the failure dialog and returns the trade_no. */
	private String order(ActivityMainHome main, int pkg) {
		((RadioGroup) main.findViewById(R.id.chooseTimeArea)).getChildAt(pkg).performClick();
		click(main, R.id.payCommit);
		// The order is unpaid under a null result, so it always ends in this dialog; dismissing it
		// stops the next waitForDialogText from matching the same stale dialog.
		waitForDialogText(R.id.dialog_text);
		ShadowDialog.getLatestDialog().dismiss();
		// The trade just made is the last one in the server's list, so its trade_no is the order's
		// number.
		List<JsonObject> trades = server.trades(PHONE);
		return trades.get(trades.size() - 1).get("trade_no").getAsString();
	}

	/** Opens the records from the Me page and waits until the list has that many rows. */
	private ActivityRechargeRecords records(ActivityMainHome main, int rows) {
		click(main, R.id.rb_page_me);
		ListView menu = (ListView) main.findViewById(R.id.list);
		// Position 2 of the Me menu opens the recharge records.
		menu.performItemClick(null, 2, 2);
		Intent intent = waitForStart(main, ActivityRechargeRecords.class);
		ActivityRechargeRecords records = Robolectric.buildActivity(ActivityRechargeRecords.class, intent)
				.setup().get();
		ListView list = (ListView) records.findViewById(R.id.recordList);
		// The wait uses laid-out child views rather than the adapter count, because the callers
		// then read rows with getChildAt.
		waitFor(() -> list.getChildCount() == rows);
		return records;
	}

	@Test
	public void packagesShowOnRechargePage() {
		ActivityMainHome main = rechargeTab();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.chooseTimeArea);
		assertEquals("10小时", ((RadioButton) group.getChildAt(0)).getText().toString());
		assertEquals("包月", ((RadioButton) group.getChildAt(2)).getText().toString());
		// The first package is chosen by default, and its price shows before any click; choosing
		// the third one changes the total at once, with no server call.
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		assertEquals("￥5.00", text(main, R.id.totalNum));
		group.getChildAt(2).performClick();
		assertEquals("￥30.00", text(main, R.id.totalNum));
		assertEquals(PHONE, text(main, R.id.curAccount));
	}

	@Test
	public void unpaidOrderFailsThenPaidOrderOpensResult() {
		// A second account gives the paid order below an existing number to recharge.
		server.addAccount("13900139000", "xyz789");
		ActivityMainHome main = rechargeTab();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.chooseTimeArea);
		group.getChildAt(1).performClick();
		click(main, R.id.payCommit);
		String tip = waitForDialogText(R.id.dialog_text);
		List<JsonObject> trades = server.trades(PHONE);
		assertEquals(1, trades.size());
		String tradeNo = trades.get(0).get("trade_no").getAsString();
		// The trade is created on the server before payment fails, so the tip already carries its
		// number, and its status stays create.
		assertEquals("支付失败:支付渠道ALI不可用, 订单" + tradeNo + "未支付", tip);
		assertEquals("create", trades.get(0).get("trade_status").getAsString());
		// total_fee is kept in hundredths: the 24-hour package shows as ￥10.00 and is stored as
		// 1000.
		assertEquals(1000, trades.get(0).get("total_fee").getAsInt());
		assertTrue(main.findViewById(R.id.payCommit).isEnabled());

		BCPay.setResultForTests(BCPayResult.RESULT_SUCCESS);
		click(main, R.id.otherAccountArea);
		type(main, R.id.inputOtherAcchout, "13900139000");
		click(main, R.id.payCommit);
		Intent ret = waitForStart(main, ActivityRechargeRet.class);
		ActivityRechargeRet page = Robolectric.buildActivity(ActivityRechargeRet.class, ret).setup().get();
		assertEquals("￥10.00", text(page, R.id.showTotal));
		// The result page puts +86 before the recharged number, and its time is the second
		// trade's, because PHONE pays for both orders.
		assertEquals("+8613900139000", text(page, R.id.showRechargeAccount));
		assertEquals("24小时", text(page, R.id.showChooseTime));
		assertEquals(server.trades(PHONE).get(1).get("trade_createtime").getAsString(),
				text(page, R.id.showRechargeTime));
	}

	@Test
	public void recordsListNewestFirstCancelAndPayAgain() {
		ActivityMainHome main = rechargeTab();
		String finished = order(main, 0);
		// The first trade is finished on the server before the second is placed, so the records
		// show one finished row and one open row.
		server.completeTrade(finished);
		String open = order(main, 1);
		ActivityRechargeRecords records = records(main, 2);
		ListView list = (ListView) records.findViewById(R.id.recordList);
		View first = list.getChildAt(0);
		// Row 0 is the newer, still open trade, which means the screen reverses the server's
		// order.
		assertEquals(open, text(first, R.id.orderNum));
		assertEquals("待支付", text(first, R.id.status));
		assertEquals("￥10.00", text(first, R.id.fee));
		assertEquals("24小时", text(first, R.id.rechargeType));
		assertEquals(finished, text(list.getChildAt(1), R.id.orderNum));
		assertEquals("已完成", text(list.getChildAt(1), R.id.status));
		// A finished trade gets no pay-again button.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.payContinue).getVisibility());

		first.findViewById(R.id.payContinue).performClick();
		// Paying again with no result set gives the channel's error text, not the ALI-unavailable
		// text of a first order.
		assertEquals("支付失败:FAIL_ERR_FROM_CHANNEL", waitForDialogText(R.id.dialog_text));
		ShadowDialog.getLatestDialog().dismiss();

		first.findViewById(R.id.cancelOrder).performClick();
		// The status is reread from child 0 on every pass, because the change arrives from the
		// server reply and not straight from the click.
		waitFor(() -> "已取消".equals(text(list.getChildAt(0), R.id.status)));
		// The cancelled trade is index 1 on the server but row 0 on screen, since the two lists
		// run in opposite orders.
		assertEquals("cancel", server.trades(PHONE).get(1).get("trade_status").getAsString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cancelOrder).getVisibility());
	}

	@Test
	public void recordDetailShowsChosenTrade() {
		ActivityMainHome main = rechargeTab();
		String tradeNo = order(main, 2);
		ActivityRechargeRecords records = records(main, 1);
		ListView list = (ListView) records.findViewById(R.id.recordList);
		list.getChildAt(0).findViewById(R.id.contentLayout).performClick();
		Intent intent = waitForStart(records, ActivityRechargeRecordsDetail.class);
		ActivityRechargeRecordsDetail detail = Robolectric.buildActivity(ActivityRechargeRecordsDetail.class,
				intent).setup().get();
		assertEquals(tradeNo, text(detail, R.id.orderNum));
		assertEquals("包月", text(detail, R.id.timeType));
		assertEquals("+86" + PHONE, text(detail, R.id.rechargeAccount));
		assertEquals("支付宝", text(detail, R.id.payType));
		// The detail page shows the total with no currency sign, unlike the recharge page.
		assertEquals("30.00", text(detail, R.id.totalPay));
		assertEquals("待支付", text(detail, R.id.status));
		assertEquals(server.trades(PHONE).get(0).get("trade_createtime").getAsString(),
				text(detail, R.id.createTime));
	}

	/** The wait dialog is closed and the button back, with no page opened. */
	private static void assertBackToPage(ActivityMainHome main) {
		// Every dialog shown so far is checked, and any WaitDialog among them must be closed by
		// now.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof WaitDialog && dialog.isShowing());
		}
		assertTrue(main.findViewById(R.id.payCommit).isEnabled());
		// No intent was started, so no result page opened.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void orderErrorsWechatAndCancel() {
		server.addAccount("13900139000", "xyz789");
		server.addAccount("13600136000", "xyz789");
		ActivityMainHome main = rechargeTab();
		// This leaves PHONE with one open trade, and the server then refuses the next order.
		order(main, 0);
		// a second open trade for the same account: errcode_cn's text with data.pay_account
		click(main, R.id.payCommit);
		assertEquals("您有一笔未完成的订单（付款账号：+86" + PHONE + "），请先完成支付",
				waitForDialogText(R.id.dialog_text));
		ShadowDialog.getLatestDialog().dismiss();
		assertBackToPage(main);

		click(main, R.id.checkOtherAccount);
		type(main, R.id.inputOtherAcchout, "13700137000");
		click(main, R.id.payCommit);
		// An unknown number is refused before any trade is made, which is why the count stays at 1
		// below.
		assertEquals("充值账号不存在", waitForDialogText(R.id.dialog_text));
		ShadowDialog.getLatestDialog().dismiss();
		assertBackToPage(main);
		assertEquals(1, server.trades(PHONE).size());

		// WeChat: the trade is made, then the page finds no WeChat to pay with
		type(main, R.id.inputOtherAcchout, "13900139000");
		click(main, R.id.wechatArea);
		assertEquals("微信支付", text(main, R.id.payTypeLable));
		click(main, R.id.payCommit);
		assertEquals("未安装微信或当前微信版本不支持支付", waitForDialogText(R.id.dialog_text));
		ShadowDialog.getLatestDialog().dismiss();
		assertBackToPage(main);
		assertEquals("WX", server.trades(PHONE).get(1).get("channel_type").getAsString());

		// A cancelled payment shows no message, so the test waits until the third trade exists and
		// the button is back before it checks that the wait dialog is gone.
		BCPay.setResultForTests(BCPayResult.RESULT_CANCEL);
		type(main, R.id.inputOtherAcchout, "13600136000");
		click(main, R.id.checkAlipay);
		click(main, R.id.payCommit);
		waitFor(() -> server.trades(PHONE).size() == 3 && main.findViewById(R.id.payCommit).isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertBackToPage(main);
	}

	@Test
	public void recordsCancelRefusedAndWechatPayAgain() {
		ActivityMainHome main = rechargeTab();
		// Choosing WX before ordering makes this trade a WX one, so paying again from the records
		// hits the same missing-WeChat message.
		click(main, R.id.checkWechatPay);
		String tradeNo = order(main, 0);
		ActivityRechargeRecords records = records(main, 1);
		View row = ((ListView) records.findViewById(R.id.recordList)).getChildAt(0);
		row.findViewById(R.id.payContinue).performClick();
		assertEquals("未安装微信或当前微信版本不支持支付", waitForDialogText(R.id.dialog_text));
		ShadowDialog.getLatestDialog().dismiss();

		// paid meanwhile: the server no longer lets it be cancelled
		server.completeTrade(tradeNo);
		row.findViewById(R.id.cancelOrder).performClick();
		assertEquals("订单不存在或无法取消", waitForDialogText(R.id.dialog_text));
		assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title))
				.getText().toString());
		assertEquals("finish", server.trades(PHONE).get(0).get("trade_status").getAsString());
	}
}
