// Stands in for SoLoader's (renamed) native library source: a place .so files are looked up in.
package com.facebook.soloader;

public abstract class A_2 {
}
