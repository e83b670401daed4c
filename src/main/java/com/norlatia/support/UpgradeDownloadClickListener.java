/*
 * Upgrade button handler: it starts the background download through
 * AppUtils.downloadUpgradePackage, shows a long "downloading" toast, and removes the "DLG_UPG_MSG"
 * code. The download runs on its own thread, so onClick returns immediately.
 */
package com.norlatia.support;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.yoosure.R;

public final class UpgradeDownloadClickListener implements View.OnClickListener {
    final Context context;
    final  AppVersionInfo appVersionInfo;

    public UpgradeDownloadClickListener(Context context, AppVersionInfo appVersionInfo) {
        this.context = context;
        this.appVersionInfo = appVersionInfo;
    }

    @Override
    public void onClick(View v) {
        AppUtils.downloadUpgradePackage(context,appVersionInfo);
        Toast.makeText(context,R.string.downloading_wait,Toast.LENGTH_LONG).show();
        NormalDialog.removeDialog("DLG_UPG_MSG");
    }
}
