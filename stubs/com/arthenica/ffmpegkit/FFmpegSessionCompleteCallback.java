// Replacement for FFmpegKit (not served here): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

/** Called on the worker thread when an async session has finished. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
