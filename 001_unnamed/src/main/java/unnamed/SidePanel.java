package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The clip editor's mixer: the gain editor of the editor's only channel under a header that shows
 * and hides it. The panel applies what is typed into the gain and balance fields or set with
 * their sliders to the channel: gain in dB from -40 to 40, balance from -100 to 100.
 */
public final class SidePanel extends JPanel implements ValueListener
{
    public GainEditorPanel gainEditor;
    /** The engine whose channel 0 the panel controls. */
    public AudioEngine lane;
    public JComponent titleLine;
    public JComponent centerLine;
    public JComponent rightLine;
    public JScrollPane scroll;
    private SectionHeader header;

    public SidePanel(final AudioEngine engine, final ActionListener actionListener, final MouseListener mouseListener, final ListSelectionListener selectionListener)
    {
        super(new BorderLayout());
        this.lane = engine;
        this.gainEditor = new GainEditorPanel(engine, actionListener, this, this, this, mouseListener, selectionListener);
        this.header = new SectionHeader(actionListener);
        this.titleLine = new JSeparator(SwingConstants.HORIZONTAL);
        this.centerLine = new JSeparator(SwingConstants.HORIZONTAL);
        this.rightLine = new JSeparator(SwingConstants.VERTICAL);
        final JPanel top = new JPanel(new BorderLayout());
        top.add(this.header, BorderLayout.CENTER);
        top.add(this.titleLine, BorderLayout.SOUTH);
        this.scroll = new JScrollPane(this.gainEditor);
        this.add(top, BorderLayout.NORTH);
        this.add(this.scroll, BorderLayout.CENTER);
        this.add(this.centerLine, BorderLayout.SOUTH);
        this.add(this.rightLine, BorderLayout.EAST);
    }

    public final GainEditorPanel getGainEditor()
    {
        return this.gainEditor;
    }

    /** The header whose toggle button shows and hides the gain editor. */
    public final SectionHeader getHeader()
    {
        return this.header;
    }

    /** Shows the gain editor. */
    public final void open()
    {
        this.scroll.setVisible(true);
        this.revalidate();
        this.repaint();
    }

    /** Shows the gain editor if it is hidden, and hides it if it is shown. */
    public final void toggle()
    {
        this.scroll.setVisible(!this.scroll.isVisible());
        this.revalidate();
        this.repaint();
    }

    /** Clears the level meters, as after playback has stopped. */
    public final void reset()
    {
        this.gainEditor.meterPanel.reset();
    }

    @Override
    public final void stateChanged(final ChangeEvent changeEvent)
    {
        // The slider works in tenths of a dB and in hundredths of the balance.
        if (changeEvent.getSource() == this.gainEditor.gainSlider)
        {
            final float gain = this.gainEditor.gainSlider.getValue() / 10.0f;
            if (gain != this.lane.getChannel(0).getGain2())
            {
                this.lane.getChannel(0).onGainChanged(gain, true);
                this.gainEditor.setGain(gain, true);
            }
        }
        else if (changeEvent.getSource() == this.gainEditor.balanceSlider)
        {
            final float balance = this.gainEditor.balanceSlider.getValue() / 100.0f;
            if (balance != this.lane.getChannel(0).getPan())
            {
                this.lane.getChannel(0).setPan(balance, true);
                this.gainEditor.setBalance(balance, true);
            }
        }
    }

    @Override
    public final void insertUpdate(final DocumentEvent documentEvent)
    {
        this.fieldChanged(documentEvent);
    }

    @Override
    public final void removeUpdate(final DocumentEvent documentEvent)
    {
        this.fieldChanged(documentEvent);
    }

    @Override
    public final void changedUpdate(final DocumentEvent documentEvent)
    {
        this.fieldChanged(documentEvent);
    }

    @Override
    public final void focusGained(final FocusEvent focusEvent)
    {
    }

    /**
     * A field left with a value that cannot be used shows the channel's value again.
     */
    @Override
    public final void focusLost(final FocusEvent focusEvent)
    {
        if (focusEvent.getSource() == this.gainEditor.gainValueField && Float.isNaN(parse(this.gainEditor.gainValueField.getText(), 40.0f)))
            this.gainEditor.setGain(this.lane.getChannel(0).getGain2(), true);
        else if (focusEvent.getSource() == this.gainEditor.balanceValueField && Float.isNaN(parse(this.gainEditor.balanceValueField.getText(), 100.0f)))
            this.gainEditor.setBalance(this.lane.getChannel(0).getPan(), true);
    }

    /**
     * Applies a valid value typed into the gain or balance field; the slider follows, the text is
     * left as typed.
     */
    private void fieldChanged(final DocumentEvent documentEvent)
    {
        if (documentEvent.getDocument() == this.gainEditor.gainValueField.getDocument())
        {
            final float gain = parse(this.gainEditor.gainValueField.getText(), 40.0f);
            if (!Float.isNaN(gain))
            {
                this.lane.getChannel(0).onGainChanged(gain, true);
                this.gainEditor.setGain(gain, false);
            }
        }
        else if (documentEvent.getDocument() == this.gainEditor.balanceValueField.getDocument())
        {
            final float balance = parse(this.gainEditor.balanceValueField.getText(), 100.0f);
            if (!Float.isNaN(balance))
            {
                this.lane.getChannel(0).setPan(balance / 100.0f, true);
                this.gainEditor.setBalance(balance / 100.0f, false);
            }
        }
    }

    /**
     * The number in text if it lies within -limit .. limit, else NaN.
     */
    private static float parse(final String text, final float limit)
    {
        try
        {
            final float value = Float.parseFloat(text.trim());
            return value >= -limit && value <= limit ? value : Float.NaN;
        }
        catch (NumberFormatException e)
        {
            return Float.NaN;
        }
    }
}
