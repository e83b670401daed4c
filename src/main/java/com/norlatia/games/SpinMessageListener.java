/*
 * Bridges the wheel to the UI: onPrizeHit, which can run on the wheel's drawing thread, posts the
 * index and label as message 0 to the activity's handler. onSpinStop does nothing.
 */
package com.norlatia.games;

import android.os.Message;

class SpinMessageListener implements LuckyPanView.SpinListener {
    final ActivityZhuanpanGame activity;

    SpinMessageListener(ActivityZhuanpanGame owner) {
        activity = owner;
    }

    @Override
    public void onSpinStop() {
    }

    @Override
    public void onPrizeHit(int prizeLevel, String prizeText) {
        Message prizeMessage = Message.obtain();
        prizeMessage.what = 0;
        prizeMessage.arg1 = prizeLevel;
        prizeMessage.obj = prizeText;
        activity.handler.sendMessage(prizeMessage);
    }
}
