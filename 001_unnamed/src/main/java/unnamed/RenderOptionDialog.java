package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the option a clip is rendered with: the number of channels of the new file, 1 or 2
 * (ProjectModel.exportTrack). The answer is the count shown when the dialog is confirmed.
 */
public final class RenderOptionDialog extends JDialog implements ActionListener
{
    private JSpinner channelsSpinner;
    private JButton okButton;
    private JButton cancelButton;
    public boolean confirmed;
    /** The option set by setOption, and after a confirmation the count shown. */
    public int selectedOption;

    public RenderOptionDialog(JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;
        selectedOption = 2;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        channelsSpinner = new JSpinner(new SpinnerNumberModel(2, 1, 2, 1));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(channelsSpinner, constraints);
        getContentPane().add(channelsSpinner);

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

    /** Starts the dialog from an option; a channel count (1 or 2) is shown, any other leaves 2. */
    public final void setOption(int option)
    {
        selectedOption = option;
        if (option == 1 || option == 2)
            channelsSpinner.setValue(Integer.valueOf(option));
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // A count typed but not yet entered counts too; text that is no count keeps the last.
            try
            {
                channelsSpinner.commitEdit();
            } catch (ParseException ex)
            {
            }
            selectedOption = ((Integer) channelsSpinner.getValue()).intValue();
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
