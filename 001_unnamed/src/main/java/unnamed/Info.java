package unnamed;

/**
 * Base class holding a title, a description and a listening dialog.
 */
public class Info {
    /**
     * All three fields stay null until their setters run, so subclasses must allow null.
     */
    protected String title = null;
    protected String description = null;
    /**
     * A single listener is held, and each call to setListener replaces the previous one.
     */
    protected ProgressDialog2 listener = null;
    
    /**
     * Updates the title.
     * @param t New title
     */
    public final void setTitle(final String t) { this.title = t; }
    
    /**
     * Updates the description.
     * @param d New description
     */
    public final void setDescription(final String d) { this.description = d; }
    
    /**
     * Changes the dialog listening to actions in this object.
     * @param l Listener
     */
    public final void setListener(final ProgressDialog2 l) { this.listener = l; }
}
