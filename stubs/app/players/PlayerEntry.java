// Stands in for the Open Measurement SDK's measured player entry (renamed): its publisher.
package app.players;

import app.ads.SessionPublisher;

public class PlayerEntry {
    public SessionPublisher publisher;

    public PlayerEntry(SessionPublisher publisher) {
        this.publisher = publisher;
    }
}
