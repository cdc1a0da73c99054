package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Soundbank;

/**
 * A sound bank for Java's software synthesizer, which SequenceRenderer renders MIDI with: a bank
 * file the synthesizer reads (DLS and the like), or, for a null path, the synthesizer's own
 * default sounds. SoundFont 2 files are left to AudioReader, so that a file is rendered by one of
 * the two only.
 */
public final class AudioReaderRaw implements AutoCloseable
{
    private Soundbank soundbank;
    private boolean valid;
    private String description;

    /**
     * Reads the bank at path (the mode and create arguments are those of the file readers; a
     * bank is only read). Whether that worked is told by isValid.
     */
    public AudioReaderRaw(String path, String mode, boolean create)
    {
        soundbank = null;
        valid = false;
        description = null;
        try {
            if (path == null) {
                Soundbank defaults = MidiSystem.getSynthesizer().getDefaultSoundbank();
                valid = defaults != null;
                if (valid)
                    description = defaults.getName();
            } else if (!isSoundFont(path)) {
                soundbank = MidiSystem.getSoundbank(new File(path));
                valid = soundbank != null;
                description = path;
            }
        } catch (InvalidMidiDataException | IOException | MidiUnavailableException exception) {
            ErrorLog.log(exception.toString());
        }
    }

    /**
     * A RIFF file of form type sfbk is a SoundFont 2 bank.
     */
    private static boolean isSoundFont(String path) throws IOException
    {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (file.length() < 12L)
                return false;
            byte[] header = new byte[12];
            file.readFully(header);
            String riff = new String(header, 0, 4, "ISO-8859-1");
            String form = new String(header, 8, 4, "ISO-8859-1");
            return riff.equals("RIFF") && form.equals("sfbk");
        }
    }

    public final boolean isValid()
    {
        return valid;
    }

    /**
     * The bank's file path, or the name of the synthesizer's default bank; null when the bank
     * could not be read.
     */
    public final String getDescription()
    {
        return valid ? description : null;
    }

    /**
     * The bank read from the file, or null when it stands for the synthesizer's default sounds.
     */
    final Soundbank getSoundbank()
    {
        return soundbank;
    }

    /**
     * The bank stays with the synthesizer that loaded it; nothing is held open.
     */
    @Override
    public final void close()
    {
        soundbank = null;
    }
}
