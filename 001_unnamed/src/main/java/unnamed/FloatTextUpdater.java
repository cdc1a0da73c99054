package unnamed;

import java.util.Objects;

/**
 * Shows a gain value in the gain text field of a
 * {@link GainEditorPanel}.
 */
final class FloatTextUpdater implements Runnable {
    
    /**
     * The value to show.
     */
    private float value;
    
    /**
     * The panel whose text field is updated.
     */
    private GainEditorPanel owner;
    
    /**
     * Constructs a new runnable that replaces
     * the value inside the gain text field.
     * 
     * @param owner
     *   the panel to update
     * @param value
     *   the value to show
     * @throws NullPointerException
     *   if the panel is {@code null}
     */
    FloatTextUpdater(GainEditorPanel owner, float value) {
        super();
        
        // The value is captured at construction, so run shows the value from when the task was
        // created, not a later one.
        this.value = value;
        
        Objects.requireNonNull(owner);
        this.owner = owner;
    }// end FloatTextUpdater(GainEditorPanel, float)
    
    /**
     * Displays the value in the gain text field.
     */
    @Override
    public final void run() {
        // An IllegalStateException from setText is ignored, leaving the old text in place.
        try {
            this.owner.gainValueField.setText(String.valueOf(this.value));
        }// end try
        catch(IllegalStateException thr) {
            
        }// end catch
    }// end run()
    
}// end class FloatTextUpdater
