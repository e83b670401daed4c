/*
 * Runs the lottery wheel screen: it fetches the user's free spins and lottery cost, starts a
 * lottery on the server and a spin on the wheel together, and shows the prize once the wheel
 * stops. Server answers to both requests arrive in onTaskFinished, which stores counts and score
 * in AppSession and, for a lottery, tells LuckyPanView which segment to stop on. The wheel reports
 * its hit through SpinMessageListener, which posts to the handler so showResult runs on the main
 * thread. The click listeners read freeGameInfo to choose between a free spin and the score
 * dialog.
 */
package com.norlatia.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.FreeGameInfo;
import com.norlatia.lightsdk.services.GameServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.LoadingDialog;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

@SuppressLint("NewApi")
public class ActivityZhuanpanGame extends AbsActivity implements AbsTaskCallback {
	private static final String LOG_TAG = "ActivityZhuanpanGame";
	/**
	 * Zero serves both as the no-prize segment index and as the no-prize score in prizeScores, so
	 * a win of 0 maps to segment 0.
	 */
	private static final int NO_PRIZE_INDEX = 0;
	private ImageView startButton;
	private LuckyPanView luckyPanView;
	private String[] prizeNames = new String[] { "", "500", "50", "300", "30", "800" };
	/**
	 * Index-aligned with the wheel's segments and LuckyPanView's prize labels, so a server win
	 * score becomes a segment index by its position here.
	 */
	private int[] prizeScores = new int[] { NO_PRIZE_INDEX, 500, 50, 300, 30, 800 };
	TextView scoreView;
	TextView freeCountView;
	NormalTitle titleBar;
	/**
	 * 免费抽奖总次数和用户抽奖积分
	 */
	FreeGameInfo freeGameInfo;
	String freeCountLabel = "";
	String scoreLabel = "";
	private LoadingDialog loadingDialog;
	/**
	 * 滚动视图布局
	 */
	private ScrollView scrollView;
	/**
	 * 中心布局
	 */
	private RelativeLayout contentLayout;

	/**
	 * Created with the activity, so it is tied to the main looper; prize results from the wheel's
	 * drawing thread reach the UI through it.
	 */
	Handler handler = new ResultHandler(this);

	@Override
	protected void onStart() {
		// Runs on every return to the foreground so the counters refresh; the answer arrives in
		// onTaskFinished, which also hides the loading dialog shown in onCreate.
		queryFreeTimes();
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_zhuanpan);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setImage(R.drawable.loading);
		loadingDialog.setMessage("正在加载中...");
		loadingDialog.showLoading();

		scrollView = (ScrollView) findViewById(R.id.zhuanPanScrollView);
		scrollView.setFillViewport(true);
		titleBar = (NormalTitle) findViewById(R.id.normalTitle1);
		titleBar.setTitle(R.string.home_btn_choujiang);

		luckyPanView = (LuckyPanView) findViewById(R.id.id_luckypan);
		startButton = (ImageView) findViewById(R.id.id_start_btn);
		freeCountView = (TextView) findViewById(R.id.leftFreeCount);
		scoreView = (TextView) findViewById(R.id.volidScore);

		freeCountLabel = getResources().getString(R.string.game_free_count);
		scoreLabel = getResources().getString(R.string.game_cur_score);
		startButton.setOnClickListener(new StartClickListener(this));
		luckyPanView.setCallback(new SpinMessageListener(this));
	}

	/**
	 * 显示抽奖结果
	 * 
	 * @param prizeLevel
	 *            奖激等级
	 * @param prizeText
	 *            奖级文字描述
	 */
	void showResult(int prizeLevel, String prizeText) {
		// The start button, disabled by startSpinAnimation, is enabled again here once the wheel
		// has stopped.
		startButton.setEnabled(true);
		Ylog.e(LOG_TAG, "level:" + prizeLevel + ";txt:" + prizeText);
		// Reads from AppSession, which the DO_LOTTERY answer updated before the wheel began to
		// slow.
		updateCounters(AppSession.getInstance().getFreeGameInfo().getCurValidFreeTimes(),
				AppSession.getInstance().getScoreInfo().getCurValidScore());
		// prizeLevel is the segment index the wheel stopped on; any index above 0 is a scoring
		// segment.
		if (prizeLevel > NO_PRIZE_INDEX) {
			String fmtZhongjiang = getResources().getString(R.string.zhongjiang_score);
			String msg = String.format(fmtZhongjiang, prizeText);
			DialogUtils.showImageDialog(this, getResources().getString(R.string.gongxinin), msg,
					R.drawable.zhongjiang_icon, "YEAH!");
		} else {
			DialogUtils.showImageDialog(this, "只差一点哦", "再接再厉", R.drawable.choujiang_failed, "(╥╯^╰╥)");
		}
	}

	final CmdMgr.CMDS startLottery() {
		// Passes this activity as the callback, so the server's answer is handled in
		// onTaskFinished.
		return new GameServ().startLotteryByUiTask(this, AppSession.getInstance().getUserId(), this);
	}

	final CmdMgr.CMDS queryFreeTimes() {
		return new GameServ().queryGameFreeTimesByUiTask(this, AppSession.getInstance().getUserId(), this);
	}

	final void startSpinAnimation() {
		startButton.setEnabled(false);
		// The wheel only starts when idle. It spins at constant speed until setTargetSegment, fed
		// by the server answer, starts the slowdown, so index 1 here only sets the speed range.
		if (!luckyPanView.isRunning()) {
			luckyPanView.startSpin(1);
		}
	}

	/**
	 * 根据奖的数值查找所在index
	 * 
	 * @param prizeScore
	 *            奖的积分值
	 * @return 本数值所在奖格子index
	 */
	private int findPrizeIndex(int prizeScore) {
		// Example: a win score of 300 gives index 3; a score not listed, such as 100, falls back
		// to segment 0.
		for (int i = 0; i < prizeScores.length; i++) {
			if (prizeScore == prizeScores[i]) {
				return i;
			}
		}
		return NO_PRIZE_INDEX;
	}

	public void showScoreDialog() {
		if (this.isFinishing()) {
			Ylog.e("showChoujiangScoreDlg", "parent window is finishing");
		} else {
			// The tag is the one LotteryClickListener and ScoreTipClickListener pass to
			// NormalDialog.dismissByTag to close this dialog.
			NormalDialog dialog = new NormalDialog(this, "DLG_ZHONGJIANG_TOAST_SCORE_MSG");
			float screenSize[] = AppUtils.getScreenSize(this);
			// Width is the pxToDp result for the screen width less 20, height a third of the same
			// result for the screen height.
			int width = AppUtils.pxToDp(this, screenSize[0]) - 20;
			int height = AppUtils.pxToDp(this, screenSize[1]) / 3 * 1;
			dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_upg_tips, null),
					new ViewGroup.LayoutParams(width, height));
			TextView subTitle = (TextView) dialog.findViewById(R.id.dialog_subtitle);
			subTitle.setText(R.string.zhongjiang_not_free);
			TextView message = (TextView) dialog.findViewById(R.id.dialog_text);
			message.setText("");
			Button firstButton = (Button) dialog.findViewById(R.id.dialog_first_button);
			firstButton.setText(R.string.i_want_play);
			Button secondButton = (Button) dialog.findViewById(R.id.dialog_second_button);
			secondButton.setOnClickListener(new ScoreTipClickListener(this));
			firstButton.setOnClickListener(new LotteryClickListener(this));
			dialog.show();
		}
	}

	@Override
	public boolean onMessage(int eventType, Object context) {
		super.finishOnEvent(eventType);
		return false;
	}

	void updateCounters(int validFreeTimes, int validScore) {
		String freeCountString = freeCountLabel + validFreeTimes;
		freeCountView.setText(freeCountString);
		String scoreString = scoreLabel + validScore;
		scoreView.setText(scoreString);
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmds, AbsResult result) {
		int errorCode = result.getErrNum();
		// Hidden on any command's answer, ending the loading shown since onCreate.
		loadingDialog.hideLoading();
		switch (cmds) {
		case QUERY_FREE_GAME_INFO:
			if (errorCode == 0) {
				JsonObject jo = result.getData();
				// The parsed object becomes both this activity's freeGameInfo and the session's
				// FreeGameInfo, one shared instance.
				freeGameInfo = new Gson().fromJson(jo, FreeGameInfo.class);
				AppSession.getInstance().setFreeGameInfo(freeGameInfo);
				// 更新积分
				updateCounters(freeGameInfo.getCurValidFreeTimes(),
						AppSession.getInstance().getScoreInfo().getCurValidScore());
			}
			break;
		case DO_LOTTERY:
			if (errorCode == 0) {
				JsonObject jo = result.getData();
				// winScore picks the target segment, score is the new total and curValidFreeTimes
				// the remaining free spins.
				int winScore = jo.get("winScore").getAsInt();
				int validScore = jo.get("score").getAsInt();
				int freeCount = jo.get("curValidFreeTimes").getAsInt();
				int prizeIndex = findPrizeIndex(winScore);
				// 更新免费次数与积分
				AppSession.getInstance().getScoreInfo().setCurValidScore(validScore);
				AppSession.getInstance().getFreeGameInfo().setCurValidFreeTimes(freeCount);
				// Resets the wheel's angle and begins its slowdown; the hit reaches showResult
				// only after the wheel stops.
				luckyPanView.setTargetSegment(prizeIndex);
				MessageCenter.send(MessageConstants.MSG_0111_0203, validScore);
			} else {
				// On an error the wheel still begins its slowdown, aimed at the empty segment, so
				// a running spin can end and re-enable the button.
				luckyPanView.setTargetSegment(NO_PRIZE_INDEX);
				// The free spins may have gone elsewhere.
				queryFreeTimes();
			}
			break;
		default:
			break;
		}

		return false;
	}
}
