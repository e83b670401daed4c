/*
 * Turns message 0, posted by SpinMessageListener with the segment index in arg1 and the label in
 * obj, into a showResult call on the activity; other codes reach only the base handler.
 */
package com.norlatia.games;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final ActivityZhuanpanGame activity;

    ResultHandler(ActivityZhuanpanGame owner) {
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int prizeLevel = msg.arg1;
                String prizeTxt = (String) msg.obj;
                activity.showResult(prizeLevel, prizeTxt);
                break;
        }
        super.handleMessage(msg);
    }
}
