/*
 * Handles the score dialog's first button, which spends score on a spin once free spins are gone.
 * It reads freeGameInfo and the score from AppSession. Only when the score covers the lottery cost
 * does it close the dialog, show the reduced score and start the server lottery and the wheel
 * together.
 */
package com.norlatia.games;

import android.view.View;

import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.sys.AppSession;

class LotteryClickListener implements View.OnClickListener {
    final ActivityZhuanpanGame activity;

    LotteryClickListener(ActivityZhuanpanGame owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        // no network
        if (activity.freeGameInfo == null) {
            // A null freeGameInfo means no free-spin answer has arrived, which is shown as a
            // network error; the dialog stays open.
            AppUtils.showErrorDialogByRes(activity, R.string.dlg_title_default, R.string.net_err_retry,
                    R.drawable.icon_failed);
        }
        // score shortage
        else if (AppSession.getInstance().getScoreInfo().getCurValidScore() < activity.freeGameInfo.getLotteryScore()) {
            NormalDialog.dismissByTag("DLG_ZHONGJIANG_TOAST_SCORE_MSG");// 关闭弹框
            String msg = activity.getString(R.string.choujiang_Lack_of_integral);
            DialogUtils.showTip(activity, msg);
        }
        // fine
        else {
            NormalDialog.dismissByTag("DLG_ZHONGJIANG_TOAST_SCORE_MSG");// 关闭弹框
            int lotteryScore = AppSession.getInstance().getFreeGameInfo().getLotteryScore();
            int validScore = AppSession.getInstance().getScoreInfo().getCurValidScore();
            // Shown before the server answers; e.g. score 120 and cost 50 show 70 until showResult
            // rereads the session after the spin.
            int newScore = validScore - lotteryScore;
            activity.updateCounters(AppSession.getInstance().getFreeGameInfo().getCurValidFreeTimes(), newScore);
            activity.startLottery();
            activity.startSpinAnimation();
        }
    }
}
