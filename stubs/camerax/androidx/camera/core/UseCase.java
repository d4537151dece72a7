// Stand-in for CameraX's androidx.camera.core.UseCase (camera-core is not served): a use case
// that can be bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
