/*
 * Gives the SelectionDialog a fixed keyboard focus cycle: OK, Cancel, the tabbed pane when
 * present, and the list of the showing tab. On the first tab the cycle continues through the three
 * radio buttons to the check box; from the second list it goes straight to the check box, and then
 * back to OK. Each step re-reads the dialog's fields and the selected tab, so the cycle follows
 * tab switches. A component outside the cycle maps to OK in both directions.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class DialogFocusPolicy3 extends ContainerOrderFocusTraversalPolicy
{
   private SelectionDialog dialog;

   DialogFocusPolicy3(final SelectionDialog dialogArg)
   {
      super();
      this.dialog = dialogArg;
   }

   @Override
   public final Component getDefaultComponent(final Container container)
   {
      return this.dialog.okButton;
   }

   @Override
   public final Component getLastComponent(final Container container)
   {
      return this.dialog.checkBox;
   }

   @Override
   public final Component getFirstComponent(final Container container)
   {
      return this.dialog.okButton;
   }

   @Override
   public final Component getComponentBefore(final Container container, final Component component)
   {
      if (component == this.dialog.checkBox)
      {
         // Stepping back from the check box depends on the tab: with no tabbed pane, or with tab
         // 0, it goes to the third radio button; with tab 1 it goes to the second list, mirroring
         // the forward path.
         if (this.dialog.tabbedPane == null || this.dialog.tabbedPane.getSelectedIndex() == 0) return this.dialog.thirdOption; else
         return this.dialog.secondList;
      }
      if (component == this.dialog.thirdOption) return this.dialog.secondOption;
      if (component == this.dialog.secondOption) return this.dialog.firstOption;
      if (component == this.dialog.firstOption) return this.dialog.list;
      // Without a tabbed pane, the first list steps back directly to Cancel.
      if (component == this.dialog.list) return this.dialog.tabbedPane != null ? this.dialog.tabbedPane : this.dialog.cancelButton;
      if (component == this.dialog.tabbedPane) return this.dialog.cancelButton;
      if (component == this.dialog.cancelButton) return this.dialog.okButton;
      if (component == this.dialog.okButton) return this.dialog.checkBox;
      if (component == this.dialog.secondList) return this.dialog.tabbedPane;
      return this.dialog.okButton;
   }

   @Override
   public final Component getComponentAfter(final Container container, final Component component)
   {
      if (component == this.dialog.okButton) return this.dialog.cancelButton;
      if (component == this.dialog.cancelButton) return this.dialog.tabbedPane != null ? this.dialog.tabbedPane : this.dialog.list;
      if (component == this.dialog.tabbedPane)
      {
         // Tab index 0 holds the first list and tab index 1 holds the second list.
         if (this.dialog.tabbedPane.getSelectedIndex() == 0) return this.dialog.list; else
         return this.dialog.secondList;
      }
      if (component == this.dialog.list) return this.dialog.firstOption;
      if (component == this.dialog.firstOption) return this.dialog.secondOption;
      if (component == this.dialog.secondOption) return this.dialog.thirdOption;
      if (component == this.dialog.thirdOption) return this.dialog.checkBox;
      if (component == this.dialog.checkBox) return this.dialog.okButton;
      if (component == this.dialog.secondList) return this.dialog.checkBox;
      return this.dialog.okButton;
   }
}
