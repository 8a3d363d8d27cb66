// Stands in for SoLoader's (renamed) library loader hook: loads one native library file.
package com.facebook.soloader;

public interface v_2 {
    void n(int loadFlags, String libraryPath);
}
