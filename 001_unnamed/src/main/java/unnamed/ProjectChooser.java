package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Shows the names of the newest recent project files and asks to go on. The newest entry is
 * selected at the start. confirmed is true only after OK.
 */
public final class ProjectChooser extends JDialog implements ActionListener
{
    private JList list;
    private JButton okButton;
    private JButton cancelButton;
    public boolean confirmed;

    /**
     * @param count the number of recent files shown, at most as many as there are
     * @param owner the frame the dialog belongs to
     */
    public ProjectChooser(int count, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        Vector names = new Vector(0);
        for (int i = 0; i < Math.min(count, AppPaths.recentCount()); i++)
        {
            names.add(new File(AppPaths.recentFile(i)).getName());
        }
        list = new JList(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (names.size() > 0)
            list.setSelectedIndex(0);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(250, 150));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.bottom = 5;
        layout.setConstraints(scrollPane, constraints);
        getContentPane().add(scrollPane);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
        JPanel buttonPanel = new ButtonColumn(this, true, okButton, cancelButton);

        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        layout.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);

        getRootPane().setDefaultButton(okButton);
        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            confirmed = true;
            dispose();
        }
        else if (e.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
        }
    }
}
