package com.bun.miitmdid.provider.huawei;

/** Stand-in for the MSA OAID SDK's Huawei id provider; only used as a type (HuaweiSuccessListener). */
public class HWProvider {
}
