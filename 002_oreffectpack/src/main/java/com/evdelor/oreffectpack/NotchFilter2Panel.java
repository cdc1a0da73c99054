/*
 * Builds the Swing editor for a two-frequency notch filter effect: an order selector, a low and a
 * high frequency each edited by a text field and a logarithmic slider, and a response graph below
 * them. User edits flow from the controls into the effect through setFrequency, setFrequency2 and
 * setOrder, each followed by a graph repaint, while updateData copies the effect's state back into
 * the controls. Typed values are checked against 20..20000 and mirrored onto the slider, and
 * slider drags are mirrored into the field only while the slider holds focus. Right-clicking a low
 * or high control opens a menu that turns that frequency's automation on or off.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JComboBox;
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

public class NotchFilter2Panel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener {
   /**
    * Package-private so NotchFilter2Panel$FocusPolicy can read the controls directly.
    */
   JComboBox orderBox;
   JTextField lowFreqField;
   /**
    * Positions 0..1000 map logarithmically onto frequencies 20..20000 through f = 20 *
    * 1000^(v/1000), and back through v = 1000*log(f/20)/log(1000).
    */
   JSlider lowFreqSlider;
   JTextField highFreqField;
   JSlider highFreqSlider;
   GraphPanel graph;
   private JPopupMenu popupMenu;
   private JMenuItem enableItem;
   private JMenuItem disableItem;
   /**
    * Automation chosen by the last popup, index 0 for the low frequency and 1 for the high; null
    * until a popup first opens, then read by the enable and disable items.
    */
   private Automation automation;
   /**
    * Effect edited by every handler; replaceable through setEffect.
    */
   NotchFilter2 effect;
   AudioFormat format;

   /**
    * Lays out the controls and registers this panel as listener on each of them. It calls
    * updateData only at the end, once the effect and the graph exist.
    */
   public NotchFilter2Panel(NotchFilter2 effect, AudioFormat format) {
      JPanel panel = new JPanel();
      GridBagLayout panelGridBagLayout = new GridBagLayout();
      // One constraints object is reused for every component. GridBagLayout.setConstraints stores
      // a copy, so later changes, such as insets.left going back to 0 for each label, only affect
      // components added afterwards.
      GridBagConstraints panelGridBagConstraints = new GridBagConstraints();
      panel.setLayout(panelGridBagLayout);
      JLabel label1 = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{-6180099897401750568L, -7638182353534228694L})).toString()));
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 0;
      panelGridBagConstraints.weightx = 0.0D;
      panelGridBagConstraints.weighty = 1.0D;
      // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL.
      panelGridBagConstraints.anchor = 18;
      panelGridBagConstraints.fill = 2;
      panelGridBagLayout.setConstraints(label1, panelGridBagConstraints);
      panel.add(label1);
      // The selected index i stands for order 2*i+2, so index 0 gives 2 and index 3 gives 8.
      String[] orders = new String[]{"2", "4", "6", "8"};
      this.orderBox = new JComboBox(orders);
      this.orderBox.setToolTipText((new PackedTextDecoder(new long[]{5737721222645642383L, -4428016842591807042L, 823163174948054120L, -8550801195898858095L, 8761608479701869333L})).toString());
      this.orderBox.addActionListener(this);
      this.orderBox.addFocusListener(this);
      panelGridBagConstraints.gridx = 1;
      panelGridBagConstraints.insets.left = 5;
      panelGridBagLayout.setConstraints(this.orderBox, panelGridBagConstraints);
      panel.add(this.orderBox);
      JLabel label2 = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{-7013450826067570222L, -8589157286040441316L, -6944541110191400937L})).toString()));
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 1;
      panelGridBagConstraints.insets.left = 0;
      panelGridBagConstraints.insets.top = 5;
      panelGridBagLayout.setConstraints(label2, panelGridBagConstraints);
      panel.add(label2);
      // Six columns wide; Enter goes to actionPerformed, focus loss to focusLost and a right-click
      // to showPopup.
      this.lowFreqField = new JTextField(6);
      this.lowFreqField.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{7251389516393079637L, -6037138697731016654L, -7365021100074339980L, -1796846547682118165L, -3174855722387373530L, 7605048608842912828L})).toString()));
      this.lowFreqField.addActionListener(this);
      this.lowFreqField.addFocusListener(this);
      this.lowFreqField.addMouseListener(this);
      panelGridBagConstraints.gridx = 1;
      panelGridBagConstraints.insets.left = 5;
      panelGridBagLayout.setConstraints(this.lowFreqField, panelGridBagConstraints);
      panel.add(this.lowFreqField);
      // Tick labels keyed by slider position, with one table shared by both sliders. Position 200
      // corresponds to 20*1000^0.2, about 79.6, and 600 to about 1262.
      Hashtable<Integer, SmallLabel> ticks = new Hashtable();
      ticks.put(Integer.valueOf(0), new SmallLabel("20"));
      ticks.put(Integer.valueOf(200), new SmallLabel("80"));
      ticks.put(Integer.valueOf(400), new SmallLabel("330"));
      ticks.put(Integer.valueOf(600), new SmallLabel("1.3k"));
      ticks.put(Integer.valueOf(800), new SmallLabel("5.4"));
      ticks.put(Integer.valueOf(1000), new SmallLabel("20"));
      // The minimum works out to 1000*log(1)/log(1000) = 0, the maximum to 1000 and the start
      // value to 0; updateData later sets the real position.
      this.lowFreqSlider = new JSlider(0, (int)(1000.0D * Math.log(1.0D) / Math.log(1000.0D)), (int)(1000.0D * Math.log(1000.0D) / Math.log(1000.0D)), 0);
      this.lowFreqSlider.setMajorTickSpacing(200);
      this.lowFreqSlider.setMinorTickSpacing(50);
      this.lowFreqSlider.setPaintTicks(true);
      this.lowFreqSlider.setPaintLabels(true);
      this.lowFreqSlider.setLabelTable(ticks);
      this.lowFreqSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{7251389516393079637L, -6037138697731016654L, -7365021100074339980L, -1796846547682118165L, -3174855722387373530L, 7605048608842912828L})).toString()));
      // Dragging reaches stateChanged, leaving focus commits through focusLost, and a right-click
      // opens the automation popup.
      this.lowFreqSlider.addChangeListener(this);
      this.lowFreqSlider.addFocusListener(this);
      this.lowFreqSlider.addMouseListener(this);
      // Sliders sit in column 3 with weightx 1 so they take the spare width, while column 2 stays
      // empty.
      panelGridBagConstraints.gridx = 3;
      panelGridBagConstraints.weightx = 1.0D;
      panelGridBagLayout.setConstraints(this.lowFreqSlider, panelGridBagConstraints);
      panel.add(this.lowFreqSlider);
      JLabel label3 = new JLabel(effect.translator.translate((new PackedTextDecoder(new long[]{-3875096661000634223L, -9093564045451960134L, 8568615362210546286L})).toString()));
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 2;
      panelGridBagConstraints.weightx = 0.0D;
      panelGridBagConstraints.insets.left = 0;
      panelGridBagLayout.setConstraints(label3, panelGridBagConstraints);
      panel.add(label3);
      this.highFreqField = new JTextField(6);
      this.highFreqField.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{-2048652202361225649L, 7961897000261463415L, 8866553180205984680L, 7607777777107157950L})).toString()));
      this.highFreqField.addActionListener(this);
      this.highFreqField.addFocusListener(this);
      this.highFreqField.addMouseListener(this);
      panelGridBagConstraints.gridx = 1;
      panelGridBagConstraints.insets.left = 5;
      panelGridBagLayout.setConstraints(this.highFreqField, panelGridBagConstraints);
      panel.add(this.highFreqField);
      this.highFreqSlider = new JSlider(0, (int)(1000.0D * Math.log(1.0D) / Math.log(1000.0D)), (int)(1000.0D * Math.log(1000.0D) / Math.log(1000.0D)), 0);
      this.highFreqSlider.setMajorTickSpacing(200);
      this.highFreqSlider.setMinorTickSpacing(50);
      this.highFreqSlider.setPaintTicks(true);
      this.highFreqSlider.setPaintLabels(true);
      this.highFreqSlider.setLabelTable(ticks);
      this.highFreqSlider.setToolTipText(effect.translator.translate((new PackedTextDecoder(new long[]{-2048652202361225649L, 7961897000261463415L, 8866553180205984680L, 7607777777107157950L})).toString()));
      this.highFreqSlider.addChangeListener(this);
      this.highFreqSlider.addFocusListener(this);
      this.highFreqSlider.addMouseListener(this);
      panelGridBagConstraints.gridx = 3;
      panelGridBagConstraints.weightx = 1.0D;
      panelGridBagLayout.setConstraints(this.highFreqSlider, panelGridBagConstraints);
      panel.add(this.highFreqSlider);
      // Outer layout with the control grid on row 0 and the graph on row 1. The graph gets weighty
      // 2 and fill 1 (BOTH), so it takes the larger share of any extra height.
      GridBagLayout constraints = new GridBagLayout();
      GridBagConstraints panelGridBagConstraints1 = new GridBagConstraints();
      setLayout(constraints);
      panelGridBagConstraints1.gridx = 0;
      panelGridBagConstraints1.gridy = 0;
      panelGridBagConstraints1.weightx = 1.0D;
      panelGridBagConstraints1.weighty = 1.0D;
      panelGridBagConstraints1.anchor = 18;
      panelGridBagConstraints1.fill = 2;
      constraints.setConstraints(panel, panelGridBagConstraints1);
      this.add(panel);
      // The graph receives this panel and the effect and is repainted after every change the
      // handlers apply.
      this.graph = new GraphPanel(this, effect);
      this.graph.setPreferredSize(new Dimension(100, 120));
      panelGridBagConstraints1.gridy = 1;
      panelGridBagConstraints1.weighty = 2.0D;
      panelGridBagConstraints1.fill = 1;
      panelGridBagConstraints1.insets.top = 5;
      constraints.setConstraints(this.graph, panelGridBagConstraints1);
      this.add(this.graph);
      // Two items, of which showPopup makes only one visible, according to the chosen automation's
      // current state.
      this.popupMenu = new JPopupMenu();
      this.enableItem = this.popupMenu.add(effect.translator.translate((new PackedTextDecoder(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L})).toString()));
      this.enableItem.addActionListener(this);
      this.disableItem = this.popupMenu.add(effect.translator.translate((new PackedTextDecoder(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L})).toString()));
      this.disableItem.addActionListener(this);
      this.automation = null;
      this.effect = effect;
      this.format = format;
      // Holds each field in turn so both receive the same four key bindings.
      JTextField field;
      Action lowArrowDown = new LowFieldArrowDownAction(this);
      Action lowArrowUp = new LowFieldArrowUpAction(this);
      Action lowPageDown = new LowFieldPageDownAction(this);
      Action lowPageUp = new LowFieldPageUpAction(this);
      Action highArrowDown = new HighFieldArrowDownAction(this);
      Action highArrowUp = new HighFieldArrowUpAction(this);
      Action highPageDown = new HighFieldPageDownAction(this);
      Action highPageUp = new HighFieldPageUpAction(this);
      // Binds key codes 40, 38, 34 and 33 (Down, Up, Page Down, Page Up) in input map 0,
      // WHEN_FOCUSED. Each field has its own input and action maps, so using the same action names
      // for both fields does not clash.
      field = this.lowFreqField;
      field.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), (new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), lowArrowDown);
      field.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), (new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString(), lowArrowUp);
      field.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), (new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString(), lowPageDown);
      field.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), (new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString(), lowPageUp);
      field = this.highFreqField;
      field.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), (new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L})).toString(), highArrowDown);
      field.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), (new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L})).toString(), highArrowUp);
      field.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), (new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L})).toString(), highPageDown);
      field.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), (new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString());
      field.getActionMap().put((new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L})).toString(), highPageUp);
      // Installs the fixed focus ring over the five editing controls.
      this.setFocusTraversalPolicy(new NotchFilter2Panel$FocusPolicy(this));
      // Must run after effect and graph are assigned, because it reads the effect and repaints the
      // graph.
      this.updateData();
   }

   /**
    * Swaps in another effect only when it is a NotchFilter2; null and other types are ignored. The
    * controls are not refreshed here, so they show the new values only after updateData runs.
    */
   public void setEffect(EffectInterface effect) {
      if(effect == null) {
         return;
      } else if(!(effect instanceof NotchFilter2)) {
         return;
      } else {
         this.effect = (NotchFilter2)effect;
      }
   }

   /**
    * Applies slider drags to the effect and mirrors the frequency, rounded to one decimal, into
    * the field. The hasFocus check ignores setValue calls made by the field handlers while the
    * field has focus. Without it, a typed frequency would be replaced by one snapped to the slider
    * grid: typed 1000 gives position 566, which maps back to about 998.
    */
   public void stateChanged(ChangeEvent event) {
      if(event.getSource() == this.lowFreqSlider) {
         if(this.lowFreqSlider.hasFocus()) {
            // Position 500 gives 20*1000^0.5, about 632.5. False is passed while dragging, and
            // true only once the slider loses focus.
            this.effect.setFrequency((float)(20.0D * Math.pow(1000.0D, this.lowFreqSlider.getValue() / 1000.0F)), false);
            this.graph.repaint();
            // Rounded to one decimal, e.g. 632.456 shows as 632.5.
            this.lowFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency, 1)));
         }
      } else if(event.getSource() == this.highFreqSlider && this.highFreqSlider.hasFocus()) {
         this.effect.setFrequency2((float)(20.0D * Math.pow(1000.0D, this.highFreqSlider.getValue() / 1000.0F)), false);
         this.graph.repaint();
         this.highFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency2, 1)));
      }
   }

   public void focusGained(FocusEvent event) {
   }

   /**
    * Commits edits when a control loses focus, always passing true to the effect setters. Field
    * text is parsed and checked against the inclusive range 20..20000. Unparsable or out-of-range
    * text raises an error dialog, restores the field to the effect's current value and pulls focus
    * back, so the user stays on the field.
    */
   public void focusLost(FocusEvent event) {
      float f;
      if(event.getSource() == this.lowFreqField) {
         try {
            f = Float.parseFloat(this.lowFreqField.getText());
            if(!(f < 20.0F || f > 20000.0F)) {
               this.effect.setFrequency(f, true);
               this.graph.repaint();
               // Syncs the slider through the inverse map, e.g. 1000 becomes position 566.
               this.lowFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency / 20.0F)) / Math.log(1000.0D)));
            } else {
               // The message joins two translated pieces with the bounds 20 and 20000; message
               // type 0 is ERROR_MESSAGE.
               JOptionPane.showMessageDialog(this, this.effect.translator.translate((new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " 20 " + this.effect.translator.translate((new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " 20000", this.effect.translator.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
               // Keeps the user on the field and overwrites the rejected text with the last
               // accepted frequency.
               this.lowFreqField.grabFocus();
               this.lowFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency, 1)));
            }
         } catch (NumberFormatException ex) {
            // Same restore as the range case, but with a dialog for text that is not a number.
            JOptionPane.showMessageDialog(this, this.effect.translator.translate((new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), this.effect.translator.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
            this.lowFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency, 1)));
            this.lowFreqField.grabFocus();
         }
      } else if(event.getSource() == this.highFreqField) {
         try {
            f = Float.parseFloat(this.highFreqField.getText());
            if(!(f < 20.0F || f > 20000.0F)) {
               this.effect.setFrequency2(f, true);
               this.graph.repaint();
               this.highFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency2 / 20.0F)) / Math.log(1000.0D)));
            } else {
               JOptionPane.showMessageDialog(this, this.effect.translator.translate((new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " 20 " + this.effect.translator.translate((new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " 20000", this.effect.translator.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
               this.highFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency2, 1)));
               this.highFreqField.grabFocus();
            }
         } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, this.effect.translator.translate((new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), this.effect.translator.translate((new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
            this.highFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency2, 1)));
            this.highFreqField.grabFocus();
         }
      } else if(event.getSource() == this.lowFreqSlider) {
         try {
            f = Float.parseFloat(this.lowFreqField.getText());
            if(!(f < 20.0F || f > 20000.0F)) {
               this.effect.setFrequency(f, true);
               this.graph.repaint();
            } else {
               this.lowFreqField.grabFocus();
               this.lowFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency, 1)));
            }
         } catch (NumberFormatException ex) {
            this.lowFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency, 1)));
            this.lowFreqField.grabFocus();
         }
      } else if(event.getSource() == this.highFreqSlider) {
         try {
            f = Float.parseFloat(this.highFreqField.getText());
            if(!(f < 20.0F || f > 20000.0F)) {
               this.effect.setFrequency2(f, true);
               this.graph.repaint();
            } else {
               this.highFreqField.grabFocus();
               this.highFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency2, 1)));
            }
         } catch (NumberFormatException ex) {
            this.highFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency2, 1)));
            this.highFreqField.grabFocus();
         }
      } else if(event.getSource() == this.orderBox) {
         // Index 0..3 becomes order 2, 4, 6 or 8.
         this.effect.setOrder((this.orderBox.getSelectedIndex() << 1) + 2, true);
         this.graph.repaint();
      }

   }

   /**
    * Handles Enter in the fields, order changes and the two automation menu items. Valid field
    * values are applied with false and the slider is synced. Invalid text moves focus to the
    * slider instead, which makes the field lose focus so that focusLost shows the error and
    * restores the text.
    */
   public void actionPerformed(ActionEvent event) {
      float f;
      if(event.getSource() == this.lowFreqField) {
         try {
            f = Float.parseFloat(this.lowFreqField.getText());
            if(!(f < 20.0F || f > 20000.0F)) {
               this.effect.setFrequency(f, false);
               this.graph.repaint();
               this.lowFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency / 20.0F)) / Math.log(1000.0D)));
            } else {
               this.lowFreqSlider.grabFocus();
            }
         } catch (NumberFormatException ex) {
            this.lowFreqSlider.grabFocus();
         }
      } else if(event.getSource() == this.highFreqField) {
         try {
            f = Float.parseFloat(this.highFreqField.getText());
            if(!(f < 20.0F || f > 20000.0F)) {
               this.effect.setFrequency2(f, false);
               this.graph.repaint();
               this.highFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency2 / 20.0F)) / Math.log(1000.0D)));
            } else {
               this.highFreqSlider.grabFocus();
            }
         } catch (NumberFormatException ex) {
            this.highFreqSlider.grabFocus();
         }
      } else if(event.getSource() == this.orderBox) {
         // Same mapping as in focusLost, but passing false here.
         this.effect.setOrder((this.orderBox.getSelectedIndex() << 1) + 2, false);
         this.graph.repaint();
      } else if(event.getSource() == this.enableItem) {
         // automation was set by showPopup just before the menu opened, and these items are
         // reached only through that menu.
         this.automation.setIsActive(true);
      } else if(event.getSource() == this.disableItem) {
         this.automation.setIsActive(false);
      }

   }

   /**
    * Empty; the popup is handled on press and release instead.
    */
   public void mouseClicked(MouseEvent event) {
   }

   /**
    * Called on both press and release because platforms differ in which of the two reports the
    * popup trigger; the right-button check also excludes other buttons. Low controls select
    * automation 0, high controls automation 1, and any other source gets no menu.
    */
   private void showPopup(MouseEvent event) {
      if(!SwingUtilities.isRightMouseButton(event)) {
         return;
      } else if(!event.isPopupTrigger()) {
         return;
      } else {
         if(event.getSource() != this.lowFreqField && event.getSource() != this.lowFreqSlider) {
            if(event.getSource() != this.highFreqField && event.getSource() != this.highFreqSlider) {
               return;
            }

            this.automation = this.effect.getAutomation(1);
         } else {
            this.automation = this.effect.getAutomation(0);
         }

         // enableItem is shown only for an inactive automation and disableItem only for an active
         // one, so the menu offers just the opposite state.
         this.enableItem.setVisible(!this.automation.getIsActive());
         this.disableItem.setVisible(this.automation.getIsActive());
         this.popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
      }
   }

   public void mousePressed(MouseEvent event) {
      this.showPopup(event);
   }

   public void mouseReleased(MouseEvent event) {
      this.showPopup(event);
   }

   public void mouseEntered(MouseEvent event) {
   }

   public void mouseExited(MouseEvent event) {
   }

   /**
    * Copies the effect's order and both frequencies into the controls, then feeds the rounded
    * field text back to the effect with false. The effect therefore ends up holding the
    * one-decimal value, e.g. 632.456 becomes 632.5. Finally it logs any frequency outside
    * 20..20000 and stores a clamped copy of each frequency in its saved field.
    */
   public void updateData() {
      // Inverse of the order mapping, e.g. order 6 selects index 2.
      this.orderBox.setSelectedIndex((this.effect.order - 2) / 2);
      this.lowFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency / 20.0F)) / Math.log(1000.0D)));
      this.lowFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency, 1)));
      this.highFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency2 / 20.0F)) / Math.log(1000.0D)));
      this.highFreqField.setText(Double.toString(RoundingUtil.round(this.effect.baseFrequency2, 1)));

      float f;
      try {
         f = Float.parseFloat(this.lowFreqField.getText());
         // Same inclusive 20..20000 check the handlers use; a value outside it, or unparsable
         // text, is skipped without a dialog.
         if(f >= 20.0F && f <= 20000.0F) {
            this.effect.setFrequency(f, false);
            this.graph.repaint();
            this.lowFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency / 20.0F)) / Math.log(1000.0D)));
         }
      } catch (NumberFormatException ex) {
         ;
      }

      try {
         f = Float.parseFloat(this.highFreqField.getText());
         if(f >= 20.0F && f <= 20000.0F) {
            this.effect.setFrequency2(f, false);
            this.graph.repaint();
            this.highFreqSlider.setValue((int)(1000.0D * Math.log((double)(this.effect.baseFrequency2 / 20.0F)) / Math.log(1000.0D)));
         }
      } catch (NumberFormatException ex) {
         ;
      }

      if(this.effect.baseFrequency < 20.0F || this.effect.baseFrequency > 20000.0F) {
         ErrorLogger.log((new PackedTextDecoder(new long[]{-2114245910841497873L, 3061243734365444766L, 4462170748201849225L, 6133441794659431123L, -513639207162285505L, 5337531044160946798L, 2959588663204641863L, -7251485055109607434L, 5094638445458558203L})).toString());
      }

      // Clamped into 20..20000 even right after logging, e.g. 15 is saved as 20 and 25000 as
      // 20000.
      this.effect.savedFrequency = Math.min(20000.0F, Math.max(20.0F, this.effect.baseFrequency));
      if(this.effect.baseFrequency2 < 20.0F || this.effect.baseFrequency2 > 20000.0F) {
         ErrorLogger.log((new PackedTextDecoder(new long[]{-3274648431204298565L, -6641170395617670305L, 2178051005802247985L, 1132296175450840666L, 7318770201499541223L, 7191987872997457958L, 6045428476686844298L, -8006676362999677901L})).toString());
      }

      this.effect.savedFrequency2 = Math.min(20000.0F, Math.max(20.0F, this.effect.baseFrequency2));
   }

   /**
    * Toggles the five editing controls together; the graph and the popup menu are left unchanged.
    */
   public void enableControls(boolean enabled) {
      this.orderBox.setEnabled(enabled);
      this.lowFreqSlider.setEnabled(enabled);
      this.lowFreqField.setEnabled(enabled);
      this.highFreqSlider.setEnabled(enabled);
      this.highFreqField.setEnabled(enabled);
   }
}
