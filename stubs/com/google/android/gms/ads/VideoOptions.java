// Stand-in for Google Mobile Ads (not served here): ads never fill; loads fail promptly with "No fill".
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {}

    public static final class Builder {
        public Builder() {}

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
