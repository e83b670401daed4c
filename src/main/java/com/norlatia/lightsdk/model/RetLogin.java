package com.norlatia.lightsdk.model;

/**
 * 登录返回
 * 	data	object
 * 		tokenId		string		登录令牌，后续接口都要带上
 */
public class RetLogin {

	/**
	 * Null until it is set or filled from the login reply.
	 */
	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
