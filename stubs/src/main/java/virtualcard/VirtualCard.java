package virtualcard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

// -----------------------------------------------------------------
// VirtualCard - stand-in for a sound card (there is none here): one
// mixer with any number of output lines (SourceDataLine) and input lines
// (TargetDataLine) in PCM formats, paced in real time.
// - Output: what a line plays goes to the WAV file named by the system
//   property virtualcard.output (read when the line opens; a file that
//   another open line is writing gets "-2", "-3"... before its
//   extension). Without the property the sound goes nowhere.
// - Input: a line records the WAV file named by virtualcard.input,
//   converted to the line's format, then silence; silence without it.
// Lines have no controls.
// -----------------------------------------------------------------
public final class VirtualCard implements Mixer {

    public static final String OUTPUT_PROPERTY = "virtualcard.output";
    public static final String INPUT_PROPERTY = "virtualcard.input";

    static final VirtualCard CARD = new VirtualCard();

    /** Used where a request leaves the format open: 44.1 kHz, 16-bit, stereo, little-endian. */
    static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100.0f, 16, 2, true, false);

    private static final AudioFormat[] FORMATS = {
            format(AudioFormat.Encoding.PCM_SIGNED, 8, false),
            format(AudioFormat.Encoding.PCM_SIGNED, 16, false),
            format(AudioFormat.Encoding.PCM_SIGNED, 16, true),
            format(AudioFormat.Encoding.PCM_SIGNED, 24, false),
            format(AudioFormat.Encoding.PCM_SIGNED, 24, true),
            format(AudioFormat.Encoding.PCM_SIGNED, 32, false),
            format(AudioFormat.Encoding.PCM_SIGNED, 32, true),
            format(AudioFormat.Encoding.PCM_UNSIGNED, 8, false),
            format(AudioFormat.Encoding.PCM_FLOAT, 32, false),
            format(AudioFormat.Encoding.PCM_FLOAT, 32, true)};

    private static final DataLine.Info SOURCE_INFO = new DataLine.Info(SourceDataLine.class, FORMATS,
            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
    private static final DataLine.Info TARGET_INFO = new DataLine.Info(TargetDataLine.class, FORMATS,
            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

    private final Mixer.Info info = new CardInfo();
    private final List<VirtualDataLine> openLines = new ArrayList<>();
    private final Set<File> outputFiles = new HashSet<>();
    private final List<LineListener> listeners = new ArrayList<>();
    private boolean open;

    private VirtualCard() {
    }

    /** Any rate and channel count; sizes and frame rate must agree with each other. */
    private static AudioFormat format(AudioFormat.Encoding encoding, int bits, boolean bigEndian) {
        return new AudioFormat(encoding, AudioSystem.NOT_SPECIFIED, bits, AudioSystem.NOT_SPECIFIED,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, bigEndian);
    }

    /** True for a fully given format the card can play and record. */
    static boolean supports(AudioFormat format) {
        if (format.getChannels() < 1 || format.getSampleRate() <= 0.0f || format.getFrameRate() != format.getSampleRate()
                || format.getFrameSize() != format.getChannels() * ((format.getSampleSizeInBits() + 7) / 8)) {
            return false;
        }
        for (AudioFormat supported : FORMATS) {
            if (format.matches(supported)) {
                return true;
            }
        }
        return false;
    }

    /** The first fully given supported format asked for; open fields are taken from DEFAULT_FORMAT. */
    private static AudioFormat pickFormat(Line.Info lineInfo) {
        if (lineInfo instanceof DataLine.Info) {
            for (AudioFormat asked : ((DataLine.Info) lineInfo).getFormats()) {
                float rate = asked.getSampleRate() == AudioSystem.NOT_SPECIFIED ? DEFAULT_FORMAT.getSampleRate() : asked.getSampleRate();
                int bits = asked.getSampleSizeInBits() == AudioSystem.NOT_SPECIFIED ? DEFAULT_FORMAT.getSampleSizeInBits()
                        : asked.getSampleSizeInBits();
                int channels = asked.getChannels() == AudioSystem.NOT_SPECIFIED ? DEFAULT_FORMAT.getChannels() : asked.getChannels();
                AudioFormat format = asked;
                if (rate != asked.getSampleRate() || bits != asked.getSampleSizeInBits() || channels != asked.getChannels()
                        || asked.getFrameSize() == AudioSystem.NOT_SPECIFIED) {
                    format = new AudioFormat(asked.getEncoding(), rate, bits, channels, channels * ((bits + 7) / 8), rate,
                            asked.isBigEndian());
                }
                if (supports(format)) {
                    return format;
                }
            }
        }
        return DEFAULT_FORMAT;
    }

    /** The file an output line opening now writes to, or null when no file is named. */
    synchronized File claimOutputFile() {
        String name = System.getProperty(OUTPUT_PROPERTY);
        if (name == null || name.isEmpty()) {
            return null;
        }
        File file = new File(name).getAbsoluteFile();
        String base = file.getName();
        int dot = base.lastIndexOf('.');
        for (int n = 2; this.outputFiles.contains(file); n++) {
            String numbered = dot > 0 ? base.substring(0, dot) + "-" + n + base.substring(dot) : base + "-" + n;
            file = new File(file.getParentFile(), numbered);
        }
        this.outputFiles.add(file);
        return file;
    }

    synchronized void releaseOutputFile(File file) {
        this.outputFiles.remove(file);
    }

    synchronized void lineOpened(VirtualDataLine line) {
        this.openLines.add(line);
    }

    synchronized void lineClosed(VirtualDataLine line) {
        this.openLines.remove(line);
    }

    @Override
    public Mixer.Info getMixerInfo() {
        return this.info;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[]{SOURCE_INFO};
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[]{TARGET_INFO};
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info lineInfo) {
        return lineInfo.matches(SOURCE_INFO) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info lineInfo) {
        return lineInfo.matches(TARGET_INFO) ? getTargetLineInfo() : new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info lineInfo) {
        return lineInfo.matches(SOURCE_INFO) || lineInfo.matches(TARGET_INFO);
    }

    /** A new, closed line; its format is the one asked for, until it is opened with another. */
    @Override
    public Line getLine(Line.Info lineInfo) throws LineUnavailableException {
        if (lineInfo.matches(SOURCE_INFO)) {
            return new VirtualOutputLine(this, SOURCE_INFO, pickFormat(lineInfo));
        }
        if (lineInfo.matches(TARGET_INFO)) {
            return new VirtualInputLine(this, TARGET_INFO, pickFormat(lineInfo));
        }
        throw new IllegalArgumentException("Line not supported: " + lineInfo);
    }

    /** The card mixes: any number of lines of a supported kind. */
    @Override
    public int getMaxLines(Line.Info lineInfo) {
        return isLineSupported(lineInfo) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    @Override
    public synchronized Line[] getSourceLines() {
        List<Line> lines = new ArrayList<>();
        for (VirtualDataLine line : this.openLines) {
            if (line instanceof SourceDataLine) {
                lines.add(line);
            }
        }
        return lines.toArray(new Line[0]);
    }

    @Override
    public synchronized Line[] getTargetLines() {
        List<Line> lines = new ArrayList<>();
        for (VirtualDataLine line : this.openLines) {
            if (line instanceof TargetDataLine) {
                lines.add(line);
            }
        }
        return lines.toArray(new Line[0]);
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    @Override
    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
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

    /** Closes every open line of the card, as closing a mixer does. */
    @Override
    public void close() {
        VirtualDataLine[] lines;
        synchronized (this) {
            lines = this.openLines.toArray(new VirtualDataLine[0]);
        }
        for (VirtualDataLine line : lines) {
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
        return this.open || !this.openLines.isEmpty();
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

    private static final class CardInfo extends Mixer.Info {

        CardInfo() {
            super("Virtual Sound Card", "stubs", "Stand-in sound card: plays into virtualcard.output, records virtualcard.input",
                    "1.0");
        }
    }
}
