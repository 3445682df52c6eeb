// Stand-in for Google Mobile Ads (an ad service): a native ad's assets. No load hands one in; only a test's own
// subclass is an ad.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract Image getIcon();
    public abstract String getPrice();
    public abstract String getStore();
    public abstract Double getStarRating();
    public abstract String getAdvertiser();
    public abstract MediaContent getMediaContent();
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
}
