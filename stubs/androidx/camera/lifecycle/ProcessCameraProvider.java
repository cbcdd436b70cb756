// Stand-in for CameraX (a device; not served here): the process-wide camera provider. The device has a
// back and a front camera; binding returns a Camera whose zoom (1x..4x) and focus calls succeed at once.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * Answers true for any selector, while CameraX checks the device's cameras and can answer
     * false.
     */
    public boolean hasCamera(CameraSelector cameraSelector) throws CameraInfoUnavailableException {
        return true;
    }

    /**
     * Ignores the lifecycle, selector and use cases; CameraX binds them and throws
     * IllegalArgumentException when no camera fits the selector.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        // Nothing streams here, so binding only hands out a fresh camera.
        return new DeviceCamera();
    }

    /**
     * Does nothing, while CameraX detaches every bound use case.
     */
    public void unbindAll() {
    }

    private static final class DeviceCamera implements Camera, CameraControl, CameraInfo {
        private static final float MIN_ZOOM = 1f;
        private static final float MAX_ZOOM = 4f;

        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new Zoom(MIN_ZOOM));

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
                return Futures.immediateFailedFuture(new IllegalArgumentException(
                        "Requested zoomRatio " + ratio + " is not within valid range ["
                                + MIN_ZOOM + " , " + MAX_ZOOM + "]"));
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                zoomState.setValue(new Zoom(ratio));
            } else {
                zoomState.postValue(new Zoom(ratio));
            }
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
            // Succeeds at once for any action, while CameraX completes only when focusing ends or
            // is cancelled.
            return Futures.immediateFuture(FocusMeteringResult.create(true));
        }
    }

    private static final class Zoom implements ZoomState {
        private final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMaxZoomRatio() {
            return DeviceCamera.MAX_ZOOM;
        }

        @Override
        public float getMinZoomRatio() {
            return DeviceCamera.MIN_ZOOM;
        }
    }
}
