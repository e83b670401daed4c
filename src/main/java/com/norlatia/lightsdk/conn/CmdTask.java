package com.norlatia.lightsdk.conn;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.ErrorHanlder;
import com.norlatia.lightsdk.utils.Ylog;

/**
 * AsyncTask that sends one command and reports back on the UI thread. The click view is disabled
 * while the request runs. Token errors are forwarded to the shared ErrHandler with a flag of true.
 */
public class CmdTask extends AsyncTask<String, Void, AbsResult> {

    private static final String TAG = "CmdTask";
    private TaskCallback callback;
    boolean isPost = false;

    /**
     * @return the clickView
     */
    public View getClickView() {
        return clickView;
    }

    /**
     * @param clickView the clickView to set
     */
    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    /**
     * @return the callback
     */
    public TaskCallback getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * @return the cmd
     */
    public CMDS getCmd() {
        return cmd;
    }

    /**
     * @param cmd the cmd to set
     */
    public void setCmd(CMDS cmd) {
        this.cmd = cmd;
    }

    /**
     * @return the param
     */
    public String getParam() {
        return param;
    }

    /**
     * @param param the param to set
     */
    public void setParam(String param) {
        this.param = param;
    }

    private View clickView;
    private CMDS cmd;
    private String param;

    private CmdTask() {
    }

    public CmdTask(CMDS cmd, String param) {
        this.cmd = cmd;
        this.param = param;
    }

    /**
     * Still reports the result when the task is cancelled before onPostExecute runs; isPost stops
     * a second report. result may be null here when cancelled before doInBackground returns; it
     * then has no token error to forward. Only 30100004 is forwarded here, whereas onPostExecute forwards
     * 30107001 as well.
     */
    @Override
    protected void onCancelled(AbsResult result) {
        Ylog.e(TAG, getCmd().cgi + ":onCancelled");

        if (!isPost) {
            if (callback != null) {
                callback.onTaskResult(this, result);
            }
            if (clickView != null) {
                Ylog.e(TAG, "end send cmd");
                clickView.setEnabled(true);
            }
            // Same token error code as in onPostExecute.
            if (result != null && result.getErrNum() == 30100004) {
                ErrorHanlder handler = SdkContext.getInst().getErrHandler();
                if (handler != null) {
                    handler.onTokenError(result.getErrNum(), result.getErrMsg(), true);
                }
            }
        }
    }

    @Override
    protected AbsResult doInBackground(String... params) {
        CmdSender sender = new CmdSender();
        AbsResult result = sender.sendCmd(getCmd(), getParam());
        Ylog.e(TAG, getCmd().cgi + ":doInBackground ret:" + result.toString());
        return result;
    }

    @Override
    protected void onPostExecute(AbsResult result) {
        // once delivered here, onCancelled no longer reports the result
        this.isPost = true;
        Ylog.e(TAG, getCmd().cgi + ":onPostExecute");

        if (callback != null) {
            callback.onTaskResult(this, result);
        } else {
            Ylog.e(TAG, getCmd().cgi + ":call back is null");
        }

        if (clickView != null) {
            Ylog.e(TAG, "end send cmd");
            clickView.setEnabled(true);
        } else {
            Ylog.e(TAG, getCmd().cgi + ":clickview is null");
        }

        // Both codes go to the token error handler; the last argument true marks a call made on
        // the UI thread.
        if (result.getErrNum() == 30100004 || result.getErrNum() == 30107001) {
            ErrorHanlder handler = SdkContext.getInst().getErrHandler();
            if (handler != null) {
                handler.onTokenError(result.getErrNum(), result.getErrMsg(), true);
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        if (clickView != null) {
            Ylog.e(TAG, "start send cmd");
            clickView.setEnabled(false);
        }
        super.onPreExecute();
    }

    public interface TaskCallback {
        boolean onTaskResult(CmdTask task, AbsResult result);
    }

    /**
     * From ICE_CREAM_SANDWICH on, execute() runs tasks one at a time; the thread pool lets
     * commands run in parallel.
     */
    @SuppressLint("NewApi")
    public void go() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        else
            execute("");
    }

}
