/*
 * Info-level logging, with or without a class tag and a Throwable.
 */
package com.jalvirex.android.app_engine.interfaces;

/**
 * 日志接口
 */
public interface ILogger
{
    void info(Class clazz, String infoMessage);

    void info(Class clazz, String infoMessage, Throwable throwable);

    void info(String infoMessage);
}
