/*
 * Builds a dialog for picking one DeviceInfo from a list, one of three modes with radio buttons,
 * and a check box. When includeDirectSoundAsDevice is true it adds a second list on a second tab.
 * The constructor preselects the entries matching the passed items and mode. confirm validates the
 * widgets and copies them into the public fields selectedIndex, selectedMode, secondSelectedIndex,
 * secondTabActive and checkBoxSelected, then sets confirmed and disposes the dialog. Callers read
 * those fields after the dialog closes. OK, Cancel and the radio buttons go through
 * actionPerformed, while two key bindings reach the same code through CancelAction6 and
 * ConfirmAction3, and DialogFocusPolicy3 orders keyboard focus.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class SelectionDialog extends JDialog implements ActionListener
{
   /**
    * Shows the name of each first-array item in array order, so a row index is also an index into
    * itemsArg.
    */
   JList               list;
   JRadioButton        firstOption;
   JRadioButton        secondOption;
   JRadioButton        thirdOption;
   /**
    * Index into the first item array. It starts at 0 even when nothing is preselected. confirm
    * stores the list selection here before validating, so pressing OK with no row selected and
    * then Cancel leaves it at -1; read it only when confirmed is true.
    */
   public int          selectedIndex;
   /**
    * 0, 1 or 2 for the first, second or third radio button. Any other passed mode selects no
    * button, and confirm then keeps the passed value: 5 stays 5 unless the user clicks a button.
    */
   public int          selectedMode;
   JList               secondList;
   /**
    * Index into the second item array, meaningful only when secondTabActive is true.
    */
   public int          secondSelectedIndex;
   JButton             okButton;
   JButton             cancelButton;
   JCheckBox           checkBox;
   /**
    * True only after confirm passes validation; Cancel, the cancel key binding and closing the
    * window all leave it false.
    */
   public boolean      confirmed;
   public boolean      checkBoxSelected;
   /**
    * Set by confirm when the second tab is showing; a failed confirmation on that tab leaves it
    * true while the dialog stays open.
    */
   public boolean      secondTabActive;
   /**
    * Null unless includeDirectSoundAsDevice was true, and confirm and DialogFocusPolicy3 test for
    * null before using it. Tab 0 holds the first panel and tab 1 the second.
    */
   JTabbedPane         tabbedPane;

   /**
    * itemsArg must be non-null, while itemsArg2 and selectedItem2 are read only when
    * includeDirectSoundAsDevice is true. A null selectedItem leaves the first list with no
    * selection, while selectedIndex is 0.
    */
   public SelectionDialog(final DeviceInfo[] itemsArg, final DeviceInfo selectedItem, final DeviceInfo[] itemsArg2, final DeviceInfo selectedItem2, final int mode,
   final JFrame parentFrame, final boolean includeDirectSoundAsDevice)
   {
      super(parentFrame);
      // Both actions are bound to keystrokes on the cancel button further down, not to any button
      // click.
      final CancelAction6 cancelAction = new CancelAction6(this);
      final ConfirmAction3 confirmAction = new ConfirmAction3(this);
      this.setTitle(StringDecoder2.decode(new LongArrayString(new long[] { 8294530136459919692L, 2429338698289996453L, -1998816919853245254L }).toString()));
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      final GridBagLayout layout = new GridBagLayout();
      final GridBagConstraints constraints = new GridBagConstraints();
      this.getContentPane().setLayout(layout);
      final JPanel firstPanel = new JPanel();
      final GridBagLayout firstLayout = new GridBagLayout();
      final GridBagConstraints firstConstraints = new GridBagConstraints();
      firstPanel.setLayout(firstLayout);
      final String[] itemNames = new String[itemsArg.length];
      for (int i = 0; i < itemNames.length; i++) itemNames[i] = itemsArg[i].name;
      this.list = new JList(itemNames);
      this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.list.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -3477915513965407480L, 2947720140770287223L, 6825276159272616604L, 1988231712269513465L }).toString()));
      final JScrollPane listScroll = new JScrollPane();
      listScroll.setViewportView(this.list);
      firstConstraints.gridx = 0;
      firstConstraints.gridy = 0;
      firstConstraints.weightx = 1.0;
      firstConstraints.weighty = 1.0;
      firstConstraints.anchor = GridBagConstraints.NORTHWEST;
      firstConstraints.fill = GridBagConstraints.BOTH;
      firstConstraints.insets.left = 5;
      firstConstraints.insets.top = 5;
      firstConstraints.insets.right = 5;
      firstLayout.setConstraints(listScroll, firstConstraints);
      firstPanel.add(listScroll);
      final JPanel radioPanel = new JPanel();
      final GridBagLayout radioLayout = new GridBagLayout();
      final GridBagConstraints radioConstraints = new GridBagConstraints();
      radioPanel.setLayout(radioLayout);
      // The icon is loaded through this class's getResource and shown at half size. Integer
      // division truncates, so a 65 by 49 pixel image is scaled to 32 by 24.
      final ImageIcon imageIcon = new ImageIcon(this.getClass().getResource(new LongArrayString(new long[] { -7704949987354861094L, 5321326410426617831L, -5183676217052719381L, -3758316232089991314L, -2011098805449242545L, 6362197669705774777L, -9178284331922698369L, 8349260785894297336L }).toString()));
      final ImageIcon scaledIcon = new ImageIcon(imageIcon.getImage().getScaledInstance(imageIcon.getIconWidth() / 2,imageIcon.getIconHeight() / 2,Image.SCALE_SMOOTH));
      final JLabel icon = new JLabel(scaledIcon);
      radioConstraints.gridx = 0;
      radioConstraints.gridy = 0;
      radioConstraints.weightx = 1.0;
      radioConstraints.weighty = 0.0;
      radioConstraints.anchor = GridBagConstraints.NORTHWEST;
      radioConstraints.fill = GridBagConstraints.BOTH;
      radioLayout.setConstraints(icon,radioConstraints);
      radioPanel.add(icon);
      // The empty panel in row 1 takes all extra height (weighty 1), which pushes the
      // SOUTH-anchored radio buttons to the bottom of the column. Row 2 holds nothing and so takes
      // no space.
      final JPanel verticalGlue = new JPanel();
      radioConstraints.gridy = 1;
      radioConstraints.weighty = 1.0;
      radioConstraints.insets.top = 5;
      radioLayout.setConstraints(verticalGlue,radioConstraints);
      radioPanel.add(verticalGlue);
      this.firstOption = new JRadioButton(StringDecoder2.decode(new LongArrayString(new long[] { 4377717688968493934L, -2001782175090183932L }).toString()));
      this.firstOption.addActionListener(this);
      this.firstOption.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 7930493672377371541L, 3029541925556990968L, -3853625001563391340L, 4504396330140158448L }).toString()));
      // radioConstraints is reused, so the top inset of 5 set for the glue panel also applies to
      // each radio button; changing the earlier steps changes these too.
      radioConstraints.gridy = 3;
      radioConstraints.weighty = 0.0;
      radioConstraints.fill = GridBagConstraints.HORIZONTAL;
      radioConstraints.anchor = GridBagConstraints.SOUTH;
      radioLayout.setConstraints(this.firstOption,radioConstraints);
      radioPanel.add(this.firstOption);
      this.secondOption = new JRadioButton(StringDecoder2.decode(new LongArrayString(new long[] { -3813193632044603096L, 8853255664533841598L }).toString()));
      this.secondOption.addActionListener(this);
      this.secondOption.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -4210091837248189339L, -2962565929414039402L, -8559101632717556096L, -6227789979112435120L, 6244264191466141103L }).toString()));
      radioConstraints.gridy = 4;
      radioLayout.setConstraints(this.secondOption,radioConstraints);
      radioPanel.add(this.secondOption);
      this.thirdOption = new JRadioButton(StringDecoder2.decode(new LongArrayString(new long[] { 5093392256646010596L, 4299176319003887481L }).toString()));
      this.thirdOption.addActionListener(this);
      this.thirdOption.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 2692226488340024447L, -5197649646549120236L, 5170650149199026267L, 4354938629048911422L, -3825607218230868373L }).toString()));
      radioConstraints.gridy = 5;
      radioLayout.setConstraints(this.thirdOption,radioConstraints);
      radioPanel.add(this.thirdOption);
      // firstConstraints still carries gridy 0, weighty 1, fill BOTH and the left and top insets
      // from the list step. weightx 0 gives all extra width to the list.
      firstConstraints.gridx = 1;
      firstConstraints.weightx = 0.0;
      firstConstraints.insets.right = 5;
      firstLayout.setConstraints(radioPanel,firstConstraints);
      firstPanel.add(radioPanel);
      // The policy reads the dialog's fields on each traversal, so it can be installed before the
      // tabbed pane and buttons are assigned.
      this.setFocusTraversalPolicy(new DialogFocusPolicy3(this));
      this.confirmed = false;
      this.selectedIndex = 0;
      this.checkBoxSelected = false;
      // The first item for which matches returns true is selected. With no match the list keeps no
      // selection and selectedIndex stays 0.
      if (selectedItem != null)
         for (int i = 0; i < itemsArg.length; i++)
         if ((itemsArg[i].matches(selectedItem)))
         {
            this.list.setSelectedIndex(i);
            this.selectedIndex = i;
            break;
         }
      this.selectedMode = mode;
      if (this.selectedMode == 0)
      {
         this.firstOption.setSelected(true);
         this.secondOption.setSelected(false);
         this.thirdOption.setSelected(false);
      }
      else if (this.selectedMode == 1)
      {
         this.firstOption.setSelected(false);
         this.secondOption.setSelected(true);
         this.thirdOption.setSelected(false);
      }
      else if (this.selectedMode == 2)
      {
         this.firstOption.setSelected(false);
         this.secondOption.setSelected(false);
         this.thirdOption.setSelected(true);
      }
      // Without this flag, secondList and tabbedPane stay null and firstPanel goes straight into
      // the content pane.
      if (includeDirectSoundAsDevice)
      {
         final JPanel secondPanel = new JPanel();
         final GridBagLayout secondLayout = new GridBagLayout();
         final GridBagConstraints secondConstraints = new GridBagConstraints();
         secondPanel.setLayout(secondLayout);
         final String[] itemNames2 = new String[itemsArg2.length];
         for (int i = 0; i < itemNames2.length; i++) itemNames2[i] = itemsArg2[i].name;
         this.secondList = new JList(itemNames2);
         this.secondList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         this.secondList.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 3035256471841564418L, 2317623016365518252L, 8571794976155765481L, -4491760662194276434L }).toString()));
         final JScrollPane listScroll2 = new JScrollPane();
         listScroll2.setViewportView(this.secondList);
         secondConstraints.gridx = 0;
         secondConstraints.gridy = 0;
         secondConstraints.fill = GridBagConstraints.BOTH;
         secondConstraints.weightx = 1.0;
         secondConstraints.weighty = 1.0;
         secondConstraints.insets.left = 5;
         secondConstraints.insets.top = 5;
         secondConstraints.insets.bottom = 5;
         secondLayout.setConstraints(listScroll2,secondConstraints);
         secondPanel.add(listScroll2);
         this.secondSelectedIndex = 0;
         // An item matches only when description, name, version and vendor are all equal; each
         // listed item's fields must be non-null, since equals is called on them. With no match
         // nothing is selected, but secondSelectedIndex stays 0. With no selectedItem2, the first
         // row is selected when the list is non-empty.
         if (selectedItem2 != null)
         {
            for (int i = 0; i < itemsArg2.length; i++)
               if ((itemsArg2[i].description.equals(selectedItem2.description)) && (itemsArg2[i].name.equals(selectedItem2.name)) && (itemsArg2[i].version.equals(selectedItem2.version)) && (itemsArg2[i].vendor.equals(selectedItem2.vendor)))
               {
                  this.secondList.setSelectedIndex(i);
                  this.secondSelectedIndex = i;
                  break;
               }
         }
         else if (itemNames2.length > 0) this.secondList.setSelectedIndex(0);
         // Tab order matters, because confirm and DialogFocusPolicy3 treat index 1 as the second
         // list's tab.
         this.tabbedPane = new JTabbedPane();
         this.tabbedPane.add(new LongArrayString(new long[] { 7860374354666671595L, -6065580217348403743L }).toString(),firstPanel);
         this.tabbedPane.add(new LongArrayString(new long[] { -8191289628421453435L, 7442005562286723233L }).toString(),secondPanel);
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.BOTH;
         constraints.insets.left = 5;
         constraints.insets.top = 5;
         layout.setConstraints(this.tabbedPane,constraints);
         this.getContentPane().add(this.tabbedPane);
      }
      else
      {
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.weightx = 1.0;
         constraints.weighty = 1.0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.BOTH;
         constraints.insets.left = 5;
         constraints.insets.top = 5;
         layout.setConstraints(firstPanel,constraints);
         this.getContentPane().add(firstPanel);
      }
      final JPanel buttonPanel = new JPanel();
      final GridBagLayout buttonLayout = new GridBagLayout();
      final GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonPanel.setLayout(buttonLayout);
      this.okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 7886187330133968180L, -344086147189023505L }).toString()));
      this.okButton.addActionListener(this);
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 0;
      buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
      buttonConstraints.anchor = GridBagConstraints.NORTH;
      buttonConstraints.weightx = 1.0;
      buttonLayout.setConstraints(this.okButton,buttonConstraints);
      buttonPanel.add(this.okButton);
      this.cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 7358608299499151008L, 4571496463460873211L }).toString()));
      this.cancelButton.addActionListener(this);
      // Both keystrokes go into the WHEN_IN_FOCUSED_WINDOW input map, so they fire wherever focus
      // is in the dialog. Each keystroke is linked to its action by the same key string in the
      // input map and the action map: one to CancelAction6 and one to ConfirmAction3.
      this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 6127293765345641784L, -1068415805095913190L }).toString()),new LongArrayString(new long[] { -8622135221634139818L, -2757495050047666317L, -4640773482070450636L }).toString());
      this.cancelButton.getActionMap().put(new LongArrayString(new long[] { -8622135221634139818L, -2757495050047666317L, -4640773482070450636L }).toString(),cancelAction);
      this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()),new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());
      this.cancelButton.getActionMap().put(new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(),confirmAction);
      buttonConstraints.gridy = 1;
      buttonConstraints.insets.top = 5;
      buttonLayout.setConstraints(this.cancelButton,buttonConstraints);
      buttonPanel.add(this.cancelButton);
      // The glue row absorbs extra height, so OK and Cancel stay at the top of their column.
      final JPanel buttonVerticalGlue = new JPanel();
      buttonConstraints.gridy = 2;
      buttonConstraints.weighty = 1.0;
      buttonConstraints.fill = GridBagConstraints.BOTH;
      buttonLayout.setConstraints(buttonVerticalGlue,buttonConstraints);
      buttonPanel.add(buttonVerticalGlue);
      // constraints still holds gridy 0, weighty 1, fill BOTH and the left and top insets from the
      // tab or panel step, so the button panel fills column 1 of row 0.
      constraints.gridx = 1;
      constraints.weightx = 0.0;
      constraints.insets.right = 5;
      layout.setConstraints(buttonPanel,constraints);
      this.getContentPane().add(buttonPanel);
      this.checkBox = new JCheckBox(StringDecoder2.decode(new LongArrayString(new long[] { 6408353991098301258L, 697879337727198398L, 6849459448477428597L }).toString()));
      this.checkBox.setSelected(false);
      this.checkBox.setVisible(true);
      this.checkBox.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 1615399947187165566L, -7545853546094132623L, -3357325161053292125L, 6408203840066119910L, -2443519825292676562L, -2625171179382784337L }).toString()));
      // The check box sits in row 1 under column 0 only. Its right inset of 5 carries over from
      // the button panel step, and weighty 0 keeps it at its preferred height.
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.insets.bottom = 5;
      layout.setConstraints(this.checkBox,constraints);
      this.getContentPane().add(this.checkBox);
      // The second tab opens whenever a second item was passed, even if no list entry matched it;
      // pressing OK then shows the error because that list has no selection.
      if ((selectedItem2 != null) && (includeDirectSoundAsDevice)) this.tabbedPane.setSelectedIndex(1);
      this.secondTabActive = false;
      this.pack();
   }

   /**
    * On either validation error this shows a message and returns, with the dialog still open and
    * confirmed unchanged. Only full success stores the check box state, sets confirmed and
    * disposes the dialog.
    */
   void confirm()
   {
      this.secondTabActive = false;
      this.selectedIndex = this.list.getSelectedIndex();
      // The first list must have a selection even when the second tab is showing, so an empty
      // first list blocks confirmation on either tab.
      if (this.selectedIndex < 0)
      {
         Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L }).toString()),StringDecoder2.decode(new LongArrayString(new long[] { 4818021518588704039L, -5224522943420409815L }).toString()),JOptionPane.ERROR_MESSAGE);
         return;
      }
      // If no radio button is selected, selectedMode keeps its previous value.
      if (this.firstOption.isSelected()) this.selectedMode = 0;
      else if (this.secondOption.isSelected()) this.selectedMode = 1;
      else if (this.thirdOption.isSelected()) this.selectedMode = 2;
      // the tabbed pane only exists when the second list is shown
      if (this.tabbedPane != null && this.tabbedPane.getSelectedIndex() == 1)
      {
         this.secondTabActive = true;
         this.secondSelectedIndex = this.secondList.getSelectedIndex();
         if (this.secondSelectedIndex < 0)
         {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L }).toString()),StringDecoder2.decode(new LongArrayString(new long[] { 4818021518588704039L, -5224522943420409815L }).toString()),JOptionPane.ERROR_MESSAGE);
            return;
         }
      }
      this.checkBoxSelected = this.checkBox.isSelected();
      this.confirmed = true;
      this.dispose();
   }

   /**
    * OK and Cancel take the same paths as ConfirmAction3 and CancelAction6.
    */
   @Override
   public final void actionPerformed(final ActionEvent event)
   {
      if (event.getSource() == this.cancelButton)
      {
         this.confirmed = false;
         this.dispose();
      }
      else if (event.getSource() == this.okButton) this.confirm();
      else if (event.getSource() == this.firstOption)
      {
         // The radio buttons share no ButtonGroup, so a click on the selected one would clear it.
         // Setting all three here keeps exactly one selected after any click.
         this.firstOption.setSelected(true);
         this.secondOption.setSelected(false);
         this.thirdOption.setSelected(false);
      }
      else if (event.getSource() == this.secondOption)
      {
         this.firstOption.setSelected(false);
         this.secondOption.setSelected(true);
         this.thirdOption.setSelected(false);
      }
      else if (event.getSource() == this.thirdOption)
      {
         this.firstOption.setSelected(false);
         this.secondOption.setSelected(false);
         this.thirdOption.setSelected(true);
      }
   }
}
