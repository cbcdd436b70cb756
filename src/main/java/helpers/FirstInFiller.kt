package helpers

/** Holds the home screen's review limit (MainActivity.reviewLimiter). */
class FirstInFiller(val limit: Int)
