/*
 * Handles the score dialog's second button by closing that dialog through the tag showScoreDialog
 * gives it.
 */
package com.norlatia.games;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

class ScoreTipClickListener implements View.OnClickListener {
    final ActivityZhuanpanGame activity;

    ScoreTipClickListener(ActivityZhuanpanGame owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        NormalDialog.dismissByTag("DLG_ZHONGJIANG_TOAST_SCORE_MSG");// 关闭弹框
    }
}
