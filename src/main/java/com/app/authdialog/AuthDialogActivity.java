/*
 * Shows a dialog-style screen that closes only when one of two views in its layout is clicked,
 * because the back key is ignored. Before the base onCreate runs, it sets the requested
 * orientation from AdConfig (skipped on API 26) and lets AdConfig apply full-screen mode. It then
 * sizes the window to full width and content height, centred.
 */
package com.app.authdialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yx.mtrzdy.vivo.R;

import app.config.model2.AdConfig;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if ((view.getId() == R.id.ymk) || (view.getId() == R.id.t6x)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(AdConfig.getInstance().getTickCount());
        }
        AdConfig.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.ymk).setOnClickListener(this);
        findViewById(R.id.t6x).setOnClickListener(this);

        // 设置窗口布局属性
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events unhandled by the activity.
        return false;
    }
}
