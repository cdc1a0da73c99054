package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * A clip on a lane of the arrangement: a piece of sound from start to end (seconds on the track)
 * with its fades and play options, shown with its title and an overview of the sound. The
 * overview is computed by run(), which the TaskRunner calls on a worker thread after refresh().
 */
public class Clip extends JComponent implements Runnable
{
    /** Steps of the overview per second of sound. */
    private static final int OVERVIEW_RATE = 100;

    private AudioSource2 source;
    private File file;
    private String title;
    private int index;
    private double start;
    private double end;
    private double fadeIn;
    private double fadeOut;
    private boolean looping;
    private boolean reversed;
    private boolean muted;
    private boolean normalized;
    private boolean locked;
    private boolean selected;
    private boolean scheduled;
    /** Peak of each overview step, 0 .. 1; null until run() has computed it. */
    private float[] overview;

    /**
     * Opens the WAV file as the clip's source.
     *
     * @param file the sound file
     * @param options the new start in seconds (a Float) and the new index (an Integer); negative
     *        values keep the current ones
     * @return false if the file could not be opened as a source
     */
    public boolean open(File file, Object[] options)
    {
        AudioFile audioFile = new AudioFile(file.getPath(), "r", false);
        if (audioFile.getStatus() != 0)
        {
            try
            {
                audioFile.close();
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
            }
            return false;
        }
        if (((Number) options[0]).doubleValue() >= 0.0)
            start = ((Number) options[0]).doubleValue();
        if (((Number) options[1]).intValue() >= 0)
            index = ((Number) options[1]).intValue();
        source = audioFile;
        if (title == null)
            title = file.getName();
        if (end <= start)
            end = audioFile.getDuration() + start;
        place();
        return true;
    }

    /**
     * Closes the source; the clip keeps its settings and can be opened again.
     */
    public void unload()
    {
        if (source instanceof AudioFile)
        {
            try
            {
                ((AudioFile) source).close();
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
            }
        }
        source = null;
        overview = null;
    }

    /**
     * Drops the overview; refresh() computes it again.
     */
    public void release()
    {
        overview = null;
    }

    /**
     * The overview run() has computed; null until then, and again after release() or unload().
     */
    public float[] getRendered()
    {
        return overview;
    }

    /**
     * Repaints the clip and queues it for the TaskRunner to compute its overview.
     */
    public void refresh()
    {
        place();
        if (TaskRunner.submittedTasks != null)
        {
            TaskRunner.lock.lock();
            try
            {
                TaskRunner.submittedTasks.add(this);
            }
            finally
            {
                TaskRunner.lock.unlock();
            }
            TaskRunner.busy = true;
        }
        revalidate();
        repaint();
    }

    /**
     * Computes the overview: the peak of every step of the source between start and end.
     */
    @Override
    public void run()
    {
        AudioSource2 s = source;
        if (s != null && s.getFormat() != null)
        {
            int channels = s.getFormat().getChannels();
            int steps = (int) Math.max(0, Math.ceil((end - start) * OVERVIEW_RATE));
            float[] peaks = new float[steps];
            int[] samples = new int[(int) Math.ceil(s.getFormat().getSampleRate() / OVERVIEW_RATE) * channels];
            for (int i = 0; i < steps; i++)
            {
                int n = s.render(samples, start + (double) i / OVERVIEW_RATE, 1.0 / OVERVIEW_RATE, 1.0f, 1.0f, false);
                for (int j = 0; j < n; j++)
                    peaks[i] = Math.max(peaks[i], Math.abs((float) samples[j] / Integer.MAX_VALUE));
            }
            overview = peaks;
        }
        scheduled = false;
        repaint();
    }

    /**
     * Gives an audio file source the clip's place on the track, its fades and its direction.
     */
    private void place()
    {
        if (source instanceof AudioFile)
        {
            ((AudioFile) source).setStartTime(start);
            ((AudioFile) source).setEndTime(end);
            ((AudioFile) source).setEnvelope(fadeIn, fadeOut, reversed);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        Color background = getBackground();
        if (muted)
            background = Color.gray;
        g.setColor(selected ? background.brighter() : background);
        g.fillRect(0, 0, width, height);
        g.setColor(getForeground());
        float[] peaks = overview;
        if (peaks != null && peaks.length > 0)
        {
            int middle = height / 2;
            for (int x = 0; x < width; x++)
            {
                int y = (int) (peaks[(int) ((long) x * peaks.length / width)] * middle);
                g.drawLine(x, middle - y, x, middle + y);
            }
        }
        double length = end - start;
        if (length > 0.0)
        {
            if (fadeIn > 0.0)
                g.drawLine(0, height, (int) (fadeIn / length * width), 0);
            if (fadeOut > 0.0)
                g.drawLine(width - (int) (fadeOut / length * width), 0, width, height);
        }
        if (title != null)
            g.drawString(title, 4, g.getFontMetrics().getAscent() + 2);
        g.drawRect(0, 0, width - 1, height - 1);
    }

    public AudioSource2 getSource()
    {
        return source;
    }

    /** The clip's own file, saved with the project. */
    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        repaint();
    }

    /** Number of the clip on its timeline. */
    public int getIndex()
    {
        return index;
    }

    public double getStart()
    {
        return start;
    }

    public void setStart(double start)
    {
        this.start = start;
        place();
    }

    public double getEnd()
    {
        return end;
    }

    public void setEnd(double end)
    {
        this.end = end;
        place();
    }

    /** Length of the fade in, seconds. */
    public double getFadeIn()
    {
        return fadeIn;
    }

    /**
     * Sets the length of the fade in, seconds; with repaint set the clip shows it at once.
     */
    public void setFadeIn(double fadeIn, boolean repaint)
    {
        this.fadeIn = fadeIn;
        place();
        if (repaint)
            repaint();
    }

    public boolean hasFadeIn()
    {
        return fadeIn > 0.0;
    }

    /** Length of the fade out, seconds. */
    public double getFadeOut()
    {
        return fadeOut;
    }

    public void setFadeOut(double fadeOut)
    {
        this.fadeOut = fadeOut;
        place();
    }

    public boolean hasFadeOut()
    {
        return fadeOut > 0.0;
    }

    public boolean isLooping()
    {
        return looping;
    }

    public void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    public boolean isReversed()
    {
        return reversed;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
        place();
    }

    public boolean isMuted()
    {
        return muted;
    }

    public void setMuted(boolean muted)
    {
        this.muted = muted;
        repaint();
    }

    public boolean isNormalized()
    {
        return normalized;
    }

    public void setNormalized(boolean normalized)
    {
        this.normalized = normalized;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        repaint();
    }

    /** Set by the TaskRunner when it takes the clip into a batch; run() clears it. */
    public void setScheduled(boolean scheduled)
    {
        this.scheduled = scheduled;
    }
}
