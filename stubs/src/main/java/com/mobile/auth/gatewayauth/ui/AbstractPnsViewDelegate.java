package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for Aliyun number auth's delegate of a custom view on the login page: the helper
 * inflates the registered layout (the page itself is never shown) and hands it to onViewCreated.
 */
public abstract class AbstractPnsViewDelegate {

    private View view;

    public abstract void onViewCreated(View view);

    /** Inflates the layout and tells the subclass; called by the helper when it builds the page. */
    public final void createView(Context context, int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }
}
