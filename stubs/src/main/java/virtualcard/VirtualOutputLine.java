package virtualcard;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

// -----------------------------------------------------------------
// VirtualOutputLine - the virtual sound card's output line. Stand-in for
// a sound card's playback line; see VirtualCard.
// Written data waits in the line's buffer and is played at the format's
// frame rate once the line is started; write blocks while the buffer is
// full. With a file claimed from virtualcard.output, the data goes into
// it as written and the WAV header counts what has been played; flush
// and close cut off what was not played yet.
// -----------------------------------------------------------------
final class VirtualOutputLine extends VirtualDataLine implements SourceDataLine {

    private static final int HEADER_SIZE = 44;

    /** Frames written since the line was opened, less those flushed. */
    private long written;
    private File file;
    private RandomAccessFile wav;
    private byte[] scratch = new byte[0];

    VirtualOutputLine(VirtualCard card, DataLine.Info info, AudioFormat format) {
        super(card, info, format);
    }

    @Override
    void implOpen(AudioFormat format) throws LineUnavailableException {
        this.written = 0;
        this.file = this.card.claimOutputFile();
        if (this.file == null) {
            return;
        }
        try {
            this.wav = new RandomAccessFile(this.file, "rw");
            this.wav.setLength(0);
            this.wav.write(header(format));
        } catch (IOException e) {
            File failed = this.file;
            closeFile();
            LineUnavailableException failure = new LineUnavailableException("Cannot write " + failed + ": " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }

    /** Plays what the clock is due, as far as there is data; when it runs dry the clock waits. */
    @Override
    void advance() {
        long due = dueFrames();
        if (due <= 0) {
            return;
        }
        long played = Math.min(due, this.written - this.position);
        this.position += played;
        if (played < due) {
            restartClock();
        } else {
            countFrames(played);
        }
    }

    @Override
    void implStop() {
        updateHeader();
    }

    @Override
    void implClose() {
        cutUnplayed();
        closeFile();
    }

    /**
     * Blocks while the line runs and the buffer is full; a stopped line takes what fits and
     * returns. Returns early on stop, flush or close.
     */
    @Override
    public int write(byte[] b, int off, int len) {
        int done = 0;
        synchronized (this) {
            checkFrames(b, off, len);
            int frameSize = this.format.getFrameSize();
            int flushes = this.flushCount;
            while (this.open && done < len && flushes == this.flushCount) {
                advance();
                int n = Math.min(this.bufferSize - (int) (this.written - this.position) * frameSize, len - done);
                if (n > 0) {
                    record(b, off + done, n);
                    this.written += n / frameSize;
                    done += n;
                } else if (this.running) {
                    waitFrames(Math.min((len - done) / frameSize, this.bufferSize / frameSize / 2));
                } else {
                    break;
                }
            }
            updateHeader();
        }
        return done;
    }

    /** Waits until the buffer has played out; returns at once when the line is not running. */
    @Override
    public void drain() {
        synchronized (this) {
            advance();
            while (this.open && this.running && this.written > this.position) {
                waitFrames(this.written - this.position);
                advance();
            }
            updateHeader();
        }
    }

    @Override
    public void flush() {
        synchronized (this) {
            if (!this.open) {
                return;
            }
            advance();
            this.written = this.position;
            this.flushCount++;
            cutUnplayed();
            notifyAll();
        }
    }

    @Override
    public synchronized int available() {
        if (!this.open) {
            return 0;
        }
        advance();
        return this.bufferSize - (int) (this.written - this.position) * this.format.getFrameSize();
    }

    /** Running with data still to play. */
    @Override
    public synchronized boolean isActive() {
        advance();
        return this.running && this.written > this.position;
    }

    /** Appends the bytes to the file in WAV order: little-endian, 8-bit unsigned, wider signed. */
    private void record(byte[] b, int off, int len) {
        if (this.wav == null) {
            return;
        }
        if (this.scratch.length < len) {
            this.scratch = new byte[len];
        }
        int bytes = (this.format.getSampleSizeInBits() + 7) / 8;
        boolean swap = this.format.isBigEndian() && bytes > 1;
        boolean flip = bytes == 1 ? this.format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED
                : this.format.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED;
        for (int i = 0; i < len; i += bytes) {
            for (int k = 0; k < bytes; k++) {
                this.scratch[i + k] = b[off + i + (swap ? bytes - 1 - k : k)];
            }
            if (flip) {
                this.scratch[i + bytes - 1] ^= (byte) 0x80;
            }
        }
        try {
            this.wav.seek(HEADER_SIZE + this.written * this.format.getFrameSize());
            this.wav.write(this.scratch, 0, len);
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Drops from the file what was written but not played. */
    private void cutUnplayed() {
        if (this.wav == null) {
            return;
        }
        try {
            this.wav.setLength(HEADER_SIZE + this.position * this.format.getFrameSize());
        } catch (IOException e) {
            fail(e);
        }
        updateHeader();
    }

    /** The header's sizes count the frames played. */
    private void updateHeader() {
        if (this.wav == null) {
            return;
        }
        long data = this.position * this.format.getFrameSize();
        try {
            this.wav.seek(4);
            this.wav.write(littleEndian((int) (36 + data)));
            this.wav.seek(40);
            this.wav.write(littleEndian((int) data));
        } catch (IOException e) {
            fail(e);
        }
    }

    private static byte[] littleEndian(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** A WAV header for no data yet: PCM, or IEEE float for float formats. */
    private static byte[] header(AudioFormat format) {
        int tag = format.getEncoding() == AudioFormat.Encoding.PCM_FLOAT ? 3 : 1;
        int rate = Math.round(format.getSampleRate());
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36).put(new byte[]{'W', 'A', 'V', 'E'});
        header.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) tag).putShort((short) format.getChannels());
        header.putInt(rate).putInt(rate * format.getFrameSize()).putShort((short) format.getFrameSize());
        header.putShort((short) format.getSampleSizeInBits());
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt(0);
        return header.array();
    }

    /** A failing disk ends the recording; the line plays on. */
    private void fail(IOException e) {
        System.err.println("Virtual sound card: stopped writing " + this.file + ": " + e);
        closeFile();
    }

    private void closeFile() {
        if (this.wav != null) {
            try {
                this.wav.close();
            } catch (IOException e) {
                System.err.println("Virtual sound card: cannot close " + this.file + ": " + e);
            }
            this.wav = null;
        }
        if (this.file != null) {
            this.card.releaseOutputFile(this.file);
            this.file = null;
        }
    }
}
