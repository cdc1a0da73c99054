package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the number of tracks of the project, starting at the present count
 * (MidiManager.defaultVolume). A project has at least one track (EditorContext.removeChannel
 * keeps the last one); the code sets no upper limit. The tracks of every count play in the
 * project's format, which is given but not asked. With fixed set the count is only shown and
 * cannot be changed.
 */
public final class ValueDialog extends JDialog implements ActionListener
{
    private JSpinner countSpinner;
    private JButton okButton;
    private JButton cancelButton;
    private boolean confirmed;
    private int value;

    public ValueDialog(AudioFormat format, boolean fixed, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;
        value = MidiManager.defaultVolume;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        JPanel countPanel = new JPanel();
        GridBagLayout countLayout = new GridBagLayout();
        GridBagConstraints countConstraints = new GridBagConstraints();
        countPanel.setLayout(countLayout);

        JLabel countLabel = new JLabel(StringDecoder2.decode("Number of tracks"));
        countConstraints.gridx = 0;
        countConstraints.gridy = 0;
        countConstraints.anchor = GridBagConstraints.WEST;
        countConstraints.insets.right = 5;
        countLayout.setConstraints(countLabel, countConstraints);
        countPanel.add(countLabel);

        countSpinner = new JSpinner(new SpinnerNumberModel(value, 1, Integer.MAX_VALUE, 1));
        countSpinner.setEnabled(!fixed);
        ((JSpinner.DefaultEditor) countSpinner.getEditor()).getTextField().setColumns(5);
        countConstraints.gridx = 1;
        countConstraints.fill = GridBagConstraints.HORIZONTAL;
        countLayout.setConstraints(countSpinner, countConstraints);
        countPanel.add(countSpinner);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(countPanel, constraints);
        getContentPane().add(countPanel);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
        JPanel buttonPanel = new ButtonColumn(this, false, okButton, cancelButton);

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

    /** The count chosen; the present count until the dialog is confirmed. */
    public final int getValue()
    {
        return value;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // A count typed but not yet entered counts too; text that is no count keeps the last.
            try
            {
                countSpinner.commitEdit();
            } catch (ParseException ex)
            {
            }
            value = ((Integer) countSpinner.getValue()).intValue();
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
