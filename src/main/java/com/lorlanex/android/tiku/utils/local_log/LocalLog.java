package com.lorlanex.android.tiku.utils.local_log;

import android.util.Log;

import com.lorlanex.android.tiku.TikuApp;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Error lines the app keeps on the device, one file per day in the app's "logs" folder, so they
 * can be sent with a feedback report. They also go to logcat.
 */
public class LocalLog {

    /** The file of that name in the log folder (the folder is made when missing). */
    public static File getLogFilePath(String fileName) {
        File dir = new File(TikuApp.getInstance().getFilesDir(), "logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * Synchronized, so lines from two threads never mix in the same file. A null caller logs under
     * the tag LocalLog. A failed write goes only to logcat and never reaches the caller.
     */
    public static synchronized void e(Object caller, String msg) {
        String tag = caller == null ? "LocalLog" : caller.getClass().getSimpleName();
        Log.e(tag, msg);
        Date now = new Date();
        File file = getLogFilePath(YLog.getLogFileName(now));
        // Opened in append mode, so each call adds one line to the file YLog names for this
        // moment.
        try (Writer out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " E/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("LocalLog", "cannot write " + file, e);
        }
    }
}
