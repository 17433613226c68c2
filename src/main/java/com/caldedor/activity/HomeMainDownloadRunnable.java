/*
 * Copies the file at name to path plus activity.oldApkName, makes sure the file at filePath
 * exists, then starts the download from url into it through activity.updateManager.
 */
package com.caldedor.activity;

import com.caldedor.util.AppUtils;

import java.io.File;

final class HomeMainDownloadRunnable implements Runnable{
    
    final HomeMainActivity activity;
    private final String name;
    private final String path;
    private final String url;
    private final String filePath;

    HomeMainDownloadRunnable(HomeMainActivity activity,
            String name, String path, String url, String filePath) {
        this.activity = activity;
        this.name = name;
        this.path = path;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        // This copy runs outside the try block, so an exception it throws is not caught here.
        AppUtils.copyFile(name, path + activity.oldApkName);
        try {
            // the download target must exist before the download starts
            File file = new File(filePath);
            if (!file.exists()) {
                // createNewFile throws IOException if the parent directory is missing; the catch
                // below then skips the download.
                file.createNewFile();
            }
            activity.updateManager.download(url,
                    filePath);
        } catch (Exception e) {
            // Failures are only printed; nothing is shown to the user.
            e.printStackTrace();
        }
    }

}
