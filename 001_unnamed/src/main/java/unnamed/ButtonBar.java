package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Picks one device from a list, such as the output device of the project. The device in use is
 * selected at first. OK takes the selection; Apply, when it is offered, takes it and leaves the
 * dialog open; Help shows what the device reports about itself; Cancel keeps the device in use.
 */
public final class ButtonBar extends JDialog implements ActionListener
{
    public JButton okButton;
    public JButton cancelButton;
    public JButton applyButton;
    public JButton helpButton;
    private JList list;
    private Object[] devices;
    private boolean confirmed;
    private int selection;

    public ButtonBar(Object[] devices, Object current, boolean applyOffered, JFrame owner)
    {
        super(owner);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.devices = devices;
        this.confirmed = false;
        this.selection = -1;
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++)
        {
            names[i] = devices[i] instanceof DeviceInfo ? ((DeviceInfo) devices[i]).getName() : String.valueOf(devices[i]);
            if (devices[i] == current || (devices[i] instanceof DeviceInfo && current != null && ((DeviceInfo) devices[i]).matches(current)))
                this.selection = i;
        }
        this.list = new JList(names);
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (this.selection >= 0)
            this.list.setSelectedIndex(this.selection);
        this.okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 3329004295850451267L, -3441003408126146772L }).toString()));
        this.helpButton = new JButton();
        this.cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 2914127672156331997L, 4036064121607467876L }).toString()));
        this.applyButton = new JButton();
        this.applyButton.setEnabled(applyOffered);
        this.okButton.addActionListener(this);
        this.helpButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        this.applyButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.okButton);
        buttons.add(this.helpButton);
        buttons.add(this.cancelButton);
        buttons.add(this.applyButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(this.list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setFocusTraversalPolicy(new ButtonBarFocusPolicy(this));
        getRootPane().setDefaultButton(this.okButton);
        pack();
    }

    /** OK (or Apply) was pressed with a device selected. */
    public final boolean isConfirmed()
    {
        return this.confirmed;
    }

    /** The index of the device picked. */
    public final int getSelection()
    {
        return this.selection;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.okButton || e.getSource() == this.applyButton)
        {
            if (this.list.getSelectedIndex() >= 0)
            {
                this.selection = this.list.getSelectedIndex();
                this.confirmed = true;
            }
            if (e.getSource() == this.okButton)
                dispose();
        } else if (e.getSource() == this.cancelButton)
        {
            dispose();
        } else if (e.getSource() == this.helpButton)
        {
            int index = this.list.getSelectedIndex();
            if (index >= 0 && this.devices[index] instanceof DeviceInfo)
            {
                DeviceInfo info = (DeviceInfo) this.devices[index];
                Dialogs.showMessage(info.getDescription() + "\n" + info.getVendor() + "\n" + info.getVersion(), info.getName(), 1);
            }
        }
    }
}
