/*
 * Sets the keyboard focus cycle for the chorus panel as two fixed rings, chosen by the selected
 * tab of its tabbed pane. On tab 0 the ring runs from the tabbed pane through the rate, delay,
 * speed, feedback, depth and second-voice fields, each one before its slider, with the check boxes
 * placed between them. On any other tab it runs through the tune, second tune, dry mix and wet mix
 * pairs and then the two radio buttons. Every method reads the selected index again on each call,
 * so switching tabs changes the ring at once, and the tabbed pane both starts and closes each
 * ring.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Every answer comes from the panel's named components rather than from the order the components
 * were added to the container. A component added to the panel is reached by Tab only once it is
 * listed in both getComponentAfter and getComponentBefore.
 */
class ChorusPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
    
    /**
     * Panel whose component fields are compared by identity and returned; they are read on every
     * call, not cached here.
     */
    private ChorusPanel chorusPanel;

    ChorusPanel$FocusPolicy(ChorusPanel cp) {
	this.chorusPanel = cp;
    }
    
    /**
     * Focus enters the panel on the tabbed pane, whichever tab is showing.
     */
    @Override
    public Component getDefaultComponent(Container aContainer) { return this.chorusPanel.tabbedPane; }
    
    /**
     * The last component is the one whose successor is the tabbed pane in getComponentAfter: the
     * sync check box on tab 0, otherwise the triangle radio button, including a selected index of
     * -1 when the pane has no tabs.
     */
    @Override
    public Component getLastComponent(Container aContainer) { 
        if (this.chorusPanel.tabbedPane.getSelectedIndex() == 0) return this.chorusPanel.syncCheckBox; 
        return this.chorusPanel.triangleRadio;
    }
    
    @Override
    public Component getFirstComponent(Container aContainer) { return this.chorusPanel.tabbedPane; }
    
    /**
     * Walks the ring of getComponentAfter in reverse, so each line here must mirror one there. For
     * example, on tab 0 the rate slider steps back to the rate field, and the rate field steps
     * back to the tabbed pane.
     */
    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
	if (this.chorusPanel.tabbedPane.getSelectedIndex() == 0) {
	    if (aComponent == this.chorusPanel.syncCheckBox) return this.chorusPanel.invertCheckBox;
	    if (aComponent == this.chorusPanel.invertCheckBox) return this.chorusPanel.secondFeedbackSlider;
	    if (aComponent == this.chorusPanel.secondFeedbackSlider) return this.chorusPanel.secondFeedbackField;
	    if (aComponent == this.chorusPanel.secondFeedbackField) return this.chorusPanel.secondSpeedSlider;
	    if (aComponent == this.chorusPanel.secondSpeedSlider) return this.chorusPanel.secondSpeedField;
	    if (aComponent == this.chorusPanel.secondSpeedField) return this.chorusPanel.secondDelaySlider;
	    if (aComponent == this.chorusPanel.secondDelaySlider) return this.chorusPanel.secondDelayField;
	    if (aComponent == this.chorusPanel.secondDelayField) return this.chorusPanel.depthSlider;
	    if (aComponent == this.chorusPanel.depthSlider) return this.chorusPanel.depthField;
	    if (aComponent == this.chorusPanel.depthField) return this.chorusPanel.stereoCheckBox;
	    if (aComponent == this.chorusPanel.stereoCheckBox) return this.chorusPanel.feedbackSlider;
	    if (aComponent == this.chorusPanel.feedbackSlider) return this.chorusPanel.feedbackField;
	    if (aComponent == this.chorusPanel.feedbackField) return this.chorusPanel.speedSlider;
	    if (aComponent == this.chorusPanel.speedSlider) return this.chorusPanel.speedField;
	    if (aComponent == this.chorusPanel.speedField) return this.chorusPanel.delaySlider;
	    if (aComponent == this.chorusPanel.delaySlider) return this.chorusPanel.delayField;
	    if (aComponent == this.chorusPanel.delayField) return this.chorusPanel.rateSlider;
	    if (aComponent == this.chorusPanel.rateSlider) return this.chorusPanel.rateField;
	    if (aComponent == this.chorusPanel.rateField) return this.chorusPanel.tabbedPane;
	    // From the tabbed pane, backward traversal wraps to the last tab-0 stop, the same
	    // component getLastComponent returns.
	    if (aComponent == this.chorusPanel.tabbedPane) return this.chorusPanel.syncCheckBox;
	    // A component outside the tab-0 ring, such as one on the hidden tab, sends focus back to
	    // the tabbed pane.
	    return this.chorusPanel.tabbedPane;
	} else {
	    // Any selected index other than 0 uses this shorter ring of eleven stops, the reverse of
	    // the else branch in getComponentAfter.
	    if (aComponent == this.chorusPanel.triangleRadio) return this.chorusPanel.sineRadio;
	    if (aComponent == this.chorusPanel.sineRadio) return this.chorusPanel.wetMixSlider;
	    if (aComponent == this.chorusPanel.wetMixSlider) return this.chorusPanel.wetMixField;
	    if (aComponent == this.chorusPanel.wetMixField) return this.chorusPanel.dryMixSlider;
	    if (aComponent == this.chorusPanel.dryMixSlider) return this.chorusPanel.dryMixField;
	    if (aComponent == this.chorusPanel.dryMixField) return this.chorusPanel.secondTuneSlider;
	    if (aComponent == this.chorusPanel.secondTuneSlider) return this.chorusPanel.secondTuneField;
	    if (aComponent == this.chorusPanel.secondTuneField) return this.chorusPanel.tuneSlider;
	    if (aComponent == this.chorusPanel.tuneSlider) return this.chorusPanel.tuneField;
	    if (aComponent == this.chorusPanel.tuneField) return this.chorusPanel.tabbedPane;
	    // Same wrap as on tab 0, landing on the triangle radio button that getLastComponent also
	    // names.
	    if (aComponent == this.chorusPanel.tabbedPane) return this.chorusPanel.triangleRadio;
	    return this.chorusPanel.tabbedPane;
	}
    }
    
    /**
     * In the forward ring each numeric field comes before its own slider, so Tab moves field,
     * slider, next field. On tab 0 the ring has twenty stops, counting the tabbed pane.
     */
    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
	if (this.chorusPanel.tabbedPane.getSelectedIndex() == 0) {
	    if (aComponent == this.chorusPanel.tabbedPane) return this.chorusPanel.rateField;
	    if (aComponent == this.chorusPanel.rateField) return this.chorusPanel.rateSlider;
	    if (aComponent == this.chorusPanel.rateSlider) return this.chorusPanel.delayField;
	    if (aComponent == this.chorusPanel.delayField) return this.chorusPanel.delaySlider;
	    if (aComponent == this.chorusPanel.delaySlider) return this.chorusPanel.speedField;
	    if (aComponent == this.chorusPanel.speedField) return this.chorusPanel.speedSlider;
	    if (aComponent == this.chorusPanel.speedSlider) return this.chorusPanel.feedbackField;
	    if (aComponent == this.chorusPanel.feedbackField) return this.chorusPanel.feedbackSlider;
	    if (aComponent == this.chorusPanel.feedbackSlider) return this.chorusPanel.stereoCheckBox;
	    if (aComponent == this.chorusPanel.stereoCheckBox) return this.chorusPanel.depthField;
	    if (aComponent == this.chorusPanel.depthField) return this.chorusPanel.depthSlider;
	    if (aComponent == this.chorusPanel.depthSlider) return this.chorusPanel.secondDelayField;
	    if (aComponent == this.chorusPanel.secondDelayField) return this.chorusPanel.secondDelaySlider;
	    if (aComponent == this.chorusPanel.secondDelaySlider) return this.chorusPanel.secondSpeedField;
	    if (aComponent == this.chorusPanel.secondSpeedField) return this.chorusPanel.secondSpeedSlider;
	    if (aComponent == this.chorusPanel.secondSpeedSlider) return this.chorusPanel.secondFeedbackField;
	    if (aComponent == this.chorusPanel.secondFeedbackField) return this.chorusPanel.secondFeedbackSlider;
	    if (aComponent == this.chorusPanel.secondFeedbackSlider) return this.chorusPanel.invertCheckBox;
	    if (aComponent == this.chorusPanel.invertCheckBox) return this.chorusPanel.syncCheckBox;
	    // The sync check box closes the tab-0 ring on the tabbed pane rather than handing focus
	    // onward.
	    if (aComponent == this.chorusPanel.syncCheckBox) return this.chorusPanel.tabbedPane;
	    // An unlisted component restarts the ring at the tabbed pane.
	    return this.chorusPanel.tabbedPane;
	} else {
	    if (aComponent == this.chorusPanel.tabbedPane) return this.chorusPanel.tuneField;
	    if (aComponent == this.chorusPanel.tuneField) return this.chorusPanel.tuneSlider;
	    if (aComponent == this.chorusPanel.tuneSlider) return this.chorusPanel.secondTuneField;
	    if (aComponent == this.chorusPanel.secondTuneField) return this.chorusPanel.secondTuneSlider;
	    if (aComponent == this.chorusPanel.secondTuneSlider) return this.chorusPanel.dryMixField;
	    if (aComponent == this.chorusPanel.dryMixField) return this.chorusPanel.dryMixSlider;
	    if (aComponent == this.chorusPanel.dryMixSlider) return this.chorusPanel.wetMixField;
	    if (aComponent == this.chorusPanel.wetMixField) return this.chorusPanel.wetMixSlider;
	    if (aComponent == this.chorusPanel.wetMixSlider) return this.chorusPanel.sineRadio;
	    if (aComponent == this.chorusPanel.sineRadio) return this.chorusPanel.triangleRadio;
	    // The triangle radio button closes the second ring on the tabbed pane, matching the wrap
	    // in getComponentBefore.
	    if (aComponent == this.chorusPanel.triangleRadio) return this.chorusPanel.tabbedPane;
	    return this.chorusPanel.tabbedPane;
	}
    }
}
