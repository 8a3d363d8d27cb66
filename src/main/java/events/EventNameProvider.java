package events;

/** Names an event: the name it is sent under and the name of its handler prop. */
public interface EventNameProvider {
    String getEventName();

    String getOnEventName();
}
