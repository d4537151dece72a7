package glide.request;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * An interface for listening to either successful or failed loads.
 *
 * @param <R> The type of resource that may be loaded.
 */
public interface RequestListener<R> {
    /**
     * Called when a load fails.
     *
     * @param e             The exception, or null.
     * @param model         The model we were trying to load.
     * @param target        The {@link Target} we were trying to load the resource into.
     * @param isFirstResource True if this is the first resource for the request.
     * @return true if the listener has handled the failure.
     */
    boolean onLoadFailed(
            @Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource);

    /**
     * Called when a load has finished successfully.
     *
     * @param resource     The loaded resource.
     * @param model        The model that was loaded.
     * @param target       The {@link Target} that is being loaded into.
     * @param dataSource   The {@link DataSource} the resource was loaded from.
     * @param isFirstResource True if this is the first resource for the request.
     * @return true if the listener has handled the resource.
     */
    boolean onResourceReady(
            R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
