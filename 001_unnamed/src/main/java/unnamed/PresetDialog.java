/*
 * A dialog for editing one EffectSlot, laid out in three rows: a FileChooserPanel for name, preset
 * file, order and enable state; a ConversionPanel for choosing and copying between the slot's
 * effects 0 and 1; and the effect's own panel. The dialog listens to its own widgets, and
 * actionPerformed dispatches on the event source. Most edits first add an EditHistory entry
 * carrying the effect, recordType, presetIndex and the optional track, then change the slot, then
 * call refreshControls to copy slot values back into the widgets. Preset files are named from a
 * base name plus a suffix ending in the active effect's lowercase class name, and are saved with
 * DataWriter, deleted with FileUtils and loaded with DataReader. The ready flag stays false until
 * the constructor finishes, so events raised during setup record no history. Closing the dialog
 * detaches it from its Undo source and clears the slot's panel.
 */
package unnamed;

import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.UndoListener;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PresetDialog extends JDialog implements UndoListener, ActionListener, FocusListener, ItemListener, WindowListener
{
	public static Color highlightColor = null;
	
	FileChooserPanel controls;
	ConversionPanel automationControls;
	JPanel effectPanel;
	/**
	 * Optional; refreshed after each rename and skipped when null.
	 */
	private ItemList2 changeListener;
	/**
	 * Optional; its handle runs after each rename.
	 */
	private AfterEditHandler afterEditListener;
	public EffectSlot effect;
	/**
	 * presetIndex and trackIndex go into every history entry; a negative trackIndex means no
	 * track, so entries get null instead of a one-element array.
	 */
	private int presetIndex;
	public int trackIndex;
	/**
	 * Passed unchanged to EditHistory and not read otherwise.
	 */
	private byte recordType;
	/**
	 * Optional; told onChange(false, tracks) after combo-driven preset and order changes and after
	 * undo storage.
	 */
	private SlotChangeListener refreshListener;
	/**
	 * The active effect at construction, cast to Undo; windowClosed removes this dialog from this
	 * same object even if the active index changes later.
	 */
	private Undo undoSource;
	/**
	 * False while the constructor fills the widgets; undoStorageRequired and the fileCombo and
	 * optionCombo branches record nothing while it is false.
	 */
	private boolean ready;
	/**
	 * Read by the combo's selected index in loadPreset and the delete branch, and changed
	 * alongside fileCombo items, so both lists share indices; these entries keep the file suffix,
	 * while the combo items show names without it.
	 */
	ArrayList presetNames;
	
	/**
	 * Builds the three rows in one GridBagLayout column, with only the effect panel taking extra
	 * height. It stores the state, runs the optional initial load before refreshControls so the
	 * widgets show loaded values, and sets ready only after pack.
	 */
	public PresetDialog(String path, EffectSlot effect, String[] presetNames, ItemList2 itemListener, AfterEditHandler afterEditListener, boolean initialLoad, int presetIndex, int trackIndex, byte recordType, SlotChangeListener refreshListener, JFrame frame)
	{
		super(frame);
		CloseAction3 keyAction = new CloseAction3(this);
		setTitle(effect.getName());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ready = false;
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		
		// optionCombo may be null, so every use of it in this class is guarded.
		controls = new FileChooserPanel(this, path, effect, presetNames);
		controls.nameField.addActionListener(this);
		controls.nameField.addFocusListener(this);
		controls.upButton.addActionListener(this);
		controls.addButton.addActionListener(this);
		controls.fileCombo.addActionListener(this);
		if (controls.optionCombo != null)
			controls.optionCombo.addActionListener(this);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets.top = 5;
		c.insets.left = 5;
		c.insets.right = 5;
		gridbag.setConstraints(controls, c);
		getContentPane().add(controls);
		// The runButton's WHEN_IN_FOCUSED_WINDOW input map ties a keystroke to an action key, and
		// its action map ties the same key to CloseAction3, so that keystroke anywhere in the
		// dialog disposes it.
		controls.runButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
							.put(KeyStroke.getKeyStroke(new LongArrayString(
									new long[] { -4875196597673286921L,
											-1251821322298757516L }).toString()),
									new LongArrayString(
											new long[] { -7073497784277985652L,
													-5027783557488933850L,
													-6388309106581853972L })
											.toString());
		controls.runButton
				.getActionMap()
				.put(new LongArrayString(new long[] { -7073497784277985652L,
						-5027783557488933850L, -6388309106581853972L })
						.toString(), keyAction);
		
		automationControls = new ConversionPanel();
		automationControls.buttonA.addActionListener(this);
		automationControls.buttonB.addActionListener(this);
		automationControls.convertAtoB.addActionListener(this);
		automationControls.convertBtoA.addActionListener(this);
		c.gridy = 1;
		c.insets.top = 10;
		gridbag.setConstraints(automationControls, c);
		getContentPane().add(automationControls);
		
		// The slot supplies its own panel; it is cast to JPanel for layout, and refreshControls
		// also requires it to implement EffectPanelInterface.
		effectPanel = (JPanel) effect.getPanel();
		effectPanel.setFocusTraversalPolicyProvider(true);
		c.gridy = 2;
		c.weighty = 1.0;
		c.insets.top = 5;
		c.insets.bottom = 5;
		gridbag.setConstraints(effectPanel, c);
		getContentPane().add(effectPanel);
		
		//Data
		this.effect = effect;
		undoSource = (Undo) this.effect.getActiveEffect();
		undoSource.addUndoListener(this);
		this.changeListener = itemListener;
		this.afterEditListener = afterEditListener;
		this.presetIndex = presetIndex;
		this.trackIndex = trackIndex;
		this.recordType = recordType;
		this.refreshListener = refreshListener;
		addWindowListener(this);
		setFocusTraversalPolicy(new FocusOrderPolicy5(this));
		// Passes record false, so the initial load adds no history entry.
		if (initialLoad)
			loadPreset(false);
		refreshControls();
		pack();
		ready = true;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		String s;
		
		// Enter with an unchanged name records nothing; focusLost makes the same check, so a name
		// applied by Enter is not recorded again when focus leaves.
		if (e.getSource() == controls.nameField)
		{
			if (effect.getName().equals(controls.nameField.getText()))
				return;
			EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { 1783514672178999597L, 5414727581149169922L, 1551393023316347553L, 2437847956494372792L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			effect.setName(controls.nameField.getText());
			if (changeListener != null)
				changeListener.refresh();
			if (afterEditListener != null)
				afterEditListener.handle();
		} else if (e.getSource() == controls.runButton)
		{
			this.dispose();
		} else if (e.getSource() == controls.upButton)
		{
			// Start directory: a system property's value with a trailing separator ensured, plus
			// two fixed subdirectories; if that path does not exist, a subdirectory of
			// UserDirectories.root is used instead.
			s = System.getProperty(new LongArrayString(new long[] { 6964225517790746440L, 8981991415064911692L, -3034118559152752375L }).toString());
			if (!s.endsWith(File.separator))
				s += File.separator;
			s += new LongArrayString(new long[] { 9073661137444419888L, -5391455137701235835L }).toString() + File.separator;
			s += new LongArrayString(new long[] { -6268900835374175022L, -7051011620932333651L }).toString() + File.separator;

			File f = new File(s);
			if (!f.exists())
				s = UserDirectories.root + new LongArrayString(new long[] { -4574777467247465677L, -6446846177951170315L }).toString() + File.separator;
			JFileChooser fileChooser = new JFileChooser(s);
			// Adding the extension filter while accept-all is off makes it the current filter;
			// accept-all is then listed after it.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(new FileExtensionFilter(this));
			fileChooser.setAcceptAllFileFilterUsed(true);
			int option = fileChooser.showSaveDialog(this);
			if (option == JFileChooser.APPROVE_OPTION)
			{
				String name = fileChooser.getSelectedFile().getPath();
				// If the chosen path already ends in the suffix (a fixed string plus the active
				// effect's lowercase canonical class name), it is stripped, so "/p/foo" plus
				// suffix becomes "/p/foo" and each write below appends the suffix once.
				if (name.endsWith(new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase()))
					name = name.substring(0, name.lastIndexOf(new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase()));
				boolean replace = false;
				f = new File(name + new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase());
				// Only option 0 goes on to overwrite; option 1, closing the box or any other
				// result cancels, and options[1] is preselected.
				if (f.exists())
				{
					Object[] options = { StringDecoder2.decode(new LongArrayString(new long[] { -6127963458499673128L, -8598721115396338784L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 2752875849733147744L, -5429747599228083649L }).toString()) };
					int choice = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[] { -2834076193448350835L, -2305084587290305586L, -3853872250776810654L, -8586465891846027549L, 1616974647208635573L, -7743732099983668781L, -1467500828327294295L, 7898480602526625075L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 1223607239281752268L, -6921844651956637060L }).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
					if (choice == 1)
						return;
					if (choice != 0)
						return;
					replace = true;
				}
				// try-with-resources closes the stream; only the active effect is written, not the
				// whole slot.
				try (DataWriter dataStream = new DataWriter(new FileOutputStream(name + new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase()));)
				{
					effect.getActiveEffect().writeObject(dataStream);
					dataStream.flush();
					// Only a new file adds a combo item and a presetNames entry; a replaced file
					// keeps its existing entries.
					if (!replace)
					{
						String fn = name + new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase();
						// The leaf name starts one character after the last occurrence of a system
						// property's value; if that value is not found, lastIndexOf gives -1 and
						// the whole string is kept.
						s = fn.substring(fn.lastIndexOf(System.getProperty(new LongArrayString(new long[] { -7029106813262319587L, -4298998660767578941L, -7126128838497239981L }).toString())) + 1);
						controls.fileCombo.addItem(s.substring(0, s.lastIndexOf(new LongArrayString(new long[] { 7115579866553505899L, -2110817711431657208L }).toString() + effect.getActiveEffect().getClass().getCanonicalName().toLowerCase())));
						presetNames.add(s);
					}
					// Removing item 0 shifts indices down by one, and the selection below is
					// computed afterwards from getItemCount, so it still lands on the new item.
					if (controls.fileCombo.getModel().getElementAt(0).equals(StringDecoder2.decode(new LongArrayString(new long[] { 1926683945538299956L, -3510417523470179298L }).toString())))
						controls.fileCombo.removeItemAt(0);
					// Selecting the new item fires the combo's action event, running the fileCombo
					// branch; that branch reloads the file only if the combo is already enabled.
					if (!replace)
						controls.fileCombo.setSelectedIndex(controls.fileCombo.getItemCount() - 1);
					controls.fileCombo.setEnabled(true);
				} catch (IOException ie)
				{
					// f is the target file built above, so the message names the file that could
					// not be written.
					ErrorLog.log(new LongArrayString(new long[] { 8675182060753885237L, -2557635452532067411L, -7137887383236092208L, -1445301925680946168L, 3556301901110706397L, 7965280813579777614L }).toString() + ie);
					Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 6701901629904230131L, -5174274520269668600L, 426468002177798862L, -5327430115673861803L }).toString()) + " " + f.getName(),
										StringDecoder2.decode(new LongArrayString(new long[] { 2417294702365099312L, -7526096289425861052L }).toString()),
										JOptionPane.ERROR_MESSAGE);
				}
			}
		} else if (e.getSource() == controls.addButton)
		{
			// Deletes the selected preset after confirmation. The file is looked up under
			// UserDirectories.root first, then under the same property-based directory as the save
			// dialog; if neither exists, an error is shown and nothing changes.
			int index = controls.fileCombo.getSelectedIndex();
			if (index < 0)
				return;
			File f = new File(UserDirectories.root + new LongArrayString(new long[] { -5761863721607208226L, -6130468675503572725L }).toString() + File.separator + (String) presetNames.get(index));
			if (!f.exists())
			{
				s = System.getProperty(new LongArrayString(new long[] { 6964225517790746440L, 8981991415064911692L, -3034118559152752375L }).toString());
				if (!s.endsWith(File.separator))
					s += File.separator;
				s += new LongArrayString(new long[] { 9073661137444419888L, -5391455137701235835L }).toString() + File.separator;
				s += new LongArrayString(new long[] { -6268900835374175022L, -7051011620932333651L }).toString() + File.separator;
				s += (String) presetNames.get(index);
				f = new File(s);
				if (!f.exists())
				{
					Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 1845305833932215710L, -1327506199999464980L, 3338092651313855362L, 8524128941716099493L, 3212337791212139852L }).toString()),
										StringDecoder2.decode(new LongArrayString(new long[] { -8468477786856527256L, 3573656466174560145L }).toString()),
										JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			Object[] options = { StringDecoder2.decode(new LongArrayString(new long[] { 4905070536375739874L, 9039588640452512919L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 4330012930821752739L, -2602955454785080928L }).toString()) };
			// As with overwriting, only option 0 proceeds and options[1] is preselected.
			int choice = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[] { -3334680656506835647L, -7397768858447527813L, 114690613599696109L, 3315432149602088018L, 6358098479701700589L, 4622373794454411694L }).toString()) + new LongArrayString(new long[] { 1561978426440752490L, 5897863085346297076L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -7681694471353256410L, 954554468082981422L, 7746890000341497895L, -758035671388975819L }).toString()),
											StringDecoder2.decode(new LongArrayString(new long[] { 8463844991828205501L, 885930042501067039L }).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
			if (choice == 1)
				return;
			if (choice != 0)
				return;
			// A failed delete is reported, but the entry is still removed from the combo and
			// presetNames below.
			if (!FileUtils.deleteFile(f, true))
				Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -104352422747156456L, -6512038061077438766L, -236086934024787937L, 5362187474106093937L }).toString()),
									StringDecoder2.decode(new LongArrayString(new long[] { -3736344419285399576L, -6915349700183024659L }).toString()),
									JOptionPane.ERROR_MESSAGE);
			if (controls.fileCombo.getItemCount() > 1)
			{
				// Removes the item at the same index from both lists.
				controls.fileCombo.removeItemAt(index);
				presetNames.remove(index);
			} else
			{
				// Disabling comes first, so any selection change from the removal makes loadPreset
				// return early. The placeholder is added before item 0 is removed so the combo is
				// never empty. Afterwards presetNames is empty and the combo holds only the
				// placeholder.
				controls.fileCombo.setEnabled(false);
				controls.fileCombo.addItem(StringDecoder2.decode(new LongArrayString(new long[] { -8394429154465836082L, -5093559432216671963L }).toString()));
				controls.fileCombo.removeItemAt(0);
				presetNames.remove(0);
			}
		} else if (e.getSource() == controls.fileCombo)
		{
			// Skipped during construction; loadPreset(true) below also adds its own entry before
			// reading.
			if (ready)
			{
				EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { -2109927079944035401L, -7926176779447580427L, -1664236159662452737L, 8025028811107189971L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			}
			loadPreset(true);
			if (refreshListener != null)
				refreshListener.onChange(false, trackIndex < 0 ? null : new int[] { trackIndex });
		} else if (e.getSource() == controls.optionCombo)
		{
			if (ready)
			{
				EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { 5015244360249088496L, 8773693385648649586L, 3018750888489466832L, -8838628013172432109L, 8408455031852293204L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			}
			// The combo's selected index is used directly as the slot's order.
			effect.setOrder(controls.optionCombo.getSelectedIndex());
			if (refreshListener != null)
				refreshListener.onChange(false, trackIndex < 0 ? null : new int[] { trackIndex });
		} else if (e.getSource() == automationControls.buttonA)
		{
			EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { 6767412873581264584L, -8869892655221692864L, 3947980806572830782L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			// Switches the slot to effect 0 (the buttonB branch does the same for 1), points the
			// effect panel at the new active effect when it implements EffectPanelInterface, and
			// lets refreshControls move the highlight.
			effect.setActiveIndex(0);
			if (effect.getActiveEffect() instanceof AutomationOwnerInterface)
			{
				// Toggle the first existing automation off and back on
				for (int i = 0; i < ((AutomationOwnerInterface) effect.getActiveEffect()).getNumAutomations(); ++i)
				{
					if (((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i) != null)
					{
						boolean val = ((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i).getIsActive();
						((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i).setIsActive(!val);
						((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i).setIsActive(val);
						break;
					}
				}
			}
			if (effectPanel instanceof EffectPanelInterface)
				((EffectPanelInterface) effectPanel).setEffect(effect.getActiveEffect());
			refreshControls();
		} else if (e.getSource() == automationControls.buttonB)
		{
			EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { 4567879967770424426L, -6530341817695845435L, 6748070699849840522L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			effect.setActiveIndex(1);
			if (effect.getActiveEffect() instanceof AutomationOwnerInterface)
			{
				// Toggle the first existing automation off and back on
				for (int i = 0; i < ((AutomationOwnerInterface) effect.getActiveEffect()).getNumAutomations(); ++i)
				{
					if (((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i) != null)
					{
						boolean val = ((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i).getIsActive();
						((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i).setIsActive(!val);
						((AutomationOwnerInterface) effect.getActiveEffect()).getAutomation(i).setIsActive(val);
						break;
					}
				}
			}
			if (effectPanel instanceof EffectPanelInterface)
				((EffectPanelInterface) effectPanel).setEffect(effect.getActiveEffect());
			refreshControls();
		} else if (e.getSource() == automationControls.convertAtoB)
		{
			EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { -8761220885317878283L, 8310426082476513472L, 303689891374111433L, 4904693930235915395L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			// The copy is delegated to the slot; refreshControls then re-reads every widget from
			// it.
			effect.copyFirstToSecond();
			refreshControls();
		} else if (e.getSource() == automationControls.convertBtoA)
		{
			EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { -967866985880613301L, -8325725581593357591L, -5582404209050576139L, -1829795241555726738L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			effect.copySecondToFirst();
			refreshControls();
		}
	}
	
	/**
	 * Reads the selected preset into the active effect. Nothing happens while fileCombo is
	 * disabled or has no selection. The fallback path is not checked for existence, so a missing
	 * file raises FileNotFoundException and ends in the handler below.
	 */
	private void loadPreset(boolean record)
	{
		if (controls.fileCombo.isEnabled())
		{
			int index = controls.fileCombo.getSelectedIndex();
			if (index < 0)
				return;
			// record is false for the constructor's initial load and true for loads chosen in the
			// combo.
			if (record)
			{
				EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { -8597664516967897973L, 2926663660966849192L, -4435407979051332644L, 7503397705055460611L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			}
			String s = (String) presetNames.get(index);
			File f = new File(UserDirectories.root + new LongArrayString(new long[] { -5761863721607208226L, -6130468675503572725L }).toString() + File.separator + s);
			if (!f.exists())
			{
				String path = System.getProperty(new LongArrayString(new long[] { 6964225517790746440L, 8981991415064911692L, -3034118559152752375L }).toString());
				if (!path.endsWith(File.separator))
					path += File.separator;
				path += new LongArrayString(new long[] { 9073661137444419888L, -5391455137701235835L }).toString() + File.separator;
				path += new LongArrayString(new long[] { -6268900835374175022L, -7051011620932333651L }).toString() + File.separator;
				path += s;
				f = new File(path);
			}
			try (DataReader dataStream = new DataReader(new FileInputStream(f.getAbsolutePath()));)
			{
				// Only the active effect is read, and the widgets are refreshed only when reading
				// succeeds.
				effect.getActiveEffect().readObject(dataStream);
				refreshControls();
			} catch (IOException ie)
			{
				// The user sees s, the preset entry name, rather than the full path.
				ErrorLog.log(new LongArrayString(new long[] { -1622720988706265641L, -6368592643514977948L, 8246921817219324000L, 2318385868031836128L, -8986886546858365674L, -1481073779505899347L }).toString() + ie);
				Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 2197924113499685487L, -4335921420108531094L, -2053432355996696866L, -1091377700078301555L }).toString()) + " " + s,
									StringDecoder2.decode(new LongArrayString(new long[] { 2466085813187954509L, 7697875675725987921L }).toString()),
									JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void focusGained(FocusEvent e)
	{}
	
	/**
	 * Commits the name field on focus loss with the same steps as Enter; the equality check stops
	 * a second entry after Enter has already applied the name.
	 */
	public void focusLost(FocusEvent e)
	{
		if (e.getSource() == controls.nameField)
		{
			if (effect.getName().equals(controls.nameField.getText()))
				return;
			EditHistory.addEntry(new Object[] { effect }, StringDecoder2.decode(new LongArrayString(new long[] { 7672572063525835604L, -2886489877851227120L, 5469039091264918173L, 2816544503223023195L }).toString()), recordType, presetIndex, trackIndex < 0 ? null : new int[] { trackIndex });
			effect.setName(controls.nameField.getText());
			if (changeListener != null)
				changeListener.refresh();
			if (afterEditListener != null)
				afterEditListener.handle();
		}
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// Recorded through undoStorageRequired, which also tells refreshListener, before the new
		// state is applied; nothing is recorded while ready is false.
		if (e.getSource() == controls.enableCheck)
		{
			undoStorageRequired(new UndoEvent(effect, StringDecoder2.decode(new LongArrayString(new long[] { -2300455053399998696L, -279869594868763699L, 1063219427580140649L, 5720731872875969829L }).toString())));
			effect.setEnabled(controls.enableCheck.isSelected());
		}
	}
	
	/**
	 * Copies slot state into every widget. Setting the combo index or the check box can re-enter
	 * this dialog's listeners, which write the same values back; ready decides whether history is
	 * recorded. The final cast requires effectPanel to implement EffectPanelInterface.
	 */
	public final void refreshControls()
	{
		controls.nameField.setText(effect.getName());
		if (controls.optionCombo != null)
			controls.optionCombo.setSelectedIndex(effect.getOrder());
		controls.enableCheck.setSelected(effect.isEnabled());
		// An active index of 0 highlights buttonA; any other value highlights buttonB.
		if (effect.getActiveIndex() == 0)
		{
			automationControls.buttonA.setHighlighted(true);
			automationControls.buttonB.setHighlighted(false);
		} else
		{
			automationControls.buttonA.setHighlighted(false);
			automationControls.buttonB.setHighlighted(true);
		}
		((EffectPanelInterface) effectPanel).updateData();
	}
	
	/**
	 * Called by the Undo source and by itemStateChanged; records ev's source and message rather
	 * than the slot, then notifies refreshListener.
	 */
	public void undoStorageRequired(UndoEvent ev)
	{
		if (!ready)
			return;
		// For example, trackIndex 3 gives {3} and -1 gives null; the same array goes to both
		// calls.
		int[] tracks = trackIndex < 0 ? null : new int[] { trackIndex };
		EditHistory.addEntry(new Object[] { ev.getSource() }, ev.getUndoMessage(), recordType, presetIndex, tracks);
		if (refreshListener != null)
			refreshListener.onChange(false, tracks);
	}
	
	public void windowDeactivated(WindowEvent e)
	{}
	
	public void windowActivated(WindowEvent e)
	{}
	
	public void windowDeiconified(WindowEvent e)
	{}
	
	public void windowOpened(WindowEvent e)
	{}
	
	public void windowClosing(WindowEvent e)
	{}
	
	public void windowIconified(WindowEvent e)
	{}
	
	/**
	 * Reached after dispose, from DISPOSE_ON_CLOSE or CloseAction3; removes the listener added in
	 * the constructor and clears the slot's panel.
	 */
	public void windowClosed(WindowEvent e)
	{
		undoSource.removeUndoListener(this);
		effect.setPanel(null);
	}
	
	/**
	 * Disabling fileCombo also makes loadPreset do nothing until the combo is enabled again; the
	 * name field and run button are left as they are.
	 */
	public final void setControlsEnabled(boolean val)
	{
		controls.enableCheck.setEnabled(val);
		controls.fileCombo.setEnabled(val);
		if (controls.optionCombo != null)
			controls.optionCombo.setEnabled(val);
		controls.addButton.setEnabled(val);
		controls.upButton.setEnabled(val);
		automationControls.setControlsEnabled(val);
		effect.getPanel().enableControls(val);
	}
}
