package glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

/**
 * A {@link Target} that can also be used as a {@link Future}.
 */
public interface FutureTarget<R> extends Future<R>, Target<R> {
}
