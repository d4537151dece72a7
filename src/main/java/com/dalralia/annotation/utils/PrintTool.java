package com.dalralia.annotation.utils;

import javax.annotation.processing.Messager;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.tools.Diagnostic;

/**
 * @Describe Processor的log信息打印工具
 */

public class PrintTool {

    /**
     * Prints an error message.
     *
     * @param msg  The message to show the user.
     * @param e    The element to which the error is attributed.
     * @param a    The annotation with which the element is annotated.
     * @param messager
     */
    public static void error(String msg, Element e, AnnotationMirror a, Messager messager) {
        // ERROR diagnostics make the compilation fail. The element and annotation let the compiler
        // point at the source that caused it.
        messager.printMessage(Diagnostic.Kind.ERROR, "MAutoService -> " + msg, e, a);
    }

    /**
     * There is no element here, so the message is not tied to a source position, but it still
     * fails the compilation.
     */
    public static void fatalError(String msg, Messager messager) {
        messager.printMessage(Diagnostic.Kind.ERROR, "FATAL ERROR: " + " MAutoService -> " + msg);
    }

    /**
     * Prints a message.
     *
     * @param msg  The message to show the user.
     */
    public static void log(String msg, Messager messager) {
        messager.printMessage(Diagnostic.Kind.NOTE, "MAutoService -> " + msg);
    }

    /**
     * Prints a warning.
     *
     * @param msg  The message to show the user.
     * @param e    The element to which the warning is attributed.
     * @param a    The annotation with which the element is annotated.
     * @param messager
     */
    public static void warning(String msg, Element e, AnnotationMirror a, Messager messager) {
        // Unlike error, a warning lets compilation continue.
        messager.printMessage(Diagnostic.Kind.WARNING, "MAutoService -> " + msg, e, a);
    }
}
