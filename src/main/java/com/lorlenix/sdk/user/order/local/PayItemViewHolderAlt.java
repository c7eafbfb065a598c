/*
 * Holds the title, note, two icon and container views of a payment row, with the same fields as
 * PayItemViewHolder.
 */
package com.lorlenix.sdk.user.order.local;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PayItemViewHolderAlt {

    TextView titleView;
    TextView noteView;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout container;

}
