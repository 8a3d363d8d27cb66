// Stands in for the Open Measurement SDK's ad session (renamed): whether it finished, and its state publisher.
package app.cylalix.adsession;

public class AdSession {
    public boolean finished;
    public AdSessionStatePublisher publisher = new AdSessionStatePublisher();
}
