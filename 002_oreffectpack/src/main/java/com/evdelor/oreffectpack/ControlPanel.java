/*
 * Builds a grid of two checkboxes and two crossover controls, each pairing a text field with a
 * slider on a logarithmic 0–1000 scale, and keeps the fields, the sliders, panel.effect's
 * lowCrossover and highCrossover, and the tab titles in agreement. Slider drags, Enter in a field,
 * focus loss and the bound key actions all follow the same order: write the new value to the
 * effect, push the other crossover if the two are now less than 100 Hz apart, refresh the fields
 * and sliders, then retitle the tabs. The lower slider maps position v to 300·20^(v/1000) Hz
 * (300–6000) and the upper to 500·20^(v/1000) Hz (500–10000). The slider change handler acts only
 * while that slider has focus, so setValue calls made by the other handlers do not feed back into
 * it.
 */
package com.evdelor.oreffectpack;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control panel for multiband compressor. Displays/sets upper and lower crossover frequencies
 */
final class ControlPanel extends JPanel implements ActionListener, FocusListener, ItemListener, ChangeListener
{
   /**
    * Owning compressor panel; it supplies the effect that holds the crossover values, the
    * translator used for every visible string, and the tabs retitled by updateTabTitles.
    */
   final CompressorPanel panel;
   /**
    * Package-visible so the key actions bound below can read and move these fields and sliders
    * directly.
    */
   public JCheckBox upperEnableBox;
   public JCheckBox lowerEnableBox;
   public JTextField lowerFreqField;
   public JSlider lowerFreqSlider;
   public JTextField upperFreqField;
   public JSlider upperFreqSlider;
   
   /**
    * Construct control panel
    * 
    * @param pa Compressor panel
    */
   public ControlPanel(CompressorPanel pa)
   {
      super();
      // A null panel fails here, before any component needs its effect or translator.
      panel = Objects.requireNonNull(pa);
      
      // A single GridBagConstraints object is reused for every component, so each later block
      // changes only the settings that differ from the component before it.
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      setLayout(gridbag);
      
      JLabel label = new JLabel(panel.effect.translator.translate(new PackedTextDecoder(new long[]{-8286175379198750132L, 7207702168658534498L}).toString()));
      c.gridx = 0; c.gridy = 0; c.weightx = 0; c.weighty = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.NORTHWEST;
      // These insets stay set for every component that follows, because c is never reset.
      c.insets.top = 5;
      c.insets.left = 5;
      gridbag.setConstraints(label, c);
      add(label);
      
      // Its item listener calls setParallel on the effect with the box's selected state, as
      // itemStateChanged shows.
      upperEnableBox = new JCheckBox();
      upperEnableBox.setToolTipText(panel.effect.translator.translate(new PackedTextDecoder(new long[]{3239594619181066838L, 8323005880976769749L, 3200289085574600388L, -3533049483291813130L, -915974897634463666L}).toString()));
      upperEnableBox.addItemListener(this);
      c.gridx = 1;
      gridbag.setConstraints(upperEnableBox, c);
      add(upperEnableBox);
      
      label = new JLabel(panel.effect.translator.translate(new PackedTextDecoder(new long[]{6134157729947471120L, 7114038859744795793L}).toString()));
      c.gridx = 0; c.gridy = 1;
      gridbag.setConstraints(label, c);
      add(label);
      
      lowerEnableBox = new JCheckBox();
      lowerEnableBox.addItemListener(this);
      lowerEnableBox.setToolTipText(panel.effect.translator.translate(new PackedTextDecoder(new long[]{7271888366484371668L, 4912963561800370094L, -851947644539719916L, -2815091427499690938L, 3599539720141257561L, -8219641022732059133L, 6919636424709218791L, -4689147883436603958L}).toString()));
      c.gridx = 1;
      gridbag.setConstraints(lowerEnableBox, c);
      add(lowerEnableBox);
      
      label = new JLabel(panel.effect.translator.translate(new PackedTextDecoder(new long[]{-3815960048565497078L, -4561339828501070380L}).toString()));
      c.gridx = 0; c.gridy = 2;
      gridbag.setConstraints(label, c);
      add(label);
      
      // Six columns wide; the field holds the frequency as a decimal string rounded to one place.
      lowerFreqField = new JTextField(6);
      lowerFreqField.addActionListener(this);
      lowerFreqField.addFocusListener(this);
      // Mouse events also go to the compressor panel, as they do for both sliders and the other
      // field.
      lowerFreqField.addMouseListener(panel);
      lowerFreqField.setToolTipText(panel.effect.translator.translate(new PackedTextDecoder(new long[]{7710088922861586571L, 7201943565967460979L, -7033697671599709979L, -6253966043522440635L, -7384778306703497459L}).toString()));
      c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(lowerFreqField, c);
      add(lowerFreqField);
      
      // Labels are keyed by slider position (0–1000), not by frequency; each text is the rounded
      // value of 300·20^(v/1000), so position 200 gives 300·20^0.2 ≈ 546 Hz and is shown as "550".
      Hashtable<Integer, JLabel> table = new Hashtable<>();
      table.put(Integer.valueOf(0), new SmallLabel("300"));
      table.put(Integer.valueOf(200), new SmallLabel("550"));
      table.put(Integer.valueOf(400), new SmallLabel("1k"));
      table.put(Integer.valueOf(600), new SmallLabel("1.8k"));
      table.put(Integer.valueOf(800), new SmallLabel("3.3k"));
      table.put(Integer.valueOf(1000), new SmallLabel("6k"));
      // Using log scale
      lowerFreqSlider = new JSlider(JSlider.HORIZONTAL, (int) (1000 * Math.log(1) / Math.log(20)), (int) (1000 * Math.log(20) / Math.log(20)), 0);
      // The constructor's bounds work out to min 0 and max 1000, with the initial value 0, which
      // is 300 Hz. A major tick every 200 steps lines up with the six labels.
      lowerFreqSlider.setMajorTickSpacing(200);
      lowerFreqSlider.setMinorTickSpacing(50);
      lowerFreqSlider.setPaintTicks(true);
      lowerFreqSlider.setPaintLabels(true);
      lowerFreqSlider.setLabelTable(table);
      lowerFreqSlider.setToolTipText(panel.effect.translator.translate(new PackedTextDecoder(new long[]{7710088922861586571L, 7201943565967460979L, -7033697671599709979L, -6253966043522440635L, -7384778306703497459L}).toString()));
      lowerFreqSlider.addChangeListener(this);
      lowerFreqSlider.addFocusListener(this);
      lowerFreqSlider.addMouseListener(panel);
      // Only the slider column takes extra width (weightx 1), so the sliders stretch when the
      // panel grows.
      c.gridx = 2; c.weightx = 1;
      gridbag.setConstraints(lowerFreqSlider, c);
      add(lowerFreqSlider);
      
      label = new JLabel(panel.effect.translator.translate(new PackedTextDecoder(new long[]{-8849234719285317751L, -8768603789549320527L, 7437170660386149287L}).toString()));
      // weightx is put back to 0 here because the previous slider left it at 1.
      c.gridx = 0; c.gridy = 3; c.weightx = 0;
      gridbag.setConstraints(label, c);
      add(label);
      
      upperFreqField = new JTextField(6);
      upperFreqField.addActionListener(this);
      upperFreqField.addFocusListener(this);
      upperFreqField.addMouseListener(panel);
      upperFreqField.setToolTipText(panel.effect.translator.translate(new PackedTextDecoder(new long[]{-6188417401943910682L, -6767928630386987299L, -8892447959982636534L, -245117603998027770L, 8817672823247761548L, 5424318977073722636L}).toString()));
      c.gridx = 1;
      gridbag.setConstraints(upperFreqField, c);
      add(upperFreqField);
      
      table = new Hashtable<>();
      // Same positions as the lower table, but on a 500 Hz base: position 200 gives 500·20^0.2 ≈
      // 911 Hz, which is shown as "900".
      table.put(Integer.valueOf(0), new SmallLabel("500"));
      table.put(Integer.valueOf(200), new SmallLabel("900"));
      table.put(Integer.valueOf(400), new SmallLabel("1.6k"));
      table.put(Integer.valueOf(600), new SmallLabel("3k"));
      table.put(Integer.valueOf(800), new SmallLabel("5.5k"));
      table.put(Integer.valueOf(1000), new SmallLabel("10k"));
      // Using log scale
      upperFreqSlider = new JSlider(JSlider.HORIZONTAL, (int) (1000 * Math.log(1) / Math.log(20)), (int) (1000 * Math.log(20) / Math.log(20)), 0);
      upperFreqSlider.setMajorTickSpacing(200);
      upperFreqSlider.setMinorTickSpacing(50);
      upperFreqSlider.setPaintTicks(true);
      upperFreqSlider.setPaintLabels(true);
      upperFreqSlider.setLabelTable(table);
      upperFreqSlider.setToolTipText(panel.effect.translator.translate(new PackedTextDecoder(new long[]{-6188417401943910682L, -6767928630386987299L, -8892447959982636534L, -245117603998027770L, 8817672823247761548L, 5424318977073722636L}).toString()));
      upperFreqSlider.addChangeListener(this);
      upperFreqSlider.addFocusListener(this);
      upperFreqSlider.addMouseListener(panel);
      c.gridx = 2; c.weightx = 1;
      gridbag.setConstraints(upperFreqSlider, c);
      add(upperFreqSlider);
      
      // An empty panel in column 3, row 4 with both weights set to 1 soaks up the spare space, so
      // the real controls stay packed at the top left.
      JPanel pLower = new JPanel();
      c.gridx = 3; c.gridy = 4; c.weightx = 1; c.weighty = 1;
      gridbag.setConstraints(pLower, c);
      add(pLower);
      
      // Each action keeps this panel as its owner and works on its public fields and sliders.
      LowerDownAction lowerDown = new LowerDownAction(this);
      LowerUpAction lowerUp = new LowerUpAction(this);
      LowFreqCoarseDownAction lowFreqCoarseDown = new LowFreqCoarseDownAction(this);
      LowFreqCoarseUpAction lowFreqCoarseUp = new LowFreqCoarseUpAction(this);
      HighFreqFineDownAction highFreqFineDown = new HighFreqFineDownAction(this);
      HighFreqFineUpAction highFreqFineUp = new HighFreqFineUpAction(this);
      HighFreqCoarseDownAction highFreqCoarseDown = new HighFreqCoarseDownAction(this);
      HighFreqCoarseUpAction highFreqCoarseUp = new HighFreqCoarseUpAction(this);
      
      // The bindings apply only while the lower field itself has focus. Each keystroke maps to a
      // name, and that name is then mapped to an action in the field's own ActionMap.
      InputMap input = lowerFreqField.getInputMap(JTextField.WHEN_FOCUSED);
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
      ActionMap action = lowerFreqField.getActionMap();
      action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), lowerDown);
      
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
      action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), lowerUp);
      
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
      action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), lowFreqCoarseDown);
      
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
      action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), lowFreqCoarseUp);
      
      // The same four names are reused for the upper field, but they go into that field's own
      // ActionMap, so there they resolve to the HighFreq actions.
      input = upperFreqField.getInputMap(JTextField.WHEN_FOCUSED);
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
      action = upperFreqField.getActionMap();
      action.put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), highFreqFineDown);
      
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
      action.put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), highFreqFineUp);
      
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
      action.put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), highFreqCoarseDown);
      
      input.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
      action.put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), highFreqCoarseUp);
   }
   
   /**
    * Respond to crossover slider position change
    * 
    * @param ev Change event
    */
   @Override
   public final void stateChanged(ChangeEvent ev)
   {
      // Tells the two sliders apart by event source; any other source is ignored.
      if (ev.getSource() == lowerFreqSlider)
      {
         // Without focus the change came from code (setValue in the other handlers or the key
         // actions), and it is skipped so the value is not written back again. With focus,
         // position v becomes 300·20^(v/1000) Hz, so v = 500 gives about 1342 Hz.
         if (lowerFreqSlider.hasFocus())
         {
            // Set new crossover frequency
            panel.effect.setLowCrossover((float) (300 * (Math.pow(20, lowerFreqSlider.getValue() / 1000f))), false);
            
            // Update crossover frequency field to reflect new value
            lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
            
            // Lower slider has now been moved past upper slider, move the upper slider and
            // correct the values
            if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100))
            {
               // Holds the 100 Hz minimum gap: a low of 5000 against a high of 5050 lifts the high
               // to 5100.
               panel.effect.setHighCrossover(panel.effect.lowCrossover + 100, false);
               upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
               // Inverse of the upper mapping, truncated to an int: 5100 Hz gives
               // 1000·ln(10.2)/ln(20) ≈ 775.
               upperFreqSlider.setValue((int) (1000 * Math.log(panel.effect.highCrossover / 500f) / Math.log(20)));
            }
            updateTabTitles();
         }
      }
      else if (ev.getSource() == upperFreqSlider)
      {
         // Same focus guard as the lower branch, for the upper slider.
         if (upperFreqSlider.hasFocus())
         {
            panel.effect.setHighCrossover((float) (500 * (Math.pow(20, upperFreqSlider.getValue() / 1000f))), false);
            upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
            
            // Upper slider has now been moved past the lower slider, move the lower slider and
            // correct the values
            if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100))
            {
               // Here the low crossover moves down, so the crossover the user is dragging keeps
               // its value.
               panel.effect.setLowCrossover(panel.effect.highCrossover - 100, false);
               lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
               // Inverse of the lower mapping: 1000 Hz gives 1000·ln(3.333)/ln(20) ≈ 401.
               lowerFreqSlider.setValue((int) (1000 * Math.log(panel.effect.lowCrossover / 300f) / Math.log(20)));
            }
            updateTabTitles();
         }
      }
   }
   
   /**
    * Respond to focus gained. Not needed, so empty
    */
   @Override
   public final void focusGained(FocusEvent ev)
   {
   }
   
   /**
    * Respond to focus lost
    * 
    * @param ev Focus event
    */
   @Override
   public final void focusLost(FocusEvent ev)
   {
      // Set only on the paths that go on to use it; each failed-parse or out-of-range path returns
      // first.
      float newValue;
      // Lower crossover field
      if (ev.getSource() == lowerFreqField)
      {
         // Check value is valid
         try
         {
            // The field has to parse as a float and lie in the lower range of 300–6000 Hz, the
            // same range the lower slider covers.
            newValue = Float.parseFloat(lowerFreqField.getText());
            if ((newValue < 300) || (newValue > 6000))
            {
               // The message is built from translated pieces around the literal bounds 300.0 and
               // 6000.0.
               JOptionPane.showMessageDialog(this, panel.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 300.0 " + panel.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 6000.0", panel.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
               // Focus goes back to the field, and the text returns to the effect's current value,
               // so the bad entry is never applied.
               lowerFreqField.grabFocus();
               lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            JOptionPane.showMessageDialog(this, panel.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
            lowerFreqField.grabFocus();
            lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
            return;
         }
         // This path passes true as the second argument, while the slider, Enter and key paths
         // pass false.
         panel.effect.setLowCrossover(newValue, true);
         if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100f))
         {
            panel.effect.setHighCrossover(panel.effect.lowCrossover + 100f, false);
            upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
            upperFreqSlider.setValue((int) (1000 * Math.log(panel.effect.highCrossover / 500f) / Math.log(20)));
         }
         updateTabTitles();
         // Set last, while the field still owns focus, so stateChanged ignores it; the slider
         // truncates to a whole position.
         lowerFreqSlider.setValue((int) (1000 * Math.log(panel.effect.lowCrossover / 300f) / Math.log(20)));
      }
      // Upper crossover field
      else if (ev.getSource() == upperFreqField)
      {
         // Check value is valid
         try
         {
            newValue = Float.parseFloat(upperFreqField.getText());
            if ((newValue < 500) || (newValue > 10000))
            {
               JOptionPane.showMessageDialog(this, panel.effect.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 500.0 " + panel.effect.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 10000.0", panel.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
               upperFreqField.grabFocus();
               upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            JOptionPane.showMessageDialog(this, panel.effect.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), panel.effect.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
            upperFreqField.grabFocus();
            upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
            return;
         }
         panel.effect.setHighCrossover(newValue, true);
         // Keep lower crossover at least 100 Hz below upper crossover
         if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100f))
         {
            panel.effect.setLowCrossover(panel.effect.highCrossover - 100f, false);
            lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
            lowerFreqSlider.setValue((int) (1000 * Math.log(panel.effect.lowCrossover / 300f) / Math.log(20)));
         }
         updateTabTitles();
         upperFreqSlider.setValue((int) (1000 * Math.log(panel.effect.highCrossover / 500f) / Math.log(20)));
      }
      // Lower crossover slider
      else if (ev.getSource() == lowerFreqSlider)
      {
         // A slider losing focus checks the lower field's text, not the slider, and applies it
         // again. An invalid text sends focus back to the field and restores its text without a
         // dialog.
         try
         {
            newValue = Float.parseFloat(lowerFreqField.getText());
            if ((newValue < 300) || (newValue > 6000))
            {
               lowerFreqField.grabFocus();
               lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            lowerFreqField.grabFocus();
            lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
            return;
         }
         // Passes true, as the field's focus-lost path does. The slider's position is left as it
         // is.
         panel.effect.setLowCrossover(newValue, true);
         // Keep upper crossover at least 100 Hz above lower crossover
         if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100f))
         {
            panel.effect.setHighCrossover(panel.effect.lowCrossover + 100f, false);
            upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
            upperFreqSlider.setValue((int) (1000 * Math.log(panel.effect.highCrossover / 500f) / Math.log(20)));
         }
         updateTabTitles();
      }
      // Upper crossover slider
      else if (ev.getSource() == upperFreqSlider)
      {
         // Check value is valid
         try
         {
            // Mirrors the lower slider branch: the upper field's text is checked against 500–10000
            // Hz.
            newValue = Float.parseFloat(upperFreqField.getText());
            if ((newValue < 500f) || (newValue > 10000f))
            {
               upperFreqField.grabFocus();
               upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            upperFreqField.grabFocus();
            upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
            return;
         }
         // The upper slider's own position is left unchanged here.
         panel.effect.setHighCrossover(newValue, true);
         // Keep lower crossover at least 100 Hz below upper crossover
         if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100f))
         {
            panel.effect.setLowCrossover(panel.effect.highCrossover - 100f, false);
            lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
            lowerFreqSlider.setValue((int) (1000 * Math.log(panel.effect.lowCrossover / 300f) / Math.log(20)));
         }
         updateTabTitles();
      }
   }
   
   /**
    * Respond to action performed
    * 
    * @param ev Action event
    */
   @Override
   public final void actionPerformed(ActionEvent ev)
   {
      // Enter pressed in a crossover field. An invalid entry moves the focus to the
      // matching slider, so the field's focus lost handling reports and resets it
      float newValue;
      // Only the two text fields are registered for action events.
      if (ev.getSource() == lowerFreqField)
      {
         try
         {
            newValue = Float.parseFloat(lowerFreqField.getText());
            if ((newValue < 300f) || (newValue > 6000f))
            {
               lowerFreqSlider.grabFocus();
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            lowerFreqSlider.grabFocus();
            return;
         }
         // Enter applies the value with false as the second argument, unlike focus loss. The field
         // keeps its text as typed, since only the other crossover's field is rewritten.
         panel.effect.setLowCrossover(newValue, false);
         if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100f))
         {
            panel.effect.setHighCrossover(panel.effect.lowCrossover + 100f, false);
            upperFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.highCrossover, 1)));
            upperFreqSlider.setValue((int) (1000 * Math.log(panel.effect.highCrossover / 500f) / Math.log(20)));
         }
         updateTabTitles();
         // Keeps the slider in step with the typed value. The field has focus, so stateChanged
         // ignores this change.
         lowerFreqSlider.setValue((int) (1000 * Math.log(panel.effect.lowCrossover / 300f) / Math.log(20)));
      }
      else if (ev.getSource() == upperFreqField)
      {
         try
         {
            newValue = Float.parseFloat(upperFreqField.getText());
            if ((newValue < 500f) || (newValue > 10000f))
            {
               upperFreqSlider.grabFocus();
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            upperFreqSlider.grabFocus();
            return;
         }
         panel.effect.setHighCrossover(newValue, false);
         if (panel.effect.lowCrossover > (panel.effect.highCrossover - 100f))
         {
            panel.effect.setLowCrossover(panel.effect.highCrossover - 100f, false);
            lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.effect.lowCrossover, 1)));
            lowerFreqSlider.setValue((int) (1000 * Math.log(panel.effect.lowCrossover / 300f) / Math.log(20)));
         }
         updateTabTitles();
         upperFreqSlider.setValue((int) (1000 * Math.log(panel.effect.highCrossover / 500f) / Math.log(20)));
      }
   }
   
   /**
    * Update tabbed pane tab titles to show the crossover frequencies
    */
   public final void updateTabTitles()
   {
      // Assumes the tabbed pane already has tabs 0–2. The int cast truncates, so 549.9 Hz is shown
      // as "<549 Hz".
      panel.tabs.setTitleAt(0, "<" + Integer.toString((int) panel.effect.lowCrossover) + " Hz");
      // Middle band title. Unlike the other two, it has no space before the first "Hz".
      panel.tabs.setTitleAt(1, Integer.toString((int) panel.effect.lowCrossover) + "Hz to " + Integer.toString((int) panel.effect.highCrossover) + " Hz");
      panel.tabs.setTitleAt(2, ">" + Integer.toString((int) panel.effect.highCrossover) + " Hz");
   }
   
   /**
    * Respond to item state change (checkbox)
    * 
    * @param ev Item event
    */
   @Override
   public final void itemStateChanged(ItemEvent ev)
   {
      // Each checkbox forwards its new selected state straight to the effect; no other controls
      // are changed.
      if (ev.getSource() == upperEnableBox)
      {
         panel.effect.setParallel(upperEnableBox.isSelected());
      }
      else if (ev.getSource() == lowerEnableBox)
      {
         // The lower box drives setIirMode, not a crossover setting.
         panel.effect.setIirMode(lowerEnableBox.isSelected());
      }
   }
}
