// Replacement for FFmpegKit (not served here): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

/** Life cycle of a session. */
public enum SessionState {
    CREATED,
    RUNNING,
    FAILED,
    COMPLETED
}
