/*
 * An empty final class: it declares no fields or methods, only the implicit public constructor.
 */
package com.sellelor.dsbridge.webview;

public final class DsBridgeWebViewHolder {
}
