package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A gain control in a window of its own: a slider from -40 to 40 in tenths and a field with the
 * same value. Every change goes to the listeners at once, already clipped to the range; the first
 * notification of a change is flagged so that it can be recorded once. Up and down in the field
 * step the gain by 1. The level dialog of a mixer strip (StripPanel.editStripLevel), with the
 * track and its strip as the listeners, so a change is heard while it is made.
 */
public final class GainDialog extends JDialog implements ActionListener, FocusListener, ChangeListener, DocumentListener
{
    /** The gain in tenths, -400 .. 400. */
    JSlider gainSlider;
    JTextField gainField;
    /** Told every gain change. */
    GainListener[] listeners;
    /** Set while the slider follows the field, so the listeners are not told twice. */
    private boolean ignoreChanges;
    /** Set while the slider is dragged after its first notification. */
    private boolean dragging;
    /** The gain the listeners were told last, or the gain the dialog opened with. */
    private float gain;

    public GainDialog(GainListener[] listeners, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.listeners = listeners == null ? new GainListener[0] : listeners;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        gainField = new JTextField(String.valueOf(gain), 6);
        gainField.addActionListener(this);
        gainField.addFocusListener(this);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(gainField, constraints);
        getContentPane().add(gainField);

        gainSlider = new JSlider(SwingConstants.HORIZONTAL, -400, 400, Math.round(gain * 10.0f));
        gainSlider.setMajorTickSpacing(100);
        gainSlider.setMinorTickSpacing(20);
        gainSlider.setPaintTicks(true);
        gainSlider.addChangeListener(this);
        constraints.gridx = 1;
        constraints.weightx = 1.0;
        constraints.insets.right = 5;
        constraints.insets.bottom = 5;
        layout.setConstraints(gainSlider, constraints);
        getContentPane().add(gainSlider);

        SliderGainDownAction gainDown = new SliderGainDownAction(this);
        SliderGainUpAction gainUp = new SliderGainUpAction(this);
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        gainField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), gainDown);
        gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        gainField.getActionMap().put(new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), gainUp);
        // Registered last, so the text set above does not move the slider.
        gainField.getDocument().addDocumentListener(this);
        ignoreChanges = false;
        dragging = false;
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows a gain, clipped to the range, without telling the listeners. */
    public final void setValue(float g)
    {
        gain = Math.min(40.0f, Math.max(g, -40.0f));
        ignoreChanges = true;
        gainSlider.setValue(Math.round(gain * 10.0f));
        gainField.setText(String.valueOf((float)MathUtil.round(gain, 1)));
        ignoreChanges = false;
    }

    /** The gain shown: the one the listeners were told last, or the slider's after a key step. */
    public final float getValue()
    {
        return Math.round(gain * 10.0f) == gainSlider.getValue() ? gain : gainSlider.getValue() / 10.0f;
    }

    /** Tells every listener the gain. */
    private void notifyListeners(float g, boolean first)
    {
        gain = g;
        for (int i = 0; i < listeners.length; ++i)
            listeners[i].onGainChanged(g, first);
    }

    /**
     * Applies the field: text that is not a number puts the slider's value back, and the value is
     * clipped to the range and rounded to one decimal.
     */
    private void applyField()
    {
        float g;
        try
        {
            g = Float.parseFloat(gainField.getText());
        }
        catch (NumberFormatException ne)
        {
            ignoreChanges = true;
            gainField.setText(String.valueOf(gainSlider.getValue() / 10.0f));
            ignoreChanges = false;
            return;
        }
        g = (float)MathUtil.round(Math.min(40.0f, Math.max(g, -40.0f)), 1);
        ignoreChanges = true;
        gainSlider.setValue(Math.round(g * 10.0f));
        gainField.setText(String.valueOf(g));
        ignoreChanges = false;
        if (g != gain)
            notifyListeners(g, true);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == gainField)
            applyField();
    }

    @Override
    public final void focusGained(FocusEvent e) {}

    @Override
    public final void focusLost(FocusEvent e)
    {
        if (e.getSource() == gainField)
            applyField();
    }

    /**
     * A dragged slider tells the listeners each value, the first one flagged; the field follows.
     */
    @Override
    public final void stateChanged(ChangeEvent e)
    {
        if (ignoreChanges || e.getSource() != gainSlider)
            return;
        float g = gainSlider.getValue() / 10.0f;
        ignoreChanges = true;
        gainField.setText(String.valueOf(g));
        ignoreChanges = false;
        if (g != gain)
            notifyListeners(g, !dragging);
        dragging = gainSlider.getValueIsAdjusting();
    }

    /**
     * The slider follows valid text in the field, such as a key step, without telling the
     * listeners again.
     */
    private void followField()
    {
        if (ignoreChanges)
            return;
        try
        {
            float g = Float.parseFloat(gainField.getText());
            if (g < -40.0f || g > 40.0f)
                return;
            ignoreChanges = true;
            gainSlider.setValue(Math.round(g * 10.0f));
            ignoreChanges = false;
        }
        catch (NumberFormatException ne)
        {
        }
    }

    @Override
    public final void insertUpdate(DocumentEvent e)
    {
        followField();
    }

    @Override
    public final void removeUpdate(DocumentEvent e)
    {
        followField();
    }

    @Override
    public final void changedUpdate(DocumentEvent e)
    {
        followField();
    }
}
