package compat

/** Starts a service as a foreground service where the platform asks for that: ContextCompat's start. */
typealias ServiceLauncher = androidx.core.content.ContextCompat
