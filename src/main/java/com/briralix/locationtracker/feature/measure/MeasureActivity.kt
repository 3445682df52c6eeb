/*
 * Hosts the measuring screen by inflating the activity_measure layout when the activity is
 * created, with nothing else.
 */
package com.briralix.locationtracker.feature.measure

import android.os.Bundle

import com.briralix.locationtracker.R

import androidx.appcompat.app.AppCompatActivity

class MeasureActivity : AppCompatActivity() {
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_measure)
    }
}
