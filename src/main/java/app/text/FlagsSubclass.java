/*
 * Extends Flags with clicked and handled; reset also clears clicked, while handled keeps its
 * value.
 */
package app.text;

public final class FlagsSubclass extends Flags {
    public boolean clicked;
    public boolean handled;

    @Override
    public final void reset() {
        super.reset();
        this.clicked = false;
    }

    public FlagsSubclass(int selectedStrategy) {
        super(selectedStrategy);
    }
}
