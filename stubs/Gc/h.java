// Stands in for Glide's ArrayPool (renamed in this build): the pool of byte arrays that header parsers may borrow.
package Gc;

public interface h {
}
