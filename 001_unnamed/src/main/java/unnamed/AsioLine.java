package unnamed;

import com.evdelor.sound.asio.AsioChannel;
import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioDriverListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * A line over an ASIO driver, used as the output and as the input of the engine. Interleaved
 * samples written to it are split into blocks of blockSize frames per output channel and queued
 * in channelBuffers; the driver takes one block per buffer switch and hands over the blocks of
 * the input channels, which read() returns interleaved.
 */
public final class AsioLine implements SourceDataLine, TargetDataLine, AsioDriverListener
{
    private final AsioDriver driver;
    private final String name;

    /** Blocks of float samples waiting for each active output channel. */
    public Vector[] channelBuffers;
    /** Frames per block: the buffer size of the driver. */
    public int blockSize;

    private AsioChannel[] outputs = new AsioChannel[0];
    private AsioChannel[] inputs = new AsioChannel[0];
    private Vector[] inputBuffers = new Vector[0];
    /** Frames of the first input block already read. */
    private int inputOffset;
    /** Output block being filled, per channel of the written data. */
    private float[][] pending = new float[0][];
    private int pendingFrames;

    private AudioFormat format;
    private boolean open;
    private boolean running;
    private long framePosition;
    private final Vector listeners = new Vector(0);

    /**
     * Loads the driver of that name; an AsioException tells that it cannot be loaded.
     */
    public AsioLine(String driverName)
    {
        name = driverName;
        driver = AsioDriver.getDriver(driverName);
        blockSize = driver.getBufferPreferredSize();
    }

    public void setSampleRate(float sampleRate)
    {
        driver.setSampleRate(sampleRate);
    }

    public double getSampleRate()
    {
        return driver.getSampleRate();
    }

    public void addAsioDriverListener(AsioDriverListener listener)
    {
        driver.addAsioDriverListener(listener);
    }

    public int getNumChannelsInput()
    {
        return driver.getNumChannelsInput();
    }

    public int getNumChannelsOutput()
    {
        return driver.getNumChannelsOutput();
    }

    public AsioChannel getChannelInput(int index)
    {
        return driver.getChannelInput(index);
    }

    public AsioChannel getChannelOutput(int index)
    {
        return driver.getChannelOutput(index);
    }

    /**
     * Creates the driver's buffers for channels and opens the line. Written and read data are
     * interleaved with frameChannels channels of sampleBits bits; they go to and come from the
     * active output and input channels in channel order.
     */
    public synchronized void configure(Set channels, int frameChannels, int sampleBits)
    {
        driver.createBuffers(channels);
        Vector out = new Vector(0);
        Vector in = new Vector(0);
        for (Iterator i = channels.iterator(); i.hasNext();)
        {
            AsioChannel channel = (AsioChannel) i.next();
            Vector list = channel.isInput() ? in : out;
            int k = 0;
            while (k < list.size() && ((AsioChannel) list.get(k)).getChannelIndex() < channel.getChannelIndex())
                k++;
            list.insertElementAt(channel, k);
        }
        outputs = (AsioChannel[]) out.toArray(new AsioChannel[out.size()]);
        inputs = (AsioChannel[]) in.toArray(new AsioChannel[in.size()]);
        channelBuffers = new Vector[outputs.length];
        for (int i = 0; i < outputs.length; i++)
            channelBuffers[i] = new Vector(0);
        inputBuffers = new Vector[inputs.length];
        for (int i = 0; i < inputs.length; i++)
            inputBuffers[i] = new Vector(0);
        pending = new float[frameChannels][blockSize];
        pendingFrames = 0;
        inputOffset = 0;
        format = new AudioFormat((float) driver.getSampleRate(), sampleBits, frameChannels, true, false);
        open = true;
        fire(LineEvent.Type.OPEN);
    }

    /**
     * Queues count interleaved samples at full 32-bit scale. While the driver runs this waits as
     * long as two writes' worth of blocks are still queued.
     */
    public synchronized void writeSamples(int[] samples, int count)
    {
        int frameChannels = pending.length;
        int frames = count / frameChannels;
        while (running && channelBuffers.length > 0 && channelBuffers[0].size() * blockSize >= 2 * Math.max(frames, blockSize))
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
        for (int f = 0; f < frames; f++)
        {
            for (int k = 0; k < frameChannels; k++)
                pending[k][pendingFrames] = samples[f * frameChannels + k] / 2147483648.0f;
            if (++pendingFrames == blockSize)
            {
                for (int k = 0; k < outputs.length; k++)
                    channelBuffers[k].add(k < frameChannels ? pending[k].clone() : new float[blockSize]);
                pendingFrames = 0;
            }
        }
    }

    /**
     * Called by the driver for every block: the output channels get their next queued block or
     * silence, and the blocks of the input channels are kept for read().
     */
    @Override
    public synchronized void bufferSwitch(long systemTime, long samplePosition, Set<AsioChannel> activeChannels)
    {
        for (int k = 0; k < outputs.length; k++)
        {
            float[] block = channelBuffers[k].isEmpty() ? new float[blockSize] : (float[]) channelBuffers[k].remove(0);
            outputs[k].write(block);
        }
        for (int k = 0; k < inputs.length; k++)
        {
            float[] block = new float[blockSize];
            inputs[k].read(block);
            inputBuffers[k].add(block);
        }
        framePosition = samplePosition + blockSize;
        notifyAll();
    }

    @Override
    public synchronized void bufferSizeChanged(int bufferSize)
    {
        blockSize = bufferSize;
        pending = new float[pending.length][bufferSize];
        pendingFrames = 0;
    }

    @Override
    public void sampleRateDidChange(double sampleRate)
    {
        if (format != null)
            format = new AudioFormat((float) sampleRate, format.getSampleSizeInBits(), format.getChannels(), true, false);
    }

    @Override
    public void resetRequest()
    {
        stop();
    }

    /**
     * Converts little-endian signed samples of the line's format and queues them.
     */
    @Override
    public int write(byte[] b, int off, int len)
    {
        int bytes = format.getSampleSizeInBits() / 8;
        int[] samples = new int[len / bytes];
        for (int i = 0; i < samples.length; i++)
        {
            int value = 0;
            for (int j = 0; j < bytes; j++)
                value |= (b[off + i * bytes + j] & 0xff) << (8 * (4 - bytes + j));
            samples[i] = value;
        }
        writeSamples(samples, samples.length);
        return samples.length * bytes;
    }

    /**
     * Returns captured frames as little-endian signed samples of the line's format, waiting while
     * the driver runs until len bytes are there. Without inputs nothing is read.
     */
    @Override
    public synchronized int read(byte[] b, int off, int len)
    {
        if (inputs.length == 0)
            return 0;
        int frameChannels = format.getChannels();
        int bytes = format.getSampleSizeInBits() / 8;
        int frames = len / (frameChannels * bytes);
        int done = 0;
        while (done < frames)
        {
            if (inputBuffers[0].isEmpty())
            {
                if (!running)
                    break;
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    break;
                }
                continue;
            }
            for (int k = 0; k < frameChannels; k++)
            {
                float[] block = (float[]) inputBuffers[Math.min(k, inputs.length - 1)].get(0);
                int value = (int) Math.max(Math.min(block[inputOffset] * 2147483648.0, Integer.MAX_VALUE), Integer.MIN_VALUE);
                for (int j = 0; j < bytes; j++)
                    b[off + (done * frameChannels + k) * bytes + j] = (byte) (value >>> (8 * (4 - bytes + j)));
            }
            done++;
            if (++inputOffset == blockSize)
            {
                for (int k = 0; k < inputs.length; k++)
                    inputBuffers[k].remove(0);
                inputOffset = 0;
            }
        }
        return done * frameChannels * bytes;
    }

    @Override
    public void start()
    {
        driver.start();
        synchronized (this)
        {
            running = true;
        }
        fire(LineEvent.Type.START);
    }

    @Override
    public void stop()
    {
        driver.stop();
        synchronized (this)
        {
            running = false;
            notifyAll();
        }
        fire(LineEvent.Type.STOP);
    }

    /**
     * Waits while the driver runs until every queued output block was played.
     */
    @Override
    public synchronized void drain()
    {
        while (running && channelBuffers != null && channelBuffers.length > 0 && !channelBuffers[0].isEmpty())
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    @Override
    public synchronized void flush()
    {
        for (int k = 0; channelBuffers != null && k < channelBuffers.length; k++)
            channelBuffers[k].removeAllElements();
        for (int k = 0; k < inputBuffers.length; k++)
            inputBuffers[k].removeAllElements();
        pendingFrames = 0;
        inputOffset = 0;
        notifyAll();
    }

    /**
     * Stops the driver, frees its buffers and unloads it.
     */
    @Override
    public void close()
    {
        if (running)
            stop();
        if (open)
            driver.disposeBuffers();
        driver.shutdownAndUnloadDriver();
        open = false;
        fire(LineEvent.Type.CLOSE);
    }

    /**
     * Opens every channel of the driver with the channels and sample size of format.
     */
    @Override
    public void open(AudioFormat format, int bufferSize)
    {
        open(format);
    }

    @Override
    public void open(AudioFormat format)
    {
        setSampleRate(format.getSampleRate());
        Set channels = new HashSet();
        for (int i = 0; i < getNumChannelsOutput(); i++)
            channels.add(getChannelOutput(i));
        for (int i = 0; i < getNumChannelsInput(); i++)
            channels.add(getChannelInput(i));
        configure(channels, format.getChannels(), format.getSampleSizeInBits());
    }

    @Override
    public void open()
    {
        open(format != null ? format : new AudioFormat((float) driver.getSampleRate(), 16, 2, true, false));
    }

    @Override
    public boolean isOpen()
    {
        return open;
    }

    @Override
    public synchronized boolean isRunning()
    {
        return running;
    }

    @Override
    public synchronized boolean isActive()
    {
        return running;
    }

    @Override
    public AudioFormat getFormat()
    {
        return format;
    }

    /** Bytes of one block of the written or read data. */
    @Override
    public int getBufferSize()
    {
        return format == null ? blockSize : blockSize * format.getFrameSize();
    }

    /** Bytes that can be written before the next write waits, or read without waiting. */
    @Override
    public synchronized int available()
    {
        if (format == null)
            return 0;
        if (inputs.length > 0)
            return (inputBuffers[0].size() * blockSize - inputOffset) * format.getFrameSize();
        int queued = channelBuffers.length > 0 ? channelBuffers[0].size() : 0;
        return Math.max(0, 2 - queued) * blockSize * format.getFrameSize();
    }

    @Override
    public synchronized int getFramePosition()
    {
        return (int) framePosition;
    }

    @Override
    public synchronized long getLongFramePosition()
    {
        return framePosition;
    }

    @Override
    public synchronized long getMicrosecondPosition()
    {
        return format == null ? 0 : (long) (framePosition * 1000000.0 / format.getSampleRate());
    }

    @Override
    public float getLevel()
    {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public DataLine.Info getLineInfo()
    {
        return new DataLine.Info(AsioLine.class, format);
    }

    @Override
    public Control[] getControls()
    {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control)
    {
        return false;
    }

    @Override
    public Control getControl(Control.Type control)
    {
        throw new IllegalArgumentException(name + ": " + control);
    }

    @Override
    public void addLineListener(LineListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeLineListener(LineListener listener)
    {
        listeners.remove(listener);
    }

    private void fire(LineEvent.Type type)
    {
        LineEvent event = new LineEvent(this, type, getLongFramePosition());
        for (int i = 0; i < listeners.size(); i++)
            ((LineListener) listeners.get(i)).update(event);
    }
}
