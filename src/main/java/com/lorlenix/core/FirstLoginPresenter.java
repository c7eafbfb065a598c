/*
 * The constructor links the presenter to the view. start copies consent and one-click readiness
 * onto the view and sets a listener that refreshes the one-click button later. checkAgreement
 * gates every login way on consent and opens the agreement when consent is missing.
 */
package com.lorlenix.core;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;

/**
 * Presenter of the first-login screen: agreement consent before any login way, one-click only when
 * init made it ready.
 */
public class FirstLoginPresenter implements Startable {
    private FirstLoginFragment view;
    private FirstLoginModel model;

    public FirstLoginPresenter(FirstLoginFragment view, FirstLoginModel model) {
        this.view = view;
        this.model = model;
        // Registers with the view at construction time, so the view can call the presenter before
        // start runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // A fully read agreement sets consent again on every start; an unread one leaves the
        // current consent as it is.
        if (model.isAgreementRead()) {
            model.setAgreementAccepted(true);
        }
        view.showAgreementAccepted(model.isAgreementAccepted());
        view.showOneClick(model.isOneClickReady());
        // The ShanYan prefetch may succeed after the screen opened.
        WyMiddle.setOneClickLogin(new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                view.showOneClick(model.isOneClickReady());
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    public void onAgreementChecked(boolean checked) {
        model.setAgreementAccepted(checked);
    }

    /**
     * True when a login way may open; otherwise the user agreement is opened to be read first.
     */
    public boolean checkAgreement() {
        if (model.isAgreementAccepted()) {
            return true;
        }
        // The false argument is passed on to the view unchanged.
        view.openAgreement(false);
        return false;
    }
}
