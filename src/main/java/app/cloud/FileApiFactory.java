package app.cloud;

import yun.request.FileApi;

/**
 * Makes the signed file API that a block upload asks for its part credentials.
 */
public class FileApiFactory {
    public FileApi create() {
        return new FileApi();
    }
}
