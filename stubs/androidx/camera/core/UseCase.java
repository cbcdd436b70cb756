// Stand-in for CameraX (a device; not served here): base class of the use cases bound to a camera (Preview, VideoCapture).
package androidx.camera.core;

public abstract class UseCase {
    protected UseCase() {
    }
}
