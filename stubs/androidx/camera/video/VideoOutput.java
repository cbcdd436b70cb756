// Stand-in for CameraX (a device; not served here): what a VideoCapture writes into (the Recorder).
package androidx.camera.video;

public interface VideoOutput {
}
