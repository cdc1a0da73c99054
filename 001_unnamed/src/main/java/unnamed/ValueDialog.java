package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the number of channels of a format, 1 or 2 as in the other format dialogs, starting
 * from the format's own count. With fixed set the count is only shown and cannot be changed.
 */
public final class ValueDialog extends JDialog implements ActionListener
{
    private JSpinner channelsSpinner;
    private JButton okButton;
    private JButton cancelButton;
    private boolean confirmed;
    private int value;

    public ValueDialog(AudioFormat format, boolean fixed, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;
        value = Math.min(2, Math.max(1, format.getChannels()));

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        channelsSpinner = new JSpinner(new SpinnerNumberModel(value, 1, 2, 1));
        channelsSpinner.setEnabled(!fixed);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(channelsSpinner, constraints);
        getContentPane().add(channelsSpinner);

        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
        okButton.addActionListener(this);
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 1.0;
        buttonConstraints.fill = GridBagConstraints.BOTH;
        buttonLayout.setConstraints(okButton, buttonConstraints);
        buttonPanel.add(okButton);

        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
        cancelButton.addActionListener(this);
        buttonConstraints.gridy = 1;
        buttonConstraints.insets.top = 5;
        buttonLayout.setConstraints(cancelButton, buttonConstraints);
        buttonPanel.add(cancelButton);

        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        constraints.insets.bottom = 5;
        layout.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);

        getRootPane().setDefaultButton(okButton);
        pack();
    }

    public final boolean isConfirmed()
    {
        return confirmed;
    }

    /** The chosen count; the format's count until the dialog is confirmed. */
    public final int getValue()
    {
        return value;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            value = ((Integer) channelsSpinner.getValue()).intValue();
            confirmed = true;
            dispose();
        }
        else if (e.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
        }
    }
}
