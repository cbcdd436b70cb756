package model

/** One FAQ entry: the question and its answers. */
data class FaqItem(val title: String, val answers: List<String>)
