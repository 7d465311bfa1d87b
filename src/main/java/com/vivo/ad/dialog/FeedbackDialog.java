/*
 * Shows an ad feedback dialog that lists reasons for dismissing an ad, lets the user open a
 * reason's sub-reasons, and reports the leaf reason the user picks. The Builder collects the ad,
 * source id and listeners, creates the dialog and calls show(). The constructor builds the window
 * and a rounded white container holding a ListView backed by ReasonAdapter. Clicking a row either
 * opens its sub-list, with a back-arrow header inserted above the list, or ends in
 * handleSelection, which dismisses, shows a toast, notifies the listener, reports and marks the
 * ad. Once an ad is marked, later show() calls only display the toast.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.FeedbackItem;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.ViewLocationUtil;

import java.util.ArrayList;

import app.core.codec.StringDecryptor;

public class FeedbackDialog extends Dialog {
    /**
     * Vertical root view holding only the ListView, or the sub-list header at index 0 followed by
     * the ListView, so its child count is 1 or 2.
     */
    private DialogContainer container;
    private Context context;

    private ListView listView;
    private ReasonAdapter adapter;
    /**
     * Sub-list header, built on the first sub-list and reused after that; titleView points into
     * it.
     */
    private View headerView;
    private TextView titleView;

    /**
     * Ad whose feedback items fill the list; show() will not open unless it has at least one item,
     * and handleSelection flags its state after a choice.
     */
    private AdItem adInfo;
    private String sourceId;

    private OnReasonSelectedListener listener;

    /**
     * Builds the window and view tree at once; data must be supplied with setFeedbackData before
     * show(), which returns early while adInfo is null.
     */
    public FeedbackDialog(@NonNull Context context, int gravity, float offsetY) {
        super(context);
        this.context = context;
        setupWindow(gravity, offsetY);
    }

    /**
     * Collects settings and creates a new dialog on each show or showAt call, so one Builder can
     * open several dialogs.
     */
    public static class Builder {
        private Context context;
        private AdItem adInfo;
        private String sourceId;

        private DialogInterface.OnDismissListener dismissListener;

        private DialogInterface.OnShowListener showListener;

        private OnReasonSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdInfo(AdItem adInfo){
            this.adInfo = adInfo;
            return this;
        }

        public Builder setSourceId(String sourceId){
            this.sourceId = sourceId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener){
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener){
            this.showListener = listener;
            return this;
        }

        public Builder setListener(OnReasonSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public void show(){
            // Centered with no vertical offset.
            showAt(Gravity.CENTER, 0.0F);
        }

        public void showAt(int gravity, float offsetY){
            FeedbackDialog dialog = new FeedbackDialog(context, gravity, offsetY);
            // Data and listeners are set before dialog.show() because show() checks adInfo and may
            // return without displaying anything.
            dialog.setFeedbackData(adInfo, sourceId);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            dialog.show();
        }
    }

    @Override
    public void show() {
        // Opens only for an Activity that is not finishing; any other Context, null included,
        // makes show() do nothing.
        if (this.context == null || (!(this.context instanceof Activity) || ((Activity) this.context).isFinishing())) {
            return;
        }

        // With no feedback items there is nothing to list, so nothing is shown.
        if (this.adInfo == null || this.adInfo.getFeedbackItems() == null || this.adInfo.getFeedbackItems().size() == 0) {
            return;
        }

        // Feedback was already given for this ad: only show the toast
        if(this.adInfo.getAdState() != null && this.adInfo.getAdState().isFeedbackSubmitted()){
            showToast();
            return;
        }

        // Resetting to the top-level reasons here means a reopened dialog never starts inside a
        // sub-list.
        refreshList();

        super.show();
    }

    private void setupWindow(int gravity, float offsetY) {
        setFeatureDrawableAlpha(0, 0);
        // The no-title feature has to be requested before setContentView at the end of this
        // method, because Android rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The offset is given in dp and converted to pixels; with gravity CENTER and 0dp, as
            // in Builder.show, the window sits in the middle of the screen.
            layoutParams.y = DensityUtil2.dp2px(context, offsetY);
            window.setGravity(gravity);
            // A transparent window background leaves only the rounded white container visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable backgroudDrawable = new GradientDrawable();
        backgroudDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroudDrawable.setColor(Color.WHITE);
        backgroudDrawable.setCornerRadius(DensityUtil2.dp2px(context, 10.0F));

        container = new DialogContainer(context, DensityUtil2.dp2px(context, 249.0F));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(backgroudDrawable);

        adapter = new ReasonAdapter(context);
        listView = new ListView(context);
        listView.setBackground(backgroudDrawable);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Leaf rows end the flow; rows that have sub items replace the list with their children
        // instead of being selected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackItem item = adapter.getItem(position);
                if (item != null) {
                    if (item.getSubItems() == null || item.getSubItems().size() == 0) {
                        handleSelection(item);
                    } else {
                        showSubList(item.getTitle(), item.getSubItems());
                    }
                }
            }
        });

        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Dialog content is fixed at 320dp wide and wraps its height to the list.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtil2.dp2px(context, 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only stores the values; nothing is redrawn until show() calls refreshList.
     */
    public void setFeedbackData(AdItem adInfo, String sourceId) {
        this.adInfo = adInfo;
        this.sourceId = sourceId;
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    private void handleSelection(FeedbackItem item) {
        // Dismisses before the callbacks run, so the listener is called with the dialog already
        // closed.
        dismiss();

        showToast();

        if (this.listener != null) {
            // Only leaf items reach this method, so the id passed on is always a leaf reason.
            this.listener.onReasonSelected(item.getId());
        }

        AdReportUtil.reportFeedback(this.adInfo, item.getId(), this.sourceId);

        // Marking the ad makes the next show() skip the list and only show the toast; when
        // getAdState() is null nothing is recorded and the list can be shown again.
        if (this.adInfo.getAdState() != null) {
            this.adInfo.getAdState().setFeedbackSubmitted(true);
        }
    }

    private void showToast() {
        // Context is an Activity here because both callers run only after show() has passed its
        // Activity check; a finishing Activity gets no toast.
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecryptor.decryptString(new byte[]{}, 74), Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    // Removes the sub-list header and shows the top-level reasons again
    private void refreshList() {
        // A child count of 2 means the header sits above the list.
        if (this.headerView != null && container.getChildCount() == 2) {
            container.removeView(this.headerView);
        }
        // setItems also clears the adapter's sub mode, so rows go back to their top-level layouts.
        adapter.setItems(adInfo.getFeedbackItems());
    }

    private void showSubList(String title, ArrayList<FeedbackItem> items) {
        // Without items or a title there is nothing to show, so the current list stays as it is.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        if (headerView == null) {
            headerView = createHeaderView();
        }

        titleView.setText(title);

        // Index 0 puts the header above the ListView and brings the container to two children, the
        // count refreshList checks for.
        container.addView(headerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Sub mode makes every row use the compact single-line layout.
        adapter.setSubItems(items);
    }

    private View createHeaderView() {
        // This local layout shadows the dialog's container field; it is the header root that
        // showSubList inserts.
        final RelativeLayout container = new RelativeLayout(context);
        container.setPadding(0, 0, DensityUtil2.dp2px(context, 20.33f), 0);

        int iconPadding = DensityUtil2.dip2px(context, 10.0F);
        RelativeLayout iconContainer = new RelativeLayout(context);
        // Generated ids let the title be laid out RIGHT_OF this icon and the divider BELOW the
        // title.
        iconContainer.setId(ViewLocationUtil.generateViewId());
        iconContainer.setPadding(DensityUtil2.dp2px(context, 20.33f), iconPadding, iconPadding, iconPadding);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(BitmapUtil.loadDrawable(context, StringDecryptor.decodeString(new byte[]{}, 233)));
        iconContainer.addView(iconView, new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f)));

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.ALIGN_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(iconContainer, iconParams);
        // The back arrow returns to the top-level reasons
        iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });

        titleView = new TextView(context);
        titleView.setId(ViewLocationUtil.generateViewId());
        titleView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 79)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtil2.dp2px(context, 5.0F), DensityUtil2.dp2px(context, 15.33f), DensityUtil2.dp2px(context, 5.0F), DensityUtil2.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title spans from the back icon's right edge to the parent's right, with its text
        // centered in that space.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconContainer.getId());
        titleParams.rightMargin = DensityUtil2.dip2px(context, 17.67f);

        container.addView(titleView, titleParams);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 72))));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f));
        dividerParams.addRule(RelativeLayout.BELOW, titleView.getId());
        // The divider starts 20.33dp in, matching the side padding of the rows.
        dividerParams.leftMargin = DensityUtil2.dp2px(context, 20.33f);
        container.addView(divider, dividerParams);

        return container;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(String id);
    }
}
