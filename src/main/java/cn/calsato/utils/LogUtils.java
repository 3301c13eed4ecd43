/*
 * Mirrors app log lines to logcat and, when configured, to daily files per tag. file() writes to
 * logcat and captures the text, time, directory and keep-days on the calling thread, then hands
 * the disk work to one shared single-thread executor. That task creates the folder, prunes old
 * files when today's file does not exist yet, and appends one line. Config is shared static state
 * read at each call, so a change affects only later calls, and nothing is written until a
 * directory is set and the switch is on.
 */
package cn.calsato.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes log lines to files, one file per tag and day, named tag_yyyy-MM-dd.txt in the
 * configured directory, for example posbox_data/exception_2020-01-31.txt. Each line starts with
 * the time. Files are written on one background thread, in call order, and log files older than
 * the configured number of days are deleted as new files are started.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * Group 1 captures the day in a name of the form tag_yyyy-MM-dd.txt; names without that ending
     * do not match and are never deleted.
     */
    private static final Pattern LOG_FILE_NAME = Pattern.compile(".+_(\\d{4}-\\d{2}-\\d{2})\\.txt");

    private static final Config CONFIG = new Config();

    /**
     * One thread runs all file tasks, so lines reach the files in the order of the calls and two
     * tasks never write the same file at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * Logs the content to logcat and, when the file switch is on and a directory is set, appends
     * it to the tag's file of today. A Throwable is written with its stack trace.
     */
    public static void file(final String tag, Object content) {
        // The text is fixed here on the caller's thread, so a content object changed after the
        // call is still logged as it was.
        final String text = content instanceof Throwable ? getStackTrace((Throwable) content) : String.valueOf(content);
        Log.i(tag, text);
        if (!CONFIG.log2FileSwitch || CONFIG.dir == null) {
            return;
        }
        // Time and config are read now rather than inside the task, so each line is dated by its
        // call and keeps the settings in force when it was logged, even if the task runs later.
        final Date now = new Date();
        final String dir = CONFIG.dir;
        final int saveDays = CONFIG.saveDays;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Both formats use the device's default time zone, so the day in the file name is
                // the local day.
                String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(now);
                File folder = new File(dir);
                // exists is checked first because mkdirs returns false for a folder that is
                // already there.
                if (!folder.exists() && !folder.mkdirs()) {
                    Log.e(TAG, "cannot create " + dir);
                    return;
                }
                File logFile = new File(folder, tag + "_" + day + ".txt");
                // Pruning runs only when today's file is about to be created, so it normally
                // happens once per tag per day rather than on every line.
                if (!logFile.exists() && saveDays > 0) {
                    // The cutoff is now minus saveDays days, done in long so large counts cannot
                    // overflow int. With saveDays 7 it subtracts 604800000 ms, and since only
                    // earlier days are deleted, eight days of files are kept counting today.
                    deleteOldFiles(folder, new SimpleDateFormat("yyyy-MM-dd").format(new Date(now.getTime() - saveDays * 86400000L)));
                }
                Writer writer = null;
                try {
                    // Opening with append set to true creates the file if it is missing and
                    // otherwise writes at its end. The file is closed after each line, so no
                    // written line waits in a buffer.
                    writer = new OutputStreamWriter(new FileOutputStream(logFile, true), Charset.forName("UTF-8"));
                    // Multi-line text such as a stack trace is written as it is, so only its first
                    // line carries the time prefix.
                    writer.write(time + " " + tag + ": " + text + "\n");
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + logFile, e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            Log.e(TAG, "cannot close " + logFile, e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes the log files in the folder whose day in the name is before the given day. Only
     * names of the form tag_yyyy-MM-dd.txt are touched, as the folder also holds the database.
     */
    private static void deleteOldFiles(File folder, String beforeDay) {
        // listFiles gives null when the folder cannot be read or is not a directory.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Matcher matcher = LOG_FILE_NAME.matcher(file.getName());
            // The days are yyyy-MM-dd, so comparing them as text compares them in time.
            if (file.isFile() && matcher.matches() && matcher.group(1).compareTo(beforeDay) < 0) {
                // The result of delete is ignored; a file that could not be removed is tried again
                // at the next pruning.
                file.delete();
            }
        }
    }

    private static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also prints the chain of causes, so the whole chain ends up in the log
        // line.
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Log file settings; each setter returns the config so calls can be chained.
     */
    public static class Config {

        /**
         * The fields are volatile because setters may run on one thread while file() reads them on
         * another.
         */
        private volatile String dir;
        private volatile boolean log2FileSwitch;
        /**
         * A negative value behaves like 0, since pruning needs saveDays above 0.
         */
        private volatile int saveDays;

        /**
         * Directory of the log files; it is created when the first line is written.
         */
        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        /**
         * Whether file() writes to files at all; off by default.
         */
        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * Days a log file is kept; 0, the default, keeps them all.
         */
        public Config setSaveDays(int saveDays) {
            this.saveDays = saveDays;
            return this;
        }
    }
}
