/*
 * Sets a fixed keyboard focus cycle for ControlPanel3. Going forward, it visits the mode box, the
 * value field and slider, the level field and slider, and the threshold field and slider. It then
 * visits the OK, cancel, reset and browse buttons, the format box, the sample-rate field, the
 * advanced button and the help button, and wraps back to the mode box. Going backward walks
 * exactly the reverse. Components outside the chain map to the mode box, so focus from an unknown
 * component restarts at the top.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrderPolicy7 extends ContainerOrderFocusTraversalPolicy {
    private ControlPanel3 owner;

    FocusOrderPolicy7(ControlPanel3 controlPanel3) {
        owner = controlPanel3;
    }

    @Override
    public final Component getDefaultComponent(Container focusCycleRoot) {
        // The mode box is both the default and the first component, so focus entering the panel
        // lands on it.
        return owner.modeBox;
    }

    @Override
    public final Component getLastComponent(Container focusCycleRoot) {
        return owner.helpButton;
    }

    @Override
    public final Component getFirstComponent(Container focusCycleRoot) {
        return owner.modeBox;
    }

    /**
     * Steps back one place in the chain, with the mode box wrapping back to the help button.
     */
    @Override
    public final Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if (aComponent == owner.helpButton) {
            return owner.advancedButton;
        } else if (aComponent == owner.advancedButton) {
            return owner.sampleRateField;
        } else if (aComponent == owner.sampleRateField) {
            return owner.formatBox;
        } else if (aComponent == owner.formatBox) {
            return owner.browseButton;
        } else if (aComponent == owner.browseButton) {
            return owner.resetButton;
        } else if (aComponent == owner.resetButton) {
            return owner.cancelButton;
        } else if (aComponent == owner.cancelButton) {
            return owner.okButton;
        } else if (aComponent == owner.okButton) {
            return owner.thresholdSlider;
        } else if (aComponent == owner.thresholdSlider) {
            return owner.thresholdField;
        } else if (aComponent == owner.thresholdField) {
            return owner.levelSlider;
        } else if (aComponent == owner.levelSlider) {
            return owner.levelField;
        } else if (aComponent == owner.levelField) {
            return owner.valueSlider;
        } else if (aComponent == owner.valueSlider) {
            return owner.valueField;
        } else if (aComponent == owner.valueField) {
            return owner.modeBox;
        } else if (aComponent == owner.modeBox) {
            return owner.helpButton;
        }
        return owner.modeBox;
    }

    /**
     * Steps forward one place in the chain, with the help button wrapping to the mode box.
     */
    @Override
    public final Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        if (aComponent == owner.modeBox) {
            return owner.valueField;
        } else if (aComponent == owner.valueField) {
            return owner.valueSlider;
        } else if (aComponent == owner.valueSlider) {
            return owner.levelField;
        } else if (aComponent == owner.levelField) {
            return owner.levelSlider;
        } else if (aComponent == owner.levelSlider) {
            return owner.thresholdField;
        } else if (aComponent == owner.thresholdField) {
            return owner.thresholdSlider;
        } else if (aComponent == owner.thresholdSlider) {
            return owner.okButton;
        } else if (aComponent == owner.okButton) {
            return owner.cancelButton;
        } else if (aComponent == owner.cancelButton) {
            return owner.resetButton;
        } else if (aComponent == owner.resetButton) {
            return owner.browseButton;
        } else if (aComponent == owner.browseButton) {
            return owner.formatBox;
        } else if (aComponent == owner.formatBox) {
            return owner.sampleRateField;
        } else if (aComponent == owner.sampleRateField) {
            return owner.advancedButton;
        } else if (aComponent == owner.advancedButton) {
            return owner.helpButton;
        } else if (aComponent == owner.helpButton) {
            return owner.modeBox;
        }
        return owner.modeBox;
    }
}
