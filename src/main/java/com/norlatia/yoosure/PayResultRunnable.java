package com.norlatia.yoosure;

import cn.beecloud.entity.BCPayResult;

import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.dialog.DialogUtils;

/**
 * Handles a payment result; only FAIL shows a dialog to the user, while SUCCESS and CANCEL are
 * just logged.
 */
class PayResultRunnable implements Runnable {

  final BCPayResult result;
  final ActivityRechargeRecords.RechargeRecordAdapter holder;

  PayResultRunnable(ActivityRechargeRecords.RechargeRecordAdapter holder, BCPayResult result) {
    this.holder = holder;
    this.result = result;
  }

  /**
   * Starts executing the active part of the class' code. This method is
   * called when a thread is started that has been created with a class which
   * implements {@code Runnable}.
   */
  @Override
  public void run() {
    // Any result string other than the three matched here is ignored silently.
    if (result.getResult().equals("SUCCESS")) {
      Ylog.e("ActivityRechargeRecords", "用户支付成功");
    } else if (result.getResult().equals("CANCEL")) {
      Ylog.e("ActivityRechargeRecords", "用户取消支付");
    } else if (result.getResult().equals("FAIL")) {
      String msgShow = "支付失败, 原因: " + result.getErrMsg() +
          ", " + result.getDetailInfo();

      String tips = holder.context.getString(R.string.recharge_ret_failed);
      // The dialog shows only the error message; the logged text also includes the detail info.
      String content = "支付失败:" + result.getErrMsg();
      int resId = R.drawable.recharge_failed;
      DialogUtils.showErrorDialog(holder.context, tips, content, resId);

      Ylog.e("ActivityRechargeRecords", msgShow);
    }
  }
}
