/*
 * Holds the views of one payment row, so that MyAdapter.getView can retrieve them through the
 * row's tag.
 */
package com.lorlenix.sdk.user.order.local;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PayItemViewHolder {

    TextView titleView;
    TextView noteView;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout container;

}
