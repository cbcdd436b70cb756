package ads

/** Log categories of the ad logger; each has its folder logs_<name> under filesDir. */
enum class AdType2 { Interstitial, RemoteConfig }
