package sound.daudio;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

// -----------------------------------------------------------------
// DirectAudioDevice - stand-in for the direct-audio mixer (a copy of
// the JDK's native direct-audio mixer). Stand-in: it hands every call
// on to the system mixer it was listed for (through AudioSystem), and
// keeps as its own the lines it handed out, so closing it closes those.
// -----------------------------------------------------------------
public final class DirectAudioDevice implements Mixer {

    private final DirectAudioDeviceProvider.DirectAudioDeviceInfo info;
    private final Mixer mixer;
    private final List<Line> lines = new ArrayList<>();
    private final List<LineListener> listeners = new ArrayList<>();
    private boolean open;

    public DirectAudioDevice(DirectAudioDeviceProvider.DirectAudioDeviceInfo info) {
        this.info = info;
        this.mixer = AudioSystem.getMixer(info.systemInfo);
    }

    @Override
    public Mixer.Info getMixerInfo() {
        return this.info;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return this.mixer.getSourceLineInfo();
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return this.mixer.getTargetLineInfo();
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info lineInfo) {
        return this.mixer.getSourceLineInfo(lineInfo);
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info lineInfo) {
        return this.mixer.getTargetLineInfo(lineInfo);
    }

    @Override
    public boolean isLineSupported(Line.Info lineInfo) {
        return this.mixer.isLineSupported(lineInfo);
    }

    @Override
    public Line getLine(Line.Info lineInfo) throws LineUnavailableException {
        Line line = this.mixer.getLine(lineInfo);
        synchronized (this.lines) {
            this.lines.add(line);
        }
        return line;
    }

    @Override
    public int getMaxLines(Line.Info lineInfo) {
        return this.mixer.getMaxLines(lineInfo);
    }

    @Override
    public Line[] getSourceLines() {
        return openLines(true);
    }

    @Override
    public Line[] getTargetLines() {
        return openLines(false);
    }

    private Line[] openLines(boolean source) {
        List<Line> found = new ArrayList<>();
        synchronized (this.lines) {
            for (Line line : this.lines) {
                boolean isSource = line instanceof SourceDataLine || line instanceof Clip;
                if (line.isOpen() && (source ? isSource : line instanceof TargetDataLine)) {
                    found.add(line);
                }
            }
        }
        return found.toArray(new Line[0]);
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        this.mixer.synchronize(lines, maintainSync);
    }

    @Override
    public void unsynchronize(Line[] lines) {
        this.mixer.unsynchronize(lines);
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return this.mixer.isSynchronizationSupported(lines, maintainSync);
    }

    @Override
    public Line.Info getLineInfo() {
        return this.mixer.getLineInfo();
    }

    @Override
    public void open() throws LineUnavailableException {
        synchronized (this) {
            if (this.open) {
                return;
            }
            this.open = true;
        }
        notifyListeners(LineEvent.Type.OPEN);
    }

    /** Closes every line this device handed out. */
    @Override
    public void close() {
        Line[] handedOut;
        synchronized (this.lines) {
            handedOut = this.lines.toArray(new Line[0]);
            this.lines.clear();
        }
        for (Line line : handedOut) {
            line.close();
        }
        synchronized (this) {
            if (!this.open) {
                return;
            }
            this.open = false;
        }
        notifyListeners(LineEvent.Type.CLOSE);
    }

    @Override
    public synchronized boolean isOpen() {
        return this.open || getSourceLines().length > 0 || getTargetLines().length > 0;
    }

    @Override
    public Control[] getControls() {
        return this.mixer.getControls();
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return this.mixer.isControlSupported(control);
    }

    @Override
    public Control getControl(Control.Type control) {
        return this.mixer.getControl(control);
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

    private void notifyListeners(LineEvent.Type type) {
        LineListener[] targets;
        synchronized (this.listeners) {
            targets = this.listeners.toArray(new LineListener[0]);
        }
        LineEvent event = new LineEvent(this, type, AudioSystem.NOT_SPECIFIED);
        for (LineListener listener : targets) {
            listener.update(event);
        }
    }
}
