/*
 * Stand-in for the vendor ad SDK's interstitial video screen (not in this tree); the ad adapter only
 * recognises it among the activities created. Nothing starts it here.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

public class InterstitialVideoActivity extends Activity {
}
