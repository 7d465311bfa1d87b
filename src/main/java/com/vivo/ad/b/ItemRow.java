package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/** Base of a list row: builds its view (createView) and binds the item it shows (bindItem). */
public abstract class ItemRow<T> {
    protected Context context;
    private T item;

    public ItemRow(Context context) {
        this.context = context;
    }

    /** The item this row shows. */
    public T getItem() {
        return item;
    }

    /** Shows the given item in the row. */
    public void setItem(T item) {
        this.item = item;
        bindItem();
    }

    public abstract void bindItem();

    public abstract View createView();
}
