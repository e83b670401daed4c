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
	/**
	 * Null when the reply has no content object.
	 */
	private StrategyContent content;

	public int getStrategyId() {
		return strategyId;
	}

	public StrategyContent getContent() {
		return content;
	}

	public static class StrategyContent {
		private int netTime;
		private int score;
		private String resume;

		/**
		 * Minutes of network time.
		 */
		public int getNetTime() {
			return netTime;
		}

		public int getScore() {
			return score;
		}

		public String getResume() {
			return resume;
		}
	}
}
