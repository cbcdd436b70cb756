// Stand-in for CameraX (a device; not served here): records video into MediaStore-style output. See Recording for what a recording writes.
package androidx.camera.video;

import android.content.Context;

public final class Recorder implements VideoOutput {
    /**
     * Stored but never read, while CameraX uses it to choose the recording resolution.
     */
    private final QualitySelector qualitySelector;
    private Recording active;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions outputOptions) {
        return new PendingRecording(this, context, outputOptions);
    }

    synchronized void begin(Recording recording) {
        if (active != null) {
            throw new IllegalStateException("A recording is already in progress. Previous recordings must be"
                    + " stopped before a new recording can be started.");
        }
        active = recording;
    }

    synchronized void end(Recording recording) {
        if (active == recording) active = null;
    }

    public static final class Builder {
        private QualitySelector qualitySelector;

        public Builder() {
        }

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
