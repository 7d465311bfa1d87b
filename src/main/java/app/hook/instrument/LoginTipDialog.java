/*
 * Shows a centered login tip dialog with two buttons and reports each press to a ResultDispatch
 * listener. The back key and outside touches don't close it. It only closes when the second button
 * is pressed while a listener is set.
 */
package app.hook.instrument;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.yx.mtrzdy.vivo.R;

import app.callback.api.ResultDispatch;

/**
 * 登录提示对话框
 */
public class LoginTipDialog extends Dialog implements View.OnClickListener {

    public ResultDispatch listener;

    public LoginTipDialog(@NonNull Context context) {
        // Delegates with a fixed theme style, so both constructors end in the same setup below.
        this(context, R.style.ypi);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        // Both buttons send clicks to onClick, which tells them apart by view id.
        findViewById(R.id.egz).setOnClickListener(this);
        findViewById(R.id.mp).setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 设置消息监听
     *
     * @param listener 消息监听
     */
    public void setListener(ResultDispatch listener) {
        this.listener = listener;
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 不处理触摸事件
     *
     * @param event 手势事件
     * @return 始终返回false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means touches that reach the dialog itself are not consumed here.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The first button only reports finish and leaves the dialog open. The second reports the
        // event and then dismisses, but only when a listener is set, so with no listener neither
        // button does anything.
        if (v.getId() == R.id.egz) {
            if (listener != null) {
                listener.onDispatchFinished();
            }
        } else if (v.getId() == R.id.mp) {
            if (listener != null) {
                listener.onDispatchEvent();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }
}
