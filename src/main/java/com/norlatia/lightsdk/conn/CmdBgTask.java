/*
 * Sends a command through TaskExecutor without any UI context and reports the result to an
 * optional BgTaskCallBack.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.conn.CmdMgr.CMDS;

public class CmdBgTask {

    private static final String TAG = "CmdBgTask";
    /**
     * BgTaskRunnable reads this only when the send ends, not at doSend.
     */
    BgTaskCallBack callback;

    public BgTaskCallBack getCallback() {
        return callback;
    }

    public void setCallback(BgTaskCallBack callback) {
        this.callback = callback;
    }

    public void doSend(CMDS cmd, String param) {
        TaskExecutor.execute(new BgTaskRunnable(this, cmd, param));
    }


}
