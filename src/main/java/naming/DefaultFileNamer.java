package naming;

import log.naming.FileNamer;

/** One file named "log" for every record. */
public class DefaultFileNamer implements FileNamer {
    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return "log";
    }

    @Override
    public boolean isFileNameChangeable() {
        return false;
    }
}
