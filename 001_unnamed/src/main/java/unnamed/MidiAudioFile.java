/*
 * Wraps a MIDI file as a timeline component whose audible content is an audio file rendered from
 * the MIDI sequence and a separately chosen sound file. convertToAudio is the central path: it
 * reuses a previously rendered file recorded in ExportUtils when one exists, otherwise it resolves
 * the sound file, runs a ConversionTask behind a progress dialog into an AudioFile writer, and
 * rebuilds the inherited dataFile from the result through super.convertWithOptions. writeState and
 * readState save and restore paths and dataFile flags in a fixed order that must stay identical on
 * both sides. readState may call convertToAudio when the rendered file is missing, and exportMidi
 * and reconvert both end by calling it.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

///////////////////////////////////////////// midi
public class MidiAudioFile extends FileComponent
{
    // GUI
    private static Font font = new Font("SansSerif", Font.BOLD, 12);
    // file
    public File sourceFile;
    /**
     * Rendered audio file built from sourceFile; it is stored in the project and recorded as the
     * tracked entry's soundFile so that later conversions can reuse it.
     */
    public File outputFile;
    /**
     * Output format settings used to build the AudioFormat for rendering; readState overwrites
     * both from its arguments before any conversion runs.
     */
    private float sampleRate;
    private int bitDepth;
    /**
     * Path of the sound file that the MIDI is rendered with; it stays null until convertToAudio
     * resolves it, and it is reused on later conversions for as long as the file still exists.
     */
    public String soundPath;
    
    /**
     * Only the format settings are stored here; no file is set and no conversion happens until
     * setFile or readState supplies a source and something calls convertToAudio.
     */
    public MidiAudioFile(float sampleRate, int bitDepth, Scale project, Toggle projectFrame)
    {
        super(project, projectFrame);
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        soundPath = null;
    }
    
    @Override
    public final File getFile()
    {
        return sourceFile;
    }
    
    @Override
    public final void setFile(File file)
    {
        sourceFile = file;
    }
    
    /**
     * Both arguments are ignored, so outside callers always get a full render; the methods in this
     * class call super.convertWithOptions directly when they only need dataFile rebuilt from an
     * existing audio file.
     */
    @Override
    public final boolean convertWithOptions(File file, Object[] args)
    {
        return convertToAudio();
    }

    @Override
    public final int relocateSource(File oldFile, File newFile)
    {
        // Returns 1 when this component does not refer to oldFile, so the caller can offer the
        // same relocation to every component; on a match it returns 0 and also updates the
        // displayed name.
        if(!sourceFile.getPath().equals(oldFile.getPath()))
            return 1;
        else
        {
            sourceFile = newFile;
            setDisplayName(sourceFile.getName());
            return 0;
        }
    }
    
    /**
     * Returns false when the user cancels, when no usable sound file is found, or when a render or
     * data file step fails; returns true after a successful render or reuse, and also after an I/O
     * or MIDI error that is only logged and shown.
     */
    @Override
    public final boolean convertToAudio()
    {
        // The current data file and session are kept, because super.convertWithOptions gives this
        // component a new dataFile; the old one supplies settings to copy across and is closed and
        // deleted once the new one is in place.
        Locator tempData = dataFile;
        AudioFile tempSession = session;
        // tempFile defaults to the source itself and is swapped for the tracked entry's file
        // below; the MIDI sequence is always read from tempFile, while naming and lookups use
        // sourceFile.
        File tempFile = new File(sourceFile.getPath());
        
        // check entries
        if(ExportUtils.isTracked(sourceFile))
        {
            int entryIndex = ExportUtils.indexOf(sourceFile);
            // The index is checked here but not on the next line, which reads the entry at the
            // same index.
            if(entryIndex >= 0) tempFile = ExportUtils.entry(entryIndex).file;
            // The shortcut below is taken only for an entry that is neither skipped nor missing
            // and already has a soundFile; in any other case control falls through to a full
            // render.
            if(!ExportUtils.entry(entryIndex).skipped)
                if(!ExportUtils.entry(entryIndex).missing)
                    // entry is fine
                    if(ExportUtils.indexOf(sourceFile) >= 0)
                    {
                        if(ExportUtils.entry(ExportUtils.indexOf(sourceFile))
                            .soundFile != null)
                        {
                            // use previously converted sound file
                            outputFile = ExportUtils.entry
                                (ExportUtils.indexOf(sourceFile)).soundFile;
                            // With an existing data file the rebuild happens only when its path
                            // differs from the stored rendered file, and the old settings are then
                            // copied onto the new dataFile; when the paths are equal the method
                            // returns false without rebuilding.
                            if(tempData != null)
                            {
                                if(!tempData.getPath().equals(
                                    outputFile.getPath()))
                                {
                                    // -1 is passed for both the rate and the size here, whereas a
                                    // fresh render passes the values of the chosen AudioFormat.
                                    Object[] formatArgs = new Object[2];
                                    formatArgs[0] = new Float(-1.0f);
                                    formatArgs[1] = new Integer(-1);
                                    if(!super.convertWithOptions
                                    (outputFile, formatArgs))
                                    {
                                        ErrorLog.log(
                                            new LongArrayString(new long[]{
    -5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L }).toString());
                                        return false;
                                    }
                                    // Copying runs after the rebuild because dataFile now refers
                                    // to the new object and tempData still holds the user's
                                    // earlier settings.
                                    dataFile.copySettings(tempData);
                                }
                                else
                                    return false;
                            }
                            else
                            {
                                // create complete DataFile
                                Object[] formatArgs = new Object[2];
                                formatArgs[0] = new Float(-1.0f);
                                formatArgs[1] = new Integer(-1);
                                if(!super.convertWithOptions(outputFile,
                                formatArgs))
                                {
                                    ErrorLog.log(
                                        new LongArrayString(new long[]{
    -5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L }).toString());
                                    return false;

                                }
                            }
                            // The reuse path ends here and skips the rendering and entry
                            // bookkeeping below.
                            return true;
                        }
                    }
        }
        
        // convert sound file to audio
        String outputPath = sourceFile.getParent();
        // When the selected export entry has a file, the rendered output is written next to that
        // file instead of next to the MIDI source.
        File folderFile = ExportUtils.selectedEntry.getFile();
        if(folderFile != null)
            outputPath = folderFile.getParent();
        // A separator is appended only when the folder path does not already end with the value
        // read from a system property, so that one separator divides the folder from the file
        // name.
        if(!outputPath.endsWith(System.getProperty(new LongArrayString(new long[]{
    6334994769441132904L, -7600397595292659966L, -7680441304015281026L }).toString())))
            outputPath += File.separator;
        outputPath += sourceFile.getName();
        // Fixed-length suffixes are removed from the file name when present, four characters in
        // this case and eight in the next, before the new ending is appended.
        if(outputPath.endsWith(
            new LongArrayString(new long[]{
    2021538781701231065L, 8680174425794736386L }).toString()))
            outputPath = outputPath.substring(0, outputPath.length() - 4);
        if(outputPath.endsWith(
            new LongArrayString(new long[]{
    602030742680234051L, -1589365453931677272L }).toString()))
            outputPath = outputPath.substring(0, outputPath.length() - 8);
        // Two fixed strings are appended to form the final name of the rendered file.
        outputPath += new LongArrayString(new long[]{
    -3068591125448741382L, -2048307948067621167L }).toString();
        outputPath += new LongArrayString(new long[]{
    -3043691521921903703L, -8050049901475019876L }).toString();
        // Two channels are always used, so bytes per frame is twice the bytes per sample; for
        // example, 24-bit gives 3 × 2 = 6. 8-bit switches to unsigned PCM, 32-bit switches to
        // float, and any other depth keeps signed PCM with 2 bytes per frame.
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        int bytesPerFrame = 2;
        if(bitDepth == 8)
        {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
            bytesPerFrame = 2;
        }
        else if(bitDepth == 16)
            bytesPerFrame = 4;
        else if(bitDepth == 24)
            bytesPerFrame = 6;
        else if(bitDepth == 32)
        {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            bytesPerFrame = 8;
        }
        // The frame rate equals the sample rate, and the final false selects little-endian byte
        // order.
        AudioFormat audioFormat = new AudioFormat(encoding, sampleRate,
            bitDepth, 2, bytesPerFrame, sampleRate, false);
        AudioFile writer;
        // The writer is opened before the sound file is even resolved, and try-with-resources
        // closes it at the end of this block on every return inside it.
        try(AudioFile autoCloseWriter
        = new AudioFile(outputPath,
        new LongArrayString(new long[]{
    -4264212245806997674L, 2303486269538045622L }).toString(), true,
        audioFormat);)
        {
            // The resource variable is copied so that it can be handed to the ConversionTask
            // objects below.
            writer = autoCloseWriter;
            // reader
            boolean ask = false;
            // A remembered soundPath is reused without asking only when that file still exists; a
            // null or stale path makes the code look it up again.
            if(soundPath == null)
                ask = true;
            else
            {
                File testFile = new File(soundPath);
                if(!testFile.exists())
                    ask = true;
            }
            if(ask)
            {
                // reset path
                boolean found = false;
                try
                {
                    // The MIDI sequence itself is asked for a sound file name; an unreadable MIDI
                    // file shows an error and returns false at once.
                    soundPath = MidiSong.nameOf(MidiSystem.getSequence
                        (sourceFile));
                    if(soundPath != null)
                    {
                        File testFile = new File(soundPath);
                        if(testFile.exists())
                            found = true;
                        else
                            found = false;
                    }
                    else
                        found = false;
                }
                catch(InvalidMidiDataException t)
                {
                    Dialogs.showMessage(StringDecoder2.decode(
                        new LongArrayString(new long[]{
    -3567384854779541811L, 9110035929884370357L, -5146644586644501201L, -2018988649166462125L }).toString())
                        + new LongArrayString(new long[]{
    -2239739321962806667L, -3791347583879604915L }).toString() + sourceFile.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{
    -5002558480543591244L, -3880288591393294318L }).toString()), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // When no existing sound file was named, the user chooses option 0 to pick one or
                // option 1 to abort; closing the dialog gives another value, which also aborts.
                if(!found)
                {
                    // ask if user wants to correct sound path
                    Object[] options = { StringDecoder2.decode(
                        new LongArrayString(new long[]{
    -972924845913759717L, -6258372186853372170L }).toString()), StringDecoder2.decode(
                        new LongArrayString(new long[]{
    911022056432634413L, -2957946584167187280L }).toString()) };
                    int choice = Dialogs.showOption
                    (StringDecoder2.decode(new LongArrayString(new long[]{
    -9171255976004682446L, -7239292640165728447L, 3185107060919609652L, -4467640248315960499L, 3493786633509643758L, 7253967696122386988L, -5987254618041941998L, -8893403918320092063L, -7249784026348029742L }).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
    -6910588510616899187L, 6422284319965360343L, -1589021869844191708L }).toString()), JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
                    if(choice == 1)
                        return false;
                    else if(choice == 0)
                    {
                        // ask for sound file
                        MidiFileFilter fileFilter
                            = new MidiFileFilter();
                        JFileChooser fileChooser = new JFileChooser();
                        // The accept-all filter is removed while the MIDI filter is added and then
                        // enabled again, which leaves the MIDI filter in the chooser's list ahead
                        // of accept-all.
                        fileChooser.setAcceptAllFileFilterUsed(false);
                        fileChooser.addChoosableFileFilter
                            (fileFilter);
                        fileChooser.setAcceptAllFileFilterUsed(true);
                        // The chooser starts at the application's stored sound file path rather
                        // than at the current soundPath.
                        fileChooser.setSelectedFile(
                            new File(AppPaths.soundFilePath));
                        // If the chooser is cancelled, soundPath keeps the looked-up value, and
                        // the check below then rejects it when it is null or missing.
                        int j = fileChooser.showOpenDialog
                            (this);
                        if(j == JFileChooser.APPROVE_OPTION)
                            soundPath = fileChooser
                                .getSelectedFile().getPath();
                    }
                    else
                        return false;
                }
                // Every path through the lookup must end with an existing sound file; otherwise an
                // error is shown and nothing is rendered.
                if(soundPath == null || !new File(soundPath).exists())
                {
                    Dialogs.showMessage(StringDecoder2.decode(
                        new LongArrayString(new long[]{
    -3567384854779541811L, 9110035929884370357L, -5146644586644501201L, -2018988649166462125L }).toString()) + new LongArrayString(new long[]{
    -2239739321962806667L, -3791347583879604915L }).toString() +
                        sourceFile.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{
    -5002558480543591244L, -3880288591393294318L }).toString()), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

            // reader
            String audioInfo = null;
            // The first reader is tried on the sound file; when it is valid, its description
            // becomes non-null and a render runs with it.
            try(AudioReader audioReader
                = new AudioReader(
                soundPath, new LongArrayString(new long[]{
    344634417926743781L, 7402013750263162380L }).toString(), false);)
            {
                // getDescription is taken only from a valid reader, so a null audioInfo means that
                // this reader could not handle the file.
                if(audioReader.isValid())
                    audioInfo = audioReader.getDescription();
                if(audioInfo != null)
                {
                    ConversionTask task = new ConversionTask(this);
                    // Each task gets its own freshly parsed sequence from tempFile and shares the
                    // single writer and format of this method.
                    task.sequence
                        = (Sequence)(MidiSystem.getSequence(tempFile));
                    task.writer = writer;
                    task.format = audioFormat;
                    task.reader = audioReader;
                    task.dialog = new ProgressDialog2(task, null);
                    task.dialog.setTitle
                        (StringDecoder2.decode(new LongArrayString(new long[]{
    -6344718051170564701L, -4420849562852225528L, -3249477584168925381L }).toString()));
                    int progressMax = 100;
                    task.dialog.setProgressRange(0, progressMax);
                    task.dialog.setLocationRelativeTo(null);
                    task.dialog.hideCancelButton(true);
                    task.dialog.setVisible(true);
                    // The result is read right after setVisible returns; any value other than 0,
                    // -2 or -3 aborts with false, and those three values let the method go on.
                    if(task.result != 0 && task.result != -2
                        && task.result != -3)
                        return false;
                }
            }
            
            String rawInfo = null;
            // The raw reader is tried next, whatever the first reader did, so a file that both
            // readers accept is rendered twice into the same writer.
            try(AudioReaderRaw rawReader
                = new AudioReaderRaw(
                soundPath, new LongArrayString(new long[]{
    344634417926743781L, 7402013750263162380L }).toString(), false);)
            {
                if(rawReader.isValid())
                    rawInfo = rawReader.getDescription();
                if(rawInfo != null)
                {
                    ConversionTask task = new ConversionTask(this);
                    task.sequence
                        = (Sequence)(MidiSystem.getSequence(tempFile));
                    task.writer = writer;
                    task.format = audioFormat;
                    task.rawReader = rawReader;
                    task.dialog = new ProgressDialog2(task, null);
                    task.dialog.setTitle
                        (StringDecoder2.decode(new LongArrayString(new long[]{
    -6344718051170564701L, -4420849562852225528L, -3249477584168925381L }).toString()));
                    int progressMax = 100;
                    task.dialog.setProgressRange(0, progressMax);
                    task.dialog.setLocationRelativeTo(null);
                    task.dialog.hideCancelButton(true);
                    task.dialog.setVisible(true);
                    if(task.result != 0 && task.result != -2
                        && task.result != -3)
                        return false;
                }
            }
            // Only when both descriptions are null is the sound file treated as unreadable; its
            // name is appended to the error message.
            if(audioInfo == null && rawInfo == null)
            {
                // neither reader could read the sound file
                File testFile = new File(soundPath);
                Dialogs.showMessage(
                    StringDecoder2.decode(new LongArrayString(new long[]{
    8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L, -4803307719709737527L }).toString()) + new LongArrayString(new long[]{
    -2239739321962806667L, -3791347583879604915L }).toString() + testFile.getName(),
                    StringDecoder2.decode(new LongArrayString(new long[]{
    -5002558480543591244L, -3880288591393294318L }).toString()), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // create complete DataFile
            outputFile = new File(outputPath);
            // Unlike the reuse path, the real sample rate and sample size of the render format are
            // passed to build dataFile from the new output file.
            Object[] formatArgs = new Object[2];
            formatArgs[0] = new Float(audioFormat.getSampleRate());
            formatArgs[1]
                = new Integer(audioFormat.getSampleSizeInBits());
            if(!super.convertWithOptions(outputFile, formatArgs))
            {
                ErrorLog.log(
                    new LongArrayString(new long[]{
    -5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L }).toString());
                return false;
            }// convertWithOptions
            // Settings from the previous data file carry over, so a re-render keeps the user's
            // earlier settings.
            if(tempData != null)
                dataFile.copySettings(tempData);
            // limit length to the converted data
            double newLength = ((double)dataFile.getLength()) /
                ((dataFile.getFormat().getChannels()
                * (dataFile.getFormat().getSampleSizeInBits()/8.0f))
                * dataFile.getFormat().getSampleRate());
            // The divisor is bytes per second: 2 channels × (16 / 8) bytes × 44100 Hz = 176400, so
            // 352800 bytes give 2.0; the component's length is cut to this but never extended.
            setLength(Math.min(getLength(), newLength));

            // save sound file
            if(ExportUtils.isTracked(sourceFile))
            {
                // The bounds are checked against the entry list before the entry is indexed.
                int entryIndex
                    = ExportUtils.indexOf(sourceFile);
                if(entryIndex >= 0
                    && entryIndex < ExportUtils.entries.size())
                {
                    if(ExportUtils.entry
                        (entryIndex).soundFile != null)
                    {
                        if(!ExportUtils.entry(entryIndex)
                            .soundFile.getPath().equals(
                            outputFile.getPath()))
                        {
                            // remove old sound file
                            ExportUtils.delete(
                                ExportUtils.entry(
                                entryIndex).soundFile);
                        }
                    }
                    // An older rendered file is deleted only when it differs from the new one, so
                    // re-rendering to the same path does not delete the file just written.
                    ExportUtils.entry(entryIndex)
                        .soundFile = outputFile;
                }
            }
            // The old data file and session are closed only after the new dataFile has copied
            // their settings.
            if(tempData != null)
                tempData.close();
            if(tempSession != null)
                tempSession.close();
            // The file behind the old data is removed from disk as well, since the new dataFile
            // replaces it.
            if(tempData != null)
            {
                File tempDataFile = new File(tempData.getPath());
                if(tempDataFile.exists())
                    FileUtils.deleteFile(tempDataFile, false);
            }
        }// try audioWriter
        catch(IOException | InvalidMidiDataException ex)
        {
            // After an I/O or MIDI error is logged and shown, control leaves the catch and reaches
            // the final return true.
            ErrorLog.log(
                new LongArrayString(new long[]{
    7367010546993097367L, 1943152075431822628L, 7098630260199619040L, 6201489294875793955L, 1928494590158464876L, -261852954234711571L }).toString() + ex);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
    3798204952939751339L, -4431271027661955111L, -8428354985865261791L, 4370980068031871015L, -7835719545973715477L, 2341546775781586719L }).toString()),
                StringDecoder2.decode(new LongArrayString(new long[]{
    -5002558480543591244L, -3880288591393294318L }).toString()), JOptionPane.ERROR_MESSAGE);
        }// catch
        
        return true;
    }

    // paint component
    @Override
    public void paintComponent(Graphics g2)
    {
        // The superclass paints first; this method then sets the color and draws the label on top.
        super.paintComponent(g2);

        // Without a data file, only the active flag picks the color.
        if(dataFile == null)
            g2.setColor(active ? Colors2.normalColor : Colors2.inactiveColor);
        else if(active)
        {
            // With audio link on and envelope off, the selection color is used even when the
            // volume or pan envelope flags are set; in the other branch any envelope flag takes
            // precedence over selection.
            if(dataFile.audioLinkOn && !dataFile.envelopeOn)
            {
                if(dataFile.selected)
                    g2.setColor(Colors2.selectedColor);
                else
                    g2.setColor(Colors2.normalColor);
            }
            else
            {
                if(dataFile.envelopeOn ||
                    dataFile.volumeEnvelopeOn || dataFile.panEnvelopeOn)
                    g2.setColor(Colors2.envelopeColor);
                else
                {// normal
                    if(dataFile.selected)
                        g2.setColor(Colors2.selectedColor);
                    else
                        g2.setColor(Colors2.normalColor);
                }
            }
        }
        else
        {
            // The inactive case follows the same decision tree with the inactive variants of each
            // color.
            if(dataFile.audioLinkOn && !dataFile.envelopeOn)
            {
                if(dataFile.selected)
                    g2.setColor(Colors2.inactiveSelectedColor);
                else
                    g2.setColor(Colors2.inactiveColor);
            }
            else
            {
                if(dataFile.envelopeOn || dataFile.volumeEnvelopeOn
                    || dataFile.panEnvelopeOn)
                    g2.setColor(Colors2.inactiveEnvelopeColor);
                else
                {// normal
                    if(dataFile.selected)
                        g2.setColor(Colors2.inactiveSelectedColor);
                    else
                        g2.setColor(Colors2.inactiveColor);
                }
            }
        }

        // label
        Rectangle rect = getBounds();
	g2.setFont(font);
        // The label is drawn 5 pixels from the left edge and 5 pixels above the bottom of the
        // component's bounds.
        g2.drawString(new LongArrayString(new long[]{
    2807961773137415718L, -592586557335513703L }).toString(), 5,
            rect.height - 5);
    }

    // file i/o
    @Override
    public final boolean writeState
    (WriteInterface file, File projectFile, File relativeFile)
    {
        // calculate relative paths
        String relativeSourcePath = sourceFile == null ? null
            : PathUtil.relativePath(sourceFile.getPath(),
            projectFile.getPath());
        // A non-null relativeFile replaces the source path that was just computed, so the saved
        // source may point somewhere other than sourceFile.
        if(relativeFile != null)
            relativeSourcePath = PathUtil.relativePath(
                relativeFile.getPath(), projectFile.getPath());
        // Paths are stored relative to the project file, and readState resolves them against the
        // project's folder again.
        String relativeOutputPath = outputFile == null ? null
            : PathUtil.relativePath(outputFile.getPath(),
            projectFile.getPath());
        try
        {
            // name
            file.writeString(nameField.getText());
            // active flag
            file.writeBoolean(active);
            // source file
            if(sourceFile == null)
                file.writeBoolean(false);
            else
            {
                // Each optional item is written as a presence flag followed by its value;
                // readState relies on this exact order and count.
                file.writeBoolean(true);
                file.writeString(relativeSourcePath);
            }
            // output file
            if(outputFile == null)
                file.writeBoolean(false);
            else
            {
                file.writeBoolean(true);
                file.writeString(relativeOutputPath);
            }
            // data file
            if(dataFile == null)
                file.writeBoolean(false);
            else
            {
                file.writeBoolean(true);
                // Both start and sourceStart are written, but readState reads sourceStart and
                // discards it.
                file.writeDouble(dataFile.start);
                file.writeDouble(dataFile.sourceStart);
                file.writeDouble(dataFile.end);
                file.writeDouble(dataFile.length);
                // envelope on/off
                file.writeBoolean(dataFile.envelopeOn);
                file.writeBoolean(dataFile.volumeEnvelopeOn);
                file.writeBoolean(dataFile.panEnvelopeOn);
                // selected
                file.writeBoolean(dataFile.selected);
                // audio link on/off
                file.writeBoolean(dataFile.audioLinkOn);
                // reconverting audio
                file.writeBoolean(dataFile.reconverting);
            }
        }
        catch(IOException ex)
        {
            ErrorLog.log(
                new LongArrayString(new long[]{
    7166278677331446099L, -1472163128789176563L, -7802742478930975734L, 8696909526447785849L, -5960393913237357731L }).toString() + ex);
            // Returns false when writing fails, and the stream may by then hold a partial record.
            return false;
        }
        return true;
    }// writeState
    @Override
    public final int readState
        (ReadInterface file, File projectFile, Object[] args)
    {
        // parameters
        float sampleRate = ((Float)(args[0])).floatValue();
        // args must hold a Float, an Integer and two Vectors in this order; a wrong type throws
        // ClassCastException here.
        int bitDepth = ((Integer)(args[1]));
        // relink file list
        Vector previousSourceFiles = (Vector)(args[2]);
        Vector newSourceFiles = (Vector)(args[3]);
        // set values
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        // Name and active flag are read first and on their own, so a failure here returns -1
        // before any file handling starts.
        try
        {
            nameField.setText((String)(file.readString()));
            active = ((Boolean)(file.readBoolean())).booleanValue();
        }
        catch(IOException | ClassNotFoundException ex)
        {
            ErrorLog.log(new LongArrayString(new long[]{
    369273344538044930L, 2580634714910737685L, 6901458285848185265L, 2153671483364450817L, -6110282024974680477L }).toString() + ex);
            return -1;
        }
        try
        {
            // source file
            File newFile = null;
            // The flag is reused below for the output file entry; after this block it only
            // reflects the last presence flag read.
            boolean addedAudioFile = false;
            if(addedAudioFile = file.readBoolean())
            {
                // Without a project file, the stored string is used as the path unchanged.
                if(projectFile != null)
                {
                    // projectFile.getParent() gives the folder that relative paths are resolved
                    // against, for example folder + "song.mid".
                    String projectPath = projectFile.getParent();
                    if(!projectPath.endsWith(
                        File.separator))
                        projectPath += File.separator;
                    String relativeSourcePath
                        = ((String)(file.readString()));
                    // a path containing ':' is kept as absolute
                    String fullSourcePath = null;
                    if(relativeSourcePath.indexOf(':') >= 0)
                        fullSourcePath =
                            relativeSourcePath;
                    else
                        fullSourcePath =
                            projectPath +
                            relativeSourcePath;
                    newFile = new File(fullSourcePath);
                }
                else
                    newFile = new File(
                        ((String)(file.readString())));
                // sourceFile is set before the existence check, so it names the stored path even
                // if relinking later yields null.
                sourceFile = newFile;

                // relink a missing file
                if(!newFile.exists())
                {// relink
                    // The window is told of the change before the modal relocation dialogs are shown.
                    MidiManager.mainWindow
                        .refresh(false, null);
                    // relink files
                    boolean found = false;
                    // The refresh before this loop lets the window update before the modal relink
                    // dialogs appear.
                    File relinkedFile = null;
                    // check if file has been found before
                    for(int j = 0;
                        j < previousSourceFiles.size(); j++)
                    {
                        // A path already handled for an earlier component reuses that earlier
                        // answer, so the user is asked about each missing file only once per load.
                        if(newFile.getPath().equals(
                            ((File)(previousSourceFiles.get(j)))
                            .getPath()))
                        {
                            // A stored null replacement means the user declined earlier, and this
                            // component then keeps its stored path.
                            relinkedFile
                                = ((File)(newSourceFiles.get(j)));
                            found = true;
                            break;
                        }
                    }
                    if(found)
                    {
                        // set previously found file
                        if(relinkedFile != null)
                            newFile
                                = new File(relinkedFile.getPath());
                        else
                            newFile = null;
                    }
                    else
                    {
                        // ask to relocate missing file
                        previousSourceFiles.add(newFile);
                        String title = nameField.getText();
                        String message = title
                            + new LongArrayString(new long[]{
    7137085672108540638L, -5366115472174473285L }).toString()
                            + StringDecoder2.decode(
                            new LongArrayString(new long[]{
    9016418981983773320L, 1431038724666841840L, 7045303488388353249L, -7233422982521790108L, -808862126219623128L, -5371867709486165170L, 2466199648060744282L, -7425251024449353817L }).toString());
                        Object[] options = {
                            StringDecoder2.decode(
                            new LongArrayString(new long[]{
    8310965859885818443L, -8404847449259785950L }).toString()),
                            StringDecoder2.decode(
                            new LongArrayString(new long[]{
    -4421096584242612728L, 2228209355475223426L }).toString()) };
                        // Option 0 opens a chooser to locate the file; any other answer leaves the
                        // source unresolved.
                        int choice = Dialogs.showOption
                        (message,
                        StringDecoder2.decode(
                        new LongArrayString(new long[]{
    -1729049329400926980L, -5397362171930035253L }).toString()),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, options, options[1]);
                        if(choice == 0)
                        {
                            // locate file
                            JFileChooser fileChooser
                                = new JFileChooser(
                                new File(AppPaths.audioDirectory));
                            fileChooser.addChoosableFileFilter
                                (new AudioFileFilter());
                            // The chooser opens over the main window and starts in the
                            // application's audio directory.
                            int j = fileChooser.showOpenDialog
                                (MidiManager.mainWindow);
                            if(j == JFileChooser.APPROVE_OPTION)
                            {
                                newFile = new File(
                                    fileChooser.getSelectedFile()
                                    .getPath());
                                setDisplayName(
                                    fileChooser.getSelectedFile().getName());
                                // Each path added to the first list is matched by exactly one
                                // entry in the second, either the chosen file or null, which keeps
                                // the two indices aligned for later lookups.
                                newSourceFiles.add(
                                    new File(newFile.getPath()));
                            }
                            else
                            {
                                newFile = null;
                                newSourceFiles.add(null);
                            }
                        }
                        else
                        {
                            newFile = null;
                            newSourceFiles.add(null);
                        }
                    }
                }
                // Only a resolved file replaces sourceFile; when relinking was declined, the
                // stored missing path remains.
                if(newFile != null)
                {
                    if(newFile.getPath() != null)
                        sourceFile = newFile;
                }
            }// if addedAudioFile
                
            // output file
            if(FormatVersion.version > 9.08)
            {
                // The output file entry exists only in formats newer than 9.08; older records go
                // straight to the data file block, so outputFile keeps its earlier value.
                File newOutputFile = null;
                if(addedAudioFile = file.readBoolean())
                {
                    if(projectFile != null)
                    {
                        String projectPath = projectFile.getParent();
                        if(!projectPath.endsWith(
                            File.separator))
                            projectPath += File.separator;
                        String relativeOutputPath
                            = ((String)(file.readString()));
                        // a path containing ':' is kept as absolute
                        String fullOutputPath = null;
                        if(relativeOutputPath.indexOf(':') >= 0)
                            fullOutputPath =
                                relativeOutputPath;
                        else
                            fullOutputPath =
                                projectPath +
                                relativeOutputPath;
                        newOutputFile = new File(fullOutputPath);
                    }
                    else
                        newOutputFile = new File(
                            ((String)(file.readString())));
                    // When an output file entry is present, outputFile is set whether or not that
                    // file exists on disk.
                    outputFile = newOutputFile;
                }
            }
            // check for paths
            if(outputFile != null)
            {
                if(outputFile.getPath() != null)
                {
                    // An existing rendered file is loaded directly without rendering again; a
                    // missing one triggers convertToAudio, which may show dialogs while the
                    // project loads.
                    if(outputFile.exists())
                    {
                        // create complete DataFile
                        AudioFormat.Encoding
                            encoding = AudioFormat.Encoding.PCM_SIGNED;
                        int bytesPerFrame = 2;
                        if(bitDepth == 8)
                        {
                            encoding
                                = AudioFormat.Encoding.PCM_UNSIGNED;
                            bytesPerFrame = 2;
                        }
                        else if(bitDepth == 16)
                            bytesPerFrame = 4;
                        else if(bitDepth == 24)
                            bytesPerFrame = 6;
                        else if(bitDepth == 32)
                        {
                            encoding = AudioFormat.Encoding.PCM_FLOAT;
                            bytesPerFrame = 8;
                        }
                        // The format is built the same way as in convertToAudio, from the
                        // sampleRate and bitDepth that this method has just set.
                        AudioFormat audioFormat
                            = new AudioFormat(encoding, sampleRate,
                            bitDepth, 2, bytesPerFrame,
                            sampleRate, false);
                        Object[] formatArgs = new Object[2];
                        formatArgs[0]
                            = new Float(audioFormat.getSampleRate());
                        formatArgs[1]
                            = new Integer(audioFormat.getSampleSizeInBits());
                        // A failure here is only logged; loading then goes on, and dataFile may be
                        // missing when the data file block is read.
                        if(!super.convertWithOptions(outputFile,
                        formatArgs))
                        {
                            ErrorLog.log(
                                new LongArrayString(new long[]{
    -5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L }).toString());
                            // error creating new DataFile
                        }// super.convertWithOptions
                        else
                        {
                            // limit length to the converted data
                            double newLength = ((double)dataFile.getLength()) /
                                ((dataFile.getFormat().getChannels()
                                * (dataFile.getFormat().getSampleSizeInBits()/8.0f))
                                * dataFile.getFormat().getSampleRate());
                            // The same clamp as after a fresh render, using the rate and sample
                            // size of the data file that was just loaded.
                            setLength(Math.min(getLength(), newLength));
                            
                            // save sound file
                            if(ExportUtils.isTracked(sourceFile))
                            {
                                // The tracked entry is pointed at the loaded output file, and a
                                // different older rendered file is deleted.
                                int entryIndex
                                    = ExportUtils.indexOf(sourceFile);
                                if(entryIndex >= 0
                                    && entryIndex < ExportUtils.entries.size())
                                {
                                    if(ExportUtils.entry
                                        (entryIndex).soundFile != null)
                                    {
                                        if(!ExportUtils.entry(entryIndex)
                                            .soundFile.getPath().equals(
                                            outputFile.getPath()))
                                        {
                                            // remove old sound file
                                            ExportUtils.delete(
                                                ExportUtils.entry(
                                                entryIndex).soundFile);
                                        }
                                    }
                                    ExportUtils.entry(entryIndex)
                                        .soundFile = outputFile;
                                }
                            }
                        }// not super.convertWithOptions
                    }// if exists
                    else
                    {
                        // recreate file
                        convertToAudio();
                    }
                }// if getPath
            }// if outputFile
            else if(newFile != null)
            {
                // check for paths
                if(newFile.getPath() != null)
                    convertToAudio();
            }
            // data file
            if(file.readBoolean())
            {
                // Values are applied only when conversion produced a dataFile; the stored start,
                // end and flags override those set by the conversion.
                if(dataFile != null)
                {
                    dataFile.setStart(file.readDouble());
                    // The sourceStart value is read only to advance the stream and is not applied.
                    file.readDouble();
                    dataFile.setEnd(file.readDouble(), false);
                    dataFile.length = file.readDouble();
                    dataFile.envelopeOn = ((Boolean)(file.readBoolean()))
                        .booleanValue();
                    dataFile.volumeEnvelopeOn = ((Boolean)(file.readBoolean()))
                        .booleanValue();
                    dataFile.panEnvelopeOn = ((Boolean)(file.readBoolean()))
                        .booleanValue();
                    dataFile.selected = ((Boolean)(file.readBoolean()))
                        .booleanValue();
                    dataFile.audioLinkOn
                        = ((Boolean)(file.readBoolean()))
                        .booleanValue();
                    // The reconverting flag exists only in formats newer than 4.05, and this check
                    // must match the one in the skip branch below.
                    if(FormatVersion.version > 4.05)
                    {
                        dataFile.reconverting = ((Boolean)(file.readBoolean()))
                            .booleanValue();
                    }
                }
                else
                {
                    // Without a data file the same number of values is still read, so the stream
                    // stays aligned for whatever is read after this record.
                    file.readDouble();
                    file.readDouble();
                    file.readDouble();
                    file.readDouble();
                    file.readBoolean();
                    file.readBoolean();
                    file.readBoolean();
                    file.readBoolean();
                    file.readBoolean();
                    if(FormatVersion.version > 4.05)
                        file.readBoolean();
                }
            }
        }
        catch(IOException | ClassNotFoundException ex)
        {
            ErrorLog.log(new LongArrayString(new long[]{
    369273344538044930L, 2580634714910737685L, 6901458285848185265L, 2153671483364450817L, -6110282024974680477L }).toString() + ex);
            return -1;
        }
        // Returns 0 on success and -1 on a read error; the view is refreshed only when a data file
        // exists.
        if(dataFile != null)
            refreshView();
        return 0;
    }
    
    // MIDI export
    @Override
    public final boolean exportMidi(String path, String name)
    {
        // Start, end and length are saved because convertToAudio rebuilds dataFile, and they are
        // restored after the export.
        double fVal = getStart();
        double iVal = getEnd();
        double kVal = getLength();
        
        File tempFile = new File(sourceFile.getPath());
        // check entries
        int entryIndex = ExportUtils.indexOf(sourceFile);
        // As in convertToAudio, a tracked entry's file is read in place of the source path.
        if(entryIndex >= 0) tempFile = ExportUtils.entry(entryIndex).file;
        try
        {
            Sequence sequence
                = ((Sequence)(MidiSystem.getSequence(tempFile)));
            // The sequence is written with the first MIDI file type that MidiSystem reports for
            // it.
            int fileType
                = MidiSystem.getMidiFileTypes(sequence)[0];
            // write file
            MidiSystem.write(sequence,
                fileType, new File(path));
            // The component switches its source to the exported file only when the write succeeds;
            // after an error the old source stays.
            sourceFile = new File(path);
        }
        // important to catch InvalidMidiDataException
        // because getSequence can throw it
        catch(IOException | InvalidMidiDataException ex)
        {
            ErrorLog.log(new LongArrayString(new long[]{
    -7728552053096498397L, 26997008180573559L, -9115900931591659962L, -8073431994758102087L, -2274239855283755977L, -8991567535248918362L }).toString() + ex);
        }
        // Conversion runs after the write even when the write failed, rendering from whichever
        // source is current.
        convertToAudio();

        setDisplayName(name);

        // The saved edit points are restored onto the new data file, with length set directly on
        // dataFile.
        setStart(fVal);
        setEnd(iVal, false);

        dataFile.length = kVal;

        refresh();

        // The overviews are marked as pending whatever happened with the export.
        TaskRunner.busy = true;
        
        // The method returns true on every path, so a failed write shows up only in the error log.
        return true;
    }// exportMidi
    
    // re-export
    @Override
    public final void reconvert()
    {
        // Re-export renders again through the full convertToAudio path, including reuse of a
        // tracked rendered file when one exists.
        convertToAudio();
    }
}// MidiAudioFile
