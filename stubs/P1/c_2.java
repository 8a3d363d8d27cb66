// Stands in for Media3's Assertions (renamed c_2): j fails when the state check is false.
package P1;

public final class c_2 {
    private c_2() {}

    public static void j(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
