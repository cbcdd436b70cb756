// Stand-in for CameraX (a device; not served here): current zoom ratio and range of a camera.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();
}
