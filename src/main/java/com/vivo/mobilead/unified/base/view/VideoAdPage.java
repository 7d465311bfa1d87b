package com.vivo.mobilead.unified.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The confirm page with the ad's card: besides close / go on watching, a tap on the card (503) or on
 * its button (505) opens the ad. The card's settings come with the ad.
 */
public class VideoAdPage extends CommonAdPage {
    public static final int ACTION_CARD = 503;
    public static final int ACTION_BUTTON = 505;

    private final JSONObject cardConfig;
    private long showTime;

    public VideoAdPage(Context context, JSONObject cardConfig) {
        super(context);
        this.cardConfig = cardConfig;
    }

    /** When the ad was shown (ms). */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    protected void addCard(AlertDialog.Builder builder) {
        TextView card = new TextView(context);
        if (adItem != null) {
            card.setText(adItem.getTitle());
        }
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act(ACTION_CARD);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setView(card);
        builder.setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                act(ACTION_BUTTON);
            }
        });
    }
}
