/*
 * A dialog with one, two or three buttons, chosen by dialogType 1, 2 or 3. The constructor only
 * stores texts and listeners and binds the style by resource name. onCreate inflates the layout
 * and fills in the title, content and button labels. It then hides the views the chosen type does
 * not use and wires each remaining button to its listener, falling back to a plain dismiss when
 * that listener is null. The second label exists twice in the layout: type 2 uses one text view
 * and type 3 the other, and both receive button2Text.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;

/**
 * 【通用 弹窗】
 */

public class CustomMyDialog extends Dialog {

    /**
     * listener1 to listener3 go to the first, second and third shown buttons. A non-null listener
     * replaces the dismiss fallback, so it must close the dialog itself if that is wanted.
     */
    private View.OnClickListener listener1;
    private View.OnClickListener listener2;
    private View.OnClickListener listener3;

    private String title;
    private String content;
    private String button1Text;
    private String button2Text;
    /**
     * Copy of button2Text for the second button's other text view, which type 3 uses.
     */
    private String button2BackText;
    private String button3Text;

    /**
     * Takes 1, 2 or 3. Any other value matches no case in onCreate, which leaves every button view
     * visible, with no click listeners and the layout's backgrounds.
     */
    private int dialogType;

    public CustomMyDialog(int dialogType, Context context, String title, String content,
                          View.OnClickListener listener1, View.OnClickListener listener2,
                          View.OnClickListener listener3, String button1Text, String button2Text, String button3Text) {
        super(context, AppUtils.getResId("wy_my_dialog", "style"));
        this.title = title;
        this.content = content;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.button2BackText = button2Text;
        this.button3Text = button3Text;
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.listener3 = listener3;
        this.dialogType = dialogType;
    }

    /**
     * 屏蔽back键
     */
    public void disableBackKey() {
        // Dialog runs its back handling on key release, so consuming only ACTION_UP is enough to
        // block it; the press and every other key pass through. Calling this replaces any earlier
        // key listener.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResId("wy_custom_my_dialog", "layout"));

        TextView textView_Title = (TextView) findViewById(AppUtils.getResId("wy_my_dialog_title_tv", "id"));
        TextView textView_Content = (TextView) findViewById(AppUtils.getResId("wy_my_dialog_content_tv", "id"));
        TextView textView_Button1 = (TextView) findViewById(AppUtils.getResId("wy_my_dialog_button1_tx", "id"));
        TextView textView_Button2 = (TextView) findViewById(AppUtils.getResId("wy_my_dialog_button2_tx", "id"));
        TextView textView_Button2Back = (TextView) findViewById(AppUtils.getResId("wy_my_dialog_button2_back_tx", "id"));
        TextView textView_Button3 = (TextView) findViewById(AppUtils.getResId("wy_my_dialog_button3_tx", "id"));

        View button1View = (View) findViewById(AppUtils.getResId("wy_my_dialog_button1_view", "id"));
        View button2View = (View) findViewById(AppUtils.getResId("wy_my_dialog_button2_view", "id"));
        View button3View = (View) findViewById(AppUtils.getResId("wy_my_dialog_button3_view", "id"));

        // Lets long content scroll inside its text view.
        textView_Content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // An empty or null title or content is hidden rather than shown blank.
        if (!TextUtils.isEmpty(title)) {
            textView_Title.setText(title);
        } else {
            textView_Title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            textView_Content.setText(content);
        } else {
            textView_Content.setVisibility(View.GONE);
        }

        // Empty button texts keep whatever label the layout defines.
        if (!TextUtils.isEmpty(button1Text)) {
            textView_Button1.setText(button1Text);
        }

        if (!TextUtils.isEmpty(button2Text)) {
            textView_Button2.setText(button2Text);
        }

        if (!TextUtils.isEmpty(button2BackText)) {
            textView_Button2Back.setText(button2BackText);
        }

        if (!TextUtils.isEmpty(button3Text)) {
            textView_Button3.setText(button3Text);
        }
        // Fallback example: type 2 with listener1 set and listener2 null runs listener1 on the
        // first button, while the second button simply dismisses.
        switch (dialogType) {
            // Single button: only textView_Button1 remains; all three container views and the
            // other labels are hidden.
            case 1:
                button1View.setVisibility(View.GONE);
                button2View.setVisibility(View.GONE);
                button3View.setVisibility(View.GONE);
                textView_Button2.setVisibility(View.GONE);
                textView_Button2Back.setVisibility(View.GONE);
                textView_Button3.setVisibility(View.GONE);
                if (listener1 == null) {
                    textView_Button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    textView_Button1.setOnClickListener(listener1);
                }
                // Backgrounds are resolved by name on each call, and every shown button in all
                // three types gets the same drawable.
                textView_Button1.setBackgroundResource(AppUtils.getResId("wy_shape_btn_square", "drawable"));
                break;
            // Two buttons, textView_Button1 and textView_Button2, with button1View left visible.
            case 2:
                button2View.setVisibility(View.GONE);
                button3View.setVisibility(View.GONE);
                textView_Button2Back.setVisibility(View.GONE);
                textView_Button3.setVisibility(View.GONE);
                if (listener1 == null) {
                    textView_Button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    textView_Button1.setOnClickListener(listener1);

                }
                if (listener2 == null) {
                    textView_Button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    textView_Button2.setOnClickListener(listener2);

                }
                textView_Button1.setBackgroundResource(AppUtils.getResId("wy_shape_btn_square", "drawable"));
                textView_Button2.setBackgroundResource(AppUtils.getResId("wy_shape_btn_square", "drawable"));
                break;
            // Three buttons: textView_Button1, textView_Button2Back and textView_Button3, with
            // button2View and button3View left visible. textView_Button2 is hidden, so listener2
            // goes to the Back variant.
            case 3:
                button1View.setVisibility(View.GONE);
                textView_Button2.setVisibility(View.GONE);
                if (listener1 == null) {
                    textView_Button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    textView_Button1.setOnClickListener(listener1);

                }
                if (listener2 == null) {
                    textView_Button2Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    textView_Button2Back.setOnClickListener(listener2);

                }
                if (listener3 == null) {
                    textView_Button3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    textView_Button3.setOnClickListener(listener3);

                }
                textView_Button1.setBackgroundResource(AppUtils.getResId("wy_shape_btn_square", "drawable"));
                textView_Button2Back.setBackgroundResource(AppUtils.getResId("wy_shape_btn_square", "drawable"));
                textView_Button3.setBackgroundResource(AppUtils.getResId("wy_shape_btn_square", "drawable"));
                break;
        }
    }
}
