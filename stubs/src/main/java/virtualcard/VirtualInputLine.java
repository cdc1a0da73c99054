package virtualcard;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

// -----------------------------------------------------------------
// VirtualInputLine - the virtual sound card's input line. Stand-in for a
// sound card's capture line; see VirtualCard.
// While it runs, frames arrive at the format's frame rate: from the WAV
// file named by virtualcard.input (converted to the line's format), and
// silence after its end or without it. Frames not read within the
// buffer's length are lost, the oldest first, as on a card overrun.
// -----------------------------------------------------------------
final class VirtualInputLine extends VirtualDataLine implements TargetDataLine {

    /** Frames taken from the source: read by the caller, flushed or lost. */
    private long consumed;
    private AudioInputStream source;
    private byte[] scratch = new byte[0];

    VirtualInputLine(VirtualCard card, DataLine.Info info, AudioFormat format) {
        super(card, info, format);
    }

    @Override
    void implOpen(AudioFormat format) throws LineUnavailableException {
        this.consumed = 0;
        String name = System.getProperty(VirtualCard.INPUT_PROPERTY);
        if (name == null || name.isEmpty()) {
            return;
        }
        AudioInputStream stream = null;
        try {
            stream = AudioSystem.getAudioInputStream(new File(name));
            if (!stream.getFormat().matches(format)) {
                stream = AudioSystem.getAudioInputStream(format, stream);
            }
            this.source = stream;
        } catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e) {
            closeQuietly(stream);
            LineUnavailableException failure = new LineUnavailableException("Cannot record " + name + " as " + format + ": " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }

    /** Captures what the clock is due; what no longer fits in the buffer is lost. */
    @Override
    void advance() {
        long due = dueFrames();
        if (due <= 0) {
            return;
        }
        countFrames(due);
        this.position += due;
        long lost = this.position - this.consumed - this.bufferSize / this.format.getFrameSize();
        if (lost > 0) {
            skip(lost);
        }
    }

    @Override
    void implStop() {
    }

    @Override
    void implClose() {
        closeQuietly(this.source);
        this.source = null;
    }

    /**
     * Blocks while the line runs until len bytes are read; a stopped line gives what it holds.
     * Returns early on stop, flush or close.
     */
    @Override
    public int read(byte[] b, int off, int len) {
        int done = 0;
        synchronized (this) {
            checkFrames(b, off, len);
            int frameSize = this.format.getFrameSize();
            int flushes = this.flushCount;
            while (this.open && done < len && flushes == this.flushCount) {
                advance();
                int n = (int) Math.min(len - done, (this.position - this.consumed) * frameSize);
                if (n > 0) {
                    fill(b, off + done, n);
                    this.consumed += n / frameSize;
                    done += n;
                } else if (this.running) {
                    waitFrames(Math.min((len - done) / frameSize, this.bufferSize / frameSize / 2));
                } else {
                    break;
                }
            }
        }
        return done;
    }

    /** Captured frames stay in the buffer until read: there is nothing to wait for. */
    @Override
    public void drain() {
    }

    @Override
    public void flush() {
        synchronized (this) {
            if (!this.open) {
                return;
            }
            advance();
            skip(this.position - this.consumed);
            this.flushCount++;
            notifyAll();
        }
    }

    @Override
    public synchronized int available() {
        if (!this.open) {
            return 0;
        }
        advance();
        return (int) (this.position - this.consumed) * this.format.getFrameSize();
    }

    @Override
    public synchronized boolean isActive() {
        return this.running;
    }

    /** Takes frames from the source and throws them away. */
    private void skip(long frames) {
        int frameSize = this.format.getFrameSize();
        for (long left = frames; left > 0; ) {
            int n = (int) Math.min(left, Math.max(1, 65536 / frameSize));
            if (this.scratch.length < n * frameSize) {
                this.scratch = new byte[n * frameSize];
            }
            fill(this.scratch, 0, n * frameSize);
            left -= n;
        }
        this.consumed += frames;
    }

    /** The next frames of the source, then silence. */
    private void fill(byte[] b, int off, int len) {
        int done = 0;
        while (this.source != null && done < len) {
            int n;
            try {
                n = this.source.read(b, off + done, len - done);
            } catch (IOException e) {
                System.err.println("Virtual sound card: stopped reading the input file: " + e);
                n = -1;
            }
            if (n < 0) {
                closeQuietly(this.source);
                this.source = null;
            } else if (n == 0) {
                break;
            } else {
                done += n;
            }
        }
        Arrays.fill(b, off + done, off + len, (byte) 0);
        if (this.format.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED) {
            int bytes = (this.format.getSampleSizeInBits() + 7) / 8;
            int high = this.format.isBigEndian() ? 0 : bytes - 1;
            for (int i = off + done; i < off + len; i += bytes) {
                b[i + high] = (byte) 0x80;
            }
        }
    }

    private static void closeQuietly(AudioInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                System.err.println("Virtual sound card: cannot close the input file: " + e);
            }
        }
    }
}
