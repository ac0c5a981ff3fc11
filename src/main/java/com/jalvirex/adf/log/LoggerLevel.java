/*
 * Four logging levels, whose ordinal order is DEBUG, INFO, WARN, ERROR.
 */
package com.jalvirex.adf.log;

/**
 * 日志级别
 */
public enum LoggerLevel {
	DEBUG, INFO, WARN, ERROR
}
