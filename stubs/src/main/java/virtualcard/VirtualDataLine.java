package virtualcard;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

// -----------------------------------------------------------------
// VirtualDataLine - what the virtual sound card's output and input lines
// share: open/start/stop/close with their line events, format, buffer
// size, position and the real-time clock. Stand-in for a sound card's
// data line; see VirtualCard.
// All state is guarded by the line's monitor; listeners are called
// outside it.
// -----------------------------------------------------------------
abstract class VirtualDataLine implements DataLine {

    final VirtualCard card;
    private final DataLine.Info info;
    private final AudioFormat defaultFormat;
    private final List<LineListener> listeners = new ArrayList<>();

    AudioFormat format;
    /** In bytes, a whole number of frames. */
    int bufferSize;
    boolean open;
    boolean running;
    /** Frames played (output) or captured (input) since the line was opened. */
    long position;
    /** Counts flushes, so that a blocked write or read returns on one. */
    int flushCount;

    private long clockStart;
    private long clockFrames;

    VirtualDataLine(VirtualCard card, DataLine.Info info, AudioFormat format) {
        this.card = card;
        this.info = info;
        this.defaultFormat = format;
        this.format = format;
        this.bufferSize = defaultBufferSize(format);
    }

    /** Half a second of sound. */
    private static int defaultBufferSize(AudioFormat format) {
        return (int) (format.getFrameRate() / 2.0f) * format.getFrameSize();
    }

    /** Prepares the line's own resources for the format it is opening with. */
    abstract void implOpen(AudioFormat format) throws LineUnavailableException;

    /** Brings the line up to the clock: frames are played or captured. */
    abstract void advance();

    /** Called once the line has stopped (also when it is closed while running). */
    abstract void implStop();

    abstract void implClose();

    /** Frames due on the clock since it was last counted or restarted; 0 while stopped. */
    final long dueFrames() {
        if (!this.running) {
            return 0;
        }
        long frames = (long) ((System.nanoTime() - this.clockStart) * (double) this.format.getFrameRate() / 1.0e9d);
        return frames - this.clockFrames;
    }

    final void countFrames(long frames) {
        this.clockFrames += frames;
    }

    final void restartClock() {
        this.clockStart = System.nanoTime();
        this.clockFrames = 0;
    }

    /** Waits on the line's monitor about as long as the given frames take to play. */
    final void waitFrames(long frames) {
        long millis = Math.max(1L, (long) Math.ceil(frames * 1000.0d / this.format.getFrameRate()));
        try {
            wait(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    final void checkFrames(byte[] b, int off, int len) {
        if (len % this.format.getFrameSize() != 0) {
            throw new IllegalArgumentException("Not a whole number of frames: " + len + " bytes, frame size " + this.format.getFrameSize());
        }
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new ArrayIndexOutOfBoundsException("off " + off + ", len " + len + ", array " + b.length);
        }
    }

    @Override
    public void open() throws LineUnavailableException {
        open(this.format, AudioSystem.NOT_SPECIFIED);
    }

    public void open(AudioFormat format) throws LineUnavailableException {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    /** A buffer size of 0 or less gives half a second; it is kept to whole frames and at least 10 ms. */
    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
        synchronized (this) {
            if (this.open) {
                if (!format.matches(this.format)) {
                    throw new IllegalStateException("Line is already open with format " + this.format);
                }
                return;
            }
            if (!VirtualCard.supports(format)) {
                throw new IllegalArgumentException("Format not supported by the virtual sound card: " + format);
            }
            implOpen(format);
            int frameSize = format.getFrameSize();
            int size = bufferSize > 0 ? bufferSize - bufferSize % frameSize : defaultBufferSize(format);
            this.bufferSize = Math.max(size, Math.max(1, (int) (format.getFrameRate() / 100.0f)) * frameSize);
            this.format = format;
            this.position = 0;
            this.open = true;
        }
        this.card.lineOpened(this);
        notifyListeners(LineEvent.Type.OPEN, 0);
    }

    @Override
    public void start() {
        synchronized (this) {
            if (!this.open || this.running) {
                return;
            }
            this.running = true;
            restartClock();
            notifyAll();
        }
        notifyListeners(LineEvent.Type.START, getLongFramePosition());
    }

    @Override
    public void stop() {
        long at;
        synchronized (this) {
            if (!this.open || !this.running) {
                return;
            }
            advance();
            this.running = false;
            implStop();
            at = this.position;
            notifyAll();
        }
        notifyListeners(LineEvent.Type.STOP, at);
    }

    /** Stops a running line first; data not yet played or read is lost. */
    @Override
    public void close() {
        boolean wasRunning;
        long at;
        synchronized (this) {
            if (!this.open) {
                return;
            }
            wasRunning = this.running;
            if (wasRunning) {
                advance();
                this.running = false;
                implStop();
            }
            at = this.position;
            implClose();
            this.open = false;
            this.format = this.defaultFormat;
            this.bufferSize = defaultBufferSize(this.defaultFormat);
            notifyAll();
        }
        if (wasRunning) {
            notifyListeners(LineEvent.Type.STOP, at);
        }
        this.card.lineClosed(this);
        notifyListeners(LineEvent.Type.CLOSE, at);
    }

    @Override
    public synchronized boolean isOpen() {
        return this.open;
    }

    @Override
    public synchronized boolean isRunning() {
        return this.running;
    }

    @Override
    public synchronized AudioFormat getFormat() {
        return this.format;
    }

    @Override
    public synchronized int getBufferSize() {
        return this.bufferSize;
    }

    @Override
    public int getFramePosition() {
        return (int) getLongFramePosition();
    }

    @Override
    public synchronized long getLongFramePosition() {
        advance();
        return this.position;
    }

    @Override
    public synchronized long getMicrosecondPosition() {
        advance();
        return (long) (this.position * 1000000.0d / this.format.getFrameRate());
    }

    @Override
    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public Line.Info getLineInfo() {
        return this.info;
    }

    @Override
    public Control[] getControls() {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    @Override
    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("Unsupported control type: " + control);
    }

    @Override
    public void addLineListener(LineListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeLineListener(LineListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    private void notifyListeners(LineEvent.Type type, long at) {
        LineListener[] targets;
        synchronized (this.listeners) {
            targets = this.listeners.toArray(new LineListener[0]);
        }
        LineEvent event = new LineEvent(this, type, at);
        for (LineListener listener : targets) {
            listener.update(event);
        }
    }
}
