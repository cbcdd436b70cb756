// Stand-in for CameraX (a device; not served here): makes MeteringPoints from surface coordinates.
package androidx.camera.core;

public abstract class MeteringPointFactory {
    private static final float DEFAULT_POINT_SIZE = 0.15f;

    private final float width;
    private final float height;

    MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final MeteringPoint createPoint(float x, float y) {
        return createPoint(x, y, DEFAULT_POINT_SIZE);
    }

    public final MeteringPoint createPoint(float x, float y, float size) {
        return new MeteringPoint(x / width, y / height, size);
    }
}
