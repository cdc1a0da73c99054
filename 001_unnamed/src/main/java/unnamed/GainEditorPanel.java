/*
 * A Swing panel for editing a channel's gain in decibels and its stereo balance, each shown as a
 * read-only label, an editable value field, a unit field and a vertical slider. It also paints dB
 * reference marks for a level meter and lists the active automations of the engine's channel 0,
 * from the channel and from its effects. The panel registers the listeners the caller passes in
 * but handles no events itself; reactions to typing, sliding, clicking and list selection happen
 * in the caller. setGain and setBalance push a value into both the slider and, later on the event
 * thread, the text field. save and load move only the two value texts, and load then sets the
 * sliders from the parsed text.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Implements Persistable through save, load and clear, so the panel's two value texts can be
 * written and restored in a fixed order.
 */
public final class GainEditorPanel
      extends JPanel
      implements Persistable
{
   /**
    * Editable gain text. save writes it, and load parses it as a float to place gainSlider.
    */
   public JTextField gainValueField;
   /**
    * Read-only caption on the left of the gain row. It is built as a text field so it matches the
    * value field's font and background, but its own mouse handling is removed.
    */
   public JTextField gainLabelField;
   public JTextField dbUnitField;
   /**
    * Holds the gain caption, value and unit side by side, with a background copied from the gain
    * value field.
    */
   public RowPanel gainRowPanel;
   public JSlider gainSlider;
   public JPanel gainPanel;
   /**
    * Editable balance text. Its arrow and page keys are bound to a separate set of actions from
    * the gain field's.
    */
   public JTextField balanceValueField;
   public JTextField balanceLabelField;
   /**
    * Read-only field whose text setBalance replaces according to the sign of the balance. It
    * starts as three spaces.
    */
   public JTextField balanceUnitField;
   public RowPanel balanceRowPanel;
   public JSlider balanceSlider;
   public JPanel balancePanel;
   /**
    * Meter component placed in the panel. paintComponent draws the dB marks on this panel, not on
    * the meter.
    */
   public Waveform meterPanel;
   public JButton actionButton;
   public JLabel titleLabel;
   /**
    * Chooser whose items vector is replaced in place by setAutomationChoices. The previous, next,
    * delete and edit buttons copy its enabled state.
    */
   public ItemList2 automationChooser;
   JScrollPane chooserScroll;
   public JButton previousButton;
   public JButton nextButton;
   public JButton deleteButton;
   public JButton editButton;
   public JLabel automationLabel;
   public JList automationList;
   JScrollPane listScroll;
   public JButton browseButton;
   /**
    * Engine queried for channel 0 by paintComponent and refreshAutomations. It is set near the end
    * of the constructor, so neither method can run before construction completes.
    */
   private AudioEngine track;
   /**
    * Marked transient, so default Java serialization skips it. The constructor sets both values to
    * zero.
    */
   transient float gainValue;
   transient float balanceValue;

   /**
    * Builds every child component, binds keys and the caller's listeners, arranges the children
    * through PanelLayout, and finally stores the engine. The same actionListener serves both value
    * fields and all five buttons, and the same mouseListener serves the fields, labels and
    * sliders. The caller therefore has to tell event sources apart, for example by comparing
    * against the public fields.
    */
   public GainEditorPanel(AudioEngine engine, ActionListener actionListener, ValueListener focusListener, ValueListener changeListener, ValueListener documentListener, MouseListener mouseListener, ListSelectionListener selectionListener)
   {
         super();
         // Eight key actions, four for each value field. Each is given this panel, so it can reach
         // the fields and sliders when a key fires.
         DecreaseTenthAction gainDownAction = new DecreaseTenthAction(this);
         IncreaseTenthAction gainUpAction = new IncreaseTenthAction(this);
         DecreaseUnitAction gainPageDownAction = new DecreaseUnitAction(this);
         IncrementFloatAction gainPageUpAction = new IncrementFloatAction(this);
         DecrementAction2 balanceDownAction = new DecrementAction2(this);
         IncrementAction2 balanceUpAction = new IncrementAction2(this);
         DecrementByTenAction balancePageDownAction = new DecrementByTenAction(this);
         IncrementByTenAction balancePageUpAction = new IncrementByTenAction(this);
         // PanelLayout receives the panel itself. The children are added without constraints at
         // the end of the constructor, so their placement is decided by that layout.
         this.setLayout(new PanelLayout(this));
         this.gainValueField = new JTextField(5);
         // Initial gain text. load later replaces it with the saved text, which must parse as a
         // float.
         this.gainValueField.setText(new LongArrayString(new long[]{-6847218762695032923L, 3785884778365171961L}).toString());
         this.gainValueField.setFont(Colors.font);
         this.gainValueField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
         this.gainValueField.setBorder(null);
         this.gainValueField.setHorizontalAlignment(SwingConstants.CENTER);
         // Arrow and page keys act only while this field has focus (WHEN_FOCUSED). Each key maps
         // to a string key, and the same string is then looked up in the field's ActionMap. Both
         // maps must use identical keys or the key press does nothing.
         this.gainValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
         this.gainValueField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), gainDownAction);
         this.gainValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
         this.gainValueField.getActionMap().put(new LongArrayString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), gainUpAction);
         this.gainValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
         this.gainValueField.getActionMap().put(new LongArrayString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), gainPageDownAction);
         this.gainValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
         this.gainValueField.getActionMap().put(new LongArrayString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), gainPageUpAction);
         // Enter in the field reaches actionListener, and every text edit reaches
         // documentListener. Setting the text in code, as load does, also fires the document
         // listener.
         this.gainValueField.addActionListener(actionListener);
         this.gainValueField.addFocusListener(focusListener);
         this.gainValueField.addMouseListener(mouseListener);
         this.gainValueField.getDocument().addDocumentListener(documentListener);
         this.gainValueField.setOpaque(false);
         // Caption text is joined from two parts: a decoded string followed by a plain one.
         this.gainLabelField = new JTextField(StringDecoder2.decode(new LongArrayString(new long[]{-8188309675656761522L, 7907923598442210238L}).toString()) + new LongArrayString(new long[]{-8453848205677728528L, -7966558876881640379L}).toString());
         this.gainLabelField.setFont(Colors.font);
         this.gainLabelField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
         // Caret moved to 0 so the start of the caption shows if the field is narrower than the
         // text.
         this.gainLabelField.setCaretPosition(0);
         this.gainLabelField.setEditable(false);
         this.gainLabelField.setBorder(null);
         this.gainLabelField.setBackground(this.gainValueField.getBackground());
         this.gainLabelField.setOpaque(false);
         // Removes every mouse listener the field has at this point, including those the look and
         // feel installed for caret placement and drag selection. After this loop and the next
         // one, clicks and drags cannot select text in the caption. Only the caller's
         // mouseListener, added afterwards, still sees clicks.
         MouseListener[] gainLabelMouseListeners;
         for (int index = 0, count = (gainLabelMouseListeners = this.gainLabelField.getMouseListeners()).length; index < count; index++)
         {
               MouseListener listener = gainLabelMouseListeners[index];
               this.gainLabelField.removeMouseListener(listener);
         }

         MouseMotionListener[] gainLabelMotionListeners;
         for (int index = 0, count = (gainLabelMotionListeners = this.gainLabelField.getMouseMotionListeners()).length; index < count; index++)
         {
               MouseMotionListener listener = gainLabelMotionListeners[index];
               this.gainLabelField.removeMouseMotionListener(listener);
         }

         // Added after the removal loops. If it were added before them, the loops would remove it
         // as well.
         this.gainLabelField.addMouseListener(mouseListener);
         // Fixed unit caption beside the gain value, stripped of mouse handling the same way as
         // the gain caption.
         this.dbUnitField = new JTextField("dB");
         this.dbUnitField.setFont(Colors.font);
         this.dbUnitField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
         this.dbUnitField.setCaretPosition(0);
         this.dbUnitField.setEditable(false);
         this.dbUnitField.setBorder(null);
         this.dbUnitField.setBackground(this.gainValueField.getBackground());
         this.dbUnitField.setOpaque(false);
         MouseListener[] dbUnitMouseListeners;
         for (int index = 0, count = (dbUnitMouseListeners = this.dbUnitField.getMouseListeners()).length; index < count; index++)
         {
               MouseListener listener = dbUnitMouseListeners[index];
               this.dbUnitField.removeMouseListener(listener);
         }

         MouseMotionListener[] dbUnitMotionListeners;
         for (int index = 0, count = (dbUnitMotionListeners = this.dbUnitField.getMouseMotionListeners()).length; index < count; index++)
         {
               MouseMotionListener listener = dbUnitMotionListeners[index];
               this.dbUnitField.removeMouseMotionListener(listener);
         }

         this.dbUnitField.addMouseListener(mouseListener);
         // RowPanel receives this panel. The row keeps the value field's background, so the three
         // borderless fields read as one box.
         this.gainRowPanel = new RowPanel(this);
         this.gainRowPanel.setBackground(this.gainValueField.getBackground());
         Colors.applyBorder(this.gainRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, this.gainRowPanel.getBackground());
         GridBagLayout gainRowLayout = new GridBagLayout();
         final GridBagConstraints gainRowConstraints = new GridBagConstraints();
         this.gainRowPanel.setLayout(gainRowLayout);
         // The three fields sit in columns 0, 1 and 2 of a single row. weightx 0 keeps each at its
         // preferred width, and the insets add 2 pixels above and below each.
         gainRowConstraints.gridx = 0;
         gainRowConstraints.gridy = 0;
         gainRowConstraints.weightx = 0.0D;
         gainRowConstraints.weighty = 1.0D;
         // The Insets object belongs to the constraints. Changing it here affects every later
         // setConstraints call that reuses gainRowConstraints, so all three fields get the same
         // padding.
         final java.awt.Insets gainRowInsets = gainRowConstraints.insets;
         final int gainRowPadding = 2;
         gainRowInsets.top = gainRowPadding;
         gainRowInsets.bottom = gainRowPadding;
         gainRowLayout.setConstraints(this.gainLabelField, gainRowConstraints);
         this.gainRowPanel.add(this.gainLabelField);
         gainRowConstraints.gridx = 1;
         gainRowLayout.setConstraints(this.gainValueField, gainRowConstraints);
         this.gainRowPanel.add(this.gainValueField);
         gainRowConstraints.gridx = 2;
         gainRowLayout.setConstraints(this.dbUnitField, gainRowConstraints);
         this.gainRowPanel.add(this.dbUnitField);
         // Slider labels keyed by slider position in tenths of a dB. Position 200 shows "20", so
         // every position is ten times the dB it stands for.
         final Hashtable<Integer, SliderLabel> gainLabels = new Hashtable<Integer, SliderLabel>();
         gainLabels.put(new Integer(-400), new SliderLabel(Integer.toString(-40)));
         gainLabels.put(new Integer(-200), new SliderLabel(Integer.toString(-20)));
         gainLabels.put(new Integer(0), new SliderLabel(Integer.toString(0)));
         gainLabels.put(new Integer(200), new SliderLabel(Integer.toString(20)));
         gainLabels.put(new Integer(400), new SliderLabel(Integer.toString(40)));
         // Vertical slider (orientation 1) from -400 to 400, which is -40 to +40 dB in tenths,
         // starting at 0.
         this.gainSlider = new JSlider(1, -400, 400, 0);
         // With major spacing 200 and minor spacing 40, major ticks fall every 20 dB and minor
         // ticks every 4 dB.
         this.gainSlider.setMajorTickSpacing(200);
         this.gainSlider.setMinorTickSpacing(40);
         this.gainSlider.setPaintTicks(true);
         this.gainSlider.setPaintLabels(true);
         this.gainSlider.setLabelTable(gainLabels);
         this.gainSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1510189157064432339L, -1671023232269818798L, -706436147743900393L, -1303766759093608270L}).toString()));
         // A change to the slider's value, whether from a drag or from setGain, notifies the
         // caller's changeListener.
         this.gainSlider.addChangeListener(changeListener);
         this.gainSlider.addMouseListener(mouseListener);
         // Stacks the gain row above the slider. The row stretches only horizontally. The slider
         // takes all extra height, with a 5-pixel gap above it.
         this.gainPanel = new JPanel();
         GridBagLayout grid = new GridBagLayout();
         GridBagConstraints bag = new GridBagConstraints();
         this.gainPanel.setLayout(grid);
         bag.gridx = 0;
         bag.gridy = 0;
         bag.weightx = 1.0D;
         bag.fill = GridBagConstraints.HORIZONTAL;
         grid.setConstraints(this.gainRowPanel, bag);
         this.gainPanel.add(this.gainRowPanel);
         // The same constraints object is reused, so gridx 0 and weightx 1 carry over from the row
         // above. Only the changed fields differ.
         bag.gridy = 1;
         bag.weighty = 1.0D;
         bag.fill = GridBagConstraints.BOTH;
         bag.insets.top = 5;
         grid.setConstraints(this.gainSlider, bag);
         this.gainPanel.add(this.gainSlider);
         // Balance value field, set up like the gain field. It has its own ActionMap entries under
         // the same key strings, so the same keys run the balance actions here.
         this.balanceValueField = new JTextField(5);
         this.balanceValueField.setText(new LongArrayString(new long[]{8308559983092433971L, -1727912605755225058L}).toString());
         this.balanceValueField.setBorder(null);
         this.balanceValueField.setFont(Colors.font);
         this.balanceValueField.setHorizontalAlignment(SwingConstants.CENTER);
         this.balanceValueField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));
         this.balanceValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
         this.balanceValueField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), balanceDownAction);
         this.balanceValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
         this.balanceValueField.getActionMap().put(new LongArrayString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), balanceUpAction);
         this.balanceValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
         this.balanceValueField.getActionMap().put(new LongArrayString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), balancePageDownAction);
         this.balanceValueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
         this.balanceValueField.getActionMap().put(new LongArrayString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), balancePageUpAction);
         this.balanceValueField.addActionListener(actionListener);
         this.balanceValueField.addFocusListener(focusListener);
         this.balanceValueField.getDocument().addDocumentListener(documentListener);
         this.balanceValueField.addMouseListener(mouseListener);
         this.balanceValueField.setOpaque(false);
         // Balance caption, built the same way as the gain caption: two text parts, non-editable,
         // with look-and-feel mouse handling removed.
         this.balanceLabelField = new JTextField(StringDecoder2.decode(new LongArrayString(new long[]{-7749951896012836000L, 652453423029516061L}).toString()) + new LongArrayString(new long[]{-3556724631680911626L, 7126585462340975124L}).toString());
         this.balanceLabelField.setFont(Colors.font);
         this.balanceLabelField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));
         this.balanceLabelField.setCaretPosition(0);
         this.balanceLabelField.setEditable(false);
         this.balanceLabelField.setBorder(null);
         this.balanceLabelField.setBackground(this.balanceValueField.getBackground());
         this.balanceLabelField.setOpaque(false);
         // Same listener stripping as for the gain caption. The caller's mouseListener is re-added
         // only after both loops.
         MouseListener[] balanceLabelMouseListeners;
         for (int index = 0, count = (balanceLabelMouseListeners = this.balanceLabelField.getMouseListeners()).length; index < count; index++)
         {
               MouseListener listener = balanceLabelMouseListeners[index];
               this.balanceLabelField.removeMouseListener(listener);
         }

         MouseMotionListener[] balanceLabelMotionListeners;
         for (int index = 0, count = (balanceLabelMotionListeners = this.balanceLabelField.getMouseMotionListeners()).length; index < count; index++)
         {
               MouseMotionListener listener = balanceLabelMotionListeners[index];
               this.balanceLabelField.removeMouseMotionListener(listener);
         }

         this.balanceLabelField.addMouseListener(mouseListener);
         (this.balanceUnitField = new JTextField("   ")).setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));
         // The three spaces set at construction give the unit field a width before setBalance puts
         // a real label there.
         this.balanceUnitField.setFont(Colors.font);
         this.balanceUnitField.setCaretPosition(0);
         this.balanceUnitField.setEditable(false);
         this.balanceUnitField.setBorder(null);
         this.balanceUnitField.setBackground(this.balanceValueField.getBackground());
         this.balanceUnitField.setOpaque(false);
         MouseListener[] balanceUnitMouseListeners;
         for (int index = 0, count = (balanceUnitMouseListeners = this.balanceUnitField.getMouseListeners()).length; index < count; index++)
         {
               MouseListener listener = balanceUnitMouseListeners[index];
               this.balanceUnitField.removeMouseListener(listener);
         }

         MouseMotionListener[] balanceUnitMotionListeners;
         for (int index = 0, count = (balanceUnitMotionListeners = this.balanceUnitField.getMouseMotionListeners()).length; index < count; index++)
         {
               MouseMotionListener listener = balanceUnitMotionListeners[index];
               this.balanceUnitField.removeMouseMotionListener(listener);
         }

         this.balanceUnitField.addMouseListener(mouseListener);
         // The balance row mirrors the gain row: caption, value and unit in three columns with
         // 2-pixel vertical padding.
         this.balanceRowPanel = new RowPanel(this);
         this.balanceRowPanel.setBackground(this.balanceValueField.getBackground());
         Colors.applyBorder(this.balanceRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, this.balanceRowPanel.getBackground());
         GridBagLayout balanceRowLayout = new GridBagLayout();
         final GridBagConstraints balanceRowConstraints = new GridBagConstraints();
         this.balanceRowPanel.setLayout(balanceRowLayout);
         balanceRowConstraints.gridx = 0;
         balanceRowConstraints.gridy = 0;
         balanceRowConstraints.weightx = 0.0D;
         balanceRowConstraints.weighty = 1.0D;
         final java.awt.Insets balanceRowInsets = balanceRowConstraints.insets;
         final int balanceRowPadding = 2;
         balanceRowInsets.top = balanceRowPadding;
         balanceRowInsets.bottom = balanceRowPadding;
         balanceRowLayout.setConstraints(this.balanceLabelField, balanceRowConstraints);
         this.balanceRowPanel.add(this.balanceLabelField);
         balanceRowConstraints.gridx = 1;
         balanceRowLayout.setConstraints(this.balanceValueField, balanceRowConstraints);
         this.balanceRowPanel.add(this.balanceValueField);
         balanceRowConstraints.gridx = 2;
         balanceRowLayout.setConstraints(this.balanceUnitField, balanceRowConstraints);
         this.balanceRowPanel.add(this.balanceUnitField);
         // Balance labels are keyed by slider position from -100 to 100, at the two ends, the
         // halves and the centre.
         final Hashtable<Integer, SliderLabel> balanceLabels = new Hashtable<Integer, SliderLabel>();
         balanceLabels.put(new Integer(-100), new SliderLabel(new LongArrayString(new long[]{-2880986064194657633L, 4517624969480001215L}).toString()));
         balanceLabels.put(new Integer(-50), new SliderLabel(new LongArrayString(new long[]{-717152293495152878L, 8017842644143635164L}).toString()));
         balanceLabels.put(new Integer(0), new SliderLabel(new LongArrayString(new long[]{-4470476516276673077L, 5555952949625345054L}).toString()));
         balanceLabels.put(new Integer(50), new SliderLabel(new LongArrayString(new long[]{3990978203087430604L, 517570022216033175L}).toString()));
         balanceLabels.put(new Integer(100), new SliderLabel(new LongArrayString(new long[]{-6880434743642536019L, -6099055385138105950L}).toString()));
         // Vertical balance slider from -100 to 100, starting centred at 0. Major ticks come every
         // 50 and minor ticks every 10.
         this.balanceSlider = new JSlider(1, -100, 100, 0);
         this.balanceSlider.setMajorTickSpacing(50);
         this.balanceSlider.setMinorTickSpacing(10);
         this.balanceSlider.setPaintTicks(true);
         this.balanceSlider.setPaintLabels(true);
         this.balanceSlider.setLabelTable(balanceLabels);
         this.balanceSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-722903183703695107L, -1251161124791508756L, 2929400642373025619L}).toString()));
         this.balanceSlider.addChangeListener(changeListener);
         this.balanceSlider.addMouseListener(mouseListener);
         // Stacks the balance row above the balance slider, with the same stretch rules and
         // 5-pixel gap as the gain panel.
         this.balancePanel = new JPanel();
         GridBagLayout grid2 = new GridBagLayout();
         GridBagConstraints bag2 = new GridBagConstraints();
         this.balancePanel.setLayout(grid2);
         bag2.gridx = 0;
         bag2.gridy = 0;
         bag2.weightx = 1.0D;
         bag2.fill = GridBagConstraints.HORIZONTAL;
         grid2.setConstraints(this.balanceRowPanel, bag2);
         this.balancePanel.add(this.balanceRowPanel);
         bag2.gridy = 1;
         bag2.weighty = 1.0D;
         bag2.fill = GridBagConstraints.BOTH;
         bag2.insets.top = 5;
         grid2.setConstraints(this.balanceSlider, bag2);
         this.balancePanel.add(this.balanceSlider);
         this.meterPanel = new Waveform();
         // Action button text joined from two parts. setCount later replaces it with a prefix
         // followed by a number.
         this.actionButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{2283715695737150895L, -2413905085449368L}).toString()) + new LongArrayString(new long[]{-1413229585166128820L, 1138546444658249570L}).toString());
         this.actionButton.setFont(Colors.font);
         this.actionButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-3886677187786370143L, 25893728597711058L, -141465774853604074L, 441599250889645344L}).toString()));
         this.actionButton.addActionListener(actionListener);
         this.titleLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{2254453902111454834L, 3775335591427629350L}).toString()));
         // The chooser is shown inside chooserScroll by setting it as the viewport's view.
         this.automationChooser = new ItemList2();
         (this.chooserScroll = new JScrollPane()).getViewport().setView(this.automationChooser);
         (this.previousButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{5265853324958175675L, 7659435715375851443L}).toString()))).setFont(Colors.font);
         // previousButton, nextButton, deleteButton and editButton start disabled.
         // setAutomationChoices is the only shown code that enables them.
         this.previousButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{2153290242036148548L, -1855032334634299390L, -8730397054683847237L, -5057505752711931185L, -271810033183068966L}).toString()));
         this.previousButton.addActionListener(actionListener);
         this.previousButton.setEnabled(false);
         (this.nextButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-6640380046202114608L, -5585083269911739345L}).toString()))).setFont(Colors.font);
         this.nextButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-5338634410341481662L, -2021929467698858199L, -5440518332691438201L, -7003933603569160092L, 7831076103213658330L}).toString()));
         this.nextButton.addActionListener(actionListener);
         this.nextButton.setEnabled(false);
         (this.deleteButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-7173687184482528704L, 5780485166868538485L}).toString()))).setFont(Colors.font);
         this.deleteButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-6078254194859651052L, 3163678018720143929L, -5097762832646498925L, 6225160860068954147L, -3980638554339104441L}).toString()));
         this.deleteButton.addActionListener(actionListener);
         this.deleteButton.setEnabled(false);
         (this.editButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{4235171881974643970L, 8097183219429652588L}).toString()))).setFont(Colors.font);
         this.editButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-3508581485202941090L, -9097003269924809920L, -6329152152237057538L, -8815693274249528786L, -2517601745325384084L}).toString()));
         this.editButton.addActionListener(actionListener);
         this.editButton.setEnabled(false);
         // Caption for the automation list below it.
         this.automationLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-2301315566206334448L, 7136598142122217155L, -4556047845192814052L}).toString()));
         (this.automationList = new JList()).addListSelectionListener(selectionListener);
         (this.listScroll = new JScrollPane()).getViewport().setView(this.automationList);
         (this.browseButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-4651585306319171806L, -4414808892323231140L}).toString()))).setFont(Colors.font);
         this.browseButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-3508581485202941090L, -9097003269924809920L, -6329152152237057538L, -8815693274249528786L, -2517601745325384084L}).toString()));
         this.browseButton.addActionListener(actionListener);
         // browseButton starts disabled. refreshAutomations enables it only when at least one
         // active automation is listed.
         this.browseButton.setEnabled(false);
         // These thirteen add calls pass no constraints, so PanelLayout decides placement. Only
         // the wrapper panels and scroll panes are added, not the fields and sliders inside them.
         this.add(this.gainPanel);
         this.add(this.balancePanel);
         this.add(this.meterPanel);
         this.add(this.actionButton);
         this.add(this.titleLabel);
         this.add(this.chooserScroll);
         this.add(this.previousButton);
         this.add(this.nextButton);
         this.add(this.deleteButton);
         this.add(this.editButton);
         this.add(this.automationLabel);
         this.add(this.listScroll);
         this.add(this.browseButton);
         // Makes this panel supply its own focus order through FocusOrderPolicy3 instead of the
         // container's default traversal.
         this.setFocusTraversalPolicyProvider(true);
         this.setFocusTraversalPolicy(new FocusOrderPolicy3(this));
         // The engine is stored only after every child exists. A paint triggered earlier would
         // find track still null.
         this.track = engine;
         this.gainValue = 0.0F;
         this.balanceValue = 0.0F;
   }

   // Draws the dB scale marks along the right edge of the panel.
   @Override
   public final void paintComponent(Graphics graphics)
   {
         // The background is painted first, so the marks drawn below land on top of it. If channel
         // 0 has no sources, nothing more is drawn.
         super.paintComponent(graphics);
         AudioTrack channel = null;
         if ((channel = this.track.getChannel(0)).sources.size() <= 0)
             return;

         // Only source 0 of channel 0 is examined. Its channel count picks the layout: exactly 1
         // uses a single lane, and any other count uses two lanes stacked vertically.
         AudioFile source = (AudioFile)this.track.getChannel(0).getSource(0);
         Rectangle bounds = this.getBounds();
         graphics.setFont(Colors.font);
         graphics.setColor(Colors.textColor);
         Toggle toggle;
         // The shared MidiManager.toggle flag picks between two arrangements. When enabled, each
         // lane is mirrored around its centre line with one mark above and one below. When
         // disabled, each lane is measured upward from its bottom edge.
         if ((toggle = MidiManager.toggle).enabled)
         {
               // Mirrored single lane: the centre is height/2 and full scale is half the height.
               if (source.getFormat().getChannels() == 1)
               {
                     // Each level is the amplitude ratio for the dB in its label, 10^(dB/20). -1
                     // dB gives 10^-0.05 ≈ 0.891, -3 gives 10^-0.15 ≈ 0.708, and -20 gives 10^-1.0
                     // = 0.1.
                     float level = (float)java.lang.Math.pow(10.0D, -0.05000000074505806D);
                     // Text sits 25 pixels in from the right edge. For a height of 200, -1 dB
                     // gives 100 - (int)(0.891 × 100) = 11 and 100 + 89 = 189.
                     graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
                     graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 2 + (int)(level * (float)bounds.height / 2.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.15000000596046448D);
                     graphics.drawString("   -3", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
                     graphics.drawString("   -3", bounds.width - 25, bounds.height / 2 + (int)(level * (float)bounds.height / 2.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.25D);
                     graphics.drawString("   -5", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
                     graphics.drawString("   -5", bounds.width - 25, bounds.height / 2 + (int)(level * (float)bounds.height / 2.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.5D);
                     graphics.drawString("  -10", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
                     graphics.drawString("  -10", bounds.width - 25, bounds.height / 2 + (int)(level * (float)bounds.height / 2.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.75D);
                     graphics.drawString("  -15", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
                     graphics.drawString("  -15", bounds.width - 25, bounds.height / 2 + (int)(level * (float)bounds.height / 2.0F));
                     level = (float)java.lang.Math.pow(10.0D, -1.0D);
                     graphics.drawString("  -20", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
                     graphics.drawString("  -20", bounds.width - 25, bounds.height / 2 + (int)(level * (float)bounds.height / 2.0F));
                     return;
               } else
               {
                     // Mirrored two lanes: the centres are at height/4 and 3·height/4, and each
                     // lane's full scale is a quarter of the height. Marks go down to -15 dB here.
                     float level = (float)java.lang.Math.pow(10.0D, -0.05000000074505806D);
                     // For a height of 200, -1 dB in the upper lane lands at 50 ∓ (int)(0.891 ×
                     // 50) = 50 ∓ 44, which is 6 and 94.
                     graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 4 + (int)(level * (float)bounds.height / 4.0F));
                     // The lower lane uses the same offsets around 3·height/4, so with a height of
                     // 200 the marks are at 150 ∓ 44, which is 106 and 194.
                     graphics.drawString("-1 dB", bounds.width - 25, bounds.height * 3 / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("-1 dB", bounds.width - 25, bounds.height * 3 / 4 + (int)(level * (float)bounds.height / 4.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.15000000596046448D);
                     graphics.drawString("   -3", bounds.width - 25, bounds.height / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("   -3", bounds.width - 25, bounds.height / 4 + (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("   -3", bounds.width - 25, bounds.height * 3 / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("   -3", bounds.width - 25, bounds.height * 3 / 4 + (int)(level * (float)bounds.height / 4.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.25D);
                     graphics.drawString("   -5", bounds.width - 25, bounds.height / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("   -5", bounds.width - 25, bounds.height / 4 + (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("   -5", bounds.width - 25, bounds.height * 3 / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("   -5", bounds.width - 25, bounds.height * 3 / 4 + (int)(level * (float)bounds.height / 4.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.5D);
                     graphics.drawString("  -10", bounds.width - 25, bounds.height / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("  -10", bounds.width - 25, bounds.height / 4 + (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("  -10", bounds.width - 25, bounds.height * 3 / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("  -10", bounds.width - 25, bounds.height * 3 / 4 + (int)(level * (float)bounds.height / 4.0F));
                     level = (float)java.lang.Math.pow(10.0D, -0.75D);
                     graphics.drawString("  -15", bounds.width - 25, bounds.height / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("  -15", bounds.width - 25, bounds.height / 4 + (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("  -15", bounds.width - 25, bounds.height * 3 / 4 - (int)(level * (float)bounds.height / 4.0F));
                     graphics.drawString("  -15", bounds.width - 25, bounds.height * 3 / 4 + (int)(level * (float)bounds.height / 4.0F));
                     return;
               }
         }
         // Unmirrored single lane: the zero level is the bottom edge, and full scale is the whole
         // height. Marks go down to -20 dB.
         if (source.getFormat().getChannels() == 1)
         {
               float level = (float)java.lang.Math.pow(10.0D, -0.05000000074505806D);
               // For a height of 200, -1 dB lands at 200 - (int)(178.2) = 22, and -20 dB at 200 -
               // 20 = 180.
               graphics.drawString("-1 dB", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height));
               level = (float)java.lang.Math.pow(10.0D, -0.15000000596046448D);
               graphics.drawString("   -3", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height));
               level = (float)java.lang.Math.pow(10.0D, -0.25D);
               graphics.drawString("   -5", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height));
               level = (float)java.lang.Math.pow(10.0D, -0.5D);
               graphics.drawString("  -10", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height));
               level = (float)java.lang.Math.pow(10.0D, -0.75D);
               graphics.drawString("  -15", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height));
               level = (float)java.lang.Math.pow(10.0D, -1.0D);
               graphics.drawString("  -20", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height));
               return;
         } else
         {
               // Unmirrored two lanes: the upper lane's bottom is height/2 and the lower lane's
               // bottom is the full height, each with half the height as full scale. Marks stop at
               // -15 dB.
               float level = (float)java.lang.Math.pow(10.0D, -0.05000000074505806D);
               // For a height of 200, -1 dB is at 100 - 89 = 11 in the upper lane and 200 - 89 =
               // 111 in the lower.
               graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
               graphics.drawString("-1 dB", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height / 2.0F));
               level = (float)java.lang.Math.pow(10.0D, -0.15000000596046448D);
               graphics.drawString("   -3", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
               graphics.drawString("   -3", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height / 2.0F));
               level = (float)java.lang.Math.pow(10.0D, -0.25D);
               graphics.drawString("   -5", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
               graphics.drawString("   -5", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height / 2.0F));
               level = (float)java.lang.Math.pow(10.0D, -0.5D);
               graphics.drawString("  -10", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
               graphics.drawString("  -10", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height / 2.0F));
               level = (float)java.lang.Math.pow(10.0D, -0.75D);
               graphics.drawString("  -15", bounds.width - 25, bounds.height / 2 - (int)(level * (float)bounds.height / 2.0F));
               graphics.drawString("  -15", bounds.width - 25, bounds.height - (int)(level * (float)bounds.height / 2.0F));
               return;
         }
   }

   /**
    * Returns the live chooser component, not a copy. Changes made through it show on screen.
    */
   public final ItemList2 getAutomationChooser()
   {
         return this.automationChooser;
   }

   /**
    * Returns the live automation list. Its contents are replaced on each refreshAutomations call.
    */
   public final JList getAutomationList()
   {
         return this.automationList;
   }

   /**
    * Returns the browse button. refreshAutomations overwrites its enabled state and, when there
    * are no entries, its text.
    */
   public final JButton getBrowseButton()
   {
         return this.browseButton;
   }

   /**
    * Sets the gain in dB. The slider is updated at once, but the text update is posted with
    * SwingUtilities.invokeLater, so the field changes after the current event finishes. With
    * updateText false, only the slider moves.
    */
   public final void setGain(float gain, boolean updateText)
   {
         float value = gain;
         if (updateText)
         {
               SwingUtilities.invokeLater(new FloatTextUpdater(this, value));
         }

         // dB to tenths with truncation toward zero: 6.5 gives 65, 6.55 gives 65, and -6.55 gives
         // -65. JSlider clamps values outside -400 to 400, and a real change notifies the caller's
         // changeListener.
         this.gainSlider.setValue((int)(gain * 10.0F));
   }

   /**
    * Sets the balance, expected on a -1 to 1 scale, where the slider covers -100 to 100. The text
    * is again updated later through invokeLater. The unit field and slider are updated
    * immediately.
    */
   public final void setBalance(float balance, boolean updateText)
   {
         float value = balance;
         if (updateText)
         {
               SwingUtilities.invokeLater(new SetPercentTextTask(this, value));
         }

         // Scaled by 100 and truncated: 0.25 gives 25, -0.999 gives -99, and 1.5 gives 150, which
         // the slider clamps to 100.
         this.balanceSlider.setValue((int)(100.0F * balance));
         // The unit text is chosen by sign: negative, positive, or exactly zero. -0.0f is not less
         // than 0, so it falls into the zero branch.
         if (balance < 0.0F)
             this.balanceUnitField.setText(StringDecoder2.decode(new LongArrayString(new long[]{829313329178889225L, 2404971155794778239L}).toString()));
         else
             if (balance > 0.0F)
         {
               this.balanceUnitField.setText(StringDecoder2.decode(new LongArrayString(new long[]{-1804487011986106049L, -5230845844349963068L}).toString()));
         } else
         {
               this.balanceUnitField.setText(new LongArrayString(new long[]{-7277657281696090468L, 875048806103541985L}).toString());
         }

         // Puts the caret back at the start, so the new unit text is shown from its first
         // character.
         this.balanceUnitField.setCaretPosition(0);
   }

   /**
    * Sets the action button's text to a fixed prefix followed by the count in decimal, so 3 gives
    * the prefix followed by "3".
    */
   public final void setCount(int count)
   {
         String text = StringDecoder2.decode(new LongArrayString(new long[]{-5097248266745548611L, 4719302055454341265L}).toString()) + new LongArrayString(new long[]{-5629812355141791826L, -5168235271382172978L}).toString();
         text += java.lang.String.valueOf(java.lang.Integer.toString(count));
         this.actionButton.setText(text);
   }

   /**
    * Writes four strings in a fixed order: gain text, balance text, then "1" twice. load reads the
    * same four in the same order, so adding, removing or reordering a write here needs the
    * matching change there. An IOException is logged and returns false. The strings already
    * written stay in the writer.
    */
   @Override
   public final boolean save(WriteInterface writer)
   {
         try
         {
               writer.writeString(this.gainValueField.getText());
               writer.writeString(this.balanceValueField.getText());
               // The two constant entries keep the saved record at four strings. load reads them
               // and discards them.
               writer.writeString("1");
               writer.writeString("1");
               return true;
         } catch (IOException exception)
         {
               ErrorLog.log(new LongArrayString(new long[]{7078675514739883274L, 4039436770605610803L, 6037430340526653363L, 8576173603105199586L, 6063694391100538073L, -9029518987924779441L}).toString() + exception);
               return false;
         }
   }

   /**
    * Restores the two texts and then places the sliders from them. A read failure is logged and
    * returns false. A parse failure returns false without logging.
    */
   @Override
   public final boolean load(ReadInterface reader)
   {
         try
         {
               // setText fires the documentListener registered in the constructor, so the caller
               // sees these loaded values as edits.
               this.gainValueField.setText(reader.readString());
               this.balanceValueField.setText(reader.readString());
               // These reads consume the two constant strings save writes, keeping the reader
               // aligned with the record.
               reader.readString();
               reader.readString();
         } catch (IOException | ClassNotFoundException exception)
         {
               // If the first read succeeded and a later one fails, the gain field keeps the new
               // text while the sliders stay where they were.
               ErrorLog.log(new LongArrayString(new long[]{-6433962091310410734L, -1054558617891787322L, -4362817206874510647L, 8843161861544455235L, -5114858621596063057L, 7064756569631425047L}).toString() + exception);
               return false;
         }

         // The slider positions come from the parsed text, so the saved text must parse as a
         // float. A malformed value makes load return false. Gain
         // is scaled by 10 into slider tenths, so "6.5" becomes 65.
         try
         {
               this.gainSlider.setValue((int)(java.lang.Float.parseFloat(this.gainValueField.getText()) * 10.0F));
               // The balance text is cast straight to a slider position with no scaling, so "25"
               // gives 25 and "25.7" gives 25.
               this.balanceSlider.setValue((int)java.lang.Float.parseFloat(this.balanceValueField.getText()));
         } catch (NumberFormatException exception)
         {
               return false;
         }
         return true;
   }

   /**
    * Resets nothing: both fields, the sliders and the lists keep their state, and the method
    * always reports success.
    */
   @Override
   public final boolean clear()
   {
         return true;
   }

   /**
    * Hands the caller's vector to the chooser as its items, without copying, and redraws the
    * chooser. The vector may be null.
    */
   public final void setAutomationChoices(Vector choices, int selectedIndex)
   {
         this.automationChooser.items = choices;
         this.automationChooser.refresh();
         // A selection is applied only when choices is non-null and selectedIndex is inside it.
         // For example, -1, or an index equal to the size, leaves the selection as refresh left
         // it.
         if (choices != null && selectedIndex >= 0 && selectedIndex < choices.size())
             this.automationChooser.setSelectedIndex(selectedIndex);

         // The four navigation buttons copy the enabled state the chooser has after refresh, so
         // all four are enabled or disabled together.
         this.previousButton.setEnabled(this.automationChooser.isEnabled());
         this.nextButton.setEnabled(this.automationChooser.isEnabled());
         this.deleteButton.setEnabled(this.automationChooser.isEnabled());
         this.editButton.setEnabled(this.automationChooser.isEnabled());
   }

   /**
    * Rebuilds the automation list from scratch. It first takes channel 0's own active automations,
    * then the active automations of each effect whose active effect implements
    * AutomationOwnerInterface, in slot order. The automation passed in is found by identity (==),
    * and its row is selected. When nothing matches, for example when automation is null, the
    * previous selection is kept if it is still in range, and otherwise the first row is chosen.
    */
   public final void refreshAutomations(Automation automation)
   {
         // Only channel 0 is listed, the same channel paintComponent reads.
         AudioTrack channel = this.track.getChannel(0);
         int lastIndex = -1;
         // selection defaults to 0 when the list is empty. Otherwise it starts from the current
         // selection, which is -1 if no row is selected.
         int selection = 0;
         if (this.automationList.getModel().getSize() > 0)
             selection = this.automationList.getSelectedIndex();

         Vector titles = new Vector<Object>(0);
         // lastIndex counts the titles added so far minus one, so it is always the row index of
         // the newest title. Inactive and null automations are skipped and take no row.
         for (int index = 0; index < channel.getNumAutomations(); index++)
         {
               if (channel.getAutomation(index) != null && channel.getAutomation(index).getIsActive())
               {
                     titles.add(channel.getAutomation(index).getTitle());
                     lastIndex++;
                     // Example: channel automations A (active), B (inactive) and C (active), then
                     // an effect with D (active). Passing D gives titles [A, C, D], and lastIndex
                     // reaches 2, so row 2 is selected.
                     if (channel.getAutomation(index) == automation)
                         selection = lastIndex;
               }
         }

         for (int effectIndex = 0; effectIndex < channel.getEffects().size(); effectIndex++)
         {
               // An effect slot contributes only if its active effect implements
               // AutomationOwnerInterface. Other effects are skipped.
               if (((EffectSlot)channel.getEffects().get(effectIndex)).getActiveEffect() instanceof AutomationOwnerInterface)
               {
                     AutomationOwnerInterface owner = (AutomationOwnerInterface)((EffectSlot)channel.getEffects().get(effectIndex)).getActiveEffect();
                     for (int automationIndex = 0; automationIndex < owner.getNumAutomations(); automationIndex++)
                     {
                           if (owner.getAutomation(automationIndex) != null && owner.getAutomation(automationIndex).getIsActive())
                           {
                                 titles.add(owner.getAutomation(automationIndex).getTitle());
                                 lastIndex++;
                                 if (owner.getAutomation(automationIndex) == automation)
                                     selection = lastIndex;
                           }
                     }
               }
         }

         // With no active automations, a single placeholder row is shown. The list is disabled,
         // the browse button is relabelled and disabled, and the placeholder is selected.
         if (titles.size() <= 0)
         {
               titles.add(StringDecoder2.decode(new LongArrayString(new long[]{3454248179576559584L, -213079584449502349L}).toString()));
               this.automationList.setListData(titles);
               this.automationList.setEnabled(false);
               this.automationList.setSelectedIndex(0);
               this.browseButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{-4666493962626530806L, 6848564021017284428L}).toString()));
               this.browseButton.setEnabled(false);
         } else
         {
               // setListData replaces the whole model. The selection is applied afterwards because
               // the new model starts with no selection.
               this.automationList.setListData(titles);
               this.automationList.setEnabled(true);
               this.browseButton.setEnabled(true);
               // An out-of-range selection, such as -1 or an old index past the new end, falls
               // back to row 0.
               if (selection >= 0 && selection < this.automationList.getModel().getSize())
               {
                     this.automationList.setSelectedIndex(selection);
               } else
               {
                     this.automationList.setSelectedIndex(0);
               }

               // The list was enabled just above, so this leaves the browse button enabled. The
               // browse text changed in the empty case is not restored here.
               this.browseButton.setEnabled(this.automationList.isEnabled());
         }
   }
}
