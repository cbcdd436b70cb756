package ads

/** The kind of ad a container shows. */
enum class AdType { Native, Collapsable, Banner }
