package unnamed;

import javax.swing.tree.TreeModel;

/**
 * The tree model the file browser's tree shows.
 */
public interface TreeModelContract extends TreeModel
{
}
