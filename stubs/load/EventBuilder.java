// Stands in for Glide's Encoder (renamed): writes a piece of data of one class to disk.
package load;

public interface EventBuilder {
}
