/*
 * Builds the Swing editor for a three-band Compressor: one BandControls tab per band, a master
 * ControlPanel tab, a right-click automation menu and the custom focus policy. updateData pulls
 * values from the effect and writes them into the controls, while enableControls switches the
 * controls as a group. Both methods pick the selected curve point and apply the threshold and
 * ratio enable rules in the same way. The focus policy reads bands, masterControls, tabs and
 * selectedTab directly, and stateChanged keeps selectedTab in step with the tab strip. The
 * automation field joins the two popup steps: showPopupMenu sets it from the clicked control and
 * actionPerformed acts on it.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own tab strip and popup items. Its mouse handlers act only on events whose source
 * is one of the mapped band or crossover controls.
 */
public class CompressorPanel extends JPanel implements EffectPanelInterface, ActionListener, MouseListener, ChangeListener {
  
  
  /**
   * Holds three bands, indexed 0 to 2 in the same order as tabs 0 to 2, so a tab index also serves
   * as a band index.
   */
  BandControls bands[];
  ControlPanel masterControls;
  JTabbedPane tabs;
  
  /**
   * Mirrors tabs.getSelectedIndex(): values 0 to 2 index bands and 3 is the master tab.
   */
  int selectedTab;
  
  private JPopupMenu popupMenu;
  private JMenuItem activateItem;
  private JMenuItem deactivateItem;
  /**
   * The automation channel chosen by the last popup trigger, or null when the click hit a control
   * that has no channel.
   */
  private Automation automation;  
  
  /**
   * The effect being edited. setEffect can replace it, and every read in updateData and
   * enableControls goes through this field.
   */
  Compressor effect;
  
  public CompressorPanel(Compressor compressor, AudioFormat format) {
    
    super();
    
    // Must be assigned before the updateData call at the end of the constructor, which reads this
    // field.
    effect=compressor;
    
    bands=new BandControls[3];
    
    bands[0]=new BandControls(this,0,compressor);
    bands[1]=new BandControls(this,1,compressor);
    bands[2]=new BandControls(this,2,compressor);
    
    masterControls=new ControlPanel(this);
    
    tabs=new JTabbedPane();
    // The first three tab titles are used as stored, while the master tab title goes through the
    // translator.
    tabs.add((new PackedTextDecoder(new long[]{5065456756107856253L,-5270651634810611867L})).toString(),bands[0]);
    tabs.add((new PackedTextDecoder(new long[]{-1926661749971758437L,7113891076104803489L,3373094300035536732L})).toString(),bands[1]);
    tabs.add((new PackedTextDecoder(new long[]{-5975610787546747220L,3143751186891010297L})).toString(),bands[2]);
    tabs.add(compressor.translator.translate((new PackedTextDecoder(new long[]{-8373591416633947368L,-4654550990039905491L})).toString()),masterControls);
    // Registered after all four tabs are added, so adding them never reaches stateChanged;
    // selectedTab is set explicitly instead.
    tabs.addChangeListener(this);
    add(tabs);
    selectedTab=0;
    
    popupMenu=new JPopupMenu();
    activateItem=popupMenu.add(compressor.translator.translate((new PackedTextDecoder(new long[]{1034803758684860771L,4209646436023784365L,683783342693354562L})).toString()));
    activateItem.addActionListener(this);
    deactivateItem=popupMenu.add(compressor.translator.translate((new PackedTextDecoder(new long[]{-5777802930370123489L,-4800707568967915401L,-1141421118009138051L,2471609691690518909L})).toString()));
    deactivateItem.addActionListener(this);
    automation=null;
    
    // The policy stores only this panel and reads its fields when focus moves, so it can be
    // installed before the controls hold data.
    setFocusTraversalPolicy(new CompressorPanel$FocusPolicy(this));
    
    // Runs last, once every control exists, to load the effect's current values into them.
    updateData();
    
  }
  
  public void setEffect(EffectInterface ei) {
    // A null or non-Compressor effect is ignored and the old effect is kept. The controls are not
    // refreshed here, so callers run updateData afterwards to show the new state.
    if(ei==null) return;
    if(!(ei instanceof Compressor)) return;
    effect=(Compressor)ei;
  }
  
  @Override
  public void stateChanged(ChangeEvent e) {
    if(e.getSource()==tabs) {
      selectedTab=tabs.getSelectedIndex();
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // automation is non-null here, because the popup is shown only after showPopupMenu found a
    // channel.
    if(e.getSource()==activateItem) automation.setIsActive(true);
    else if(e.getSource()==deactivateItem) automation.setIsActive(false);
  }
  
  public void mouseClicked(MouseEvent e) {
  }
  
  /**
   * Called on both press and release because AWT sets the popup trigger on press on some platforms
   * and on release on others. The right-button check keeps other buttons out.
   */
  private void showPopupMenu(MouseEvent e) {
    if(!SwingUtilities.isRightMouseButton(e)) return;
    if(!e.isPopupTrigger()) return;
    // Cleared first, so a click on an unmapped control leaves it null and no menu appears.
    automation=null;
    // Each band maps the field and slider of input gain, output gain, attack and release to that
    // band's entry in the Compressor channel tables; for example, band 1 release uses
    // releaseChannels[1].
    for(int i=0;i<3;i++) {
      if((e.getSource()==bands[i].inputGainField) | (e.getSource()==bands[i].inputGainSlider)) {
        automation=effect.getAutomation(Compressor.inputGainChannels[i]);
      }else if((e.getSource()==bands[i].outputGainField) | (e.getSource()==bands[i].outputGainSlider)) {
        automation=effect.getAutomation(Compressor.outputGainChannels[i]);
      }else if((e.getSource()==bands[i].attackField) | (e.getSource()==bands[i].attackSlider)) {
        automation=effect.getAutomation(Compressor.attackChannels[i]);
      }else if((e.getSource()==bands[i].releaseField) | (e.getSource()==bands[i].releaseSlider)) {
        automation=effect.getAutomation(Compressor.releaseChannels[i]);
      }
    }
    // The crossover controls use the fixed channel indexes 12 and 13.
    if((e.getSource()==masterControls.lowerFreqField) | (e.getSource()==masterControls.lowerFreqSlider)) {
      automation=effect.getAutomation(12);
    } else if((e.getSource()==masterControls.upperFreqField) | (e.getSource()==masterControls.upperFreqSlider)) {
      automation=effect.getAutomation(13);
    }
    if(automation==null) return;
    // Shows only the item that changes the state: activate when the channel is inactive,
    // deactivate when it is active.
    activateItem.setVisible(!automation.getIsActive());
    deactivateItem.setVisible(automation.getIsActive());
    popupMenu.show((Component)e.getSource(),e.getX(),e.getY());
  }
  
  public void mousePressed(MouseEvent e) {
    showPopupMenu(e);
  }
  
  public void mouseReleased(MouseEvent e) {
    showPopupMenu(e);
  }
  
  public void mouseEntered(MouseEvent e) {
  }
  
  public void mouseExited(MouseEvent e) {
  }
  
  public void updateData() {
    
    int i,k;
    float val;
    
    for(k=0;k<3;k++) {
      // The first flagged point becomes the selected one; nothing changes if none is flagged
      for(i=0;i<effect.getPointCount(k);i++) {
        if(effect.getSegmentFlag(k,i)) {
          bands[k].selectedPoint=i;
          // The first and last points have no editable threshold, and the first has no ratio.
          // Interior points copy the enabled state of attackField, which enableControls uses as
          // the group's on/off flag, so a refresh does not re-enable a disabled panel.
          if((i==0) || (i==effect.getPointCount(k)-1)) {
            bands[k].thresholdField.setEnabled(false);
            bands[k].thresholdSlider.setEnabled(false);
          } else {
            bands[k].thresholdField.setEnabled(bands[k].attackField.isEnabled());
            bands[k].thresholdSlider.setEnabled(bands[k].attackField.isEnabled());
          }
          if((i==0)) {
            bands[k].ratioSlider.setEnabled(false);
          } else {
            bands[k].ratioSlider.setEnabled(bands[k].attackField.isEnabled());
          }
          break;
        }
      }

      // Linked and mono come from effect-wide flags, so all three bands show the same values. Mono
      // can be edited only while linked is ticked.
      bands[k].linkedBox.setSelected(effect.linked);
      if(bands[k].linkedBox.isSelected()) {
        bands[k].monoBox.setEnabled(true);
      } else {
        bands[k].monoBox.setEnabled(false);
      }
      bands[k].monoBox.setSelected(effect.monoMode);

      // Ratio slider encoding: 90 means 1:1. An output span above 1 maps to 100 minus span times
      // 10, so 2.0 gives 80 and the label 1.0:2.0. Otherwise the slider is 80 plus input span
      // times 10, so 0.5 gives 85 and the label 0.5:1.0.
      float sp1=effect.getInputSpan(k,bands[k].selectedPoint);
      float sp2=effect.getOutputSpan(k,bands[k].selectedPoint);
      if(sp1==1f && sp2==1f) {
        bands[k].ratioSlider.setValue(90);
        bands[k].ratioLabel.setText("1.0:1.0");
        bands[k].ratioModeLabel.setText("");
      } else if(effect.getOutputSpan(k,bands[k].selectedPoint)>1f) {
        bands[k].ratioSlider.setValue(100-(int)(sp2*10f));
        bands[k].ratioLabel.setText("1.0:"+RoundingUtil.round(sp2,1));
        bands[k].ratioModeLabel.setText(effect.translator.translate((new PackedTextDecoder(new long[]{2481984352215787335L,3737046862768121357L})).toString()));
      } else {
        bands[k].ratioSlider.setValue(80+(int)(sp1*10f));
        bands[k].ratioLabel.setText(RoundingUtil.round(sp1,1)+":1.0");
        bands[k].ratioModeLabel.setText(effect.translator.translate((new PackedTextDecoder(new long[]{-3827010707136928428L,4957176964737811738L})).toString()));
      }
      // The threshold slider works in tenths and the cast truncates toward zero, so -12.35 gives
      // -123, while the field shows the value rounded to one decimal.
      bands[k].thresholdSlider.setValue((int)(effect.getThreshold(k,bands[k].selectedPoint)*10));
      val=(float)RoundingUtil.round(effect.getThreshold(k,bands[k].selectedPoint),1);
      bands[k].thresholdField.setText(Float.toString(val));
      bands[k].attackSlider.setValue((int)effect.getAttack(k));
      bands[k].attackField.setText(Integer.toString((int)effect.getAttack(k)));
      bands[k].releaseSlider.setValue((int)effect.getRelease(k));
      bands[k].releaseField.setText(Integer.toString((int)effect.getRelease(k)));
      // Mix is a fraction shown as a percent, so 0.75 gives 75. The gain sliders below use tenths,
      // like threshold.
      bands[k].mixSlider.setValue((int)(effect.getMix(k)*100));
      bands[k].lookaheadSlider.setValue((int)effect.getLookahead(k));
      bands[k].lookaheadField.setText(Integer.toString((int)effect.getLookahead(k)));
      bands[k].inputGainSlider.setValue((int)(effect.getInputGain(k)*10f));
      val=effect.getInputGain(k);
      bands[k].inputGainField.setText(Float.toString(val));
      bands[k].outputGainSlider.setValue((int)(effect.getOutputGain(k)*10f));
      val=effect.getOutputGain(k);
      bands[k].outputGainField.setText(Float.toString(val));
      
      // Sidechain 0 means off. Any other value selects the on button and unlocks the hold
      // controls.
      if(effect.getSidechain(k)==0) {
        bands[k].sidechainOffButton.setSelected(true);
        bands[k].sidechainOnButton.setSelected(false);
      } else {
        bands[k].sidechainOffButton.setSelected(false);
        bands[k].sidechainOnButton.setSelected(true);
      }

      bands[k].holdSlider.setValue((int)effect.getHoldTime(k));
      // The hold field shows the time rounded to a whole number, while the slider truncates it.
      bands[k].holdField.setText(Integer.toString((int)RoundingUtil.round(effect.getHoldTime(k),0)));
      if(effect.getSidechain(k)==0) {
        bands[k].holdField.setEnabled(false);
        bands[k].holdSlider.setEnabled(false);
      } else {
        bands[k].holdField.setEnabled(true);
        bands[k].holdSlider.setEnabled(true);
      }
      
      bands[k].graph.repaint();
      bands[k].pointPanel.refresh();
      
      masterControls.upperEnableBox.setSelected(effect.parallel);
      masterControls.lowerEnableBox.setSelected(effect.iirMode);
      masterControls.upperFreqField.setText(Double.toString(RoundingUtil.round(effect.highCrossover,1)));
      // The crossover sliders are logarithmic, with slider = 1000 * log base 20 of (frequency /
      // 500) for the upper crossover, so 500 gives 0 and 10000 gives 1000. The lower crossover
      // uses 300 as its base, so 6000 gives 1000.
      masterControls.upperFreqSlider.setValue((int)(1000.0*Math.log(effect.highCrossover/500.0F)/Math.log(20.0)));
      masterControls.lowerFreqField.setText(Double.toString(RoundingUtil.round(effect.lowCrossover,1)));
      masterControls.lowerFreqSlider.setValue((int)(1000.0*Math.log(effect.lowCrossover/300.0F)/Math.log(20.0)));
      
      masterControls.updateTabTitles();
    }
    
  }
  
  /**
   * Sets the enabled state of every band and master control. The curve-point rules match
   * updateData, and disabling also turns off monoBox and the hold pair whatever their own
   * conditions.
   */
  public void enableControls(boolean set) {
    
    int k;
    
    for(k=0;k<3;k++) {
      int i;
      for(i=0;i<effect.getPointCount(k);i++) {
        if(effect.getSegmentFlag(k,i)) {
          bands[k].selectedPoint=i;
          // Endpoints stay locked in both cases. When set is true, interior points regain
          // threshold editing and all points except the first regain ratio editing.
          if((i==0) || (i==effect.getPointCount(k)-1)) {
            bands[k].thresholdField.setEnabled(false);
            bands[k].thresholdSlider.setEnabled(false);
          } else {
            if(set) {
              bands[k].thresholdField.setEnabled(true);
              bands[k].thresholdSlider.setEnabled(true);
            }
          }
          if((i==0)) {
            bands[k].ratioSlider.setEnabled(false);
          } else {
            if(set) {
              bands[k].ratioSlider.setEnabled(true);
            }
          }
          break;
        }
      }
      // monoBox is enabled only when the group is enabled and linkedBox is ticked.
      bands[k].linkedBox.setEnabled(set);
      if(set && bands[k].linkedBox.isSelected()) {
        bands[k].monoBox.setEnabled(true);
      } else {
        bands[k].monoBox.setEnabled(false);
      }
      // The attackField state set here is what updateData later copies into the threshold and
      // ratio controls.
      bands[k].attackSlider.setEnabled(set);
      bands[k].attackField.setEnabled(set);
      bands[k].releaseSlider.setEnabled(set);
      bands[k].releaseField.setEnabled(set);
      bands[k].mixSlider.setEnabled(set);
      bands[k].lookaheadSlider.setEnabled(set);
      bands[k].lookaheadField.setEnabled(set);
      bands[k].inputGainSlider.setEnabled(set);
      bands[k].inputGainField.setEnabled(set);
      bands[k].outputGainSlider.setEnabled(set);
      bands[k].outputGainField.setEnabled(set);
      
      bands[k].sidechainOffButton.setEnabled(set);
      bands[k].sidechainOnButton.setEnabled(set);
      // Hold stays disabled while the band's sidechain is off, even when set is true.
      if((effect.getSidechain(k)==0) || !set) {
        bands[k].holdField.setEnabled(false);
        bands[k].holdSlider.setEnabled(false);
      } else {
        if(set) {
          bands[k].holdField.setEnabled(true);
          bands[k].holdSlider.setEnabled(true);
        }
      }
      
      bands[k].leadingAuxControl.setEnabled(set);
      bands[k].trailingAuxControl.setEnabled(set);
      
      // The master controls follow set directly, with no conditions of their own.
      masterControls.upperEnableBox.setEnabled(set);
      masterControls.lowerEnableBox.setEnabled(set);
      masterControls.upperFreqField.setEnabled(set);
      masterControls.upperFreqSlider.setEnabled(set);
      masterControls.lowerFreqField.setEnabled(set);
      masterControls.lowerFreqSlider.setEnabled(set);
    }

  }
  
}
