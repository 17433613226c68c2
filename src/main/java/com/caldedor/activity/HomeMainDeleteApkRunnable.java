package com.caldedor.activity;

import android.os.Environment;

import com.caldedor.util.AppLog;

import java.io.File;

final class HomeMainDeleteApkRunnable implements Runnable {

    final HomeMainActivity activity;

    HomeMainDeleteApkRunnable(HomeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the old, new and patch APK files under Caldedor/UpdateApk on external storage. Each is
     * deleted only if present; results are ignored.
     */
    @Override
    public final void run() {
        AppLog.errorMessage(activity.tag, "deleteApkFile ");
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Caldedor/UpdateApk/";
        File oldApk = new File(path + activity.oldApkName);
        if (oldApk.exists()) {
            oldApk.delete();
        }
        File newApk = new File(path + activity.newApkName);
        if (newApk.exists()) {
            newApk.delete();
        }
        File patchApk = new File(path + activity.patchName);
        if (patchApk.exists()) {
            patchApk.delete();
        }
    }
}
