// Stand-in for CameraX (a device; not served here): thrown by ProcessCameraProvider.hasCamera when camera info cannot be read.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message) {
        super(message);
    }

    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
