package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The level dialog of a mixer strip: a dial and a field for the gain in dB, -40 to 40. Every value
 * is given at once to the targets (the track and its strip), so the change is heard while it is
 * made. OK keeps the last value; Cancel or closing the window gives the targets the value they had
 * and getValue answers that value.
 */
public final class GainDisplayGroup extends JDialog implements ActionListener, FocusTarget
{
    private Playable[] targets;
    private Slider control;
    private JButton okButton;
    private JButton cancelButton;
    private float value;
    private float initialValue;

    public GainDisplayGroup(Playable[] targets, JFrame owner)
    {
        super(owner);
        this.targets = targets;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.control = new Slider();
        this.control.dial.minimum = -400;
        this.control.dial.maximum = 400;
        this.control.dial.setTickSpacing(10);
        this.control.dial.step = 1;
        this.control.dial.largeStep = 20;
        this.control.textField.minValue = -40.0f;
        this.control.textField.maxValue = 40.0f;
        this.control.textField.step = 0.1f;
        this.control.textField.pageStep = 2.0f;
        this.control.textField.setColumns(5);
        this.control.textField.setPrecision(1);
        this.control.dial.addTarget(this);
        this.control.textField.addChangeListener(this);
        this.okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 3329004295850451267L, -3441003408126146772L }).toString()));
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 2914127672156331997L, 4036064121607467876L }).toString()));
        this.cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.okButton);
        buttons.add(this.cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.control, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(this.okButton);
        setValue(0.0f);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Sets the gain shown; it is also the value a cancel goes back to. */
    public final void setValue(float gain)
    {
        this.value = gain;
        this.initialValue = gain;
        this.control.dial.value = Math.round(gain * 10.0f);
        this.control.dial.repaint();
        this.control.textField.setText(Float.toString((float) MathUtil.round(gain, 1)));
    }

    public final float getValue()
    {
        return this.value;
    }

    @Override
    public final void valueChanged(ValueChangedEvent e)
    {
        this.value = e.value;
        for (int i = 0; i < this.targets.length; i++)
            this.targets[i].onGainChanged(this.value, false);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.cancelButton)
            cancel();
        dispose();
    }

    @Override
    protected final void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            cancel();
        super.processWindowEvent(e);
    }

    private void cancel()
    {
        this.value = this.initialValue;
        for (int i = 0; i < this.targets.length; i++)
            this.targets[i].onGainChanged(this.value, false);
    }
}
