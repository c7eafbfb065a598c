package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Qcloud settings of the init extend part; none are read yet.
 */
public class ResultInitExtendQcloud {
}
