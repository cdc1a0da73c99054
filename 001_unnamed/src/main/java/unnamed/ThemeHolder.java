package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  A panel of four square buttons, placed by SquareGridLayout in one row or, compact, in a
 *  2 by 2 grid. The first button is a WaveButton, which draws its own wave icon.
 **/

public final class ThemeHolder
    extends JPanel
{
    /**
     * These fields are public because SquareGridLayout reads them directly when placing the
     * buttons.
     */
    public              JButton                     first;
    public              JButton                     second;
    public              JButton                     third;
    public              JButton                     fourth;
    /**
     * Static, so every ThemeHolder shares one compact state; SquareGridLayout.setCompact writes
     * it and layoutContainer reads it.
     */
    static boolean      compact = false;
    /**
     * Colour of the wave a WaveButton draws while it is enabled.
     */
    static Color        waveColor = Colors.baseColor;

    /**
     * The icon colour of the transport's buttons (ControlPanel.setIconColor), which the buttons
     * set before drawing their icons.
     */
    static void
    setIconColor(Graphics g, boolean enabled)
    {
        ControlPanel.setIconColor(g, enabled);
    }

    /**
     * Creates the layout before adding buttons, because the layout keeps a reference to this panel
     * and reads its button fields later. Every button reports to the given listener.
     */
    public
    ThemeHolder(
        ActionListener actionListener
    )
    {
        super();

        this.setLayout(
            new SquareGridLayout(this)
        );

        this. first
            = new WaveButton(this);
        this. second
            = new JButton();
        this. third
            = new JButton();
        this. fourth
            = new JButton();

        JButton[] buttons = { this.first, this.second, this.third, this.fourth };
        for (JButton button : buttons)
        {
            button.setBackground(Colors.buttonBackground);
            button.addActionListener(actionListener);
            this.add(button);
        }

        ( (SquareGridLayout)(this.getLayout()) ).setCompact(false);
    }
}
