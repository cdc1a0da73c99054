package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The A/B row of the effect window: A and B pick which of the effect's two settings is active
 * (the active one is highlighted), and the two copy buttons copy one setting onto the other. The
 * window listens to the buttons.
 */
public final class ConversionPanel extends JPanel
{
    public CompareButton buttonA;
    public CompareButton buttonB;
    /** Copies setting A onto B. */
    public JButton convertAtoB;
    /** Copies setting B onto A. */
    public JButton convertBtoA;

    public ConversionPanel()
    {
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        buttonA = new CompareButton("A");
        buttonB = new CompareButton("B");
        convertAtoB = new JButton("A > B");
        convertBtoA = new JButton("B > A");
        add(buttonA);
        add(buttonB);
        add(convertAtoB);
        add(convertBtoA);
    }

    public final void setControlsEnabled(boolean enabled)
    {
        buttonA.setEnabled(enabled);
        buttonB.setEnabled(enabled);
        convertAtoB.setEnabled(enabled);
        convertBtoA.setEnabled(enabled);
    }
}
