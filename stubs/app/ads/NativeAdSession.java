// Stands in for the Open Measurement SDK's native ad session (renamed): its publisher.
package app.ads;

public class NativeAdSession {
    public SessionPublisher publisher;

    public NativeAdSession(SessionPublisher publisher) {
        this.publisher = publisher;
    }
}
