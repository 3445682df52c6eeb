package ads

/** What a paid event earned, as Mobile Ads reports it. */
typealias AdValue = com.google.android.gms.ads.AdValue
