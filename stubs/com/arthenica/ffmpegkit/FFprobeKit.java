// Replacement for FFmpegKit (not served here): runs Debian's ffprobe binary.
package com.arthenica.ffmpegkit;

/** Runs each command with /usr/bin/ffprobe and waits for it. */
public final class FFprobeKit {

    private FFprobeKit() {
    }

    public static FFprobeSession executeWithArguments(String[] arguments) {
        FFprobeSession session = new FFprobeSession(arguments);
        session.run();
        return session;
    }
}
