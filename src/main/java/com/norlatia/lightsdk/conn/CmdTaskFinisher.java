/*
 * Runnable that finishes a posted command: it hands the command and result to the task's callback,
 * then re-enables the view that started the request, and passes two error numbers to the SDK error
 * handler.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.ErrorHanlder;
import com.norlatia.lightsdk.utils.Ylog;

class CmdTaskFinisher implements Runnable {
    final CmdTaskPost post;
    final AbsResult result;

    CmdTaskFinisher(CmdTaskPost post, AbsResult result) {
        this.post = post;
        this.result = result;
    }

    @Override
    public void run() {
        if (post.callback != null) {
            post.callback.onTaskFinished(post.cmd, result);
        }
        if (post.clickView != null) {
            Ylog.e("CmdTaskPost", "end send cmd");
            post.clickView.setEnabled(true);
        }else {
            Ylog.e("CmdTaskPost", post.getCmd().cgi + ":clickview is null");
        }

        // token error
        if (result.getErrNum() == 30100004 || result.getErrNum() == 30107001) {
            ErrorHanlder handler = SdkContext.getInst().getErrHandler();

            // Without a handler in the SDK context, only the callback sees these errors.
            if (handler != null) {
                handler.onTokenError(result.getErrNum(), result.getErrMsg(), true);
            }


        }
    }
}
