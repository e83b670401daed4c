/*
 * Does the work of CmdBgTask.doSend: sends one command, hands the result to the owner's callback,
 * then reports token errors to the SDK's error handler.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.ErrorHanlder;

class BgTaskRunnable implements Runnable {
    final CmdBgTask owner;
    final CMDS cmd;
    final String param;
    BgTaskRunnable(CmdBgTask owner, CMDS cmd, String param) {
        this.owner = owner;
        this.cmd = cmd;
        this.param = param;
    }
    public void run() {
        final CmdSender sender = new CmdSender();
        final AbsResult result = sender.sendCmd(cmd, param);
        if (owner.callback != null) {
            owner.callback.onTaskEnd(cmd, result);
        }
        // Codes 30100004 and 30107001 go to onTokenError with false as the last argument, whereas
        // CmdTask passes true.
        if (result.getErrNum() == 30100004 || result.getErrNum() == 30107001) {
            ErrorHanlder handler = SdkContext.getInst().getErrHandler();
            if (handler != null) {
                handler.onTokenError(result.getErrNum(), result.getErrMsg(), false);
            }
        }
    }
}
