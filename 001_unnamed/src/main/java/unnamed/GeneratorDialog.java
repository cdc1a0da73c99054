package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Shows a generator's panel with the settings of the file it is to write: sample rate, sample
 * size and channels, gain in dB and duration in seconds. On OK, confirmed is set and the fields
 * hold the settings.
 */
public final class GeneratorDialog extends JDialog implements ActionListener
{
    public boolean confirmed;
    /** Format of the file; signed little-endian PCM, or unsigned for 8 bits. */
    public AudioFormat format;
    /** Gain in dB, -40 .. 40. */
    public float gain;
    /** Length of the file in seconds. */
    public double duration;
    private JComboBox rateBox;
    private JComboBox bitsBox;
    private JComboBox channelsBox;
    private JSpinner gainSpinner;
    private JSpinner durationSpinner;
    private JButton okButton;
    private JButton cancelButton;

    public GeneratorDialog(final GeneratorSession slot, final String name, final JFrame owner)
    {
        super(owner);
        this.setTitle(name);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.confirmed = false;
        this.gain = 0.0f;
        this.duration = 10.0;
        this.format = new AudioFormat(44100.0f, 16, 2, true, false);
        final Integer[] rates = new Integer[AudioEffect.sampleRates.length];
        for (int i = 0; i < rates.length; i++)
            rates[i] = Integer.valueOf(AudioEffect.sampleRates[i]);
        this.rateBox = new JComboBox(rates);
        this.rateBox.setSelectedItem(Integer.valueOf(44100));
        this.bitsBox = new JComboBox(new Integer[]{Integer.valueOf(8), Integer.valueOf(16), Integer.valueOf(24)});
        this.bitsBox.setSelectedItem(Integer.valueOf(16));
        this.channelsBox = new JComboBox(new Integer[]{Integer.valueOf(1), Integer.valueOf(2)});
        this.channelsBox.setSelectedItem(Integer.valueOf(2));
        this.gainSpinner = new JSpinner(new SpinnerNumberModel(0.0, -40.0, 40.0, 0.1));
        this.durationSpinner = new JSpinner(new SpinnerNumberModel(10.0, 0.1, 3600.0, 1.0));
        final JPanel settings = new JPanel(new FlowLayout(FlowLayout.LEFT));
        settings.add(this.rateBox);
        settings.add(this.bitsBox);
        settings.add(this.channelsBox);
        settings.add(this.gainSpinner);
        settings.add(this.durationSpinner);
        this.okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        this.cancelButton.addActionListener(this);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.okButton);
        buttons.add(this.cancelButton);
        final JPanel south = new JPanel(new BorderLayout());
        south.add(settings, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        this.getContentPane().setLayout(new BorderLayout(5, 5));
        // The generator's panel is a JPanel; a generator without one shows only the settings.
        if (slot.getPanel() instanceof Component)
            this.getContentPane().add((Component) slot.getPanel(), BorderLayout.CENTER);
        this.getContentPane().add(south, BorderLayout.SOUTH);
        this.getRootPane().setDefaultButton(this.okButton);
        this.pack();
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent)
    {
        if (actionEvent.getSource() == this.okButton)
        {
            final float rate = ((Integer) this.rateBox.getSelectedItem()).floatValue();
            final int bits = ((Integer) this.bitsBox.getSelectedItem()).intValue();
            final int channels = ((Integer) this.channelsBox.getSelectedItem()).intValue();
            // 8-bit wave data is unsigned.
            this.format = new AudioFormat(rate, bits, channels, bits != 8, false);
            this.gain = ((Number) this.gainSpinner.getValue()).floatValue();
            this.duration = ((Number) this.durationSpinner.getValue()).doubleValue();
            this.confirmed = true;
        }
        this.dispose();
    }
}
