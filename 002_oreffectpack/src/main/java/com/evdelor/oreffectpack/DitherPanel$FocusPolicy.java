/*
 * Sets keyboard focus order for the dither panel as a fixed ring of six controls read from the
 * panel's fields: uniform, triangular, the noise shaping checkbox, then depth one, two and three,
 * and back to uniform. The depth label and the filler panel are never reached.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class DitherPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
  /**
   * The fields are read on every call and never cached, so the controls only need to exist once
   * focus first moves, and the panel installs this policy after creating them.
   */
  private DitherPanel panel;
  
  //constructor
  DitherPanel$FocusPolicy(DitherPanel o) {
    Objects.requireNonNull(o);
    panel = o;
  }
  
  //get the default component
  public Component getDefaultComponent(Container root) {
    return panel.uniformRadio;
  }
  
  //get the last component
  public Component getLastComponent(Container root) {
    return panel.depthThreeRadio;
  }
  
  //get the first component
  public Component getFirstComponent(Container root) {
    return panel.uniformRadio;
  }
  
  //get the previous component
  public Component getComponentBefore(Container root, Component comp) {
    if(comp == panel.depthThreeRadio) return panel.depthTwoRadio;
    if(comp == panel.depthTwoRadio) return panel.depthOneRadio;
    if(comp == panel.depthOneRadio) return panel.noiseShapingBox;
    if(comp == panel.noiseShapingBox) return panel.triangularRadio;
    if(comp == panel.triangularRadio) return panel.uniformRadio;
    if(comp == panel.uniformRadio) return panel.depthThreeRadio;
    // A component outside the ring, or null, sends focus to the first control. Moving forward does
    // the same.
    return panel.uniformRadio;
  }
  
  //get the next component
  public Component getComponentAfter(Container root, Component comp) {
    if(comp == panel.uniformRadio) return panel.triangularRadio;
    if(comp == panel.triangularRadio) return panel.noiseShapingBox;
    if(comp == panel.noiseShapingBox) return panel.depthOneRadio;
    if(comp == panel.depthOneRadio) return panel.depthTwoRadio;
    if(comp == panel.depthTwoRadio) return panel.depthThreeRadio;
    if(comp == panel.depthThreeRadio) return panel.uniformRadio;
    return panel.uniformRadio;
  }
}
