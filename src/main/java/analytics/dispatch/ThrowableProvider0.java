/*
 * Wraps a Throwable as a no-argument function; invoke returns that same Throwable for kind 0 and
 * for every other kind value given to the constructor.
 */
package analytics.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrowableProvider0 implements Function0<Object> {
    public final int kind;
    public final Throwable error;

    public ThrowableProvider0(Throwable th, int kind) {
        this.kind = kind;
        this.error = th;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.error;
            default:
                Unit placeholder = Unit.INSTANCE;
                return this.error;
        }
    }
}
