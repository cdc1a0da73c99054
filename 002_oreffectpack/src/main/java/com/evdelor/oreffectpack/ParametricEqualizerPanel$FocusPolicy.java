package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

// This focus policy enables the user to move the focus around the panel
// while skipping over the band controls in bands that are not enabled.
class ParametricEqualizerPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
  private ParametricEqualizerPanel panel;

  // Create a FocusPolicy for a ParametricEqualizerPanel.
  ParametricEqualizerPanel$FocusPolicy( ParametricEqualizerPanel panel )
  {
      super();
      Objects.requireNonNull( panel );
      this.panel = panel;
  }

  // Get the component to focus when focus is gained.
  public Component getDefaultComponent(Container c) {
    return panel.frequencyFields[0];
  }

  // Get the last component in the traversal cycle.
  public Component getLastComponent(Container c) {
    return panel.levelSlider;
  }

  // Get the first component in the traversal cycle.
  public Component getFirstComponent(Container c) {
    return panel.frequencyFields[0];
  }

  // Get the component to focus before a specified control.
  public Component getComponentBefore(Container focusCycleRoot, Component aComponent) { 
    // Handle the case where the user backs the focus up from the level slider.
    if (aComponent == panel.levelSlider) {
      // Moving back from the level slider goes to the last enabled gain slider; bands 0 and 1 are
      // never disabled, so a match is always found.
      for (int i = 4; i >= 0; i--) {
        if (panel.gainSliders[i].isEnabled()) {
          return panel.gainSliders[i];
        }   
      }  
    }    
    
    for (int i = 0; i < 5; i++) {
      // Handle cases where the focus moves back from a gain control or frequency slider.
      if (aComponent == panel.gainSliders[i]) {
        return panel.gainFields[i];
      }
      if (aComponent == panel.gainFields[i]) {
        // Moving back from the first gain field wraps to the last enabled frequency slider, ending
        // the frequency area.
        if (i == 0) {
          for (int j = 4; j >= 0; j--) {
            if (panel.frequencySliders[j].isEnabled()) {
              return panel.frequencySliders[j];
            }          
          }
        }
        for (int j = (i - 1); j >= 0; j--) {
          if (panel.gainSliders[j].isEnabled()) {
            return panel.gainSliders[j];
          }          
        }        
      }
      if (aComponent == panel.frequencySliders[i]) {
        return panel.frequencyFields[i];
      }
      
      // Handle cases where the focus moves back from a frequency field.
      if (aComponent == panel.frequencyFields[i]) {
        // Band 0 has no enabled check box in the tab order, so band 1's field goes straight back
        // to slider 0.
        if (i == 1) {
          return panel.frequencySliders[0];
        }
        else if (i == 0) {
          for (int j = 4; j >= 0; j--) {
            if (panel.gainSliders[j].isEnabled()) {
              return panel.gainSliders[j];
            }
          }
          // Band 0's frequency field starts the cycle, so moving back wraps to the last enabled
          // gain slider.
          return panel.enableBoxes[i];
        }
        else {
          return panel.enableBoxes[i];
        }
      }      
      
      // Handle cases where the focus moves back from a check box.
      if (aComponent == panel.enableBoxes[i]) {
        // Moving back from a check box goes to the previous band's slider when that band is on,
        // otherwise to its box.
        if ((i > 0) && panel.frequencySliders[i - 1].isEnabled()) {
          return panel.frequencySliders[i - 1];          
        }
        if ((i > 0) && panel.enableBoxes[i - 1].isEnabled()) {
          return panel.enableBoxes[i - 1];          
        }
        
        for (int j = (i - 1); j >=0; j--) {
          if (panel.frequencySliders[j].isEnabled()) {
            return panel.frequencySliders[j];
          }          
        }
        return panel.enableBoxes[i - 1];
      }
    }  
    return panel.frequencyFields[0];
  }

  // Get the component to focus after a specified control.
  public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
    for (int i = 0; i < 5; i++) {
      // Handle cases where the focus moves on from a gain control.
      if (aComponent == panel.gainFields[i]) {
        return panel.gainSliders[i];
      }
      if (aComponent == panel.gainSliders[i]) {
        for (int j = (i + 1); j < 5; j++) {
          if (panel.gainFields[j].isEnabled()) {
            return panel.gainFields[j];
          }
        }
        return panel.levelSlider;
      }
      if (aComponent == panel.frequencyFields[i]) {
        return panel.frequencySliders[i];
      }
      if (aComponent == panel.frequencySliders[i]) {
        // Going forward from a frequency slider leads to the next row's check box, except that row
        // 0 goes straight to field 1 and the last row goes to the level slider.
        if (i == 4) {
          return panel.levelSlider;
        }
        else if (i == 0) {
          return panel.frequencyFields[1];
        }
        else {
          return panel.enableBoxes[i + 1];
        }
      }
      
      // Handle cases where the focus moves on from a check box.
      if (aComponent == panel.enableBoxes[i]) {
        // A check box leads into its own row when the band is on, otherwise to the next enabled
        // box, and after the last one to the gain fields.
        if (panel.frequencyFields[i].isEnabled()) {
          return panel.frequencyFields[i];
        }
        else {          
          for (int j = (i + 1); j < 5; j++) {
            if (panel.enableBoxes[j].isEnabled()) {
              return panel.enableBoxes[j];
            }            
          }
          return panel.gainFields[0];
        }
      }      
    } 
    if (aComponent == panel.levelSlider) {
      return panel.frequencyFields[0];
    }
    
    // Components not handled above, including the level slider, wrap back to the first frequency
    // field.
    return panel.frequencyFields[0];
  }
}
