/*
 * Keyboard focus traversal for a MultitapDelayPanel whose tabbed pane holds three pages, with a
 * separate hand-written ring for each selected tab index. The rings are entered from the tabbed
 * pane, which is also the first and default component. On page 1, the mix field and slider of each
 * tap row are stepped over or visited depending on whether they are enabled. For previous and next
 * steps, a component outside the current ring and any tab index other than 0..2 send focus to the
 * tabbed pane.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class MultitapDelayPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {

	  private MultitapDelayPanel panel;

	  MultitapDelayPanel$FocusPolicy(MultitapDelayPanel panel) {
	    super();
	    this.panel = panel;
	  }

	  /**
	   * Focus enters the panel at the tabbed pane regardless of the selected page.
	   */
	  @Override
	  public Component getDefaultComponent(Container container) {
	    return panel.tabbedPane;
	  }

	  /**
	   * The last stop depends on the page: the third flag box on page 0 and the wet mix slider on
	   * page 2. On page 1 it is the second mix slider, or the second level slider when that mix
	   * slider is disabled, matching where the backward ring goes from the tabbed pane.
	   */
	  @Override
	  public Component getLastComponent(Container container) {
	    if (panel.tabbedPane.getSelectedIndex() == 0) {
	      return panel.flagBox3;
	    }
	    if (panel.tabbedPane.getSelectedIndex() == 1) {
	      if (panel.tapMixSlider2.isEnabled()) {
	        return panel.tapMixSlider2;
	      }
	      return panel.tapLevelSlider2;
	    }
	    if (panel.tabbedPane.getSelectedIndex() == 2) {
	      return panel.wetMixSlider;
	    }
	    // No last component is offered for a tab index outside 0..2.
	    return null;
	  }

	  @Override
	  public Component getFirstComponent(Container container) {
	    return panel.tabbedPane;
	  }

	  /**
	   * Backward step: the selected tab index picks the page, and that page's ring is walked in
	   * reverse by identity comparison.
	   */
	  @Override
	  public Component getComponentBefore(Container container, Component component) {
	    // Page 0 backward visits flag boxes 3, 2 and 1. It then visits the second and first tap
	    // groups, each in repeat, level, delay order with the slider before its field. Next comes
	    // the tabbed pane, which wraps to flag box 3.
	    if (panel.tabbedPane.getSelectedIndex() == 0) {
	      if (component == panel.flagBox3) {
	        return panel.flagBox2;
	      }
	      if (component == panel.flagBox2) {
	        return panel.flagBox1;
	      }
	      if (component == panel.flagBox1) {
	        return panel.repeatSlider2;
	      }
	      if (component == panel.repeatSlider2) {
	        return panel.repeatField2;
	      }
	      if (component == panel.repeatField2) {
	        return panel.levelSlider2;
	      }
	      if (component == panel.levelSlider2) {
	        return panel.levelField2;
	      }
	      if (component == panel.levelField2) {
	        return panel.delaySlider2;
	      }
	      if (component == panel.delaySlider2) {
	        return panel.delayField2;
	      }
	      if (component == panel.delayField2) {
	        return panel.repeatSlider1;
	      }
	      if (component == panel.repeatSlider1) {
	        return panel.repeatField1;
	      }
	      if (component == panel.repeatField1) {
	        return panel.levelSlider1;
	      }
	      if (component == panel.levelSlider1) {
	        return panel.levelField1;
	      }
	      if (component == panel.levelField1) {
	        return panel.delaySlider1;
	      }
	      if (component == panel.delaySlider1) {
	        return panel.delayField1;
	      }
	      if (component == panel.delayField1) {
	        return panel.tabbedPane;
	      }
	      if (component == panel.tabbedPane) {
	        return panel.flagBox3;
	      }
	      // A component not on page 0's ring goes to the tabbed pane.
	      return panel.tabbedPane;
	    }
	    if (panel.tabbedPane.getSelectedIndex() == 1) {
	      if (component == panel.tapMixSlider2) {
	        return panel.tapMixField2;
	      }
	      if (component == panel.tapMixField2) {
	        return panel.tapLevelSlider2;
	      }
	      if (component == panel.tapLevelSlider2) {
	        return panel.tapLevelField2;
	      }
	      if (component == panel.tapLevelField2) {
	        return panel.tapDelaySlider2;
	      }
	      if (component == panel.tapDelaySlider2) {
	        return panel.tapDelayField2;
	      }
	      // Skips the first mix pair when tapMixSlider1 is disabled, landing on tapLevelSlider
	      // instead.
	      if (component == panel.tapDelayField2) {
	        if (panel.tapMixSlider1.isEnabled()) {
	          return panel.tapMixSlider1;
	        }
	        return panel.tapLevelSlider;
	      }
	      if (component == panel.tapMixSlider1) {
	        return panel.tapMixField1;
	      }
	      if (component == panel.tapMixField1) {
	        return panel.tapLevelSlider;
	      }
	      if (component == panel.tapLevelSlider) {
	        return panel.tapLevelField;
	      }
	      if (component == panel.tapLevelField) {
	        return panel.tapDelaySlider;
	      }
	      if (component == panel.tapDelaySlider) {
	        return panel.tapDelayField;
	      }
	      if (component == panel.tapDelayField) {
	        // From the first tap's delay field, the ring runs through the list buttons (down, up,
	        // remove, add), then the tap list and the tabbed pane.
	        return panel.moveDownButton;
	      }
	      if (component == panel.moveDownButton) {
	        return panel.moveUpButton;
	      }
	      if (component == panel.moveUpButton) {
	        return panel.removeButton;
	      }
	      if (component == panel.removeButton) {
	        return panel.addButton;
	      }
	      if (component == panel.addButton) {
	        return panel.tapList;
	      }
	      if (component == panel.tapList) {
	        return panel.tabbedPane;
	      }
	      // Wrapping from the tabbed pane lands on the second mix slider, or on the second level
	      // slider when that mix slider is disabled.
	      if (component == panel.tabbedPane) {
	        if (panel.tapMixSlider2.isEnabled()) {
	          return panel.tapMixSlider2;
	        }
	        return panel.tapLevelSlider2;
	      }
	      return panel.tabbedPane;
	    }
	    // Page 2 backward visits wet mix, dry mix and then feedback, each slider before its field.
	    if (panel.tabbedPane.getSelectedIndex() == 2) {
	      if (component == panel.wetMixSlider) {
	        return panel.wetMixField;
	      }
	      if (component == panel.wetMixField) {
	        return panel.dryMixSlider;
	      }
	      if (component == panel.dryMixSlider) {
	        return panel.dryMixField;
	      }
	      if (component == panel.dryMixField) {
	        return panel.feedbackSlider;
	      }
	      if (component == panel.feedbackSlider) {
	        return panel.feedbackField;
	      }
	      if (component == panel.feedbackField) {
	        return panel.tabbedPane;
	      }
	      if (component == panel.tabbedPane) {
	        return panel.wetMixSlider;
	      }
	      return panel.tabbedPane;
	    }
	    // An unknown tab index sends focus to the tabbed pane.
	    return panel.tabbedPane;
	  }

	  @Override
	  public Component getComponentAfter(Container container, Component component) {
	    // Page 0 forward mirrors the backward ring. It starts at the tabbed pane and visits the
	    // delay, level and repeat field-then-slider pairs of the first group and then the second
	    // group. Flag boxes 1 to 3 follow, and focus returns to the tabbed pane.
	    if (panel.tabbedPane.getSelectedIndex() == 0) {
	      if (component == panel.tabbedPane) {
	        return panel.delayField1;
	      }
	      if (component == panel.delayField1) {
	        return panel.delaySlider1;
	      }
	      if (component == panel.delaySlider1) {
	        return panel.levelField1;
	      }
	      if (component == panel.levelField1) {
	        return panel.levelSlider1;
	      }
	      if (component == panel.levelSlider1) {
	        return panel.repeatField1;
	      }
	      if (component == panel.repeatField1) {
	        return panel.repeatSlider1;
	      }
	      if (component == panel.repeatSlider1) {
	        return panel.delayField2;
	      }
	      if (component == panel.delayField2) {
	        return panel.delaySlider2;
	      }
	      if (component == panel.delaySlider2) {
	        return panel.levelField2;
	      }
	      if (component == panel.levelField2) {
	        return panel.levelSlider2;
	      }
	      if (component == panel.levelSlider2) {
	        return panel.repeatField2;
	      }
	      if (component == panel.repeatField2) {
	        return panel.repeatSlider2;
	      }
	      if (component == panel.repeatSlider2) {
	        return panel.flagBox1;
	      }
	      if (component == panel.flagBox1) {
	        return panel.flagBox2;
	      }
	      if (component == panel.flagBox2) {
	        return panel.flagBox3;
	      }
	      if (component == panel.flagBox3) {
	        return panel.tabbedPane;
	      }
	      return panel.tabbedPane;
	    }
	    // Page 1 forward visits the tap list, add, remove, move up and move down, then the first
	    // tap's delay and level pairs.
	    if (panel.tabbedPane.getSelectedIndex() == 1) {
	      if (component == panel.tabbedPane) {
	        return panel.tapList;
	      }
	      if (component == panel.tapList) {
	        return panel.addButton;
	      }
	      if (component == panel.addButton) {
	        return panel.removeButton;
	      }
	      if (component == panel.removeButton) {
	        return panel.moveUpButton;
	      }
	      if (component == panel.moveUpButton) {
	        return panel.moveDownButton;
	      }
	      if (component == panel.moveDownButton) {
	        return panel.tapDelayField;
	      }
	      if (component == panel.tapDelayField) {
	        return panel.tapDelaySlider;
	      }
	      if (component == panel.tapDelaySlider) {
	        return panel.tapLevelField;
	      }
	      if (component == panel.tapLevelField) {
	        return panel.tapLevelSlider;
	      }
	      if (component == panel.tapLevelSlider) {
	        // The first mix pair is entered only when tapMixField1 is enabled; otherwise focus
	        // jumps to the second tap's delay field.
	        if (panel.tapMixField1.isEnabled()) {
	          return panel.tapMixField1;
	        }
	        return panel.tapDelayField2;
	      }
	      if (component == panel.tapMixField1) {
	        return panel.tapMixSlider1;
	      }
	      if (component == panel.tapMixSlider1) {
	        return panel.tapDelayField2;
	      }
	      if (component == panel.tapDelayField2) {
	        return panel.tapDelaySlider2;
	      }
	      if (component == panel.tapDelaySlider2) {
	        return panel.tapLevelField2;
	      }
	      if (component == panel.tapLevelField2) {
	        return panel.tapLevelSlider2;
	      }
	      if (component == panel.tapLevelSlider2) {
	        // After the second level slider, the second mix pair follows when tapMixField2 is
	        // enabled; otherwise focus goes to the tap list.
	        if (panel.tapMixField2.isEnabled()) {
	          return panel.tapMixField2;
	        }
	        return panel.tapList;
	      }
	      if (component == panel.tapMixField2) {
	        return panel.tapMixSlider2;
	      }
	      if (component == panel.tapMixSlider2) {
	        return panel.tabbedPane;
	      }
	      return panel.tabbedPane;
	    }
	    // Page 2 forward visits feedback, dry mix and wet mix, each field before its slider, then
	    // the tabbed pane, which leads back to the feedback field.
	    if (panel.tabbedPane.getSelectedIndex() == 2) {
	      if (component == panel.feedbackField) {
	        return panel.feedbackSlider;
	      }
	      if (component == panel.feedbackSlider) {
	        return panel.dryMixField;
	      }
	      if (component == panel.dryMixField) {
	        return panel.dryMixSlider;
	      }
	      if (component == panel.dryMixSlider) {
	        return panel.wetMixField;
	      }
	      if (component == panel.wetMixField) {
	        return panel.wetMixSlider;
	      }
	      if (component == panel.wetMixSlider) {
	        return panel.tabbedPane;
	      }
	      if (component == panel.tabbedPane) {
	        return panel.feedbackField;
	      }
	      return panel.tabbedPane;
	    }
	    return panel.tabbedPane;
	  }
	}
