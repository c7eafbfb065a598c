package com.lorlenix.sdk.api;

import static com.lorlenix.sdk.api.LoginScreens.await;
import static com.lorlenix.sdk.api.LoginScreens.openAccountScreen;
import static com.lorlenix.sdk.api.LoginScreens.step;
import static com.lorlenix.sdk.api.LoginScreens.submit;
import static com.lorlenix.sdk.api.LoginScreens.tap;
import static com.lorlenix.sdk.api.LoginScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account and password login, registration, the agreement and privacy texts. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void registerReadTermsAndLogInWithPassword() {
        Activity activity = GameHarness.initGame();
        WyUserInfo[] registered = new WyUserInfo[1];
        WySDK.setRegisterAccountListener(user -> registered[0] = user);
        GameHarness.Answer<WyUserInfo> login = new GameHarness.Answer<>();
        WySDK.login(activity, login);

        // No login way opens before the user agreement is read and accepted.
        await(FirstLoginFragment.class);
        tap("wy_account_login_btn");
        await(UserAgreementFragment.class);
        assertEquals("用户协议", text("wy_user_agreement_title_tv"));
        assertTrue(text("wy_user_agreement_tv").length() > 0);
        tap("wy_back_login_btn");
        await(FirstLoginFragment.class);
        tap("wy_account_login_btn");
        await(WyAccountRegisterOrLoginFragment.class);

        // Register: the privacy text, show and hide the password, then the new account.
        tap("wy_register_account_tv");
        tap("wy_register_hint_user_privacy_tv");
        await(UserAgreementFragment.class);
        assertEquals("隐私政策", text("wy_user_agreement_title_tv"));
        assertTrue(text("wy_user_agreement_tv").length() > 0);
        tap("wy_back_login_btn");
        await(WyAccountRegisterOrLoginFragment.class);
        EditText password = (EditText) view("wy_pwd_et");
        tap("wy_iv_psd_un_look");
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap("wy_iv_psd_un_look");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        submit("player_one", "secret123");
        GameHarness.idleUntil(login::answered);
        assertNotNull(login.fail, login.success);
        assertNotNull(login.success.getToken());
        assertNotNull(registered[0]);
        assertEquals(registered[0].getUid(), login.success.getUid());

        // Log in again with the password: the saved-account screen leads to the account screen,
        // which checks its fields itself and shows the server's error on a wrong password.
        registered[0] = null;
        WySDK.logout(activity);
        GameHarness.Answer<WyUserInfo> again = new GameHarness.Answer<>();
        WySDK.login(activity, again);
        await(SwitchLoginAccountFragment.class);
        tap("wy_other_login_way_iv");
        openAccountScreen();
        submit("", "secret123");
        assertEquals("请输入正确的账号（6-20位字母、数字或下划线）", ShadowToast.getTextOfLatestToast());
        submit("player_one", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("player_one", "secret124");
        GameHarness.idleUntil(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step().isHidden());
        assertFalse(again.answered());
        submit("player_one", "secret123");
        GameHarness.idleUntil(again::answered);
        assertNotNull(again.fail, again.success);
        assertEquals(login.success.getUid(), again.success.getUid());
        assertNull("no new account", registered[0]);
    }

    private static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }
}
