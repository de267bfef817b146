/**
 * Lifecycle of a job: start, stop, a per-tick step, and handling of each Packet.
 */
public interface Action {
    void start();
    
    void stop();
    
    void tick();
    
    void handle(final Packet command);
}
