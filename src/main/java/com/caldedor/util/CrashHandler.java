/*
 * Catches uncaught exceptions process-wide and turns each crash into a text report: the traces of
 * the whole cause chain plus app version, channel and Build fields, kept in instance fields.
 * Static helpers write that report to a timestamped file under Caldedor/Log on external storage,
 * or post it as JSON to the server. The upload's listener, CrashLogCallback, falls back to saveLog
 * when the reply signals failure. install must run first, since the report builder and the upload
 * use its context. After a short wait the crash goes on to the earlier handler, or the process is
 * killed.
 */
package com.caldedor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    /**
     * Handler that was registered before install ran; the crash is passed on to it once the report
     * is built, so existing crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Gets the server reply for uploadCrashInfo; it holds this handler so a failed upload can fall
     * back to saveLog with the same report.
     */
    ResultListener responseListener = new CrashLogCallback(this);

    Context context;
    /**
     * Report of the last crash, with crashMessage holding the top throwable's message, which may
     * be null; saveLog and uploadCrashInfo read both fields.
     */
    StringBuffer crashInfo;
    String crashMessage;

    private CrashHandler () {}

    public static CrashHandler getInstance () {
        if (instance == null) {
            instance = new CrashHandler();
        }


        return instance;
    }

    /**
     * Get log files
     */
    public static ArrayList getLogFiles () {
        // Returns null when storage is not mounted, but an empty list when the folder is missing,
        // so callers must handle both.
        if (!isExternalStorageMounted()) {
            return null;
        }

        return listFilesIn(
                Environment.getExternalStorageDirectory() + "/Caldedor/Log/");
    }

    /**
     * Dir listing (file)
     */
    private static ArrayList listFilesIn (String path) {
        if (path == null) {
            return null;
        }

        ArrayList allFiles = new ArrayList();

        File dir = new File(path);  // Get files

        // listFiles gives null for a missing or unreadable folder, which leaves the list empty;
        // subfolders are skipped and only file paths are kept.
        File[] fileList = dir.listFiles();

        if (fileList != null) {
            allFiles.clear();

            for (File file : fileList) {
                if (!file.isDirectory()) {
                    allFiles.add(file.getPath());
                }
            }
        }

        return allFiles;
    }

    /**
     * Check whether external storage is available
     */
    static boolean isExternalStorageMounted () {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public final void install (Context context) {
        this.context = context;

        // The current default must be read before replacing it; afterward the default is this
        // handler, and forwarding to it would recurse.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException (Thread thread, Throwable ex) {
        if (ex != null) {
            StringBuffer crashInfo = new StringBuffer();
            StringWriter strWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(strWriter);
            Throwable throwable = ex;

            // Prints each throwable down the cause chain into one buffer, stopping at the first
            // whose getCause is null.
            do {
                throwable.printStackTrace(printWriter);
                throwable = throwable.getCause();
            } while (throwable != null);

            printWriter.close();

            crashInfo.append(strWriter.toString());

            StringBuffer deviceInfo = collectDeviceInfo();

            if (deviceInfo != null) {
                crashInfo.append("\n");
                crashInfo.append("\n");
                crashInfo.append(deviceInfo);
            }

            // Stored on the instance before the thread starts, so saveLog and uploadCrashInfo,
            // which read these fields, find the new report.
            this.crashInfo = crashInfo;
            this.crashMessage = ex.getMessage();

            new LooperThread(this).start();
        }

        // Waits three seconds so the thread started above can run before the crash is passed on
        // or the process is killed; exit code 10 follows the kill.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {}

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(10);
        }
    }

    /**
     * Collect phone's software, hardware information
     */
    private StringBuffer collectDeviceInfo () {
        StringBuffer deviceInfo = new StringBuffer();

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                deviceInfo.append("\n版本:" + versionName);
                deviceInfo.append("\n版本号:" + versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, only what was appended so far is returned, without
            // channel, system version or Build fields.
            AppLog.errorWithThrowable("CrashHandler", "an error occured when collect package info", e);

            return deviceInfo;
        }

        deviceInfo.append("\n渠道:" + AppUtils.readChannelCode(context));

        deviceInfo.append("\n系统版本:" + Build.VERSION.RELEASE);

        // 使用反射来收集设备信息. 在API使用Build类包含各种版本和硬件信息
        Field[] fields = Build.class.getDeclaredFields();

        // Each declared field of Build is read with a null target, as for a static field, and
        // appended as name:value; the first field that throws ends the loop, so the fields after
        // it are left out.
        for (Field field : fields) {
            try {
                field.setAccessible(true);

                String value = field.get(null).toString();

                deviceInfo.append("\n" + field.getName() + ":" + value);
            } catch (Exception e) {
                AppLog.errorWithThrowable(
                        "CrashHandler", "an error occured when collect crash info", e);

                break;
            }
        }

        return deviceInfo;
    }

    /**
     * Save error infomation to SD card
     */
    static void saveLog (CrashHandler crashHandler) {
        // flag becomes true only when storage is mounted and the log folder exists or was just
        // created; otherwise nothing is written.
        boolean flag = false;

        // The name carries the time to the second; the stream opens in append mode, so two reports
        // in the same second go into one file.
        String fileName = "crash_"
                + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss")
                        .format(new Date()) + ".log";

        // if external storage is available
        if (isExternalStorageMounted()) {
            // create file path
            File dir = new File(new StringBuilder(
                    Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append("/Caldedor/Log/").toString());

            if (!dir.exists()) {
                flag = dir.mkdirs();
            } else {
                flag = true;
            }
        }

        if (flag) {
            File logFile = new File(
                    Environment.getExternalStorageDirectory() + "/Caldedor/Log/",
                    fileName);

            FileOutputStream fout = null;

            try {
                // create and open file
                fout = new FileOutputStream(logFile, true);

                // write data
                if (crashHandler.crashMessage != null) {
                    fout.write(crashHandler.crashMessage.getBytes());
                }

                if (crashHandler.crashInfo != null) {
                    fout.write(crashHandler.crashInfo.toString().getBytes());
                }

                fout.flush();
                fout.close();
            } catch (Exception e) {
                AppLog.info("SaveLog", e.getMessage());
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Send error information via network
     * */
    static void uploadCrashInfo (CrashHandler crashHandler) {
        String errType  = "";
        String errInfo  = "";

        if (!TextUtils.isEmpty(crashHandler.crashMessage)) {
            errType = crashHandler.crashMessage;
        }

        // crashInfo must already hold a report set by uncaughtException, or this throws a
        // NullPointerException.
        errInfo = crashHandler.crashInfo.toString();

        // The number 44 is the message type handed back to the listener; CrashLogCallback acts
        // only on type 44.
        HttpTask response = new HttpTask("client/saveErrInfo.html",
                null, 44, crashHandler.context);

        String json = "";

        try {
            JSONStringer jstringer = new JSONStringer();

            // Body is one JSON object with softname, errtype, errlevel fixed at 1, and errinfo; if
            // building fails, the empty string is posted.
            json = jstringer.object()
                    .key("softname").value("caldedor")
                    .key("errtype").value(errType)
                    .key("errlevel").value("1")
                    .key("errinfo").value(errInfo)
                    .endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        response.setPostData(AppUtils.encodeUtf(json));
        response.showLoading = false;
        response.setListener(crashHandler.responseListener);
        response.execute();
    }

}
