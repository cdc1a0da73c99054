package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Copies an audio file into a new wave file, converting the samples to another format on the way.
 */
public final class FileCopier
{
    /**
     * Copies source to target in format; a null format keeps the source's. The target is written
     * little-endian, as a wave file stores its samples.
     *
     * @return false if the source could not be read, the conversion is not supported or the
     *         target could not be written
     */
    public static boolean copy(final File source, final File target, final AudioFormat format)
    {
        try (AudioInputStream input = AudioSystem.getAudioInputStream(source))
        {
            final AudioFormat from = format != null ? format : input.getFormat();
            final AudioFormat to = new AudioFormat(from.getEncoding(), from.getSampleRate(), from.getSampleSizeInBits(), from.getChannels(), from.getFrameSize(), from.getSampleRate(), false);
            try (AudioInputStream converted = AudioSystem.getAudioInputStream(to, input);
                 AudioFile output = new AudioFile(target.getPath(), new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, to))
            {
                if (output.getStatus() != 0)
                    return false;
                final byte[] buffer = new byte[AppPaths.BUFFER_SIZE / to.getFrameSize() * to.getFrameSize()];
                long written = 0L;
                int read;
                while ((read = converted.read(buffer, 0, buffer.length)) > 0)
                {
                    output.write(buffer, 0, read);
                    written += read;
                }
                output.finish(written);
                return output.getErrorCode() == 0;
            }
        }
        catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e)
        {
            // IllegalArgumentException: Java Sound has no conversion between the two formats.
            ErrorLog.log(e.toString());
            return false;
        }
    }
}
