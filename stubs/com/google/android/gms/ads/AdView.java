// Stand-in for Google Mobile Ads (an ad service): a banner slot; every load answers "no fill", so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private OnPaidEventListener onPaidEventListener;
    private LoadAdError lastError;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdSize getAdSize() { return adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void loadAd(AdRequest request) {
        // Every load ends in no fill and is only kept for getLastError; the real AdView fetches an
        // ad and tells its AdListener.
        lastError = LoadAdError.noFill();
    }

    public LoadAdError getLastError() { return lastError; }
}
