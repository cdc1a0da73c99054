package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the preset files of an effect slot's effect and loads the chosen one into the active
 * effect. The load is recorded in EditHistory first, under the given menu type and history id, so
 * it can be undone. confirmed is true once a preset has been loaded.
 */
public final class EffectPresetDialog extends JDialog implements ActionListener
{
    private EffectSlot slot;
    private int historyId;
    private byte menuType;
    private JList presetList;
    /** File names of the presets, parallel to the list entries. */
    private ArrayList presetFiles;
    private JButton okButton;
    private JButton cancelButton;
    public boolean confirmed;

    public EffectPresetDialog(EffectSlot slot, int historyId, byte menuType, JFrame owner)
    {
        super(owner);
        setTitle(slot.getName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.slot = slot;
        this.historyId = historyId;
        this.menuType = menuType;
        this.confirmed = false;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        // The entries show the preset names without the suffix the files carry.
        presetFiles = FileChooserPanel.findPresets(slot);
        String suffix = FileChooserPanel.presetSuffix(slot);
        Vector names = new Vector(0);
        for (int i = 0; i < presetFiles.size(); i++)
        {
            String name = (String) presetFiles.get(i);
            names.add(name.substring(0, name.length() - suffix.length()));
        }
        presetList = new JList(names);
        presetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (names.size() > 0)
            presetList.setSelectedIndex(0);
        JScrollPane scrollPane = new JScrollPane(presetList);
        scrollPane.setPreferredSize(new Dimension(250, 200));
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
        // The modal wait ends only when the dialog closes, as the callers read confirmed then.
        setModal(true);
        pack();
    }

    /**
     * Loads the selected preset into the active effect. Without a selection nothing happens and
     * the dialog stays open; a failed read is logged and reported, and the effect may keep what
     * was read before the error.
     */
    private void loadSelected()
    {
        int index = presetList.getSelectedIndex();
        if (index < 0)
            return;
        String name = (String) presetFiles.get(index);
        File file = FileChooserPanel.presetFile(name);
        EditHistory.addEntry(new Object[] { slot }, StringDecoder2.decode(new LongArrayString(new long[] { -8597664516967897973L, 2926663660966849192L, -4435407979051332644L, 7503397705055460611L }).toString()), menuType, historyId, null);
        try (DataReader dataStream = new DataReader(new FileInputStream(file.getAbsolutePath()));)
        {
            slot.getActiveEffect().readObject(dataStream);
        } catch (IOException ie)
        {
            ErrorLog.log(new LongArrayString(new long[] { -1622720988706265641L, -6368592643514977948L, 8246921817219324000L, 2318385868031836128L, -8986886546858365674L, -1481073779505899347L }).toString() + ie);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 2197924113499685487L, -4335921420108531094L, -2053432355996696866L, -1091377700078301555L }).toString()) + " " + name,
                                StringDecoder2.decode(new LongArrayString(new long[] { 2466085813187954509L, 7697875675725987921L }).toString()),
                                JOptionPane.ERROR_MESSAGE);
        }
        // An open editor of the slot shows the loaded values.
        if (slot.getPanel() != null)
            slot.getPanel().updateData();
        confirmed = true;
        dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            loadSelected();
        }
        else if (e.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
        }
    }
}
