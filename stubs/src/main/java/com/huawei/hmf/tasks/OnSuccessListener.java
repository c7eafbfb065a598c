package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task success listener. The one implementation (HuaweiSuccessListener)
 * declares no callback and nothing calls one, so the stand-in declares none either.
 */
public interface OnSuccessListener {
}
