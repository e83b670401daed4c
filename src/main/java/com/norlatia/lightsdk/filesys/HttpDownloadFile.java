/*
 * Copies the body of an HTTP URL into path/fileName, replacing any file already there. While
 * copying, it updates a percentage that callers can read through getProcess. The size passed to
 * the constructor serves only as the divisor for that percentage, so it should be the expected
 * byte count. md5volid compares a file's MD5 string, computed by MD5Util, with an expected value.
 */
package com.norlatia.lightsdk.filesys;

import com.norlatia.lightsdk.utils.Ylog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloadFile {

	private static final String TAG = "HttpDownloadFile";

	private String path = "";
	private String fileName = "";

	/**
	 * Percentage of the download; it is set to exactly 100 only after the whole stream has been
	 * read.
	 */
	private float process = 0;
	
	private float fileSize = 0;
	
	/**
	 * Private, so every instance must be made with a path, a file name and a size.
	 */
	private HttpDownloadFile() {
		super();
	}

	public HttpDownloadFile(String path, String fileName, float size) {
		super();
		this.path = path;
		this.fileName = fileName;
		this.fileSize = size;
	}
	
	public float getProcess() {
		return process;
	}

	public boolean download(String urlPath) {
		boolean flag = false;
		Ylog.e(TAG, "downloading");
		URL url = null;
		OutputStream output = null;
		try {
			url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			String filePath = path + "/" + fileName;// 文件存储的路径
			File file = new File(filePath);
			// The connection is opened before the old file is deleted, so a failed request leaves
			// the old file in place.
			InputStream input = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int hasDown = 0;
			int numRead = 0;

			if (file.exists()) {
				System.out.println("exits");
				file.delete();
			}
			
			File f = new File(path);
			// Uses the folder if it exists, or else creates it with its parents; if neither works,
			// it returns false without writing anything.
			if (f.exists() || f.mkdirs()) {
				Ylog.e(TAG, "downloading create file ret:" + file.createNewFile());
				output = new FileOutputStream(file);
			} else {
				Ylog.e(TAG, "downloading create failed dir :" + path);
				return flag;
			}
			while ((numRead = input.read(buffer)) != -1) {
				hasDown += numRead;
				// fileSize is a float, so this is float division: 512 bytes of 2048 gives 25.0. A
				// size of 0 gives Infinity, and a size smaller than the real file gives values
				// above 100.
				process = hasDown / fileSize * 100;// 计算百分比
				output.write(buffer, 0, numRead);
			}
			// Forced to 100 at the end, even when the declared size did not match the bytes
			// received.
			process = 100;
			output.flush();
			flag = true;
			Ylog.e(TAG, "download end size:" + hasDown);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				System.out.println("success");
			} catch (IOException iOException) {
				System.out.println("fail");
				iOException.printStackTrace();
			}
		}
		// True only when the whole stream was copied and flushed without an IOException.
		return flag;
	}
	
	/**
	 * Returns false when hashing throws an IOException or when the strings differ. equals is
	 * case-sensitive, and a null md5 throws a NullPointerException.
	 */
	public boolean md5volid(String md5,File file) {
		boolean flag = false;
		try {
			String filemd5 = MD5Util.getFileMD5String(file);
			flag = md5.equals(filemd5);
		} catch (IOException e) {
			
			Ylog.d(TAG, e.getLocalizedMessage());
		}
		
        return flag;
	
	}
}
