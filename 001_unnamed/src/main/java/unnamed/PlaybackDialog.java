package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Plays an audio file with its tempo and its pitch changed independently through a
 * TempoPitchEffect. Both factors run from 0.5 to 2; the sliders hold them in thousandths (500 ..
 * 2000), the fields as factors. Play starts or resumes, pause holds the place, stop ends playback
 * and goes back to the start; the loop button goes back to the start as well, and while the loop
 * check box is set the file plays over and over. The progress bar shows the place in the file.
 * Each tempo or pitch value the user leaves in place (focus leaves its field or slider, Enter in a
 * field, a slider let go) joins a history that undo and redo walk; the label button of each row
 * puts its factor back to 1. Help shows the tip of the control that had the focus last. In the
 * pitch field Up and Down step the pitch by 0.001 and Page Down by 0.1; in the tempo field Page Up
 * and Page Down step the tempo by 0.1.
 */
public final class PlaybackDialog extends JDialog implements ActionListener, ChangeListener, FocusListener, Runnable
{
    /** Frames read from the file per block. */
    private static final int BLOCK = 4096;

    /** The step actions write the factors to it directly. */
    TempoPitchEffect effect;
    /**
     * The controls' listeners write to the effect only while this is true. It is false while
     * refreshPlayback moves the controls, so their own change events write nothing back; the
     * step actions clear it around their refreshPlayback as the dialog does.
     */
    boolean ignoreChanges;

    JButton playButton;
    JButton pauseButton;
    JButton stopButton;
    JButton loopButton;
    JCheckBox loopCheckBox;
    JProgressBar progressBar;
    JSlider tempoSlider;
    JTextField tempoField;
    JButton tempoLabel;
    JSlider pitchSlider;
    JTextField pitchField;
    JButton pitchLabel;
    JButton closeButton;
    JButton helpButton;
    JButton undoButton;
    JButton redoButton;

    private String path;
    /** Tempo and pitch pairs the user left in place; historyIndex is the one in force. */
    private Vector history;
    private int historyIndex;
    /** The component other than the help button that had the focus last. */
    private Component lastFocused;

    /** The playback thread, null while stopped. */
    private Thread player;
    private volatile boolean paused;
    private volatile boolean stopRequested;
    private volatile boolean restartRequested;

    public PlaybackDialog(String path, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(new File(path).getName());
        this.path = path;
        this.effect = new TempoPitchEffect();
        this.history = new Vector(0);
        this.history.add(new float[] { 1.0f, 1.0f });
        this.historyIndex = 0;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(layout);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.top = 5;
        c.insets.left = 5;

        playButton = button(new TransportIcon(0), null);
        pauseButton = button(new TransportIcon(1), null);
        stopButton = button(new TransportIcon(2), null);
        loopButton = button(new TransportIcon(3), null);
        loopCheckBox = new JCheckBox("\u21bb");
        loopCheckBox.addFocusListener(this);
        progressBar = new JProgressBar(0, 1000);
        progressBar.setFocusable(true);
        progressBar.addFocusListener(this);
        JPanel transport = new JPanel();
        JComponent[] row = { playButton, pauseButton, stopButton, loopButton, loopCheckBox };
        for (int i = 0; i < row.length; i++)
            transport.add(row[i]);
        add(layout, c, transport, 0, 0, 3);
        add(layout, c, progressBar, 0, 1, 3);

        tempoSlider = slider();
        tempoField = field();
        tempoLabel = button(null, "1.0");
        add(layout, c, tempoSlider, 0, 2, 1);
        add(layout, c, tempoField, 1, 2, 1);
        add(layout, c, tempoLabel, 2, 2, 1);
        pitchSlider = slider();
        pitchField = field();
        pitchLabel = button(null, "1.0");
        add(layout, c, pitchSlider, 0, 3, 1);
        add(layout, c, pitchField, 1, 3, 1);
        add(layout, c, pitchLabel, 2, 3, 1);

        undoButton = button(null, "\u21b6");
        redoButton = button(null, "\u21b7");
        helpButton = button(null, "?");
        closeButton = button(null, "\u00d7");
        JPanel buttons = new JPanel();
        buttons.add(undoButton);
        buttons.add(redoButton);
        buttons.add(helpButton);
        buttons.add(closeButton);
        c.insets.bottom = 5;
        add(layout, c, buttons, 0, 4, 3);

        bindKeys(pitchField, KeyEvent.VK_UP, new FineIncreaseAction(this));
        bindKeys(pitchField, KeyEvent.VK_DOWN, new FineDecreaseAction(this));
        bindKeys(pitchField, KeyEvent.VK_PAGE_DOWN, new CoarseDecreaseFieldAction(this));
        bindKeys(tempoField, KeyEvent.VK_PAGE_UP, new CoarseIncreaseAction(this));
        bindKeys(tempoField, KeyEvent.VK_PAGE_DOWN, new CoarseDecreaseAction(this));

        // The tips of the panel's play, stop, rewind and repeat buttons, for the same roles here.
        playButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 7175016341007769219L, 4348311426017285142L, -3156983249812916731L, -2840916912274424177L }).toString()));
        stopButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -9147682639330465617L, 4899816406434158606L, 7778971778506697235L, -5090967395671181137L }).toString()));
        loopButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -6859655274011550807L, -6231408866530443808L, -127233631875832363L, -2926208771949056059L }).toString()));
        loopCheckBox.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -8621881253585798512L, -5667929890887737558L, 2755888554003248232L, 3713236293510418095L, -7493692287668170338L, -8126568712815869568L }).toString()));

        setFocusTraversalPolicy(new FocusOrderPolicy8(this));
        showValues();
        pack();
    }

    private JButton button(Icon icon, String text)
    {
        JButton button = icon != null ? new JButton(icon) : new JButton(text);
        button.addActionListener(this);
        button.addFocusListener(this);
        return button;
    }

    private JSlider slider()
    {
        JSlider slider = new JSlider(SwingConstants.HORIZONTAL, 500, 2000, 1000);
        slider.setMajorTickSpacing(500);
        slider.setMinorTickSpacing(100);
        slider.setPaintTicks(true);
        slider.addChangeListener(this);
        slider.addFocusListener(this);
        return slider;
    }

    private JTextField field()
    {
        JTextField field = new JTextField(6);
        field.addActionListener(this);
        field.addFocusListener(this);
        return field;
    }

    private void add(GridBagLayout layout, GridBagConstraints c, JComponent component, int x, int y, int width)
    {
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.weightx = x == 0 ? 1.0 : 0.0;
        c.insets.right = x + width == 3 ? 5 : 0;
        layout.setConstraints(component, c);
        getContentPane().add(component);
    }

    // The key strings are the ones the other dialogs bind these keys with.
    private static void bindKeys(JComponent component, int key, Action action)
    {
        String name;
        if (key == KeyEvent.VK_UP)
            name = new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString();
        else if (key == KeyEvent.VK_DOWN)
            name = new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString();
        else if (key == KeyEvent.VK_PAGE_UP)
            name = new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString();
        else
            name = new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString();
        component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
        component.getActionMap().put(name, action);
    }

    /**
     * Shows the effect's tempo and pitch in the sliders and fields, and which of undo and redo can
     * be used.
     */
    final void refreshPlayback()
    {
        float tempo = effect.getTempo();
        float pitch = effect.getPitch();
        tempoSlider.setValue(Math.round(tempo * 1000.0f));
        tempoField.setText(Float.toString((float) MathUtil.round(tempo, 3)));
        pitchSlider.setValue(Math.round(pitch * 1000.0f));
        pitchField.setText(Float.toString((float) MathUtil.round(pitch, 3)));
        undoButton.setEnabled(historyIndex > 0);
        redoButton.setEnabled(historyIndex < history.size() - 1);
    }

    private void showValues()
    {
        ignoreChanges = false;
        refreshPlayback();
        ignoreChanges = true;
    }

    private float tempo()
    {
        return effect.getTempo();
    }

    private float pitch()
    {
        return effect.getPitch();
    }

    private void setValues(float tempo, float pitch)
    {
        effect.setTempo(tempo);
        effect.setPitch(pitch);
    }

    /** Adds the factors in force to the history when they differ from the last entry taken. */
    private void remember()
    {
        float[] last = (float[]) history.get(historyIndex);
        if (last[0] == tempo() && last[1] == pitch())
            return;
        while (history.size() > historyIndex + 1)
            history.remove(history.size() - 1);
        history.add(new float[] { tempo(), pitch() });
        historyIndex++;
    }

    private void goTo(int index)
    {
        historyIndex = index;
        float[] values = (float[]) history.get(index);
        setValues(values[0], values[1]);
        showValues();
    }

    /**
     * Applies a field. Text that is not a number or lies outside 0.5 .. 2 is not applied; the
     * field shows the value in force again and keeps the focus.
     */
    private void applyField(JTextField field)
    {
        try
        {
            float v = Float.parseFloat(field.getText());
            if (v >= 0.5f && v <= 2.0f)
            {
                v = (float) MathUtil.round(v, 3);
                if (field == tempoField)
                    setValues(v, pitch());
                else
                    setValues(tempo(), v);
                remember();
                showValues();
                return;
            }
        }
        catch (NumberFormatException e)
        {
        }
        showValues();
        field.grabFocus();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (!ignoreChanges)
            return;
        if (source == playButton)
            play();
        else if (source == pauseButton)
            paused = player != null && player.isAlive();
        else if (source == stopButton)
            stop();
        else if (source == loopButton)
            restartRequested = player != null && player.isAlive();
        else if (source == tempoLabel || source == pitchLabel)
        {
            if (source == tempoLabel)
                setValues(1.0f, pitch());
            else
                setValues(tempo(), 1.0f);
            remember();
            showValues();
        }
        else if (source == undoButton)
        {
            if (historyIndex > 0)
                goTo(historyIndex - 1);
        }
        else if (source == redoButton)
        {
            if (historyIndex < history.size() - 1)
                goTo(historyIndex + 1);
        }
        else if (source == helpButton)
        {
            if (lastFocused instanceof JComponent && ((JComponent) lastFocused).getToolTipText() != null)
                Dialogs.showMessage(((JComponent) lastFocused).getToolTipText(), getTitle(), 1);
        }
        else if (source == closeButton)
            dispose();
        else if (source == tempoField || source == pitchField)
            applyField((JTextField) source);
    }

    @Override
    public final void focusGained(FocusEvent e)
    {
        // The help button is in the focus order, so it is left out here.
        if (e.getComponent() != helpButton)
            lastFocused = e.getComponent();
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
        if (e.getSource() == tempoField || e.getSource() == pitchField)
            applyField((JTextField) e.getSource());
        else if (e.getSource() == tempoSlider || e.getSource() == pitchSlider)
        {
            remember();
            showValues();
        }
    }

    /** A moved slider writes its factor and shows it in its field. */
    @Override
    public final void stateChanged(ChangeEvent e)
    {
        if (!ignoreChanges)
            return;
        if (e.getSource() == tempoSlider)
            setValues(tempoSlider.getValue() / 1000.0f, pitch());
        else if (e.getSource() == pitchSlider)
            setValues(tempo(), pitchSlider.getValue() / 1000.0f);
        else
            return;
        if (!((JSlider) e.getSource()).getValueIsAdjusting())
            remember();
        showValues();
    }

    /** Starts playback from the start, or resumes it when paused. */
    private void play()
    {
        if (player != null && player.isAlive())
        {
            synchronized (this)
            {
                paused = false;
                notifyAll();
            }
            return;
        }
        paused = false;
        stopRequested = false;
        restartRequested = false;
        player = new Thread(this);
        player.start();
    }

    /** Ends playback; the next play starts at the beginning. */
    private void stop()
    {
        Thread thread = player;
        if (thread == null)
            return;
        synchronized (this)
        {
            stopRequested = true;
            notifyAll();
        }
        try
        {
            thread.join();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        player = null;
        progressBar.setValue(0);
    }

    @Override
    public final void dispose()
    {
        stop();
        super.dispose();
    }

    /** The file as signed 16-bit little-endian samples at its own rate and channel count. */
    private AudioInputStream open() throws Exception
    {
        AudioInputStream source = AudioSystem.getAudioInputStream(new File(path));
        AudioFormat format = source.getFormat();
        AudioFormat target = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
        return AudioSystem.getAudioInputStream(target, source);
    }

    /**
     * The playback thread: reads the file block by block, passes it through the effect and writes
     * the result to the default output line, until the end of the file (at which it starts over
     * while the loop check box is set) or until stop.
     */
    @Override
    public final void run()
    {
        AudioInputStream stream = null;
        SourceDataLine line = null;
        try
        {
            stream = open();
            AudioFormat format = stream.getFormat();
            int channels = format.getChannels();
            long total = stream.getFrameLength();
            effect.reset(channels);
            line = AudioSystem.getSourceDataLine(format);
            line.open(format);
            line.start();
            byte[] bytes = new byte[BLOCK * 2 * channels];
            float[] samples = new float[BLOCK * channels];
            long position = 0;
            while (!stopRequested)
            {
                if (paused)
                {
                    line.stop();
                    synchronized (this)
                    {
                        while (paused && !stopRequested)
                            wait();
                    }
                    line.start();
                    continue;
                }
                int length = restartRequested ? -1 : SpectrumDialog.read(stream, bytes);
                if (length <= 0)
                {
                    if (!restartRequested && !loopCheckBox.isSelected())
                        break;
                    restartRequested = false;
                    stream.close();
                    stream = open();
                    position = 0;
                    continue;
                }
                int frames = length / (2 * channels);
                for (int i = 0; i < frames * channels; i++)
                    samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8)) / 32768.0f;
                float[] output = effect.process(samples, frames);
                byte[] out = new byte[output.length * 2];
                for (int i = 0; i < output.length; i++)
                {
                    int v = Math.max(-32768, Math.min(32767, Math.round(output[i] * 32768.0f)));
                    out[2 * i] = (byte) v;
                    out[2 * i + 1] = (byte) (v >> 8);
                }
                line.write(out, 0, out.length);
                position += frames;
                if (total > 0)
                {
                    final int value = (int) (1000 * position / total);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBar.setValue(value);
                        }
                    });
                }
            }
            if (!stopRequested)
                line.drain();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            ErrorLog.log(e.toString());
        }
        finally
        {
            if (line != null)
                line.close();
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
            }
            // Playback that ran out by itself shows the start again, where the next play begins.
            if (!stopRequested)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressBar.setValue(0);
                    }
                });
            }
        }
    }

    /** The transport symbols: 0 play, 1 pause, 2 stop, 3 back to the start. */
    private static final class TransportIcon implements Icon
    {
        private final int kind;

        TransportIcon(int kind)
        {
            this.kind = kind;
        }

        @Override
        public int getIconWidth()
        {
            return 12;
        }

        @Override
        public int getIconHeight()
        {
            return 12;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(c.isEnabled() ? c.getForeground() : Colors.iconDisabledColor);
            if (kind == 0)
                g.fillPolygon(new int[] { x + 2, x + 2, x + 11 }, new int[] { y, y + 12, y + 6 }, 3);
            else if (kind == 1)
            {
                g.fillRect(x + 2, y, 3, 12);
                g.fillRect(x + 7, y, 3, 12);
            }
            else if (kind == 2)
                g.fillRect(x + 1, y + 1, 10, 10);
            else
            {
                g.fillRect(x + 1, y, 2, 12);
                g.fillPolygon(new int[] { x + 11, x + 11, x + 3 }, new int[] { y, y + 12, y + 6 }, 3);
            }
        }
    }
}
