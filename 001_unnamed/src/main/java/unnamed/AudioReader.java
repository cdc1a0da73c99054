package unnamed;

import java.io.IOException;

/**
 * A SoundFont 2 sound bank read by PresetList, the banks the piano roll plays its notes with.
 * ConversionTask renders MIDI with it the way the piano roll sounds: each note plays the bank's
 * sample for its key and velocity.
 */
public final class AudioReader implements AutoCloseable
{
    private String path;
    private PresetList presets;

    /**
     * Opens the bank at path with the RandomAccessFile mode; whether it holds presets is told by
     * isValid.
     */
    public AudioReader(String path, String mode, boolean create)
    {
        this.path = path;
        try {
            presets = new PresetList(path, mode, create);
            presets.open();
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            presets = null;
        }
    }

    public final boolean isValid()
    {
        return presets != null && presets.presets.size() > 0;
    }

    /**
     * The bank's file path, or null when it could not be read.
     */
    public final String getDescription()
    {
        return isValid() ? path : null;
    }

    final PresetList getPresets()
    {
        return presets;
    }

    @Override
    public final void close() throws IOException
    {
        if (presets != null)
            presets.close();
    }
}
