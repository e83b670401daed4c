/*
 * Runs on the UI thread with a payment result delivered to RechargePage.done. It re-enables the
 * submit button, closes the wait dialog and reacts to the result code. On SUCCESS it signals the
 * page's handler to open the result page. On CANCEL it only logs, and on FAIL it shows an error
 * dialog.
 */
package com.norlatia.yoosure.home;

import android.os.Message;

import cn.beecloud.entity.BCPayResult;

import com.norlatia.dialog.DialogUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.R;

class PayResultRunnable implements Runnable
{
    final RechargePage page;
    final BCPayResult result;

    PayResultRunnable(RechargePage page, BCPayResult result)
    {
        this.page = page;
        this.result = result;
    }

    @Override
    public void run()
    {
        // Done before checking the result so the button works again on every outcome, including
        // codes matched below by no branch.
        page.commitButton.setEnabled(true);
        DialogUtils.dismissWaitDialog();
        if (result.getResult().equals("SUCCESS")) {
            Ylog.e("RechargePage", "用户支付成功");
            Message msg = Message.obtain();
            // RechargeHandler treats what 0 as payment success and opens the result page.
            msg.what = 0;
            page.handler.sendMessage(msg);

        } else if (result.getResult().equals("CANCEL")) {
            Ylog.e("RechargePage", "用户取消支付");

        } else if (result.getResult().equals("FAIL")) {
            String tip = "支付失败, 原因: " + result.getErrMsg() +
                    ", " + result.getDetailInfo();
            String title = page.getContext().getString(R.string.recharge_ret_failed);
            String tipString = "支付失败:" +
                    result.getDetailInfo();
            AppUtils.showErrorDialog(page.getContext(),
                    title,
                    tipString,
                    R.drawable.recharge_failed);
            Ylog.e("RechargePage", tip);
        }

    }
}
