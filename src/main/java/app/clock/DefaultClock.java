/*
 * Exposes one shared DefaultClock through INSTANCE; the class declares no other members.
 */
package app.clock;

public final class DefaultClock {

    public static final DefaultClock INSTANCE = new DefaultClock();

}
