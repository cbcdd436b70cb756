package models

/** One home card: icon, title and subtitle. */
data class HomeScreenDao(val iconRes: Int, val title: String, val subtitle: String)
