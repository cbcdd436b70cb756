package app.effects

/** One voice effect: its icon (none when null) and its name. */
data class EffectItem(val iconRes: Int?, val name: String)
