package app.items

/** One ambient sound row: label, sound uri ("" for none), selection, icon and premium lock. */
data class ListItem(
    val name: String,
    val uri: String,
    var selected: Boolean,
    val iconRes: Int,
    val premium: Boolean
)
