package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// A panel that shows the graphic equalizer as a row of band panels, one per band of the effect,
// each with a gain slider over a text field. The band panels send their mouse events here; this
// panel also listens to their sliders and fields.
public class GraphicEqualizerPanel extends JPanel
implements EffectPanelInterface, ActionListener,
FocusListener, MouseListener, ChangeListener
{
  // One panel per band, in the order of the effect's bands (and of its automations).
  GraphicEqualizerBandPanel bandPanels[];

  // This is shown when the user right clicks on a slider or a field.
  // It allows them to enable or disable automation.
  private JPopupMenu popupMenu;

  private JMenuItem enableAutomationItem; // Is shown to the user if automation is currently disabled.
  private JMenuItem disableAutomationItem; // Is shown to the user if automation is currently enabled.

  private Automation automation; // The automation associated with the control the user right clicked on.

  GraphicEqualizer effect; // The effect that is displayed in the panel.

  // Sets the effect that is being visually represented by the panel.
  public void setEffect(EffectInterface effect) {
    if (effect == null) return;
    if (!(effect instanceof GraphicEqualizer)) return;
    this.effect = (GraphicEqualizer)effect;
  }

  // Creates a new GraphicEqualizerPanel representing the specified GraphicEqualizer for
  // the audio format provided.
  public GraphicEqualizerPanel(GraphicEqualizer effect, AudioFormat format)
  {
    super();

    this.effect = effect;

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    this.setLayout(layout);

    bandPanels = new GraphicEqualizerBandPanel[effect.bands.length];

    for (int i = 0; i < bandPanels.length; i++) {
      bandPanels[i] = new GraphicEqualizerBandPanel(this, effect);
      // The band's key actions read this index when they fire.
      bandPanels[i].bandIndex = i;

      bandPanels[i].gainSlider.addChangeListener(this);
      bandPanels[i].gainSlider.addFocusListener(this);
      bandPanels[i].valueField.addActionListener(this);
      bandPanels[i].valueField.addFocusListener(this);

      constraints.gridx = i;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.fill = GridBagConstraints.VERTICAL;
      constraints.insets.top = 5;
      constraints.insets.left = 5;
      layout.setConstraints(bandPanels[i], constraints);
      this.add(bandPanels[i]);

      // The centre frequency of the band in hertz, below its panel: 31.5 keeps its decimal,
      // the others are whole numbers.
      float frequency = effect.bands[i].frequency;
      JLabel frequencyLabel = new SmallLabel(frequency == (int)frequency
        ? Integer.toString((int)frequency) : Float.toString(frequency));
      constraints.gridy = 1;
      constraints.weighty = 0.0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets.bottom = 5;
      layout.setConstraints(frequencyLabel, constraints);
      this.add(frequencyLabel);
      constraints.insets.bottom = 0;
    }

    // Only the last slider shows its ticks and gain labels, like the gain sliders of the
    // parametric equalizer.
    bandPanels[bandPanels.length - 1].gainSlider.setPaintTicks(true);
    bandPanels[bandPanels.length - 1].gainSlider.setPaintLabels(true);

    popupMenu = new JPopupMenu();
    enableAutomationItem = popupMenu.add(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString())
    );
    enableAutomationItem.addActionListener(this);
    disableAutomationItem = popupMenu.add(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      -5777802930370123489L, -4800707568967915401L, -1141421118009138051L,
      2471609691690518909L}).toString())
    );
    disableAutomationItem.addActionListener(this);
    // No control has been right-clicked yet; the menu items dereference this field, so it must be
    // set before the menu is shown.
    automation = null;

    // Fills every control from the effect so the panel matches its current settings on first
    // display.
    this.updateData();
  }

  // The band whose slider or field is the given control, or -1.
  private int bandOf(Object source) {
    for (int i = 0; i < bandPanels.length; i++) {
      if ((source == bandPanels[i].gainSlider) || (source == bandPanels[i].valueField)) {
        return i;
      }
    }
    return -1;
  }

  // Called when the user presses Enter in a field or picks a menu item.
  public void actionPerformed(ActionEvent e) {
    // If the user clicks on one of the options in the context menu, enable or disable the automation.
    if (e.getSource() == enableAutomationItem) {
      automation.setIsActive(true);
      return;
    }
    if (e.getSource() == disableAutomationItem) {
      automation.setIsActive(false);
      return;
    }
    int i = bandOf(e.getSource());
    if (i < 0) return;
    try {
      float value = Float.parseFloat(bandPanels[i].valueField.getText());
      // Out of range or unparsable input does not reach the effect; moving focus to the slider
      // instead triggers focusLost on the field, which reports the error.
      if ((value < -20.0f) || (value > 20.0f)) {
        bandPanels[i].gainSlider.grabFocus();
        return;
      }
      // The last argument is false here and true on focus loss.
      effect.setGain(value, i, false);
      updateData();
    } catch (NumberFormatException ex) {
      bandPanels[i].gainSlider.grabFocus();
    }
  }

  // focus listener interface
  public void focusGained(FocusEvent e) {}

  // When a control loses the focus, apply its value to the effect.
  public void focusLost(FocusEvent e)
  {
    int i = bandOf(e.getSource());
    if (i < 0) return;
    if (e.getSource() == bandPanels[i].gainSlider) {
      // Divides by 10 to turn tenths of a decibel back into decibels, e.g. 35 becomes 3.5 dB.
      effect.setGain(((float)bandPanels[i].gainSlider.getValue()) / 10.0f, i, true);
      return;
    }
    try {
      float value = Float.parseFloat(bandPanels[i].valueField.getText());
      if ((value < -20.0f) || (value > 20.0f)) {
        JOptionPane.showMessageDialog(
          this,
          effect.translator.translate(new PackedTextDecoder(new long[]{
            257312679122593613L, 7936489067468602544L, 6694758559394131604L,
            1580916504526628262L, 6109156734638860564L}).toString()
          ) + " -20.0 " +
          effect.translator.translate(new PackedTextDecoder(new long[]{
            6843002327063790989L, 2536880651470991020L}).toString()
          ) + " 20.0",
          effect.translator.translate(new PackedTextDecoder(new long[]{
            -832321977300731423L, -5151116108266720965L}).toString()
          ),
          JOptionPane.ERROR_MESSAGE
        );
        // Focus is put back on the field so the user corrects it, and updateData restores the
        // field text to the effect's value.
        bandPanels[i].valueField.grabFocus();
        updateData();
        return;
      }
      effect.setGain(value, i, true);
      updateData();
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(
        this,
        effect.translator.translate(new PackedTextDecoder(new long[]{
          -8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
          7633433101949060775L, 8110237259030098446L}).toString()
        ),
        effect.translator.translate(new PackedTextDecoder(new long[]{
          -832321977300731423L, -5151116108266720965L}).toString()
        ),
        JOptionPane.ERROR_MESSAGE
      );
      bandPanels[i].valueField.grabFocus();
      updateData();
    }
  }

  // Called when a slider value changes; applies the value to the effect
  // if the slider has the focus.
  public void stateChanged(ChangeEvent e) {
    int i = bandOf(e.getSource());
    // Only react while the slider has focus; updateData sets slider values in code, and without
    // this check each setValue would write back into the effect.
    if ((i >= 0) && bandPanels[i].gainSlider.hasFocus()) {
      effect.setGain(((float)bandPanels[i].gainSlider.getValue()) / 10.0f, i, false);
      updateData();
    }
  }

  // MouseListener interface
  public void mouseClicked(MouseEvent e) {}

  private void showPopupMenu(MouseEvent e) {
    // If the current operating system uses some other way of activating
    // a popup menu than pushing the right mouse button, get rid of it here.
    if (!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
    if (!e.isPopupTrigger()) {
      return;
    }
    // Automation index i belongs to the gain of band i.
    int i = bandOf(e.getSource());
    if (i < 0) {
      return;
    }
    automation = effect.getAutomation(i);
    // Only the menu item that changes the current automation state is shown.
    enableAutomationItem.setVisible(!automation.getIsActive());
    disableAutomationItem.setVisible(automation.getIsActive());
    // Display the context menu.
    popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
  }

  public void mousePressed(MouseEvent e) {
    showPopupMenu(e);
  }

  public void mouseReleased(MouseEvent e) {
    showPopupMenu(e);
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  // Update the data displayed by the panel.
  public void updateData() {
    for (int i = 0; i < bandPanels.length; i++) {
      // Gain is shown as tenths of a decibel on the slider, e.g. 3.46 dB becomes 35, and rounded
      // to one decimal place in the field.
      bandPanels[i].gainSlider.setValue((int)RoundingUtil.round(effect.bands[i].gain * 10, 0));
      bandPanels[i].valueField.setText(Float.toString((float)RoundingUtil.round(effect.bands[i].gain, 1)));
    }
  }

  // Enables or disables all of the controls on the panel.
  public void enableControls(boolean enable) {
    for (int i = 0; i < bandPanels.length; i++) {
      bandPanels[i].gainSlider.setEnabled(enable);
      bandPanels[i].valueField.setEnabled(enable);
    }
  }
}
