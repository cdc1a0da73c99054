package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The column of buttons at the side of a dialog (OK, Cancel, ...): one below the other, 5 pixels
 * apart, each as wide as the column, each heard by the dialog. With filler an empty panel below
 * them takes any height the column gets beyond theirs, so they stay at its top.
 */
final class ButtonColumn extends JPanel
{
    ButtonColumn(ActionListener listener, boolean filler, JButton... buttons)
    {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        constraints.gridx = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].addActionListener(listener);
            constraints.gridy = i;
            constraints.insets.top = i == 0 ? 0 : 5;
            layout.setConstraints(buttons[i], constraints);
            add(buttons[i]);
        }
        if (filler)
        {
            JPanel spacer = new JPanel();
            constraints.gridy = buttons.length;
            constraints.weighty = 1.0;
            layout.setConstraints(spacer, constraints);
            add(spacer);
        }
    }
}
