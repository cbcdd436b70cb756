// Stand-in for CameraX (a device; not served here): a focus/metering request built from MeteringPoints.
package androidx.camera.core;

/**
 * Keeps one point and an auto-cancel flag; CameraX also keeps metering modes.
 */
public final class FocusMeteringAction {
    private final MeteringPoint point;
    private final boolean autoCancel;

    private FocusMeteringAction(Builder builder) {
        this.point = builder.point;
        this.autoCancel = builder.autoCancel;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private boolean autoCancel = true;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public Builder disableAutoCancel() {
            autoCancel = false;
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
