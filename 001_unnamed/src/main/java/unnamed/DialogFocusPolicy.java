/*
 * Gives the tabbed dialog a hand-wired keyboard focus cycle that depends on which tab is selected,
 * with the tab strip as the first, default and fallback component. On the playerState and
 * playState tabs, Tab moves from the tab strip through play, stop, rewind, fast-forward when
 * enabled, loop and the status label, then back to the tab strip; Shift+Tab walks the same ring
 * backwards. On the panelHolder tab the ring is tab strip, time fields, second panel, spinner text
 * field. Every call reads the owner's fields afresh, so a tab switch or a change to a button's
 * enabled state changes the order at once without installing the policy again.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

import javax.swing.JSpinner;

final class DialogFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
    /**
     * The dialog whose tabs and per-tab controls define the cycle; it is set once and never
     * replaced.
     */
    private TabbedDialog owner;
    
    DialogFocusPolicy (TabbedDialog tabbedDialog)
    {
        super ();
        Objects.requireNonNull (tabbedDialog);
        this.owner = tabbedDialog;
    }

    /**
     * Focus entering the dialog lands on the tab strip whatever tab is selected; the container
     * argument is ignored here and in every other method.
     */
    @Override
    public final Component getDefaultComponent (final Container container)
    {
        return this.owner.tabs;
    }

    @Override
    public final Component getLastComponent (final Container container)
    {
        final Component lastComponent;
        // Only the playerState tab delegates; with playState, panelHolder or any other tab
        // selected, the last component is the tab strip itself.
        if (this.owner.tabs.getSelectedComponent () == this.owner.playerState)
        {
            // get policy of tab
            final java.awt.FocusTraversalPolicy focusTraversalPolicy =
                this.owner.playerState.getFocusTraversalPolicy ();
            // The playerState panel must be a focus cycle root for this call to return a policy;
            // for a container that is not one, getFocusTraversalPolicy returns null and the next
            // call throws NullPointerException.
            lastComponent = focusTraversalPolicy.getLastComponent (this.owner.playerState);
        } else
        {
            // general
            lastComponent = this.owner.tabs;
        }
        return lastComponent;
    }

    @Override
    public final Component getFirstComponent (final Container container)
    {
        return this.owner.tabs;
    }

    /**
     * Shift+Tab order: each selected tab has its own ring, and the step is found by comparing the
     * current component by identity against the known controls.
     */
    @Override
    public final  Component getComponentBefore (final Container container, final Component component)
    {
        final Component returnValue;
        if (this.owner.tabs.getSelectedComponent () == this.owner.playerState)
        {
            if (component == this.owner.tabs)
            {
                returnValue = this.owner.playerState.statusLabel;
            } else if (component == this.owner.playerState.statusLabel)
            {
                returnValue = this.owner.playerState.loopButton;
            } else if (component == this.owner.playerState.loopButton)
            {
                // A disabled button cannot take focus, so when fast-forward is disabled the step
                // jumps from loop straight to rewind, giving loop, rewind, stop, play, tab strip.
                if (this.owner.playerState.fastForwardButton.isEnabled ())
                {
                    returnValue = this.owner.playerState.fastForwardButton;
                } else
                {
                    returnValue = this.owner.playerState.rewindButton;
                }
            } else if (component == this.owner.playerState.fastForwardButton)
            {
                returnValue = this.owner.playerState.rewindButton;
            } else if (component == this.owner.playerState.rewindButton)
            {
                returnValue = this.owner.playerState.stopButton;
            } else if (component == this.owner.playerState.stopButton)
            {
                returnValue = this.owner.playerState.playButton;
            } else if (component == this.owner.playerState.playButton)
            {
                // Going backward from the play button wraps to the tab strip, which closes the
                // ring.
                returnValue = this.owner.tabs;
            } else
            {
                // general
                returnValue = this.owner.tabs;
            }
        } else if (this.owner.tabs.getSelectedComponent () == this.owner.playState)
        {
            // Same ring as the playerState branch, built from playState's own controls; a
            // component from the other player tab falls to the final else and returns the tab
            // strip.
            if (component == this.owner.tabs)
            {
                returnValue = this.owner.playState.statusLabel;
            } else if (component == this.owner.playState.statusLabel)
            {
                returnValue = this.owner.playState.loopButton;
            } else if (component == this.owner.playState.loopButton)
            {
                if (this.owner.playState.fastForwardButton.isEnabled ())
                {
                    returnValue = this.owner.playState.fastForwardButton;
                } else
                {
                    returnValue = this.owner.playState.rewindButton;
                }
            } else if (component == this.owner.playState.fastForwardButton)
            {
                returnValue = this.owner.playState.rewindButton;
            } else if (component == this.owner.playState.rewindButton)
            {
                returnValue = this.owner.playState.stopButton;
            } else if (component == this.owner.playState.stopButton)
            {
                returnValue = this.owner.playState.playButton;
            } else if (component == this.owner.playState.playButton)
            {
                returnValue = this.owner.tabs;
            } else
            {
                // general
                returnValue = this.owner.tabs;
            }
        } else if (this.owner.tabs.getSelectedComponent () == this.owner.panelHolder)
        {
            if (component == this.owner.tabs)
            {
                // The spinner is represented by its editor's text field, since that field and not
                // the JSpinner itself is what holds focus; the cast requires the spinner's editor
                // to be a JSpinner.DefaultEditor, or a ClassCastException is thrown.
                returnValue = ((JSpinner.DefaultEditor)
                               this.owner.panelHolder.spinner.getEditor ()).getTextField ();
            } else if (component == ((JSpinner.DefaultEditor)
                                     this.owner.panelHolder.spinner.getEditor ()).getTextField ())
            {
                returnValue = this.owner.panelHolder.secondPanel;
            } else if (component == this.owner.panelHolder.secondPanel)
            {
                returnValue = this.owner.panelHolder.timeFields;
            } else if (component == this.owner.panelHolder.timeFields)
            {
                // From the time fields the ring wraps back to the tab strip.
                returnValue = this.owner.tabs;
            } else
            {
                // general
                returnValue = this.owner.tabs;
            }
        } else
        {
            // general
            returnValue = this.owner.tabs;
        }
        return returnValue;
    }

    /**
     * Tab order: for each tab this is the exact reverse of getComponentBefore, so pressing Tab and
     * then Shift+Tab returns to the starting component.
     */
    @Override
    public Component getComponentAfter (final Container container, final Component component)
    {
        final Component returnValue;
        if (this.owner.tabs.getSelectedComponent () == this.owner.playerState)
        {
            if (component == this.owner.tabs)
            {
                returnValue = this.owner.playerState.playButton;
            } else if (component == this.owner.playerState.playButton)
            {
                returnValue = this.owner.playerState.stopButton;
            } else if (component == this.owner.playerState.stopButton)
            {
                returnValue = this.owner.playerState.rewindButton;
            } else if (component == this.owner.playerState.rewindButton)
            {
                // Example with fast-forward disabled: Tab from the tab strip visits play, stop,
                // rewind, loop and the status label, then reaches the tab strip again.
                if (this.owner.playerState.fastForwardButton.isEnabled ())
                {
                    returnValue = this.owner.playerState.fastForwardButton;
                } else
                {
                    returnValue = this.owner.playerState.loopButton;
                }
            } else if (component == this.owner.playerState.fastForwardButton)
            {
                returnValue = this.owner.playerState.loopButton;
            } else if (component == this.owner.playerState.loopButton)
            {
                returnValue = this.owner.playerState.statusLabel;
            } else if (component == this.owner.playerState.statusLabel)
            {
                returnValue = this.owner.tabs;
            } else
            {
                // general
                returnValue = this.owner.tabs;
            }
        } else if (this.owner.tabs.getSelectedComponent () == this.owner.playState)
        {
            if (component == this.owner.tabs)
            {
                returnValue = this.owner.playState.playButton;
            } else if (component == this.owner.playState.playButton)
            {
                returnValue = this.owner.playState.stopButton;
            } else if (component == this.owner.playState.stopButton)
            {
                returnValue = this.owner.playState.rewindButton;
            } else if (component == this.owner.playState.rewindButton)
            {
                if (this.owner.playState.fastForwardButton.isEnabled ())
                {
                    returnValue = this.owner.playState.fastForwardButton;
                } else
                {
                    returnValue = this.owner.playState.loopButton;
                }
            } else if (component == this.owner.playState.fastForwardButton)
            {
                returnValue = this.owner.playState.loopButton;
            } else if (component == this.owner.playState.loopButton)
            {
                returnValue = this.owner.playState.statusLabel;
            } else if (component == this.owner.playState.statusLabel)
            {
                returnValue = this.owner.tabs;
            } else
            {
                // general
                returnValue = this.owner.tabs;
            }
        } else if (this.owner.tabs.getSelectedComponent () == this.owner.panelHolder)
        {
            if (component == this.owner.tabs)
            {
                // Going forward on this tab starts at the time fields component, then moves to the
                // second panel, then to the spinner text field.
                returnValue = this.owner.panelHolder.timeFields;
            } else if (component == this.owner.panelHolder.timeFields)
            {
                returnValue = this.owner.panelHolder.secondPanel;
            } else if (component == this.owner.panelHolder.secondPanel)
            {
                returnValue = ((JSpinner.DefaultEditor)
                               this.owner.panelHolder.spinner.getEditor ()).getTextField ();
            } else if (component == ((JSpinner.DefaultEditor)
                                     this.owner.panelHolder.spinner.getEditor ()).getTextField ())
            {
                // After the spinner text field, the ring wraps back to the tab strip.
                returnValue = this.owner.tabs;
            } else
            {
                // general
                returnValue = this.owner.tabs;
            }
        } else
        {
            // general
            returnValue = this.owner.tabs;
        }
        // A focus owner not listed for the selected tab, or any tab other than the three handled,
        // yields the tab strip.
        return returnValue;
    }
}
