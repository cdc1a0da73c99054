package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The controls of the effect editor above the effect's own panel: the name of the chain the
 * effect sits in, the slot name, the side-chain source (only when side-chain names are given),
 * the enabled flag, the preset files of the effect with buttons to save and delete one, and the
 * button that closes the editor. The editor registers itself on most controls; the enabled box and
 * the close button are wired here.
 *
 * Preset files are named name + suffix + the effect's class name in lower case. They are looked
 * for in the user's preset folder and then in the shared preset folder below the folder a system
 * property names, the same two places the editor loads and deletes them from.
 */
final class FileChooserPanel extends JPanel
{
	JTextField nameField;
	/** Side-chain source, one entry per name given; null when the effect takes no side chain. */
	JComboBox optionCombo;
	JCheckBox enableCheck;
	/** The preset names without suffix, parallel to the editor's presetNames. */
	JComboBox fileCombo;
	/** Saves the active effect to a preset file. */
	JButton upButton;
	/** Deletes the selected preset file. */
	JButton addButton;
	/** Closes the editor. */
	JButton runButton;
	
	FileChooserPanel(PresetDialog owner, String path, EffectSlot effect, String[] presetNames)
	{
		super();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);
		
		JLabel pathLabel = new JLabel(path == null ? "" : path);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(pathLabel, c);
		add(pathLabel);
		
		nameField = new JTextField(effect.getName(), 20);
		c.gridy = 1;
		c.insets.top = 5;
		gridbag.setConstraints(nameField, c);
		add(nameField);
		
		int row = 2;
		optionCombo = null;
		if (presetNames != null)
		{
			optionCombo = new JComboBox(presetNames);
			c.gridy = row++;
			gridbag.setConstraints(optionCombo, c);
			add(optionCombo);
		}
		
		// The slot's enabled flag bypasses the effect when set (the engine skips enabled slots).
		enableCheck = new JCheckBox(StringDecoder2.decode("Bypass"));
		enableCheck.setSelected(effect.isEnabled());
		enableCheck.addItemListener(owner);
		c.gridy = row++;
		gridbag.setConstraints(enableCheck, c);
		add(enableCheck);
		
		// The user's preset folder is made on first use, so that saving starts there and the list
		// finds what was saved.
		new File(userFolder()).mkdirs();
		// The editor's list of preset files is filled here, in the order of the combo entries.
		owner.presetNames = findPresets(effect);
		fileCombo = new JComboBox();
		String suffix = presetSuffix(effect);
		for (int i = 0; i < owner.presetNames.size(); i++)
		{
			String name = (String) owner.presetNames.get(i);
			fileCombo.addItem(name.substring(0, name.length() - suffix.length()));
		}
		// Without presets the combo holds the placeholder the editor checks for, and is disabled.
		if (owner.presetNames.isEmpty())
		{
			fileCombo.addItem(StringDecoder2.decode(new LongArrayString(new long[] { 1926683945538299956L, -3510417523470179298L }).toString()));
			fileCombo.setEnabled(false);
		}
		c.gridy = row++;
		c.gridwidth = 1;
		gridbag.setConstraints(fileCombo, c);
		add(fileCombo);
		
		// The preset buttons: Save writes the settings as a preset, Delete removes the one picked.
		upButton = new JButton(StringDecoder2.decode("Save"));
		c.gridx = 1;
		c.weightx = 0.0;
		c.insets.left = 5;
		gridbag.setConstraints(upButton, c);
		add(upButton);
		
		addButton = new JButton(StringDecoder2.decode("Delete"));
		c.gridx = 2;
		gridbag.setConstraints(addButton, c);
		add(addButton);
		
		runButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
		runButton.addActionListener(owner);
		c.gridx = 3;
		c.gridy = 0;
		c.gridheight = 2;
		gridbag.setConstraints(runButton, c);
		add(runButton);
	}
	
	/** The part of a preset file name after the preset's own name. */
	static String presetSuffix(EffectSlot effect)
	{
		return new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase();
	}
	
	/** The user's preset folder, with a trailing separator. */
	static String userFolder()
	{
		return UserDirectories.root + new LongArrayString(new long[] { -5761863721607208226L, -6130468675503572725L }).toString() + File.separator;
	}
	
	/** The shared preset folder below the folder the system property names, with a trailing separator. */
	static String sharedFolder()
	{
		String s = System.getProperty(new LongArrayString(new long[] { 6964225517790746440L, 8981991415064911692L, -3034118559152752375L }).toString());
		if (s == null)
			return null;
		if (!s.endsWith(File.separator))
			s += File.separator;
		s += new LongArrayString(new long[] { 9073661137444419888L, -5391455137701235835L }).toString() + File.separator;
		s += new LongArrayString(new long[] { -6268900835374175022L, -7051011620932333651L }).toString() + File.separator;
		return s;
	}
	
	/**
	 * File names of the effect's presets, the user's first and then the shared ones, each name
	 * once and each folder in name order.
	 */
	static ArrayList findPresets(EffectSlot effect)
	{
		ArrayList names = new ArrayList();
		String suffix = presetSuffix(effect);
		String[] folders = { userFolder(), sharedFolder() };
		for (int f = 0; f < folders.length; f++)
		{
			if (folders[f] == null)
				continue;
			String[] files = new File(folders[f]).list();
			if (files == null)
				continue;
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
			{
				// A file called only the suffix has no preset name and is left out.
				if (files[i].endsWith(suffix) && files[i].length() > suffix.length() && !names.contains(files[i]))
					names.add(files[i]);
			}
		}
		return names;
	}
	
	/** The preset file of a name from findPresets: the user's if it exists, else the shared one. */
	static File presetFile(String name)
	{
		File f = new File(userFolder() + name);
		if (!f.exists() && sharedFolder() != null)
			f = new File(sharedFolder() + name);
		return f;
	}
}
