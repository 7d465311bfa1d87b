package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.download.DownloadCenter;
import com.vivo.mobilead.download.DownloadController;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.util.AdCheckUtil2;
import com.vivo.mobilead.util.AdJumpUtil;

/**
 * The button text of an app ad that follows its download (DownloadController sets it). Bound to an ad
 * (setText(AdItem)), a click opens the installed app or starts, pauses or resumes the app's download;
 * it records where it was touched and reports its clicks to the widget click listener (subclasses build
 * the click info in onClick).
 */
public class DownloadView extends TextView implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected AdInteractionListener widgetClickListener;
    /** The ad whose app this button opens or downloads. */
    protected AdItem clickTarget;
    private DownloadController controller;

    public DownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setInstallText(String text) {
        setText(text);
    }

    public void setOnAWClickListener(AdInteractionListener listener) {
        this.widgetClickListener = listener;
    }

    /** Binds the button to the ad's app download and shows its text. */
    public void setText(AdItem adItem) {
        clickTarget = adItem;
        if (controller != null) {
            controller.removeListener(this);
        }
        controller = adItem == null ? null : DownloadCenter.getInstance().getController(adItem);
        if (controller != null) {
            controller.addListener(this);
        }
        refresh();
    }

    /** The ad's button text while no download of its app runs (the controller sets the text while one does). */
    public void refresh() {
        if (clickTarget != null && (controller == null || controller.isStatusIdle())) {
            setInstallText(AdCheckUtil2.getButtonText(getContext(), clickTarget));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Opens the ad's installed app, else starts, pauses or resumes the download of it. */
    protected void handleClick(AdItem target) {
        if (target == null) {
            return;
        }
        AdAppDetail detail = target.getAppDetail();
        String packageName = detail == null ? null : detail.getPackageName();
        if (AdJumpUtil.canOpenApp(getContext(), packageName)) {
            AdJumpUtil.launchApp(getContext(), packageName, target, "", "", "");
            return;
        }
        DownloadController download = controller != null ? controller : DownloadCenter.getInstance().getController(target);
        int state = download.getDisplayState();
        if (state == 3) {
            download.pause2();
        } else if (state == 2) {
            download.resume2();
        } else if (download.canStart()) {
            download.start2();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
