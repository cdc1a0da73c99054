package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

// -----------------------------------------------------------------
// FocusOrderPolicy9 - controls Tab order in AudioPreviewDialog.
// -----------------------------------------------------------------
final class FocusOrderPolicy9 extends ContainerOrderFocusTraversalPolicy {

    private AudioPreviewDialog owner;

    FocusOrderPolicy9(AudioPreviewDialog owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    /** The cycle: Browse, sample rate, level field and slider, ratio field and slider, threshold, OK, Cancel. */
    private Component[] order() {
        return new Component[] { owner.browseButton, owner.sampleRateBox, owner.levelField, owner.levelSlider,
                owner.ratioField, owner.ratioSlider, owner.thresholdSlider, owner.okButton, owner.cancelButton };
    }

    @Override
    public final Component getDefaultComponent(Container container) {
        // Focus starts on the OK button.
        return owner.okButton;
    }

    @Override
    public final Component getLastComponent(Container container) {
        return owner.cancelButton;
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.browseButton;
    }

    @Override
    public final Component getComponentBefore(Container container, Component component) {
        Component[] order = order();
        for (int i = 0; i < order.length; i++) {
            if (order[i] == component) {
                return order[(i + order.length - 1) % order.length];
            }
        }
        // Components outside the cycle go to OK.
        return owner.okButton;
    }

    @Override
    public final Component getComponentAfter(Container container, Component component) {
        Component[] order = order();
        for (int i = 0; i < order.length; i++) {
            if (order[i] == component) {
                return order[(i + 1) % order.length];
            }
        }
        return owner.okButton;
    }
}
