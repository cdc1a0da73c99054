/*
 * Holds a status message and an integer progress value.
 */
package unnamed;

public interface ProgressTarget
{
    void setMessage(final String message);
    
    String getMessage();
    
    void setProgress(final int progress);
    
    int getProgress();
}
