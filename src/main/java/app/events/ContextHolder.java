/*
 * Wraps the StartEventHandler that sendNextEvent registers as a CdnDetector task.
 */
package app.events;

public final class ContextHolder
{
    public final StartEventHandler owner;

    public ContextHolder( StartEventHandler owner )
    {
        this.owner = owner;
    }
}
