package app.main;

/**
 * Holds the Hub whose join is under way, so that PostResponseRelay can report a failed join to it.
 */
public class SignalingService {
    public final Hub worker;

    public SignalingService(Hub worker) {
        this.worker = worker;
    }
}
