package com.vivo.mobilead.unified.base.view.page.callback;

import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.unified.base.view.page.model.AdPageAction;

/** Hears a page's actions: 501 close, 502 resume, 503 card click, 504 close request, 505 button click. */
public interface AdPageActionListener {
    void onAction(int actionType, AdPageAction action, ClickType clickType);
}
