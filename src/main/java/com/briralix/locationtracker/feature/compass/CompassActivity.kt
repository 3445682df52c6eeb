/*
 * Sets up the compass screen, places a banner ad in its container once the container has been laid
 * out, and asks the interstitial manager to show an ad while the activity is created.
 */
package com.briralix.locationtracker.feature.compass

import android.os.Bundle
import android.widget.FrameLayout
import ads.AdHelper
import ads.InterstitialAdManager
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R

class CompassActivity : AppCompatActivity() {

    private var adLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)

        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        adContainer.viewTreeObserver.addOnGlobalLayoutListener {
            // The global layout listener fires on every layout pass, so the flag limits the banner
            // load to the first pass where the container has a height above zero.
            if (adContainer.height > 0 && !adLoaded) {
                adLoaded = true
                AdHelper.loadBannerAd(adContainer, this)
            }
        }

        InterstitialAdManager.showInterstitialAd(this)
    }
}
