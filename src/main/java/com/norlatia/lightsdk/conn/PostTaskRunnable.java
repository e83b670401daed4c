/*
 * Runs through TaskExecutor for CmdTaskPost.doSend: sends the owner's command and parameters, logs
 * the result, and passes it to owner.post.
 */
package com.norlatia.lightsdk.conn;

import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.Ylog;

class PostTaskRunnable implements Runnable {
    final CmdTaskPost owner;
    PostTaskRunnable(CmdTaskPost owner) { this.owner = owner; }
    public void run() {
        final CmdSender sender = new CmdSender();
        final AbsResult result = sender.sendCmd(owner.getCmd(), owner.getParam());
        // Calls toString on the result directly, so sendCmd has to return a non-null result.
        Ylog.e("CmdTaskPost", owner.getCmd().cgi + ":doInBackground ret:" + result.toString());
        owner.post(result);
    }
}
