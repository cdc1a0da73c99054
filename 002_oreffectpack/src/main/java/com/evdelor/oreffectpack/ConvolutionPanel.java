/*
 * Builds the Swing editor for a Convolution effect. It holds a read-only file name field, a graph
 * panel, a gain text field with a vertical slider, an open button, and two pairs of buttons that
 * step the panel's scale and level values. Gain edits from the field, the slider and the bound
 * arrow and page keys all go to the effect's setLevel. updateData then copies the effect's level
 * and file name back into the controls, disables each step button at the end of its range and
 * repaints the graph. The graph panel is built with a reference to this panel. Right-clicking the
 * gain controls fetches the effect's first automation so the enable and disable menu items have
 * something to act on.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.EffectPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Objects;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConvolutionPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{
	/**
	 * Tab order: open button, level buttons, scale buttons, gain field, gain slider, then back to the open button.
	 */
	private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
	{
		/**
		 * The panel whose package-private controls form the fixed focus cycle.
		 */
		private ConvolutionPanel panel;

		FocusPolicy(final ConvolutionPanel convolutionPanel)
		{
			panel = Objects.requireNonNull(convolutionPanel);
		}

		@Override
		public Component getDefaultComponent(final Container aContainer)
		{
			return panel.openButton;
		}

		@Override
		public Component getLastComponent(final Container aContainer)
		{
			return panel.gainSlider;
		}

		@Override
		public Component getFirstComponent(final Container aContainer)
		{
			return panel.openButton;
		}

		/**
		 * Walks the cycle backwards. Any component not listed, and openButton itself, yields
		 * openButton.
		 */
		@Override
		public Component getComponentBefore(final Container aContainer, final Component aComponent)
		{
			if (aComponent == panel.gainSlider)
				return panel.valueField;

			if (aComponent == panel.valueField)
				return panel.scaleUpButton;

			if (aComponent == panel.scaleUpButton)
				return panel.scaleDownButton;

			if (aComponent == panel.scaleDownButton)
				return panel.levelUpButton;

			if (aComponent == panel.levelUpButton)
				return panel.levelDownButton;

			if (aComponent == panel.levelDownButton)
				return panel.openButton;

			return panel.openButton;
		}

		/**
		 * Walks the cycle forwards, wrapping from gainSlider to openButton. Unlisted components
		 * also go to openButton.
		 */
		@Override
		public Component getComponentAfter(final Container aContainer, final Component aComponent)
		{
			if (aComponent == panel.openButton)
				return panel.levelDownButton;

			if (aComponent == panel.levelDownButton)
				return panel.levelUpButton;

			if (aComponent == panel.levelUpButton)
				return panel.scaleDownButton;

			if (aComponent == panel.scaleDownButton)
				return panel.scaleUpButton;

			if (aComponent == panel.scaleUpButton)
				return panel.valueField;

			if (aComponent == panel.valueField)
				return panel.gainSlider;

			if (aComponent == panel.gainSlider)
				return panel.openButton;

			return panel.openButton;
		}
	}

	/**
	 * Shows only the last name element of effect.filePath, or empty text when there is no path.
	 */
	private JTextField fileNameField;
	/**
	 * Package-private so the focus policy and the key actions built in the constructor can reach
	 * it.
	 */
	JTextField valueField;
	JSlider gainSlider;
	JButton openButton;
	JButton scaleDownButton;
	JButton scaleUpButton;
	JButton levelDownButton;
	JButton levelUpButton;
	private ConvolutionGraphPanel graphPanel;
	/**
	 * Stepped by factors of two between 0.0625 and 2 and starts at 0.5. Every value is a power of
	 * two, so the exact float comparisons below always match.
	 */
	float scale;
	/**
	 * Stepped by factors of two between 0.25 and 2 and starts at 1.0. It is separate from
	 * effect.level, the gain in dB.
	 */
	float level;
	private JPopupMenu popupMenu;
	private JMenuItem enableAutomationItem;
	private JMenuItem disableAutomationItem;
	/**
	 * Null until showContextMenu fetches the effect's automation 0; the popup items act on it.
	 */
	private Automation automation;
	Convolution effect;
	/**
	 * Supplies the sample rate passed to effect.setFile when a file is chosen.
	 */
	private AudioFormat format;

	/**
	 * Lays out three rows with one shared constraints object. Row 0 holds the file name, the open
	 * button and a label. Row 1 holds the graph, the level buttons and the gain panel. Row 2 holds
	 * the scale buttons under the graph. Only fields that differ are reset before each add, so
	 * gridx, insets and fill carry over from the previous component. The controls and effect must
	 * exist before the final updateData call reads them.
	 */
	public ConvolutionPanel(final Convolution effect, final AudioFormat format)
	{
		GridBagLayout layout;
		GridBagConstraints constraints;
		JLabel label;
		JPanel panel;
		JPanel panel2;
		GridBagLayout layout2;
		GridBagConstraints constraints2;
		GridBagLayout layout3;
		GridBagConstraints constraints3;
		JPanel panel3;
		JPanel panel4;
		ConvolutionDecrementAction deltaDown;
		ConvolutionIncrementAction deltaUp;
		ConvolutionDecrementAction2 deltaDown2;
		ConvolutionIncrementAction2 deltaUp2;

		layout = new GridBagLayout();
		constraints = new GridBagConstraints();

		this.setLayout(layout);

		fileNameField = new JTextField(30);
		fileNameField.setEditable(false);
		// Reads strings from the effect parameter because this.effect is only assigned further
		// down.
		fileNameField.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {-7860585666830195255L, -966613865947481874L, -8218771375261977714L, -2687665721601319819L, 7648384054476443661L, -3832773151323427011L}).toString()));

		constraints.gridx = 0;
		constraints.gridy = 0;

		constraints.weightx = 1.0;
		constraints.weighty = 0.0;

		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;

		layout.setConstraints(fileNameField, constraints);
		add(fileNameField);

		graphPanel = new ConvolutionGraphPanel(this, effect);

		constraints.gridy = 1;
		// The graph row takes the vertical stretch, so extra height goes to row 1.
		constraints.weighty = 1.0;
		constraints.insets.top = 5;

		layout.setConstraints(graphPanel, constraints);
		add(graphPanel);

		label = new JLabel(effect.strings.translate(new PackedTextDecoder(new long[] {3452212364388321200L, -998771722877824574L, -1687845179913674518L}).toString()));

		constraints.gridx = 2;
		constraints.gridy = 0;
		// The left inset set here stays on the shared constraints for every later component in the
		// outer grid.
		constraints.insets.left = 5;
		constraints.insets.top = 0;

		layout.setConstraints(label, constraints);
		add(label);

		panel = new JPanel();
		layout2 = new GridBagLayout();
		constraints2 = new GridBagConstraints();

		panel.setLayout(layout2);

		valueField = new JTextField(6);
		valueField.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {5223822043138331407L, -8969013312888114465L, -5082236531084279211L, 825347236817377193L, 5533541660524161955L, -1836215243808551522L}).toString()));
		valueField.addActionListener(this);
		valueField.addFocusListener(this);
		valueField.addMouseListener(this);
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.weightx = 1.0;
		constraints2.weighty = 0.0;
		constraints2.fill = GridBagConstraints.BOTH;
		constraints2.anchor = GridBagConstraints.NORTHWEST;
		layout2.setConstraints(valueField, constraints2);
		panel.add(valueField);

		{
			Hashtable hash;
			SmallLabel lbl;

			hash = new Hashtable();
			// Label keys are slider units: -100, -50, 0, 50 and 100 show as -10, -5, 0, 5 and 10.
			lbl = new SmallLabel("  -10  ");
			hash.put(-100, lbl);
			lbl = new SmallLabel("-5");
			hash.put(-50, lbl);
			lbl = new SmallLabel("0");
			hash.put(0, lbl);
			lbl = new SmallLabel("5");
			hash.put(50, lbl);
			lbl = new SmallLabel("  10  ");
			hash.put(100, lbl);
			// slider works in tenths of a dB
			gainSlider = new JSlider(JSlider.VERTICAL, -100, 100, 0);
			gainSlider.setMajorTickSpacing(50);
			gainSlider.setMinorTickSpacing(10);
			gainSlider.setPaintTicks(true);
			gainSlider.setPaintLabels(true);
			gainSlider.setLabelTable(hash);
			gainSlider.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {5223822043138331407L, -8969013312888114465L, -5082236531084279211L, 825347236817377193L, 5533541660524161955L, -1836215243808551522L}).toString()));
			gainSlider.addChangeListener(this);
			gainSlider.addFocusListener(this);
			gainSlider.addMouseListener(this);
		}

		// Only the slider gets vertical weight inside the gain panel, so the text field keeps its
		// height.
		constraints2.gridy = 1;
		constraints2.weighty = 1.0;
		constraints2.insets.top = 5;

		layout2.setConstraints(gainSlider, constraints2);
		panel.add(gainSlider);

		// gridx is still 2 from the label, so the gain panel sits under the label.
		constraints.gridy = 1;
		constraints.weighty = 1.0;
		constraints.insets.top = 5;

		layout.setConstraints(panel, constraints);
		add(panel);

		openButton = new JButton(effect.strings.translate(new PackedTextDecoder(new long[] {4735874431003386314L, 2687670128917773876L}).toString()));

		openButton.addActionListener(this);
		openButton.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {7439115179509775555L, 4302292362909587498L, 5048602478390197142L, -5324611146588558805L, -2165133955388946845L}).toString()));
		// Column 1 with no weight, so the button keeps its preferred width while filling its cell
		// horizontally.
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets.left = 5;
		constraints.insets.top = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(openButton, constraints);
		add(openButton);

		panel = new JPanel();
		layout2 = new GridBagLayout();
		constraints2 = new GridBagConstraints();

		panel.setLayout(layout2);

		// Empty filler with weighty 1 above the level buttons pushes them to the bottom of their
		// column.
		panel2 = new JPanel();
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.weightx = 0.0;
		constraints2.weighty = 1.0;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.anchor = GridBagConstraints.NORTHWEST;
		layout2.setConstraints(panel2, constraints2);
		panel.add(panel2);

		levelDownButton = new JButton(effect.strings.translate(new PackedTextDecoder(new long[] {-2816588805498000730L, 8887482830258647298L}).toString()));

		levelDownButton.addActionListener(this);
		levelDownButton.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {-7452235770002662808L, -8005054712877441525L, 2432615270070834861L, -6049213234233616103L}).toString()));
		constraints2.gridy = 1;
		constraints2.weighty = 0.0;
		constraints2.insets.top = 5;
		layout2.setConstraints(levelDownButton, constraints2);
		panel.add(levelDownButton);

		levelUpButton = new JButton(effect.strings.translate(new PackedTextDecoder(new long[] {-3802314761896966602L, -1319468045307897043L}).toString()));

		levelUpButton.addActionListener(this);
		levelUpButton.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {8234536152658823881L, -5732875536066293444L, 794273902060107356L, 5755832749080337210L}).toString()));
		constraints2.gridy = 2;
		layout2.setConstraints(levelUpButton, constraints2);
		panel.add(levelUpButton);

		// gridx is still 1 from the open button, so the level panel sits directly beneath it.
		constraints.gridy = 1;
		constraints.insets.top = 5;
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(panel, constraints);
		add(panel);

		panel3 = new JPanel();
		layout3 = new GridBagLayout();
		constraints3 = new GridBagConstraints();

		panel3.setLayout(layout3);

		scaleDownButton = new JButton(effect.strings.translate(new PackedTextDecoder(new long[] {-7540144594181672526L, -6667233426976145837L}).toString()));

		scaleDownButton.addActionListener(this);
		scaleDownButton.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {-6418654517913483227L, 7664157528094825054L, 7437407689900337667L, 7150250403210611766L}).toString()));
		constraints3.gridx = 0;
		constraints3.gridy = 0;
		constraints3.weightx = 0.0;
		constraints3.weighty = 1.0;
		constraints3.fill = GridBagConstraints.BOTH;
		constraints3.anchor = GridBagConstraints.NORTHWEST;
		layout3.setConstraints(scaleDownButton, constraints3);
		panel3.add(scaleDownButton);

		scaleUpButton = new JButton(effect.strings.translate(new PackedTextDecoder(new long[] {3438870622495211746L, 5709931568235555781L}).toString()));

		scaleUpButton.addActionListener(this);
		scaleUpButton.setToolTipText(effect.strings.translate(new PackedTextDecoder(new long[] {-8221841775646912893L, 7119260713447891091L, -8593407088314792563L, -3651200904191857378L}).toString()));
		constraints3.gridx = 1;
		constraints3.insets.left = 5;
		layout3.setConstraints(scaleUpButton, constraints3);
		panel3.add(scaleUpButton);

		// Filler with weightx 1 takes the spare width, so the two scale buttons stay at the left.
		panel4 = new JPanel();
		constraints3.gridx = 2;
		constraints3.weightx = 1.0;
		layout3.setConstraints(panel4, constraints3);
		panel3.add(panel4);

		// The scale row uses column 0 only, under the graph, with horizontal weight.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;

		layout.setConstraints(panel3, constraints);
		add(panel3);

		popupMenu = new JPopupMenu();
		// showContextMenu makes only one of the two items visible at a time, according to the
		// automation's current state.
		enableAutomationItem = popupMenu.add(effect.strings.translate(new PackedTextDecoder(new long[] {1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
		enableAutomationItem.addActionListener(this);
		disableAutomationItem = popupMenu.add(effect.strings.translate(new PackedTextDecoder(new long[] {-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
		disableAutomationItem.addActionListener(this);

		automation = null;

		this.effect = effect;
		this.format = format;

		// Both start values are inside their ranges, so the first updateData enables all four step
		// buttons.
		scale = 0.5f;
		level = 1.0f;

		deltaDown = new ConvolutionDecrementAction(this);
		deltaUp = new ConvolutionIncrementAction(this);
		deltaDown2 = new ConvolutionDecrementAction2(this);
		deltaUp2 = new ConvolutionIncrementAction2(this);

		// arrow keys step the gain, page keys step it further
		valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// The action-map key must equal the string bound in the input map on the line above, or
		// the key press finds no action.
		valueField.getActionMap().put(new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), deltaDown);
		valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		valueField.getActionMap().put(new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), deltaUp);
		valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		valueField.getActionMap().put(new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), deltaDown2);
		valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		valueField.getActionMap().put(new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), deltaUp2);

		// Replaces container-order traversal with the fixed cycle defined in FocusPolicy.
		this.setFocusTraversalPolicy(new FocusPolicy(this));

		// Fills the controls from the effect's current level and file path.
		updateData();
	}

	/**
	 * Ignores null and any effect that is not a Convolution. It does not call updateData, so the
	 * controls keep their old values until the next refresh.
	 */
	public void setEffect(final EffectInterface anEffect)
	{
		if (anEffect == null)
		{
			return;
		}

		if (anEffect instanceof Convolution == false)
		{
			return;
		}

		effect = (Convolution)anEffect;
	}

	/**
	 * Dispatches on the event source; each branch handles one control and returns.
	 */
	@Override
	public void actionPerformed(final ActionEvent anEvent)
	{
		if (anEvent.getSource() == openButton)
		{
			JFileChooser fc;
			ExtensionFileFilter filter;
			int changed;

			filter = new ExtensionFileFilter(this);
			fc = new JFileChooser();

			// Adding the custom filter while the all-files entry is off, then turning that entry
			// back on, puts the custom filter ahead of it in the chooser's list.
			fc.setAcceptAllFileFilterUsed(false);

			fc.addChoosableFileFilter(filter);
			fc.setAcceptAllFileFilterUsed(true);

			// An existing effect file is preselected; a path that no longer exists leaves the
			// chooser at its default.
			if (effect.filePath != null)
			{
				File f;

				f = new File(effect.filePath);

				if (f.exists() == true)
				{
					fc.setSelectedFile(new File(effect.filePath));
				}
			}
			else
			{
				String lastVisitedDir;

				// With no effect file, the path saved under this preferences key after the last
				// approved choice is preselected if it still exists.
				if ((lastVisitedDir = (String)EffectPreferences.PREFERENCES.get(new PackedTextDecoder(new long[] {6599862201403525907L, 443267195639621653L, -369887739735681857L, -506188167067708240L, 8057113306252687790L, -786121905998929827L, 2360165109806125492L}).toString())) != null)
				{
					File dir;
					if ((dir = new File(lastVisitedDir)).exists() == true)
					{
						fc.setSelectedFile(dir);
					}
				}
			}

			changed = fc.showOpenDialog(this);

			if (changed == JFileChooser.APPROVE_OPTION)
			{
				// Only an approved dialog changes anything; cancel or error leaves the effect and
				// preferences untouched.
				effect.setFile(fc.getSelectedFile().getPath(), format.getSampleRate());

				// Saves the chosen file's full path under the same key read above.
				EffectPreferences.PREFERENCES.put(new PackedTextDecoder(new long[] {6599862201403525907L, 443267195639621653L, -369887739735681857L, -506188167067708240L, 8057113306252687790L, -786121905998929827L, 2360165109806125492L}).toString(), fc.getSelectedFile().getPath());

				updateData();
			}

			return;
		}

		// Halves scale one step, for example from 0.5 to 0.25. At 0.0625 no branch matches, so the
		// value stays put.
		if (anEvent.getSource() == scaleDownButton)
		{
			if (scale == 2.0f)
			{
				scale = 1.0f;
			}
			else if (scale == 1.0f)
			{
				scale = 0.5f;
			}
			else if (scale == 0.5f)
			{
				scale = 0.25f;
			}
			else if (scale == 0.25f)
			{
				scale = 0.125f;
			}
			else if (scale == 0.125f)
			{
				scale = 0.0625f;
			}

			updateData();

			return;
		}

		// Doubles scale one step. At 2.0 no branch matches, so it stays there.
		if (anEvent.getSource() == scaleUpButton)
		{
			if (scale == 0.0625f)
			{
				scale = 0.125f;
			}
			else if (scale == 0.125f)
			{
				scale = 0.25f;
			}
			else if (scale == 0.25f)
			{
				scale = 0.5f;
			}
			else if (scale == 0.5f)
			{
				scale = 1.0f;
			}
			else if (scale == 1.0f)
			{
				scale = 2.0f;
			}

			updateData();

			return;
		}

		// Steps level down through 2, 1, 0.5 and 0.25; at 0.25 it stays.
		if (anEvent.getSource() == levelDownButton)
		{
			if (level == 2.0f)
			{
				level = 1.0f;
			}
			else if (level == 1.0f)
			{
				level = 0.5f;
			}
			else if (level == 0.5f)
			{
				level = 0.25f;
			}

			updateData();

			return;
		}

		// Steps level up through 0.25, 0.5, 1 and 2; at 2 it stays.
		if (anEvent.getSource() == levelUpButton)
		{
			if (level == 0.25f)
			{
				level = 0.5f;
			}
			else if (level == 0.5f)
			{
				level = 1.0f;
			}
			else if (level == 1.0f)
			{
				level = 2.0f;
			}

			updateData();

			return;
		}

		// These items appear only in the popup, which showContextMenu opens after assigning
		// automation.
		if (anEvent.getSource() == enableAutomationItem)
		{
			automation.setIsActive(true);

			return;
		}

		if (anEvent.getSource() == disableAutomationItem)
		{
			automation.setIsActive(false);

			return;
		}
	}

	@Override
	public void focusGained(final FocusEvent anEvent)
	{
	}

	/**
	 * Commits the typed gain when the field loses focus. Text outside -10 to 10, such as 12, or
	 * text that is not a number, shows an error dialog. updateData then restores the effect's
	 * level in the field, and focus is pulled back. A valid value goes to setLevel with true.
	 */
	@Override
	public void focusLost(final FocusEvent anEvent)
	{
		if (anEvent.getSource() == valueField)
		{
			float value;

			try
			{
				value = Float.parseFloat(valueField.getText());

				if ((value < -10.0f) || (value > 10.0f))
				{
					JOptionPane.showMessageDialog(this, effect.strings.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + (" -10 ") + effect.strings.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + (" 10"), effect.strings.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					valueField.grabFocus();
					updateData();

					return;
				}

				effect.setLevel(value, true);
				updateData();

				return;
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, effect.strings.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.strings.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				valueField.grabFocus();

				return;
			}
		}

		// A slider losing focus commits its current position with true. For example, position 35
		// gives 3.5.
		if (anEvent.getSource() == gainSlider)
		{
			effect.setLevel(gainSlider.getValue() / 10.0f, true);
		}
	}

	/**
	 * Fires while the slider moves. It passes the level with false, unlike the focus-loss commits
	 * that pass true, then refreshes the field and graph.
	 */
	@Override
	public void stateChanged(final ChangeEvent anEvent)
	{
		if (anEvent.getSource() == gainSlider)
		{
			effect.setLevel(gainSlider.getValue() / 10.0f, false);
			updateData();
		}

		return;
	}

	@Override
	public void mouseClicked(final MouseEvent anEvent)
	{
	}

	/**
	 * Both press and release call this because which event counts as the popup trigger depends on
	 * the platform. Only a right-button trigger on the gain field or slider gets through. The
	 * effect's automation 0 is fetched fresh each time, so the menu reflects its current state.
	 */
	private void showContextMenu(final MouseEvent anEvent)
	{
		Component f;

		if (SwingUtilities.isRightMouseButton(anEvent) == false)
		{
			return;
		}

		if (anEvent.isPopupTrigger() == false)
		{
			return;
		}

		if ((anEvent.getSource() != valueField) && (anEvent.getSource() != gainSlider))
		{
			return;
		}

		automation = effect.getAutomation(0);

		// Exactly one of the two items is visible, matching the automation's current state.
		enableAutomationItem.setVisible(automation.getIsActive() == false);
		disableAutomationItem.setVisible(automation.getIsActive() == true);

		f = (Component)anEvent.getSource();

		popupMenu.show(f, anEvent.getX(), anEvent.getY());
	}

	@Override
	public void mousePressed(final MouseEvent anEvent)
	{
		showContextMenu(anEvent);
	}

	@Override
	public void mouseReleased(final MouseEvent anEvent)
	{
		showContextMenu(anEvent);
	}

	@Override
	public void mouseEntered(final MouseEvent anEvent)
	{
	}

	@Override
	public void mouseExited(final MouseEvent anEvent)
	{
	}

	/**
	 * Disables each step button at its end value and shows the file name or empty text. It then
	 * copies effect.level into the slider and field and repaints the graph.
	 */
	public void updateData()
	{
		if (scale == 2.0f)
		{
			scaleUpButton.setEnabled(false);
		}
		else
		{
			scaleUpButton.setEnabled(true);
		}

		if (scale == 0.0625f)
		{
			scaleDownButton.setEnabled(false);
		}
		else
		{
			scaleDownButton.setEnabled(true);
		}

		if (level == 2.0f)
		{
			levelUpButton.setEnabled(false);
		}
		else
		{
			levelUpButton.setEnabled(true);
		}

		if (level == 0.25f)
		{
			levelDownButton.setEnabled(false);
		}
		else
		{
			levelDownButton.setEnabled(true);
		}

		if (effect.filePath == null)
		{
			fileNameField.setText("");
		}
		else
		{
			File f;

			f = new File(effect.filePath);

			fileNameField.setText(f.getName());
		}

		// The int cast truncates toward zero. For example, level -3.25 gives -32.5, so the slider
		// shows -32.
		gainSlider.setValue((int)(effect.level * 10.0f));
		// The field shows the level rounded to one place by RoundingUtil.
		valueField.setText(Double.toString(RoundingUtil.round(effect.level, 1)));
		graphPanel.repaint();

		return;
	}

	/**
	 * Toggles only the gain field, gain slider and open button; the scale and level buttons keep
	 * their state.
	 */
	public void enableControls(final boolean enable)
	{
		gainSlider.setEnabled(enable);
		valueField.setEnabled(enable);
		openButton.setEnabled(enable);
	}
}
