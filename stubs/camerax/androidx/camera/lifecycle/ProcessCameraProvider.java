package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ProcessCameraProvider of CameraX (androidx.camera, not served): the process-wide
 * camera provider, ready at once. Binding records the use cases and the lens; this JVM has no camera
 * device, so nothing is captured.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> boundUseCases = new ArrayList<>();
    private CameraSelector boundSelector;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public synchronized void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        boundSelector = cameraSelector;
        boundUseCases.addAll(Arrays.asList(useCases));
    }

    public synchronized void unbindAll() {
        boundUseCases.clear();
        boundSelector = null;
    }
}
