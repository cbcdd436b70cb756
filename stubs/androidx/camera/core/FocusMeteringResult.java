// Stand-in for CameraX (a device; not served here): outcome of startFocusAndMetering. The stand-in camera always focuses.
package androidx.camera.core;

public final class FocusMeteringResult {
    private final boolean focusSuccessful;

    private FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    public static FocusMeteringResult create(boolean isFocusSuccessful) {
        return new FocusMeteringResult(isFocusSuccessful);
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
