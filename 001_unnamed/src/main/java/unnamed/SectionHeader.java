package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Header of a part of the clip editor that can be shown and hidden: its toggle button does that.
 */
public final class SectionHeader extends JPanel
{
    public JButton toggleButton;

    public SectionHeader(final ActionListener actionListener)
    {
        super(new BorderLayout());
        // An arrow button needs no text.
        this.toggleButton = new BasicArrowButton(SwingConstants.SOUTH);
        this.toggleButton.addActionListener(actionListener);
        this.add(this.toggleButton, BorderLayout.CENTER);
    }

    public final JButton getToggleButton()
    {
        return this.toggleButton;
    }
}
