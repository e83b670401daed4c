/*
 * Holds a user's free-game counts and the score a game costs. Plain stored values, with no logic.
 */
package com.norlatia.lightsdk.model;

public class FreeGameInfo {

	/**
	 * 	data	object	
			curValidFreeTimes		int		当前免费次数（若为0需要进入抽奖界面获取免费次数）
			lotteryFreeTimes		int		每日赠送免费游戏次数
			lotteryScore		int		游戏所需扣除积分
	 */

	private int lotteryFreeTimes;
	private int curValidFreeTimes;
	/**
	 * The score charged for one game, kept as an int with no check.
	 */
	private int lotteryScore;

	public int getLotteryFreeTimes() {
		return lotteryFreeTimes;
	}

	public void setLotteryFreeTimes(int lotteryFreeTimes) {
		this.lotteryFreeTimes = lotteryFreeTimes;
	}

	public int getCurValidFreeTimes() {
		return curValidFreeTimes;
	}

	public void setCurValidFreeTimes(int curValidFreeTimes) {
		this.curValidFreeTimes = curValidFreeTimes;
	}

	public int getLotteryScore() {
		return lotteryScore;
	}

	public void setLotteryScore(int lotteryScore) {
		this.lotteryScore = lotteryScore;
	}

}
