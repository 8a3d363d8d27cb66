// Stand-in for React Native's Dynamic: one bridge value of a type only known when read.
package com.facebook.react.bridge;

public interface Dynamic {
    boolean isNull();

    ReadableType getType();

    double asDouble();

    String asString();
}
