package unnamed;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One player tab of the tune dialog: play, stop, previous and next instrument, next interval set,
 * and the status line. playing is true while the tab's PlaybackTask sounds; stop clears it, which
 * ends the task after its current note. The melody tab plays TuneData's melody, the other one its
 * second pattern, each with its own instrument and interval set. The tab orders its own focus.
 */
final class PlayerState extends JPanel implements ActionListener
{
    private TabbedDialog owner;
    /** True for the melody tab, false for the pattern tab. */
    private boolean melody;
    /** Set while a task of this tab plays. */
    volatile boolean playing;
    JButton playButton;
    JButton stopButton;
    /** The previous instrument. */
    JButton rewindButton;
    /** The next instrument; disabled at the last one. */
    JButton fastForwardButton;
    /** The next interval set, after the last one the first again. */
    JButton loopButton;
    JLabel statusLabel;

    PlayerState(TabbedDialog owner, boolean melody)
    {
        super();
        this.owner = owner;
        this.melody = melody;
        this.playing = false;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);

        playButton = new JButton(StringDecoder2.decode("Play"));
        stopButton = new JButton(StringDecoder2.decode("Stop"));
        rewindButton = new JButton(StringDecoder2.decode("Previous instrument"));
        fastForwardButton = new JButton(StringDecoder2.decode("Next instrument"));
        loopButton = new JButton(StringDecoder2.decode(melody ? "Next scale" : "Next chord"));
        JButton[] buttons = { playButton, stopButton, rewindButton, fastForwardButton, loopButton };
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].addActionListener(this);
            buttons[i].setBackground(Colors.buttonBackground);
            constraints.gridx = i;
            layout.setConstraints(buttons[i], constraints);
            add(buttons[i]);
        }

        // The idle text, the one the playback task puts back when it ends.
        statusLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { -6748445321844672812L, 7454922600929383006L }).toString()));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = buttons.length;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.bottom = 5;
        constraints.insets.right = 5;
        layout.setConstraints(statusLabel, constraints);
        add(statusLabel);

        // The tab brings its own policy, in the order the controls were added; the dialog's policy
        // asks it for the tab's last component.
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());
        refreshButtons();
    }

    private int instrument()
    {
        return melody ? TuneData.instrumentIndex : TuneData.secondInstrumentIndex;
    }

    private void setInstrument(int index)
    {
        if (melody)
            TuneData.instrumentIndex = index;
        else
            TuneData.secondInstrumentIndex = index;
    }

    /** The instrument buttons stop at either end of the instrument list. */
    private void refreshButtons()
    {
        rewindButton.setEnabled(instrument() > 0);
        fastForwardButton.setEnabled(instrument() < TuneData.instruments.length - 1);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == playButton)
        {
            // One task per tab at a time; the task blocks in its notes, so it runs on its own
            // thread.
            if (playing)
                return;
            new Thread(new PlaybackTask(owner, melody)).start();
        }
        else if (e.getSource() == stopButton)
        {
            playing = false;
        }
        else if (e.getSource() == rewindButton)
        {
            if (instrument() > 0)
                setInstrument(instrument() - 1);
            refreshButtons();
        }
        else if (e.getSource() == fastForwardButton)
        {
            if (instrument() < TuneData.instruments.length - 1)
                setInstrument(instrument() + 1);
            refreshButtons();
        }
        else if (e.getSource() == loopButton)
        {
            if (melody)
                TuneData.intervalSet = (TuneData.intervalSet + 1) % TuneData.intervals.length;
            else
                TuneData.secondIntervalSet = (TuneData.secondIntervalSet + 1) % TuneData.secondIntervals.length;
        }
    }
}
