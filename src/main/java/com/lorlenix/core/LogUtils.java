package com.lorlenix.core;

/**
 * FileLogger under the name the real-name and switch-account screens use.
 */
public class LogUtils extends FileLogger {
}
