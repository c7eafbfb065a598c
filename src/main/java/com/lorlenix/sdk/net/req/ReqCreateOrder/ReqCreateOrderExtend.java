package com.lorlenix.sdk.net.req.ReqCreateOrder;

/**
 * Extra order data the game passes through to the server; sent as an object.
 */
public class ReqCreateOrderExtend {
}
