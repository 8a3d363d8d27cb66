// Stands in for a renamed lambda class bundled with Crashlytics: three captured values (b, c, d).
package com.google.firebase.crashlytics.internal.concurrency;

public class a_2 {
    public Object b;
    public Object c;
    public Object d;
}
