/*
 * Process-wide uncaught-exception handler that records package and Build details, starts an upload
 * thread, writes the exception chain to a timestamped log file on external storage, and then kills
 * the process after a three-second pause. init must run once with a Context before any crash. It
 * saves the previous default handler and the context that collectDeviceInfo reads. deviceInfo is
 * filled before CrashUploadThread is started, and that thread receives this handler as its
 * argument.
 */
package com.norlatia.yoosure.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler
{

    public static final String TAG = "CrashHandler";

    // 系统默认的UncaughtException处理类
    private UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler instance;
    // 程序的Context对象
    Context context;
    // 用来存储设备信息和异常信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler()
    {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance()
    {
        // Lazy singleton: the first call creates the instance, and later calls return the same
        // one.
        if (instance == null)
        {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化 
     * @param ctx
     */
    public void init(Context ctx)
    {
        this.context = ctx;
        // The previous default handler is kept so that a crash this class declines can still be
        // passed on.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // handleException returns false only for a null throwable. In that case the saved default
        // handler takes over if there is one. For any non-null throwable, the process is logged,
        // paused and killed. A null throwable with no saved handler also ends the process.
        if (!handleException(ex) && defaultHandler != null)
        {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            try
            {
                // The pause gives the upload thread started in handleException time to run before
                // the process is killed.
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                Log.e(TAG, "error : ", e);
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存日志文件
     * 
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex)
    {
        if (ex == null)
        {
            return false;
        }
        // 收集设备参数信息
        collectDeviceInfo(context);
        new CrashUploadThread(this).start();
        // 保存日志文件   
        saveCrashInfo(ex);

        // Returns true even when the file write failed, because the result of saveCrashInfo is not
        // checked.
        return true;
    }

    /**
     * 收集设备参数信息
     * 
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx)
    {
        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                // A null versionName is stored as the text "null", so both version keys are
                // present whenever package info is found.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "an error occured when collect package info", e);
        }
       
        // Every declared field of Build is read reflectively, and field.get(null) works for the
        // static ones. A field that throws, for example on toString of a null value, is logged and
        // skipped while the loop continues.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                // Keys are field names, so calling this again overwrites earlier values instead of
                // adding duplicates.
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            }
            catch (Exception e)
            {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return   返回文件名称,写入失败时返回null
     */
    private String saveCrashInfo(Throwable ex)
    {
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        // Each cause in the chain is printed again on its own after the full trace of ex.
        Throwable cause = ex.getCause();
        while (cause != null)
        {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        sb.append(result);
        String fileName = null;
        try
        {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Joining the formatted local time with the millisecond timestamp keeps names distinct
            // for two crashes in the same second.
            fileName = "crash-" + time + "-" + timestamp + ".log";
            // When external storage is not mounted, no file is written, but fileName is still
            // returned non-null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                String path = Environment.getExternalStorageDirectory() + "/Yoosure/crash/";
                File dir = new File(path);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "an error occured while writing file...", e);
            // Null tells the caller that the write failed.
            fileName = null;
        }
        return fileName;
    }

    /**
     * 显示日志文件
     * 
     * @param logFile
     */
    private void showLogFile(String logFile)
    {
        File file = new File(logFile);
        // A missing file shows a toast and returns before any stream is opened.
        if (!file.exists())
        {
            Toast.makeText(context, "日志文件不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        try
        {
            // 读取日志文件
            fis = new FileInputStream(logFile);
            // Decodes the file as GBK and logs each line at info level.
            reader = new BufferedReader(new InputStreamReader(fis, "GBK"));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                Log.i("info", line.toString());
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                reader.close();
                fis.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
