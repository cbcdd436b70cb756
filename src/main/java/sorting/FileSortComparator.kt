package sorting

import model.MediaItem2

/**
 * Orders saved files by name: kinds 5 and 6 (recordings, downloads) Z to A, kinds 7 and 8 A to Z,
 * ignoring case.
 */
class FileSortComparator(private val kind: Int) : Comparator<MediaItem2> {
    override fun compare(a: MediaItem2, b: MediaItem2): Int {
        val byName = a.name.compareTo(b.name, ignoreCase = true)
        return if (kind == 5 || kind == 6) -byName else byName
    }
}
