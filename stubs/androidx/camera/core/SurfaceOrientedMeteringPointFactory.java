// Stand-in for CameraX (a device; not served here): metering points relative to a surface of the given width and height.
package androidx.camera.core;

public class SurfaceOrientedMeteringPointFactory extends MeteringPointFactory {
    public SurfaceOrientedMeteringPointFactory(float width, float height) {
        super(width, height);
    }
}
