package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the project's format: its sample rate and sample size, from the lists of
 * AudioConstants, starting from the format given. The engine plays every project in stereo
 * (AudioEngine.setFormat), so the channels are not asked. With fixed set the format is only
 * shown and cannot be changed.
 */
public final class ValueDialog extends JDialog implements ActionListener
{
    private JComboBox sampleRateCombo;
    private JComboBox sampleSizeCombo;
    private JButton okButton;
    private JButton cancelButton;
    private boolean confirmed;
    private AudioFormat value;

    public ValueDialog(AudioFormat format, boolean fixed, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;
        value = format;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        JPanel formatPanel = new JPanel();
        GridBagLayout formatLayout = new GridBagLayout();
        GridBagConstraints formatConstraints = new GridBagConstraints();
        formatPanel.setLayout(formatLayout);

        JLabel rateLabel = new JLabel(StringDecoder2.decode("Sample rate"));
        formatConstraints.gridx = 0;
        formatConstraints.gridy = 0;
        formatConstraints.anchor = GridBagConstraints.WEST;
        formatConstraints.insets.right = 5;
        formatLayout.setConstraints(rateLabel, formatConstraints);
        formatPanel.add(rateLabel);

        sampleRateCombo = new JComboBox(AudioConstants.SAMPLE_RATE_LABELS);
        sampleRateCombo.setSelectedIndex(indexOf(AudioConstants.SAMPLE_RATES, (int) format.getSampleRate()));
        sampleRateCombo.setEnabled(!fixed);
        formatConstraints.gridx = 1;
        formatConstraints.fill = GridBagConstraints.HORIZONTAL;
        formatLayout.setConstraints(sampleRateCombo, formatConstraints);
        formatPanel.add(sampleRateCombo);

        JLabel sizeLabel = new JLabel(StringDecoder2.decode("Sample size"));
        formatConstraints.gridx = 0;
        formatConstraints.gridy = 1;
        formatConstraints.fill = GridBagConstraints.NONE;
        formatConstraints.insets.top = 5;
        formatLayout.setConstraints(sizeLabel, formatConstraints);
        formatPanel.add(sizeLabel);

        sampleSizeCombo = new JComboBox(AudioConstants.SAMPLE_SIZE_LABELS);
        sampleSizeCombo.setSelectedIndex(indexOf(AudioConstants.SAMPLE_SIZE_BITS, format.getSampleSizeInBits()));
        sampleSizeCombo.setEnabled(!fixed);
        formatConstraints.gridx = 1;
        formatConstraints.fill = GridBagConstraints.HORIZONTAL;
        formatLayout.setConstraints(sampleSizeCombo, formatConstraints);
        formatPanel.add(sampleSizeCombo);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(formatPanel, constraints);
        getContentPane().add(formatPanel);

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

    /** The index of value in values; a value not in the list gives the first entry. */
    private static int indexOf(int[] values, int value)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == value)
                return i;
        }
        return 0;
    }

    public final boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * The chosen format, in stereo as the engine plays it; the format given until the dialog is
     * confirmed.
     */
    public final AudioFormat getValue()
    {
        return value;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            float rate = AudioConstants.SAMPLE_RATES[sampleRateCombo.getSelectedIndex()];
            int bits = AudioConstants.SAMPLE_SIZE_BITS[sampleSizeCombo.getSelectedIndex()];
            value = new AudioFormat(rate, bits, 2, bits != 8, false);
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
