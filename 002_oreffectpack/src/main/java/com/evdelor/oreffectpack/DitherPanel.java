/*
 * Builds the Swing controls for the Dither effect and keeps them in step with it both ways. Each
 * radio click or checkbox change calls the matching Dither setter with undo recording requested.
 * updateData then reads mode, depth and noiseShaping back from the effect, sets every button's
 * selection explicitly, and rebuilds the effect's filter and kernel at the sample rate of the
 * stored AudioFormat. The controls sit in a GridBag of four columns plus a stretching filler, and
 * DitherPanel$FocusPolicy sets the focus order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//class for the panel of the Dither effect
public class DitherPanel extends JPanel implements EffectPanelInterface, ActionListener, ItemListener {
  /**
   * These radios are in no ButtonGroup, so only updateData clearing the other button after each
   * change keeps one of them selected.
   */
  JRadioButton uniformRadio, triangularRadio;
  JCheckBox noiseShapingBox;
  JRadioButton depthOneRadio, depthTwoRadio, depthThreeRadio;
  
  //effect reference
  private Dither effect;
  //record format for processing sampleRate
  private AudioFormat format;
  
  //constructor
  public DitherPanel(Dither de, AudioFormat af) {
    super();
    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints gridConstraints = new GridBagConstraints();
    // One constraints object is reused for every child, so each control inherits every value not
    // reassigned before it, including weighty 1.0, fill NONE and the NORTHWEST anchor.
    setLayout(gridBag);
    
    //column 0 (rows 0, 1, 2)
    long[] coded1 = { 2120039201568668104L, 3411078248393006971L };
    uniformRadio = new JRadioButton((new PackedTextDecoder(coded1)).toString());
    long[] coded2 = { -5824321081449877470L, -8541752367161848503L, 5972723299728360362L, 3983351640927900887L, 4703507407106546509L, -5706398546021750956L };
    uniformRadio.setToolTipText((new PackedTextDecoder(coded2)).toString());
    uniformRadio.addActionListener(this);
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 0;
    gridConstraints.weightx = 0.0;
    gridConstraints.weighty = 1.0;
    gridConstraints.fill = GridBagConstraints.NONE;
    gridConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBag.setConstraints(uniformRadio, gridConstraints);
    add(uniformRadio);
    
    long[] coded3 = { 6717698313482179177L, -3510905831130390163L };
    triangularRadio = new JRadioButton((new PackedTextDecoder(coded3)).toString());
    long[] coded4 = { -5824321081449877470L, -8541752367161848503L, 5972723299728360362L, 3983351640927900887L, 4703507407106546509L, -5706398546021750956L };
    triangularRadio.setToolTipText((new PackedTextDecoder(coded4)).toString());
    triangularRadio.addActionListener(this);
    gridConstraints.gridy = 1;
    gridConstraints.insets.top = 5;
    gridBag.setConstraints(triangularRadio, gridConstraints);
    add(triangularRadio);
    
    Dither ds = de;
    long[] coded5 = { 6698137122593687489L, -1167345104610814949L, 5431939959352910503L };
    // Only this label is passed through the effect's Translations. It is set once here, so a later
    // language change does not update it.
    noiseShapingBox = new JCheckBox(ds.strings.translate((new PackedTextDecoder(coded5)).toString()));
    // An ItemListener also fires on programmatic setSelected calls, so updateData reaches
    // itemStateChanged whenever it changes the box's state.
    noiseShapingBox.addItemListener(this);
    gridConstraints.gridy = 2;
    gridConstraints.insets.top = 15;
    gridBag.setConstraints(noiseShapingBox, gridConstraints);
    add(noiseShapingBox);
    
    long[] coded6 = { 1830950295055695841L, 1148714577060410039L };
    JLabel depthLabel = new JLabel((new PackedTextDecoder(coded6)).toString());
    gridConstraints.gridx = 1;
    gridConstraints.gridy = 0;
    // Column 1 starts 20 pixels further right, and insets.top drops back to 0 so the label lines
    // up with the uniform radio in row 0.
    gridConstraints.insets.left = 20;
    gridConstraints.insets.top = 0;
    gridBag.setConstraints(depthLabel, gridConstraints);
    add(depthLabel);
    
    //depth buttons in row 1, columns 1 to 3
    depthOneRadio = new JRadioButton("1");
    long[] coded7 = { 6184023587665231351L, -2968385259435653368L, -2619862537106568147L };
    depthOneRadio.setToolTipText((new PackedTextDecoder(coded7)).toString());
    depthOneRadio.addActionListener(this);
    gridConstraints.gridy = 1;
    // The first depth button gets a left inset of 30 to indent it under the label, and the next
    // two drop to 5 so they sit close beside it.
    gridConstraints.insets.left = 30;
    gridConstraints.insets.top = 5;
    gridBag.setConstraints(depthOneRadio, gridConstraints);
    add(depthOneRadio);
    
    depthTwoRadio = new JRadioButton("2");
    long[] coded8 = { 6184023587665231351L, -2968385259435653368L, -2619862537106568147L };
    depthTwoRadio.setToolTipText((new PackedTextDecoder(coded8)).toString());
    depthTwoRadio.addActionListener(this);
    gridConstraints.gridx = 2;
    gridConstraints.insets.left = 5;
    gridBag.setConstraints(depthTwoRadio, gridConstraints);
    add(depthTwoRadio);
    
    depthThreeRadio = new JRadioButton("3");
    long[] coded9 = { 6184023587665231351L, -2968385259435653368L, -2619862537106568147L };
    depthThreeRadio.setToolTipText((new PackedTextDecoder(coded9)).toString());
    depthThreeRadio.addActionListener(this);
    gridConstraints.gridx = 3;
    gridBag.setConstraints(depthThreeRadio, gridConstraints);
    add(depthThreeRadio);
    
    JPanel panel = new JPanel();
    gridConstraints.gridx = 4;
    // The empty panel takes all spare width through weightx 1.0, which keeps the controls packed
    // at the left edge.
    gridConstraints.weightx = 1.0;
    gridBag.setConstraints(panel, gridConstraints);
    add(panel);
    
    // updateData reads both effect and format, so these assignments must come before it is called
    // below.
    effect = de;
    format = af;
    
    setFocusTraversalPolicy(new DitherPanel$FocusPolicy(this));
    
    updateData();
  }
  
  //set the effect to bind this panel to
  public void setEffect(EffectInterface o) {
    if(o == null) return;
    if(!(o instanceof Dither)) return;
    // This only rebinds the panel. The controls keep showing the old effect's state until
    // updateData runs.
    effect = (Dither)o;
  }
  
  //respond to radio button selection
  public void actionPerformed(ActionEvent e) {
    // Sources are compared by identity. Each branch sets one value, then redraws every control
    // from the effect, which also clears the other button of the pair.
    if(e.getSource() == uniformRadio) {
      effect.setMode(0, true);
      updateData();
      return;
    }
    if(e.getSource() == triangularRadio) {
      effect.setMode(1, true);
      updateData();
      return;
    }
    if(e.getSource() == depthOneRadio) {
      effect.setDepth(1, true);
      updateData();
      return;
    }
    if(e.getSource() == depthTwoRadio) {
      effect.setDepth(2, true);
      updateData();
      return;
    }
    if(e.getSource() == depthThreeRadio) {
      effect.setDepth(3, true);
      updateData();
      return;
    }
  }
  
  //respond to interactions with a toggle button
  public void itemStateChanged(ItemEvent ie) {
    if(ie.getSource() == noiseShapingBox) {
      // setNoiseShaping also resets the band gains, so updateData must follow to rebuild the
      // filter and kernel from the new gains.
      effect.setNoiseShaping(noiseShapingBox.isSelected(), true);
      updateData();
    }
  }
  
  //copy the state of the effect to the component
  public void updateData() {
    //check the current mode and set which radio button is selected
    if(effect.mode == 0) {
      // Any mode other than 0 is shown as triangular.
      uniformRadio.setSelected(true);
      triangularRadio.setSelected(false);
    }
    else {
      uniformRadio.setSelected(false);
      triangularRadio.setSelected(true);
    }
    //check the current depth and set the buttons accordingly
    if(effect.depth <= 1) {
      // A depth of 1 or less selects button one, 2 selects two, and anything higher selects three.
      // For example, a depth of 5 read from a file shows button three.
      depthOneRadio.setSelected(true);
      depthTwoRadio.setSelected(false);
      depthThreeRadio.setSelected(false);
    }
    else if(effect.depth == 2) {
      depthOneRadio.setSelected(false);
      depthTwoRadio.setSelected(true);
      depthThreeRadio.setSelected(false);
    }
    else {
      depthOneRadio.setSelected(false);
      depthTwoRadio.setSelected(false);
      depthThreeRadio.setSelected(true);
    }
    //set the checkbox selection
    noiseShapingBox.setSelected(effect.noiseShaping);
    //update the filters
    effect.computeFilter(format.getSampleRate());
    effect.computeKernel();
  }
  
  //enable/disable the visible controls
  public void enableControls(boolean b) {
    // This covers the six interactive controls and leaves the depth label and the filler
    // untouched.
    uniformRadio.setEnabled(b);
    triangularRadio.setEnabled(b);
    depthOneRadio.setEnabled(b);
    depthTwoRadio.setEnabled(b);
    depthThreeRadio.setEnabled(b);
    noiseShapingBox.setEnabled(b);
  }
}
