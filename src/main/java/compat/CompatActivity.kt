package compat

/** The screens' name for AppCompatActivity. */
typealias CompatActivity = androidx.appcompat.app.AppCompatActivity
