package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * The tune dialog: a melody player and a pattern player, one per tab. Each player plays on the
 * synthesizer through a PlaybackTask of its own. Closing the dialog stops both players; a key on
 * the tab strip closes it. The panel holder is a dialog of its own, so it is no tab.
 */
public final class TabbedDialog extends JDialog implements WindowListener
{
    JTabbedPane tabs;
    /** The melody player. */
    PlayerState playerState;
    /** The pattern player. */
    PlayerState playState;
    PanelHolder panelHolder;

    public TabbedDialog(JFrame owner)
    {
        super(owner);
        setTitle(StringDecoder2.decode("Scale player"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        tabs = new JTabbedPane();
        playerState = new PlayerState(this, true);
        playState = new PlayerState(this, false);
        panelHolder = new PanelHolder(owner);
        tabs.addTab(StringDecoder2.decode("Scale"), playerState);
        tabs.addTab(StringDecoder2.decode("Chord"), playState);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.bottom = 5;
        constraints.insets.right = 5;
        layout.setConstraints(tabs, constraints);
        getContentPane().add(tabs);

        // The cancel key of the other dialogs, with their action key string.
        CloseAction2 closeAction = new CloseAction2(this);
        tabs.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { -5695628970962762888L, -938429040653476046L }).toString()), new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString());
        tabs.getActionMap().put(new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString(), closeAction);

        addWindowListener(this);
        setFocusTraversalPolicy(new DialogFocusPolicy(this));
        pack();
    }

    /** A closed dialog stops both players; their tasks end after the current note. */
    @Override
    public final void windowClosed(WindowEvent e)
    {
        playerState.playing = false;
        playState.playing = false;
    }

    @Override
    public final void windowOpened(WindowEvent e) {}

    @Override
    public final void windowClosing(WindowEvent e) {}

    @Override
    public final void windowIconified(WindowEvent e) {}

    @Override
    public final void windowDeiconified(WindowEvent e) {}

    @Override
    public final void windowActivated(WindowEvent e) {}

    @Override
    public final void windowDeactivated(WindowEvent e) {}
}
