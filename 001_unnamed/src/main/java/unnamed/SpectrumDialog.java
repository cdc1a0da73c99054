package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the spectrum of an audio file: the level of each frequency from 0 down to -60 dB over a
 * linear frequency axis from minFrequency to maxFrequency, with a read-out of the frequency and
 * level under the mouse. The file is cut into frames of 2^n samples (levelSpinner, 512 to 32768)
 * under a Hann window that overlap by half; each line shows the average level of a frequency over
 * all frames, or its highest level when the peak check box (optionsCheckBox) is set. The top row
 * of buttons picks the band shown: the whole band up to half the sample rate, half the band shown
 * around its middle, or twice that band. The bottom row picks the channel: left, right, or both
 * added up. gainSpinner raises or lowers the curve by up to 60 dB. The file is named in gainField;
 * the options button browses for one and the apply button analyses the file named there.
 */
public final class SpectrumDialog extends JDialog implements ActionListener, ChangeListener
{
    /** Font and colour of the axis labels and of the read-out. */
    static Font labelFont = Colors.labelFont;
    static Color labelColor = Colors.labelColor;

    /** Three buttons in a row. */
    static final class ButtonRow extends JPanel
    {
        final JButton firstButton;
        final JButton secondButton;
        final JButton thirdButton;

        ButtonRow(String first, String second, String third, ActionListener listener)
        {
            firstButton = new JButton(first);
            secondButton = new JButton(second);
            thirdButton = new JButton(third);
            JButton[] buttons = { firstButton, secondButton, thirdButton };
            for (int i = 0; i < buttons.length; i++)
            {
                buttons[i].addActionListener(listener);
                add(buttons[i]);
            }
        }
    }

    SpectrumGraphPanel graphPanel;
    /** Set by graphPanel when it is built. */
    CursorReadoutOverlay cursorOverlay;
    /** The band shown, in Hz. */
    double minFrequency;
    double maxFrequency;

    ButtonRow topButtons;
    ButtonRow bottomButtons;
    JSpinner levelSpinner;
    JSpinner gainSpinner;
    JTextField gainField;
    JButton applyButton;
    JCheckBox optionsCheckBox;
    JButton optionsButton;
    JButton closeButton;

    /** Half the sample rate of the file analysed, the top of the whole band. */
    private double nyquist;
    /** Per channel, the average and the highest magnitude of each frequency line; null before. */
    private double[][] averages;
    private double[][] peaks;
    /** 0 left, 1 right, 2 both. */
    private int channel;
    private Thread analysis;

    public SpectrumDialog(String path, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(new File(path).getName());
        this.channel = 2;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(layout);
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.right = 5;

        topButtons = new ButtonRow("\u2194", "+", "\u2212", this);
        bottomButtons = new ButtonRow("L", "R", "L+R", this);
        JPanel rows = new JPanel();
        rows.add(topButtons);
        rows.add(bottomButtons);
        c.gridy = 0;
        layout.setConstraints(rows, c);
        getContentPane().add(rows);

        graphPanel = new SpectrumGraphPanel(this);
        graphPanel.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                draw();
            }
        });
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        layout.setConstraints(graphPanel, c);
        getContentPane().add(graphPanel);

        levelSpinner = new JSpinner(new SpinnerNumberModel(12, 9, 15, 1));
        levelSpinner.addChangeListener(this);
        gainSpinner = new JSpinner(new SpinnerNumberModel(0, -60, 60, 1));
        gainSpinner.addChangeListener(this);
        gainField = new JTextField(path, 20);
        applyButton = new JButton("\u21bb");
        applyButton.addActionListener(this);
        optionsCheckBox = new JCheckBox("\u2191");
        optionsCheckBox.addActionListener(this);
        optionsButton = new JButton("...");
        optionsButton.addActionListener(this);
        closeButton = new JButton("\u00d7");
        closeButton.addActionListener(this);
        JPanel settings = new JPanel();
        JComponent[] row = { levelSpinner, gainSpinner, gainField, applyButton, optionsCheckBox, optionsButton, closeButton };
        for (int i = 0; i < row.length; i++)
            settings.add(row[i]);
        c.gridy = 2;
        c.weighty = 0.0;
        c.insets.bottom = 5;
        layout.setConstraints(settings, c);
        getContentPane().add(settings);

        // The cancel key closes the dialog anywhere in it, as in the other dialogs.
        closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { -5695628970962762888L, -938429040653476046L }).toString()), new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString());
        closeButton.getActionMap().put(new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString(), new CloseDialogAction(this));
        setFocusTraversalPolicy(new DialogFocusPolicy4(this));
        pack();
        analyse();
    }

    /** Analyses the file named in gainField on a thread of its own, then draws it. */
    private void analyse()
    {
        if (analysis != null && analysis.isAlive())
            analysis.interrupt();
        final String path = gainField.getText();
        final int size = 1 << ((Integer) levelSpinner.getValue()).intValue();
        analysis = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                scan(path, size);
            }
        });
        analysis.start();
    }

    private void scan(String path, int size)
    {
        try (AudioInputStream source = AudioSystem.getAudioInputStream(new File(path)))
        {
            AudioFormat format = source.getFormat();
            int channels = format.getChannels();
            AudioInputStream stream = AudioSystem.getAudioInputStream(new AudioFormat(format.getSampleRate(), 16, channels, true, false), source);
            float[] window = new float[size];
            for (int i = 0; i < size; i++)
                window[i] = (float) (0.5 - 0.5 * Math.cos(2.0 * Math.PI * i / size));
            double[][] sums = new double[channels][size / 2 + 1];
            double[][] highs = new double[channels][size / 2 + 1];
            float[][] frame = new float[channels][size];
            float[] fft = new float[2 * size];
            byte[] bytes = new byte[size / 2 * 2 * channels];
            int frames = 0;
            int filled = 0;
            int length;
            // Each read brings half a frame; the frame keeps its second half as the next first.
            while (!Thread.currentThread().isInterrupted() && (length = read(stream, bytes)) > 0)
            {
                int count = length / (2 * channels);
                for (int ch = 0; ch < channels; ch++)
                {
                    System.arraycopy(frame[ch], size / 2, frame[ch], 0, size / 2);
                    for (int i = 0; i < size / 2; i++)
                        frame[ch][size / 2 + i] = i < count ? (short) ((bytes[2 * (i * channels + ch)] & 0xff) | (bytes[2 * (i * channels + ch) + 1] << 8)) / 32768.0f : 0.0f;
                }
                filled += size / 2;
                if (filled < size)
                    continue;
                for (int ch = 0; ch < channels; ch++)
                {
                    for (int i = 0; i < size; i++)
                    {
                        fft[2 * i] = frame[ch][i] * window[i];
                        fft[2 * i + 1] = 0.0f;
                    }
                    FastFourierTransform.transform(fft, size, -1L);
                    for (int k = 0; k <= size / 2; k++)
                    {
                        // A full scale sine under the Hann window gives a line of size / 4.
                        double magnitude = 4.0 * Math.sqrt((double) fft[2 * k] * fft[2 * k] + (double) fft[2 * k + 1] * fft[2 * k + 1]) / size;
                        sums[ch][k] += magnitude;
                        highs[ch][k] = Math.max(highs[ch][k], magnitude);
                    }
                }
                frames++;
            }
            for (int ch = 0; ch < channels; ch++)
                for (int k = 0; k <= size / 2; k++)
                    sums[ch][k] /= Math.max(1, frames);
            final double[][] a = sums;
            final double[][] p = highs;
            final double half = format.getSampleRate() / 2.0;
            final Thread self = Thread.currentThread();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only the latest analysis is shown.
                    if (analysis != self)
                        return;
                    // A new file shows its whole band; a new frame size keeps the band shown.
                    if (nyquist != half)
                    {
                        minFrequency = 0.0;
                        maxFrequency = half;
                    }
                    nyquist = half;
                    averages = a;
                    peaks = p;
                    draw();
                }
            });
        }
        catch (Exception e)
        {
            ErrorLog.log(e.toString());
        }
    }

    /**
     * Fills bytes as far as the stream goes; the count read, -1 at its end. PlaybackDialog reads
     * its blocks with it too.
     */
    static int read(AudioInputStream stream, byte[] bytes) throws IOException
    {
        int length = 0;
        while (length < bytes.length)
        {
            int n = stream.read(bytes, length, bytes.length - length);
            if (n < 0)
                break;
            length += n;
        }
        return length == 0 ? -1 : length;
    }

    /** Draws the curve of the channel picked into the graph's buffer and shows it. */
    private void draw()
    {
        if (averages == null || !graphPanel.isDisplayable() || graphPanel.getWidth() <= 30 || graphPanel.getHeight() <= 30)
            return;
        graphPanel.bufferReady = false;
        graphPanel.resizeBuffer();
        if (graphPanel.buffer == null)
            return;
        double[][] lines = optionsCheckBox.isSelected() ? peaks : averages;
        int width = graphPanel.buffer.getWidth();
        int height = graphPanel.buffer.getHeight();
        int count = lines[0].length;
        double gain = ((Integer) gainSpinner.getValue()).intValue();
        Graphics2D g = graphPanel.bufferGraphics;
        int lastY = -1;
        for (int x = 0; x < width; x++)
        {
            // The line nearest to the frequency of the column.
            double frequency = minFrequency + (maxFrequency - minFrequency) * x / width;
            int k = (int) Math.round(frequency / nyquist * (count - 1));
            k = Math.max(0, Math.min(count - 1, k));
            double magnitude;
            if (channel < lines.length && channel < 2)
                magnitude = lines[channel][k];
            else
            {
                magnitude = 0.0;
                for (int ch = 0; ch < lines.length; ch++)
                    magnitude += lines[ch][k];
            }
            double level = magnitude > 0.0 ? 20.0 * Math.log10(magnitude) + gain : -60.0;
            level = Math.max(-60.0, Math.min(0.0, level));
            int y = (int) Math.round(-level / 60.0 * (height - 1));
            if (lastY >= 0)
                g.drawLine(x - 1, lastY, x, y);
            lastY = y;
        }
        new PlotRefreshTask(this).run();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == topButtons.firstButton)
        {
            minFrequency = 0.0;
            maxFrequency = nyquist;
        }
        else if (source == topButtons.secondButton || source == topButtons.thirdButton)
        {
            double middle = (minFrequency + maxFrequency) / 2.0;
            double half = (maxFrequency - minFrequency) / (source == topButtons.secondButton ? 4.0 : 1.0);
            // The band stays within the whole band and at least 100 Hz wide.
            half = Math.max(50.0, Math.min(nyquist / 2.0, half));
            middle = Math.max(half, Math.min(nyquist - half, middle));
            minFrequency = middle - half;
            maxFrequency = middle + half;
        }
        else if (source == bottomButtons.firstButton)
            channel = 0;
        else if (source == bottomButtons.secondButton)
            channel = 1;
        else if (source == bottomButtons.thirdButton)
            channel = 2;
        else if (source == applyButton)
        {
            analyse();
            return;
        }
        else if (source == optionsButton)
        {
            JFileChooser chooser = new JFileChooser(new File(gainField.getText()).getParentFile());
            chooser.setFileFilter(new AudioFileFilter());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                gainField.setText(chooser.getSelectedFile().getPath());
                analyse();
            }
            return;
        }
        else if (source == closeButton)
        {
            dispose();
            return;
        }
        draw();
    }

    /** A new frame size analyses the file again; a new gain only draws again. */
    @Override
    public final void stateChanged(ChangeEvent e)
    {
        if (e.getSource() == levelSpinner)
            analyse();
        else
            draw();
    }
}
