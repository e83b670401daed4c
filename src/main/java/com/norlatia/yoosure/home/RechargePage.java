/*
 * Recharge screen where the user picks a package, the account to credit and a payment channel,
 * then pays. initViews binds the views and defaults to the current account and Alipay. refreshData
 * fills the account and package list, and any package change recomputes the total. Submitting
 * disables the button, shows a wait dialog and sends the order through RechargeServ, which reports
 * back in onTaskFinished. On success that starts a BCPay request whose result reaches done. done
 * hands it to PayResultRunnable on the UI thread, which signals handler on success so the result
 * page opens with the saved order.
 */
package com.norlatia.yoosure.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.ParamRechargeOrder;
import com.norlatia.lightsdk.model.RechargeOrderInfo;
import com.norlatia.lightsdk.model.RechargePackageInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.RechargePackageItem;
import com.norlatia.yoosure.ActivityMainHome;
import com.norlatia.yoosure.ActivityRechargeRet;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.sys.AppSession;

public class RechargePage extends BasePage implements View.OnClickListener, BCCallback, AbsTaskCallback
{
    private static final String LOG_TAG = "RechargePage";
    /**
     * Same value as the message code RechargeHandler treats as payment success.
     */
    private static final int MSG_PAY_SUCCESS = 0;

    private TextView curAccountLabel, otherAccountLabel;
    private TextView totalText, payTypeLabel;
    private EditText otherAccountInput;
    private CheckBox otherAccountCheck, curAccountCheck, alipayCheck, wechatCheck;
    private TextView curAccountText, alipayText, wxPayText;

    private LinearLayout curAccountArea, otherAccountArea, alipayArea, wechatArea;
    private ScrollView scrollView;
    Button commitButton;
    TextView summaryText;
    TextView detailText;
    private RadioGroup timeGroup;

    private int lastPayType = 0;
    private int lastPackageIndex = 0;

    /**
     * Filled from the server reply in onTaskFinished and later sent to the result page, so it must
     * be set before the payment succeeds.
     */
    RechargeOrderInfo order;

    boolean processing = false;
    boolean wechatSelected = false;

    /**
     * One instance is reused and overwritten on each submit. onTaskFinished reads back the fee,
     * titles and account from it.
     */
    ParamRechargeOrder orderParams = new ParamRechargeOrder();

    /**
     * Created while the page is constructed, so it binds to that thread's Looper.
     */
    Handler handler = new RechargeHandler(this);

    public RechargePage(Context context)
    {
        super(context);
    }

    @Override
    public boolean onMessage(int msgid, Object param)
    {
        return false;
    }

    private void payWechat(int totalFee, String trace)
    {
        // When WeChat is missing or unsupported, no request is sent. The button and wait dialog
        // are reset here because done will never be called for this attempt.
        if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            //调用微信支付
            String title = getContext().getResources().getString(R.string.recharge_detail_title);
            // totalFee is in fen, as the existing comment states. The async result comes back
            // through done on this page.
            BCPay.getInstance(getContext()).
                    reqWXPaymentAsync(title,                 //订单标题
                            totalFee,               //订单金额(分)
                            trace,      //订单流水号
                            null,             //扩展参数(可以null)
                            this);
        } else {
            commitButton.setEnabled(true);
            DialogUtils.dismissWaitDialog();
            int titleID = R.string.recharge_ret_failed;
            int errID = R.string.not_support_wx;
            AppUtils.showErrorDialogByRes(getContext(), titleID, errID, R.drawable.icon_failed);
        }
    }

    private void payAlipay(int totalFee, String trace)
    {
        // No availability check on this path, so every outcome is reported through done.
        String title = getContext().getResources().getString(R.string.recharge_detail_title);
        BCPay.getInstance(getContext()).
                reqAliPaymentAsync(title,
                        totalFee,
                        trace,
                        null,
                        this);
    }

    /**
     * 启动支付发的请求
     */
    private void startPayment(String payType, String traceNo)
    {
        // Recomputed from the current selection, not taken from orderParams.
        int totalFee = getTotalFee();
        //YSAPP调起微信支付link
        if (payType.equals("WX")) {
            payWechat(totalFee, traceNo);

        } else     //YSAPP调起支付宝支付link
        {
            payAlipay(totalFee, traceNo);
        }
    }

    @Override
    public void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.page_recharge, this);
        totalText = (TextView) findViewById(R.id.totalNum);
        // 支付方式
        payTypeLabel = (TextView) findViewById(R.id.payTypeLable);
        curAccountText = (TextView) findViewById(R.id.curAccount);
        otherAccountInput = (EditText) findViewById(R.id.inputOtherAcchout);
        otherAccountCheck = (CheckBox) findViewById(R.id.checkOtherAccount);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        curAccountArea = (LinearLayout) findViewById(R.id.curAccountArea);
        otherAccountArea = (LinearLayout) findViewById(R.id.otherAccountArea);
        alipayArea = (LinearLayout) findViewById(R.id.alipayArea);
        wechatArea = (LinearLayout) findViewById(R.id.wechatArea);

        alipayText = (TextView) findViewById(R.id.txAlipay);
        wxPayText = (TextView) findViewById(R.id.txWxPay);

        curAccountArea.setOnClickListener(this);
        otherAccountArea.setOnClickListener(this);
        alipayArea.setOnClickListener(this);
        wechatArea.setOnClickListener(this);
        otherAccountCheck.setOnClickListener(this);
        curAccountCheck = (CheckBox) findViewById(R.id.checkCurAccount);
        curAccountCheck.setOnClickListener(this);
        alipayCheck = (CheckBox) findViewById(R.id.checkAlipay);
        alipayCheck.setOnClickListener(this);
        wechatCheck = (CheckBox) findViewById(R.id.checkWechatPay);
        wechatCheck.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.payCommit);
        commitButton.setOnClickListener(this);

        curAccountLabel = (TextView) findViewById(R.id.labelCurAccount);
        otherAccountLabel = (TextView) findViewById(R.id.labelOtherAccount);

        timeGroup = (RadioGroup) findViewById(R.id.chooseTimeArea);
        timeGroup.setOnCheckedChangeListener(new RechargeCheckedListener(this));

        // Sets the default selection: current account and Alipay, each with its matching check box
        // ticked.
        selectCurAccount();
        selectAlipay();
    }

    private void showPayType(String payType)
    {
        int titleId = R.string.recharge_type_alipay;
        // Any type other than "WX" shows the Alipay label.
        if (payType.equals("WX")) {
            titleId = R.string.recharge_type_wechat;
        }

        payTypeLabel.setText(titleId);
    }

    @Override
    public void refreshData()
    {
        UserInfo userInfo = AppSession.getInstance().getUserInfo();
        // The account is read from AppSession here, while submitOrder reads it from SdkContext.
        curAccountText.setText(userInfo.getAccount());
        RechargePackageInfo[] infos = AppSession.getInstance().getRechargePackages();
        // Without packages the group keeps its previous children, and the price is still refreshed
        // below.
        if (infos != null) {
            showPackages(infos);
        }
        updatePriceText();
    }

    private RechargePackageInfo getSelectPackageInfo()
    {
        RechargePackageInfo selectInfo = null;
        // getCheckedRadioButtonId returns -1 when nothing is checked, so null is returned then.
        // Every child is a RechargePackageItem added by showPackages, which makes the cast hold.
        if (timeGroup.getCheckedRadioButtonId() > -1) {
            RechargePackageItem item = (RechargePackageItem)
                    timeGroup.findViewById(
                            timeGroup.getCheckedRadioButtonId());
            selectInfo = item.getRechargePackageInfo();
        }
        return selectInfo;
    }

    private int getTotalFee()
    {
        // Stays 0 when no package is checked.
        int totalFee = 0;
        if (timeGroup.getCheckedRadioButtonId() > -1) {
            RechargePackageInfo info = getSelectPackageInfo();
            totalFee = info.getPackage_price();
        }

        return totalFee;
    }

    final void updatePriceText()
    {
        int totalFee = getTotalFee();
        String total = AppUtils.formatAmount(totalFee);
        // The fee is formatted by AppUtils.formatAmount and prefixed with the yuan sign.
        totalText.setText("￥" + total);
    }

    public void showPackages(RechargePackageInfo[] infos)
    {
        // An empty or null list leaves the current packages in place.
        if (infos == null || infos.length == 0) {
            Ylog.e(LOG_TAG, "RechargePackageInfo[] infos == null");
            return;
        }
        // Old items are removed first so repeated refreshes do not stack duplicates.
        timeGroup.removeAllViews();
        for (RechargePackageInfo info : infos) {
            RechargePackageItem btnRecharge = new RechargePackageItem(getContext());
            btnRecharge.setText(info.getPackage_title());
            btnRecharge.setRechargePackageInfo(info);
            timeGroup.addView(btnRecharge);
        }
        // Checks the first package so the price and any order start from a default choice.
        // Checking also triggers RechargeCheckedListener and updates the total.
        timeGroup.check(timeGroup.getChildAt(0).getId());
    }

    @Override
    protected void registerEvents()
    {

    }

    @Override
    protected void unregisterEvents()
    {
    }

    private void selectCurAccount()
    {
        curAccountLabel.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));
        curAccountText.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));
        otherAccountLabel.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));
        otherAccountInput.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));

        otherAccountCheck.setChecked(false);
        curAccountCheck.setChecked(true);

        // The other-account field is disabled while the current account is chosen. submitOrder
        // ignores its text in that state.
        otherAccountInput.setEnabled(false);
    }

    private void selectAlipay()
    {
        alipayText.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));
        wxPayText.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));
        alipayCheck.setChecked(true);
        wechatCheck.setChecked(false);

        showPayType("ALI");
    }

    private void selectWechat()
    {
        alipayText.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));
        wxPayText.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));
        alipayCheck.setChecked(false);
        wechatCheck.setChecked(true);

        showPayType("WX");
    }

    private void selectOtherAccount()
    {
        curAccountLabel.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));
        curAccountText.setTextColor(getContext().getResources().getColor(R.color.gren_bababa));
        otherAccountLabel.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));
        otherAccountInput.setTextColor(getContext().getResources().getColor(R.color.gren_4c4c4c));

        otherAccountCheck.setChecked(true);
        curAccountCheck.setChecked(false);
        otherAccountInput.setEnabled(true);
    }

    @Override
    public void onClick(View clickedView)
    {
        // Tapping either the row area or its check box runs the same select method. That method
        // sets both boxes explicitly, so exactly one stays ticked even after the tap toggled one.
        switch (clickedView.getId()) {
            // 当前账号
            case R.id.curAccountArea:
                selectCurAccount();
                break;
            case R.id.checkCurAccount:
                selectCurAccount();
                break;
            // 其他账号，即不是当前登录账号充值
            case R.id.otherAccountArea:
                selectOtherAccount();
                break;
            case R.id.checkOtherAccount:
                selectOtherAccount();
                break;
            // 支付宝
            case R.id.alipayArea:
                selectAlipay();
                break;
            case R.id.checkAlipay:
                selectAlipay();
                break;
            // 微信支付
            case R.id.wechatArea:
                selectWechat();
                break;
            case R.id.checkWechatPay:
                selectWechat();
                break;
            case R.id.payCommit:
                submitOrder();
                break;
            case R.id.titleLeft:
                ((ActivityMainHome) getContext()).updateSlidingMenu();
                break;
            default:
                break;
        }
    }

    private CmdMgr.CMDS submitOrder()
    {
        // Returns null when no package is selected. In that case the button stays enabled and no
        // dialog is shown.
        CmdMgr.CMDS retTaskID = null;
        RechargePackageInfo info = getSelectPackageInfo();
        if (info == null) {
            Ylog.e(LOG_TAG, "提交订单失败，RechargeInfo == null");
            return retTaskID;
        }
        int totalFee = getTotalFee();
        // The button stays disabled until a failure branch in onTaskFinished, payWechat's
        // unsupported path or PayResultRunnable re-enables it.
        commitButton.setEnabled(false);
        DialogUtils.showWaitDialog(getContext());

        UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
        orderParams.setAccount(SdkUtils.formatPhoneNum(userInfo.getAccount()));
        orderParams.setPackage_title(info.getPackage_title());
        orderParams.setPackage_desc(info.getPackage_desc());
        // "WX" unless the Alipay box is checked, mirroring the choice made again in
        // onTaskFinished.
        String type = "WX";
        if(alipayCheck.isChecked()) {
            type = "ALI";
        }
        orderParams.setChannel_type(type);
        orderParams.setPackage_id(info.getPackage_id());
        String account = userInfo.getAccount();
        // The trimmed input text is used only when the current-account box is unticked. Both
        // account fields go through SdkUtils.formatPhoneNum.
        if (!curAccountCheck.isChecked()) {
            account = otherAccountInput.getText().toString().trim();
        }
        orderParams.setRecharge_account(SdkUtils.formatPhoneNum(account));
        orderParams.setTokenId(userInfo.getTokenId());
        Ylog.e(LOG_TAG, totalFee + "===============================");
        orderParams.setTotal_fee(totalFee);
        RechargeServ rechargeServ = new RechargeServ();
        // The task reports back through onTaskFinished, since this page is the callback. mContext
        // must be an ActivityMainHome.
        retTaskID = rechargeServ.commitOrderToCloudByUiTask((ActivityMainHome) mContext, orderParams, this);
        return retTaskID;
    }

    /**
     * 打开充值结果页面
     */
    final void openResultPage()
    {
        Intent intent = new Intent(getContext(), ActivityRechargeRet.class);
        Bundle bundle = new Bundle();
        // Passes whatever order was last parsed in onTaskFinished.
        bundle.putSerializable("orderInfo", order);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void done(BCResult bcResult)
    {
        // The context must be ActivityMainHome to use runOnUiThread.
        ActivityMainHome mainApp = (ActivityMainHome) getContext();
        final BCPayResult result = (BCPayResult) bcResult;
        Ylog.e(LOG_TAG, "===========pay ret:" + result.getResult() +
                ";detail Info:" + result.getDetailInfo());
        // Result handling touches views, so it is posted to the UI thread rather than run in this
        // callback.
        mainApp.runOnUiThread(new PayResultRunnable(this, result));
    }

    @Override
    public boolean onTaskFinished(CmdMgr.CMDS taskId, AbsResult absResult)
    {
        int errId = absResult.getErrNum();
        String errMsg = absResult.getErrMsg();
        switch (taskId)
        {
            // Only the trade-creation task is handled; other task ids fall through and return
            // false.
            case CREATE_RECHARGE_TRADE:
                if (errId == 0) {
                    JsonObject obj = absResult.getData();
                    // The server reply lacks the package and fee details, so they are copied in
                    // from orderParams before the order is passed to the result page.
                    order = new Gson().fromJson(obj, RechargeOrderInfo.class);
                    String payType = "WX";
                    if(alipayCheck.isChecked()) {
                        payType = "ALI";
                    }
                    order.setTotal_fee(
                            orderParams.getTotal_fee());
                    order.setPackage_title(
                            orderParams.getPackage_title());
                    order.setPackage_desc(
                            orderParams.getPackage_desc());
                    order.setRecharge_account(
                            orderParams.getRecharge_account());
                    // The channel is re-read from the Alipay box at this moment, so it follows the
                    // current box state rather than the type sent with the order.
                    startPayment(payType, order.getTrade_no());

                } else if (errId == 30106004) {
                    JsonObject obj = absResult.getData();
                    order = new Gson().fromJson(obj, RechargeOrderInfo.class);
                    String tipString = String.format(errMsg, order.getPay_account());
                    String dialogTitle = getContext().getResources().getString(R.string.recharge_ret_failed);
                    int iconId = R.drawable.icon_failed;
                    AppUtils.showErrorDialog(getContext(),
                            dialogTitle,
                            tipString,
                            iconId);
                    // Closes the wait dialog by its tag and re-enables the button so the user can
                    // try again.
                    NormalDialog.dismissDialog("DLG_BLOCK_WAIT");
                    commitButton.setEnabled(true);

                } else {
                    // Any other error shows the server's message as it is and restores the button.
                    commitButton.setEnabled(true);
                    NormalDialog.dismissDialog("DLG_BLOCK_WAIT");
                    String dialogTitle = getContext().getResources().getString(R.string.recharge_ret_failed);
                    int iconId = R.drawable.recharge_failed;
                    AppUtils.showErrorDialog(getContext(),
                            dialogTitle,
                            errMsg,
                            iconId);
                }

                break;
        }
        return false;
    }
}
