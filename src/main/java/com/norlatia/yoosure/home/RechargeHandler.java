/*
 * Receives the what 0 message that PayResultRunnable sends after a successful payment and opens
 * the recharge result page on this handler's thread.
 */
package com.norlatia.yoosure.home;

import android.os.Handler;
import android.os.Message;

class RechargeHandler extends Handler
{
    final RechargePage page;

    RechargeHandler(RechargePage page)
    {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what) {
            // payment succeeded
            case 0:
                page.openResultPage();
                break;
        }
        // Runs after the switch for every message code, so the base handling always follows.
        super.handleMessage(msg);
    }
}
