/*
 * Holds the suspended state of StepOwner.runSecondStep: an input, a list of items, a state object,
 * the resumption result and the step label. invokeSuspend records the result, marks label and
 * re-enters runSecondStep with this object.
 */
package app.coroutines;

import coroutineimpl.BaseContinuation;

import java.util.List;

public final class SecondStepContinuation extends BaseContinuation {
    public Object input;
    public Object result;

    public int label;
    public List items;
    public Object state;

    public final StepOwner owner;

    public SecondStepContinuation(StepOwner owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSecondStep(this);
    }
}
