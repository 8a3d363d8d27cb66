// Stands in for the (renamed) Media3 Player interface: j seeks, h is-playing, v position, A duration.
package V1;

public interface n {
    void j(long positionMs, int command);

    boolean h();

    long v();

    long A();
}
