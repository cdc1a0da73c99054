/*
 * Builds the vertical column for one graphic-equalizer band: a title label, a gain slider over
 * -200..200 in tenths, and a small text field, stacked in a GridBagLayout. Label and tooltip texts
 * are keys decoded by PackedTextDecoder and passed through the equalizer's translator. The owning
 * GraphicEqualizerPanel receives the mouse events of the slider and the field. It also gives the
 * four step actions access to its effect and to updateData. Key bindings on the text field send
 * up, down, page up and page down to those actions.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class GraphicEqualizerBandPanel extends JPanel {
   /**
    * The step actions read this value as the current gain in tenths, so 200 means a gain of 20.
    */
   JSlider gainSlider;
   JTextField valueField;
   JLabel titleLabel;
   /**
    * This is the band index the step actions pass to setGain. They read it on every key press.
    */
   int bandIndex;
   final GraphicEqualizerPanel equalizerPanel;

   public GraphicEqualizerBandPanel(GraphicEqualizerPanel panel, GraphicEqualizer equalizer) {
      super();
      Objects.requireNonNull(panel);
      this.equalizerPanel = panel;
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(layout);
      // The decoded string is a translation key, not display text. The translator turns it into
      // the label that is shown.
      PackedTextDecoder decoder = new PackedTextDecoder(new long[]{-7451754975683676470L, 2322625302693708352L});
      String key = decoder.toString();
      Translations translator = equalizer.translator;
      String text = translator.translate(key);
      this.titleLabel = new JLabel(text);
      constraints.gridx = 0;
      constraints.gridy = 0;
      layout.setConstraints(this.titleLabel, constraints);
      this.add(this.titleLabel);
      Hashtable labels;
      (labels = new Hashtable()).put(-200, new SmallLabel("-20"));
      labels.put(-100, new SmallLabel("-10"));
      labels.put(0, new SmallLabel("0"));
      labels.put(100, new SmallLabel("10"));
      labels.put(200, new SmallLabel("20"));
      // Orientation 1 is SwingConstants.VERTICAL. A range of -200..200 starting at 0 gives a
      // resolution of 0.1 over a gain of -20..20.
      this.gainSlider = new JSlider(1, -200, 200, 0);
      // Major ticks fall every 5.0 in gain and minor ticks every 1.0. Label painting is off even
      // though a label table is set.
      this.gainSlider.setMajorTickSpacing(50);
      this.gainSlider.setMinorTickSpacing(10);
      this.gainSlider.setPaintLabels(false);
      this.gainSlider.setLabelTable(labels);
      decoder = new PackedTextDecoder(new long[]{-3250669658278810384L, 5953663678706251683L, -4583843398068742265L, -1319196332740961048L, -7782046464319790654L, -796091174876505339L});
      key = decoder.toString();
      translator = equalizer.translator;
      text = translator.translate(key);
      this.gainSlider.setToolTipText(text);
      this.gainSlider.addMouseListener(panel);
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.weighty = 1.0D;
      // Fill 3 is GridBagConstraints.VERTICAL. Together with weighty 1 this lets the slider take
      // the column's spare height.
      constraints.fill = 3;
      layout.setConstraints(this.gainSlider, constraints);
      this.add(this.gainSlider);
      this.valueField = new JTextField(3);
      this.valueField.setFont(EffectFont.SMALLFONT);
      this.valueField.setPreferredSize(new Dimension(40, 20));
      // This is the same key as the slider's tooltip, so the slider and the field show the same
      // tooltip text.
      decoder = new PackedTextDecoder(new long[]{-3250669658278810384L, 5953663678706251683L, -4583843398068742265L, -1319196332740961048L, -7782046464319790654L, -796091174876505339L});
      key = decoder.toString();
      translator = equalizer.translator;
      text = translator.translate(key);
      this.valueField.setToolTipText(text);
      this.valueField.addMouseListener(panel);
      constraints.gridx = 0;
      constraints.gridy = 2;
      // The constraints object is reused, so weighty goes back to 0 and fill becomes 2
      // (HORIZONTAL). The field then keeps its height, stretches only sideways and sits 5 pixels
      // below the slider.
      constraints.weighty = 0.0D;
      constraints.insets.top = 5;
      constraints.fill = 2;
      layout.setConstraints(this.valueField, constraints);
      this.add(this.valueField);
      // This is set before the actions are built. Because they read it at each key press, a later
      // assignment still takes effect.
      this.bandIndex = 0;
      BandSliderDecrementAction decrementAction = new BandSliderDecrementAction(this);
      BandSliderIncrementAction incrementAction = new BandSliderIncrementAction(this);
      BandSliderCoarseDecrementAction coarseDecrementAction = new BandSliderCoarseDecrementAction(this);
      BandSliderCoarseIncrementAction coarseIncrementAction = new BandSliderCoarseIncrementAction(this);
      // Arrow keys step the gain by one, Page Up/Down by ten
      InputMap inputMap = this.valueField.getInputMap(0);
      // Condition 0 is WHEN_FOCUSED, so these keys work only while the value field has focus. Key
      // code 40 is VK_DOWN and goes to the one-unit decrement.
      KeyStroke keyStroke = KeyStroke.getKeyStroke(40, 0);
      PackedTextDecoder actionKey = new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L});
      String actionName = actionKey.toString();
      inputMap.put(keyStroke, actionName);
      ActionMap actionMap = this.valueField.getActionMap();
      // The action name is decoded a second time here. Both decodes must give the same string, or
      // the input map entry finds no action.
      actionKey = new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L});
      actionName = actionKey.toString();
      actionMap.put(actionName, decrementAction);
      inputMap = this.valueField.getInputMap(0);
      // Key code 38 is VK_UP and goes to the one-unit increment.
      keyStroke = KeyStroke.getKeyStroke(38, 0);
      actionKey = new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L});
      actionName = actionKey.toString();
      inputMap.put(keyStroke, actionName);
      actionMap = this.valueField.getActionMap();
      actionKey = new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L});
      actionName = actionKey.toString();
      actionMap.put(actionName, incrementAction);
      inputMap = this.valueField.getInputMap(0);
      // Key code 34 is VK_PAGE_DOWN and goes to the ten-unit decrement.
      keyStroke = KeyStroke.getKeyStroke(34, 0);
      actionKey = new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L});
      actionName = actionKey.toString();
      inputMap.put(keyStroke, actionName);
      actionMap = this.valueField.getActionMap();
      actionKey = new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L});
      actionName = actionKey.toString();
      actionMap.put(actionName, coarseDecrementAction);
      inputMap = this.valueField.getInputMap(0);
      // Key code 33 is VK_PAGE_UP and goes to the ten-unit increment.
      keyStroke = KeyStroke.getKeyStroke(33, 0);
      actionKey = new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L});
      actionName = actionKey.toString();
      inputMap.put(keyStroke, actionName);
      actionMap = this.valueField.getActionMap();
      actionKey = new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L});
      actionName = actionKey.toString();
      actionMap.put(actionName, coarseIncrementAction);
   }
}
