/*
 * Shows the tools screen: the activity's only work is setting its content view from the
 * activity_tools layout resource.
 */
package com.briralix.locationtracker.feature.tools

import android.os.Bundle

import com.briralix.locationtracker.R

import androidx.appcompat.app.AppCompatActivity

class ToolsActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)
    }
}
