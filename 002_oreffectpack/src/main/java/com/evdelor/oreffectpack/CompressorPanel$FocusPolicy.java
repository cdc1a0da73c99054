/*
 * Sets a fixed keyboard focus cycle for CompressorPanel, using hand-written successor and
 * predecessor tables in place of container order. The tab strip starts and ends each cycle. On a
 * band tab (index 0 to 2) focus walks the selected band's controls; on any other tab it walks the
 * crossover controls of the master tab. Controls that may be disabled are skipped by checking
 * isEnabled before they are returned, and a component missing from the tables sends focus back to
 * the tabs. When moving from a control, getComponentBefore and getComponentAfter first copy the
 * live tab index into the panel's selectedTab and then look up the band through it.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Keeps only the panel, not a list of components, so each answer is worked out from the live
 * controls and the selected tab at the moment focus moves.
 */
class CompressorPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {

  private CompressorPanel panel;
  
  CompressorPanel$FocusPolicy(CompressorPanel panel) {
    super();
    // Fails here with NullPointerException rather than on the first focus move, because every
    // lookup goes through this reference.
    this.panel = Objects.requireNonNull(panel);
  }
  
  @Override
  public Component getDefaultComponent(Container container) {
    // Focus entering the panel lands on the tab strip, the head of both the forward and the
    // backward cycle.
    return panel.tabs;
  }
  
  @Override
  public Component getLastComponent(Container container) {
    // Indices 0 to 2 are band tabs and anything else counts as the master tab. A band cycle ends
    // at monoBox, or at linkedBox when mono is disabled. The master cycle ends at upperFreqSlider,
    // which is the same choice getComponentBefore makes when stepping back from the tabs.
    if (panel.tabs.getSelectedIndex() < 3) {
      if (panel.bands[panel.tabs.getSelectedIndex()].monoBox.isEnabled())
        return panel.bands[panel.tabs.getSelectedIndex()].monoBox;
      return panel.bands[panel.tabs.getSelectedIndex()].linkedBox;
    }
    return panel.masterControls.upperFreqSlider;
  }
  
  @Override
  public Component getFirstComponent(Container container) {
    return panel.tabs;
  }
  
  @Override
  public Component getComponentBefore(Container container, Component component) {
    // Shift-Tab from the tabs wraps to the end of the current cycle, indexing the band by
    // selectedTab instead of the live tab index.
    if (component == panel.tabs) {
      if (panel.tabs.getSelectedIndex() < 3) {
        if (panel.bands[panel.selectedTab].monoBox.isEnabled())
          return panel.bands[panel.selectedTab].monoBox;
        return panel.bands[panel.selectedTab].linkedBox;
      }
      return panel.masterControls.upperFreqSlider;
    }
    if (panel.tabs.getSelectedIndex() < 3) {
      // Resyncs selectedTab before any band lookup, so the comparisons below use the band of the
      // tab now shown.
      panel.selectedTab = panel.tabs.getSelectedIndex();
      // Backward band order: monoBox, linkedBox, trailingAuxControl, leadingAuxControl, hold, the
      // sidechain buttons, lookahead, release, attack, threshold, output gain, input gain, mix,
      // ratio, then the tabs. Each slider and field pair is visited slider first.
      if (component == panel.bands[panel.selectedTab].monoBox) {
         // linkedBox may be disabled, and then monoBox steps straight to trailingAuxControl.
         if (panel.bands[panel.selectedTab].linkedBox.isEnabled())
           return panel.bands[panel.selectedTab].linkedBox;
         return panel.bands[panel.selectedTab].trailingAuxControl;
      }
      if (component == panel.bands[panel.selectedTab].linkedBox) {
        return panel.bands[panel.selectedTab].trailingAuxControl;
      }
      if (component == panel.bands[panel.selectedTab].trailingAuxControl) {
        return panel.bands[panel.selectedTab].leadingAuxControl;
      }
      if (component == panel.bands[panel.selectedTab].leadingAuxControl) {
        // The hold pair is skipped when holdSlider is disabled, which happens while the sidechain
        // is off. Only the slider is tested, so the field and slider must be toggled together, as
        // updateData and enableControls do.
        if (panel.bands[panel.selectedTab].holdSlider.isEnabled())
          return panel.bands[panel.selectedTab].holdSlider;
        return panel.bands[panel.selectedTab].sidechainOnButton;
      }
      if (component == panel.bands[panel.selectedTab].holdSlider) {
        return panel.bands[panel.selectedTab].holdField;
      }
      if (component == panel.bands[panel.selectedTab].holdField) {
        return panel.bands[panel.selectedTab].sidechainOnButton;
      }
      if (component == panel.bands[panel.selectedTab].sidechainOnButton) {
        return panel.bands[panel.selectedTab].sidechainOffButton;
      }
      if (component == panel.bands[panel.selectedTab].sidechainOffButton) {
        return panel.bands[panel.selectedTab].lookaheadSlider;
      }
      if (component == panel.bands[panel.selectedTab].lookaheadSlider) {
        return panel.bands[panel.selectedTab].lookaheadField;
      }
      if (component == panel.bands[panel.selectedTab].lookaheadField) {
        return panel.bands[panel.selectedTab].releaseSlider;
      }
      if (component == panel.bands[panel.selectedTab].releaseSlider) {
        return panel.bands[panel.selectedTab].releaseField;
      }
      if (component == panel.bands[panel.selectedTab].releaseField) {
        return panel.bands[panel.selectedTab].attackSlider;
      }
      if (component == panel.bands[panel.selectedTab].attackSlider) {
        return panel.bands[panel.selectedTab].attackField;
      }
      if (component == panel.bands[panel.selectedTab].attackField) {
        // The threshold pair is disabled for the first and last curve points, so attack then jumps
        // to output gain. Only the slider is tested here, which holds only while both are enabled
        // together.
        if (panel.bands[panel.selectedTab].thresholdSlider.isEnabled())
          return panel.bands[panel.selectedTab].thresholdSlider;
        return panel.bands[panel.selectedTab].outputGainSlider;
      }
      if (component == panel.bands[panel.selectedTab].thresholdSlider) {
        return panel.bands[panel.selectedTab].thresholdField;
      }
      if (component == panel.bands[panel.selectedTab].thresholdField) {
        return panel.bands[panel.selectedTab].outputGainSlider;
      }
      if (component == panel.bands[panel.selectedTab].outputGainSlider) {
        return panel.bands[panel.selectedTab].outputGainField;
      }
      if (component == panel.bands[panel.selectedTab].outputGainField) {
        return panel.bands[panel.selectedTab].inputGainSlider;
      }
      if (component == panel.bands[panel.selectedTab].inputGainSlider) {
        return panel.bands[panel.selectedTab].inputGainField;
      }
      if (component == panel.bands[panel.selectedTab].inputGainField) {
        return panel.bands[panel.selectedTab].mixSlider;
      }
      if (component == panel.bands[panel.selectedTab].mixSlider) {
        // ratioSlider is disabled for the first curve point, and then mix returns directly to the
        // tabs.
        if (panel.bands[panel.selectedTab].ratioSlider.isEnabled())
          return panel.bands[panel.selectedTab].ratioSlider;
        return panel.tabs;
      }
      if (component == panel.bands[panel.selectedTab].ratioSlider) {
        return panel.tabs;
      }
    }
    // Reached on the master tab, and also on a band tab when no band control matched. Backward
    // order is upperFreqSlider, upperFreqField, lowerFreqSlider, lowerFreqField, lowerEnableBox,
    // upperEnableBox, then the tabs.
    if (component == panel.masterControls.upperFreqSlider) {
      return panel.masterControls.upperFreqField;
    }
    if (component == panel.masterControls.upperFreqField) {
      return panel.masterControls.lowerFreqSlider;
    }
    if (component == panel.masterControls.lowerFreqSlider) {
      return panel.masterControls.lowerFreqField;
    }
    if (component == panel.masterControls.lowerFreqField) {
      return panel.masterControls.lowerEnableBox;
    }
    if (component == panel.masterControls.lowerEnableBox) {
      return panel.masterControls.upperEnableBox;
    }
    if (component == panel.masterControls.upperEnableBox) {
      return panel.tabs;
    }
    // Any other component, including the controls of band tabs that are not selected, restarts the
    // cycle at the tabs.
    return panel.tabs;
  }
  
  @Override
  public Component getComponentAfter(Container container, Component component) {
    if (component == panel.tabs) {
      // Tab from the tabs enters a band at ratioSlider, or at mixSlider when ratio is disabled. On
      // the master tab it enters at upperEnableBox.
      if (panel.tabs.getSelectedIndex() < 3) {
        if (panel.bands[panel.selectedTab].ratioSlider.isEnabled())
          return panel.bands[panel.selectedTab].ratioSlider;
        return panel.bands[panel.selectedTab].mixSlider;
      }
      return panel.masterControls.upperEnableBox;
    }
    // The forward table is the exact reverse of getComponentBefore, so the two must be edited
    // together to keep Tab and Shift-Tab symmetric.
    if (panel.tabs.getSelectedIndex() < 3) {
      panel.selectedTab = panel.tabs.getSelectedIndex();
      if (component == panel.bands[panel.selectedTab].ratioSlider) {
        return panel.bands[panel.selectedTab].mixSlider;
      }
      if (component == panel.bands[panel.selectedTab].mixSlider) {
        return panel.bands[panel.selectedTab].inputGainField;
      }
      if (component == panel.bands[panel.selectedTab].inputGainField) {
        return panel.bands[panel.selectedTab].inputGainSlider;
      }
      if (component == panel.bands[panel.selectedTab].inputGainSlider) {
        return panel.bands[panel.selectedTab].outputGainField;
      }
      if (component == panel.bands[panel.selectedTab].outputGainField) {
        return panel.bands[panel.selectedTab].outputGainSlider;
      }
      // The forward skip tests thresholdField while the backward one tests thresholdSlider. Both
      // give the same answer only because the pair's enabled state is always set together.
      if (component == panel.bands[panel.selectedTab].outputGainSlider) {
        if (panel.bands[panel.selectedTab].thresholdField.isEnabled())
          return panel.bands[panel.selectedTab].thresholdField;
        return panel.bands[panel.selectedTab].attackField;
      }
      if (component == panel.bands[panel.selectedTab].thresholdField) {
        return panel.bands[panel.selectedTab].thresholdSlider;
      }
      if (component == panel.bands[panel.selectedTab].thresholdSlider) {
        return panel.bands[panel.selectedTab].attackField;
      }
      if (component == panel.bands[panel.selectedTab].attackField) {
        return panel.bands[panel.selectedTab].attackSlider;
      }
      if (component == panel.bands[panel.selectedTab].attackSlider) {
        return panel.bands[panel.selectedTab].releaseField;
      }
      if (component == panel.bands[panel.selectedTab].releaseField) {
        return panel.bands[panel.selectedTab].releaseSlider;
      }
      if (component == panel.bands[panel.selectedTab].releaseSlider) {
        return panel.bands[panel.selectedTab].lookaheadField;
      }
      if (component == panel.bands[panel.selectedTab].lookaheadField) {
        return panel.bands[panel.selectedTab].lookaheadSlider;
      }
      if (component == panel.bands[panel.selectedTab].lookaheadSlider) {
        return panel.bands[panel.selectedTab].sidechainOffButton;
      }
      if (component == panel.bands[panel.selectedTab].sidechainOffButton) {
        return panel.bands[panel.selectedTab].sidechainOnButton;
      }
      // When the hold pair is disabled, which is when the sidechain is off, sidechainOnButton goes
      // straight to leadingAuxControl.
      if (component == panel.bands[panel.selectedTab].sidechainOnButton) {
        if (panel.bands[panel.selectedTab].holdField.isEnabled())
          return panel.bands[panel.selectedTab].holdField;
        return panel.bands[panel.selectedTab].leadingAuxControl;
      }
      if (component == panel.bands[panel.selectedTab].holdField) {
        return panel.bands[panel.selectedTab].holdSlider;
      }
      if (component == panel.bands[panel.selectedTab].holdSlider) {
        return panel.bands[panel.selectedTab].leadingAuxControl;
      }
      if (component == panel.bands[panel.selectedTab].leadingAuxControl) {
        return panel.bands[panel.selectedTab].trailingAuxControl;
      }
      // Each check box is tested separately because each can be disabled on its own:
      // enableControls disables linkedBox, and monoBox is disabled whenever linked is unticked.
      if (component == panel.bands[panel.selectedTab].trailingAuxControl) {
        if (panel.bands[panel.selectedTab].linkedBox.isEnabled())
          return panel.bands[panel.selectedTab].linkedBox;
        if (panel.bands[panel.selectedTab].monoBox.isEnabled())
          return panel.bands[panel.selectedTab].monoBox;
        return panel.tabs;
      }
      if (component == panel.bands[panel.selectedTab].linkedBox) {
        if (panel.bands[panel.selectedTab].monoBox.isEnabled())
          return panel.bands[panel.selectedTab].monoBox;
        return panel.tabs;
      }
      if (component == panel.bands[panel.selectedTab].monoBox) {
        return panel.tabs;
      }
    }
    // Forward master order: upperEnableBox, lowerEnableBox, lowerFreqField, lowerFreqSlider,
    // upperFreqField, upperFreqSlider, then the tabs.
    if (component == panel.masterControls.upperEnableBox) {
      return panel.masterControls.lowerEnableBox;
    }
    if (component == panel.masterControls.lowerEnableBox) {
      return panel.masterControls.lowerFreqField;
    }
    if (component == panel.masterControls.lowerFreqField) {
      return panel.masterControls.lowerFreqSlider;
    }
    if (component == panel.masterControls.lowerFreqSlider) {
      return panel.masterControls.upperFreqField;
    }
    if (component == panel.masterControls.upperFreqField) {
      return panel.masterControls.upperFreqSlider;
    }
    if (component == panel.masterControls.upperFreqSlider) {
      return panel.tabs;
    }
    return panel.tabs;
  }
  
}
