package app.util

/** Names of the files the app writes. */
object FileNameUtils {
    /** prefix + seconds + extension, e.g. "AudioVoiceEffect1700000000.wav". */
    @JvmStatic
    fun generateName(prefix: String, extension: String, seconds: Long): String = prefix + seconds + extension

    /** A directory path and a name that starts with "/". */
    @JvmStatic
    fun combine(directory: String, name: String): String = directory + name
}
