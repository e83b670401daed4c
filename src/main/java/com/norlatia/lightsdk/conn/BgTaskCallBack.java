/*
 * Called by BgTaskRunnable with the command and its result right after the send returns.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;

public interface BgTaskCallBack {
	void onTaskEnd(CMDS cmd,AbsResult result);
}
