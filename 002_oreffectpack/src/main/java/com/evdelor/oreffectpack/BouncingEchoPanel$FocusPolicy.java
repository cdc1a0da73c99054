package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * This class describes the tab order.
 */
class BouncingEchoPanel$FocusPolicy 
    extends ContainerOrderFocusTraversalPolicy
{
    /**
     * Kept so that every lookup reads the live tab selection and enabled state.
     */
    private BouncingEchoPanel panel;

    /**
     * The default constructor.
     *
     * @param panel The BouncingEchoPanel whose tab order is described.
     */
    BouncingEchoPanel$FocusPolicy(BouncingEchoPanel panel) {
        super();
        this.panel = panel;
    }


    /**
     * This method returns the default component for this configuration.
     *
     * @param focusCycleRoot The root of the focus cycle
     */
    public Component getDefaultComponent(Container focusCycleRoot) {
        // The tab strip is the entry point of the cycle, whichever tab is open.
        return panel.tabs;
    } // end of the getDefaultComponent method
    
    
    /**
     * This method returns the last component for this configuration.
     *
     * @param focusCycleRoot The root of the focus cycle
     */
    public Component getLastComponent(Container focusCycleRoot) {
        // The last control depends on which tab is visible: index 0 is points, 1 is feedback and
        // any other index is mix.
        if (panel.tabs.getSelectedIndex() == 0) {
            return panel.clearButton;
        } else if (panel.tabs.getSelectedIndex() == 1) {
            return panel.levelSlider;
        } else {
            return panel.wetMixSlider;
        }
    } // end of the getLastComponent method
    
    
    /**
     * This method returns the first component for this configuration.
     *
     * @param focusCycleRoot The root of the focus cycle
     */
    public Component getFirstComponent(Container focusCycleRoot) {
        return panel.tabs;
    } // end of the getFirstComponent method
    
    
    /**
     * This method determines which component before the given component
     * should be the next to receive focus for this configuration.
     *
     * @param focusCycleRoot The root of the focus cycle
     * @param aComponent The component whose predecessor should be returned
     */
    public Component getComponentBefore(
                        Container focusCycleRoot,
                        Component aComponent) {
        if (panel.tabs.getSelectedIndex() == 0) {
            if (aComponent == panel.clearButton) {
               return panel.deleteButton;
            } else if (aComponent == panel.deleteButton) {
               return panel.offsetSlider;
            } else if (aComponent == panel.offsetSlider) {
               return panel.offsetField;
            } else if (aComponent == panel.offsetField) {
                // When the delay controls are disabled for a pinned point, going back skips them.
                // This mirrors getComponentAfter.
                if (panel.delaySlider.isEnabled()) {
                    return panel.delaySlider;
                } else {
                    return panel.feedbackSlider;
                }
            } else if (aComponent == panel.delaySlider) {
               return panel.delayField;
            } else if (aComponent == panel.delayField) {
               return panel.feedbackSlider;
            } else if (aComponent == panel.feedbackSlider) {
               return panel.feedbackField;
            } else if (aComponent == panel.feedbackField) {
                return panel.tabs;
            } else if (aComponent == panel.tabs) {
                return panel.clearButton;
            } else {
                // A component not known to the current tab, such as one on a hidden tab, sends
                // focus back to the tab strip.
                return panel.tabs;
            }
        } else if (panel.tabs.getSelectedIndex() == 1) {
            if (aComponent == panel.levelSlider) {
                return panel.levelField;
            } else if (aComponent == panel.levelField) {
               return panel.tabs;
            } else if (aComponent == panel.tabs) {
                return panel.levelSlider;
            } else {
                return panel.tabs;
            }
        } else {
            if (aComponent == panel.wetMixSlider) {
               return panel.wetMixField;
            } else if (aComponent == panel.wetMixField) {
               return panel.dryMixSlider;
            } else if (aComponent == panel.dryMixSlider) {
               return panel.dryMixField;
            } else if (aComponent == panel.dryMixField) {
               return panel.tabs;
            } else if (aComponent == panel.tabs) {
                return panel.wetMixSlider;
            } else {
                return panel.tabs;
            }
        }
    } // end of the getComponentBefore method
    
    
    /**
     * This method determines which component after the given component
     * should be the next to receive focus for this configuration.
     *
     * @param focusCycleRoot The root of the focus cycle
     * @param aComponent The component whose successor should be returned
     */
    public Component getComponentAfter(
                        Container focusCycleRoot,
                        Component aComponent) {
        if (panel.tabs.getSelectedIndex() == 0) {
            if (aComponent == panel.tabs) {
               return panel.feedbackField;
            } else if (aComponent == panel.feedbackField) {
                return panel.feedbackSlider;
            } else if (aComponent == panel.feedbackSlider) {
                // The enabled state of the delay field decides whether the delay pair is skipped.
                // Both are enabled and disabled together in updateData.
                if (panel.delayField.isEnabled()) {
                    return panel.delayField;
                } else {
                    return panel.offsetField;
                }
            } else if (aComponent == panel.delayField) {
               return panel.delaySlider;
            } else if (aComponent == panel.delaySlider) {
                return panel.offsetField;
            } else if (aComponent == panel.offsetField) {
               return panel.offsetSlider;
            } else if (aComponent == panel.offsetSlider) {
               return panel.deleteButton;
            } else if (aComponent == panel.deleteButton) {
               return panel.clearButton;
            } else if (aComponent == panel.clearButton) {
                // The cycle wraps from the last control back to the tab strip.
                return panel.tabs;
            } else {
                return panel.tabs;
            }
        } else if (panel.tabs.getSelectedIndex() == 1) {
            if (aComponent == panel.tabs) {
               return panel.levelField;
            } else if (aComponent == panel.levelField) {
               return panel.levelSlider;
            } else if (aComponent == panel.levelSlider) {
                return panel.tabs;
            } else {
                return panel.tabs;
            }
        } else {
            if (aComponent == panel.tabs) {
               return panel.dryMixField;
            } else if (aComponent == panel.dryMixField) {
               return panel.dryMixSlider;
            } else if (aComponent == panel.dryMixSlider) {
               return panel.wetMixField;
            } else if (aComponent == panel.wetMixField) {
               return panel.wetMixSlider;
            } else if (aComponent == panel.wetMixSlider) {
               return panel.tabs;
            } else {
                return panel.tabs;
            }
        }
    } // end of the getComponentAfter method
} // end of the BouncingEchoPanel$FocusPolicy class
