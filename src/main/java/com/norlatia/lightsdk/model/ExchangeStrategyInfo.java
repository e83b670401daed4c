package com.norlatia.lightsdk.model;

/**
 * 积分兑换策略
 * 	strategyId		int		策略id，兑换时上传
 * 	content			object
 * 		netTime		int		兑换得到的上网时长（分钟）
 * 		score		int		所需积分
 * 		resume		string	说明
 */
public class ExchangeStrategyInfo {

	private int strategyId;
	private StrategyContent content;

	public int getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public StrategyContent getContent() {
		return content;
	}

	public void setContent(StrategyContent content) {
		this.content = content;
	}

	public static class StrategyContent {
		private int netTime;
		private int score;
		private String resume;

		public int getNetTime() {
			return netTime;
		}

		public void setNetTime(int netTime) {
			this.netTime = netTime;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public String getResume() {
			return resume;
		}

		public void setResume(String resume) {
			this.resume = resume;
		}
	}
}
