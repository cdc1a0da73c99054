package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The file browser of the multitrack editor: a tree of a folder (FileTreeModel) that lists its
 * folders and the audio files the project can take (44.1 kHz, 16 bit), loaded in the background.
 * A file picked in it (its button or a double click) goes on the selected track at the play
 * position, as an import does (EditorContext.importFiles).
 */
public final class FileBrowserDialog extends JDialog implements ActionListener
{
    private final EditorContext editor;
    private JTree tree;
    private JButton folderButton;
    private JButton addButton;

    public FileBrowserDialog(EditorContext editorContext, JFrame owner)
    {
        super(owner);
        this.editor = Objects.requireNonNull(editorContext);
        setTitle(StringDecoder2.decode("File browser"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.tree = new JTree();
        this.tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                    addSelected();
            }
        });
        JScrollPane scrollPane = new JScrollPane(this.tree);
        scrollPane.setPreferredSize(new Dimension(300, 400));

        this.folderButton = new JButton(StringDecoder2.decode("Folder"));
        this.folderButton.addActionListener(this);
        this.addButton = new JButton(StringDecoder2.decode("Add to track"));
        this.addButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(this.folderButton);
        buttons.add(this.addButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        showFolder(new File(AppPaths.lastDirectory != null ? AppPaths.lastDirectory : System.getProperty("user.home")));
        pack();
    }

    /** Shows the tree of a folder; its files are listed in the background. */
    public final void showFolder(File folder)
    {
        FileTreeModel model = new FileTreeModel(folder.getPath());
        this.tree.setModel(model);
        model.startLoading(model.getRoot());
    }

    /** The file of the selected node, if it is a file; null otherwise. */
    public final File getSelectedFile()
    {
        TreePath path = this.tree.getSelectionPath();
        if (path == null)
            return null;
        File file = ((AudioFileNode) path.getLastPathComponent()).getFile();
        return file.isFile() ? file : null;
    }

    /** Puts the selected file on the selected track. */
    private void addSelected()
    {
        File file = getSelectedFile();
        if (file != null && this.editor.canClose())
            this.editor.importFiles(new File[] { file });
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.addButton)
        {
            addSelected();
        } else if (e.getSource() == this.folderButton)
        {
            JFileChooser chooser = new JFileChooser(AppPaths.lastDirectory);
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                AppPaths.lastDirectory = chooser.getSelectedFile().getPath();
                showFolder(chooser.getSelectedFile());
            }
        }
    }
}
