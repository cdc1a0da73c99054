/*
 * Sets the keyboard focus order for a RecordingSettingsDialog. Moving forward, focus goes from the
 * channel spinner's editor to sample rate, sample size, duration and gain, then through the
 * components of the owner's panel, then OK and Cancel, and back to the channel editor. The fixed
 * components are checked first. Any other component is passed to the focus traversal policy of the
 * owner's panel, which is fetched again on every call. The first and default components are both
 * the channel spinner's editor, and the last is Cancel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class DelegatingFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
   private RecordingSettingsDialog owner;

   DelegatingFocusPolicy(final RecordingSettingsDialog dialog)
   {
      super();
      this.owner = dialog;
   }

   @Override
   public final Component getDefaultComponent(final Container container)
   {
      // Focus goes to the component returned by getEditor rather than to the spinner itself,
      // because the checks below compare against that same editor object.
      return this.owner.channelSpinner.getEditor();
   }

   @Override
   public final Component getLastComponent(final Container container)
   {
      return this.owner.cancelButton;
   }

   @Override
   public final Component getFirstComponent(final Container container)
   {
      return this.owner.channelSpinner.getEditor();
   }

   @Override
   public final Component getComponentBefore(final Container container, final Component component)
   {
      // Backward order mirrors getComponentAfter; when the panel's policy has no last component,
      // OK steps straight back to the gain editor.
      if (component == this.owner.cancelButton) return this.owner.okButton;
      if (component == this.owner.okButton)
      {
         if (this.owner.panel.getFocusTraversalPolicy().getLastComponent(this.owner) == null) return this.owner.gainSpinner.getEditor(); else
         return this.owner.panel.getFocusTraversalPolicy().getLastComponent(this.owner);
      }
      if (component == this.owner.panel.getFocusTraversalPolicy().getFirstComponent(this.owner)) return this.owner.gainSpinner.getEditor();
      if (component == this.owner.gainSpinner.getEditor()) return this.owner.durationField;
      if (component == this.owner.durationField) return this.owner.sampleSizeBox;
      if (component == this.owner.sampleSizeBox) return this.owner.sampleRateBox;
      if (component == this.owner.sampleRateBox) return this.owner.channelSpinner.getEditor();
      if (component == this.owner.channelSpinner.getEditor()) return this.owner.cancelButton;
      // If the panel's policy reports no first component, any unmatched component steps back to
      // the gain editor.
      if (this.owner.panel.getFocusTraversalPolicy().getFirstComponent(this.owner) == null) return this.owner.gainSpinner.getEditor();
      return this.owner.panel.getFocusTraversalPolicy().getComponentBefore(this.owner, component);
   }

   @Override
   public final Component getComponentAfter(final Container container, final Component component)
   {
      if (component == this.owner.channelSpinner.getEditor()) return this.owner.sampleRateBox;
      if (component == this.owner.sampleRateBox) return this.owner.sampleSizeBox;
      if (component == this.owner.sampleSizeBox) return this.owner.durationField;
      if (component == this.owner.durationField) return this.owner.gainSpinner.getEditor();
      // If the panel's policy reports no last component, the panel is treated as empty and focus
      // goes straight to OK. Otherwise focus enters the panel at its first component.
      if (component == this.owner.gainSpinner.getEditor())
      {
         if (this.owner.panel.getFocusTraversalPolicy().getLastComponent(this.owner) == null) return this.owner.okButton; else
         return this.owner.panel.getFocusTraversalPolicy().getFirstComponent(this.owner);
      }
      // Leaving the panel's last component goes to OK; components inside the panel are stepped by
      // the delegate call at the end.
      if (component == this.owner.panel.getFocusTraversalPolicy().getLastComponent(this.owner)) return this.owner.okButton;
      if (component == this.owner.okButton) return this.owner.cancelButton;
      if (component == this.owner.cancelButton) return this.owner.channelSpinner.getEditor();
      return this.owner.panel.getFocusTraversalPolicy().getComponentAfter(this.owner, component);
   }
}
