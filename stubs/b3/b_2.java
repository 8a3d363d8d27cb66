// Stands in for a renamed asset loader: g() notes that an asset is stored compressed.
package b3;

public final class b_2 {
    public int compressedAssets;

    public void g() {
        compressedAssets++;
    }
}
