/*
 * Dialog that edits a path and three whole-number settings, each number shown both in a text field
 * and on a slider, and records whether the user confirmed. The fields path, firstValue,
 * secondValue, thirdValue and confirmed hold the state; control changes write into them, and
 * refreshFields copies them back into all controls so text and sliders agree. Text is committed on
 * Enter through actionPerformed, which also closes the dialog through confirm when the value is
 * valid, or on focus loss through focusLost, which reports bad input and restores the last stored
 * value. Slider moves go through stateChanged, and action objects built with this dialog are bound
 * to keys; the ones shown here write its fields and call refreshFields. User-visible text comes
 * from str(decode(...)).
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is the action, focus and change listener of its own controls, so each handler
 * dispatches on ev.getSource() by comparing it with the component fields.
 */
public final class SettingsDialog extends JDialog
implements ActionListener, FocusListener, ChangeListener {
	private JTextField pathField;
	private JButton browseButton;
	private JTextField firstValueField;
	/**
	 * The three sliders are package-private, unlike the text fields; PageUpSecondAction reads
	 * secondSlider's value from outside this class.
	 */
	JSlider firstSlider;
	private JTextField secondValueField;
	JSlider secondSlider;
	private JTextField thirdValueField;
	JSlider thirdSlider;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Values the dialog edits; the controls only mirror them. They are set from ints and read here
	 * through (int) casts, so refreshFields shows whole numbers.
	 */
	String path;
	float firstValue;
	float secondValue;
	float thirdValue;
	/**
	 * Set true only by confirm(); the Cancel button, CancelAction3 and the constructor leave it
	 * false. The field stays readable after dispose().
	 */
	boolean confirmed;

	public SettingsDialog(JFrame parent) {
		super(parent);
		// Built first because the Cancel button's window-wide key bindings further down need them.
		Action cancelAction = new CancelAction3(this);
		Action refreshAction = new RefreshAction2(this);

		setTitle(str(decode(2806188460216144209L, -3257229860161050615L, 6857866460825640781L)));
		// Closing the window disposes it without touching confirmed, so it counts as not
		// confirmed.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// The root grid has two columns: the left pane with the inputs, which stretches, and the
		// right pane with OK and Cancel, which has weightx 0.
		final var rootLayout = new GridBagLayout();
		final var rootConstraints = new GridBagConstraints();
		getContentPane().setLayout(rootLayout);

			// The left pane stacks the path row over the three value rows; only the value rows get
			// weighty, so extra height goes to them.
			final var leftPane = new JPanel();
			final var leftLayout = new GridBagLayout();
			final var leftConstraints = new GridBagConstraints();
			leftPane.setLayout(leftLayout);

				final var upPane = new JPanel();
				final var upLayout = new GridBagLayout();
				final var upConstraints = new GridBagConstraints();
				upPane.setLayout(upLayout);

					JLabel label = new JLabel(str(decode(-3783464659395512976L, -2904574346240855209L, 6547034609267813534L)));
					upConstraints.gridx = 0;
					upConstraints.gridy = 0;
					upConstraints.weightx = 0;
					upConstraints.weighty = 1;
					upConstraints.anchor = GridBagConstraints.NORTHWEST;
					upConstraints.fill = GridBagConstraints.HORIZONTAL;
					// GridBagLayout.setConstraints stores a copy, which is why one constraints
					// object can be changed and reused for each component in the pane.
					upLayout.setConstraints(label, upConstraints);
					upPane.add(label);

					pathField = new JTextField(20);
					pathField.setToolTipText(str(decode(-8482256267456721420L, -595844779242068410L, 7943848668662626285L)));
					pathField.addActionListener(this);
					pathField.addFocusListener(this);
					upConstraints.gridx = 1;
					upConstraints.weightx = 1;
					// The 5-pixel left inset stays set for the browse button too, since
					// upConstraints is not reset between components.
					upConstraints.insets.left = 5;
					upLayout.setConstraints(pathField, upConstraints);
					upPane.add(pathField);

					browseButton = new JButton(str(decode(-2224503708920451738L, -6703591766127348233L)));
					browseButton.setToolTipText(str(decode(-8482256267456721420L, -595844779242068410L, 7943848668662626285L)));
					browseButton.addActionListener(this);
					upConstraints.gridx = 2;
					upConstraints.weightx = 0;
					upLayout.setConstraints(browseButton, upConstraints);
					upPane.add(browseButton);

				// The path row takes row 0 with weighty 0, so it keeps its preferred height.
				leftConstraints.gridx = 0;
				leftConstraints.gridy = 0;
				leftConstraints.weightx = 1;
				leftConstraints.weighty = 0;
				leftConstraints.anchor = GridBagConstraints.NORTHWEST;
				leftConstraints.fill = GridBagConstraints.BOTH;
				leftLayout.setConstraints(upPane, leftConstraints);
				leftPane.add(upPane);

				final var downPane = new JPanel();
				final var downLayout = new GridBagLayout();
				final var downConstraints = new GridBagConstraints();
				downPane.setLayout(downLayout);

					label = new JLabel(str(decode(-5868476979585208518L, 2128420892253215409L, -5700529688544253247L)));
					downConstraints.gridx = 0;
					downConstraints.gridy = 0;
					downConstraints.weightx = 0;
					downConstraints.weighty = 1;
					downConstraints.anchor = GridBagConstraints.NORTHWEST;
					downConstraints.fill = GridBagConstraints.HORIZONTAL;
					downLayout.setConstraints(label, downConstraints);
					downPane.add(label);

					firstValueField = new JTextField(6);
					firstValueField.setToolTipText(str(decode(-6827519149726139239L, 44721303170364536L, -2129020772405093057L, 5788735672916552844L)));
					firstValueField.addActionListener(this);
					firstValueField.addFocusListener(this);
					downConstraints.gridx = 1;
					downConstraints.insets.left = 5;
					downLayout.setConstraints(firstValueField, downConstraints);
					downPane.add(firstValueField);

					// Label table for the two -50..0 sliders; both get this same Hashtable
					// instance before tab is reassigned for the third slider.
					Hashtable<Integer, JLabel> tab = new Hashtable<>();
					tab.put(-50, new SliderLabel(" -50 "));
					tab.put(-40, new SliderLabel(" -40 "));
					tab.put(-30, new SliderLabel(" -30 "));
					tab.put(-20, new SliderLabel(" -20 "));
					tab.put(-10, new SliderLabel(" -10 "));
					tab.put(0, new SliderLabel(" 0 "));
					// Range -50..0 starting at -30; the refreshFields call at the end of the
					// constructor replaces the start with firstValue.
					firstSlider = new JSlider(SwingConstants.HORIZONTAL, -50, 0, -30);
					firstSlider.setMajorTickSpacing(10);
					firstSlider.setMinorTickSpacing(5);
					firstSlider.setPaintTicks(true);
					firstSlider.setPaintLabels(true);
					firstSlider.setLabelTable(tab);
					firstSlider.addChangeListener(this);
					firstSlider.addFocusListener(this);
					firstSlider.setToolTipText(str(decode(-6827519149726139239L, 44721303170364536L, -2129020772405093057L, 5788735672916552844L)));
					downConstraints.gridx = 2;
					downConstraints.weightx = 1;
					downLayout.setConstraints(firstSlider, downConstraints);
					downPane.add(firstSlider);

					// Row 1 adds a 5-pixel top inset that is never cleared, so row 2 gets the same
					// spacing; each label resets insets.left to 0 and the next field sets it back
					// to 5.
					label = new JLabel(str(decode(5675152444918453321L, 1131153307096975821L, 7703959939823865458L, 9071273794310533263L)));
					downConstraints.gridx = 0;
					downConstraints.gridy = 1;
					downConstraints.weightx = 0;
					downConstraints.insets.left = 0;
					downConstraints.insets.top = 5;
					downLayout.setConstraints(label, downConstraints);
					downPane.add(label);

					secondValueField = new JTextField(6);
					secondValueField.setToolTipText(str(decode(-714563748221843956L, 3355292208865489089L, -8241595409709875171L, 9091595015929361558L, 731809791571862708L, -5250237713364429988L, 5855727287943592882L, -4533004751481023488L, -8533063262212606644L)));
					secondValueField.addActionListener(this);
					secondValueField.addFocusListener(this);
					downConstraints.gridx = 1;
					downConstraints.insets.left = 5;
					downLayout.setConstraints(secondValueField, downConstraints);
					downPane.add(secondValueField);

					secondSlider = new JSlider(SwingConstants.HORIZONTAL, -50, 0, -30);
					secondSlider.setMajorTickSpacing(10);
					secondSlider.setMinorTickSpacing(5);
					secondSlider.setPaintTicks(true);
					secondSlider.setPaintLabels(true);
					secondSlider.setLabelTable(tab);
					secondSlider.addChangeListener(this);
					secondSlider.addFocusListener(this);
					secondSlider.setToolTipText(str(decode(-714563748221843956L, 3355292208865489089L, -8241595409709875171L, 9091595015929361558L, 731809791571862708L, -5250237713364429988L, 5855727287943592882L, -4533004751481023488L, -8533063262212606644L)));
					downConstraints.gridx = 2;
					downConstraints.weightx = 1;
					downLayout.setConstraints(secondSlider, downConstraints);
					downPane.add(secondSlider);

					label = new JLabel(str(decode(1363620675635838681L, -6118538271407087808L, 2743228334746895526L)));
					downConstraints.gridx = 0;
					downConstraints.gridy = 2;
					downConstraints.weightx = 0;
					downConstraints.insets.left = 0;
					downLayout.setConstraints(label, downConstraints);
					downPane.add(label);

					thirdValueField = new JTextField(6);
					thirdValueField.setToolTipText(str(decode(641934990585980256L, -7147544558614747526L, -6550026753416240639L, 8140720439656524687L, 5511859860746279241L, -174718486475400534L, 5043858970631422786L, -6376972766529754767L, -1529124101738994426L)));
					thirdValueField.addActionListener(this);
					thirdValueField.addFocusListener(this);
					downConstraints.gridx = 1;
					downConstraints.insets.left = 5;
					downLayout.setConstraints(thirdValueField, downConstraints);
					downPane.add(thirdValueField);

					// A fresh table, so reassigning tab leaves the labels already installed on the
					// first two sliders unchanged.
					tab = new Hashtable<>();
					tab.put(0, new SliderLabel(" 0 "));
					tab.put(50, new SliderLabel(" 50 "));
					tab.put(100, new SliderLabel(" 100 "));
					tab.put(150, new SliderLabel(" 150 "));
					tab.put(200, new SliderLabel(" 200 "));
					tab.put(250, new SliderLabel(" 250 "));
					// Range 0..250; major ticks every 50 and minor ticks every 10 line up with the
					// label keys.
					thirdSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 250, 50);
					thirdSlider.setMajorTickSpacing(50);
					thirdSlider.setMinorTickSpacing(10);
					thirdSlider.setPaintTicks(true);
					thirdSlider.setPaintLabels(true);
					thirdSlider.setLabelTable(tab);
					thirdSlider.addChangeListener(this);
					thirdSlider.addFocusListener(this);
					thirdSlider.setToolTipText(str(decode(641934990585980256L, -7147544558614747526L, -6550026753416240639L, 8140720439656524687L, 5511859860746279241L, -174718486475400534L, 5043858970631422786L, -6376972766529754767L, -1529124101738994426L)));
					downConstraints.gridx = 2;
					downConstraints.weightx = 1;
					downLayout.setConstraints(thirdSlider, downConstraints);
					downPane.add(thirdSlider);

				// The value rows take row 1 with weighty 1 and 5-pixel top and bottom insets;
				// weightx 1 and fill BOTH carry over from row 0.
				leftConstraints.gridy = 1;
				leftConstraints.weighty = 1;
				leftConstraints.insets.top = 5;
				leftConstraints.insets.bottom = 5;
				leftLayout.setConstraints(downPane, leftConstraints);
				leftPane.add(downPane);

			// The left pane fills both ways with weight 1 in each direction, with insets of 5 on
			// its left, top and bottom.
			rootConstraints.gridx = 0;
			rootConstraints.gridy = 0;
			rootConstraints.weightx = 1;
			rootConstraints.weighty = 1;
			rootConstraints.anchor = GridBagConstraints.NORTHWEST;
			rootConstraints.fill = GridBagConstraints.BOTH;
			rootConstraints.insets.left = 5;
			rootConstraints.insets.top = 5;
			rootConstraints.insets.bottom = 5;
			rootLayout.setConstraints(leftPane, rootConstraints);
			getContentPane().add(leftPane);

			// The right pane holds OK on row 0, Cancel on row 1 and an empty panel on row 2.
			final var rightPane = new JPanel();
			final var rightLayout = new GridBagLayout();
			final var rightConstraints = new GridBagConstraints();
			rightPane.setLayout(rightLayout);

				// OK fills its cell's width and anchors to the top-right corner; Cancel inherits
				// these settings plus a 5-pixel top gap.
				okButton = new JButton(str(decode(64331661693983300L, -6148374304128234467L)));
				okButton.addActionListener(this);
				rightConstraints.gridy = 0;
				rightConstraints.gridx = 0;
				rightConstraints.weightx = 1;
				rightConstraints.weighty = 0;
				rightConstraints.anchor = GridBagConstraints.NORTHEAST;
				rightConstraints.fill = GridBagConstraints.HORIZONTAL;
				rightLayout.setConstraints(okButton, rightConstraints);
				rightPane.add(okButton);

				cancelButton = new JButton(str(decode(6037632945304376421L, 6461750548986358306L)));
				cancelButton.addActionListener(this);
				// WHEN_IN_FOCUSED_WINDOW makes these two key strokes, given as decoded text, fire
				// while any component of the dialog has focus; the input map ties each stroke to
				// an action name and the action map ties that name to cancelAction or
				// refreshAction.
				cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(decode(1387660889434754301L, 6234898482413542564L)), decode(-269476304091164722L, -1550305179437126355L, 3058668589415825800L));
				cancelButton.getActionMap().put(decode(-269476304091164722L, -1550305179437126355L, 3058668589415825800L), cancelAction);
				cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(decode(3056321961748962639L, 4771334500291951109L)), decode(-5902346023845788558L, 2495689099169058954L, -8213126741647803254L));
				cancelButton.getActionMap().put(decode(-5902346023845788558L, 2495689099169058954L, -8213126741647803254L), refreshAction);
				rightConstraints.gridy = 1;
				rightConstraints.insets.top = 5;
				rightLayout.setConstraints(cancelButton, rightConstraints);
				rightPane.add(cancelButton);

				// An empty panel with weighty 2 and fill BOTH takes the leftover height, keeping
				// the buttons at the top of the column.
				final var spring = new JPanel();
				rightConstraints.gridy = 2;
				rightConstraints.weighty = 2;
				rightConstraints.fill = GridBagConstraints.BOTH;
				rightLayout.setConstraints(spring, rightConstraints);
				rightPane.add(spring);

			// Reuses rootConstraints, so the right pane keeps the left, top and bottom insets of 5
			// and adds a right inset of 5.
			rootConstraints.gridx = 1;
			rootConstraints.weightx = 0;
			rootConstraints.insets.right = 5;
			rootLayout.setConstraints(rightPane, rootConstraints);
			getContentPane().add(rightPane);

		// Starting model values; they differ from some slider construction values (second slider
		// -30, third 50) and take effect when refreshFields runs at the end of the constructor.
		path = "";
		firstValue = -30;
		secondValue = -20;
		thirdValue = 250;
		confirmed = false;

		// Twelve action objects, four per value field, each built with this dialog and bound to
		// keys below.
		Action incF2 = new DecreaseFineAction(this);
		Action decF2 = new IncreaseFineAction(this);
		Action incM5 = new DecreaseFiveAction(this);
		Action decM5 = new IncreaseFiveAction(this);
		Action incF2O = new DecreaseOffsetAction(this);
		Action decF2O = new IncreaseOffsetAction(this);
		Action incM5O = new DecreaseOffsetFiveAction(this);
		Action decM5O = new PageUpSecondAction(this);
		Action incF4 = new DecreaseOneAction(this);
		Action decF4 = new IncreaseOneAction(this);
		Action incF1 = new DecreaseTenAction(this);
		Action decF1 = new IncreaseTenAction(this);

		// WHEN_FOCUSED bindings work only while this text field has focus; Down, Up, Page Down and
		// Page Up each map to an action name. The same names repeat for the other fields, which
		// works because each field has its own action map.
		firstValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), decode(-2536706265681023650L, -226430614924279848L, 4067090462614064425L));
		firstValueField.getActionMap().put(decode(-2536706265681023650L, -226430614924279848L, 4067090462614064425L), incF2);
		firstValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), decode(231081545481810435L, 602011281861788570L, -6292608821273636189L));
		firstValueField.getActionMap().put(decode(231081545481810435L, 602011281861788570L, -6292608821273636189L), decF2);
		firstValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), decode(-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L));
		firstValueField.getActionMap().put(decode(-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L), incM5);
		firstValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), decode(-7573659406924640919L, -4653243462272378346L, -1681099622954237788L));
		firstValueField.getActionMap().put(decode(-7573659406924640919L, -4653243462272378346L, -1681099622954237788L), decM5);

		// The second field uses the same four keys and names with its own actions; its Page Up
		// runs PageUpSecondAction.
		secondValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), decode(-2536706265681023650L, -226430614924279848L, 4067090462614064425L));
		secondValueField.getActionMap().put(decode(-2536706265681023650L, -226430614924279848L, 4067090462614064425L), incF2O);
		secondValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), decode(231081545481810435L, 602011281861788570L, -6292608821273636189L));
		secondValueField.getActionMap().put(decode(231081545481810435L, 602011281861788570L, -6292608821273636189L), decF2O);
		secondValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), decode(-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L));
		secondValueField.getActionMap().put(decode(-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L), incM5O);
		secondValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), decode(-7573659406924640919L, -4653243462272378346L, -1681099622954237788L));
		secondValueField.getActionMap().put(decode(-7573659406924640919L, -4653243462272378346L, -1681099622954237788L), decM5O);

		// The third field, with range 0..250, gets its own four actions on the same keys.
		thirdValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), decode(-2536706265681023650L, -226430614924279848L, 4067090462614064425L));
		thirdValueField.getActionMap().put(decode(-2536706265681023650L, -226430614924279848L, 4067090462614064425L), incF4);
		thirdValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), decode(231081545481810435L, 602011281861788570L, -6292608821273636189L));
		thirdValueField.getActionMap().put(decode(231081545481810435L, 602011281861788570L, -6292608821273636189L), decF4);
		thirdValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), decode(-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L));
		thirdValueField.getActionMap().put(decode(-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L), incF1);
		thirdValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), decode(-7573659406924640919L, -4653243462272378346L, -1681099622954237788L));
		thirdValueField.getActionMap().put(decode(-7573659406924640919L, -4653243462272378346L, -1681099622954237788L), decF1);

		// pack() sizes the window first; refreshFields then copies the starting model values into
		// the text fields and sliders.
		pack();
		refreshFields();
	}

	// builds a string from its obfuscated form
	private static String decode(long... parts) {
		// Builds the text through LongArrayString.toString(); the key-stroke and action-map names
		// use this result directly, without str.
		return new LongArrayString(parts).toString();
	}

	// text shown in the dialog for the given string
	private static String str(String key) {
		// Delegates to StringDecoder2.decode; here it is applied to titles, labels, tooltips and
		// messages.
		return StringDecoder2.decode(key);
	}

		/**
		 * The only place that sets confirmed to true, reached from OK and from Enter in a text
		 * field holding an accepted value.
		 */
		public final void confirm() {
			confirmed = true;
			dispose();
		}
		/**
		 * Button clicks and Enter in a text field both arrive here; one branch runs for each event
		 * source.
		 */
		@Override public final void actionPerformed(ActionEvent ev) {
			if (ev.getSource() == okButton) {
				confirm();
			}
			else if (ev.getSource() == cancelButton) {
				// Same effect as CancelAction3.
				confirmed = false;
				dispose();
			}
			else if (ev.getSource() == browseButton) {
				// The chooser opens in AppPaths.directory.
				JFileChooser dialog = new JFileChooser(new File(AppPaths.directory));
				// Removing the accept-all filter leaves AudioFileFilter as the only filter
				// offered.
				dialog.setAcceptAllFileFilterUsed(false);
				dialog.addChoosableFileFilter(new AudioFileFilter());
				int result = dialog.showOpenDialog(this);
				// Cancelling the chooser leaves path unchanged; approval stores the full path and
				// shows it in pathField.
				if (result == JFileChooser.APPROVE_OPTION) {
					File file = dialog.getSelectedFile();
					path = file.getPath();
					refreshFields();
				}
			}
			else if (ev.getSource() == pathField) {
				// Enter in the path field takes the text unchecked and closes the dialog as
				// confirmed.
				String value = pathField.getText();
				path = value;
				confirm();
			}
			else if (ev.getSource() == firstValueField) {
				try {
					// The text is parsed as a float and then cast, so fractions truncate toward
					// zero: "-12.7" gives -12, and "-50.9" gives -50, which passes the range
					// check.
					int value = (int) Float.parseFloat(firstValueField.getText());
					if (value < -50 || value > 0) {
						// An out-of-range value is not stored; moving focus to the slider makes
						// the field lose focus, and focusLost then reports the error and restores
						// the stored value.
						firstSlider.grabFocus();
						return;
					}
					firstValue = value;
					refreshFields();
				}
				catch (NumberFormatException ex) {
					// Unparsable text also moves focus away and, like the range case, returns
					// without confirming.
					firstSlider.grabFocus();
					return;
				}
				// Reached only after a valid value was stored, so the dialog closes as confirmed.
				confirm();
			}
			else if (ev.getSource() == secondValueField) {
				try {
					// Same handling as the first field, with range -50..0.
					int value = (int) Float.parseFloat(secondValueField.getText());
					if (value < -50 || value > 0) {
						secondSlider.grabFocus();
						return;
					}
					secondValue = value;
					refreshFields();
				}
				catch (NumberFormatException ex) {
					secondSlider.grabFocus();
					return;
				}
				confirm();
			}
			else if (ev.getSource() == thirdValueField) {
				try {
					// Range 0..250 after truncation, so "250.5" becomes 250 and "-0.5" becomes 0,
					// and both are accepted.
					int value = (int) Float.parseFloat(thirdValueField.getText());
					if (value < 0 || value > 250) {
						thirdSlider.grabFocus();
						return;
					}
					thirdValue = value;
					refreshFields();
				}
				catch (NumberFormatException ex) {
					thirdSlider.grabFocus();
					return;
				}
				confirm();
			}
		}
		/**
		 * Nothing to do on focus gain; FocusListener requires the method.
		 */
		@Override public final void focusGained(FocusEvent ev) { }
		/**
		 * Commits typed text without closing the dialog, and re-reads a slider's value when it
		 * loses focus.
		 */
		@Override public final void focusLost(FocusEvent ev) {
			// Path text is stored unchecked each time the field loses focus.
			if (ev.getSource() == pathField) {
				String value = pathField.getText();
				path = value;
			}
			else if (ev.getSource() == firstValueField) {
				try {
					int value = (int) Float.parseFloat(firstValueField.getText());
					if (value < -50 || value > 0) {
						// The message puts the bounds -50 and 0 between decoded text; afterwards
						// focus returns to the field and refreshFields replaces the rejected text
						// with the last stored firstValue.
						Dialogs.showMessage(str(decode(257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L)) + " -50 " + str(decode(6843002327063790989L, 2536880651470991020L)) + " 0", str(decode(-832321977300731423L, -5151116108266720965L)), JOptionPane.ERROR_MESSAGE);
						firstValueField.grabFocus();
						refreshFields();
						return;
					}
					firstValue = value;
					refreshFields();
				}
				catch (NumberFormatException ex) {
					// Unparsable text gets the same recovery with a different message, and
					// firstValue is left unchanged.
					Dialogs.showMessage(str(decode(-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L)), str(decode(-832321977300731423L, -5151116108266720965L)), JOptionPane.ERROR_MESSAGE);
					firstValueField.grabFocus();
					refreshFields();
				}
			}
			else if (ev.getSource() == secondValueField) {
				try {
					int value = (int) Float.parseFloat(secondValueField.getText());
					if (value < -50 || value > 0) {
						// Same checks and recovery as the first field, for secondValue.
						Dialogs.showMessage(str(decode(257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L)) + " -50 " + str(decode(6843002327063790989L, 2536880651470991020L)) + " 0", str(decode(-832321977300731423L, -5151116108266720965L)), JOptionPane.ERROR_MESSAGE);
						secondValueField.grabFocus();
						refreshFields();
						return;
					}
					secondValue = value;
					refreshFields();
				}
				catch (NumberFormatException ex) {
					Dialogs.showMessage(str(decode(-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L)), str(decode(-832321977300731423L, -5151116108266720965L)), JOptionPane.ERROR_MESSAGE);
					secondValueField.grabFocus();
					refreshFields();
				}
			}
			else if (ev.getSource() == thirdValueField) {
				try {
					int value = (int) Float.parseFloat(thirdValueField.getText());
					if (value < 0 || value > 250) {
						// Same message layout, with the third field's bounds 0 and 250.
						Dialogs.showMessage(str(decode(257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L)) + " 0 " + str(decode(6843002327063790989L, 2536880651470991020L)) + " 250", str(decode(-832321977300731423L, -5151116108266720965L)), JOptionPane.ERROR_MESSAGE);
						thirdValueField.grabFocus();
						refreshFields();
						return;
					}
					thirdValue = value;
					refreshFields();
				}
				catch (NumberFormatException ex) {
					Dialogs.showMessage(str(decode(-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L)), str(decode(-832321977300731423L, -5151116108266720965L)), JOptionPane.ERROR_MESSAGE);
					thirdValueField.grabFocus();
					refreshFields();
				}
			}
			else if (ev.getSource() == firstSlider) {
				// stateChanged already stores each slider change, so this only re-reads the
				// current value.
				firstValue = firstSlider.getValue();
			}
			else if (ev.getSource() == secondSlider) {
				secondValue = secondSlider.getValue();
			}
			else if (ev.getSource() == thirdSlider) {
				thirdValue = thirdSlider.getValue();
			}
		}
		/**
		 * Also runs for changes made by refreshFields itself; a slider fires only when its value
		 * actually changes, so the nested refreshFields finds the sliders already matching the
		 * model and stops.
		 */
		@Override public final void stateChanged(ChangeEvent ev) {
			if (ev.getSource() == firstSlider) {
				firstValue = firstSlider.getValue();
				refreshFields();
			}
			else if (ev.getSource() == secondSlider) {
				secondValue = secondSlider.getValue();
				refreshFields();
			}
			else if (ev.getSource() == thirdSlider) {
				thirdValue = thirdSlider.getValue();
				refreshFields();
			}
		}

		/**
		 * Copies the model fields into all seven controls; setting text does not fire the fields'
		 * action events.
		 */
		void refreshFields() {
			pathField.setText(path);
			// The slider model clamps out-of-range values, and the resulting stateChanged writes
			// the clamped number back, so a firstValue of -60 would end as -50.
			firstSlider.setValue((int) firstValue);
			firstValueField.setText(Integer.toString((int) firstValue));
			secondSlider.setValue((int) secondValue);
			secondValueField.setText(Integer.toString((int) secondValue));
			thirdSlider.setValue((int) thirdValue);
			thirdValueField.setText(Integer.toString((int) thirdValue));
		}
}
