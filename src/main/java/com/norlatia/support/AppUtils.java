/*
 * Static helpers shared across the app, with no state of their own apart from the preferences
 * store behind AppSession. The task checks read ActivityManager's running-task list, and the
 * screen helpers read DisplayMetrics. Each dialog helper builds a NormalDialog under a string
 * code, and a listener class in this package passes that same code to NormalDialog.removeDialog
 * when the dialog is closed. The upgrade flow runs from showUpgradeDialog to
 * UpgradeDownloadClickListener, then downloadUpgradePackage, then UpgradeDownloadTask on a worker
 * thread. The rest are small formatting, array and connectivity helpers.
 */
package com.norlatia.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.filesys.FileUtils;
import com.norlatia.lightsdk.filesys.HttpDownloadFile;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.ExchangeRecordInfo;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.model.ScoreGoodsInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.sys.AppSession;

import java.text.DecimalFormat;
import java.util.List;

/**
 * APP全局公用函数
 */
public class AppUtils {

    /**
     * Returns true only when the topmost activity of the newest running task has exactly this
     * fully qualified class name; a null context or an empty name gives false without querying the
     * system.
     */
    public static boolean isActivityForeground(Context context, String className) {
        boolean isForeground = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asking for one task gets just the most recent one, so an activity that is open but
            // not on top does not count.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && taskList.size() > 0) {
                ComponentName topActivity = taskList.get(0).topActivity;
                Ylog.e("isForeground", "class name:" + topActivity.getClassName());
                if(className.equals(topActivity.getClassName())){
                    return true;
                }
            }
        }
        return isForeground;
    }

    /**
     * Scans up to 1000 running tasks and returns true when any task's root (base) activity is the
     * main home class, whatever activity is now on top of that task.
     */
    public static boolean isMainHomeInStack(Context context){
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1000);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskList) {
            if(runningTaskInfo.baseActivity.getClassName().equals("com.norlatia.yoosure.ActivityMainHome")){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks the package of the top activity in the newest task against the app's package; the
     * list must hold at least one task, because get(0) is read without a size check.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(5);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        String packageName = runningTaskInfo.topActivity.getPackageName();
        Ylog.e("isClsRunning","pkt:"+packageName);
        return "com.norlatia.yoosure".equals(packageName);
    }

    /**
     * Divides by the display density and adds 0.5 so the int cast rounds to nearest, e.g. px 301
     * at density 2 gives 150.5 + 0.5 = 151.
     */
    public static int pxToDp(Context context,float px){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Returns {widthPixels * density, heightPixels * density}, e.g. 1080x1920 at density 3 gives
     * {3240, 5760}; showUpgradeDialog passes these through pxToDp, which divides the density back
     * out.
     */
    public static float[] getScreenSize(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float pxWidth = dm.widthPixels * dm.density;
        float pxHeight = dm.heightPixels * dm.density;
        float[] dim = new float[2];
        dim[0] = pxWidth;
        dim[1] = pxHeight;
        return dim;
    }

    /**
     * Returns the raw widthPixels of the default display, without the density scaling that
     * getScreenSize applies.
     */
    public static int getScreenWidth(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels ;
    }

    /**
     * Shows a one-button error dialog built from string resources; context must be an Activity,
     * because it is cast to one, and nothing is shown while that Activity is finishing.
     */
    public static void showErrorDialogByRes(Context context, int titleResId, int messageId, int iconId) {
        String message = context.getResources().getString(messageId);
        if(((Activity) context).isFinishing()){
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        // ErrDialogCloseListener passes this same code to NormalDialog.removeDialog, so the two
        // strings must stay identical.
        String dlgCode = "dlg_normal_err_msg";
        NormalDialog dialog = new NormalDialog(context,dlgCode);
        dialog.setDialogView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
        dialog.setIcon(iconId);
        // A titleResId of 0 or less leaves the title unset.
        if(titleResId>0){
            dialog.setTitle(titleResId);
        }
        dialog.setMessage(message);
        dialog.setButtonText(context.getResources().getString(R.string.confirm));
        dialog.setButtonClickListener(new ErrDialogCloseListener(dialog));
        dialog.show();
    }



    /**
     * Shows a wait dialog from the dialog_wait layout with no button and no click listener, so
     * nothing in this method closes it; the caller has to.
     */
    public static void showWaitDialog(Context context, int messageId, int iconId) {
        String message = context.getResources().getString(messageId);
        if(((Activity) context).isFinishing()){
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        String dlgCode = "DLG_NORMAL_WAIT_MSG";
        NormalDialog dialog = new NormalDialog(context,dlgCode);
        dialog.setContentView(R.layout.dialog_wait);
        TextView tipsView = (TextView) dialog.findViewById(R.id.textMsg);
        // Sets the text from the resource id directly, so the same string is shown as the one
        // resolved above.
        tipsView.setText(messageId);
        dialog.setWaitIcon(iconId);
        dialog.show();
    }

    /**
     * Same as showErrorDialogByRes but takes ready-made strings; a null title leaves the title
     * unset, and ErrMsgDialogCloseListener closes the dialog under the shared code.
     */
    public static void showErrorDialog(Context context, String title, String message, int iconId) {
        if(((Activity) context).isFinishing()){
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        String dlgCode = "dlg_normal_err_msg";
        NormalDialog dialog = new NormalDialog(context,dlgCode);
        dialog.setDialogView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
        dialog.setIcon(iconId);
        if(title!=null){
            dialog.setTitleText(title);
        }
        dialog.setMessage(message);
        dialog.setButtonText(context.getResources().getString(R.string.confirm));
        dialog.setButtonClickListener(new ErrMsgDialogCloseListener(dialog));
        dialog.show();
    }



    /**
     * Stores only the account name from userInfo; each write below is followed by save() so the
     * change persists at once.
     */
    public static void saveUserCredentials(UserInfo userInfo){
        AppSession.getPreferences().setString("account",userInfo.getAccount());
        // 密码不保存在本地，自动登录只用token；清掉以前保存的密码
        AppSession.getPreferences().setString("pwd","");
        AppSession.getPreferences().save();
    }

    /**
     * Persists the auto-login flag under "autoLogin" and saves immediately.
     */
    public static void saveAutoLogin(boolean auto){
        AppSession.getPreferences().setBoolean("autoLogin", auto);
        AppSession.getPreferences().save();
    }

    /**
     * Persists the token under "token"; it is the only credential kept for auto-login.
     */
    public static void saveToken(String token){
        AppSession.getPreferences().setString("token", token);
        AppSession.getPreferences().save();
    }

    /**
     * Combines getRouterMac and isKnownRouterMac; when Wi-Fi is off the MAC is empty, so the
     * result is false.
     */
    public static boolean isKnownRouter(Context context) {
        String mac = getRouterMac(context);
        boolean result = isKnownRouterMac(mac);
        return result;
    }

    /**
     * 判断是否为已知路由器，基于Mac地址前缀判断
     */
    public static boolean isKnownRouterMac(String mac) {
        boolean result = false;
        // Null, empty or whitespace-only input returns false; other input is not trimmed, so a
        // leading space makes every prefix test fail.
        if(mac==null ||mac.trim().length()==0){
            return result;
        }
        // Lower-casing makes the match case-insensitive, but the colon separators must already be
        // present, which getRouterMac ensures by turning dashes into colons.
        String lowerMac = mac.toLowerCase();
        if(lowerMac.startsWith("24:05:0f") ||
           lowerMac.startsWith("94:d6:0e") ||
           lowerMac.startsWith("00:05:64")){
            result = true;
        }
        return result;
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection with '-' turned into ':', or "" when Wi-Fi
     * is disabled or no BSSID is reported; it never returns null.
     */
    public static String getRouterMac(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        String netMac="";
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
            netMac = wifiinfo.getBSSID(); // 路由器MAC地址BSSID
            if(netMac == null){
                netMac="";
            }else{
                if(netMac.contains("-")){
                    netMac = netMac.replace("-", ":");
                }
                Ylog.i("getRouterMac", "---netMac:"+netMac);
            }
        }
        return netMac;
    }

    /**
     * 为字符串加上双引号，已带双引号则原样返回
     */
    public static String quoteString(String value) {
        String result;
        // A value that both starts and ends with a quote is returned as is, including a lone
        // single-quote character; value must not be null, because it is dereferenced.
        if(value.startsWith("\"") && value.endsWith("\"")){
            result = value;
        }else{
            result = "\""+value+"\"";
        }
        return result;
    }

    /**
     * Shows the upgrade prompt sized from the screen metrics; context must be an Activity, and the
     * "DLG_UPG_MSG" code must match the one the two button listeners remove.
     */
    public static void showUpgradeDialog(Context context,AppVersionInfo appVersionInfo) {
        if(((Activity) context).isFinishing()){
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        String dlgCode = "DLG_UPG_MSG";
        NormalDialog dialog = new NormalDialog(context,dlgCode);
        float[] floats = AppUtils.getScreenSize(context);
        // For a 1080x1920 screen at density 3, width becomes 3240/3 = 1080 - 20 = 1060 and height
        // becomes 1920/3*2 = 1280, with integer division before the multiply.
        int wid = AppUtils.pxToDp(context,floats[0])-20;
        int height = AppUtils.pxToDp(context,floats[1])/3*2;
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_upg_tips, null),
                new ViewGroup.LayoutParams(wid,height
                ));
        String msgKey = context.getResources().getString(R.string.discovery_new_version);
        // The discovery_new_version string is a format pattern that takes the version number as
        // its argument.
        String subtitle = String.format(msgKey,appVersionInfo.getVersionNumber());
        ((TextView) dialog.findViewById(R.id.dialog_subtitle)).setText(subtitle);
        ((TextView) dialog.findViewById(R.id.dialog_text)).setText(appVersionInfo.getVersionDesc());
        Button upgrade = ((Button) dialog.findViewById(R.id.dialog_first_button));
        Button cancel = ((Button) dialog.findViewById(R.id.dialog_second_button));
        // The second button only closes the dialog; the first starts the download through
        // UpgradeDownloadClickListener.
        cancel.setOnClickListener(new UpgradeDialogCloseListener(dialog));
        upgrade.setOnClickListener(new UpgradeDownloadClickListener(context, appVersionInfo));
        dialog.show();
    }

    /**
     * Builds the target path and starts UpgradeDownloadTask on a new thread named "download", so
     * the calling (UI) thread returns at once.
     */
    public static void downloadUpgradePackage(Context context,AppVersionInfo appVersionInfo) {
        FileUtils fu = new FileUtils();
        String fileRelativePath = fu.getUpgFilePath();
        String downloadUrlString = appVersionInfo.getAppDlUrl();
        // The file name embeds the version, e.g. version 21 gives "AppUpdate21.apk".
        String fileName = "AppUpdate"+appVersionInfo.getVersionNumber()+".apk";
        // HttpDownloadFile receives the directory and the name separately, while the task reads
        // the joined path, so both must describe the same file for the MD5 check to find it.
        String absFileName = fileRelativePath + "/" + fileName;
        Ylog.e("upg","download abspath:"+absFileName);
        float appSize = appVersionInfo.getSize();
        final HttpDownloadFile hdf = new HttpDownloadFile(fileRelativePath,fileName, appSize);
        new Thread(new UpgradeDownloadTask(hdf,downloadUrlString,absFileName,appVersionInfo,context),"download").start();
    }


    public static boolean isGingerbreadOrLater(){
        // GINGERBREAD is API level 9.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // 极光推送要求API 9及以上，与isGingerbreadOrLater同一判断
    public static boolean isPushSupported(){
        return isGingerbreadOrLater();
    }


    //加载商品列表
    public static void loadScoreGoods(Context context){
        // detail_desc is a format pattern; each item below fills it with its own detail string.
        String detixDesc = context.getResources().getString(R.string.detail_desc);
        ScoreGoodsInfo spi1 = new ScoreGoodsInfo();
        spi1.setClassType(0);
        spi1.setPicResId(R.drawable.big_iphone_6s);
        spi1.setPrice(208);
        spi1.setType(2);
        spi1.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_6s)));


        ScoreGoodsInfo spi2 = new ScoreGoodsInfo();
        spi2.setClassType(0);
        spi2.setPicResId(R.drawable.big_norlatia_mini);
        spi2.setPrice(108);
        spi2.setType(2);
        spi2.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_mini)));


        ScoreGoodsInfo spi3 = new ScoreGoodsInfo();
        spi3.setClassType(1);
        spi3.setPicResId(R.drawable.big_ipad2);
        spi3.setPrice(19800);
        spi3.setType(1);
        spi3.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_exchange)));

        ScoreGoodsInfo spi4 = new ScoreGoodsInfo();
        spi4.setClassType(1);
        spi4.setPicResId(R.drawable.big_net_1_month);
        spi4.setPrice(58);
        spi4.setType(2);
        spi4.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_free)));

        ScoreGoodsInfo spi5 = new ScoreGoodsInfo();
        spi5.setClassType(2);
        spi5.setPicResId(R.drawable.big_iphone_6s);
        spi5.setPrice(208);
        spi5.setType(2);
        spi5.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_6s)));


        ScoreGoodsInfo spi51 = new ScoreGoodsInfo();
        spi51.setClassType(2);
        spi51.setPicResId(R.drawable.big_iphone_6s);
        spi51.setPrice(208);
        spi51.setType(2);
        spi51.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_6s)));

        ScoreGoodsInfo spi6 = new ScoreGoodsInfo();
        spi6.setClassType(3);
        spi6.setPicResId(R.drawable.big_qidian);
        spi6.setPrice(28);
        spi6.setType(2);
        spi6.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_qidian)));

        ScoreGoodsInfo spi7 = new ScoreGoodsInfo();
        spi7.setClassType(4);
        spi7.setPicResId(R.drawable.big_shuiliao);
        spi7.setPrice(108);
        spi7.setType(2);
        spi7.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_hangfan)));

        ScoreGoodsInfo spi8 = new ScoreGoodsInfo();
        spi8.setClassType(4);
        spi8.setPicResId(R.drawable.big_movies_3d);
        spi8.setPrice(78);
        spi8.setType(2);
        spi8.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_3d)));

        ScoreGoodsInfo spi9 = new ScoreGoodsInfo();
        spi9.setClassType(5);
        spi9.setPicResId(R.drawable.big_meijia);
        spi9.setPrice(208);
        spi9.setType(2);
        spi9.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_meijia)));

        ScoreGoodsInfo spi10 = new ScoreGoodsInfo();
        spi10.setClassType(5);
        spi10.setPicResId(R.drawable.big_xiche);
        spi10.setPrice(208);
        spi10.setType(2);
        spi10.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_xiche)));

        ScoreGoodsInfo spi11 = new ScoreGoodsInfo();
        spi11.setClassType(6);
        spi11.setPicResId(R.drawable.big_japan_6day);
        spi11.setPrice(238);
        spi11.setType(2);
        spi11.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_japan_6day)));

        ScoreGoodsInfo spi12 = new ScoreGoodsInfo();
        spi12.setClassType(7);
        spi12.setPicResId(R.drawable.big_iphone_plus);
        spi12.setPrice(198);
        spi12.setType(2);
        spi12.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_6plus)));

        ScoreGoodsInfo spi13 = new ScoreGoodsInfo();
        spi13.setClassType(7);
        spi13.setPicResId(R.drawable.big_ipad2);
        spi13.setPrice(168);
        spi13.setType(2);
        spi13.setDesc(String.format(detixDesc,context.getResources().getString(R.string.score_detail_ipad)));

        // The array size must equal the number of items placed in it, so adding a goods entry
        // means raising maxCount and assigning the next slot; the slots fix the display order.
        int maxCount = 14;
        ScoreGoodsInfo[] data = new ScoreGoodsInfo[maxCount];
        data[0] = spi1;data[1] = spi2;data[2] = spi3;data[3] = spi4;data[4] = spi5;data[5] = spi51;
        data[6] = spi6;data[7] = spi7;data[8] = spi8;data[9] = spi9;data[10] = spi10;
        data[11] = spi11;
        data[12] = spi12;
        data[13] = spi13;
        AppSession.getShopData().setScoreGoods(data);

    }


    /**
     * Splits minutes into days, hours and minutes, omitting leading zero units: 45 gives "45分", 90
     * gives "1时30分", and 1500 gives 25 h, so 1 day 1 h and "1天1时0分".
     */
    public static String formatDuration(int minutes) {
        int min = minutes % 60;
        int h_all = minutes/60;
        int days = h_all/24;
        int h = h_all%24;
        return days>0?days+"天"+h+"时"+min+"分":(h>0?h+"时"+min+"分":min+"分");
    }

    /**
     * Maps 6 to the half-year label and 12 to the year label; 1 and any other value fall back to
     * the one-month label.
     */
    public static String getRechargeMonthLabel(Context context,int rechargeType){
        int resId = R.string.recharge_month;
        if(rechargeType==1){
            resId = R.string.recharge_month;
        }else if(rechargeType==6){
            resId = R.string.recharge_half_year;
        }else if(rechargeType==12){
            resId = R.string.recharge_year;
        }
        String result = context.getString(resId);
        return result;
    }

    /**
     * Only the exact string "WX" selects the WeChat label, and anything else shows Alipay; payType
     * must be non-null.
     */
    public static String getPayTypeName(Context context, String payType) {
        int msgId;
        if(payType.equals("WX")){
            msgId = R.string.recharge_type_wechat;
        }else{
            msgId = R.string.recharge_type_alipay;
        }
        String result = context.getResources().getString(msgId);
        return result;
    }

    public static String formatAmount(int total_amount_fee) {
        // 默认取2位精度
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        // Treats the input as hundredths and always prints two decimals, e.g. 1999 gives "19.99"
        // and 5 gives "0.05".
        String df = decimalFormat.format(total_amount_fee/100.0f);
        return df;
    }

    /**
     * Reverses the array in place and returns the same array, swapping length/2 pairs, e.g. length
     * 5 swaps 0↔4 and 1↔3 and leaves index 2; an empty array is returned unchanged.
     */
    public static ExchangeRecordInfo[] reverseExchangeRecords(ExchangeRecordInfo[] data) {
        int firstIndex = 0;
        int lastIndex = data.length-1;
        int num = data.length/2;
        for(int i=0;i<num;i++){
            ExchangeRecordInfo t = data[firstIndex+i];
            data[firstIndex+i] = data[lastIndex-i];
            data[lastIndex-i] = t;
        }
        return data;
    }

    /**
     * Same in-place reversal as reverseExchangeRecords, for recharge records.
     */
    public static RechargeRecordInfo[] reverseRechargeRecords(RechargeRecordInfo[] data) {
        int firstIndex = 0;
        int lastIndex = data.length-1;
        int num = data.length/2;
        for(int i=0;i<num;i++){
            RechargeRecordInfo t = data[firstIndex+i];
            data[firstIndex+i] = data[lastIndex-i];
            data[lastIndex-i] = t;
        }
        return data;
    }

    /**
     * Returns true on the first network that is CONNECTED and of type Wi-Fi or mobile; connections
     * of other types, or a missing ConnectivityManager, yield false.
     */
    public static boolean hasDataConnection(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (netInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (netInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
