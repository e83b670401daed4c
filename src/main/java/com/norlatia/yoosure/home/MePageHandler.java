/*
 * Handler tied to a MePage; every message is passed on unchanged to the base Handler handling.
 */
package com.norlatia.yoosure.home;

import android.os.Handler;
import android.os.Message;

class MePageHandler extends Handler
{
    final MePage page;

    MePageHandler(MePage page)
    {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
    }
}
