package com.lorlenix.core;

/**
 * LoadingDialogManager under the name the H5 game screen uses.
 */
public class LoadingUtil extends LoadingDialogManager {
}
