/*
 * A TextView subclass that always reports itself focused, bundled with static helpers that share
 * no state: a trust manager that hands certificate checks to the platform default, an HTTPS text
 * downloader, a focus listener that hides the soft keyboard, and a raw resource reader. The
 * keyboard and resource helpers need AppUtils.getAppContext() to be usable when they run.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MarqueTextView extends TextView {
    public MarqueTextView(Context context)
    {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true whatever the real focus is makes TextView's focus-dependent behaviour, such
     * as marquee scrolling of ellipsized text, keep running while another view holds input focus.
     */
    @Override
    public boolean isFocused()
    {
        return true;
    }

    // Checks certificates against the platform's default trust store
    static final X509TrustManager TRUST_MANAGER = new X509TrustManager() {

        // Builds a new TrustManagerFactory on every call, initialised with a null KeyStore so it
        // uses the system's default CA store, and returns the first X509TrustManager it offers;
        // any setup failure is rethrown as CertificateException so callers handle a single
        // exception type.
        private X509TrustManager platformManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached only when the factory offers no X509TrustManager at all.
            throw new CertificateException("No X509TrustManager available");
        }

        // Both checks look up the platform manager afresh, so nothing is cached between
        // handshakes.
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    };

    /**
     * Reads the response one byte at a time into a growing buffer and decodes it with the platform
     * default charset; on any failure the exception's message, which may be null, is returned in
     * place of the body.
     */
    public static String downloadText(String url) {
        try {
            URL smsUrl = new URL(url);
            // A URL that is not https yields a connection of another type, so this cast throws and
            // its message becomes the return value.
            HttpsURLConnection connection = (HttpsURLConnection) smsUrl.openConnection();
            InputStream inputStream = connection.getInputStream();
            BufferedInputStream bufIn = new BufferedInputStream(inputStream);
            ByteArrayOutputStream out = new ByteArrayOutputStream(100);
            int b = 0;
            while ((b = bufIn.read()) != -1) {
                out.write((byte) b);
            }
            return new String(out.toByteArray());
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    /**
     * Replaces any focus listener already set on the field; when focus leaves, the keyboard is
     * hidden using the field's window token, and HIDE_NOT_ALWAYS leaves a keyboard opened with
     * SHOW_FORCED on screen.
     */
    public static void hideKeyboardOnFocusLost(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) AppUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    /**
     * Resolves the resource by name with type "raw", sizes the buffer from available(), reads once
     * and decodes as UTF-8; null is returned when the lookup or read throws.
     */
    public static String readRawResource(String id) {
        String res = null;
        try {
            InputStream is = AppUtils.getAppContext().getResources().openRawResource(AppUtils.getResourceId(id, "raw"));
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            res = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

}
