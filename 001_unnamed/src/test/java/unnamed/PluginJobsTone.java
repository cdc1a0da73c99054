package unnamed;

import com.evdelor.orgenerator.GeneratorInterface;

/**
 * A generator plug-in as a test hands one in: a 440 Hz tone in 16-bit signed PCM, without end.
 */
public final class PluginJobsTone implements GeneratorInterface
{
    private float sampleRate;
    private int channels;
    private long frame;

    public void setLanguage(String language)
    {
    }

    public void setAudioFormat(float sampleRate, int sampleSizeInBits, int channels)
    {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public int getData(byte[] buffer, double gain)
    {
        int frames = buffer.length / (2 * this.channels);
        for (int i = 0; i < frames; i++, this.frame++)
        {
            int value = (int) (gain * 16000 * Math.sin(2 * Math.PI * 440 * this.frame / this.sampleRate));
            for (int c = 0; c < this.channels; c++)
            {
                buffer[(i * this.channels + c) * 2] = (byte) value;
                buffer[(i * this.channels + c) * 2 + 1] = (byte) (value >> 8);
            }
        }
        return frames * 2 * this.channels;
    }
}
