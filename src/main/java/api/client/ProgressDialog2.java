/*
 * Builds a dimmed progress-and-prompt dialog whose layout and child views are found by resource
 * name at runtime, picking one of three builders. The constructor calls initialize, which reads
 * layoutMode from AdTimer settings and then runs setupAltLayout, setupDialogLayout or
 * setupFallbackLayout, depending on which layout resource exists. Each builder stores the views it
 * finds in public fields, shows the progress and message, and wires the close, positive and
 * negative buttons. Two of the builders also resize views when the screen is wider than it is
 * tall. The click handlers read the positive and negative listener fields when clicked, so
 * setPositiveListener and setNegativeListener can be called any time after construction.
 */
package api.client;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.mtrzdy.vivo.R;

import java.text.DecimalFormat;

import app.core.codec.StringDecryptor;
import app.util.AdTimer;
import app.util.LogUtils;
import app.ui.toast.DensityUtil2;

/**
 * Dialog whose whole setup runs inside its constructor, so every view field is filled in before
 * the caller gets the object.
 */
public class ProgressDialog2 extends Dialog {

    // arrangement mode read from stored settings (0 or 1)
    public int layoutMode;

    /**
     * Two button rows from the setupDialogLayout resource; their stacking order is swapped
     * according to layoutMode.
     */
    public LinearLayout buttonLayoutA;
    public LinearLayout buttonLayoutB;
    /**
     * Resource ids of buttonLayoutA and buttonLayoutB, which also serve as anchors for
     * RelativeLayout BELOW rules.
     */
    public int topAnchorId;
    public int bottomAnchorId;

    public View negativeButton;
    /**
     * Called by the negative button, or by shareIcon in the alt layout; it may stay null, and
     * every call site checks for null first.
     */
    public View.OnClickListener negativeListener = null;
    public View positiveButton;
    public View.OnClickListener positiveListener = null;

    public ImageView shareIcon;
    /**
     * Which choice is highlighted in the alt layout, and so which listener a shareIcon click
     * fires; it starts true and is set from layoutMode.
     */
    public boolean positiveSelected = true;
    public LinearLayout contentLayout;
    public ImageView closeButton;
    public TextView messageText;
    public TextView percentText;
    public TextView progressText;
    public TextView titleText;
    public ImageView iconView;

    /**
     * Image view above the content area in setupDialogLayout; the landscape branch uses its id as
     * the anchor for the close button.
     */
    public ImageView imageView;

    /**
     * Calls initialize, which picks a layout and then inflates it and wires its views.
     */
    public ProgressDialog2(Context context, int progress, String message) {
        super(context);
        initialize(context, progress, message);
    }

    /**
     * Inflates layoutResId, which must have a RelativeLayout root. It orders the button rows,
     * fills in the progress and message, wires the clicks, and sizes the content, image and close
     * views to fit the screen. It then installs the view and makes the window full screen through
     * configureWindow. The message must not be null, because its length is read directly.
     */
    public final void setupDialogLayout(Context context, int progress, String message, int layoutResId) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // getIdentifier returns 0 when no resource matches the name, and findViewById(0) finds
        // nothing, so any field filled this way can end up null.
        int contentLayoutId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 157), StringDecryptor.decryptString(new byte[]{}, 240), getContext().getPackageName());
        int imageViewId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 196), getContext().getPackageName());
        contentLayout = dialogView.findViewById(contentLayoutId);
        ImageView iconImageView = dialogView.findViewById(imageViewId);
        imageView = iconImageView;
        messageText = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 36), StringDecryptor.decryptString(new byte[]{}, 99), getContext().getPackageName()));
        percentText = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 95), getContext().getPackageName()));
        positiveButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decryptString(new byte[]{}, 247), getContext().getPackageName()));
        negativeButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 41), getContext().getPackageName()));
        closeButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 247), getContext().getPackageName()));
        // These ids are kept both to find the two rows and for the addRule(3, ...) calls below,
        // where rule 3 is RelativeLayout.BELOW.
        topAnchorId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 24), StringDecryptor.decryptString(new byte[]{}, 10), getContext().getPackageName());
        bottomAnchorId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 241), getContext().getPackageName());
        buttonLayoutA = dialogView.findViewById(topAnchorId);
        buttonLayoutB = dialogView.findViewById(bottomAnchorId);

        // Mode 0 places row B below row A, and mode 1 places row A below row B, each 10dp down;
        // any other mode keeps the order from the inflated layout.
        if (layoutMode == 0) {
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(3, topAnchorId);
            contentParams.topMargin = DensityUtil2.dp2px(context, 10.0f);
            buttonLayoutB.setLayoutParams(contentParams);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(3, bottomAnchorId);
            contentParams.topMargin = DensityUtil2.dp2px(context, 10.0f);
            buttonLayoutA.setLayoutParams(contentParams);
        }

        // A progress of zero or less leaves the percent text as the layout set it. Progress is
        // read in hundredths: 1234 is divided to 12.34 before it is formatted with the pattern.
        if (progress > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 130));
            if (this.percentText != null) {
                String percentString = decimalFormat.format((double) progress / 100.0d) + StringDecryptor.decryptString(new byte[]{}, 19);
                this.percentText.setText(percentString);
            }
        }
        // A marquee repeat limit of -1 means the text scrolls forever; a TextView runs its marquee
        // only while focused, which is why focus is requested here.
        if (message.length() > 0 && messageText != null) {
            messageText.setText(message);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            // Clicking takes focus back, so the marquee starts again after focus has moved to
            // another view.
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                }
            });
        }
        // The close button and the two action buttons are used without a null check, so this
        // layout resource must contain all three ids.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog2.this.dismiss();
            }
        });
        // Reads positiveListener when clicked, not when wired, so a listener set later is still
        // used.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProgressDialog2.this.positiveListener != null) {
                    ProgressDialog2.this.positiveListener.onClick(v);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProgressDialog2.this.negativeListener != null) {
                    ProgressDialog2.this.negativeListener.onClick(v);
                }
            }
        });

        // Landscape or portrait is decided by comparing the raw display size in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        int buttonHeight = DensityUtil2.dp2px(getContext(), 60.0f);
        int maxContentHeight = DensityUtil2.dp2px(getContext(), 350.0f);

        String sizeInfo = StringDecryptor.decryptString(new byte[]{}, 39) + maxContentHeight +
                StringDecryptor.decryptString(new byte[]{}, 108) + screenWidth +
                StringDecryptor.decryptString(new byte[]{}, 70) + screenHeight;
        LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 72), sizeInfo);

        RelativeLayout.LayoutParams contentParams;

        // In landscape, contentHeight is the smaller of 350dp and the screen height. The content
        // view is then given width contentHeight-60dp and height 10dp less than that. For example,
        // if dp2px gives 700 for 350, 120 for 60 and 20 for 10 on a 1920x1080 screen, the content
        // becomes 580x560 px.
        if (screenWidth > screenHeight) {
            int contentHeight = maxContentHeight > screenHeight ? screenHeight : maxContentHeight;
            int buttonLayoutHeight = contentHeight - buttonHeight;
            int contentHeightAdjusted = buttonLayoutHeight - DensityUtil2.dp2px(getContext(), 10.0f);

            contentParams = new RelativeLayout.LayoutParams(buttonLayoutHeight, contentHeightAdjusted);
            // A negative bottom margin lets the 60dp image band hang over the content view's edge
            // instead of taking up space of its own.
            contentParams.bottomMargin = -1 * buttonHeight;
            contentParams.addRule(13);
            contentLayout.setLayoutParams(contentParams);

            String contentSizeInfo = StringDecryptor.decryptString(new byte[]{}, 168) + contentHeight;
            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 132), contentSizeInfo);

            String buttonSizeInfo = StringDecryptor.decryptString(new byte[]{}, 181) + buttonHeight;
            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 69), buttonSizeInfo);

            int buttonMargin = DensityUtil2.dp2px(getContext(), 70.0f);
            // The image is as wide as the content minus 70dp on each side (580-2*140=300 px in the
            // example above) and 60dp high. Rule 2 (ABOVE) places it over the content view, and
            // rule 14 centers it horizontally.
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonLayoutHeight - (buttonMargin * 2), buttonHeight);
            buttonParams.bottomMargin = DensityUtil2.dp2px(getContext(), -34.0f);
            buttonParams.topMargin = DensityUtil2.dp2px(getContext(), 10.0f);
            buttonParams.addRule(2, contentLayoutId);
            buttonParams.addRule(14);
            imageView.setLayoutParams(buttonParams);

            // A 40dp square close button, placed by rule 1 (RIGHT_OF) just to the right of the
            // image, offset 10dp left and 18dp top.
            int closeButtonSize = DensityUtil2.dp2px(getContext(), 40.0f);
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            closeButtonParams.addRule(1, imageViewId);
            closeButtonParams.leftMargin = DensityUtil2.dp2px(getContext(), 10.0f);
            closeButtonParams.topMargin = DensityUtil2.dp2px(getContext(), 18.0f);
            closeButton.setLayoutParams(closeButtonParams);

        } else {
            // In portrait, the content fills the width minus 30dp on each side, is a fixed 350dp
            // tall, and is centered by rule 13 (CENTER_IN_PARENT).
            contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxContentHeight);
            int sideMargin = DensityUtil2.dp2px(getContext(), 30.0f);
            contentParams.rightMargin = sideMargin;
            contentParams.leftMargin = sideMargin;
            contentParams.addRule(13);
            contentLayout.setLayoutParams(contentParams);

            int buttonMargin = DensityUtil2.dp2px(getContext(), 70.0f);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            buttonParams.rightMargin = buttonMargin;
            buttonParams.leftMargin = buttonMargin;
            // The -22dp bottom margin makes the image band overlap the top of the content view by
            // 22dp.
            buttonParams.bottomMargin = DensityUtil2.dp2px(getContext(), -22.0f);
            buttonParams.addRule(2, contentLayoutId);
            buttonParams.addRule(14);
            imageView.setLayoutParams(buttonParams);
        }

        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView,
        // because Android throws once content has been added.
        requestWindowFeature(1);
        // MATCH_PARENT on both axes, together with the full-window layout set in configureWindow,
        // lets the RelativeLayout root cover the whole screen, so the centering rules above are
        // measured against the screen.
        setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configureWindow();
    }

    /**
     * Variant builder in which the positive and negative buttons only move a highlight between two
     * rows, and shareIcon fires the listener of the highlighted side. The message may be null
     * here, since TextUtils.isEmpty treats null as empty. The close, positive, negative and share
     * views are used without null checks.
     */
    public final void setupAltLayout(Context context, int progress, String message, int layoutResId) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        contentLayout = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 51), ((StringDecryptor) null).decryptString(new byte[]{}, 141), getContext().getPackageName()));
        messageText = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 108), ((StringDecryptor) null).decryptString(new byte[]{}, 201), getContext().getPackageName()));
        percentText = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 4), ((StringDecryptor) null).decryptString(new byte[]{}, 251), getContext().getPackageName()));
        positiveButton = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 99), ((StringDecryptor) null).decryptString(new byte[]{}, 56), getContext().getPackageName()));
        negativeButton = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 179), ((StringDecryptor) null).decryptString(new byte[]{}, 19), getContext().getPackageName()));
        closeButton = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 94), ((StringDecryptor) null).decryptString(new byte[]{}, 53), getContext().getPackageName()));
        shareIcon = dialogView.findViewById(getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 251), ((StringDecryptor) null).decryptString(new byte[]{}, 196), getContext().getPackageName()));

        // Two background drawables: drawable001 marks the selected row and drawable002 the other
        // one.
        int drawable001 = getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 166), ((StringDecryptor) null).decryptString(new byte[]{}, 88), getContext().getPackageName());
        int drawable002 = getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 154), ((StringDecryptor) null).decryptString(new byte[]{}, 99), getContext().getPackageName());
        int buttonId1 = getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 63), ((StringDecryptor) null).decryptString(new byte[]{}, 158), getContext().getPackageName());
        int buttonId2 = getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 101), ((StringDecryptor) null).decryptString(new byte[]{}, 165), getContext().getPackageName());
        LinearLayout buttonLayout1 = dialogView.findViewById(buttonId1);
        LinearLayout buttonLayout2 = dialogView.findViewById(buttonId2);

        // Mode 0 preselects the positive row and mode 1 the negative one; any other mode keeps
        // positiveSelected true with the backgrounds from the layout.
        if (layoutMode == 0) {
            positiveSelected = true;
            buttonLayout1.setBackgroundResource(drawable001);
            buttonLayout2.setBackgroundResource(drawable002);
        } else if (layoutMode == 1) {
            positiveSelected = false;
            buttonLayout2.setBackgroundResource(drawable001);
            buttonLayout1.setBackgroundResource(drawable002);
        }

        // The same hundredths scaling as the other builders, but here a prefix string goes before
        // the formatted number instead of a suffix after it.
        if (progress > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(((StringDecryptor) null).decryptString(new byte[]{}, 211));
            if (percentText != null) {
                String percentString = decimalFormat.format((double) progress / 100.0d);
                percentText.setText(((StringDecryptor) null).decryptString(new byte[]{}, 79) + percentString);
            }
        }
        if (!TextUtils.isEmpty(message) && messageText != null) {
            messageText.setText(message);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog2.this.dismiss();
            }
        });
        // Updates positiveSelected and swaps the two backgrounds; positiveListener is not called
        // here.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveSelected = true;
                buttonLayout1.setBackgroundResource(drawable001);
                buttonLayout2.setBackgroundResource(drawable002);
            }
        });
        // Mirrors the positive handler: it selects the negative row and moves the highlight to
        // buttonLayout2.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveSelected = false;
                buttonLayout2.setBackgroundResource(drawable001);
                buttonLayout1.setBackgroundResource(drawable002);
            }
        });
        // Picks which listener to call from positiveSelected at click time; if that listener is
        // null, nothing happens, and the other listener is never used as a backup.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(((StringDecryptor) null).decryptString(new byte[]{}, 208), ((StringDecryptor) null).decryptString(new byte[]{}, 179) + positiveSelected);
                if (positiveSelected) {
                    if (positiveListener == null) {
                        return;
                    }
                    positiveListener.onClick(v);
                    return;
                }
                if (negativeListener == null) {
                    return;
                }
                negativeListener.onClick(v);
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int buttonHeight = DensityUtil2.dp2px(getContext(), 60.0f);
        int maxContentHeight = DensityUtil2.dp2px(getContext(), 350.0f);
        String sizeInfo = ((StringDecryptor) null).decryptString(new byte[]{}, 4) + maxContentHeight +
                ((StringDecryptor) null).decryptString(new byte[]{}, 173) + screenHeight +
                ((StringDecryptor) null).decryptString(new byte[]{}, 58) + screenWidth +
                ((StringDecryptor) null).decryptString(new byte[]{}, 6) + buttonHeight;
        LogUtils.debug(((StringDecryptor) null).decryptString(new byte[]{}, 165), sizeInfo);

        // Only landscape is adjusted here; in portrait the content keeps its inflated size.
        if (screenWidth > screenHeight) {
            int buttonId3 = getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 63), ((StringDecryptor) null).decryptString(new byte[]{}, 111), getContext().getPackageName());
            int buttonId4 = getContext().getResources().getIdentifier(((StringDecryptor) null).decryptString(new byte[]{}, 140), ((StringDecryptor) null).decryptString(new byte[]{}, 231), getContext().getPackageName());
            TextView textView1 = (TextView) dialogView.findViewById(buttonId3);
            TextView textView2 = (TextView) dialogView.findViewById(buttonId4);
            // The text size is shrunk to 12sp only when both labels exist, so a layout without
            // them just skips this step.
            if (textView1 != null && textView2 != null) {
                textView1.setTextSize(12.0f);
                textView2.setTextSize(12.0f);
                LogUtils.debug(((StringDecryptor) null).decryptString(new byte[]{}, 246), ((StringDecryptor) null).decryptString(new byte[]{}, 188));
            }
            // 70% of the screen height, raised to at least 280dp: a 1080 px height gives 756, and
            // if 280dp is 560 px, a 720 px height gives 504, which is raised to 560. The result
            // feeds the log line below.
            int newContentHeight = (int) (((double) screenHeight) * 0.7d);
            int minHeight = DensityUtil2.dp2px(getContext(), 280.0f);
            if (newContentHeight < minHeight) {
                newContentHeight = minHeight;
            }
            int contentWidth = DensityUtil2.dp2px(getContext(), 320.0f);
            String layoutInfo = ((StringDecryptor) null).decryptString(new byte[]{}, 37) + contentWidth +
                    ((StringDecryptor) null).decryptString(new byte[]{}, 114) + newContentHeight;
            LogUtils.debug(((StringDecryptor) null).decryptString(new byte[]{}, 195), layoutInfo);

            // The content is a fixed 320dp wide, its height follows its children, and it is
            // centered on the screen.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(13);
            contentLayout.setLayoutParams(contentParams);
        }

        requestWindowFeature(1);
        setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configureWindow();
    }

    /**
     * Makes the window fill the screen with a transparent background and a 50% dim behind it; it
     * does nothing if the dialog has no window.
     */
    public final void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Removing the decor padding lets the content view reach the window edges, so
            // MATCH_PARENT really means the full screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // -1 is MATCH_PARENT for both width and height.
            window.setLayout(-1, -1);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Used when neither named layout resource exists. It shows a wrap-content window centered on
     * screen with a drawable background, and it does not call configureWindow. The progress, icon
     * and title views that setProgress and setTitle need are assigned in this builder and nowhere
     * else. The message must not be null.
     */
    public final void setupFallbackLayout(Context context, int progress, String message) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window attributes are changed before the content is set, so the dialog is sized to
        // its content instead of the default dialog width.
        window.setGravity(Gravity.CENTER);
        layoutParams.width = -2;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);

        int resourceId = context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 58), packageName);
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(resourceId, (ViewGroup) null);
        ((TextView) dialogView.findViewById(R.id.txt_kfdh)).setText(StringDecryptor.decryptString(new byte[]{}, 31));
        // setContentView must come before the Dialog.findViewById lookups below, which search the
        // installed content and would find nothing before it.
        setContentView(dialogView);

        int backgroundDrawable = context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 138), StringDecryptor.decryptString(new byte[]{}, 216), packageName);
        getWindow().setBackgroundDrawableResource(backgroundDrawable);

        // Progress 1234 becomes 12.34 before formatting, and then a suffix string is appended.
        if (progress > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 241));
            TextView progressTextView = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 102), StringDecryptor.decryptString(new byte[]{}, 166), context.getPackageName()));
            if (progressTextView != null) {
                String progressString = decimalFormat.format((double) progress / 100.0d) + StringDecryptor.decryptString(new byte[]{}, 27);
                progressTextView.setText(progressString);
            }
        }

        if (message.length() > 0) {
            TextView messageTextView = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 205), context.getPackageName()));
            if (messageTextView != null) {
                messageTextView.setHorizontallyScrolling(true);
                messageTextView.setMarqueeRepeatLimit(-1);
                messageTextView.setClickable(true);
                messageTextView.setFocusableInTouchMode(true);
                messageTextView.requestFocus();
                messageTextView.setText(message);
            }
        }

        // These fields let setProgress and setTitle update this layout later; they stay null under
        // the other two builders.
        progressText = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 240), context.getPackageName()));
        iconView = (ImageView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 103), StringDecryptor.decryptString(new byte[]{}, 51), context.getPackageName()));
        ImageView closeBtn = (ImageView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 47), StringDecryptor.decryptString(new byte[]{}, 223), context.getPackageName()));
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressDialog2.this.dismiss();
                }
            });
        }

        positiveButton = findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 174), context.getPackageName()));
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        }
        // Both action buttons start hidden in this layout and become visible only through
        // setPositiveListener or setNegativeListener.
        positiveButton.setVisibility(View.GONE);

        negativeButton = findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 56), StringDecryptor.decryptString(new byte[]{}, 141), context.getPackageName()));
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }
        negativeButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 165), StringDecryptor.decryptString(new byte[]{}, 42), context.getPackageName()));
    }

    /**
     * A null listener hides the button (8 is GONE), and any other listener shows it (0 is
     * VISIBLE). The button must have been found by the builder that ran.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setVisibility(listener == null ? 8 : 0);
        negativeListener = listener;
    }

    /**
     * The same visibility rule as setNegativeListener. In the alt layout, showing the button only
     * shows the selector row; the listener runs when shareIcon is clicked.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setVisibility(listener == null ? 8 : 0);
        positiveListener = listener;
    }

    /**
     * Replaces Dialog.setTitle without calling it, so the window title never changes. The text
     * goes into titleText, which is set only by setupFallbackLayout. A null argument throws,
     * because its length is read directly.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        if (charSequence.length() > 0 && titleText != null) {
            titleText.setText(charSequence);
        }
    }

    /**
     * layoutMode must be read before any builder runs, because each builder decides the row order
     * and preselection from it.
     */
    public void initialize(Context context, int progress, String message) {
        int resourceId1 = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 206), StringDecryptor.decryptString(new byte[]{}, 23), getContext().getPackageName());
        int resourceId2 = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 108), getContext().getPackageName());
        // AdTimer.getInt is given a default of 0 for when nothing is stored, which selects mode 0.
        layoutMode = AdTimer.getInt(StringDecryptor.decryptString(new byte[]{}, 240), StringDecryptor.decryptString(new byte[]{}, 38), 0);

        String logMessage = StringDecryptor.decryptString(new byte[]{}, 251) + layoutMode +
                StringDecryptor.decryptString(new byte[]{}, 162) + progress +
                StringDecryptor.decryptString(new byte[]{}, 35) + resourceId1 +
                StringDecryptor.decryptString(new byte[]{}, 34) + resourceId2;
        LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 11), logMessage);

        // The alt layout resource takes priority; the standard one is used only when the alt one
        // is missing, and the fallback only when both are missing, since getIdentifier returns 0
        // for a missing name.
        if (resourceId2 > 0) {
            setupAltLayout(context, progress, message, resourceId2);
        } else if (resourceId1 > 0) {
            setupDialogLayout(context, progress, message, resourceId1);
        } else {
            setupFallbackLayout(context, progress, message);
        }
    }

    /**
     * Takes a fraction from 0 to 1 and shows it as a whole percentage, cut down rather than
     * rounded: 0.5 shows 50. Values of 0 or less are ignored. It needs progressText and iconView,
     * which only setupFallbackLayout assigns, and it makes both visible.
     */
    public void setProgress(float percentage) {
        if (percentage > 0.0f && progressText != null && iconView != null) {
            String progressString = StringDecryptor.decryptString(new byte[]{}, 230) + ((int) (percentage * 100.0f)) + StringDecryptor.decryptString(new byte[]{}, 225);
            progressText.setText(progressString);
            progressText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    // Static accessors for dialog state
    public static TextView getMessageText(ProgressDialog2 dialog) {
        // The static accessors read and write the dialog's fields from outside the instance.
        return dialog.messageText;
    }

    public static View.OnClickListener getPositiveListener(ProgressDialog2 dialog) {
        return dialog.positiveListener;
    }

    public static View.OnClickListener getNegativeListener(ProgressDialog2 dialog) {
        return dialog.negativeListener;
    }

    /**
     * Returns the value it was given, so the call can be used inside an expression.
     */
    public static boolean setPositiveSelected(ProgressDialog2 dialog, boolean value) {
        dialog.positiveSelected = value;
        return value;
    }

    public static boolean isPositiveSelected(ProgressDialog2 dialog) {
        return dialog.positiveSelected;
    }

}
