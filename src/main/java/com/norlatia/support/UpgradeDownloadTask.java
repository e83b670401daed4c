/*
 * Worker run on the "download" thread started by downloadUpgradePackage. It first calls download
 * on the HttpDownloadFile, then opens the file at localPath, computes its MD5 and compares it with
 * the value from AppVersionInfo. Only on a match does it hand the file to InstallUtils.install and
 * remove the "DLG_showForcedUpg" dialog code; a mismatch or an IOException is logged and nothing
 * is installed.
 */
package com.norlatia.support;

import android.content.Context;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.filesys.HttpDownloadFile;
import com.norlatia.lightsdk.filesys.InstallUtils;
import com.norlatia.lightsdk.filesys.MD5Util;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.utils.Ylog;

import java.io.File;
import java.io.IOException;

final class UpgradeDownloadTask implements Runnable {

    final HttpDownloadFile downloadFile;
    final String downloadUrl;
    final String localPath;
    final  AppVersionInfo versionInfo;
    final Context context;


    UpgradeDownloadTask(HttpDownloadFile hdf, String downloadUrlString, String absFileName, AppVersionInfo appVersionInfo, final Context context) {
        this.downloadFile = hdf;
        this.downloadUrl = downloadUrlString;
        this.localPath = absFileName;
        this.versionInfo = appVersionInfo;
        this.context = context;
    }


    @Override
    public void run() {
        this.downloadFile.download(this.downloadUrl);
        File upgFile = new File(this.localPath);
        try{
            Ylog.e("upg","filepath:"+upgFile.getAbsolutePath());
            String md5String = MD5Util.getFileMD5String(  upgFile);
            String appVerMD5String = versionInfo.getMd5Value();
            Ylog.e("md5","get:"+appVerMD5String+";local:"+md5String);
            // String.equals is case-sensitive, so the server's MD5 must use the same hex letter
            // case as MD5Util's output; the expected value must be non-null.
            if(appVerMD5String.equals(md5String)) {
                InstallUtils.install(context, this.localPath);
                NormalDialog.removeDialog("DLG_showForcedUpg");
            }else{
                Ylog.e("upg", "failed");
            }
        }catch (IOException e){
            Ylog.e("upg", e.getLocalizedMessage());
        }
    }
}
