// Stand-in for Google Mobile Ads (an ad service): the video or image of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
