package com.briralix.locationtracker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A tile of a menu grid: the icon of android:src above the title of android:text. */
class GridMenuItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val title: TextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        // obtainStyledAttributes wants the attributes in ascending id order: src before text.
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text))
        addView(ImageView(context).apply { setImageDrawable(values.getDrawable(0)) })
        title.text = values.getText(1)
        title.gravity = Gravity.CENTER
        addView(title)
        values.recycle()
    }
}
