/*
 * Dialog that edits its own Settings instance: each control writes into settings as it changes,
 * updateFields pushes every settings value back into the controls, and apply or a cancel path
 * closes the dialog, with confirmed recording which one. isConfirmed and getSettings expose that
 * outcome. The microseconds-per-beat field and the beats-per-minute spinner are two views of one
 * tempo, kept to 300000..3000000 and 20..200. The separate action classes and the key bindings
 * reach back into the package-visible fields, updateFields and apply.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class SettingsDialog2 extends JDialog implements ActionListener, FocusListener, ChangeListener
{
 /**
  * These controls are package-visible so the action classes can read valueField, move focus to
  * tempoSpinner and call updateFields.
  */
 JSpinner countSpinner;
 JComboBox blockSizeCombo, strideCombo;
 JTextField valueField;
 JSpinner tempoSpinner;
 private JTextField lengthField;
 JTextField offsetField;
 JSpinner depthSpinner;
 JButton okButton, cancelButton;
 
 /**
  * Only apply sets this true, and only after every check passes; both cancel paths and the
  * constructor set it false.
  */
 public boolean confirmed;
 /**
  * A new Settings filled by copyFrom, so the setters called here change this instance and not the
  * caller's s. It is assigned only after every listener is attached, and updateFields must not run
  * before it exists.
  */
 public Settings settings;
 
 /**
  * stride and depth only show or hide their rows; the stride combo and the depth spinner exist
  * either way, and apply reads both.
  */
 public SettingsDialog2(Settings s, boolean stride, boolean depth, JFrame parent)
 {
  super(parent);
  
  CancelAction7 cancelAction=new CancelAction7(this);
  ApplyAction2 applyAction=new ApplyAction2(this);
  
  setTitle(StringDecoder2.decode(new LongArrayString(new long[]{-5385398720610766132L, -6730822537534882966L, -4488941606969722153L, -6107429102674959046L}).toString()));
  // Closing through the window frame disposes without touching confirmed, which stays false unless
  // apply ran.
  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  // Two columns: panel on the left holds the label and control rows, and panel2 on the right
  // stacks OK, Cancel and a spacer.
  GridBagLayout layout=new GridBagLayout();
  GridBagConstraints constraints=new GridBagConstraints();
  getContentPane().setLayout(layout);
  
  JPanel panel=new JPanel();
  GridBagLayout layout2=new GridBagLayout();
  GridBagConstraints constraints2=new GridBagConstraints();
  panel.setLayout(layout2);
  
  JLabel countLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{1368837554909622149L, 1901019025637865882L, 6878025350352139536L, -8253604910126743132L}).toString()));
  // constraints2 is reused for every row, and GridBagLayout keeps its own copy per component. So
  // the top and left insets of 5, the NORTHWEST anchor, the horizontal fill and weighty 1 carry
  // through all rows, and only the fields reset before each setConstraints change.
  constraints2.gridx=0; constraints2.gridy=0; constraints2.weightx=0; constraints2.weighty=1;
  constraints2.insets.top=5; constraints2.insets.left=5;
  constraints2.anchor=GridBagConstraints.NORTHWEST; constraints2.fill=GridBagConstraints.HORIZONTAL;
  layout2.setConstraints(countLabel,constraints2);
  panel.add(countLabel);
  
  // Count starts at 4 and stays in 2..32. Because the model is built from ints it holds Integer
  // values, which the casts in apply and stateChanged rely on.
  countSpinner=new JSpinner(new SpinnerNumberModel(4,2,32,1));
  countSpinner.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{2066611100315736573L, 3415765948140737922L, 4531465413270497459L, 1754045943563027048L, 6846733441946119083L, -5469296423497521456L}).toString()));
  // Count changes reach stateChanged, which stores them through setCount and redisplays the
  // fields.
  countSpinner.addChangeListener(this);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(countSpinner,constraints2);
  panel.add(countSpinner);
  
  JLabel blockSizeLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-7604593820849381356L, 3140324909161670494L, -4410549426911912019L, -1976847630846042686L}).toString()));
  constraints2.gridx=0; constraints2.gridy=1; constraints2.weightx=0;
  layout2.setConstraints(blockSizeLabel,constraints2);
  panel.add(blockSizeLabel);
  
  // Combo index i stands for block size 2^i, so the six entries give 1, 2, 4, 8, 16 and 32. apply,
  // actionPerformed and updateFields all depend on this order.
  final String[] blockSizeStrings={
                                new LongArrayString(new long[]{3934108422889972563L, -8911279400682067403L}).toString(),
                                new LongArrayString(new long[]{7183308259471238112L, -8905681658464469284L}).toString(),
                                new LongArrayString(new long[]{42465090400837955L, 5104647772294549327L}).toString(),
                                new LongArrayString(new long[]{-3853682014022628667L, 5177019674594849315L}).toString(),
                                new LongArrayString(new long[]{-5205710701812614552L, -2909152324246322891L}).toString(),
                                new LongArrayString(new long[]{9135028965155942696L, 2424025119865055227L}).toString()
                               };
  blockSizeCombo=new JComboBox(blockSizeStrings);
  blockSizeCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-2388774792191572823L, 702273663840518122L, -6711462158184796827L, 3842094960207439333L, -8797633836501559222L, 3433072078550051358L, 6371784993654877110L}).toString()));
  blockSizeCombo.addActionListener(this);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(blockSizeCombo,constraints2);
  panel.add(blockSizeCombo);
  
  JLabel strideLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{5521951377283013959L, -978437865964536204L, -2163219161277589636L}).toString()));
  // When stride is false the label and combo are hidden; GridBagLayout skips invisible components,
  // so the row takes no space.
  if (!stride) strideLabel.setVisible(false);
  constraints2.gridx=0; constraints2.gridy=2; constraints2.weightx=0;
  layout2.setConstraints(strideLabel,constraints2);
  panel.add(strideLabel);
  
  // Here too index i means 2^i, which becomes settings.stride.
  final String[] strideStrings={
                                StringDecoder2.decode(new LongArrayString(new long[]{-6187140883726084366L, -1852502437373645666L}).toString()),
                                new LongArrayString(new long[]{-6197050392757764995L, 1464407963600073926L}).toString(),
                                new LongArrayString(new long[]{-2425972964256766385L, -6063404026070431031L}).toString(),
                                new LongArrayString(new long[]{-3723928911039775590L, 3349217293066838023L}).toString(),
                                new LongArrayString(new long[]{5367842135104534360L, 3289740727300099407L}).toString(),
                                new LongArrayString(new long[]{7549917162631940998L, 7457628639521634392L}).toString()
                               };
  strideCombo=new JComboBox(strideStrings);
  strideCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{2755413462574141810L, 1915186882403142547L, -7273545508885932797L, 3242122781812199259L, 3675525076461213953L}).toString()));
  strideCombo.addActionListener(this);
  if (!stride) strideCombo.setVisible(false);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(strideCombo,constraints2);
  panel.add(strideCombo);
    
  JLabel tempoLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{1562888418157632032L, -2491183026281621765L, 296357511400678590L, -3189731420410657012L}).toString()));
  // Row 3 holds nothing, and an empty GridBagLayout row has no height, so the jump from row 2 to
  // row 4 leaves no gap.
  constraints2.gridx=0; constraints2.gridy=4; constraints2.weightx=0;
  layout2.setConstraints(tempoLabel,constraints2);
  panel.add(tempoLabel);
  
  // Holds microseconds per beat as text. Enter reaches actionPerformed and losing focus reaches
  // focusLost, and both enforce 300000..3000000.
  valueField=new JTextField(8);
  valueField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{575673169004226463L, -5753241708632080519L, 4174113451111296454L}).toString()));
  valueField.addActionListener(this);
  valueField.addFocusListener(this);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(valueField,constraints2);
  panel.add(valueField);
  
  JLabel standardTempoLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-2722183614752554826L, 8568339651739390223L, -3550128892124255626L, 991794903322640547L}).toString()));
  constraints2.gridx=0; constraints2.gridy=5; constraints2.weightx=0;
  layout2.setConstraints(standardTempoLabel,constraints2);
  panel.add(standardTempoLabel);
  
  // The spinner's 20..200 beats per minute maps exactly onto the field's range: 60000000/200 =
  // 300000 and 60000000/20 = 3000000. The default of 80 gives 750000.
  tempoSpinner=new JSpinner(new SpinnerNumberModel(80,20,200,1));
  tempoSpinner.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-374337616052857196L, 8507549151565904373L, -8714039093209168406L}).toString()));
  tempoSpinner.addChangeListener(this);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(tempoSpinner,constraints2);
  panel.add(tempoSpinner);
  
  JLabel lengthLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{6540339006131570485L, 4010763370240899652L, 1384367654446868236L, 3432321241025104584L}).toString()));
  constraints2.gridx=0; constraints2.gridy=6; constraints2.weightx=0;
  layout2.setConstraints(lengthLabel,constraints2);
  panel.add(lengthLabel);
  
  lengthField=new JTextField();
  lengthField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-6499306872355171304L, -6111454527584752018L, -2312489579659670758L, -2245956779960601546L, 1925894307504104336L, -8219133914301731170L}).toString()));
  // The length and offset fields are disabled; they only show settings.length and settings.offset.
  lengthField.setEnabled(false);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(lengthField,constraints2);
  panel.add(lengthField);
  
  JLabel offsetLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-8821810187126488179L, 1533757738342921890L, -6228355233147097032L, -5991690506509334236L}).toString()));
  constraints2.gridx=0; constraints2.gridy=7; constraints2.weightx=0;
  // With the depth row hidden, the offset row is the last visible one and gets the bottom margin;
  // the depth row gets it anyway below.
  if (!depth) constraints2.insets.bottom=5;
  layout2.setConstraints(offsetLabel,constraints2);
  panel.add(offsetLabel);
  
  offsetField=new JTextField();
  offsetField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-8853291104157503439L, 3987681098483427123L, 8937266666280936831L, 8224656046643103630L, 1569767222448353705L, -3082588003945439947L, -4425228019467877240L}).toString()));
  offsetField.setEnabled(false);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(offsetField,constraints2);
  panel.add(offsetField);
  
  JLabel depthLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-8161843708175166638L, -8507735936398285413L, 1635996449392898177L, -1725316989170853913L}).toString()));
  if (!depth) depthLabel.setVisible(false);
  constraints2.gridx=0; constraints2.gridy=8; constraints2.weightx=0;
  constraints2.insets.bottom=5;
  layout2.setConstraints(depthLabel,constraints2);
  panel.add(depthLabel);
  
  // Depth starts at 12 and stays in 1..50.
  depthSpinner=new JSpinner(new SpinnerNumberModel(12,1,50,1));
  depthSpinner.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-4096394825411900306L, 5339754760216904221L, -7509934089691778124L, -8153070147581031887L, 7334958456766062451L, -5438259134986118637L, -8628222904131334795L}).toString()));
  depthSpinner.addChangeListener(this);
  if (!depth) depthSpinner.setVisible(false);
  constraints2.gridx=1; constraints2.weightx=1;
  layout2.setConstraints(depthSpinner,constraints2);
  panel.add(depthSpinner);
  
  constraints.gridx=0; constraints.gridy=0; constraints.weightx=1; constraints.weighty=1;
  constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.BOTH;
  layout.setConstraints(panel,constraints);
  getContentPane().add(panel);
  
  JPanel panel2=new JPanel();
  GridBagLayout layout3=new GridBagLayout();
  GridBagConstraints constraints3=new GridBagConstraints();
  panel2.setLayout(layout3);
  
  okButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{3310151629584313670L, -3165877599355228438L}).toString()));
  okButton.addActionListener(this);
  constraints3.gridx=0; constraints3.gridy=0; constraints3.weightx=1; constraints3.weighty=0;
  constraints3.fill=GridBagConstraints.HORIZONTAL;
  layout3.setConstraints(okButton,constraints3);
  panel2.add(okButton);
  
  cancelButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{7559890513652185032L, -1531885376869972904L}).toString()));
  cancelButton.addActionListener(this);
  // Two keystrokes are registered WHEN_IN_FOCUSED_WINDOW through cancelButton's maps, one to
  // cancelAction and one to applyAction, so they act whichever control has focus. Each input-map
  // key must equal the action-map key it is paired with.
  cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{745050999966047972L, -8634699301566378325L}).toString()),new LongArrayString(new long[]{-96448935361158884L, 5496829345968126208L, -8647404660512456192L}).toString());
  cancelButton.getActionMap().put(new LongArrayString(new long[]{-96448935361158884L, 5496829345968126208L, -8647404660512456192L}).toString(),cancelAction);
  cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),new LongArrayString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
  cancelButton.getActionMap().put(new LongArrayString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(),applyAction);
  constraints3.gridy=1; constraints3.insets.top=5;
  layout3.setConstraints(cancelButton,constraints3);
  panel2.add(cancelButton);
  
  JPanel spacePanel=new JPanel();
  // The spacer takes all the extra vertical weight, which keeps both buttons at the top of their
  // column.
  constraints3.gridy=2; constraints3.weighty=1;
  layout3.setConstraints(spacePanel,constraints3);
  panel2.add(spacePanel);
  
  // The button column has weightx 0, so when the dialog widens only the form column grows.
  constraints.gridx=1; constraints.weightx=0;
  constraints.insets.left=5;
  constraints.insets.top=5;
  constraints.insets.right=5;
  layout.setConstraints(panel2,constraints);
  getContentPane().add(panel2);
  
  confirmed=false;
  settings=new Settings();
  settings.copyFrom(s);
    
  DecrementAction3 decAction=new DecrementAction3(this);
  IncrementAction3 incAction=new IncrementAction3(this);
  // The page keys use PageStepAction3 with -1000 and +1000, beside the one-unit steps of the
  // arrow-key actions.
  PageStepAction3 pgdnAction=new PageStepAction3(this,-1000);
  PageStepAction3 pgupAction=new PageStepAction3(this,1000);
  
  // These bindings are WHEN_FOCUSED, so the arrow and page keys change the tempo only while
  // valueField has focus.
  valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
  valueField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),decAction);
  valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
  valueField.getActionMap().put(new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),incAction);
  valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
  valueField.getActionMap().put(new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),pgdnAction);
  valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
  valueField.getActionMap().put(new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),pgupAction);
  
  setFocusTraversalPolicy(new SettingsFocusPolicy(this));
  // Runs before pack so that the length and offset fields, which have no column count, are sized
  // by their real text.
  updateFields();
  pack();
 }
 
 public final boolean isConfirmed()
 {
  return confirmed;
 }
 
 public final Settings getSettings()
 {
  return settings;
 }
 
 /**
  * Commits the form in order. Count and block size are stored first, so if the tempo check then
  * fails they stay changed in settings while the dialog remains open.
  */
 public final void apply()
 {
  settings.setCount(((Integer)(countSpinner.getValue())).intValue());
  settings.setBlockSize((int)Math.pow(2,blockSizeCombo.getSelectedIndex()));
    
  long value;
  // Non-numeric text, or a value outside 300000..3000000, returns without closing. Moving focus to
  // okButton takes it off valueField, if valueField had it, so focusLost reports the error.
  try { value=Long.parseLong(valueField.getText()); } catch (NumberFormatException e) { okButton.grabFocus(); return; }
  if (value<=0) { okButton.grabFocus(); return; }
  if (value<300000 || value>3000000) { okButton.grabFocus(); return; }
   
  settings.setMicrosPerBeat(value);
  // Example: stride index 2 stores 4. Depth is taken straight from the spinner.
  settings.stride=(int)Math.pow(2,strideCombo.getSelectedIndex());
  settings.depth=((Integer)(depthSpinner.getValue())).intValue();
  
  // Set before dispose, so confirmed is already true when the window closes.
  confirmed=true;
  dispose();
 }
 
 public final void actionPerformed(ActionEvent event)
 {
  // The combos and valueField also arrive here, because the constructor registered this dialog as
  // their action listener, so the event source decides the branch.
  if (event.getSource()==okButton)
  {
   apply();
  }
  
  else if (event.getSource()==cancelButton)
  {
   // This has the same effect as CancelAction7.
   confirmed=false;
   dispose();
  }
  
  else if (event.getSource()==blockSizeCombo)
  {
   // The block size is stored at once, and all fields are then redisplayed from settings.
   settings.setBlockSize((int)Math.pow(2,blockSizeCombo.getSelectedIndex()));
   updateFields();
  }
  
  else if (event.getSource()==strideCombo)
  {
   // The stride is stored without a redisplay.
   settings.stride=(int)Math.pow(2,strideCombo.getSelectedIndex());
  }

  else if (event.getSource()==valueField)
  {
   try
   {
    // Pressing Enter in valueField: a valid value is stored and shown, then apply runs, so Enter
    // both commits the tempo and tries to close the dialog. Invalid text moves focus to
    // tempoSpinner and skips apply.
    long value=Long.parseLong(valueField.getText());
    if (value<300000 || value>3000000) { tempoSpinner.grabFocus(); return; }
    settings.setMicrosPerBeat(value);
    updateFields();
   }
   catch (NumberFormatException e) { tempoSpinner.grabFocus(); return; }
   apply();
  }
}
 
 public final void focusGained(FocusEvent event)
 {
 }
 
 public final void focusLost(FocusEvent event)
 {
  // Checks valueField each time it loses focus. An out-of-range value gets an error naming both
  // bounds and non-numeric text gets another; either way updateFields puts back the last stored
  // step and focus returns to the field.
  if (event.getSource()==valueField)
  {
   try
   {
    long value=Long.parseLong(valueField.getText());
    if (value<300000 || value>3000000)
    {
     Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-2917251477769167820L, 2163461640044344670L, 1357935937625876522L, 1169254823262328119L, -3475113654278054495L}).toString())+" 300000 "+StringDecoder2.decode(new LongArrayString(new long[]{1402314518438910218L, 1565748125403321757L}).toString())+" 3000000",StringDecoder2.decode(new LongArrayString(new long[]{488476065659989158L, -7001528705809574024L}).toString()),JOptionPane.ERROR_MESSAGE);
     updateFields();
     valueField.grabFocus();
     return;
    }
    // The text is parsed a second time; it is the same string that was just checked.
    settings.setMicrosPerBeat(Long.parseLong(valueField.getText()));
    updateFields();
   }
   catch (NumberFormatException e)
   {
    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7292291288018124307L, 747367389154022814L, 610820378796478937L, -8288132080284005237L, 6144865839998519102L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{6906472046235823419L, 5127780730786523582L}).toString()),JOptionPane.ERROR_MESSAGE);
    updateFields();
    valueField.grabFocus();
    return;
   }
  }
 }
 
 public final void stateChanged(ChangeEvent event)
 {
  if (event.getSource()==countSpinner)
  {
   // While the spinner itself has focus, focus moves into its editor's text field.
   if (countSpinner.hasFocus()) ((JSpinner.DefaultEditor)countSpinner.getEditor()).getTextField().grabFocus();
   settings.setCount(((Integer)(countSpinner.getValue())).intValue());
   updateFields();
  }
  
  else if (event.getSource()==tempoSpinner)
  {
   if (tempoSpinner.hasFocus()) ((JSpinner.DefaultEditor)tempoSpinner.getEditor()).getTextField().grabFocus();
   // Integer division truncates: 70 beats per minute gives 60000000/70 = 857142. The spinner's
   // floor of 20 keeps the divisor above zero.
   settings.tempo=((Integer)(tempoSpinner.getValue())).intValue();
   // microseconds per beat derived from beats per minute
   settings.step=60000000/settings.tempo;
   settings.recalculate();
   updateFields();
  }
  
  else if (event.getSource()==depthSpinner)
  {
   if (depthSpinner.hasFocus()) ((JSpinner.DefaultEditor)depthSpinner.getEditor()).getTextField().grabFocus();
   // Depth is stored without a redisplay.
   settings.depth=((Integer)(depthSpinner.getValue())).intValue();
  }
 }
 
 /**
  * Pushes every settings value into its control. The combos turn divisor and stride back into
  * indices with a base-2 log, e.g. 4 gives index 2, undoing the 2^i used when the value was
  * stored.
  */
 void updateFields()
 {
  countSpinner.setValue(settings.count);
  blockSizeCombo.setSelectedIndex((int)(Math.log(settings.divisor)/Math.log(2)));
  strideCombo.setSelectedIndex((int)(Math.log(settings.stride)/Math.log(2)));
  // valueField always shows settings.step, so rejected text is replaced by the last accepted
  // value.
  valueField.setText(Long.toString(settings.step));
  tempoSpinner.setValue(settings.tempo);
  lengthField.setText(Long.toString(settings.length));
  offsetField.setText(Integer.toString(settings.offset));
  depthSpinner.setValue(settings.depth);
 }
}
