/*
 * Lets the user pick one plugin file from the list kept by VSTSystem and one of that plugin's
 * presets, and edit that list by adding, removing and reordering files. The constructor builds
 * three columns (plugins with their edit buttons, presets, and confirm and cancel with a logo),
 * then selects the first plugin. That selection fires valueChanged, which loads the plugin's
 * presets through the two native methods into presetNames. The button handlers change VSTSystem's
 * list first and then call reloadPlugins to rebuild the plugin list from it. confirm records the
 * selected indexes and sets confirmed before disposing, and callers read the results through the
 * getters once the dialog closes.
 */
package sound.vst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.ExtensionFileFilter;
import unnamed.Dialogs;
import unnamed.ErrorLog;
import unnamed.LongArrayString;
import unnamed.StringDecoder2;
import unnamed.VSTDialogCancelAction;
import unnamed.VSTDialogConfirmAction;
import unnamed.ShowAllFilesListener;

/**
  * Dialog for choosing a VST plugin and one of its presets
  */
public class VSTDialog extends JDialog implements ActionListener, ListSelectionListener
{
   /**
    * Shows the file names from VSTSystem in the same order, so a row index here is also a
    * VSTSystem plugin index.
    */
   private JList pluginList;
   private JList presetList;
   /**
    * Preset names of the plugin selected in pluginList, refilled by valueChanged; presetList shows
    * these names in the same order, so row i matches name i.
    */
   public Vector presetNames = new Vector(0);
   
   private JButton addButton;
   private JButton removeButton;
   private JButton moveUpButton;
   private JButton moveDownButton;
   
   private JButton confirmButton;
   private JButton cancelButton;
   
   /**
    * Folder where the file chooser opens; it starts as the constructor path and moves to the
    * parent of each plugin file added.
    */
   public File directory;
   
   /**
    * Both hold -1 until confirm copies in the current selections; a cancel leaves them as they
    * were read in the constructor.
    */
   public int pluginIndex;
   public int presetIndex;
   /**
    * Set false in the constructor and by the cancel button, and true only in confirm.
    */
   public boolean confirmed;
   
   /**
    * Stored from the constructor argument and only handed back by isAppendMode; nothing in this
    * class acts on it.
    */
   public boolean appendMode;
   
   
   /**
     * Constructor: builds VSTDialog with the specified parent, start directory, and append setting
     *
     */
   public VSTDialog(JFrame parent, String directoryPath, boolean append)
   {
      super(parent);
      
      // Both actions get this dialog; they are bound to keystrokes on the cancel button further
      // down.
      Action actionCancel = new VSTDialogCancelAction(this);
      Action actionOK = new VSTDialogConfirmAction(this);
      
      setTitle(StringDecoder2.decode(new LongArrayString(new long[]{-5275415601091440520L,349748635518227073L,338543332285373097L}).toString()));
      
      // Closing the window disposes it without going through confirm, so confirmed stays false.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      
      GridBagLayout mainLayout = new GridBagLayout();
      GridBagConstraints mainConstraints = new GridBagConstraints();
      getContentPane().setLayout(mainLayout);
      
      
      
      JPanel listsPanel = new JPanel();
      GridBagLayout listsLayout = new GridBagLayout();
      GridBagConstraints listsConstraints = new GridBagConstraints();
      listsPanel.setLayout(listsLayout);
      
       JLabel plfile = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{6718085830527949124L,-3197081832393919804L}).toString()));
      
      // listsConstraints is reused for every cell of the lists panel, so each later cell inherits
      // any fields not reset, such as the insets.
      listsConstraints.gridx = 0;
      listsConstraints.gridy = 0;
      listsConstraints.weightx = 1.0;
      listsConstraints.weighty = 0.0;
      listsConstraints.fill = GridBagConstraints.BOTH;
      listsConstraints.anchor = GridBagConstraints.NORTHWEST;
      
      listsLayout.setConstraints(plfile, listsConstraints);
      listsPanel.add(plfile);
      
      // Row i of the list is the name of VSTSystem plugin file i; reloadPlugins rebuilds it the
      // same way.
      Vector pluginNames = new Vector(0);
      for(int i=0;i<VSTSystem.getPluginCount();i++)
      {
         pluginNames.add(VSTSystem.getPluginFile(i).getName());
      }
      
      pluginList = new JList(pluginNames);
      // Single selection keeps getSelectedIndex meaning the one chosen plugin, which every button
      // handler relies on.
      pluginList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Selection changes drive valueChanged, which loads the presets of the chosen plugin.
      pluginList.addListSelectionListener(this);
      pluginList.setToolTipText(new LongArrayString(new long[]{5140403920594733994L,4751962127730992209L,-8177301866461866927L,1589972947643021404L}).toString());
      
      JScrollPane sc = new JScrollPane();
      sc.getViewport().setView(pluginList);
      
      listsConstraints.gridy = 1;
      listsConstraints.weighty = 1.0;
      // This top inset stays in listsConstraints and also applies to the button panel placed next.
      listsConstraints.insets.top = 5;
      
      listsLayout.setConstraints(sc, listsConstraints);
      listsPanel.add(sc);
      
      
      
      // Add/remove plugin buttons panel for plugin selection
      JPanel buttonPanel = new JPanel();
      GridBagLayout buttonLayout = new GridBagLayout();
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonPanel.setLayout(buttonLayout);
      
      addButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-3131753949730453490L,8825715958608118678L}).toString()));
      // Each button reports to actionPerformed, which tells them apart by event source.
      addButton.addActionListener(this);
      addButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-5728449162892602960L,3413062171204894439L,-1796642159582849560L,-6544318472601909321L}).toString()));
      
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 0;
      buttonConstraints.weightx = 1.0;
      buttonConstraints.weighty = 0.0;
      buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
      buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
      
      buttonLayout.setConstraints(addButton, buttonConstraints);
      buttonPanel.add(addButton);
      
      removeButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-168205778029169028L,-3081686625242140076L}).toString()));
      removeButton.addActionListener(this);
      removeButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{137067395172745473L,7710692661685939781L,4936752761313258619L,-2628530511085967060L,7764211079886392164L}).toString()));
      
      buttonConstraints.gridy = 1;
      buttonConstraints.insets.top = 5;
      buttonLayout.setConstraints(removeButton, buttonConstraints);
      buttonPanel.add(removeButton);
      
      // The spacer takes all extra height (weighty 1.0), so add and remove sit at the top and the
      // move buttons at the bottom.
      JPanel buttonSpacer = new JPanel();
      
      buttonConstraints.gridy = 2;
      buttonConstraints.weighty = 1.0;
      buttonLayout.setConstraints(buttonSpacer, buttonConstraints);
      buttonPanel.add(buttonSpacer);
      
      moveUpButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-4167659581082899316L,-4630088722826374070L}).toString()));
      moveUpButton.addActionListener(this);
      moveUpButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{8840832720815375490L,5815293316865171899L,-4435739054381382794L,-3508053923894450580L}).toString()));
      
      buttonConstraints.gridy = 3;
      buttonConstraints.weighty = 0.0;
      buttonLayout.setConstraints(moveUpButton, buttonConstraints);
      buttonPanel.add(moveUpButton);
      
      moveDownButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{2698910134503446672L,9104944565029532574L}).toString()));
      moveDownButton.addActionListener(this);
      moveDownButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1793789374687341168L,3584701892037812748L,7531260415431976003L,3643793099019658248L}).toString()));
      
      buttonConstraints.gridy = 4;
      buttonLayout.setConstraints(moveDownButton, buttonConstraints);
      buttonPanel.add(moveDownButton);
      
      listsConstraints.gridx = 1;
      listsConstraints.gridy = 1;
      listsConstraints.weightx = 0.0;
      listsConstraints.weighty = 1.0;
      // The left inset is never reset, so the preset column below also gets a 5-pixel gap from the
      // buttons.
      listsConstraints.insets.left = 5;
      
      listsLayout.setConstraints(buttonPanel, listsConstraints);
      listsPanel.add(buttonPanel);
      
      
      
      JLabel presetLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-6390526682087140856L,-7092179252028329604L}).toString()));
      listsConstraints.gridx = 2;
      listsConstraints.gridy = 0;
      listsConstraints.weightx = 1.0;
      listsConstraints.weighty = 0.0;
      // Resets the top inset inherited from the list cell so the preset label lines up with the
      // plugin label.
      listsConstraints.insets.top = 0;
      
      listsLayout.setConstraints(presetLabel, listsConstraints);
      listsPanel.add(presetLabel);
      
      // Starts empty; valueChanged fills it with presetNames once a plugin is selected.
      presetList = new JList();
      presetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      presetList.setToolTipText(new LongArrayString(new long[]{3423195733736451672L,5899351008499252668L,1661105518325057230L,4761196140306210864L,2910200351676202540L}).toString());
      
      JScrollPane presetScroll = new JScrollPane();
      presetScroll.getViewport().setView(presetList);
      
      listsConstraints.gridy = 1;
      listsConstraints.weighty = 1.0;
      listsConstraints.insets.top = 5;
      
      listsLayout.setConstraints(presetScroll, listsConstraints);
      listsPanel.add(presetScroll);
      
      mainConstraints.gridx = 0;
      mainConstraints.gridy = 0;
      // The lists panel takes all extra width and height, while the side panel added later uses
      // weightx 0 and keeps its preferred width.
      mainConstraints.weightx = 1.0;
      mainConstraints.weighty = 1.0;
      mainConstraints.anchor = GridBagConstraints.NORTHWEST;
      mainConstraints.fill = GridBagConstraints.BOTH;
      mainConstraints.insets.top = 5;
      mainConstraints.insets.left = 5;
      mainConstraints.insets.bottom = 5;
      
      mainLayout.setConstraints(listsPanel, mainConstraints);
      getContentPane().add(listsPanel);
      
      
      
      
      JPanel sidePanel = new JPanel();
      GridBagLayout sideLayout = new GridBagLayout();
      GridBagConstraints sideConstraints = new GridBagConstraints();
      sidePanel.setLayout(sideLayout);
      
      JPanel confirmPanel = new JPanel();
      GridBagLayout confirmLayout = new GridBagLayout();
      GridBagConstraints confirmConstraints = new GridBagConstraints();
      confirmPanel.setLayout(confirmLayout);
      
      // The spacer in column 0 takes the extra width, pushing both buttons to the right edge.
      JPanel confirmSpacer = new JPanel();
      confirmConstraints.gridx = 0;
      confirmConstraints.gridy = 0;
      confirmConstraints.weightx = 1.0;
      confirmConstraints.weighty = 1.0;
      confirmConstraints.fill = GridBagConstraints.HORIZONTAL;
      confirmConstraints.anchor = GridBagConstraints.NORTHWEST;
      
      confirmLayout.setConstraints(confirmSpacer, confirmConstraints);
      confirmPanel.add(confirmSpacer);
      
      confirmButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-7471871263090106155L,8887614803893874213L}).toString()));
      confirmButton.addActionListener(this);
      
      confirmConstraints.gridx = 1;
      confirmConstraints.weightx = 0.0;
      confirmLayout.setConstraints(confirmButton, confirmConstraints);
      confirmPanel.add(confirmButton);
      
      cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-5791370589935261791L,6136191526567908962L}).toString()));
      cancelButton.addActionListener(this);
      
      // Two keystrokes are registered on the window-wide input map of the cancel button, so they
      // work wherever focus is in the dialog: this one runs actionCancel and the next one runs
      // actionOK.
      cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{-5451402336825044413L,4375901555379323379L}).toString()),new LongArrayString(new long[]{-1981554076726211707L,-8403154045957619536L,-1430574696096679256L}).toString());
      cancelButton.getActionMap().put(new LongArrayString(new long[]{-1981554076726211707L,-8403154045957619536L,-1430574696096679256L}).toString(),actionCancel);
      
      cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{3056321961748962639L,4771334500291951109L}).toString()),new LongArrayString(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
      cancelButton.getActionMap().put(new LongArrayString(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),actionOK);
      
      confirmConstraints.gridy = 1;
      confirmConstraints.insets.top = 5;
      confirmLayout.setConstraints(cancelButton, confirmConstraints);
      confirmPanel.add(cancelButton);
      
      sideConstraints.gridx = 0;
      sideConstraints.gridy = 0;
      sideConstraints.weightx = 1.0;
      sideConstraints.weighty = 0.0;
      sideConstraints.anchor = GridBagConstraints.NORTHWEST;
      sideConstraints.fill = GridBagConstraints.BOTH;
      
      sideLayout.setConstraints(confirmPanel, sideConstraints);
      sidePanel.add(confirmPanel);
      
      // The side spacer absorbs extra height, keeping the buttons at the top and the logo at the
      // bottom.
      JPanel sideSpacer = new JPanel();
      sideConstraints.gridy = 1;
      sideConstraints.weighty = 1.0;
      sideLayout.setConstraints(sideSpacer, sideConstraints);
      sidePanel.add(sideSpacer);
      
      ImageIcon logoIcon = new ImageIcon(getClass().getResource(new LongArrayString(new long[]{1414864818115865736L,-7284495826587968966L,-5705096636426160238L,-5036804970148592630L,5864800175824438824L,5888342604105131330L,-5973937762556925181L,6242567113053832823L}).toString()));
      // Scales the icon to half size with integer division, so an icon of 201 by 100 pixels
      // becomes 100 by 50.
      JLabel logoLabel = new JLabel(new ImageIcon(logoIcon.getImage().getScaledInstance(logoIcon.getIconWidth()/2,logoIcon.getIconHeight()/2,Image.SCALE_SMOOTH)));
      sideConstraints.gridy = 2;
      sideConstraints.weighty = 0.0;
      sideLayout.setConstraints(logoLabel, sideConstraints);
      sidePanel.add(logoLabel);
      
      mainConstraints.gridx = 1;
      mainConstraints.weightx = 0.0;
      mainConstraints.insets.right = 5;
      
      mainLayout.setConstraints(sidePanel, mainConstraints);
      getContentPane().add(sidePanel);
      
      
      confirmed = false;
      
      
      // No row is selected yet, so both indexes are -1 here.
      pluginIndex = pluginList.getSelectedIndex();
      presetIndex = presetList.getSelectedIndex();
      directory = new File(directoryPath);
      appendMode = append;
      
      // Sizing happens before the first selection, so the preset list is still empty when the
      // preferred size is measured.
      pack();
      // Fires valueChanged to load the first plugin's presets; with no plugins, JList ignores
      // index 0 and nothing is selected.
      pluginList.setSelectedIndex(0);
   }
   
   /**
     * Return true if user confirmed selections, false otherwise (by cancelling the dialog)
     *
     */
   public final boolean isConfirmed()
   {
      return confirmed;
   }
   
   /**
    * Plugin row chosen at confirm, or -1 if confirm was never reached or no plugin was selected.
    */
   public final int getPluginIndex()
   {
      return pluginIndex;
   }
   
   /**
    * Row in presetList chosen at confirm, which also indexes presetNames; -1 if confirm was never
    * reached or no preset was selected.
    */
   public final int getPresetIndex()
   {
      return presetIndex;
   }
   
   /**
    * Counts the presets of the currently selected plugin, since valueChanged refills presetNames
    * on each plugin change.
    */
   public final int getPresetCount()
   {
      return presetNames.size();
   }
   
   public final String getPresetName(int index)
   {
      // Bounds check: with 3 presets, indexes 0 to 2 return a name, while 3 or -1 are logged and
      // give an empty string.
      if(index >= 0 && index < presetNames.size())
      {
         return (String)(presetNames.get(index));
      }
      else
      {
         ErrorLog.log(new LongArrayString(new long[]{-8064875409773265952L,-5970210051242863411L,-5245724015931046460L,221929534745781312L,5962812789361176330L,5687891301971284709L,-4213095035435259633L,-6564403562812823747L}).toString());
         return "";
      }
   }
   
   public final File getDirectory()
   {
      return directory;
   }
   
   public final boolean isAppendMode()
   {
      return appendMode;
   }
   
   /**
     * Implements the actionPerformed function of ActionListener
     *
     */
   @Override
   public void actionPerformed(final ActionEvent e)
   {
      // The branch is chosen by comparing the event source with the six stored buttons.
      if(e.getSource() == cancelButton)
      {
         // Cancel leaves pluginIndex and presetIndex untouched.
         confirmed = false;
         dispose();
      }
      else if(e.getSource() == confirmButton)
      {
         confirm();
      }
      else if(e.getSource() == addButton)
      {
         JFileChooser fc = new JFileChooser();
         // Opens in the last folder used, which the add branch updates after each accepted file.
         fc.setCurrentDirectory(directory);
         
         // Directories can be approved too; a directory name then goes through the same extension
         // check below.
         fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
         fc.setFileFilter(new ExtensionFileFilter(this));
         JCheckBox showAllFilesChoice = new JCheckBox(StringDecoder2.decode(new LongArrayString(new long[]{6311018813287345353L,2990387812739563397L,7365841465738588840L,-5501400137838359498L,4833703382528693944L}).toString()));
         // ShowAllFilesListener receives the dialog, the checkbox and the chooser; the checkbox
         // sits in the chooser's accessory panel built below.
         showAllFilesChoice.addActionListener(new ShowAllFilesListener(this,showAllFilesChoice,fc));
         
         JPanel accessory = new JPanel();
         GridBagLayout g = new GridBagLayout();
         GridBagConstraints c = new GridBagConstraints();
         accessory.setLayout(g);
         
         c.gridx = 0;
         c.gridy = 0;
         c.weightx = 1.0;
         c.weighty = 0.0;
         c.anchor = GridBagConstraints.NORTHWEST;
         c.insets.left = 5;
         c.insets.right = 5;
         
         g.setConstraints(showAllFilesChoice, c);
         accessory.add(showAllFilesChoice);
         
         // The spacer takes the spare height so the checkbox stays at the top of the accessory.
         JPanel sp = new JPanel();
         c.gridy = 1;
         c.weighty = 1.0;
         g.setConstraints(sp, c);
         accessory.add(sp);
         
         fc.setAccessory(accessory);
         
         
         int ret = fc.showOpenDialog(this);
         
         if (ret == JFileChooser.APPROVE_OPTION)
         {
            File file = fc.getSelectedFile();
            
            String s = null;
            String filename = file.getName();
            // Extension parsing: i > 0 rejects names whose only dot is first, and i < length-1
            // rejects a trailing dot; for a name like plug.ABC, i is 4 and s becomes abc.
            int i = filename.lastIndexOf('.');
            
            if (i > 0 &&  i < filename.length() - 1)
            {
               s = filename.substring(i+1).toLowerCase();
            }
            
            // A missing extension and a wrong one both show the same message and leave the list
            // and the directory unchanged.
            if(s == null)
            {
               Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4277054732635653525L,-7167724400187683414L,1379940504433190084L,3355011191943315943L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6275031527996981762L,-1537449072669915175L}).toString()), JOptionPane.ERROR_MESSAGE);
               return;
            }
            
            // s was lowercased above, so a file's extension matches regardless of its case.
            if(!s.equals(new LongArrayString(new long[]{-3364304477071721430L,-1673880140204251878L}).toString()))
            {
               Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4277054732635653525L,-7167724400187683414L,1379940504433190084L,3355011191943315943L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6275031527996981762L,-1537449072669915175L}).toString()), JOptionPane.ERROR_MESSAGE);
               return;
            }
            
            // Count taken before adding, used as the row to select once the list is rebuilt.
            int pluginCount = VSTSystem.getPluginCount();
            
            
            VSTSystem.addPluginFile(file);
            
            // Later choosers open in the folder the plugin came from.
            directory = file.getParentFile();
            
            reloadPlugins();
            
            // Selects the row at the value VSTSystem.getPluginCount() returned before VSTSystem.addPluginFile(file) was
            // called. If the list did not grow, that index is past the end and JList ignores the
            // selection, leaving the list unselected after the reload.
            pluginList.setSelectedIndex(pluginCount);
         }
      }
      else if(e.getSource() == removeButton)
      {
         // The row index is passed straight to VSTSystem, which works because the list rows match
         // VSTSystem indexes.
         int p = pluginList.getSelectedIndex();
         
         if(p < 0)
         {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4057411043108383487L,1326784389872396340L,-3356600162174775046L,123978501212912657L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6275031527996981762L,-1537449072669915175L}).toString()), JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         // After removal, reloadPlugins keeps the same row index clamped to the new size, so the
         // next file is selected, or the new last one if the last was removed.
         VSTSystem.removePluginFile(p);
         
         reloadPlugins();
      }
      else if(e.getSource() == moveUpButton)
      {
         int p = pluginList.getSelectedIndex();
         
         if(p < 0)
         {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4057411043108383487L,1326784389872396340L,-3356600162174775046L,123978501212912657L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6275031527996981762L,-1537449072669915175L}).toString()), JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         // The first row cannot move up, so nothing changes.
         if(p == 0)
         {
            return;
         }
         
         // Moving is a remove followed by an insert at the neighbouring index; with p = 2 the file
         // lands at 1 and the former row 1 shifts to 2.
         File pluginFile = VSTSystem.getPluginFile(p);
         
         VSTSystem.removePluginFile(p);
         
         VSTSystem.insertPluginFile(pluginFile,p-1);
         
         // reloadPlugins reselects row p first, which loads that file's presets, and the next line
         // then moves the selection to the moved file.
         reloadPlugins();
         
         pluginList.setSelectedIndex(p-1);
      }
      else if(e.getSource() == moveDownButton)
      {
         int p = pluginList.getSelectedIndex();
         
         if(p < 0)
         {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4057411043108383487L,1326784389872396340L,-3356600162174775046L,123978501212912657L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6275031527996981762L,-1537449072669915175L}).toString()), JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         // The last row cannot move down; with 4 plugins, p = 3 returns here.
         if(p == VSTSystem.getPluginCount()-1)
         {
            return;
         }
         
         File pluginFile = VSTSystem.getPluginFile(p);
         
         VSTSystem.removePluginFile(p);
         
         // After removing at p, index p+1 of the shorter list is just past the former neighbour,
         // so with p = 1 the file ends at 2.
         VSTSystem.insertPluginFile(pluginFile,p+1);
         
         reloadPlugins();
         
         pluginList.setSelectedIndex(p+1);
      }
   }
   
   /**
    * Called by the confirm button; it reads both selections before dispose, so the getters have
    * them after the dialog closes.
    */
   public void confirm()
   {
      confirmed = true;
      pluginIndex = pluginList.getSelectedIndex();
      presetIndex = presetList.getSelectedIndex();
      dispose();
   }
   
   
   /**
     * Get number of presets of the plugin at the given path
     *
     */
   private native int getCount(String path);
   /**
    * Its results for ids 0 to count-1 become presetNames. Both native methods must be linked
    * before valueChanged first runs, which already happens in the constructor; otherwise the call
    * throws UnsatisfiedLinkError.
    */
   private native String getName(String path, int id);
   
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      if(e.getSource() == pluginList)
      {
         // A -1 index arrives when the selection is cleared, for example when reloadPlugins
         // replaces the list data; the list then takes focus and the preset list is left as it
         // was.
         int i = pluginList.getSelectedIndex();
         if(i < 0)
         {
            pluginList.grabFocus();
            return;
         }
         
         String path = VSTSystem.getPluginFile(i).getPath();
         // Calls native code with the plugin's path each time a different plugin is selected.
         int count = getCount(path);
         
         // A zero or negative count shows an error but the method still continues, so the loop
         // adds nothing and the preset list ends up empty.
         if(count <= 0)
         {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-129631008282500123L,-7812031120288091577L,2164160431856909705L,7562689030797065503L,-4764261212677573881L,7391296936416154771L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1400513724734829085L,8701183255654315752L}).toString()), JOptionPane.ERROR_MESSAGE);
         }
         
         
         // Cleared in place; the getters read this same vector.
         presetNames.removeAllElements();
         
         for(int j=0;j<count;j++)
         {
            String s = getName(path, j);
            presetNames.add(s);
         }
         
         presetList.removeAll();
         // Installs presetNames as the new list data, then selects the first preset so confirm has
         // a preset index whenever one exists.
         presetList.setListData(presetNames);
         if(presetNames.size() > 0)
         {
            presetList.setSelectedIndex(0);
         }
      }
   }
   
   private void reloadPlugins()
   {
      // Remembers the selected row so it can be restored after the rebuild, clamped to the new
      // size.
      int p = pluginList.getSelectedIndex();
      
      Vector pluginNames = new Vector(0);
      
      for(int i=0;i<VSTSystem.getPluginCount();i++)
      {
         pluginNames.add(VSTSystem.getPluginFile(i).getName());
      }
      
      pluginList.removeAll();
      // Replacing the data clears the selection, which fires valueChanged with -1 before the row
      // is restored below.
      pluginList.setListData(pluginNames);
      
      if(pluginNames.size() > 0)
      {
         // Clamping example: with 3 names, p = 3 becomes 2 and p = -1 becomes 0; with no names
         // nothing is selected and the preset list keeps its old contents.
         p = Math.min(pluginNames.size() - 1, Math.max(0, p));
         pluginList.setSelectedIndex(p);
      }
   }
}
