package com.norlatia.games;

import android.view.View;

import com.norlatia.dialog.DialogUtils;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.R;

class StartClickListener implements View.OnClickListener {
    final ActivityZhuanpanGame activity;
    StartClickListener(ActivityZhuanpanGame owner) {
        activity=owner;
    }
    @Override
    public void onClick(View v) {
        if (AppUtils.hasDataConnection(activity)) {
            // The check reads freeGameInfo from an earlier response, and null is treated as no free
            // spins.
            if (activity.freeGameInfo == null || activity.freeGameInfo.getCurValidFreeTimes() <= 0) {
                // Asks again for the next tap. Asked with DO_LOTTERY, the answer could come after
                // it and bring back the free spin just used.
                activity.queryFreeTimes();
                activity.showScoreDialog();
            } else {
                // The request goes out before the wheel starts; its response sets the stop
                // segment.
                activity.startLottery();
                activity.startSpinAnimation();
            }
        } else {
            DialogUtils.showImageDialog(activity, "哦噢，网络连接失败！",
                    "请确认网络连接状态并重试，大奖等着您。", R.drawable.choujiang_failed, "我知道了");
        }
    }
}
