/*
 * Fixes keyboard traversal for a NotchFilterPanel to a closed loop: field 1, slider 1, field 2,
 * slider 2, field 3, slider 3, the link check box, then back to field 1. Each override compares
 * the given component by identity against the panel's fields and ignores the container argument.
 * Any component outside the loop is sent to field 1 in both directions.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

  private NotchFilterPanel panel;

  FocusPolicy(NotchFilterPanel panel) {
    super();
    // Fails here on a null panel, instead of at the first Tab press.
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  /**
   * Field 1 is both the default and the first stop, and the check box is the last stop.
   */
  @Override
  public Component getDefaultComponent(Container container) {

    return panel.frequencyField1;
  }

  @Override
  public Component getLastComponent(Container container) {

    return panel.enabledCheckBox;
  }

  @Override
  public Component getFirstComponent(Container container) {

    return panel.frequencyField1;
  }

  @Override
  public Component getComponentBefore(Container container, Component component) {
    if (component == panel.enabledCheckBox) {
      return panel.frequencySlider3;
    }
    else if (component == panel.frequencySlider3) {
      return panel.frequencyField3;
    }
    else if (component == panel.frequencyField3) {
      return panel.frequencySlider2;
    }
    else if (component == panel.frequencySlider2) {
      return panel.frequencyField2;
    }
    else if (component == panel.frequencyField2) {
      return panel.frequencySlider1;
    }
    else if (component == panel.frequencySlider1) {
      return panel.frequencyField1;
    }
    else if (component == panel.frequencyField1) {
      return panel.enabledCheckBox;
    }
    else {
      // Components not in the loop, null included, restart at field 1.
      return panel.frequencyField1;
    }
  }

  @Override
  public Component getComponentAfter(Container container, Component component) {
    if (component == panel.frequencyField1) {
      return panel.frequencySlider1;
    }
    if (component == panel.frequencySlider1) {
      return panel.frequencyField2;
    }
    if (component == panel.frequencyField2) {
      return panel.frequencySlider2;
    }
    if (component == panel.frequencySlider2) {
      return panel.frequencyField3;
    }
    if (component == panel.frequencyField3) {
      return panel.frequencySlider3;
    }
    if (component == panel.frequencySlider3) {
      return panel.enabledCheckBox;
    }
    if (component == panel.enabledCheckBox) {
      return panel.frequencyField1;
    }
    else {
      return panel.frequencyField1;
    }
  }

}
