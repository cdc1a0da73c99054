package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Window of an effect chain, such as the main bus: it holds one EffectChainPanel for the chain.
 * Closing the window also closes the effect editors the panel opened. The panel's VST folder and
 * append mode stay readable in chainPanel after the window has closed.
 */
public final class EffectWindow extends JDialog implements WindowListener
{
    public EffectChainPanel chainPanel;

    /**
     * The arguments after the title are those of EffectChainPanel.
     *
     * @param chain the chain shown
     * @param title the window title
     * @param format the format the effects' panels are built for
     * @param tempo passed on to the effect properties of the chain's slots
     * @param changeListener told about every change of the chain; may be null
     * @param lastDirectory the folder chains are saved to and loaded from
     * @param vstPath the folder VST plugins are searched in
     * @param vstFlag whether a VST search adds to the plugins found before
     * @param editorOnly whether VST effects are edited in the parameter dialog only
     * @param owner the frame the window belongs to
     */
    public EffectWindow(EffectChain chain, String title, AudioFormat format, double tempo, SlotChangeListener changeListener, String lastDirectory, String vstPath, boolean vstFlag, boolean editorOnly, JFrame owner)
    {
        super(owner);
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        chainPanel = new EffectChainPanel(chain, format, tempo, changeListener, lastDirectory, vstPath, vstFlag, editorOnly, owner);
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
        layout.setConstraints(chainPanel, constraints);
        getContentPane().add(chainPanel);

        addWindowListener(this);
        pack();
    }

    @Override
    public final void windowClosed(WindowEvent e)
    {
        chainPanel.closeDialogs();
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
