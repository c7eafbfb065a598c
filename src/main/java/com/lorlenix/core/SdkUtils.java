package com.lorlenix.core;

/**
 * AppUtils under the name LoginPresenter3 uses.
 */
public class SdkUtils extends AppUtils {
}
