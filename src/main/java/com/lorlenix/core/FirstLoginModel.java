/*
 * Reads and writes consent through SdkConfig, reads the agreement-read flag from SharedPrefUtils,
 * and combines two flags into one-click readiness.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

/**
 * State the first-login screen shows: agreement consent and one-click readiness.
 */
public class FirstLoginModel {
    /**
     * Consent of this login session; UserAgreementFragment sets it, WyMiddle.removeLoginView clears it.
     */
    public boolean isAgreementAccepted() {
        return SdkConfig.privacyAccepted;
    }

    public void setAgreementAccepted(boolean accepted) {
        SdkConfig.privacyAccepted = accepted;
    }

    /**
     * True once the user agreement was read to the end on this device.
     */
    public boolean isAgreementRead() {
        // A missing key defaults to true, which gives false here; only a stored false counts as
        // read.
        return !SharedPrefUtils.getInstance().getBoolean(FirstLoginFragment.agreementReadKey, true);
    }

    /**
     * Set at init: Aliyun environment check passed, or the ShanYan number prefetch succeeded.
     */
    public boolean isOneClickReady() {
        // Either flag is enough.
        return WyMiddle.isEnableOneClick || OneClickLogin.getInstance().prefetchSucceeded;
    }
}
