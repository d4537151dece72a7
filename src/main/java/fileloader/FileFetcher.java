package fileloader;

import B1.l_2;

import java.io.File;

/**
 * Adds nothing to the parent; the file is passed up unchanged.
 */
public class FileFetcher extends l_2<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
