package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JTextField;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * A clip made from a file. The file, in any format AudioSystem reads, becomes a wave file in the
 * wanted format, the working copy: the component reads it through its Locator (dataFile) and the
 * engine plays it through an AudioFile of its own (session). The clip editor shows its document
 * as one; on a track, recorded takes and MIDI files (MidiAudioFile) are ones. It draws its sound
 * as one band for mono, else two stacked bands (left, right), at the pixels per second of its
 * scale: centred on each band's middle while its toggle is on, else growing up from the band's
 * bottom edge (the marks of GainEditorPanel follow the same toggle).
 */
public class FileComponent extends Clip
{
    /** Set once the user asked not to be warned again that an import is converted to the project format. */
    public static boolean dontAskAgain = false;

    /** The data of the working copy; null until a file has been loaded. */
    public Locator dataFile;
    /** The engine's reader of the working copy; null until a file has been loaded. */
    public AudioFile session;
    /** Whether the component is shown as active; the project saves it. */
    public boolean active;
    /** The name of the component as the user gave it; the title shows it. */
    public JTextField nameField;

    private final Scale scale;
    private final Toggle centred;
    /** Peak of each pixel column of each band, 0 .. 1, from column peakStart on; null until run() has computed it. */
    private float[][] peaks;
    private int peakStart;

    public FileComponent(Scale scale, Toggle centred)
    {
        super();
        this.scale = scale;
        this.centred = centred;
        this.peaks = null;
        this.peakStart = 0;
        this.dataFile = null;
        this.session = null;
        this.active = true;
        this.nameField = new JTextField();
    }

    public final Locator getLocator()
    {
        return this.dataFile;
    }

    public final AudioFile getAudioFile()
    {
        return this.session;
    }

    /**
     * Loads file as the component's sound. A file that the wave reader cannot take, or whose rate
     * or sample size differ from the wanted ones, is first written as a new wave file beside it.
     * The component gets a new dataFile and session, placed where it starts; the ones it had are
     * left open for the caller. The component's name becomes the path of file.
     *
     * @param args the wanted sample rate (a Float) and sample size in bits (an Integer); 0 or
     *        less keeps the file's own
     * @return false if the file could not be read or converted
     */
    public boolean convertWithOptions(File file, Object[] args)
    {
        setName(file.getPath());
        File working = toWave(file, ((Number) args[0]).floatValue(), ((Number) args[1]).intValue());
        if (working == null)
            return false;
        Locator data = new Locator(working.getPath());
        if (!data.isReady() || !open(working, new Object[]{Double.valueOf(-1.0), Integer.valueOf(-1)}))
        {
            close(data);
            return false;
        }
        data.setStart(getStart());
        this.dataFile = data;
        this.session = (AudioFile) getSource();
        applyData();
        return true;
    }

    /**
     * The wave file that holds the sound of file at rate and in bits per sample (0 or less: the
     * file's own): file itself when it is one, else a new one written beside it (convert).
     *
     * @return null if file could not be read or converted
     */
    public static File toWave(File file, float rate, int bits)
    {
        AudioFormat format = null;
        try (AudioFile wave = new AudioFile(file.getPath(), "r", false))
        {
            if (wave.getStatus() == 0)
                format = wave.getFormat();
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
        }
        if (format == null || rate > 0.0f && rate != format.getSampleRate() || bits > 0 && bits != format.getSampleSizeInBits())
            return convert(file, rate, bits);
        return file;
    }

    /**
     * Writes the sound of file as a new wave file beside it, at rate and in bits per sample (0 or
     * less: the file's own, 16 for a file that is no PCM); 8 bits are unsigned, 32 bits float.
     *
     * @return the new file; null if file could not be read or converted
     */
    private static File convert(File file, float rate, int bits)
    {
        try (AudioInputStream input = AudioSystem.getAudioInputStream(file))
        {
            AudioFormat source = input.getFormat();
            boolean pcm = source.getEncoding() == AudioFormat.Encoding.PCM_SIGNED || source.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED
                    || source.getEncoding() == AudioFormat.Encoding.PCM_FLOAT;
            int channels = source.getChannels();
            // Other encodings are decoded first; the converters turn PCM into any rate and size.
            AudioInputStream decoded = pcm ? input : AudioSystem.getAudioInputStream(new AudioFormat(source.getSampleRate(), 16, channels, true, false), input);
            float targetRate = rate > 0.0f ? rate : source.getSampleRate();
            int targetBits = bits > 0 ? bits : pcm ? source.getSampleSizeInBits() : 16;
            AudioFormat.Encoding encoding = targetBits == 8 ? AudioFormat.Encoding.PCM_UNSIGNED
                    : targetBits == 32 ? AudioFormat.Encoding.PCM_FLOAT : AudioFormat.Encoding.PCM_SIGNED;
            AudioFormat target = new AudioFormat(encoding, targetRate, targetBits, channels, channels * ((targetBits + 7) / 8), targetRate, false);
            String path = file.getPath();
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf(File.separatorChar))
                path = path.substring(0, dot);
            File output = new File(PathUtil.uniquePath(path + "." + AudioFileFormat.Type.WAVE.getExtension(), true));
            try (AudioInputStream converted = AudioSystem.getAudioInputStream(target, decoded))
            {
                AudioSystem.write(converted, AudioFileFormat.Type.WAVE, output);
            }
            return output;
        }
        catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e)
        {
            ErrorLog.log(file.getPath() + ": " + e);
            return null;
        }
    }

    private static void close(Locator data)
    {
        try
        {
            data.close();
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
        }
    }

    /**
     * Gives the clip and the engine's reader the placement the data holds.
     */
    private void applyData()
    {
        super.setStart(this.dataFile.start);
        super.setEnd(this.dataFile.end);
        super.setSelected(this.dataFile.selected);
        this.session.setOffset(this.dataFile.sourceStart, false);
    }

    /**
     * Moves the component on the track; its end moves with it.
     */
    @Override
    public void setStart(double start)
    {
        if (this.dataFile == null)
        {
            super.setStart(start);
            return;
        }
        this.dataFile.setStart(start);
        applyData();
    }

    @Override
    public void setEnd(double end)
    {
        setEnd(end, false);
    }

    /**
     * Sets where the component stops playing; with clamp set at the latest where its data ends.
     */
    public void setEnd(double end, boolean clamp)
    {
        if (this.dataFile == null)
        {
            super.setEnd(end);
            return;
        }
        this.dataFile.setEnd(end, clamp);
        applyData();
    }

    @Override
    public void setSelected(boolean selected)
    {
        if (this.dataFile != null)
            this.dataFile.selected = selected;
        super.setSelected(selected);
    }

    /**
     * Seconds of its data the component may use; 0 before a file has been loaded.
     */
    public double getLength()
    {
        return this.dataFile == null ? 0.0 : this.dataFile.length;
    }

    /**
     * Sets the seconds of data the component may use; its end comes back within them.
     */
    public void setLength(double length)
    {
        this.dataFile.length = length;
        setEnd(this.dataFile.end, true);
    }

    /**
     * Seconds the component spans on the track.
     */
    public double getExtent()
    {
        return getEnd() - getStart();
    }

    public void setDisplayName(String name)
    {
        this.nameField.setText(name);
        setTitle(name);
    }

    /**
     * Takes over the name field and the placement of the data, e.g. after they were read, and
     * draws the component again.
     */
    public void refreshView()
    {
        setTitle(this.nameField.getText());
        applyData();
        rebuild();
    }

    /**
     * Sizes the component at the pixels per second of its scale and queues the drawing of its
     * bands for the TaskRunner.
     */
    public void rebuild()
    {
        setSize(Math.max(2, (int) (getExtent() * this.scale.factor)), getHeight());
        refresh();
    }

    /**
     * Computes the peaks of the bands for the pixel columns from one visible width left of the
     * visible part to one right of it (all columns while nothing is visible); the TaskRunner calls
     * it after rebuild().
     */
    @Override
    public void run()
    {
        AudioFile played = this.session;
        if (played != null && played.getFormat() != null)
        {
            double factor = this.scale.factor;
            Rectangle view = getVisibleRect();
            int from = 0;
            int to = getWidth();
            if (view.width > 0)
            {
                from = Math.max(0, view.x - view.width);
                to = Math.min(to, view.x + 2 * view.width);
            }
            int channels = played.getFormat().getChannels();
            float[][] bands = new float[channels == 1 ? 1 : 2][Math.max(0, to - from)];
            int[] samples = new int[((int) Math.ceil(played.getFormat().getSampleRate() / factor) + 1) * channels];
            for (int x = from; x < to; x++)
            {
                int count = played.render(samples, getStart() + x / factor, 1.0 / factor, 1.0f, 1.0f, false);
                for (int i = 0; i < count; i++)
                {
                    float[] band = bands[Math.min(i % channels, bands.length - 1)];
                    band[x - from] = Math.max(band[x - from], Math.abs((float) samples[i] / Integer.MAX_VALUE));
                }
            }
            this.peakStart = from;
            this.peaks = bands;
        }
        setScheduled(false);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        float[][] bands = this.peaks;
        if (bands == null)
            return;
        g.setColor(getForeground());
        int height = getHeight() / bands.length;
        for (int b = 0; b < bands.length; b++)
        {
            int bottom = (b + 1) * height;
            int middle = bottom - height / 2;
            for (int i = 0; i < bands[b].length; i++)
            {
                int x = this.peakStart + i;
                if (this.centred.enabled)
                {
                    int y = (int) (bands[b][i] * (height / 2));
                    g.drawLine(x, middle - y, x, middle + y);
                }
                else
                    g.drawLine(x, bottom, x, bottom - (int) (bands[b][i] * height));
            }
        }
    }

    /**
     * Lets go of the working copy: the Locator and the engine's reader are closed, a written
     * reader getting its header first. The component keeps its settings.
     */
    public void commit()
    {
        if (this.dataFile != null)
            close(this.dataFile);
        unload();
        this.peaks = null;
    }

    /**
     * Makes the working copy again from the component's file, keeping placement and flags within
     * the new data; the old data and reader are closed.
     */
    public boolean convertToAudio()
    {
        Locator before = this.dataFile;
        AudioFile played = this.session;
        if (getFile() == null || !convertWithOptions(getFile(), new Object[]{Float.valueOf(-1.0f), Integer.valueOf(-1)}))
            return false;
        if (before != null)
        {
            double length = this.dataFile.length;
            this.dataFile.copySettings(before);
            setLength(Math.min(getLength(), length));
            close(before);
        }
        if (played != null)
        {
            try
            {
                played.close();
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
            }
        }
        return true;
    }

    /**
     * Makes the working copy again from the component's file.
     */
    public void reconvert()
    {
        convertToAudio();
    }

    /**
     * Points the component at newFile when it was made from oldFile (paths compared as strings)
     * and loads that.
     *
     * @return 1 when the component was not made from oldFile, 0 once it has been repointed, -1
     *         if newFile could not be loaded
     */
    public int relocateSource(File oldFile, File newFile)
    {
        if (getFile() == null || !getFile().getPath().equals(oldFile.getPath()))
            return 1;
        setFile(newFile);
        setDisplayName(newFile.getName());
        return convertToAudio() ? 0 : -1;
    }

    /**
     * A component made from an audio file holds no MIDI: nothing is written.
     *
     * @return false
     */
    public boolean exportMidi(String path, String name)
    {
        return false;
    }

    /**
     * Writes the name, the active flag, the component's file (relativeFile in its place when
     * given), relative to projectFile, and the placement and flags of the data.
     */
    public boolean writeState(WriteInterface out, File projectFile, File relativeFile)
    {
        File file = relativeFile != null ? relativeFile : getFile();
        try
        {
            out.writeString(this.nameField.getText());
            out.writeBoolean(this.active);
            out.writeBoolean(file != null);
            if (file != null)
                out.writeString(PathUtil.relativePath(file.getPath(), projectFile.getPath()));
            out.writeBoolean(this.dataFile != null);
            if (this.dataFile != null)
            {
                out.writeDouble(this.dataFile.start);
                out.writeDouble(this.dataFile.sourceStart);
                out.writeDouble(this.dataFile.end);
                out.writeDouble(this.dataFile.length);
                out.writeBoolean(this.dataFile.envelopeOn);
                out.writeBoolean(this.dataFile.volumeEnvelopeOn);
                out.writeBoolean(this.dataFile.panEnvelopeOn);
                out.writeBoolean(this.dataFile.selected);
                out.writeBoolean(this.dataFile.audioLinkOn);
                out.writeBoolean(this.dataFile.reconverting);
            }
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /**
     * Reads what writeState wrote and loads the file at the rate args[0] and the sample size
     * args[1]. A missing file that args[2] (the files found missing earlier in this load) holds is
     * replaced by the file at the same place in args[3]; null there leaves it unloaded.
     *
     * @return 0; 1 if the component's file could not be loaded; -1 if the state could not be read
     */
    public int readState(ReadInterface in, File projectFile, Object[] args)
    {
        try
        {
            this.nameField.setText(in.readString());
            this.active = in.readBoolean();
            File file = null;
            if (in.readBoolean())
            {
                file = new File(in.readString());
                if (!file.isAbsolute() && projectFile != null)
                    file = new File(projectFile.getParentFile(), file.getPath());
                Vector missing = (Vector) args[2];
                for (int i = 0; !file.exists() && i < missing.size(); i++)
                {
                    if (((File) missing.get(i)).getPath().equals(file.getPath()))
                    {
                        file = (File) ((Vector) args[3]).get(i);
                        break;
                    }
                }
                if (file != null)
                    setFile(file);
            }
            double[] placement = null;
            boolean[] flags = null;
            if (in.readBoolean())
            {
                placement = new double[4];
                for (int i = 0; i < placement.length; i++)
                    placement[i] = in.readDouble();
                flags = new boolean[6];
                for (int i = 0; i < flags.length; i++)
                    flags[i] = in.readBoolean();
            }
            if (file == null || !convertWithOptions(file, new Object[]{args[0], args[1]}))
                return 1;
            if (placement != null)
            {
                this.dataFile.start = placement[0];
                this.dataFile.sourceStart = placement[1];
                this.dataFile.end = placement[2];
                this.dataFile.length = placement[3];
                this.dataFile.envelopeOn = flags[0];
                this.dataFile.volumeEnvelopeOn = flags[1];
                this.dataFile.panEnvelopeOn = flags[2];
                this.dataFile.selected = flags[3];
                this.dataFile.audioLinkOn = flags[4];
                this.dataFile.reconverting = flags[5];
            }
            refreshView();
            return 0;
        }
        catch (IOException | ClassNotFoundException e)
        {
            ErrorLog.log(e.toString());
            return -1;
        }
    }
}
