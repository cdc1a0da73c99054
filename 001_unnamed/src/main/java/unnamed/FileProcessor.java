package unnamed;

import java.io.File;
import java.util.Vector;

import com.evdelor.oreffect.Automation;

/**
 * Handles the files of the editors for ExportUtils: opening a file (registering it and showing
 * it where asked), pointing the project's clips from one file to another, and telling whether the
 * project uses a file. The main window implements it and sets ExportUtils.locator.
 */
public interface FileProcessor
{
    /**
     * Registers file in ExportUtils (if it is not registered yet) and hands it to the editors.
     *
     * @param file the file, usually a working copy
     * @param source the file it was made from; null if it is its own source
     * @param effects the effect slots the clip editor's channel gets for the file; null for none
     * @param gain the channel gain for the file
     * @param pan the channel balance for the file
     * @param gainAutomation the channel's gain automation for the file; null to keep the default
     * @param panAutomation the channel's balance automation for the file; null to keep the default
     * @param show the file becomes the one shown; the importers first register a file with false
     *        and then show it with true
     * @param changed the file holds new data (a render, a generator's output)
     * @param temporary the program made the file (a decoded, imported or rendered file)
     * @param edit the clip editor opens the file
     * @param saved the file is the user's own file, not a copy that still has to be saved
     * @param options passed on to the editor; null where nothing is passed
     */
    void process(File file, File source, Vector effects, float gain, float pan, Automation gainAutomation, Automation panAutomation,
            boolean show, boolean changed, boolean temporary, boolean edit, boolean saved, Object options);

    /**
     * Points the project's clips that play oldFile at newFile.
     */
    void relink(File oldFile, File newFile);

    /**
     * Tells whether a clip of the project plays the file at path.
     */
    boolean isLinked(String path);

    /**
     * Registers target with the state the registry holds for source.
     */
    void copy(File source, File target);
}
