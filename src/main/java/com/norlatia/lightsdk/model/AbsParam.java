/*
 * Base for request parameter objects. It carries a token id and an API version that starts as
 * "v1.0", and each subclass must produce its own JSON text through getJson.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public abstract class AbsParam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tokenId;
	private String apiVersion = "v1.0";

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public abstract String getJson();

}
