/*
 * A process-wide logger whose settings live in static fields. The output target and the Logcat
 * priority are read from ConfigStore when the class loads and can be changed later through
 * setOutputType and setLogLevel. Every info overload funnels into info(Class, String, Throwable),
 * which prefixes the class name and sends the message to Logcat, to an appended file, to both, or
 * nowhere. File output needs initOutputFile to have been called first. Until then, file-bound
 * messages are replaced by a Logcat error.
 */
package com.jalvirex.android.app_engine.impl;

import android.util.Log;

import com.jalvirex.adf.log.LoggerLevel;
import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.android.app_engine.interfaces.ILogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 日志实现类
 */
public class LoggerImpl implements ILogger {
    public static final String LOG_FILE = "LOG.FILE";//日志输出到文件
    public static final String LOG_CONSOLE = "LOG.CONSOLE";//日志输出到控制台
    public static final String LOG_ALL = "LOG.ALL";//日志都输出到文件和控制台
    public static final String LOG_CLOSE = "LOG.CLOSE";//不输出
    public static final String TAG = "JALVIREX.LOGGER";
    
    private static final HashMap levelMsp = new HashMap();
    /**
     * Compared case-insensitively with the LOG_ constants; a value matching none of them writes
     * nothing.
     */
    private static String sOutputType = "";
    private static LoggerLevel sLogLevel = LoggerLevel.DEBUG;
    private static File sLogFile = null;
    
    static{
        // Runs once at class load. LoggerLevel.valueOf throws unless the upper-cased LOG_LEVEL
        // value names a LoggerLevel constant, which fails class initialization.
        LoggerImpl.sOutputType = ConfigStore.getConfigValue( "logger", "LOG_OUTPUT" );
        String logLevelFlag = ConfigStore.getConfigValue( "logger", "LOG_LEVEL" );
        LoggerImpl.sLogLevel = LoggerLevel.valueOf( logLevelFlag.toUpperCase() );
    }

    /**
     * 初始化输出文件
     * 
     * @param file 日志文件
     */
    public static void initOutputFile( File file ) {
        // The file is only stored here; it is opened in append mode on each write, so it can be
        // replaced at any time.
        LoggerImpl.sLogFile = file;
    }

    /**
     * 是否输出到所有位置
     * 
     * @return true：是 false：不是
     */
    private static boolean isAll() {
        return LoggerImpl.sOutputType.equalsIgnoreCase( LOG_ALL );
    }

    /**
     * 是否关闭日志输出
     * 
     * @return true：是 false：不是
     */
    private static boolean isClose() {
        return LoggerImpl.sOutputType.equalsIgnoreCase( LOG_CLOSE );
    }

    /**
     * 是否输出到控制台
     * 
     * @return true：是 false：不是
     */
    private static boolean isControl() {
        return LoggerImpl.sOutputType.equalsIgnoreCase( LOG_CONSOLE );
    }

    /**
     * 是否输出到文件
     * 
     * @return true：是 false：不是
     */
    private static boolean isFile() {
        return LoggerImpl.sOutputType.equalsIgnoreCase( LOG_FILE );
    }
    
    /**
     * 将日期转换为字符串
     * 
     * @param date date对象
     * @param showTime 是否显示时间
     * 
     * @return 字符串
     */
    private static String parseDateTimeToString( Date date, boolean showTime ) {
        String pattern = "yyyy-MM-dd";
        if( showTime ){
            pattern = pattern.concat( " HH:mm:ss" );
        }

        // Builds a new formatter per call using the default locale; with showTime the pattern is
        // yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat( pattern );
        return dateTimeFormat.format( date );
    }

    /**
     * 设置日志级别
     * 
     * @param logLevel 日志级别
     */
    public static void setLogLevel( LoggerLevel logLevel ) {
        LoggerImpl.sLogLevel = logLevel;
    }

    /**
     * 设置输出类型
     * 
     * @param logType LOG_FILE：输出文件 LOG_CONSOLE：输出控制台 LOG_ALL：都输出
     * 
     */
    public static void setOutputType( String logType ) {
        LoggerImpl.sOutputType = logType;
    }

    /**
     * 控制台中写日志
     * 
     * @param infoMessage 日志信息
     * @param throwable 错误信息
     */
    private static void writerConsole( String infoMessage, Throwable throwable ) {
        // The Logcat priority comes from the configured sLogLevel, not from the message: with the
        // level set to WARN, every message goes through Log.w.
        switch( sLogLevel ) {
            case DEBUG:
                Log.d( TAG, infoMessage, throwable );
                break;

            case ERROR:
                Log.e( TAG, infoMessage, throwable );
                break;

            case INFO:
                Log.i( TAG, infoMessage, throwable );
                break;
                
            case WARN:
                Log.w( TAG, infoMessage, throwable );
                break;
        }
    }

    /**
     * 文件中写日志
     * 
     * @param infoMessage 日志信息
     * @param throwable 错误信息
     */
    private static void writerLog( String infoMessage, Throwable throwable ) {
        StringBuilder infos = new StringBuilder( 512 );
        // One record per call: a bracketed timestamp, a space, the message, the throwable's stack
        // trace (empty for a null throwable), then CRLF, encoded as UTF-8.
        infos.append( "[" ).append( parseDateTimeToString( new Date(), true ) ).append( "]" ).append( " " ).append( infoMessage ).append( Log.getStackTraceString( throwable ) ).append( "\r\n" );
        
        FileOutputStream fileOutputStream = null;
        try{
            // The file is opened in append mode and closed again for every entry, so nothing stays
            // open between calls.
            fileOutputStream = new FileOutputStream( LoggerImpl.sLogFile, true );
            fileOutputStream.write( infos.toString().getBytes( "UTF-8" ) );
            fileOutputStream.flush();
        }
        catch( FileNotFoundException e ){
            // Write failures are reported only to Logcat; the caller never sees them.
            Log.e( TAG , "FileNotFoundException", e );
        }
        catch( IOException ex ){
            Log.e( TAG, "IOException", ex );
        }
        finally{
            try{
                if( fileOutputStream != null )
                    fileOutputStream.close();
            }
            catch( IOException e ){
               e.printStackTrace();
            }
        }
    }

    public void info( Class clazz, String infoMessage ) {
        info( clazz, infoMessage, null );
    }

    public void info( Class clazz, String infoMessage, Throwable throwable ) {
        if( isClose() ){
            return;
        }

        String className;
        
        if( clazz == null ){
            className = "";
        }
        else{
            className = clazz.getName();
        }

        // Example: an output type of "log.all" matches LOG_ALL regardless of case, so the message
        // goes to Logcat and also to the file when one is set.
        if( isControl() || isAll() ){
            writerConsole( className + "@" + infoMessage, throwable );
        }
        
        if( isFile() || isAll() ){
            if( LoggerImpl.sLogFile == null ){
                Log.e( TAG, "日志写出到文件,需要文件流,但是[File]还未指定." );
            }
            else{
                writerLog( className + "@" + infoMessage, throwable );
            }
        }
    }

    public void info( String infoMessage ) {
        // A null class makes the logged message start with "@".
        info( null, infoMessage, null );
    }
}
