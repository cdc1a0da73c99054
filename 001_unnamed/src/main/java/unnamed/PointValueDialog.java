package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;

/**
 * Asks for the value of an automation point, in the automation's own units: a point's y of -1 to
 * 1 stands for the automation's minimum to maximum. The field starts with the point's value.
 */
public final class PointValueDialog extends JDialog implements ActionListener
{
    private JTextField valueField;
    private JButton okButton;
    private JButton cancelButton;
    private Automation automation;
    /** The value the point had; getValue answers it when nothing usable was entered. */
    private float initialValue;
    private float value;

    public PointValueDialog(final Automation automation, final AutomationPoint point, final JFrame owner)
    {
        super(owner);
        this.automation = automation;
        // y -1 .. 1 maps onto minimum .. maximum, e.g. y 0 of 0 .. 100 is 50.
        this.initialValue = automation.getMinimum() + (point.getY() + 1.0f) / 2.0f * (automation.getMaximum() - automation.getMinimum());
        this.value = this.initialValue;
        this.setTitle(automation.getTitle());
        this.setModal(true);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.valueField = new JTextField(Double.toString(MathUtil.round(this.initialValue, automation.getDisplayDecimals())), 10);
        this.valueField.addActionListener(this);
        this.okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        this.cancelButton.addActionListener(this);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.okButton);
        buttons.add(this.cancelButton);
        this.getContentPane().setLayout(new BorderLayout(5, 5));
        this.getContentPane().add(this.valueField, BorderLayout.CENTER);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
        this.getRootPane().setDefaultButton(this.okButton);
        this.pack();
    }

    /**
     * The value entered, limited to the automation's range; the point's own value if the dialog
     * was cancelled or the text is no number.
     */
    public final float getValue()
    {
        return this.value;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent)
    {
        if (actionEvent.getSource() == this.okButton || actionEvent.getSource() == this.valueField)
        {
            try
            {
                final float entered = Float.parseFloat(this.valueField.getText().trim());
                this.value = Math.max(this.automation.getMinimum(), Math.min(this.automation.getMaximum(), entered));
            }
            catch (NumberFormatException e)
            {
                this.value = this.initialValue;
            }
        }
        else
        {
            this.value = this.initialValue;
        }
        this.dispose();
    }
}
