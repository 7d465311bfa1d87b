/*
 * Supplies rows for the feedback ListView from one list, which holds either the top-level reasons
 * or the sub-reasons of a single reason, with a flag recording which. setItems and setSubItems
 * replace the list and set the flag. getItemViewType picks one of four row types from that flag
 * and from each item's sub items and subtitle. getView then builds or rebinds the matching layout
 * through a ViewHolder kept in the row's tag, and the final row hides its divider.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.FeedbackItem;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.ViewLocationUtil;

import java.util.ArrayList;

import app.core.codec.StringDecryptor;

public class ReasonAdapter extends BaseAdapter {
    private Context context;
    /**
     * The setters clear this list and copy entries into it, so later changes to the caller's list
     * do not show up here.
     */
    private ArrayList<FeedbackItem> items = new ArrayList<>();
    /**
     * True while sub-reasons are shown; forces view type 1 for every row.
     */
    private boolean subMode = false;

    public ReasonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems and setSubItems.
        return position;
    }

    @Override
    public FeedbackItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Four types, one for each value getItemViewType returns, so ListView only hands back
        // recycled rows that were built for the same type.
        return 4;
    }

    // 1: sub-list entry, 3: entry with sub items, 2: entry with subtitle, 0: plain entry
    @Override
    public int getItemViewType(int position) {
        // Example: in top mode an item with two sub items gives 3, and one with no sub items but
        // subtitle text gives 2; in sub mode every item gives 1, whatever it holds.
        FeedbackItem item = getItem(position);
        if (subMode) {
            return 1;
        }
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            return 3;
        }

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            return 2;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Types 0 and 1 both fall through to the single-line layout; because they stay separate
        // types, recycled rows are not shared between the two modes.
        if (getItemViewType(position) == 3) {
            view = createIconView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = createTwoLineView(position, convertView);
        } else {
            view = createSingleLineView(position, convertView);
        }
        // Each row builder stores a ViewHolder in the tag, so the divider can always be reached.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Example: with 5 rows, position 4 hides its divider; INVISIBLE keeps the divider's 0.5dp
        // height, so all rows stay the same height.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public void setItems(ArrayList<FeedbackItem> feedBacks) {
        // Null or empty input is ignored, leaving the current rows and mode in place.
        if (feedBacks != null && feedBacks.size() > 0) {
            this.subMode = false;
            this.items.clear();
            this.items.addAll(feedBacks);
            notifyDataSetChanged();
        }
    }

    public void setSubItems(ArrayList<FeedbackItem> feedBacks) {
        if (feedBacks != null && feedBacks.size() > 0) {
            // Works like setItems but switches on sub mode.
            this.subMode = true;
            this.items.clear();
            this.items.addAll(feedBacks);
            notifyDataSetChanged();
        }
    }

    private View createSingleLineView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            // Both sides get 20.33dp, which the header divider's inset matches.
            view.setPadding(DensityUtil2.dp2px(context, 20.33f), 0, DensityUtil2.dp2px(context, 20.33f), 0);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 30)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            textView.setSingleLine();
            int textViewGravity = Gravity.LEFT;
            textView.setGravity(textViewGravity);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 16)));
            view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.titleView = textView;
            holder.divider = divider;

            convertView = view;

            convertView.setTag(holder);
        } else {
            // Recycled row: ListView only passes rows of the same view type, so the tag holds this
            // layout's holder.
            holder = (ViewHolder) convertView.getTag();
        }

        FeedbackItem item = getItem(position);

        holder.titleView.setText(item.getTitle());

        // Padding is set on every bind, not only when the row is created: sub-list rows get
        // 14.33dp top and bottom, top-level rows get 19.33dp and 20.33dp.
        if (subMode) {
            holder.titleView.setPadding(0, DensityUtil2.dp2px(context, 14.33f), 0, DensityUtil2.dp2px(context, 14.33f));
        } else {
            holder.titleView.setPadding(0, DensityUtil2.dp2px(context, 19.33f), 0, DensityUtil2.dp2px(context, 20.33f));
        }

        return convertView;
    }

    private View createTwoLineView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setPadding(DensityUtil2.dp2px(context, 20.33f), 0, DensityUtil2.dp2px(context, 20.33f), 0);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 118)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, DensityUtil2.dp2px(context, 10.33f), 0, 0);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.addView(titleView, titleParams);

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(StringDecryptor.decodeString(new byte[]{}, 155)));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setPadding(0, DensityUtil2.dp2px(context, 2.33f), 0, DensityUtil2.dp2px(context, 9.33f));

            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.addView(subtitleView, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 25)));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f));
            view.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subtitleView;
            holder.divider = divider;

            convertView = view;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedbackItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        // Type 2 is chosen only for a non-empty subtitle, so this line always has text.
        holder.subtitleView.setText(item.getSubtitle());

        return convertView;
    }

    private View createIconView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // Row for reasons that open a sub-list: title and subtitle on the left, arrow icon on
            // the right.
            RelativeLayout view = new RelativeLayout(context);
            view.setPadding(DensityUtil2.dp2px(context, 20.33f), 0, DensityUtil2.dp2px(context, 20.33f), 0);

            ImageView iconView = new ImageView(context);
            iconView.setId(ViewLocationUtil.generateViewId());
            iconView.setImageDrawable(BitmapUtil.loadDrawable(context, StringDecryptor.decryptString(new byte[]{}, 64)));
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The divider sits below the icon's bottom margin, so 25.67dp + 13.27dp + 29.73dp =
            // 68.67dp from the row's top decides where it falls.
            iconParams.topMargin = DensityUtil2.dp2px(context, 25.67f);
            iconParams.bottomMargin = DensityUtil2.dp2px(context, 29.73f);
            iconParams.leftMargin = DensityUtil2.dp2px(context, 20.53f);
            view.addView(iconView, iconParams);

            TextView titleView = new TextView(context);
            titleView.setId(ViewLocationUtil.generateViewId());
            titleView.setTextColor(Color.parseColor(StringDecryptor.decodeString(new byte[]{}, 11)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, DensityUtil2.dp2px(context, 14.0F), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Title and subtitle stop left of the icon, so long text is cut off with an ellipsis
            // before the arrow.
            titleParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
            view.addView(titleView, titleParams);

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(StringDecryptor.decodeString(new byte[]{}, 255)));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setPadding(0, DensityUtil2.dp2px(context, 2.33f), 0, DensityUtil2.dp2px(context, 14.67f));
            RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
            subtitleParams.addRule(RelativeLayout.BELOW, titleView.getId());
            view.addView(subtitleView, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 70)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f));
            dividerParams.addRule(RelativeLayout.BELOW, iconView.getId());

            view.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subtitleView;
            holder.divider = divider;

            convertView = view;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedbackItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        // The subtitle may be empty for this type, since type 3 is chosen by sub items alone.
        holder.subtitleView.setText(item.getSubtitle());

        return convertView;
    }

    /**
     * Holds the views of one row; subtitleView stays null for single-line rows.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView divider;
    }
}
