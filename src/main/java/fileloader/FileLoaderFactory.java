package fileloader;

import androidx.annotation.NonNull;

import java.io.File;

import t1.d;
import t1.e_2;

import v1.c_2;

public class FileLoaderFactory implements e_2<File, File> {
    /**
     * Width, height and options are ignored; every file gets a plain fetcher.
     */
    @Override
    public c_2<File> a(@NonNull File file, int width, int height, @NonNull d options) {
        return new FileFetcher(file);
    }

    @Override
    public boolean b(@NonNull File file, @NonNull d options) {
        return true;
    }
}
