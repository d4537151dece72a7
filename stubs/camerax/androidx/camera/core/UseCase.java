package androidx.camera.core;

/** Stand-in for UseCase of CameraX (androidx.camera, not served): what a bound camera feeds. */
public abstract class UseCase {
}
