package com.vivo.mobilead.unified.base.view.lightweb;

import com.vivo.mobilead.model.click.ClickType;

/**
 * Hears the reward screen's end-card panel: its content loaded or failed, was clicked or closed; and
 * the panel's web page: refreshed, asked for a download, finished loading, failed.
 */
public interface RewardPanelListener {
    default void onLoaded() {
    }

    default void onLoadFailed(String message) {
    }

    default void onClick(int type, boolean autoDownload, ClickType clickType) {
    }

    default void onClosed() {
    }

    default void onRefresh() {
    }

    default void onDownload(int type, boolean autoDownload, ClickType clickType) {
    }

    default void onPageFinished(String url) {
    }

    default void onError() {
    }
}
