package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Floating-ball settings of the init config; none are read yet.
 */
public class ResultInitDocker {
}
