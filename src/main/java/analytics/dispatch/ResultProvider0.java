package analytics.dispatch;

import app.error.RemoteError;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultProvider0 implements Function0<Object> {
    public final int kind;
    public final RemoteError value;

    public ResultProvider0(RemoteError error, int kind) {
        this.kind = kind;
        this.value = error;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every kind returns the same RemoteError. Cases 2 and default also read
        // Unit.INSTANCE, which does not change the result.
        switch (this.kind) {
            case 0:
                return this.value;
            case 1:
                return this.value;
            case 2:
                Unit placeholder = Unit.INSTANCE;
                return this.value;
            default:
                Unit placeholder2 = Unit.INSTANCE;
                return this.value;
        }
    }
}
