// Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CancelAdapt (not served): the marker
// interface an Activity implements to keep the system density (no adaptation here at all).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
