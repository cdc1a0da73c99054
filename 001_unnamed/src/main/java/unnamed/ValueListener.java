package unnamed;

import java.awt.event.FocusListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Listener of a value that is edited both as text and with a slider: it hears the field's focus
 * and document changes and the slider's changes.
 */
public interface ValueListener extends FocusListener, ChangeListener, DocumentListener
{
}
