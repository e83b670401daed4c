/*
 * One serializable score-change record: when it happened, which account, by how much, and a nested
 * detail object. The nested ExchangeRecordDetailInfo is also Serializable, so the whole record can
 * be serialized.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public class ExchangeRecordInfo implements Serializable {

	/**
	 * scoreRenewTime	string	日期
			account			string	用户账号
	 */

	private String scoreRenewTime;
	private String account;
	/**
	 * The changed amount as an int, kept as received.
	 */
	private int renewScore;
	private ExchangeRecordDetailInfo scoreDetail;
	
	public ExchangeRecordDetailInfo getScoreDetail() {
		return scoreDetail;
	}

	public void setScoreDetail(ExchangeRecordDetailInfo scoreDetail) {
		this.scoreDetail = scoreDetail;
	}

	public int getRenewScore() {
		return renewScore;
	}

	public void setRenewScore(int renewScore) {
		this.renewScore = renewScore;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getScoreRenewTime() {
		return scoreRenewTime;
	}

	public void setScoreRenewTime(String scoreRenewTime) {
		this.scoreRenewTime = scoreRenewTime;
	}

}
