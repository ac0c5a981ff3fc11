/*
 * Sends tagged messages to the Android log, to an appended text file, to both or nowhere. The
 * choice depends on the output type read from ConfigStore at class load and changeable through
 * setOutputType. Each three-argument level method (d, info, w, e) stores its own level in the
 * shared sLogLevel and then calls write, and writerConsole maps that level to the matching Log
 * priority. A level set through setLogLevel is therefore replaced by the next such call. File
 * output needs initOutputFile to have set a non-blank path first, and entries are then appended on
 * one background thread.
 */
package com.jalvirex.adf.log;

import android.util.Log;

import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.android.app_engine.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {
    /**
     * 输出到控制台
     */
    public static final String LOG_CONSOLE = "LOG.CONSOLE";
    /**
     * 输出到文本文件
     */
    public static final String LOG_FILE = "LOG.FILE";
    /**
     * 输出到控制台和文本文件
     */
    public static final String LOG_ALL = "LOG.ALL";
    /**
     * 关闭日志输出
     */
    public static final String LOG_CLOSE = "LOG.CLOSE";
    private static final HashMap levelMsp = new HashMap();
    public static final String TAG = "JALVIREX.LOGGER";
    /**
     * 日志输出类型
     */
    private static String sOutputType = "";

    /**
     * 日志级别
     */
    private static LoggerLevel sLogLevel = LoggerLevel.DEBUG;

    /**
     * 日志文件路径
     */
    private static String sLogFilePath = "";

    /**
     * A single worker thread means file entries are appended in submission order and two file
     * writes never overlap.
     */
    private static final ExecutorService sExecutorService;

    static {
        sExecutorService = Executors.newSingleThreadExecutor();

        // Both values come from the "logger" config section; LOG_LEVEL must name a LoggerLevel
        // constant in any letter case, since valueOf throws otherwise while the class initializes.
        sOutputType = ConfigStore.getConfigValue("logger", "LOG_OUTPUT");
        String logLevel = ConfigStore.getConfigValue("logger", "LOG_LEVEL");
        sLogLevel = LoggerLevel.valueOf(logLevel.toUpperCase());
    }

    private Logger() {
    }

    /**
     * debug 级别的日志输出
     */
    public static synchronized void d(Class clazz, String message, Throwable exception) {
        // The level must be stored before write because writerConsole switches on it; the class
        // lock keeps another level method from changing it in between.
        sLogLevel = LoggerLevel.DEBUG;
        write(clazz, message, exception);
    }

    public static void d(Class clazz, String message) {
        d(clazz, message, null);
    }

    public static void d(String message) {
        // The cast selects the (Class, String) overload; a null class gives an empty class name,
        // so the message reads "@text".
        d((Class) null, message);
    }

    /**
     * error 级别的日志输出
     */
    public static synchronized void e(Class clazz, String message, Throwable exception) {
        sLogLevel = LoggerLevel.ERROR;
        write(clazz, message, exception);
    }

    public static void e(String message) {
        e((Class) null, message);
    }

    public static void e(Class clazz, String message) {
        e(clazz, message, null);
    }

    /**
     * info 级别的日志输出
     */
    public static synchronized void info(Class clazz, String message, Throwable exception) {
        sLogLevel = LoggerLevel.INFO;
        write(clazz, message, exception);
    }

    /**
     * 按当前的日志级别输出
     */
    private static void write(Class clazz, String message, Throwable exception) {
        // An output type matching none of the four constants, such as the initial empty string,
        // also writes nothing, because no branch below matches.
        if (isClose()) {
            return;
        }
        final String className = clazz == null ? "" : clazz.getName();
        // Produces entries like "com.example.Foo@text".
        final String msg = className + "@" + message;
        if (isControl() || isAll()) {
            writerConsole(msg, exception);
        }
        if (isFile() || isAll()) {
            // With a blank path the entry is dropped from file output and only an error about the
            // missing path goes to the Android log.
            if (StringUtils.isBlank(sLogFilePath)) {
                Log.e(TAG, "日志写出到文件，文件路径未指定");
            } else {
                // The file write runs off the calling thread and outside the class lock, using the
                // captured message and exception.
                sExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        writerLog(msg, exception);
                    }
                });

            }
        }
    }

    public static void info(Class clazz, String message) {
        info(clazz, message, null);
    }

    public static void info(String message) {
        info((Class) null, message);
    }

    public static synchronized void w(Class clazz, String message, Throwable exception) {
        sLogLevel = LoggerLevel.WARN;
        write(clazz, message, exception);
    }

    public static void w(Class clazz, String message) {
        w(clazz, message, null);
    }

    public static void w(String message) {
        w((Class) null, message);
    }

    /**
     * 设置日志级别
     */
    public static void setLogLevel(LoggerLevel level) {
        sLogLevel = level;
    }

    /**
     * 设置日志输出类型
     */
    public static void setOutputType(String outputType) {
        sOutputType = outputType;
    }

    /**
     * 设置日志输出文件
     */
    public static void initOutputFile(String logFilePath) {
        if (StringUtils.isBlank(logFilePath)) {
            Log.i(TAG, "指定的日志输出文件路径为空");
        } else {
            // A blank path is ignored, so any previously set path stays in effect.
            sLogFilePath = logFilePath;
        }
    }

    /**
     * 日志输出是否输出到控制台
     */
    private static boolean isControl() {
        return sOutputType.equalsIgnoreCase(LOG_CONSOLE);
    }

    /**
     * 日志输出是否输出到文件
     */
    private static boolean isFile() {
        return sOutputType.equalsIgnoreCase(LOG_FILE);
    }

    /**
     * 日志输出是否输出到控制台和文件
     */
    private static boolean isAll() {
        return sOutputType.equalsIgnoreCase(LOG_ALL);
    }

    /**
     * 是否关闭日志输出
     */
    private static boolean isClose() {
        return sOutputType.equalsIgnoreCase(LOG_CLOSE);
    }

    /**
     * 格式化日期时间
     */
    private static String parseDateTimeToString(Date date, boolean isTime) {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = null;
        if (isTime) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }

        return sdf.format(date);
    }

    /**
     * 向控制台写出日志
     */
    private static void writerConsole(String message, Throwable exception) {
        // The exception may be null here when a two-argument overload was used.
        switch (sLogLevel) {
            case DEBUG:
                Log.d(TAG, message, exception);
                break;
            case INFO:
                Log.i(TAG, message, exception);
                break;
            case WARN:
                Log.w(TAG, message, exception);
                break;
            case ERROR:
                Log.e(TAG, message, exception);
                break;
        }
    }

    /**
     * 向日志文件中写出日志
     */
    static void writerLog(String message, Throwable exception) {
        FileOutputStream fos = null;
        try {
            StringBuilder log_sb = new StringBuilder(512);
            // Entry layout is the bracketed timestamp, a space, the message, then the stack trace
            // or the literal "exception is null", then CRLF; the trace follows the message with no
            // separator.
            log_sb.append("[").append(parseDateTimeToString(new Date(), true)).append("] ");
            log_sb.append(message);

            if (exception != null) {
                log_sb.append(Log.getStackTraceString(exception));
            } else {
                log_sb.append("exception is null");
            }
            log_sb.append("\r\n");
            // The file is opened in append mode for every entry and closed again in the finally
            // block, so each entry adds to the end of the file.
            fos = new FileOutputStream(new File(sLogFilePath), true);
            fos.write(log_sb.toString().getBytes("UTF-8"));
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            // Closing in finally releases the handle even when opening the stream or writing
            // fails.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
