// Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CancelAdapt (not served): the marker
// an activity implements to opt out of screen adaptation. This stand-in adapts no screen, so the
// marker changes nothing.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
