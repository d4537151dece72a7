/*
 * Empty final class that declares no members beyond the implicit public constructor, so it holds
 * no state and has no behaviour.
 */
package com.sellelor.dsbridge.webview;

public final class DsBridgeWebViewSupport {
}
