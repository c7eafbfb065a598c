/*
 * Checks phone login when the test server requires an image code before it sends an SMS code. The
 * test waits for the first image under the captcha id the SDK uses. It sends a wrong code and sees
 * no SMS, a new id and a new image. Then it sends the right code, gets the SMS code and logs in.
 */
package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.GameHarness.idleUntil;
import static com.lorlenix.sdk.api.GameHarness.string;
import static com.lorlenix.sdk.api.GameHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.sdk.api.GameHarness.Answer;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginImageCodeTest {

    private static final String PHONE = "13900139000";

    @Test
    public void serverAsksForImageCodeBeforeTheSmsCode() {
        // requireImageCode makes the phone screen show the image-code row that normal phone login
        // hides.
        GameHarness.startServer().requireImageCode();
        Activity activity = GameHarness.initGame();
        Answer<WyUserInfo> login = new Answer<>();
        view(GameHarness.firstLoginScreen(activity, login), "wy_phone_login_btn").performClick();
        PhoneLoginFragment screen = GameHarness.awaitLoginStep(PhoneLoginFragment.class);
        EditText imageCode = view(screen, "wy_image_verification_code_et");
        ImageView image = view(screen, "wy_get_image_verification_code_iv");
        View getCode = view(screen, "wy_get_verification_code_btn");
        assertEquals(View.VISIBLE, view(screen, "wy_enter_image_verification_code_ll").getVisibility());
        // The image is fetched under the captcha id the SDK sends with the SMS request.
        String firstId = SdkConfig.userAgent;
        idleUntil(() -> image.getDrawable() != null);
        // The server holds the code for the id the SDK used, which lets the test read the right
        // answer later.
        assertNotNull(GameHarness.server.imageCode(firstId));

        ((EditText) view(screen, "wy_phone_num_et")).setText(PHONE);
        // With no image code entered, the request is stopped locally with a toast.
        getCode.performClick();
        assertEquals(string("wy_input_image_verification_code"), ShadowToast.getTextOfLatestToast());

        // A wrong image code is refused by the server. No SMS is sent, and the SDK switches to a
        // new captcha id and fetches a new image under it.
        imageCode.setText("x");
        getCode.performClick();
        idleUntil(() -> "wrong image code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GameHarness.server.lastSmsCode(PHONE));
        String secondId = SdkConfig.userAgent;
        assertNotEquals(firstId, secondId);
        idleUntil(() -> GameHarness.server.imageCode(secondId) != null);

        // The code the server stored for the new id is entered, so the SMS request succeeds.
        imageCode.setText(GameHarness.server.imageCode(secondId));
        getCode.performClick();
        idleUntil(() -> GameHarness.server.lastSmsCode(PHONE) != null);
        ((EditText) view(screen, "wy_verification_code_et")).setText(GameHarness.server.lastSmsCode(PHONE));
        // The SMS code read from the server completes the login.
        view(screen, "wy_login_btn").performClick();
        idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
    }
}
