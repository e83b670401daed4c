/*
 * Serializable detail of one score change: the item id and a numeric reason for the change.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public class ExchangeRecordDetailInfo implements Serializable {

	/**
	 * 	scoreDetail		object		详细2：明细
			entityId		int		商品id
			scoreRenewReason		int		变动理由(1：兑换 2：抽奖 3：签到 4：带机)
	 */
	

	private int entityId;
	/**
	 * Meant to hold one of the REASON_ constants below, but it is a plain int and nothing checks
	 * it.
	 */
	private int scoreRenewReason;
	
	public static final int REASON_EXCHANGE = 1;
	
	public static final int REASON_LOTTERY = 2;
	
	public static final int REASON_SIGNED = 3;
	
	public static final int REASON_ONLINE = 4;

	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public int getScoreRenewReason() {
		return scoreRenewReason;
	}

	public void setScoreRenewReason(int scoreRenewReason) {
		this.scoreRenewReason = scoreRenewReason;
	}

}
