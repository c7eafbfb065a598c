/*
 * Validates the phone number and code read from a BindPhoneView, sends the matching request
 * through a BindPhoneDataSource, and reports the outcome back to the view. Each response body is
 * parsed through WyObserver.getBody into a result type. A status of "ok" calls the view's success
 * callback, and every other outcome is shown as a message. The constructor registers the presenter
 * with its view, so constructing it is all the wiring needed.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.text.TextUtils;

import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;

public class BindPhoneDefaultPresenter implements BindPhonePresenter {


    private BindPhoneView view;
    private BindPhoneDataSource model;

    /**
     * view must be non-null, because setPresenter is called on it right away.
     */
    public BindPhoneDefaultPresenter(BindPhoneView view, BindPhoneDataSource model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void sendSmsCode() {
        String phone = view.getPhone();
        // An invalid number only shows a message; no request is sent.
        if (!AppUtils.isPhoneNumber(phone)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_correct_phone_number", "string")));
        } else {
            model.sendSmsCode(phone, new WyObserver<ResponseBody>("") {
                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    String msg;
                    try {
                        // The null check handles the case where getBody yields no parsed body.
                        ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                        if (resultSmsCodeBody != null) {
                            // A null status would throw here and land in the catch below, which
                            // shows the generic send-error text.
                            if (resultSmsCodeBody.getStatus().equals("ok")) {
                                // The view starts its countdown first, then the success message is
                                // shown.
                                view.onSmsCodeSent();
                                msg = AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send", "string"));
                            } else {
                                FileLogger.errorLong(resultSmsCodeBody.getErrmsg());
                                msg = resultSmsCodeBody.getErrmsg();
                            }
                        } else {
                            // Diagnostic text is appended to the localized error, giving
                            // "<error>,msg:resultSmsCodeBody is null".
                            msg = AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null";
                        }
                        view.showMsg(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg = AppUtils.getStringById(AppUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:" + e;
                        view.showMsg(msg);
                    }
                }

                // Only super is called, so this presenter shows no message of its own for a
                // transport error.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                }

                @Override
                public void onComplete() {
                    super.onComplete();

                }

                // Overridden without calling super, and no reference to the disposable is kept.
                @Override
                public void onSubscribe(Disposable disposable) {
                }

            });
        }

    }

    @Override
    public void bindPhone(String userId) {
        // The phone number is checked before the code, so with both invalid the user sees only the
        // phone message.
        String phone = view.getPhone();
        if (!AppUtils.isPhoneNumber(phone)) {
            view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_correct_phone_number", "string")));
        } else {
            String code = view.getVerificationCode();
            // The code is checked only for being empty after trimming; its length and format are
            // left to the server.
            if (TextUtils.isEmpty(code)) {
                view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_input_verification_code", "string")));
            } else {
                model.bindPhone(userId, phone, code, new WyObserver<ResponseBody>("") {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        String msg;
                        try {
                            ResultBindPhoneBody resultBindPhoneBody = getBody(ResultBindPhoneBody.class);
                            if (resultBindPhoneBody != null) {
                                // On success the message is shown before onBindSuccess navigates
                                // away. The return skips the shared showMsg below, so no second
                                // toast follows.
                                if (resultBindPhoneBody.getStatus().equals("ok")) {
                                    view.showMsg(AppUtils.getStringById(AppUtils.getResourceId("wy_bind_phone_success", "string")));
                                    view.onBindSuccess();
                                    return;
                                } else {
                                    FileLogger.errorLong(resultBindPhoneBody.getErrmsg());
                                    msg = resultBindPhoneBody.getErrmsg();
                                }
                            } else {
                                // "msg:" follows the fail text with no separator, unlike the SMS
                                // branch.
                                msg = AppUtils.getStringById(AppUtils.getResourceId("wy_bind_phone_fail", "string")) + "msg:" + "resultBindPhoneBody is null";
                            }
                            view.showMsg(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = AppUtils.getStringById(AppUtils.getResourceId("wy_bind_phone_fail", "string")) + "msg:" + e;
                            view.showMsg(msg);
                        }

                    }

                    // As with the SMS request, only super is called here.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
            }
        }
    }

}
