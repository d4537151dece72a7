/*
 * Glide decoder that passes a File through unchanged as its own decoded resource.
 */
package fileloader;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored; the source File is returned wrapped, with no
        // copying or reading.
        return new FileFetcher(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        // Accepts every File, so Glide will always choose this decoder for File sources where it
        // is registered.
        return true;
    }
}
