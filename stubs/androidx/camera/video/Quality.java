// Stand-in for CameraX (a device; not served here): a video quality for QualitySelector.
package androidx.camera.video;

public class Quality {
    public static final Quality HIGHEST = new Quality("HIGHEST");

    private final String name;

    private Quality(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
