package com.lorlenix.core;

/**
 * AppUtils under the name UserListPresenter uses.
 */
public class SdkUtils extends AppUtils {
}
