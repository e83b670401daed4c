/*
 * Dispatches a command by its method: POST goes through HttpCmdSender, any other method returns
 * null, and the result is logged either way.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.Ylog;

class CmdSender {
	public AbsResult sendCmd(CmdMgr.CMDS item, String reqJsonStr) {
		AbsResult result = null;

		if (item.method.equals(CmdMgr.METHOD_POST)) {
			HttpCmdSender hsender = new HttpCmdSender();
			result = hsender.sendRequest(item, reqJsonStr);
			
			// A non-blank description from the SDK error dictionary replaces the message the
			// sender set.
			String errdesc = SdkContext.getInst().getErrorDic().getErrorDesc(result.getErrNum());
			if(errdesc.trim().length()>0){
				result.setErrMsg(errdesc);
			}
			
		}else if (item.method.equals(CmdMgr.METHOD_GET)) {
		}

		if(result != null)
			Ylog.e("SendInfo", "sendCmd ret:" + result.toString());
		else
			Ylog.e("SendInfo", "sendCmd ret null");
		
		return result;
	}
}
