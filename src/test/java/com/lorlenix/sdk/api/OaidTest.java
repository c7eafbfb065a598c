/*
 * Checks WySDK.getWyOaid before and after init. Without init the value is empty and the listener
 * form fails with a certificate message. After GameHarness.initGame the value becomes non-empty,
 * and the listener form answers with that same value.
 */
package com.lorlenix.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    @Test
    public void oaidComesFromTheMsaServiceOnceInitGaveTheCertificate() {
        assertEquals("", WySDK.getWyOaid());
        GameHarness.Answer<String> early = new GameHarness.Answer<>();
        WySDK.getWyOaid(early);
        assertEquals("oaid 2.5.1 cert init failed", early.fail);

        GameHarness.initGame();
        // The value is filled in some time after init answers, so the test waits for it before
        // asking through the listener.
        GameHarness.idleUntil(() -> !WySDK.getWyOaid().isEmpty());
        GameHarness.Answer<String> oaid = new GameHarness.Answer<>();
        WySDK.getWyOaid(oaid);
        GameHarness.idleUntil(oaid::answered);
        assertNotNull(oaid.fail, oaid.success);
        assertEquals(WySDK.getWyOaid(), oaid.success);
        assertFalse(oaid.success.isEmpty());
    }
}
