/*
 * Maps numeric error codes to description text, loaded on construction from the XML resource
 * Res.StringErrors.errcode_cn. getErrorDesc returns the loaded text, or an empty string for a code
 * not in the table.
 */
package com.norlatia.errordic;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.norlatia.lightsdk.Res;
import com.norlatia.lightsdk.utils.Ylog;

import java.util.HashMap;

public class ErrorDic {
	protected static final String TAG = "ErrorDic";
	Context context;
	private HashMap<Integer, String> errorDicMap = new HashMap<Integer, String>(100);

	public ErrorDic(Context context) {
		this.context = context;
		initError();
	}

	private void initError() {
		errorDicMap.clear();
		loadErrorInfo(Res.StringErrors.errcode_cn, errorDicMap);
	}

	public synchronized void loadErrorInfo(int res, HashMap<Integer, String> map) {
		XmlResourceParser parser = context.getResources().getXml(res);
		try {
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG) {
					if ("String".equalsIgnoreCase(parser.getName())) {
						// Attribute 0 is parsed as the code and attribute 1 is kept as the text. A
						// duplicate code keeps its last text. A non-numeric code throws, so the
						// catch logs it and ends the scan, keeping the entries read so far.
						map.put(Integer.parseInt(parser.getAttributeValue(0)), parser.getAttributeValue(1));
					}
				}
				parser.next();
			}
			Ylog.v(TAG, "loadErrorInfo OK~");
		} catch (Exception e) {
			Ylog.e(TAG, e.getMessage());
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
	}

	public String getErrorDesc(int errorCode) {
		return getQueryStr(errorCode);
	}

	private String getQueryStr(int errorCode) {
		return errorDicMap.containsKey(errorCode) ? errorDicMap.get(errorCode) : "";
	}
}
