package com.norlatia.yoosure.home;

import android.os.Handler;
import android.os.Message;

/**
 * Holds a page reference but performs no action on any message.
 */
class HomeHandler2 extends Handler
{
    final HomePage homePage;

    HomeHandler2(HomePage page)
    {
        super();
        this.homePage = page;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int what = msg.what;
        super.handleMessage(msg);
    }
}
