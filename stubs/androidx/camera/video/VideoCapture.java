// Stand-in for CameraX (a device; not served here): the video use case around a VideoOutput.
package androidx.camera.video;

import android.view.Surface;
import androidx.camera.core.UseCase;

public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;
    private int targetRotation = Surface.ROTATION_0;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T videoOutput) {
        return new VideoCapture<>(videoOutput);
    }

    public T getOutput() {
        return output;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
