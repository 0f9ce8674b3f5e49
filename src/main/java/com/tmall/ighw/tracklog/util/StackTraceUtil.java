/*
 * Renders a throwable's full stack trace into a String by printing it through a PrintWriter backed
 * by an in-memory StringWriter. A null throwable yields null, and if printing throws, the
 * throwable's message is returned instead.
 */
package com.tmall.ighw.tracklog.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return null;
        }

        PrintWriter printWriter = null;
        String stackTrace = null;
        try {
            StringWriter writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            stackTrace = writer.toString();
        } catch (Exception ex) {
            // Falls back to getMessage(), which can itself be null.
            stackTrace = e.getMessage();
        } finally {
            try {
                if (printWriter != null) {
                    printWriter.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return stackTrace;
    }

}
