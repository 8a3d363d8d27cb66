// Stands in for the image pipeline's byte-array pool (renamed AppContext): lends a buffer of at
// least the asked size and takes it back.
package app.shim;

public interface AppContext {
    Object get(int size);

    void release(Object value);
}
