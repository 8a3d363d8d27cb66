/*
 * Holds the suspended state of StepOwner.runFirstStep: a flag, the resumption result and the step
 * label. invokeSuspend records the result, marks label and calls runFirstStep again with this
 * object as the continuation.
 */
package app.coroutines;

import coroutineimpl.BaseContinuation;

public final class FirstStepContinuation extends BaseContinuation {
    public boolean flag;
    public Object result;
    public int label;

    public final StepOwner owner;

    public FirstStepContinuation(StepOwner owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runFirstStep(null, null, false, this);
    }
}
