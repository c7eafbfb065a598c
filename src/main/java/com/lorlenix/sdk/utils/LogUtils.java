package com.lorlenix.sdk.utils;

import com.lorlenix.core.FileLogger;

/**
 * FileLogger under the name the sdk-side classes use.
 */
public class LogUtils extends FileLogger {
}
