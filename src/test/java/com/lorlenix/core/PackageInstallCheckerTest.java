package com.lorlenix.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallCheckerTest {

    @Test
    public void findsOnlyInstalledPackages() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PackageInstallChecker.isPackageInstalled(context, "com.lorlenix.sdk"));
        assertFalse(PackageInstallChecker.isPackageInstalled(context, "com.tencent.mm"));
    }
}
