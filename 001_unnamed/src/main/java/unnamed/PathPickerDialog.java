package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Picks one path of a list. The field shows the path picked, at the start the current target if
 * it is in the list, otherwise the first; the browse button lists all paths to pick from. After
 * OK, path is the index of the picked path in the list and confirmed is true. FocusOrderPolicy
 * sets the focus order.
 */
public final class PathPickerDialog extends JDialog implements ActionListener
{
    private Vector paths;
    private JFrame owner;
    JButton okButton;
    JButton cancelButton;
    JButton browseButton;
    /** The name of the path picked; shown only. */
    JTextField pathField;
    /** Index of the picked path in the list; -1 when the list is empty. */
    public int path;
    public boolean confirmed;

    /**
     * @param pathSource the paths, shown as their strings
     * @param pathTarget the current path, preselected when it is in the list
     * @param browse whether the list of paths can be opened
     * @param owner the frame the dialog belongs to
     */
    public PathPickerDialog(Vector pathSource, Object pathTarget, boolean browse, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.paths = pathSource == null ? new Vector(0) : pathSource;
        this.owner = owner;
        this.confirmed = false;
        this.path = paths.indexOf(pathTarget);
        if (path < 0 && paths.size() > 0)
            path = 0;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        pathField = new JTextField(20);
        pathField.setEditable(false);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(pathField, constraints);
        getContentPane().add(pathField);

        browseButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { -704270817910149810L, -2230208162806067521L }).toString()));
        browseButton.addActionListener(this);
        browseButton.setEnabled(browse && paths.size() > 0);
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        layout.setConstraints(browseButton, constraints);
        getContentPane().add(browseButton);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
        JPanel buttonPanel = new ButtonColumn(this, false, okButton, cancelButton);

        constraints.gridx = 2;
        constraints.insets.left = 10;
        constraints.insets.right = 5;
        constraints.insets.bottom = 5;
        layout.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);

        showPath();
        setFocusTraversalPolicy(new FocusOrderPolicy(this));
        pack();
    }

    private void showPath()
    {
        pathField.setText(path >= 0 ? String.valueOf(paths.get(path)) : "");
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // An empty list has nothing to pick, so OK does nothing then.
            if (path < 0)
                return;
            confirmed = true;
            dispose();
        }
        else if (e.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
        }
        else if (e.getSource() == browseButton)
        {
            ListPickerDialog picker = new ListPickerDialog(paths, new int[] { path }, false, owner);
            picker.setLocationRelativeTo(this);
            picker.setModal(true);
            picker.setVisible(true);
            if (picker.isConfirmed() && picker.getSelection() != null)
            {
                path = picker.getSelection()[0];
                showPath();
            }
        }
    }
}
