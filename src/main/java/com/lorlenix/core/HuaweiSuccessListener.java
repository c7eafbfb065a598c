package com.lorlenix.core;

import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Keeps the HWProvider it was built with and exposes it as a public final field; the listener
 * method declared here takes no action.
 */
public final class HuaweiSuccessListener implements OnSuccessListener {

    public final HWProvider provider;

    public HuaweiSuccessListener(HWProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(Object result) {
    }


}
