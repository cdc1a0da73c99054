package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Lets the user pick from a list of names: one row, or several with multiple set. On OK,
 * selection holds the picked row indices (its first element for a single pick) and confirmed is
 * set; selection is null if nothing was picked.
 */
public final class ListPickerDialog extends JDialog implements ActionListener
{
    /** The picked rows; on entry, selection[0] is the row selected first. */
    public int[] selection;
    public boolean confirmed;
    private JList list;
    private JButton okButton;
    private JButton cancelButton;

    public ListPickerDialog(final Vector names, final int[] selection, final boolean multiple, final JFrame owner)
    {
        super(owner);
        this.selection = selection;
        this.confirmed = false;
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.list = new JList(names);
        this.list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        if (selection != null && selection.length > 0 && selection[0] >= 0 && selection[0] < names.size())
            this.list.setSelectedIndex(selection[0]);
        this.okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        this.cancelButton.addActionListener(this);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.okButton);
        buttons.add(this.cancelButton);
        this.getContentPane().setLayout(new BorderLayout(5, 5));
        this.getContentPane().add(new JScrollPane(this.list), BorderLayout.CENTER);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
        this.getRootPane().setDefaultButton(this.okButton);
        this.pack();
    }

    public final boolean isConfirmed()
    {
        return this.confirmed;
    }

    public final int[] getSelection()
    {
        return this.selection;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent)
    {
        if (actionEvent.getSource() == this.okButton)
        {
            final int[] picked = this.list.getSelectedIndices();
            this.selection = picked.length > 0 ? picked : null;
            this.confirmed = true;
        }
        this.dispose();
    }
}
