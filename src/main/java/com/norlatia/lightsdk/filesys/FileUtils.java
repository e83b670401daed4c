/*
 * Builds a folder tree on shared storage and writes PNG pictures into it. The root is the external
 * storage directory when it is mounted, otherwise "/sdcard". setInfo must run before savePicToSd.
 * It creates the app folder, then a folder named after the user's account, then a "head" folder
 * inside that, and remembers the head path. Until then savePicToSd returns an empty string.
 * getUpgFilePath works on its own path: it makes sure the "App" folder under the app folder exists
 * each time it is called.
 */
package com.norlatia.lightsdk.filesys;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	private static final String TAG = "FileSaveUtils";
	
	public static final String appRootPath = "Yoosure";

	/**
	 * Static, so it is shared by every instance, and each setInfo call on any instance overwrites
	 * it.
	 */
	private static String userInfoPath = "";
	
	private String headPicPath = "";
	
	private String upgFilePath = "";
	
	private UserInfo info;
	
	/**
	 * Fallback root, used only when the storage state is not MEDIA_MOUNTED.
	 */
	private String sdRootPath = "/sdcard";
	
	public FileUtils() {
	}

	public String getUpgFilePath() {
		// The path is rebuilt and the folder re-checked on every call, so a folder removed between
		// calls is made again.
		initUpgFilePath();
		return upgFilePath;
	}
	
	private void initUpgFilePath() {
		String sdRoot = getSdRootPath();
		Ylog.e(TAG, "sd:" + sdRoot);
		String upgValuePath = sdRoot + "/" + appRootPath;
		upgFilePath = upgValuePath + "/App";
		File upgFile = new File(upgFilePath);
		Ylog.e(TAG, "upg root:" + upgFilePath);
		// mkdirs also creates missing parents, so the app folder need not exist yet. A failure is
		// only logged, and the path is still returned.
		if (!upgFile.exists() || !upgFile.isDirectory()) {
			boolean isCreate = upgFile.mkdirs();
			if (!isCreate) {
				Ylog.e(TAG, "create dir failed,dir:" + upgFilePath);
			}
		}
		return;
	}
	
	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	public static String getApprootpath() {
		return appRootPath;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
		// Order matters: each step receives the folder made by the step before it. For account
		// "abc" the result is <root>/Yoosure/abc/head. A null info makes createUserDir throw a
		// NullPointerException.
		userInfoPath = createAppRootPathDir();
		userInfoPath = createUserDir(userInfoPath);
		headPicPath = createHeadDir(userInfoPath);
	}
	
	/**
	 * 获取SD根目录 
	 * @return
	 */
	private String getSdRootPath() {
		File f = new File(sdRootPath);
		String path = Environment.getExternalStorageState();
		// When storage is mounted, the platform directory replaces the "/sdcard" default; in every
		// other state the default is kept.
		if (path.equals(Environment.MEDIA_MOUNTED)) {
			f = Environment.getExternalStorageDirectory();
		}
		return f.getAbsolutePath();
	}
	
	
	private String createAppRootPathDir() {
		String path = getSdRootPath();
		path += ("/" + appRootPath);
		
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			// mkdir creates only the last level, which is enough here because the storage root
			// already exists. The result is logged and otherwise ignored.
			boolean isCreate = file.mkdir();
			Ylog.e(TAG, "file save utils create root path ret:" + isCreate);
		}
		return path;
	}
	
	private String createUserDir(String parent) {
		parent = parent + "/" + info.getAccount();
		File file = new File(parent);
		if (!file.exists() || !file.isDirectory()) {
			// The result of mkdir is ignored, so the path is returned even if the folder could not
			// be made, and later writes there fail instead.
			file.mkdir();
		}
		return parent;
	}

	private String createHeadDir(String parent) {
		parent = parent + "/head";
		File file = new File(parent);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdir();
		}
		return parent;
	}
	
	public String savePicToSd(Bitmap bitmap, String nameString) {
		String fileName = "";
		// An empty head path means neither setInfo nor setHeadPicPath has given one. The empty
		// return tells the caller that nothing was saved.
		if (headPicPath.trim().length() == 0) {
			Log.e(TAG, "head path is null");
			return fileName;
		}
		// For nameString "avatar" this gives <head>/avatar.png.
		fileName = headPicPath + "/" + nameString + ".png";
		File file = new File(fileName);
		try {
			// An existing file of the same name is deleted first, so each save replaces the
			// picture.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			// A failure here is only logged; opening the stream below still tries the same path
			// and decides the result.
			Log.e(TAG, e.getMessage());
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if (fos != null) {
			// The boolean returned by compress is not checked, so the path comes back even if
			// encoding failed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} else {
			fileName = "";
			return fileName;
		}
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned even when flush or close threw, because those errors are only printed.
		return fileName;
	}
}
