package sessions;

/**
 * Starts session requests through its dispatcher.
 */
public interface SessionController {
  SessionDispatcher getDispatcher();
}
