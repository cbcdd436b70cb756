package ads

/** Where a native or banner ad sits on its screen. */
enum class AdPosition { Bottom, Top, Inline }
