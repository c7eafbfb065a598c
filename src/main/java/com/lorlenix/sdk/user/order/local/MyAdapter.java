/*
 * Binds payment-method maps to list rows and keeps one row marked as selected. Each map supplies a
 * title, an optional note whose <b>…</b> parts are shown in red, and a logo URL for the left icon.
 * Position 0 starts out selected. A row click reports the new position to the listener, marks that
 * row, stores the position and redraws the list, so the previously selected row goes back to its
 * unchecked look.
 */
package com.lorlenix.sdk.user.order.local;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {

    public interface ItemSelectListener {
        void onItemSelected(View view, int position, boolean isSelected);
    }

    private Context context;
    private int layoutId;
    private List<Map<String, Object>> payMethods;
    /**
     * Only the row at this position gets the checked icon and the selected background; it starts
     * at 0 to match the fragment's default choice.
     */
    private int selectedPosition = 0;
    private ItemSelectListener itemSelectListener;

    public MyAdapter(List<Map<String, Object>> payMethods, Context context, int layoutId) {
        this.payMethods = payMethods;
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Removes every <b> and </b> tag and colors the text between each matched pair red. Span
     * starts are measured in the tag-free text, found by stripping the tags from the prefix.
     * Example: "Pay <b>10</b> now <b>5</b>" becomes "Pay 10 now 5", with red spans 4–6 and 11–12.
     * An opening tag with no closing tag after it ends the scan, so that text stays uncolored.
     */
    private SpannableStringBuilder buildNoteSpannable(String note) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(note.replaceAll("<b>", "").replaceAll("</b>", ""));
        int searchFrom = 0;
        while (true) {
            int boldStart = note.indexOf("<b>", searchFrom);
            if (boldStart == -1) {
                break;
            }
            int boldEnd = note.indexOf("</b>", boldStart);
            if (boldEnd == -1) {
                break;
            }
            String beforeBold = note.substring(0, boldStart);
            String boldText = note.substring(boldStart + "<b>".length(), boldEnd);
            int colorStart = beforeBold.replaceAll("<b>", "").replaceAll("</b>", "").length();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), colorStart, colorStart + boldText.length(), 33);
            // The search resumes after the closing tag, so each pair is colored only once.
            searchFrom = boldEnd + "</b>".length();
        }
        return spannable;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return this.payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.payMethods.get(position);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Reuses convertView through the holder kept in its tag, so the child views are looked up only
     * when a row is first inflated. Every field is rebound afterwards, because a recycled row may
     * have shown a different method.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        final PayItemViewHolder holder;
        if (convertView == null) {
            holder = new PayItemViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
            holder.titleView = (TextView) convertView.findViewById(AppUtils.getResourceId("wy_pay_info_type_title", "id"));
            holder.container = (RelativeLayout) convertView.findViewById(AppUtils.getResourceId("wy_pay_main_ry", "id"));
            holder.noteView = (TextView) convertView.findViewById(AppUtils.getResourceId("wy_pay_info_type_extend_tx", "id"));
            holder.leftIcon = (ImageView) convertView.findViewById(AppUtils.getResourceId("wy_pay_left_icon", "id"));
            holder.rightIcon = (ImageView) convertView.findViewById(AppUtils.getResourceId("wy_pay_right_icon", "id"));
            convertView.setTag(holder);
            result = convertView;
        } else {
            holder = (PayItemViewHolder) convertView.getTag();
            result = convertView;
        }

        Map<String, Object> item = this.payMethods.get(position);
        holder.titleView.setText((String) item.get("wy_pay_info_type_title"));

        String note = (String) item.get("wy_pay_info_type_note");
        // Empty notes hide the note view so that a recycled row does not keep showing an earlier
        // note.
        if (TextUtils.isEmpty(note)) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(buildNoteSpannable(note));
            holder.noteView.setText(buildNoteSpannable(note));

        }

        String leftIcon = (String) item.get("wy_pay_left_icon");
        ImageLoader.showImageUsingCache(leftIcon, holder.leftIcon);

        // Both branches set the icon and the background, because a recycled row may still carry
        // the other state.
        if (position == this.selectedPosition) {
            holder.rightIcon.setImageDrawable(AppUtils.getAppContext().getResources().getDrawable(AppUtils.getResourceId("wy_iv_coupon_true", "drawable")));
            holder.container.setBackgroundResource(AppUtils.getResourceId("wy_coupon_select_list_bg", "drawable"));
        } else {
            holder.rightIcon.setImageDrawable(AppUtils.getAppContext().getResources().getDrawable(AppUtils.getResourceId("wy_iv_pay_un_check", "drawable")));
            holder.container.setBackgroundResource(AppUtils.getResourceId("wy_coupon_un_select_list_bg", "drawable"));
        }
        // The listener is called without a null check before selectedPosition changes; the
        // fragment sets it right after it creates the adapter.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyAdapter.this.itemSelectListener.onItemSelected(v, position, true);
                holder.rightIcon.setImageDrawable(AppUtils.getAppContext().getResources().getDrawable(AppUtils.getResourceId("wy_iv_coupon_true", "drawable")));
                holder.container.setBackgroundResource(AppUtils.getResourceId("wy_coupon_select_list_bg", "drawable"));
                MyAdapter.this.selectedPosition = position;
                // Redraws every visible row, so the old selection is drawn unchecked and the new
                // one checked.
                MyAdapter.this.notifyDataSetChanged();
            }
        });
        return result;
    }
}
