/*
 * Stand-in for the ad service's banner view (the ad SDK is not served here and is not rebuilt).
 * It only lets layouts hold it and the app call loadAd; a "loaded" banner shows a plain "Ad" label.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Sets a label at once; the SDK's loadAd fetches an ad asynchronously.
        setText("Ad");
    }
}
