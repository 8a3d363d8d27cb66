// Stands in for Glide's engine Resource (renamed in this build): a loaded value handed between
// decoders and transcoders.
package engine;

public interface Resource {
    Object get();
}
