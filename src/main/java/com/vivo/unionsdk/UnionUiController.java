package com.vivo.unionsdk;

import android.content.Context;

/** State of the floating assist entry of the online client: started, shown, hidden, released. */
public class UnionUiController {
    private final Context context;
    private final int appType;
    private boolean started;
    private boolean showing;

    public UnionUiController(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void start() { started = true; }

    public boolean isShowing() { return showing; }

    public void show() { showing = started; }

    public void hide() { showing = false; }

    public void dismiss() { showing = false; }

    public void release() { showing = false; started = false; }
}
