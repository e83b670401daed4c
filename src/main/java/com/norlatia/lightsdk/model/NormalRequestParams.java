/*
 * Request parameters that carry only the token and version from AbsParam. getJson returns null, so
 * there is no JSON body.
 */
package com.norlatia.lightsdk.model;

/**
 * 通用请求参数集合
 */
public class NormalRequestParams extends AbsParam {


    public NormalRequestParams() {
		super();
	}

	@Override
	public String getJson() {
		return null;
	}

}
