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
 * The pan dialog of a mixer strip: a dial and a field for the pan in percent, -100 (left) to 100
 * (right); the value itself runs from -1 to 1. Every value is given at once to the targets (the
 * track and its strip), so the change is heard while it is made. OK keeps the last value; Cancel or closing the window gives the targets the value they had
 * and getValue answers that value.
 */
public final class PanDialog extends JDialog implements ActionListener, FocusTarget
{
    private PanTarget[] targets;
    private Slider control;
    private JButton okButton;
    private JButton cancelButton;
    private float value;
    private float initialValue;

    public PanDialog(PanTarget[] targets, JFrame owner)
    {
        super(owner);
        this.targets = targets;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.control = new Slider();
        this.control.dial.minimum = -100;
        this.control.dial.maximum = 100;
        this.control.dial.setTickSpacing(1);
        this.control.dial.step = 1;
        this.control.dial.largeStep = 10;
        this.control.textField.minValue = -100.0f;
        this.control.textField.maxValue = 100.0f;
        this.control.textField.step = 1.0f;
        this.control.textField.pageStep = 10.0f;
        this.control.textField.setColumns(5);
        this.control.textField.setPrecision(0);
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

    /** Sets the pan shown (-1 .. 1); it is also the value a cancel goes back to. */
    public final void setValue(float pan)
    {
        this.value = pan;
        this.initialValue = pan;
        this.control.dial.value = Math.round(pan * 100.0f);
        this.control.dial.repaint();
        this.control.textField.setText(Integer.toString((int) MathUtil.round(pan * 100.0f, 0)));
    }

    public final float getValue()
    {
        return this.value;
    }

    @Override
    public final void valueChanged(ValueChangedEvent e)
    {
        this.value = e.value / 100.0f;
        for (int i = 0; i < this.targets.length; i++)
            this.targets[i].setPan(this.value, false);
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
            this.targets[i].setPan(this.value, false);
    }
}
