package com.norlatia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.R;

/**
 * 强制升级：开始下载，对话框留着，安装开始时由UpgradeDownloadTask关闭（DLG_showForcedUpg）
 */
class ForcedUpgradeClickListener implements View.OnClickListener {
	final Context context;
	final AppVersionInfo appVersionInfo;

	ForcedUpgradeClickListener(Context context, AppVersionInfo appVersionInfo) {
		this.context = context;
		this.appVersionInfo = appVersionInfo;
	}

	@Override
	public void onClick(View v) {
		AppUtils.downloadUpgradePackage(context, appVersionInfo);
		Toast.makeText(context, R.string.downloading_wait, Toast.LENGTH_LONG).show();
	}
}
