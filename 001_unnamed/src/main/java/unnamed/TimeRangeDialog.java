/*
 * Dialog that edits a start and end time, each typed into three fields (hours, minutes,
 * milliseconds), plus a source chosen from a combo box, a value from a 128-entry combo and a 0 to
 * 127 spinner. Time input is checked on two paths. focusLost checks a field as it loses focus; on
 * a bad value it shows an error and rolls the panel back to the last accepted startTime or
 * endTime. actionPerformed and confirmInput check all six fields again before setting confirmed
 * and disposing. The public fields confirmed, startTime, endTime and sourceCombo carry the result,
 * while a search button (shown only in midiMode) opens a SearchDialog whose controls report back
 * to actionPerformed so findMatch can walk the source items round-robin.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * Acts as its own listener for everything it builds. Action events from OK, Cancel, the search
 * button, the six time fields and the search dialog's controls all arrive in actionPerformed, and
 * focus loss of the six time fields arrives in focusLost; both tell their sources apart by
 * identity with evt.getSource().
 */
public final class TimeRangeDialog extends JDialog implements ActionListener, FocusListener {
  /**
   * Pressing it runs confirmInput, which disposes the dialog only when every time field passes its
   * range check.
   */
  JButton okButton;
  /**
   * Clears confirmed and disposes; its input and action maps also hold the dialog-wide key
   * bindings to stepUp and stepDown set in the constructor.
   */
  JButton cancelButton;
  /**
   * Start time editor; its hours, minutes and millis fields each report to this dialog, and
   * setValue and getValue move the whole time in and out as one double.
   */
  ButtonTrio startTimePanel;
  ButtonTrio endTimePanel;
  /**
   * Public so the chosen source can be read; enabled only in midiMode and searched by findMatch,
   * which needs every item to be a String.
   */
  public JComboBox sourceCombo;
  /**
   * Holds 128 entries listed from value 127 down to 0, so an entry's index is 127 minus its value;
   * see getComboValue.
   */
  JComboBox valueCombo;
  /**
   * Integer spinner bounded to 0..127 in steps of one.
   */
  JSpinner valueSpinner;
  private JLabel spinnerLabel;
  JButton searchButton;
  /**
   * True only after confirmInput has accepted all six fields; Cancel sets it false, and closing
   * through the window frame disposes without touching it, leaving its initial false.
   */
  public boolean confirmed;
  /**
   * Last accepted start time, taken from startTimePanel.getValue(); focusLost rewrites the panel
   * from this value when an entry is rejected.
   */
  public double startTime;
  /**
   * Last accepted end time, kept and restored the same way as startTime but for endTimePanel.
   */
  public double endTime;
  /**
   * Created by showSearchDialog and kept after the search window closes, so actionPerformed can
   * still match events against its controls; null until the first search.
   */
  private transient SearchDialog searchDialog;
  /**
   * Index in sourceCombo of the last match found; starts at 0 and is where findMatch begins and
   * ends its wrap-around scan.
   */
  private transient int matchIndex;
  
  /**
   * selectedSource must be a valid index into sourceItems, and value should lie in 0..127, since
   * the combo is selected at 127 - value and JComboBox rejects indices below -1 or past its end;
   * value 0 selects index 127, while value -1 asks for index 128 and throws.
   */
  public TimeRangeDialog(JFrame owner, Vector sourceItems, int selectedSource, boolean midiMode, int value, int velocity, double start, double end) {
    super(owner);
    
    // Both actions receive this dialog and are bound further down to two keystrokes on
    // cancelButton.
    StepUpAction stepUp = new StepUpAction(this);
    StepDownAction stepDown = new StepDownAction(this);
    setTitle(StringDecoder2.decode(new LongArrayString(new long[] { 6650378808418858266L, -7587208790978271986L }).toString()));
    // Closing through the frame disposes the dialog without running confirmInput, so confirmed
    // keeps its current value.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    
    // The content pane is a three-column grid: source and value controls, then the search column
    // (added only in midiMode), then the OK and Cancel column.
    GridBagLayout mainPanel_gbLayout1 = new GridBagLayout();
    // GridBagLayout.setConstraints stores a copy, so each constraints object is reused and mutated
    // between components; any field not reset carries over to the next component.
    GridBagConstraints mainPanel_gbConstraints1 = new GridBagConstraints();
    getContentPane().setLayout(mainPanel_gbLayout1);
    
    
    // sourcePanel stacks the source combo in row 0 above valuePanel in row 1.
    JPanel sourcePanel = new JPanel();
    GridBagLayout sourcePanel_gbLayout1 = new GridBagLayout();
    GridBagConstraints sourcePanel_gbConstraints1 = new GridBagConstraints();
    sourcePanel.setLayout(sourcePanel_gbLayout1);
    
    sourceCombo = new JComboBox(sourceItems);
    sourceCombo.setSelectedIndex(selectedSource);
    sourceCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 1162016329273297027L, -8133250446715514473L, -1248519093929599555L, 3603186538252325409L, -7519881522866844577L }).toString()));
    // Outside midiMode the initial selection is shown but cannot be changed.
    sourceCombo.setEnabled(midiMode);
    
    sourcePanel_gbConstraints1.gridx = 0;
    sourcePanel_gbConstraints1.gridy = 0;
    sourcePanel_gbConstraints1.weightx = 1.0;
    sourcePanel_gbConstraints1.weighty = 0.0;
    sourcePanel_gbConstraints1.anchor = GridBagConstraints.NORTHWEST;
    sourcePanel_gbConstraints1.fill = GridBagConstraints.HORIZONTAL;
    sourcePanel_gbLayout1.setConstraints(sourceCombo, sourcePanel_gbConstraints1);
    sourcePanel.add(sourceCombo);
    
    
    // valuePanel is a grid of 4 columns and 2 rows: labels in columns 0 and 2, the start and end
    // time editors in column 1, and the value combo and spinner in column 3.
    JPanel valuePanel = new JPanel();
    GridBagLayout valuePanel_gbLayout1 = new GridBagLayout();
    GridBagConstraints valuePanel_gbConstraints1 = new GridBagConstraints();
    valuePanel.setLayout(valuePanel_gbLayout1);
    
    JLabel startTimeLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 8451459278315027272L, -3043828792467246287L }).toString()));
    valuePanel_gbConstraints1.gridx = 0;
    valuePanel_gbConstraints1.gridy = 0;
    // Labels get weightx 0 so spare width goes to the editors, combo and spinner.
    valuePanel_gbConstraints1.weightx = 0.0;
    valuePanel_gbConstraints1.weighty = 1.0;
    valuePanel_gbConstraints1.anchor = GridBagConstraints.NORTHWEST;
    valuePanel_gbConstraints1.fill = GridBagConstraints.HORIZONTAL;
    valuePanel_gbLayout1.setConstraints(startTimeLabel, valuePanel_gbConstraints1);
    valuePanel.add(startTimeLabel);
    
    // Each time field reports Enter to actionPerformed and focus loss to focusLost, the two paths
    // that update startTime.
    startTimePanel = new ButtonTrio();
    startTimePanel.hours.addActionListener(this);
    startTimePanel.minutes.addActionListener(this);
    startTimePanel.millis.addActionListener(this);
    startTimePanel.hours.addFocusListener(this);
    startTimePanel.minutes.addFocusListener(this);
    startTimePanel.millis.addFocusListener(this);
    startTimePanel.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L }).toString()));
    // Shows start in the three fields; the startTime field itself is only assigned near the end of
    // the constructor.
    startTimePanel.setValue(start);
    valuePanel_gbConstraints1.gridx = 1;
    valuePanel_gbConstraints1.weightx = 1.0;
    // A left gap of 5 separates the editor from its label; it carries into later cells until
    // reset.
    valuePanel_gbConstraints1.insets.left = 5;
    valuePanel_gbLayout1.setConstraints(startTimePanel, valuePanel_gbConstraints1);
    valuePanel.add(startTimePanel);
    
    JLabel endTimeLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { -3110401438689943831L, 4286031744443757929L }).toString()));
    valuePanel_gbConstraints1.gridx = 0;
    valuePanel_gbConstraints1.gridy = 1;
    valuePanel_gbConstraints1.weightx = 0.0;
    // Top inset 5 spaces the end row from the start row; the left inset goes back to 0 because the
    // start editor left it at 5.
    valuePanel_gbConstraints1.insets.top = 5;
    valuePanel_gbConstraints1.insets.left = 0;
    valuePanel_gbLayout1.setConstraints(endTimeLabel, valuePanel_gbConstraints1);
    valuePanel.add(endTimeLabel);
    
    // The end editor gets the same wiring and feeds endTime.
    endTimePanel = new ButtonTrio();
    endTimePanel.hours.addActionListener(this);
    endTimePanel.minutes.addActionListener(this);
    endTimePanel.millis.addActionListener(this);
    endTimePanel.hours.addFocusListener(this);
    endTimePanel.minutes.addFocusListener(this);
    endTimePanel.millis.addFocusListener(this);
    endTimePanel.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L }).toString()));
    endTimePanel.setValue(end);
    valuePanel_gbConstraints1.gridx = 1;
    valuePanel_gbConstraints1.weightx = 1.0;
    valuePanel_gbConstraints1.insets.left = 5;
    valuePanel_gbLayout1.setConstraints(endTimePanel, valuePanel_gbConstraints1);
    valuePanel.add(endTimePanel);
    
    JLabel valueSuffixLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 6088378285780712946L, -7178007582130134841L }).toString()));
    valuePanel_gbConstraints1.gridx = 2;
    // Back to row 0 for the third column, with the top inset cleared so this label lines up with
    // the start row.
    valuePanel_gbConstraints1.gridy = 0;
    valuePanel_gbConstraints1.weightx = 0.0;
    valuePanel_gbConstraints1.insets.left = 10;
    valuePanel_gbConstraints1.insets.top = 0;
    valuePanel_gbLayout1.setConstraints(valueSuffixLabel, valuePanel_gbConstraints1);
    valuePanel.add(valueSuffixLabel);
    
    Vector valueItems = new Vector(0);
    // The loop runs i from 11 down to 1, adding 8 entries for i = 11 and 12 for each of i = 10
    // through 1, so 8 + 10 * 12 = 128 entries in all, each made of i followed by two more text
    // pieces.
    for(int i = 11; i > 0; i--) {
      // Only the first block (i = 11) skips these four entries, which keeps the total at 128 so
      // that index 127 - value stays in range for values 0..127.
      if(i < 11) {
        valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 6150653477361773190L, -7111727287952529051L }).toString()));
        valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 2076039247393715330L, -302693374087081741L }).toString()));
        valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 3959378379412265400L, -4665921707873296339L }).toString()));
        valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 1735472611776190054L, -8040109551119047221L }).toString()));
      }
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 5679094836554951956L, 7287457030152755122L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 4923771287844029182L, 2696879309244501061L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 193676170084106822L, 5489201087054107054L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -8570319689688338091L, -724461934270657500L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -5020794392251139157L, -1890465290232521869L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -7082059236325121095L, -7881893303787576646L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -6829479166690040542L, 4464670009826090241L }).toString()));
      valueItems.add(Integer.toString(i)+ new LongArrayString(new long[] { -3764022763928144438L, -836947641472181349L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 259290733896193512L, 1888691959447619131L }).toString()));
    }
    valueCombo = new JComboBox(valueItems);
    // Trace: value 60 gives index 67; the i = 11 block covers indices 0..7 and each later block
    // adds 12, so i = 6 spans 56..67 and index 67 is its last entry.
    valueCombo.setSelectedIndex(127 - value);
    valueCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -4446104547183731312L, 1534209247242121624L, 414582000836198513L }).toString()));
    valuePanel_gbConstraints1.gridx = 3;
    valuePanel_gbConstraints1.weightx = 1.0;
    valuePanel_gbConstraints1.insets.left = 5;
    valuePanel_gbConstraints1.insets.right = 5;
    valuePanel_gbLayout1.setConstraints(valueCombo, valuePanel_gbConstraints1);
    valuePanel.add(valueCombo);
    
    spinnerLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 4721420097486818344L, 3994955939362652677L }).toString()));
    valuePanel_gbConstraints1.gridx = 2;
    valuePanel_gbConstraints1.gridy = 1;
    valuePanel_gbConstraints1.insets.left = 10;
    // The bottom inset of 5 also applies to the spinner beside this label, since the spinner only
    // resets its left and right insets.
    valuePanel_gbConstraints1.insets.bottom = 5;
    valuePanel_gbConstraints1.insets.right = 0;
    valuePanel_gbLayout1.setConstraints(spinnerLabel, valuePanel_gbConstraints1);
    valuePanel.add(spinnerLabel);
    
    // The model starts at 0 with bounds 0 and 127; the next line replaces the start with velocity.
    valueSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
    valueSpinner.setValue(velocity);
    valueSpinner.setToolTipText(new LongArrayString(new long[] { -7208114188477222117L, 426190292309110852L, 736388456161367823L, -2432680494183427727L, -3014187424692526570L }).toString());
    valuePanel_gbConstraints1.gridx = 3;
    valuePanel_gbConstraints1.weightx = 1.0;
    valuePanel_gbConstraints1.insets.left = 5;
    valuePanel_gbConstraints1.insets.right = 5;
    valuePanel_gbLayout1.setConstraints(valueSpinner, valuePanel_gbConstraints1);
    valuePanel.add(valueSpinner);
    
    // valuePanel sits in row 1 under the source combo and takes all spare vertical space in
    // sourcePanel.
    sourcePanel_gbConstraints1.gridy = 1;
    sourcePanel_gbConstraints1.weighty = 1.0;
    sourcePanel_gbConstraints1.insets.top = 5;
    sourcePanel_gbLayout1.setConstraints(valuePanel, sourcePanel_gbConstraints1);
    sourcePanel.add(valuePanel);
    
    mainPanel_gbConstraints1.gridx = 0;
    mainPanel_gbConstraints1.gridy = 0;
    mainPanel_gbConstraints1.weightx = 1.0;
    mainPanel_gbConstraints1.weighty = 1.0;
    mainPanel_gbConstraints1.anchor = GridBagConstraints.NORTHWEST;
    // sourcePanel gets all the extra width and height of the dialog; columns 1 and 2 are given
    // weightx 0 below.
    mainPanel_gbConstraints1.fill = GridBagConstraints.BOTH;
    mainPanel_gbConstraints1.insets.left = 5;
    mainPanel_gbConstraints1.insets.top = 5;
    mainPanel_gbLayout1.setConstraints(sourcePanel, mainPanel_gbConstraints1);
    getContentPane().add(sourcePanel);
    
    
    // searchPanel holds the search button above a spacer.
    JPanel searchPanel = new JPanel();
    GridBagLayout searchPanel_gbLayout1 = new GridBagLayout();
    GridBagConstraints searchPanel_gbConstraints1 = new GridBagConstraints();
    searchPanel.setLayout(searchPanel_gbLayout1);
    
    
    // The icon is looked up as a resource next to this class on the class path.
    searchButton = new JButton(new ImageIcon(getClass().getResource(new LongArrayString(new long[] { -3731393742377051396L, -7281603084627464144L, -7151799764062251054L, -5400159684034980116L, -2263448485256373188L, -1744994017215564902L }).toString())));
    searchButton.setPreferredSize(new Dimension(32,32));
    searchButton.addActionListener(this);
    searchButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 7069433595392532118L, 2598653566484646041L, 5488378297263296254L, -7395408587050838420L, 7477533170656940251L }).toString()));
    searchButton.setBackground(Colors.background);
    // Hidden outside midiMode, where searchPanel is also left out of the content pane.
    searchButton.setVisible(midiMode);
    
    searchPanel_gbConstraints1.gridx = 0;
    searchPanel_gbConstraints1.gridy = 0;
    searchPanel_gbConstraints1.weightx = 1.0;
    searchPanel_gbConstraints1.weighty = 0.0;
    searchPanel_gbConstraints1.anchor = GridBagConstraints.NORTHWEST;
    searchPanel_gbConstraints1.fill = GridBagConstraints.BOTH;
    searchPanel_gbLayout1.setConstraints(searchButton, searchPanel_gbConstraints1);
    searchPanel.add(searchButton);
    
    // The spacer takes the remaining height so the button stays at the top of its column.
    JPanel searchPanelSpacer = new JPanel();
    searchPanel_gbConstraints1.gridy = 1;
    searchPanel_gbConstraints1.weighty = 1.0;
    searchPanel_gbLayout1.setConstraints(searchPanelSpacer, searchPanel_gbConstraints1);
    searchPanel.add(searchPanelSpacer);
    
    mainPanel_gbConstraints1.gridx = 1;
    // weightx 0 keeps this column at its preferred width; buttonPanel below inherits the same
    // value, as only gridx changes for it.
    mainPanel_gbConstraints1.weightx = 0.0;
    mainPanel_gbLayout1.setConstraints(searchPanel, mainPanel_gbConstraints1);
    // Constraints are registered for searchPanel even when it is not added, so outside midiMode
    // the grid has no component in column 1.
    if(midiMode) {
      getContentPane().add(searchPanel);
    }
    
    
    // buttonPanel stacks OK, Cancel and a spacer.
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonPanel_gbLayout1 = new GridBagLayout();
    GridBagConstraints buttonPanel_gbConstraints1 = new GridBagConstraints();
    buttonPanel.setLayout(buttonPanel_gbLayout1);
    
    okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
    okButton.addActionListener(this);
    
    buttonPanel_gbConstraints1.gridx = 0;
    buttonPanel_gbConstraints1.gridy = 0;
    buttonPanel_gbConstraints1.weightx = 1.0;
    buttonPanel_gbConstraints1.weighty = 0.0;
    buttonPanel_gbConstraints1.anchor = GridBagConstraints.NORTHWEST;
    buttonPanel_gbConstraints1.fill = GridBagConstraints.BOTH;
    buttonPanel_gbLayout1.setConstraints(okButton, buttonPanel_gbConstraints1);
    buttonPanel.add(okButton);
    
    cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
    cancelButton.addActionListener(this);
    // WHEN_IN_FOCUSED_WINDOW makes both keystrokes below fire from anywhere in the dialog, not
    // only while cancelButton has focus.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { -5695628970962762888L, -938429040653476046L }).toString()), new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString());
    // The first key cancels through stepUp, and the second confirms through stepDown.
    cancelButton.getActionMap().put(new LongArrayString(new long[] { -3463056549209521544L, 1337483621909750351L, -3786649483403610795L }).toString(), stepUp);
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()), new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());
    cancelButton.getActionMap().put(new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(), stepDown);
    
    buttonPanel_gbConstraints1.gridy = 1;
    buttonPanel_gbConstraints1.insets.top = 5;
    buttonPanel_gbLayout1.setConstraints(cancelButton, buttonPanel_gbConstraints1);
    buttonPanel.add(cancelButton);
    
    // The spacer absorbs extra height so OK and Cancel stay packed at the top.
    JPanel buttonPanelSpacer = new JPanel();
    buttonPanel_gbConstraints1.gridy = 2;
    buttonPanel_gbConstraints1.weighty = 1.0;
    buttonPanel_gbLayout1.setConstraints(buttonPanelSpacer, buttonPanel_gbConstraints1);
    buttonPanel.add(buttonPanelSpacer);
    
    mainPanel_gbConstraints1.gridx = 2;
    mainPanel_gbConstraints1.insets.right = 5;
    mainPanel_gbLayout1.setConstraints(buttonPanel, mainPanel_gbConstraints1);
    getContentPane().add(buttonPanel);
    
    
    // startTime and endTime start equal to what the editors were given, so the first rejected
    // entry in focusLost rolls back to the values passed in.
    startTime = start;
    endTime = end;
    SearchKeyAction searchKeyAction = new SearchKeyAction(this);
    // Ctrl+F is bound on each of the three column panels with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
    // so the shortcut reaches searchKeyAction wherever focus sits inside them; sourcePanel and
    // buttonPanel carry the binding even outside midiMode.
    sourcePanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString());
    sourcePanel.getActionMap().put(new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString(), searchKeyAction);
    searchPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString());
    searchPanel.getActionMap().put(new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString(), searchKeyAction);
    buttonPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString());
    buttonPanel.getActionMap().put(new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString(), searchKeyAction);
    
    // Keyboard focus order is delegated to TimeRangeFocusPolicy instead of following the layout order.
    setFocusTraversalPolicy(new TimeRangeFocusPolicy(this));
    
    // pack sizes the dialog from the preferred sizes of what was added, so its width differs with
    // and without the search column.
    pack();
  }
  /**
   * Maps the combo index back to a value, since the list runs from 127 down: index 67 returns 60
   * and index 0 returns 127, and with no selection the index is -1 and the result is 128.
   */
  public final int getComboValue() {
    return(127 - valueCombo.getSelectedIndex());
  }
  /**
   * The cast holds because the model was built from int arguments and velocity is boxed to Integer
   * when set.
   */
  public final int getSpinnerValue() {
    return((Integer)valueSpinner.getValue());
  }
  /**
   * Checks the six time fields in order: start hours, minutes and millis, then end hours, minutes
   * and millis. At the first failure it moves focus to another field and returns, so confirmed is
   * set and the dialog disposed only when all six pass. It reads the text only to check it;
   * startTime and endTime are stored by actionPerformed and focusLost.
   */
  void confirmInput() {
    // Text is parsed as a float and truncated toward zero, so "2.9" counts as 2 and "-0.5" as 0,
    // which passes; only values that truncate below zero fail, and hours has no upper limit.
    try {
      // try parsing as int
      int ms = (int)Float.parseFloat(startTimePanel.hours.getText());
      
      // check for valid range
      if(ms < 0) { // negative
        // jump to next input field
        startTimePanel.minutes.grabFocus();
        return;
      }
    }
    
    // if parsing failed, jump to next input field
    catch(NumberFormatException err) {
      // A parse failure, such as an empty field, is handled the same way as an out-of-range value:
      // focus moves on and the dialog stays open.
      startTimePanel.minutes.grabFocus();
      return;
    }
    
    // Minutes must truncate into 0..59, so "59.9" gives 59 and passes while "60" fails.
    try {
      // try parsing as int
      int ms = (int)Float.parseFloat(startTimePanel.minutes.getText());
      
      // check for valid range
      if(ms < 0 || ms > 59) { // negative or > 59
        // jump to next input field
        startTimePanel.millis.grabFocus();
        return;
      }
    }
    
    // if parsing failed, jump to next input field
    catch(NumberFormatException err) {
      startTimePanel.millis.grabFocus();
      return;
    }
    
    // Milliseconds must truncate into 0..999; on failure focus wraps around to the hours field.
    try {
      // try parsing as int
      int ms = (int)Float.parseFloat(startTimePanel.millis.getText());
      
      // check for valid range
      if(ms < 0 || ms > 999) { // negative or > 999
        // jump to next input field
        startTimePanel.hours.grabFocus();
        return;
      }
    }
    
    // if parsing failed, jump to next input field
    catch(NumberFormatException err) {
      startTimePanel.hours.grabFocus();
      return;
    }
    
    // The end time fields are checked with the same three rules as the start fields, with focus
    // moving within endTimePanel.
    try {
      // try parsing as int
      int ms = (int)Float.parseFloat(endTimePanel.hours.getText());
      
      // check for valid range
      if(ms < 0) { // negative
        // jump to next input field
        endTimePanel.minutes.grabFocus();
        return;
      }
    }
    
    // if parsing failed, jump to next input field
    catch(NumberFormatException err) {
      endTimePanel.minutes.grabFocus();
      return;
    }
    
    try {
      // try parsing as int
      int ms = (int)Float.parseFloat(endTimePanel.minutes.getText());
      
      // check for valid range
      if(ms < 0 || ms > 59) { // negative or > 59
        // jump to next input field
        endTimePanel.millis.grabFocus();
        return;
      }
    }
    
    // if parsing failed, jump to next input field
    catch(NumberFormatException err) {
      endTimePanel.millis.grabFocus();
      return;
    }
    
    try {
      // try parsing as int
      int ms = (int)Float.parseFloat(endTimePanel.millis.getText());
      
      // check for valid range
      if(ms < 0 || ms > 999) { // negative or > 999
        // jump to next input field
        endTimePanel.hours.grabFocus();
        return;
      }
    }
    
    // if parsing failed, jump to next input field
    catch(NumberFormatException err) {
      endTimePanel.hours.grabFocus();
      return;
    }
    
    // Reached only after all six checks pass.
    confirmed = true;
    dispose();
  }
  /**
   * Dispatches on the event source. When Enter is pressed in a time field, that field is checked;
   * if it is in range, the whole panel's value goes into startTime or endTime and confirmInput
   * runs, so a fully valid form closes at once. An out-of-range value only moves focus and
   * returns.
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    if(evt.getSource() == okButton) {
      confirmInput();
    }
    
    else if(evt.getSource() == cancelButton) {
      // Cancel leaves startTime and endTime at their last accepted values; the rejection shows
      // through confirmed.
      confirmed = false;
      dispose();
    }
    
    else if(evt.getSource() == startTimePanel.hours) {
      // Same rule as in confirmInput: hours must truncate to at least 0.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(startTimePanel.hours.getText());
        
        // check for valid range
        if(ms < 0) { // negative
          // jump to next input field
          startTimePanel.minutes.grabFocus();
          return;
        }
        
        // convert and set value
        startTime = startTimePanel.getValue();
      }
      
      // if parsing failed, jump to next input field
      catch(NumberFormatException err) {
        // After a parse failure this branch does not return, so confirmInput runs next, stops at
        // this same field and moves focus the same way.
        startTimePanel.minutes.grabFocus();
      }
      
      // With every field valid this sets confirmed and disposes; otherwise focus moves to the
      // field after the first bad one.
      confirmInput();
    }
    
    else if(evt.getSource() == startTimePanel.minutes) {
      // Minutes must truncate into 0..59; startTime is refreshed from all three fields of the
      // panel at once, not from minutes alone.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(startTimePanel.minutes.getText());
        
        // check for valid range
        if(ms < 0 || ms > 59) { // negative or > 59
          // jump to next input field
          startTimePanel.millis.grabFocus();
          return;
        }
        
        // convert and set value
        startTime = startTimePanel.getValue();
      }
      
      // if parsing failed, jump to next input field
      catch(NumberFormatException err) {
        startTimePanel.millis.grabFocus();
      }
      
      confirmInput();
    }
    
    else if(evt.getSource() == startTimePanel.millis) {
      // Start milliseconds follow the same steps with the range 0..999, wrapping focus to hours on
      // failure.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(startTimePanel.millis.getText());
        
        // check for valid range
        if(ms < 0 || ms > 999) { // negative or > 999
          // jump to next input field
          startTimePanel.hours.grabFocus();
          return;
        }
        
        // convert and set value
        startTime = startTimePanel.getValue();
      }
      
      // if parsing failed, jump to next input field
      catch(NumberFormatException err) {
        startTimePanel.hours.grabFocus();
      }
      
      confirmInput();
    }
    
    else if(evt.getSource() == endTimePanel.hours) {
      // The end fields repeat the three start branches but store into endTime.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(endTimePanel.hours.getText());
        
        // check for valid range
        if(ms < 0) { // negative
          // jump to next input field
          endTimePanel.minutes.grabFocus();
          return;
        }
        
        // convert and set value
        endTime = endTimePanel.getValue();
      }
      
      // if parsing failed, jump to next input field
      catch(NumberFormatException err) {
        endTimePanel.minutes.grabFocus();
      }
      
      confirmInput();
    }
    
    else if(evt.getSource() == endTimePanel.minutes) {
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(endTimePanel.minutes.getText());
        
        // check for valid range
        if(ms < 0 || ms > 59) { // negative or > 59
          // jump to next input field
          endTimePanel.millis.grabFocus();
          return;
        }
        
        // convert and set value
        endTime = endTimePanel.getValue();
      }
      
      // if parsing failed, jump to next input field
      catch(NumberFormatException err) {
        endTimePanel.millis.grabFocus();
      }
      
      confirmInput();
    }
    
    else if(evt.getSource() == endTimePanel.millis) {
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(endTimePanel.millis.getText());
        
        // check for valid range
        if(ms < 0 || ms > 999) { // negative or > 999
          // jump to next input field
          endTimePanel.hours.grabFocus();
          return;
        }
        
        // convert and set value
        endTime = endTimePanel.getValue();
      }
      
      // if parsing failed, jump to next input field
      catch(NumberFormatException err) {
        endTimePanel.hours.grabFocus();
      }
      
      confirmInput();
    }
    
    else if(evt.getSource() == searchButton) {
      // showSearchDialog does nothing if a search window is already visible.
      showSearchDialog();
    }
    
    // event handling for search dialog
    else if(searchDialog != null) {
      // Events that reach here come from the three search controls registered in showSearchDialog;
      // a source that matches none of the branches is ignored.
      if(evt.getSource() == searchDialog.closeButton) {
        // Disposing leaves searchDialog set, so the reference and matchIndex survive until the
        // next showSearchDialog replaces the dialog.
        searchDialog.dispose();
      }
      
      else if(evt.getSource() == searchDialog.findNextButton) {
        runSearch();
      }
      
      else if(evt.getSource() == searchDialog.searchField) {
        // Enter in the search field runs the same search as the find-next button.
        runSearch();
      }
    }
  }
  /**
   * Required by FocusListener; nothing happens when a field gains focus.
   */
  @Override
  public final void focusGained(FocusEvent evt) {
  }
  /**
   * Checks the field that just lost focus. On a bad value it shows an error message, rewrites the
   * whole panel from the last accepted startTime or endTime and pulls focus back to the same
   * field, so a bad entry cannot be left behind; on a good value it stores the panel's value.
   */
  @Override
  public final void focusLost(FocusEvent evt) {
    // hours value
    if(evt.getSource() == startTimePanel.hours) {
      // Both a negative value and a parse failure roll back all three fields of the panel, not
      // just this one, because setValue rewrites the panel from the stored double.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(startTimePanel.hours.getText());
        
        // check for valid range
        if(ms < 0) { // negative
          // display error message
          Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L }).toString())+ new LongArrayString(new long[] { 4030052503469109363L, -818358718051542919L }).toString(), StringDecoder2.decode(new LongArrayString(new long[] { 8557184323001070744L, -8628076098619975561L }).toString()), JOptionPane.ERROR_MESSAGE);
          
          // reset value
          startTimePanel.setValue(startTime);
          
          // return focus to the input field
          startTimePanel.hours.grabFocus();
          return;
        }
        
        // convert and set value
        startTime = startTimePanel.getValue();
      }
      
      // if parsing failed, display error message
      catch(NumberFormatException err) {
        // Text that Float.parseFloat cannot read, such as an empty field, lands here and gets a
        // different message from the range error.
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9133192640860916215L, -5258244384996272660L }).toString()), JOptionPane.ERROR_MESSAGE);
        
        // reset value
        startTimePanel.setValue(startTime);
        
        // return focus to the input field
        startTimePanel.hours.grabFocus();
        return;
      }
    }
    
    // minutes value
    else if(evt.getSource() == startTimePanel.minutes) {
      // Minutes must truncate into 0..59; on failure the panel is reset from startTime and focus
      // returns to the minutes field.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(startTimePanel.minutes.getText());
        
        // check for valid range
        if(ms < 0 || ms > 59) { // negative or > 59
          // display error message
          Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L }).toString())+ new LongArrayString(new long[] { 3714440777722003483L, -4218537336927580340L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -6484325373170706056L, -3434481900328524570L }).toString())+ new LongArrayString(new long[] { 8630219900755523071L, 1993664122611450110L }).toString(), StringDecoder2.decode(new LongArrayString(new long[] { 8557184323001070744L, -8628076098619975561L }).toString()), JOptionPane.ERROR_MESSAGE);
          
          // reset value
          startTimePanel.setValue(startTime);
          
          // return focus to the input field
          startTimePanel.minutes.grabFocus();
          return;
        }
        
        // convert and set value
        startTime = startTimePanel.getValue();
      }
      
      // if parsing failed, display error message
      catch(NumberFormatException err) {
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9133192640860916215L, -5258244384996272660L }).toString()), JOptionPane.ERROR_MESSAGE);
        
        // reset value
        startTimePanel.setValue(startTime);
        
        // return focus to the input field
        startTimePanel.minutes.grabFocus();
        return;
      }
    }
    
    // milliseconds value
    else if(evt.getSource() == startTimePanel.millis) {
      // Milliseconds must truncate into 0..999; on failure focus stays on the millis field rather
      // than wrapping.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(startTimePanel.millis.getText());
        
        // check for valid range
        if(ms < 0 || ms > 999) { // negative or > 999
          // display error message
          Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L }).toString())+ new LongArrayString(new long[] { 3714440777722003483L, -4218537336927580340L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -6484325373170706056L, -3434481900328524570L }).toString())+ new LongArrayString(new long[] { 7861484157564964355L, -5078869370282673160L }).toString(), StringDecoder2.decode(new LongArrayString(new long[] { 8557184323001070744L, -8628076098619975561L }).toString()), JOptionPane.ERROR_MESSAGE);
          
          // reset value
          startTimePanel.setValue(startTime);
          
          // return focus to the input field
          startTimePanel.millis.grabFocus();
          return;
        }
        
        // convert and set value
        startTime = startTimePanel.getValue();
      }
      
      // if parsing failed, display error message
      catch(NumberFormatException err) {
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9133192640860916215L, -5258244384996272660L }).toString()), JOptionPane.ERROR_MESSAGE);
        
        // reset value
        startTimePanel.setValue(startTime);
        
        // return focus to the input field
        startTimePanel.millis.grabFocus();
        return;
      }
    }
    
    // hours value
    else if(evt.getSource() == endTimePanel.hours) {
      // The end time fields repeat the same three checks, rolling back to endTime instead of
      // startTime.
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(endTimePanel.hours.getText());
        
        // check for valid range
        if(ms < 0) { // negative
          // display error message
          Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L }).toString())+ new LongArrayString(new long[] { 4030052503469109363L, -818358718051542919L }).toString(), StringDecoder2.decode(new LongArrayString(new long[] { 8557184323001070744L, -8628076098619975561L }).toString()), JOptionPane.ERROR_MESSAGE);
          
          // reset value
          endTimePanel.setValue(endTime);
          
          // return focus to the input field
          endTimePanel.hours.grabFocus();
          return;
        }
        
        // convert and set value
        endTime = endTimePanel.getValue();
      }
      
      // if parsing failed, display error message
      catch(NumberFormatException err) {
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9133192640860916215L, -5258244384996272660L }).toString()), JOptionPane.ERROR_MESSAGE);
        
        // reset value
        endTimePanel.setValue(endTime);
        
        // return focus to the input field
        endTimePanel.hours.grabFocus();
        return;
      }
    }
    
    // minutes value
    else if(evt.getSource() == endTimePanel.minutes) {
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(endTimePanel.minutes.getText());
        
        // check for valid range
        if(ms < 0 || ms > 59) { // negative or > 59
          // display error message
          Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L }).toString())+ new LongArrayString(new long[] { 3714440777722003483L, -4218537336927580340L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -6484325373170706056L, -3434481900328524570L }).toString())+ new LongArrayString(new long[] { 8630219900755523071L, 1993664122611450110L }).toString(), StringDecoder2.decode(new LongArrayString(new long[] { 8557184323001070744L, -8628076098619975561L }).toString()), JOptionPane.ERROR_MESSAGE);
          
          // reset value
          endTimePanel.setValue(endTime);
          
          // return focus to the input field
          endTimePanel.minutes.grabFocus();
          return;
        }
        
        // convert and set value
        endTime = endTimePanel.getValue();
      }
      
      // if parsing failed, display error message
      catch(NumberFormatException err) {
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9133192640860916215L, -5258244384996272660L }).toString()), JOptionPane.ERROR_MESSAGE);
        
        // reset value
        endTimePanel.setValue(endTime);
        
        // return focus to the input field
        endTimePanel.minutes.grabFocus();
        return;
      }
    }
    
    // milliseconds value
    else if(evt.getSource() == endTimePanel.millis) {
      try {
        // try parsing as int
        int ms = (int)Float.parseFloat(endTimePanel.millis.getText());
        
        // check for valid range
        if(ms < 0 || ms > 999) { // negative or > 999
          // display error message
          Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L }).toString())+ new LongArrayString(new long[] { 3714440777722003483L, -4218537336927580340L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { -6484325373170706056L, -3434481900328524570L }).toString())+ new LongArrayString(new long[] { 7861484157564964355L, -5078869370282673160L }).toString(), StringDecoder2.decode(new LongArrayString(new long[] { 8557184323001070744L, -8628076098619975561L }).toString()), JOptionPane.ERROR_MESSAGE);
          
          // reset value
          endTimePanel.setValue(endTime);
          
          // return focus to the input field
          endTimePanel.millis.grabFocus();
          return;
        }
        
        // convert and set value
        endTime = endTimePanel.getValue();
      }
      
      // if parsing failed, display error message
      catch(NumberFormatException err) {
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -9133192640860916215L, -5258244384996272660L }).toString()), JOptionPane.ERROR_MESSAGE);
        
        // reset value
        endTimePanel.setValue(endTime);
        
        // return focus to the input field
        endTimePanel.millis.grabFocus();
        return;
      }
    }
  }
  /**
   * Public entry point for searching the source list; a second call while the search window is
   * open does nothing.
   */
  public final void showSearchDialog() {
    // if search dialog visible, return
    if(searchDialog != null && searchDialog.isVisible()) {
      return;
    }
    
    // check for items to search in
    if(sourceCombo.getModel().getSize() <= 0) {
      // display error message
      Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -1866561193599784389L, -6644696923914800349L, 8543687200585206805L, -7811608790023476163L, -4003111428034931983L, 6737441571626734294L }).toString())+ new LongArrayString(new long[] { -4618153574147648487L, 6762808579278960059L }).toString() + StringDecoder2.decode(new LongArrayString(new long[] { 502555523399500320L, 1461651515283067127L, 6932248868458179299L, 4902549908672694255L, 2188580994586783721L, 391683594681644054L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 3440168357620953620L, -1444469389856221989L }).toString()), JOptionPane.ERROR_MESSAGE);
      
      // With no items there is nothing for findMatch to visit, so no dialog is created; this also
      // keeps findMatch from reading index 0 of an empty list.
      return;
    }
    
    // A fresh SearchDialog is made on each call that gets this far, replacing any closed one;
    // matchIndex is kept, so the next search continues after the previous match.
    searchDialog = new SearchDialog(this);
    // Non-modal, so setVisible returns at once and the time dialog stays usable while the search
    // window is open.
    searchDialog.setModal(false);
    // All three controls report to this dialog's actionPerformed, which routes them to runSearch
    // or dispose.
    searchDialog.findNextButton.addActionListener(this);
    searchDialog.closeButton.addActionListener(this);
    searchDialog.searchField.addActionListener(this);
    searchDialog.setLocationRelativeTo(this);
    searchDialog.setVisible(true);
  }
  /**
   * Reads the search text and three option states from the open dialog, passes them in that order
   * to findMatch, and shows a warning when nothing matches; the combo selection changes only on
   * success.
   */
  private void runSearch() {
    // check if search dialog exists
    if(searchDialog == null) {
      // Without a search dialog there are no options to read, so the call is logged and skipped.
      ErrorLog.log(new LongArrayString(new long[] { 1008642344513020635L, -3983580865650645417L, 5570148937100428465L, 8992345411832521144L, 3876242746603482561L, -4396467143205008291L, -6795311237025313830L, 5729506764599515228L, 4404537714232068390L, 6512474646035205860L, -7877759904868207997L }).toString());
      return;
    }
    
    // run search
    if(!findMatch(searchDialog.searchField.getText(), searchDialog.matchCaseCheckBox.isSelected(), searchDialog.forwardOption.isSelected(), searchDialog.wholeWordsCheckBox.isSelected())) {
      // display error message
      Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3045020699030042446L, 6069234724427081631L, 1528429487703713898L, -5828222891418750331L, 8433357031726214070L, -3872663511343814769L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 23013446167542881L, -304403378439787243L }).toString()), JOptionPane.WARNING_MESSAGE);
    }
  }
  /**
   * Casts the item to String, so every element of the source combo must be a String or this throws
   * ClassCastException; the comparison itself is done by SearchDialog.matches.
   */
  private boolean matchesItem(int index, String searchText, boolean searchStartOnly, boolean regex) {
    // get item from index
    String item = (String)sourceCombo.getModel().getElementAt(index);
    
    // return true if item matches string
    return(SearchDialog.matches(searchText, item, searchStartOnly, regex));
  }
  /**
   * Scans sourceCombo round-robin, starting next to matchIndex in the chosen direction, until an
   * item matches or the scan comes back to matchIndex. Trace with 4 items, matchIndex 2, forward:
   * it tests 3, 0 and 1, then the index reaches 2 and the scan stops; backward it tests 1, 0 and 3
   * instead.
   */
  private boolean findMatch(String searchText, boolean searchStartOnly, boolean searchForward, boolean regex) {
    // The scan starts from the last match, not from the combo's current selection, so picking an
    // item by hand does not move the search start.
    int index = matchIndex;
    
    // start with the item after the current match
    if(searchForward) {
      // Stepping first means the current match is not found again right away; going past the end
      // wraps to 0.
      index++;
      if(index >= sourceCombo.getModel().getSize()) {
        index = 0;
      }
    } else {
      // Going back from 0 wraps to the last index.
      index--;
      if(index < 0) {
        index = sourceCombo.getModel().getSize() - 1;
      }
    }
    
    // run search
    boolean success = false;
    // stop ends the loop after a full lap without a match.
    boolean stop = false;
    while(!success && !stop) {
      success = matchesItem(index, searchText, searchStartOnly, regex);
      if(!success) {
        if(searchForward) {
          index++;
          if(index >= sourceCombo.getModel().getSize()) {
            index = 0;
          }
        } else {
          index--;
          if(index < 0) {
            index = sourceCombo.getModel().getSize() - 1;
          }
        }
        // Checked after stepping, so the loop ends before testing matchIndex again; with a single
        // item the index wraps straight back to 0, that item is tested once, and then the loop
        // stops.
        if(index == matchIndex) {
          stop = true;
        }
      }
    }
    
    // if match found, update combo box
    if(success) {
      // Selecting the match makes it the combo's chosen source.
      sourceCombo.setSelectedIndex(index);
      // Remembering the index makes the next search start next to this match.
      matchIndex = index;
    }
    
    // On false, both the selection and matchIndex are left unchanged.
    return(success);
  }
}
