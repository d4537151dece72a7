/*
 * Empty final class with no members.
 */
package com.dalralia.sdk.cydelix.feature.ui.dialog;

public final class EmptyDialogHolder {
}
