/*
 * Shows a short text passed in the launching intent inside a small, non-modal window pinned to the
 * top of the screen, closing it on a button click or a touch outside. onCreate sets up the window
 * before super.onCreate and the content view, then fills the message view. The orientation value
 * from AdConfig decides the layout: at 0 (landscape) the window spans the full width at the very
 * top with a smaller, left-aligned message. Otherwise the window sits just below the status bar,
 * using getStatusBarHeight.
 */
package com.selnedor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yx.mtrzdy.vivo.R;

import app.core.codec.StringDecryptor;
import app.config.model2.AdConfig;
import app.ui.widget.TextViewUtils;
import lib.support.common.util.log.DebugLog;
import app.util.LogUtils;

public class NoticeActivity extends Activity {
    public String message;
    public TextView messageView;

    /**
     * Looks up a dimension resource by name and reads its pixel size; returns 0 when the
     * identifier is not found, and 30dp converted to pixels if the lookup throws.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 182), StringDecryptor.decode(new byte[]{}, 224));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        } catch (Exception e) {
            // Fallback height when the resource lookup fails
            return TextViewUtils.dpToPx(this, 30.0f);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int screenOrientation = AdConfig.getInstance().getTickCount();
        // Orientation is requested in every case except a target SDK of P or newer running on API
        // 26 or 27, where only a log line is written.
        if (targetSdkVersion < Build.VERSION_CODES.P || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setRequestedOrientation(screenOrientation);
        } else {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 122), StringDecryptor.decryptString(new byte[]{}, 58));
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE events to onTouchEvent.
        getWindow().setFlags(32, 32);
        getWindow().setFlags(262144, 262144);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity.TOP, so y offsets the window down from the top edge.
        lp.gravity = 48;
        lp.horizontalMargin = 0.0f;
        if (screenOrientation == 0) {
            // MATCH_PARENT: the landscape window spans the full width with no vertical offset.
            lp.width = -1;
            lp.verticalMargin = 0.0f;
            lp.y = 0;
        } else {
            // In other orientations the window starts below the status bar so it does not cover
            // it.
            lp.y = getStatusBarHeight();
        }
        window.setAttributes(lp);
        // Called only after the window attributes are set, so the content view is laid out in the
        // adjusted window.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gka);
        findViewById(R.id.kdr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.this.finish();
            }
        });
        this.message = getIntent().getStringExtra(StringDecryptor.decode(new byte[]{}, 185));
        this.messageView = (TextView) findViewById(R.id.zzm);
        if (screenOrientation == 0) {
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 234), StringDecryptor.decode(new byte[]{}, 157));
            // Unit 2 is scaled pixels, so the 10sp size follows the user's font scale.
            this.messageView.setTextSize(2, 10.0f);
            this.messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = TextViewUtils.dpToPx(this, 10.0f);
            layoutParams.rightMargin = TextViewUtils.dpToPx(this, 10.0f);
            layoutParams.topMargin = TextViewUtils.dpToPx(this, 2.0f);
            this.messageView.setLayoutParams(layoutParams);
        }
        this.messageView.setText(this.message);
        DebugLog.log(StringDecryptor.decode(new byte[]{}, 156), StringDecryptor.decode(new byte[]{}, 53), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE: a touch outside the window closes it
        if (4 == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
