package androidx.camera.core;

/**
 * Stand-in for the Preview use case of CameraX (androidx.camera, not served). It keeps the surface
 * provider it is given; this JVM has no camera, so no frame ever reaches it.
 */
public final class Preview extends UseCase {
    /** Where the preview frames are drawn (a PreviewView). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
