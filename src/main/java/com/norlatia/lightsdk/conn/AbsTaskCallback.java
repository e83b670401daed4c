/*
 * Result callback held by CmdTaskPost; it receives the command sent and its result.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;

public interface AbsTaskCallback {
	boolean onTaskFinished(CMDS cmd,AbsResult result);
}
