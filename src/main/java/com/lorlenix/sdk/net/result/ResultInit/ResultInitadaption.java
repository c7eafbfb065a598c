package com.lorlenix.sdk.net.result.ResultInit;

/**
 * Skin settings of the init config; none are read yet.
 */
public class ResultInitadaption {
}
