/*
 * Hook that gets an UnsatisfiedLinkError and an A_2 array it may change, and returns a boolean.
 */
package app.soloader;

import com.facebook.soloader.A_2;

public interface SoLoaderRecovery {
    boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, A_2[] unpackerArr);
}
