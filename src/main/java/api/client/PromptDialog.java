/*
 * Builds a full-screen, transparent dialog from a layout resource that is looked up by name at
 * runtime. The layout holds a content area, an avatar image, a close icon and a primary and a
 * secondary button. The constructor runs initViews, which finds each view, orders the top and
 * bottom sections by a stored mode, and sizes the content and avatar from the display metrics.
 * Callers then attach behaviour through the three setters. The click handlers wired in initViews
 * read the current listener through the static getters on each click, so a listener can be set or
 * replaced at any time after construction.
 */
package api.client;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.codec.StringDecryptor;
import app.ui.toast.DensityUtil2;
import app.util.AdTimer;
import app.util.LogUtils;

/**
 * The view fields and layout ids below are filled by initViews during construction; each listener
 * field starts null until its setter is called.
 */
public class PromptDialog extends Dialog {

    // Click listeners of the secondary and primary buttons
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener primaryListener = null;

    /**
     * Container whose size and margins initViews rewrites for landscape or portrait; the avatar is
     * anchored above it by its id.
     */
    public LinearLayout contentLayout;

    // Listener of the close icon
    public View.OnClickListener closeListener = null;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public View secondaryButton;
    public View primaryButton;
    /**
     * Resource ids kept so that RelativeLayout BELOW rules can refer to the top and bottom
     * sections.
     */
    public int topLayoutId;
    public int bottomLayoutId;
    public ImageView avatarView;
    public ImageView closeIcon;

    /**
     * Holds the value read from AdTimer; only 0 and 1 change the section order, and any other
     * value leaves the inflated layout's own params.
     */
    public int layoutMode;

    /**
     * All views are looked up and sized here, before any setter can run, so the setters can use
     * the button fields.
     */
    public PromptDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * A null listener hides the primary button with GONE, so it takes no space; any non-null
     * listener shows it again.
     */
    public void setPrimaryListener(View.OnClickListener listener) {

        int visibile = listener == null ? View.GONE : View.VISIBLE;
        this.primaryButton.setVisibility(visibile);
        this.primaryListener = listener;
    }

    public void initViews(Context context) {

        // Inflate the layout
        int contentId = context.getResources().getIdentifier(
                StringDecryptor.decryptString(new byte[] { }, 203),
                StringDecryptor.decryptString(new byte[] { }, 254),
                context.getPackageName()
        );

        // Falls back to 0 when AdTimer has no stored value, which gives the bottom-below-top
        // order.
        layoutMode = AdTimer.getInt(
                StringDecryptor.decodeString(new byte[] { }, 25),
                StringDecryptor.decodeString(new byte[] { }, 50),
                0);

        // Everything below runs only when the layout id differs from -1; otherwise nothing is
        // inflated and every view field keeps its null default.
        if (contentId != -1){
            // Layout found
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(contentId, null);

            int contentLayoutId = context.getResources().getIdentifier(
                    StringDecryptor.decodeString(new byte[] { }, 26),
                    StringDecryptor.decryptString(new byte[] { }, 220),
                    context.getPackageName()
            );
            int avatarId = context.getResources().getIdentifier(
                    StringDecryptor.decodeString(new byte[] { }, 38),
                    StringDecryptor.decryptString(new byte[] { }, 22),
                    context.getPackageName()
            );

             // Views are found in the freshly inflated tree, which is not yet attached to the
             // dialog.
             contentLayout = contentView.findViewById(contentLayoutId);
             avatarView = contentView.findViewById(avatarId);
             secondaryButton = contentView.findViewById(context.getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[] { }, 221),
                    StringDecryptor.decodeString(new byte[] { }, 17),
                    context.getPackageName()
            ));
             primaryButton = contentView.findViewById(context.getResources().getIdentifier(
                     StringDecryptor.decodeString(new byte[] { }, 169),
                     StringDecryptor.decodeString(new byte[] { }, 19),
                     context.getPackageName()
             ));

            closeIcon = contentView.findViewById(context.getResources().getIdentifier(
                    StringDecryptor.decodeString(new byte[] { }, 149),
                    StringDecryptor.decodeString(new byte[] { }, 121),
                    context.getPackageName()
            ));
            // These two ids are stored in fields, unlike the others, because the layout rules
            // below need them.
            topLayoutId = getContext().getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[] { }, 250),
                    StringDecryptor.decodeString(new byte[] { }, 3),
                    getContext().getPackageName()
            );
            bottomLayoutId = getContext().getResources().getIdentifier(
                    StringDecryptor.decryptString(new byte[] { }, 37),
                    StringDecryptor.decodeString(new byte[] { }, 251),
                    getContext().getPackageName()
            );

            topLayout = contentView.findViewById(topLayoutId);
            bottomLayout = contentView.findViewById(bottomLayoutId);

            // Mode 0 places the bottom layout below the top layout, mode 1 the other way round
            if (layoutMode == 0) {
                // Replacing the params drops whatever rules the XML gave this view, so width, the
                // BELOW rule and the 20dp gap are all set here.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.BELOW, topLayoutId);
                relativeLayoutParams.topMargin = DensityUtil2.dpToPx(context, 20);
                bottomLayout.setLayoutParams(relativeLayoutParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Mode 1 reverses the order, putting the top section under the bottom one with the
                // same 20dp gap.
                relativeLayoutParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                relativeLayoutParams.topMargin = DensityUtil2.dpToPx(context, 20);
                topLayout.setLayoutParams(relativeLayoutParams);
            }

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon fades from transparent to opaque over 300 ms. Then the close
                    // listener runs if set, and the dialog is dismissed in every case.
                    android.animation.ObjectAnimator anim1 = android.animation.ObjectAnimator.ofFloat(v, android.view.View.ALPHA, 0, 1);
                    anim1.setDuration(300);
                    anim1.start();

                    if (getCloseListener(PromptDialog.this) != null)
                        getCloseListener(PromptDialog.this).onClick(v);

                    // Dismiss the dialog
                    PromptDialog.this.dismiss();
                }
            });

            // Neither button handler dismisses the dialog; a listener that wants the dialog closed
            // must call dismiss itself.
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSecondaryListener(PromptDialog.this) != null)
                        getSecondaryListener(PromptDialog.this).onClick(v);
                }
            });

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPrimaryListener(PromptDialog.this) != null)
                        getPrimaryListener(PromptDialog.this).onClick(v);
                }
            });

            // Size the content and the avatar from the screen metrics
            DisplayMetrics dm = new DisplayMetrics();
            // Screen size in pixels from the default display; comparing width with height picks
            // the landscape or portrait branch.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Avatar height, also subtracted from the landscape content width.
            final int iconSize = DensityUtil2.dpToPx(context, 60);

            // The 340dp height caps the landscape size and is the fixed portrait content height.
            int dialogHeight = DensityUtil2.dpToPx(context, 340);

            String logdata = StringDecryptor.decodeString(new byte[] { }, 231)
                    + dialogHeight + StringDecryptor.decryptString(new byte[] { }, 156)
                    + width + StringDecryptor.decryptString(new byte[] { }, 192)
                    + height;
            // Logs the dialog height and screen size at warn level.
            LogUtils.warn(StringDecryptor.decodeString(new byte[] { }, 98), logdata);

            if (width > height) {
                // Landscape: the screen height, capped at dialogHeight, sets the size
                if (dialogHeight <= height)
                    height = dialogHeight;
                // Example with 3 px per dp on a 1920x1080 screen: dialogHeight is 1020, which is
                // at most 1080, so height becomes 1020; iconSize is 180 and dialogWidth is 840.
                int dialogWidth = height - iconSize;

                // The content is square-ish, dialogWidth wide and 10dp shorter, for example 840 by
                // 810 px, centred, with a negative bottom margin equal to iconSize.
                RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(dialogWidth, dialogWidth - DensityUtil2.dpToPx(context, 10));
                contentParam.bottomMargin = 0 - iconSize;
                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParam);

                String logHeight = StringDecryptor.decodeString(new byte[] { }, 21) + height;
                LogUtils.warn(StringDecryptor.decodeString(new byte[] { }, 9), logHeight);
                String logCheckWid = StringDecryptor.decryptString(new byte[] { }, 32) + iconSize;
                LogUtils.warn(StringDecryptor.decodeString(new byte[] { }, 47), logCheckWid);

                // The avatar is height minus 140dp wide (1020 - 420 = 600 px in the example) and
                // iconSize high. The -34dp bottom margin pulls it down over the content's top
                // edge.
                RelativeLayout.LayoutParams avatarParam = new RelativeLayout.LayoutParams(height - 2 * DensityUtil2.dpToPx(context, 70), iconSize);
                avatarParam.bottomMargin = DensityUtil2.dpToPx(context, -34);
                avatarParam.topMargin = DensityUtil2.dpToPx(context, 10);
                avatarParam.addRule(RelativeLayout.ABOVE, contentLayoutId);
                avatarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                avatarView.setLayoutParams(avatarParam);

                int closeSize = DensityUtil2.dpToPx(context, 40);
                RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(closeSize, closeSize);
                // The 40dp close icon sits right of the avatar, offset 10dp left and 18dp down;
                // the portrait branch leaves the icon's inflated params unchanged.
                closeParam.addRule(RelativeLayout.RIGHT_OF, avatarId);

                // Dp to Px
                closeParam.leftMargin = DensityUtil2.dpToPx(context, 10);
                closeParam.topMargin = DensityUtil2.dpToPx(context, 18);
                closeIcon.setLayoutParams(closeParam);
            } else {
                // Portrait
                int paddingWidth = DensityUtil2.dpToPx(context, 30);

                // In portrait the content spans the width less 30dp on each side, at the fixed
                // 340dp height, without comparing that to the screen height.
                RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);

                contentParam.rightMargin = paddingWidth;
                contentParam.leftMargin = paddingWidth;
                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParam);


                int avatarWidth = DensityUtil2.dpToPx(context, 70);

                // The avatar spans the width less 70dp on each side and is 60dp high. Its -22dp
                // bottom margin overlaps the content's top.
                RelativeLayout.LayoutParams avatarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconSize);
                avatarParam.rightMargin = avatarWidth;
                avatarParam.leftMargin = avatarWidth;
                avatarParam.bottomMargin = DensityUtil2.dpToPx(context, -22);
                avatarParam.addRule(RelativeLayout.ABOVE, contentLayoutId);
                avatarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                avatarView.setLayoutParams(avatarParam);
            }

            // Set flags before setContentView
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The content view fills the dialog, and the window below is stretched to the screen,
            // so the RelativeLayout rules position everything.
            setContentView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Transparent, undimmed, full-screen window
            final Window window = this.getWindow();
            // Removing the dim, the decor padding and the background leaves only the inflated
            // layout visible over the underlying screen.
            if(window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0,0,0,0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }

    /**
     * Same rule as the primary button: null hides the secondary button and non-null shows it.
     */
    public void setSecondaryListener(View.OnClickListener listener) {

        int visibile = listener == null ? View.GONE : View.VISIBLE;
        this.secondaryButton.setVisibility(visibile);
        this.secondaryListener = listener;
    }

    /**
     * Visibility is not touched here; with no close listener the close icon still dismisses the
     * dialog.
     */
    public void setCloseListener(View.OnClickListener listener) {

        this.closeListener = listener;

    }

    /**
     * The click handlers call these static getters on each click, so they see the latest listener
     * stored in the dialog.
     */
    public static View.OnClickListener getCloseListener(PromptDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getSecondaryListener(PromptDialog dialog) {
        return dialog.secondaryListener;
    }

    public static View.OnClickListener getPrimaryListener(PromptDialog dialog) {
        return dialog.primaryListener;
    }
}
