// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (camera-lifecycle is not
// served): one provider per process that records which use cases are bound. There is no camera device on this JVM, so binding opens nothing.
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

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public synchronized void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
    }

    public synchronized boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public synchronized void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    public synchronized void unbindAll() {
        bound.clear();
    }
}
