/*
 * Final class with no members whose only constructor is private, so nothing can instantiate it.
 */
package com.sellelor.fslib;

public final class FsResources {
    private FsResources() {
    }
}
