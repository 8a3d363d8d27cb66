/*
 * Holds, in final fields, the status code of one send attempt, whether it succeeded, and a list of
 * events.
 */
package app.tracker;

import java.util.List;

public final class SendResult {
  public final int statusCode;
  public final boolean success;
  public final List events;

  public SendResult(int statusCode, boolean success, List events) {
    this.statusCode = statusCode;
    this.success = success;
    this.events = events;
  }
}
