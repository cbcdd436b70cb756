// Stand-in for CameraX (a device; not served here): a bound camera, as returned by ProcessCameraProvider.bindToLifecycle.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
