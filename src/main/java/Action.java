/**
 * Lifecycle of a job: start, stop, a per-tick step, and handling of each Command2.
 */
public interface Action {
    void start();
    
    void stop();
    
    void tick();
    
    void handle(final Command2 command);
}
