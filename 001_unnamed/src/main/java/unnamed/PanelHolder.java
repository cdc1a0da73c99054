package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog asking for a number (spinner) and a time in hours, minutes and seconds; the caller
 * reads confirmed after the dialog is disposed. The first button confirms, the second one and the
 * Escape key (CloseAction) cancel. FocusOrderPolicy4 sets the focus order.
 */
public final class PanelHolder extends JDialog implements ActionListener
{
    /** The confirming button; it has the focus first. */
    JButton firstPanel;
    /** The cancelling button. */
    JButton secondPanel;
    /** The number. */
    JSpinner spinner;
    /** The time fields. */
    TimeFields timeFields;
    /** Set by the confirming button; false after a cancel. */
    public boolean confirmed;

    /**
     * The three fields of a time: hours, minutes and seconds.
     */
    static final class TimeFields extends JPanel
    {
        JTextField hoursField;
        JTextField minutesField;
        JTextField secondsField;

        TimeFields()
        {
            super(new FlowLayout(FlowLayout.LEFT, 2, 0));
            hoursField = new JTextField(2);
            minutesField = new JTextField(2);
            secondsField = new JTextField(2);
            add(hoursField);
            add(minutesField);
            add(secondsField);
        }
    }

    /**
     * Create the dialog.
     *
     * @param  owner  the frame the dialog belongs to.
     */
    public PanelHolder(JFrame owner)
    {
        super(owner);
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        confirmed = false;

        spinner = new JSpinner();
        timeFields = new TimeFields();
        firstPanel = new JButton();
        firstPanel.addActionListener(this);
        CloseAction closeAction = new CloseAction(this);
        secondPanel = new JButton(closeAction);
        // Escape cancels anywhere in the dialog, as the second button does.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), closeAction);
        getRootPane().getActionMap().put(closeAction, closeAction);

        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
        getContentPane().add(spinner);
        getContentPane().add(timeFields);
        getContentPane().add(firstPanel);
        getContentPane().add(secondPanel);
        setFocusTraversalPolicy(new FocusOrderPolicy4(this));
        pack();
    }

    /**
     * The confirming button: marks the dialog confirmed and closes it.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == firstPanel)
        {
            confirmed = true;
            dispose();
        }
    }
}
