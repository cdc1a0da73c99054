package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The side panel of the piano roll: the sixteen channels, each named after the preset its notes
 * use, and the presets of the sound bank, from which a new note takes its sound. The window
 * listens to the buttons: the grip, browse for a sound bank and search the preset list.
 */
public final class SearchPanel extends JPanel
{
    /** The presets of the sound bank, by name. */
    public JList itemList;
    /** The sixteen channels. */
    public JList selectedList;
    public JButton toggleButton;
    public JButton browseButton;
    public JButton findButton;

    public SearchPanel()
    {
        super();
        setLayout(new BorderLayout());
        toggleButton = new GripButton(this);
        toggleButton.setPreferredSize(new Dimension(20, 12));
        selectedList = new JList(TextTables.keyNames);
        selectedList.setVisibleRowCount(16);
        browseButton = new JButton("...");
        itemList = new JList();
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        findButton = new JButton("?");

        JPanel channelPanel = new JPanel(new BorderLayout());
        channelPanel.add(toggleButton, BorderLayout.NORTH);
        channelPanel.add(new JScrollPane(selectedList), BorderLayout.CENTER);
        channelPanel.add(browseButton, BorderLayout.SOUTH);
        JPanel presetPanel = new JPanel(new BorderLayout());
        presetPanel.add(new JScrollPane(itemList), BorderLayout.CENTER);
        presetPanel.add(findButton, BorderLayout.SOUTH);
        add(channelPanel, BorderLayout.NORTH);
        add(presetPanel, BorderLayout.CENTER);

        setFocusTraversalPolicy(new FocusOrderPolicy2(this));
        setFocusTraversalPolicyProvider(true);
    }
}
