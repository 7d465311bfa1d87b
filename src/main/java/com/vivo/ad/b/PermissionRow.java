package com.vivo.ad.b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import app.ui.toast.DensityUtil2;

import app.core.codec.StringDecryptor;

public class c extends a_2<Permission> {

    private TextView e;
    private TextView f;
    private LinearLayout d;

    public c(Context context) {
        super(context);
    }

    @Override
    public void a() {

        Permission permission = c();
        if (permission == null){
            return;
        }

        e.setText(permission.getTitle());
        f.setText(permission.getDescribe() + StringDecryptor.decryptString(new byte[] {}, 100));

    }


    @Override
    public View d() {

        if (c == null){
            return null;
        }

        e = new TextView(c);
        e.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        e.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[] {}, 107)));

        f = new TextView(c);
        f.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        f.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 90)));

        d = new LinearLayout(c);

        d.setOrientation(LinearLayout.VERTICAL);
        d.addView(e);
        d.addView(f);
        int pl = DensityUtil2.dp2px(c, 20);
        int pt = DensityUtil2.dp2px(c, 10);
        DensityUtil2.dp2px(c, 38.33f);
        DensityUtil2.dp2px(c, 23);
        d.setPadding(pl, pt, 0, 0);

        return d;
    }
}
