package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits routings against a list of track names. Built with a list of routings it edits that list:
 * routings are added, removed and renamed, and each one's check boxes pick its target tracks;
 * confirmed and routings tell the result. Built with one routing it edits that routing alone: per
 * track, whether it is in the routing and whether its entry is on; confirmed and routing tell the
 * result. Either way the dialog works on copies, so Cancel leaves the routings as they were.
 */
public final class RoutingDialog extends JDialog implements ActionListener, ListSelectionListener
{
    /** OK was pressed. */
    public boolean confirmed;
    /** List mode: the edited list. */
    public Vector routings;
    /** Single mode: the edited routing. */
    public Routing routing;

    private Vector names;
    private JCheckBox[] included;
    private JCheckBox[] switchedOn;
    private JList routingList;
    private DefaultListModel routingNames;
    private JTextField nameField;
    private JButton addButton;
    private JButton removeButton;
    private JButton okButton;
    private JButton cancelButton;
    /** The routing whose targets the check boxes show now. */
    private Routing shown;

    /** Edits a list of routings. */
    public RoutingDialog(Vector routingList, Vector trackNames, JFrame owner)
    {
        super(owner);
        this.names = trackNames;
        this.routings = new Vector(0);
        for (int i = 0; i < routingList.size(); i++)
            this.routings.add(((Routing) routingList.get(i)).copy());
        this.routing = null;
        build(false);
        this.routingNames = new DefaultListModel();
        for (int i = 0; i < this.routings.size(); i++)
            this.routingNames.addElement(((Routing) this.routings.get(i)).getName());
        this.routingList = new JList(this.routingNames);
        this.routingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.routingList.addListSelectionListener(this);
        this.nameField = new JTextField(12);
        this.nameField.addActionListener(this);
        this.addButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{6080133820267973382L, -216117959669966807L}).toString()));
        this.addButton.addActionListener(this);
        this.removeButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{739176686170873667L, 701119835096569200L}).toString()));
        this.removeButton.addActionListener(this);
        JPanel listButtons = new JPanel(new GridLayout(1, 2));
        listButtons.add(this.addButton);
        listButtons.add(this.removeButton);
        JPanel left = new JPanel(new BorderLayout());
        left.add(this.nameField, BorderLayout.NORTH);
        left.add(new JScrollPane(this.routingList), BorderLayout.CENTER);
        left.add(listButtons, BorderLayout.SOUTH);
        getContentPane().add(left, BorderLayout.WEST);
        showRouting(this.routings.size() > 0 ? 0 : -1);
        pack();
    }

    /** Edits one routing. */
    public RoutingDialog(Routing edited, Vector trackNames, JFrame owner)
    {
        super(owner);
        this.names = trackNames;
        this.routings = null;
        this.routing = edited.copy();
        build(true);
        this.shown = this.routing;
        showTargets();
        pack();
    }

    private void build(boolean withSwitches)
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.confirmed = false;
        getContentPane().setLayout(new BorderLayout());
        JPanel tracks = new JPanel(new GridLayout(this.names.size(), withSwitches ? 3 : 2));
        this.included = new JCheckBox[this.names.size()];
        this.switchedOn = new JCheckBox[this.names.size()];
        for (int i = 0; i < this.names.size(); i++)
        {
            this.included[i] = new JCheckBox();
            this.included[i].addActionListener(this);
            tracks.add(this.included[i]);
            if (withSwitches)
            {
                this.switchedOn[i] = new JCheckBox();
                this.switchedOn[i].addActionListener(this);
                tracks.add(this.switchedOn[i]);
            }
            tracks.add(new JLabel(String.valueOf(this.names.get(i))));
        }
        // The tracks scroll: at most a screen's part of them is shown at once.
        JScrollPane scroller = new JScrollPane(tracks);
        scroller.getViewport().setPreferredSize(new Dimension(tracks.getPreferredSize().width, Math.min(tracks.getPreferredSize().height, 400)));
        scroller.getVerticalScrollBar().setUnitIncrement(10);
        getContentPane().add(scroller, BorderLayout.CENTER);
        this.okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 3329004295850451267L, -3441003408126146772L }).toString()));
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 2914127672156331997L, 4036064121607467876L }).toString()));
        this.cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.okButton);
        buttons.add(this.cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** List mode: shows the routing at index (none for -1). */
    private void showRouting(int index)
    {
        this.shown = index >= 0 && index < this.routings.size() ? (Routing) this.routings.get(index) : null;
        if (this.routingList.getSelectedIndex() != index)
            this.routingList.setSelectedIndex(index);
        this.nameField.setText(this.shown == null ? "" : this.shown.getName());
        this.nameField.setEnabled(this.shown != null);
        this.removeButton.setEnabled(this.shown != null);
        showTargets();
    }

    private void showTargets()
    {
        for (int i = 0; i < this.included.length; i++)
        {
            int entry = this.shown == null ? -1 : this.shown.indexOf(i);
            this.included[i].setEnabled(this.shown != null);
            this.included[i].setSelected(entry >= 0);
            if (this.switchedOn[i] != null)
            {
                this.switchedOn[i].setEnabled(entry >= 0);
                this.switchedOn[i].setSelected(entry >= 0 && this.shown.isEntryEnabled(entry));
            }
        }
    }

    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting() && this.routingList.getSelectedIndex() >= 0)
            showRouting(this.routingList.getSelectedIndex());
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.okButton)
        {
            takeName();
            this.confirmed = true;
            dispose();
            return;
        }
        if (e.getSource() == this.cancelButton)
        {
            dispose();
            return;
        }
        if (e.getSource() == this.addButton)
        {
            takeName();
            this.routings.add(new Routing());
            this.routingNames.addElement("");
            showRouting(this.routings.size() - 1);
            return;
        }
        if (e.getSource() == this.removeButton)
        {
            int index = this.routingList.getSelectedIndex();
            if (index >= 0)
            {
                this.routings.remove(index);
                this.routingNames.remove(index);
                showRouting(Math.min(index, this.routings.size() - 1));
            }
            return;
        }
        if (e.getSource() == this.nameField)
        {
            takeName();
            return;
        }
        // A check box of a track changed: the entry comes or goes, or is switched.
        for (int i = 0; i < this.included.length && this.shown != null; i++)
        {
            int entry = this.shown.indexOf(i);
            if (e.getSource() == this.included[i])
            {
                if (this.included[i].isSelected() && entry < 0)
                    this.shown.addEntry(i, true, this.shown.targetCount());
                else if (!this.included[i].isSelected() && entry >= 0)
                    this.shown.removeEntry(entry);
                showTargets();
                return;
            }
            if (e.getSource() == this.switchedOn[i] && entry >= 0)
            {
                this.shown.setEntryEnabled(entry, this.switchedOn[i].isSelected());
                return;
            }
        }
    }

    /** List mode: the name typed goes to the routing shown. */
    private void takeName()
    {
        if (this.nameField == null || this.shown == null)
            return;
        this.shown.setName(this.nameField.getText());
        int index = this.routings.indexOf(this.shown);
        if (index >= 0)
            this.routingNames.set(index, this.shown.getName());
    }
}
