/*
 * A LinearLayout tagged with the S3View type. It has no behaviour of its own and, having only a
 * Context constructor, cannot be inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.core.codec.StringDecryptor;

public class AdLinearContainer extends LinearLayout implements S3View {

    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 173);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 70);

    private String tertiaryValue = StringDecryptor.decode(new byte[]{ 107 }, 94);

    public AdLinearContainer(Context context) {
        // Orientation and other layout settings stay at LinearLayout defaults.
        super(context);
    }

}
