// Stand-in for CameraX (a device; not served here): what a bound camera reports (its zoom range and ratio).
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
