package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task success listener: the callback that its one implementation
 * (HuaweiSuccessListener) declares.
 */
public interface OnSuccessListener {

    /**
     * Huawei's own OnSuccessListener is generic, onSuccess(TResult); this stub takes a plain
     * Object.
     */
    void onSuccess(Object result);
}
