/*
 * Sets a fixed keyboard focus cycle for SpectrumDialog, replacing container order with an explicit
 * chain. Going forward from the first top button, it visits the three top buttons, the three
 * bottom buttons, the level and gain spinners' text fields, the gain field, the apply button, the
 * options check box, the options button and the close button, then wraps to the start. Going
 * backward walks the same chain in reverse. Any component outside the chain maps to the first top
 * button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class DialogFocusPolicy4 extends ContainerOrderFocusTraversalPolicy {
    private SpectrumDialog owner;

    DialogFocusPolicy4(SpectrumDialog spectrumDialog) {
        owner = spectrumDialog;
    }

    @Override
    public final Component getDefaultComponent(Container focusCycleRoot) {
        // Default and first component are both the first top button, so focus entering the dialog
        // lands there.
        return owner.topButtons.firstButton;
    }

    @Override
    public final Component getLastComponent(Container focusCycleRoot) {
        return owner.closeButton;
    }

    @Override
    public final Component getFirstComponent(Container focusCycleRoot) {
        return owner.topButtons.firstButton;
    }

    /**
     * Steps back one place; when the options check box is hidden, the step back from the options
     * button goes straight to the gain spinner's text field, skipping the check box, apply button
     * and gain field.
     */
    @Override
    public final Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if (aComponent == owner.closeButton) {
            return owner.optionsButton;
        } else if (aComponent == owner.optionsButton) {
            if (owner.optionsCheckBox.isVisible()) {
                return owner.optionsCheckBox;
            } else {
                // Spinners are matched through their editor's text field, the part that takes
                // focus; this needs a JSpinner.DefaultEditor, or the cast throws
                // ClassCastException.
                return ((JSpinner.DefaultEditor) owner.gainSpinner.getEditor()).getTextField();
            }
        } else if (aComponent == owner.optionsCheckBox) {
            return owner.applyButton;
        } else if (aComponent == owner.applyButton) {
            return owner.gainField;
        } else if (aComponent == owner.gainField) {
            return ((JSpinner.DefaultEditor) owner.gainSpinner.getEditor()).getTextField();
        } else if (aComponent == ((JSpinner.DefaultEditor) owner.gainSpinner.getEditor()).getTextField()) {
            return ((JSpinner.DefaultEditor) owner.levelSpinner.getEditor()).getTextField();
        } else if (aComponent == ((JSpinner.DefaultEditor) owner.levelSpinner.getEditor()).getTextField()) {
            return owner.bottomButtons.thirdButton;
        } else if (aComponent == owner.bottomButtons.thirdButton) {
            return owner.bottomButtons.secondButton;
        } else if (aComponent == owner.bottomButtons.secondButton) {
            return owner.bottomButtons.firstButton;
        } else if (aComponent == owner.bottomButtons.firstButton) {
            return owner.topButtons.thirdButton;
        } else if (aComponent == owner.topButtons.thirdButton) {
            return owner.topButtons.secondButton;
        } else if (aComponent == owner.topButtons.secondButton) {
            return owner.topButtons.firstButton;
        } else if (aComponent == owner.topButtons.firstButton) {
            // The chain wraps here, from its first member back to the close button.
            return owner.closeButton;
        }
        return owner.topButtons.firstButton;
    }

    /**
     * Steps forward one place; when the gain field is hidden, the gain spinner's text field leads
     * straight to the options button, skipping the gain field, apply button and check box.
     */
    @Override
    public final Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        if (aComponent == owner.topButtons.firstButton) {
            return owner.topButtons.secondButton;
        } else if (aComponent == owner.topButtons.secondButton) {
            return owner.topButtons.thirdButton;
        } else if (aComponent == owner.topButtons.thirdButton) {
            return owner.bottomButtons.firstButton;
        } else if (aComponent == owner.bottomButtons.firstButton) {
            return owner.bottomButtons.secondButton;
        } else if (aComponent == owner.bottomButtons.secondButton) {
            return owner.bottomButtons.thirdButton;
        } else if (aComponent == owner.bottomButtons.thirdButton) {
            return ((JSpinner.DefaultEditor) owner.levelSpinner.getEditor()).getTextField();
        } else if (aComponent == ((JSpinner.DefaultEditor) owner.levelSpinner.getEditor()).getTextField()) {
            return ((JSpinner.DefaultEditor) owner.gainSpinner.getEditor()).getTextField();
        } else if (aComponent == ((JSpinner.DefaultEditor) owner.gainSpinner.getEditor()).getTextField()) {
            if (owner.gainField.isVisible()) {
                return owner.gainField;
            } else {
                return owner.optionsButton;
            }
        } else if (aComponent == owner.gainField) {
            return owner.applyButton;
        } else if (aComponent == owner.applyButton) {
            return owner.optionsCheckBox;
        } else if (aComponent == owner.optionsCheckBox) {
            return owner.optionsButton;
        } else if (aComponent == owner.optionsButton) {
            return owner.closeButton;
        } else if (aComponent == owner.closeButton) {
            return owner.topButtons.firstButton;
        }
        return owner.topButtons.firstButton;
    }
}
