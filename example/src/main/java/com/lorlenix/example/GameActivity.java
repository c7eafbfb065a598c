/*
 * A minimal game Activity. onCreate hands itself to WySDK, sets the switch-account and register
 * listeners and starts init. Every lifecycle override calls super first and then passes the same
 * arguments on to WySDK. The runner calls login, enterGame and pay in that order; login's listener
 * stores the WyUserInfo whose uid the other two read. Each Print sets answered when either
 * callback fires, and that flag is what the runner polls.
 */
package com.lorlenix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;

/**
 * A game's main Activity: it forwards its lifecycle to WySDK and makes the calls a game makes.
 * Every listener prints what it receives.
 */
public class GameActivity extends Activity {

    /**
     * Set only by login's onSuccess and null until then, so enterGame and pay throw
     * NullPointerException if they run before a successful login.
     */
    private WyUserInfo user;

    /** Prints each answer a listener gets. */
    static class Print<T> implements CallBackListener<T> {
        private final String call;
        volatile boolean answered;

        Print(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T data) {
            System.out.println("[game] " + call + " onSuccess: " + data);
            answered = true;
        }

        @Override
        public void onFail(String msg) {
            System.out.println("[game] " + call + " onFail: " + msg);
            answered = true;
        }
    }

    final Print<String> init = new Print<>("init");
    /**
     * Overrides only onSuccess, to keep the user and print its uid and token instead of the whole
     * object; onFail is inherited from Print.
     */
    final Print<WyUserInfo> login = new Print<WyUserInfo>("login") {
        @Override
        public void onSuccess(WyUserInfo data) {
            user = data;
            System.out.println("[game] login onSuccess: uid=" + data.getUid() + " token=" + data.getToken());
            answered = true;
        }
    };
    final Print<String> pay = new Print<>("pay");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WySDK.onCreate(this);
        WySDK.setSwitchAccountListener(() -> System.out.println("[game] switch account onLogout"));
        WySDK.setRegisterAccountListener(info -> System.out.println("[game] register onRegister: uid=" + info.getUid()));
        // The init result arrives on the init listener; the runner waits for it before it calls
        // login.
        WySDK.init("1001", this, init);
    }

    void login() {
        // The result goes to the login listener, which stores user for enterGame and pay.
        WySDK.login(this, false, "1", login);
    }

    void enterGame() {
        WyRoleInfo role = new WyRoleInfo();
        role.setUid(user.getUid());
        role.setGameServerId("1");
        role.setGameServerName("S1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLev("10");
        // Reports the same server id and role id that pay sends below.
        WySDK.enterGame(role);
    }

    void pay() {
        WyPayInfo info = new WyPayInfo();
        info.setUid(user.getUid());
        info.setOrderAmount("6");
        info.setCpBillNo("cp-1");
        info.setServerId("1");
        info.setServerName("S1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel("10");
        // The outcome arrives on the pay listener, whichever way the cashier screens end.
        WySDK.pay(this, info, pay);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the Activity here; WySDK.exit shows its confirmation, and the lambda
        // runs only after the player confirms.
        WySDK.exit(this, () -> System.out.println("[game] exit onExit"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        WySDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WySDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WySDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WySDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WySDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WySDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WySDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WySDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike the other forwarded callbacks, this one passes no Activity to WySDK.
        WySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WySDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WySDK.onWindowFocusChanged(this, hasFocus);
    }
}
