/*
 * Tests the lucky wheel, the score exchange, the exchange records and entity exchange by driving
 * the screens and by calling MallServ directly. The DrawnSurfaceView shadow hands the wheel a
 * canvas, so its drawing loop, and with it the spin, can run under Robolectric. Every score
 * broadcast on the bus is collected in sentScores by a listener added before each test and removed
 * after it, while noted gathers the replies to the test's own MallServ calls. Because the server
 * draws the prizes, expected values come from the server's score once a spin is over.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageListener;
import com.norlatia.games.ActivityZhuanpanGame;
import com.norlatia.games.LuckyPanView;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ExchangeStrategyInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.yoosure.sys.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.PortalServer;

/** The lucky wheel, the score exchange, the exchange records and the prize entities. */
@Config(shadows = ScoreTest.DrawnSurfaceView.class)
public class ScoreTest extends PortalTestCase {

	/** A surface that gives a canvas: Robolectric's gives none, and the wheel turns only as it draws. */
	@Implements(SurfaceView.class)
	public static class DrawnSurfaceView extends ShadowSurfaceView {
		/**
		 * Each lockCanvas call gives a new canvas over a 1x1 bitmap, so the wheel's drawing code
		 * runs without any real surface.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Scores sent on the bus as message 17891843. */
	private final List<Object> sentScores = new ArrayList<Object>();
	private final MessageListener scoreListener = (id, score) -> {
		// Scores are kept in arrival order, and the tests compare the whole list.
		sentScores.add(score);
		return false;
	};

	/** Replies to the test's own MallServ calls. */
	private final List<AbsResult> replies = new ArrayList<AbsResult>();

	/**
	 * Matches AbsTaskCallback through a method reference; the tests wait on the size of replies,
	 * since answers come back on other threads.
	 */
	private boolean noted(CmdMgr.CMDS cmd, AbsResult result) {
		replies.add(result);
		return false;
	}

	@Before
	public void listenForScores() {
		// The listener goes on a static message center, so it is removed in @After; otherwise an
		// earlier test's instance would keep collecting scores.
		MessageCenter.addListener(17891843, scoreListener);
	}

	@After
	public void stopListening() {
		MessageCenter.removeListenerFromAll(scoreListener);
	}

	private ActivityMainHome logInWithScore(int score) {
		server.setScore(PHONE, score);
		ActivityMainHome main = logIn();
		// The score reaches AppSession in a later reply after login, so the test waits for that
		// value before going on.
		waitFor(() -> AppSession.getInstance().getScoreInfo().getCurValidScore() == score);
		return main;
	}

	/** Opens the wheel from the home page's lucky button, its surface created, its counters shown. */
	private ActivityZhuanpanGame openWheel(int score) {
		ActivityMainHome main = logInWithScore(score);
		click(main, R.id.lucky);
		Intent intent = waitForStart(main, ActivityZhuanpanGame.class);
		ActivityZhuanpanGame game = Robolectric.buildActivity(ActivityZhuanpanGame.class, intent).setup().get();
		LuckyPanView wheel = (LuckyPanView) game.findViewById(R.id.id_luckypan);
		// The surface callback is called by hand so that the wheel takes up the holder that
		// DrawnSurfaceView supplies.
		wheel.surfaceCreated(wheel.getHolder());
		// The counters fill in from server replies, so the wheel is returned only once the score
		// shows.
		waitFor(() -> text(game, R.id.volidScore).equals("当前积分：" + score));
		return game;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the action and returns the text of the dialog it leads to. */
	private static String dialogAfter(Runnable action) {
		// Clearing the dialog list makes waitForDialogText read the dialog this action leads to,
		// not an older one.
		ShadowDialog.reset();
		action.run();
		return waitForDialogText(R.id.dialog_text);
	}

	/** Clicks start, where no free spin is left: the score dialog asks, its first button pays. */
	private static void payForSpin(ActivityZhuanpanGame game) {
		ShadowDialog.reset();
		click(game, R.id.id_start_btn);
		// The question sits in the subtitle view and not in dialog_text, so the helper waits on
		// that view.
		assertEquals("免费次数已用完，是否使用积分抽奖？", waitForDialogText(R.id.dialog_subtitle));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
	}

	/** What the result dialog says for a prize drawn by the server. */
	private static String resultText(int win) {
		// A win of 20 gives "抽中了20", and a win of 0 gives "再接再厉".
		return win > 0 ? "抽中了" + win : "再接再厉";
	}

	@Test
	public void wheelSpinsFreeThenForScore() {
		ActivityZhuanpanGame game = openWheel(100);
		assertEquals("剩余免费次数：" + PortalServer.FREE_SPINS_PER_DAY, text(game, R.id.leftFreeCount));

		// were start to ask for the free spins again, the answer would come after DO_LOTTERY's
		server.delayReplies("QUERY_FREE_GAME_INFO", 500);
		String shown = dialogAfter(() -> click(game, R.id.id_start_btn));
		// The prize is read back from the server: a score of 130 after the spin means the free
		// spin won 30.
		int win = server.score(PHONE) - 100;
		assertEquals(resultText(win), shown);
		assertEquals("剩余免费次数：0", text(game, R.id.leftFreeCount));
		assertEquals("当前积分：" + (100 + win), text(game, R.id.volidScore));
		assertTrue(game.findViewById(R.id.id_start_btn).isEnabled());

		shown = dialogAfter(() -> {
			payForSpin(game);
			// the cost is taken off at once, before the server answers
			assertEquals("当前积分：" + (100 + win - PortalServer.LOTTERY_SCORE), text(game, R.id.volidScore));
		});
		// The paid win is what the server added on top of the score after the cost. With a win of
		// 30, a cost of 50 and a server score of 90, paidWin is 10.
		int paidWin = server.score(PHONE) - (100 + win - PortalServer.LOTTERY_SCORE);
		assertEquals(resultText(paidWin), shown);
		assertEquals("当前积分：" + server.score(PHONE), text(game, R.id.volidScore));
		// Only two scores are broadcast, one after each spin; taking off the cost at once sends
		// none.
		assertEquals(List.of(100 + win, server.score(PHONE)), sentScores);
		assertTrue(game.findViewById(R.id.id_start_btn).isEnabled());
	}

	@Test
	public void refusedSpinStopsOnNoPrizeAndShortScoreShowsTip() {
		// One point short of a paid spin, so the second click has to stop on the device.
		ActivityZhuanpanGame game = openWheel(PortalServer.LOTTERY_SCORE - 1);
		// the free spin is used elsewhere after the wheel counted it: the server refuses this one
		server.setFreeSpins(PHONE, 0);
		// Even a refused spin ends on the no-prize dialog, re-enables start and leaves the score
		// untouched.
		assertEquals("再接再厉", dialogAfter(() -> click(game, R.id.id_start_btn)));
		assertTrue(game.findViewById(R.id.id_start_btn).isEnabled());
		assertEquals(PortalServer.LOTTERY_SCORE - 1, server.score(PHONE));
		// The free counter drops to 0 only when a later reply comes in, so the test waits for it.
		waitFor(() -> text(game, R.id.leftFreeCount).equals("剩余免费次数：0"));

		int before = server.received().size();
		assertEquals("积分不足，无法抽奖", dialogAfter(() -> payForSpin(game)));
		// Only the requests after the mark are checked, which shows the short score is caught
		// before any DO_LOTTERY is sent.
		assertFalse(server.received().subList(before, server.received().size()).contains("DO_LOTTERY"));
		assertTrue(sentScores.isEmpty());
	}

	@Test
	public void exchangeTradesScoreForTimeAndRefusesWhenShort() {
		logInWithScore(600);
		ActivityExchange exchange = Robolectric.buildActivity(ActivityExchange.class).setup().get();
		ListView list = (ListView) exchange.findViewById(R.id.list);
		// Rows exist only after the adapter holds all three strategies, and populateItems lays
		// them out so getChildAt can reach them.
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("兑换6时0分上网时长", ((TextView) row.findViewById(R.id.type)).getText().toString());
		assertEquals("500", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals("500积分兑换6小时上网时长", ((TextView) row.findViewById(R.id.desc)).getText().toString());

		assertEquals("上网时长已到账，请在首页查看", dialogAfter(() -> shadowOf(list).performItemClick(1)));
		// 600 less the 500-point price leaves 100, and 6 hours adds 360 minutes.
		assertEquals(100, server.score(PHONE));
		assertEquals(360, server.minutesLeft(PHONE));
		assertEquals(100, AppSession.getInstance().getScoreInfo().getCurValidScore());
		assertEquals(List.of(100), sentScores);

		// A second exchange with 100 points against a price of 500 fails, and neither the score
		// nor the time changes.
		assertEquals("兑换失败", dialogAfter(() -> shadowOf(list).performItemClick(1)));
		assertEquals(100, server.score(PHONE));
		assertEquals(360, server.minutesLeft(PHONE));
	}

	@Test
	public void exchangeRecordsNameEachReasonNewestFirst() {
		// 2100 covers both exchanges below, of 100 and 2000 points, together with the sign-in
		// reward.
		ActivityMainHome main = logInWithScore(2100);
		click(main, R.id.signIn);
		waitFor(() -> server.scoreRecords(PHONE).size() == 1);
		// Only the strategy id is set; the server takes the rest from it.
		ExchangeStrategyInfo hour = new Gson().fromJson("{\"strategyId\":1}", ExchangeStrategyInfo.class);
		new MallServ().doExchangeInfo(main, hour, AppSession.getInstance().getUserInfo(), this::noted);
		// The replies in noted are not checked here; each step waits on the server's record count,
		// so the records are made in a known order.
		waitFor(() -> server.scoreRecords(PHONE).size() == 2);
		UserEntityListInfo entity = new UserEntityListInfo();
		entity.setEntityId(1);
		new MallServ().doExchangeEntityInfo(main, entity, AppSession.getInstance().getUserInfo(), this::noted);
		waitFor(() -> server.scoreRecords(PHONE).size() == 3);

		click(main, R.id.rb_page_me);
		ListView menu = (ListView) main.mePage.findViewById(R.id.list);
		shadowOf(menu).populateItems();
		// Position 1 of the Me page's menu opens the exchange records.
		shadowOf(menu).performItemClick(1);
		Intent intent = waitForStart(main, ActivityExchangeRecords.class);
		ActivityExchangeRecords records = Robolectric.buildActivity(ActivityExchangeRecords.class, intent).setup().get();
		ListView list = (ListView) records.findViewById(R.id.recordList);
		// The rows are read only once AppSession also holds the user entities, as well as the
		// three records.
		waitFor(() -> list.getAdapter().getCount() == 3 && !AppSession.getInstance().getUserEntities().isEmpty());
		shadowOf(list).populateItems();
		// Rows run newest first: the entity exchange, then the time exchange, then the sign-in.
		String[][] expected = { { "兑换商品", "充电宝一个", "-2000" }, { "积分兑换", "兑换上网时长", "-100" },
				{ "每日签到", "每日签到奖励", "" + PortalServer.SIGN_IN_SCORE } };
		for (int i = 0; i < expected.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.exhangeType)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.desc)).getText().toString());
			assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.exhangePrice)).getText().toString());
		}
	}

	@Test
	public void mallListsEntitiesAndExchangesOneForScore() {
		ActivityMainHome main = logInWithScore(2500);
		AbsTaskCallback callback = this::noted;
		new MallServ().queryMall(main, AppSession.getInstance().getUserInfo(), callback);
		waitFor(() -> replies.size() == 1);
		// The first entry in the mall's entitylist is parsed into the type that
		// doExchangeEntityInfo takes.
		JsonObject first = replies.get(0).getData().getAsJsonArray("entitylist").get(0).getAsJsonObject();
		UserEntityListInfo entity = new Gson().fromJson(first, UserEntityListInfo.class);
		assertEquals("充电宝一个", entity.getEntityDesc());

		new MallServ().doExchangeEntityInfo(main, entity, AppSession.getInstance().getUserInfo(), callback);
		waitFor(() -> replies.size() == 2);
		assertEquals(0, replies.get(1).getErrNum());
		// The reply carries the new score, 2500 less the entity's score.
		assertEquals(2500 - entity.getScore(), replies.get(1).getData().get("score").getAsInt());
		JsonObject detail = server.scoreRecords(PHONE).get(0).getAsJsonObject("scoreDetail");
		// The score record holds reason 5 and the id of the entity exchanged.
		assertEquals(5, detail.get("scoreRenewReason").getAsInt());
		assertEquals(entity.getEntityId(), detail.get("entityId").getAsInt());

		new MallServ().doExchangeEntityInfo(main, entity, AppSession.getInstance().getUserInfo(), callback);
		waitFor(() -> replies.size() == 3);
		// A second exchange of the same entity comes back with a nonzero error number, and the
		// server score stays as it was after the first.
		assertEquals(30105001, replies.get(2).getErrNum());
		assertEquals(2500 - entity.getScore(), server.score(PHONE));
	}
}
