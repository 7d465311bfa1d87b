package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/** Base of a list row: builds its view (d) and binds the item it shows (a). */
public abstract class a_2<T> {
    protected Context c;
    private T item;

    public a_2(Context context) {
        this.c = context;
    }

    /** The item this row shows. */
    public T c() {
        return item;
    }

    /** Shows the given item in the row. */
    public void b(T item) {
        this.item = item;
        a();
    }

    public abstract void a();

    public abstract View d();
}
