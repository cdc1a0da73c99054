package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class for a JTextField that only accepts valid float values which are bounded
 */
public final class BoundedFloatField extends JTextField implements FocusListener, DocumentListener {
	/** Min. possible value of the spinner */
	public transient float minValue = -1f;
	/** Max. possible value of the spinner */
	public transient float maxValue = 1f;
	/** Value changes when pressing up/down */
	public transient float step = 0.1f;
	/** Value changes when page up/down is pressed */
	public transient float pageStep = 1f;
	/** Number of digits after the decimal point */
	transient int precision = 0;
	/** Value before the last focus event */
	transient float previousValue = 0f;
	/** Registered listeners that will be notified when the value changes */
	private transient List changeListeners = new ArrayList();
	
	/**
	 * Creates a new bounded float JTextField
	 */
	public BoundedFloatField() {
		// Registers itself for its own text edits and focus changes, so typing notifies listeners
		// and leaving the field validates the value.
		super();
		getDocument().addDocumentListener(this);
		addFocusListener(this);
		DecrementStepAction decrementStep = new DecrementStepAction(this);
		IncrementStepAction incrementStep = new IncrementStepAction(this);
		DecrementPageAction decrementPage = new DecrementPageAction(this);
		IncrementPageAction incrementPage = new IncrementPageAction(this);
		// Each arrow or page key is bound through an action-map name; the input map and action map
		// must use the same name for the key to work.
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), decrementStep);
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
		getActionMap().put(new LongArrayString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), incrementStep);
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
		getActionMap().put(new LongArrayString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), decrementPage);
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
		getActionMap().put(new LongArrayString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), incrementPage);
	}
	
	/**
	 * Values outside 0..2 are logged and then clamped. Unparsable text becomes 0 and is rewritten
	 * in the new format, e.g. 1.234 at precision 1 becomes "1.2".
	 */
	public final void setPrecision(int numDigits) {
		if(numDigits < 0 || numDigits > 2)
			ErrorLog.log(new LongArrayString(new long[]{-6688224817426822474L, -7731858439180623892L, -8443604198142686893L, -5271652649899975071L, -6402284270174507750L, -4130757950251731932L, -2099874061306142272L, -387352907019109688L}).toString());
		precision = Math.min(2, Math.max(0, numDigits));
		float value = 0f;
		try {
			value = Float.parseFloat(getText());
		} catch(NumberFormatException exc) {
			
		}
		if(precision == 0) {
			setText(Integer.toString((int)MathUtil.round(value, precision)));
		} else {
			setText(Float.toString((float)MathUtil.round(value, precision)));
		}
	}
	
	public final void insertUpdate(DocumentEvent e) {
		commitText(false);
	}
	
	public final void removeUpdate(DocumentEvent e) {
		commitText(false);
	}
	
	public final void changedUpdate(DocumentEvent e) {
		
	}
	
	/**
	 * Registers a new listener
	 * @param listener FocusTarget that listens to our change events
	 */
	public final void addChangeListener(FocusTarget listener) {
		changeListeners.add(listener);
	}
	
	/**
	 * Notifies the registered listeners of the current value of the text field
	 * @param lazy Flag passed on to the listeners with the change event
	 */
	public final void commitText(boolean lazy) {
		// Text set while the field is unfocused never reaches listeners, including setText calls
		// from setPrecision.
		if(!hasFocus()) {
			return;
		}
		float value;
		try {
			String valString = getText();
			// Partial input such as "-" or "." is read as 0 so that typing a number does not
			// bounce focus back on its first character.
			if(valString.equals("") || valString.equals("-") || valString.equals("+") || valString.equals("."))
				valString += "0";
			value = Float.parseFloat(valString);
		} catch(NumberFormatException ex) {
			grabFocus();
			return;
		}
		// Out-of-range values are not reported while typing; the clamp below therefore never
		// changes the value here.
		if(value < minValue || value > maxValue)
			return;
		float newValue = Math.min(maxValue, Math.max(value, minValue));
		Iterator i = changeListeners.iterator();
		while(i.hasNext()) {
			FocusTarget listener = (FocusTarget)i.next();
			// Each listener gets a new event carrying the value from when focus was gained as its
			// previous value.
			listener.valueChanged(new ValueChangedEvent(this, newValue, previousValue, lazy));
		}
	}

	/**
	 * Unparsable text records 0 as the previous value.
	 */
	public final void focusGained(FocusEvent e) {
		try {
			previousValue = Float.parseFloat(getText());
		} catch(NumberFormatException exc) {
			previousValue = 0f;
		}
	}

	/**
	 * Leaving the field with bad or out-of-range text shows an error naming the bounds cast to
	 * int, then takes focus back. With bounds -1 and 1, 0.5 passes but 1.5 is refused.
	 */
	public final void focusLost(FocusEvent e) {
		float value;
		try {
			value = Float.parseFloat(getText());
		} catch(NumberFormatException ex) {
			Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-2390605915459136060L, -4155147070506479076L, 4909587165568159510L, 1981336810024045214L, 8515347164910772689L}).toString()) + " " + (int)minValue + " " + StringDecoder2.decode(new LongArrayString(new long[]{2585011258345172057L, 5022830910671363315L}).toString()) + " " + (int)maxValue, StringDecoder2.decode(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), JOptionPane.ERROR_MESSAGE);
			grabFocus();
			return;
		}
		if(value < minValue || value > maxValue) {
			Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-2390605915459136060L, -4155147070506479076L, 4909587165568159510L, 1981336810024045214L, 8515347164910772689L}).toString()) + " " + (int)minValue + " " + StringDecoder2.decode(new LongArrayString(new long[]{2585011258345172057L, 5022830910671363315L}).toString()) + " " + (int)maxValue, StringDecoder2.decode(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), JOptionPane.ERROR_MESSAGE);
			grabFocus();
			return;
		}
		float newValue = Math.min(maxValue, Math.max(value, minValue));
		// A lazy change event is sent only when the value differs from the one held when focus was
		// gained.
		if(newValue != previousValue)
			commitText(true);
		previousValue = newValue;
	}
	
}
