package unnamed;

import java.util.Objects;

import javax.sound.sampled.TargetDataLine;

/**
 * The capture thread of a recording, started by the playback thread once the inputs run. While
 * the engine plays with input enabled it reads one block of the mixer buffer's length from each
 * input line in turn and hands it to the recording tracks of that line (hasMatchingChannel);
 * mixPass counts the blocks. Before its first block, the latency of a line (the length of its
 * inputBuffers slot) is read and thrown away, so the recording lines up with what was played.
 * Slots that share one line (ASIO inputs share one AsioLine) get the same block. When playback
 * ends, the last part block is handed on and the input lines are stopped and closed; a line that
 * is also the output is left to the playback thread.
 */
final class CaptureRunnable implements Runnable
{
    private final AudioEngine engine;

    CaptureRunnable(AudioEngine engine)
    {
        this.engine = Objects.requireNonNull(engine);
    }

    @Override
    public final void run()
    {
        TargetDataLine[] lines = engine.inputLines;
        AudioBuffer block = engine.mixerBuffer;
        // Only MIDI inputs are armed: there is nothing to capture here.
        if (lines.length == 0)
            return;
        boolean failed = false;
        while (engine.playing && engine.inputEnabled && !failed)
        {
            for (int i = 0; i < lines.length && !failed; i++)
            {
                if (isSharedWithEarlier(lines, i))
                    continue;
                if (!engine.inputActive[i])
                {
                    if (engine.inputBuffers[i] != null)
                        read(lines[i], engine.inputBuffers[i], engine.inputBuffers[i].length);
                    engine.inputActive[i] = true;
                }
                block.validLength = read(lines[i], block.samples, block.length);
                for (int j = i; j < lines.length && !failed; j++)
                {
                    // A recorder that cannot write stops the whole run, as other failures do.
                    if (lines[j] == lines[i] && !engine.hasMatchingChannel(j))
                        failed = true;
                }
            }
            engine.mixPass++;
        }
        if (failed)
            engine.abort();
        for (int i = 0; i < lines.length; i++)
        {
            if (!isSharedWithEarlier(lines, i) && lines[i] != engine.output)
            {
                lines[i].stop();
                lines[i].close();
            }
        }
    }

    /**
     * Reads until len bytes are there or the run ends; returns the bytes read.
     */
    private int read(TargetDataLine line, byte[] buffer, int len)
    {
        int done = 0;
        while (done < len && engine.playing && engine.inputEnabled)
            done += line.read(buffer, done, len - done);
        return done;
    }

    private static boolean isSharedWithEarlier(TargetDataLine[] lines, int index)
    {
        for (int i = 0; i < index; i++)
            if (lines[i] == lines[index])
                return true;
        return false;
    }
}
