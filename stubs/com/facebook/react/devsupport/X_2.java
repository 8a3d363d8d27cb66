// Stands in for React Native's dev-support StackFrame (renamed): one frame of a JS stack trace.
package com.facebook.react.devsupport;

public class X_2 {
    /** File path. */
    public final String a;
    /** Method name. */
    public final String c;
    /** Line number. */
    public final int d;
    /** Column. */
    public final int e;

    public X_2(String file, String method, int line, int column) {
        a = file;
        c = method;
        d = line;
        e = column;
    }
}
