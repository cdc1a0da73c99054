/*
 * Holds the project's tracks, a main effect bus and optional side-chain busses, and mixes them
 * block by block into a ring of byte buffers that feed a Java Sound or ASIO output line, or a file
 * when rendering. start2 sizes the buffers, renders the whole ring ahead, opens the input and
 * output lines, then starts run on a playback thread and a 10 ms position timer; run renders one
 * block while writing the one before it, until stop2, abort, a line event or the end of the
 * timeline ends it. Per-track work runs as eight ChannelRenderTask jobs on a fixed pool, and
 * mixBlock combines their output with bus effects, master effects, gain and pan before renderBlock
 * converts the int mix to the line's sample format. save and load persist the format, position,
 * tracks, default output and main bus in one fixed order. Static helpers keep a short list of
 * per-device latency settings.
 */
package unnamed;

import com.evdelor.License;
import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JCheckBox;

import sound.daudio.DirectAudioDevice;
import sound.daudio.DirectAudioDeviceProvider;

public final class AudioEngine implements Runnable, LineListener, SampleSource, Persistable {
    /**
     * Static, so it holds for every engine: once the check box in start2's duration dialog is
     * ticked, later starts cap the duration without showing the dialog again.
     */
    public static boolean suppressWarning;
    /**
     * Static list of SettingEntry objects read by findSettingValue and findSettingFlag and written
     * by storeSetting; those methods call size() on it, so it has to be assigned before any of
     * them runs.
     */
    public static Vector savedSettings;
    public AudioTrack masterChannel = new AudioTrack(false, this);
    /**
     * Tracks in display order. A track's index is also its slot in mainBus.slotEnabled, the value
     * of side-chain targets and the order value of side-chain effects, so every method that
     * inserts, removes or moves tracks updates those numbers in step.
     */
    AudioTrack[] channels;
    public EffectChain mainBus;
    /**
     * Built by start2 and render from the tracks whose sidechain is non-null, in track order; bus
     * i belongs to the i-th such track, and mixBlock finds that track again by counting side-chain
     * tracks.
     */
    EffectChain[] busses;
    public AudioFormat format;
    /**
     * Cleared by stop2, abort and update; run keeps looping only while it is true, and start2 sets
     * it just before starting the playback thread.
     */
    public boolean playing;
    public boolean paused;
    /**
     * fastForward and rewind can only be switched on while playing; renderBlock reads them after
     * each block to move the timeline cursor three blocks forward or back.
     */
    private boolean fastForward;
    private boolean rewind;
    boolean drained;
    /**
     * Set by resetPosition and consumed by renderBlock, which sends the cursor, every track and
     * the sequencer back to zero and then clears it.
     */
    boolean rewindRequested;
    /**
     * loopEnabled makes renderBlock jump back to position when the cursor passes duration;
     * retainTail, set from start2's keepOpen argument, also enables the second tail pass in
     * mixBlock and the cut of the last valid length at the loop end.
     */
    boolean loopEnabled;
    boolean retainTail;
    /**
     * position is the start time in seconds that playback begins from and loops back to; duration
     * is the end time that stops playback and rendering.
     */
    public double position;
    public double duration;
    /**
     * Microsecond correction between the output line's clock and the song: position × 1,000,000 +
     * line microseconds − offset gives the sequencer position. seek and a rewind request reset it
     * from the line; fast forward and rewind move it each block.
     */
    public double offset;
    /**
     * True when start2 received an explicit end time; run then leaves duration alone instead of
     * recomputing it from the track lengths on each pass.
     */
    private transient boolean positionFixed;
    /**
     * Ring of byte blocks in the output format. After start2, bufferIndex is the block being
     * rendered and outputIndex the block being written, one behind it, both wrapping at the ring
     * length.
     */
    private transient AudioBuffer[] audioBuffers;
    private transient int outputIndex;
    transient int bufferIndex;
    /**
     * Interleaved int samples matching each block in audioBuffers, at full scale near ±2^31. The
     * ASIO output path writes these directly; the Java Sound path writes the converted bytes.
     */
    transient AudioBuffer2[] mixBuffers;
    /**
     * Serves as the timeline cursor for mixing: start is the song time of the current block, end
     * is a block's length in seconds, and validLength is how many int samples of the block count.
     */
    transient AudioBuffer2 mixPosition;
    private transient AudioBuffer2 scratchBuffer;
    private transient AudioBuffer2 extraBufferA;
    private transient AudioBuffer2 extraBufferB;
    private transient Thread playbackThread;
    private transient Thread asioThread;
    /**
     * The open output line, either a Java Sound SourceDataLine or an AsioLine; run, seek and abort
     * use it without a null check, so it is only valid after a successful start2.
     */
    transient SourceDataLine output;
    private transient long positionMicros;
    transient TargetDataLine[] inputLines;
    public transient boolean inputEnabled;
    transient AudioBuffer mixerBuffer;
    /**
     * inputActive, inputBuffers and dropped have one entry per distinct input device, indexed like
     * inputLines; inputBuffers[i] is null when that device's stored latency rounds to zero bytes.
     */
    transient boolean[] inputActive;
    transient byte[][] inputBuffers;
    private transient boolean[] dropped;
    private transient MidiDevice midiOutputDevice;
    private transient MidiDevice.Info midiOutputInfo;
    private transient Sequencer[] midiRecorders;
    public transient AudioFile renderFile;
    public transient DeviceInfo defaultOutput;
    public transient DeviceInfo[] outputDevices;
    public transient DeviceInfo[] inputDevices;
    /**
     * Ring of 16 entries; renderBlock adds seconds played into the current entry and stop2 clears
     * all 16.
     */
    transient double[] cpuLoadHistory;
    private transient int historyIndex;
    transient int underruns;
    public transient boolean ready;
    private transient boolean running;
    /**
     * Passed to every input stream's process call by hasMatchingChannel; reset to 0 by
     * allocateBuffers, setChannelCount and stop2.
     */
    transient int mixPass;
    public transient int cpuLoad;
    /**
     * Per-track meter values; every method that changes the number of tracks recreates them with
     * one entry per track.
     */
    transient float[] channelPeaks;
    transient float[] channelLevels;
    transient double[] channelEnergy;
    private transient Timer ticker;
    private transient ProgressTarget projectSettings;
    private transient DeviceInfo[] midiOutputDevices;
    public transient DeviceInfo[] midiInputDevices;
    private transient DeviceInfo defaultMidiDevice;
    /**
     * Copy of the main bus's effect list, taken under its lock by refreshEffects; null when the
     * list is empty.
     */
    private transient EffectSlot[] effects;
    /**
     * Per-bus copies of the owning track's effect list, refreshed by mixBlock under that bus's
     * lock on each block.
     */
    private transient EffectSlot[][] effectsPerBus;
    transient boolean midiEnabled;
    /**
     * A new fixed pool of eight threads is created by each start2 and render call, and shut down
     * by stop2, abort or the end of render.
     */
    private transient ExecutorService executor;
    /**
     * The eight ChannelRenderTask objects created once in the constructor; mixBlock sets their
     * flags before each invocation on the pool.
     */
    private transient Set tasks;
    transient Sequencer sequencer;
    private transient Vector openMidiDevices;
    /**
     * When set, 24-bit lines are opened through DirectAudioDevice from
     * DirectAudioDeviceProvider.devices instead of the AudioSystem mixer.
     */
    private transient boolean directAudioMode;
    /**
     * When false, renderBlock writes the average of left and right into both channels of each
     * frame.
     */
    public transient boolean separateChannels;
    public transient boolean stopped;
    /**
     * Per-track scratch buffers sized by prepareBuffers to one block of int samples. For
     * side-chain tracks, mixBlock copies the bus signal into leftBuffers, where side-chain effects
     * read it through their order value.
     */
    AudioBuffer2[] leftBuffers;
    AudioBuffer2[] rightBuffers;
    AudioBuffer2[] sideBuffers;
    AudioBuffer2[] tailBuffers;

    /**
     * Creates channelCount tracks and a main bus with one slot per track, sets a 48 kHz 24-bit
     * stereo format, lists the audio devices through refreshDeviceList and the MIDI devices here,
     * and sizes the meters. No audio buffers exist yet: allocateBuffers has to run before
     * prepareBuffers or start2.
     */
    public AudioEngine(int channelCount, ProgressTarget projectSettings, boolean option) {
        this.channels = new AudioTrack[channelCount];
        for (int i = 0; i < channelCount; i++) {
            this.channels[i] = new AudioTrack(false, this);
        }
        this.mainBus = new EffectChain();
        this.mainBus.name = StringDecoder2.decode(new LongArrayString(new long[]{9074937279135002069L, -5646306042576801899L, -8965464074482854303L}).toString());
        // The main bus keeps one enabled flag per track, indexed like channels.
        this.mainBus.setSlotCount(channelCount);
        this.busses = null;
        this.audioBuffers = null;
        this.mixBuffers = null;
        this.mixPosition = null;
        this.scratchBuffer = null;
        this.extraBufferA = null;
        this.extraBufferB = null;
        // start2 overwrites both indices before playback, setting bufferIndex to 0 and outputIndex
        // to the last block of the ring.
        this.outputIndex = 1;
        this.bufferIndex = 1;
        // Arguments are encoding, sample rate, bits per sample, channels, frame size in bytes,
        // frame rate and big-endian; so 2 × 3-byte samples give a 6-byte little-endian frame.
        this.format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000.0f, 24, 2, 6, 48000.0f, false);
        this.playing = false;
        this.fastForward = false;
        this.rewind = false;
        this.paused = false;
        this.drained = false;
        this.rewindRequested = false;
        this.loopEnabled = false;
        this.retainTail = false;
        this.output = null;
        this.positionMicros = 0L;
        this.position = 0.0d;
        this.duration = 0.0d;
        this.offset = 0.0d;
        this.positionFixed = false;
        this.inputLines = null;
        this.inputEnabled = false;
        this.mixerBuffer = null;
        this.renderFile = null;
        // Sixteen entries, matching the wrap in renderBlock and the clearing loop in stop2.
        this.cpuLoadHistory = new double[16];
        this.historyIndex = 0;
        this.underruns = 0;
        this.mixPass = 0;
        this.cpuLoad = 0;
        this.ready = false;
        this.running = false;
        this.ticker = null;
        this.projectSettings = projectSettings;
        this.playbackThread = null;
        this.asioThread = null;
        this.inputActive = null;
        this.inputBuffers = null;
        this.leftBuffers = new AudioBuffer2[channelCount];
        this.rightBuffers = new AudioBuffer2[channelCount];
        this.sideBuffers = new AudioBuffer2[channelCount];
        this.tailBuffers = new AudioBuffer2[channelCount];
        this.tasks = new HashSet<>();
        // Eight tasks, the same number as the threads in the pools that start2 and render create.
        for (int i = 0; i < 8; i++) {
            ChannelRenderTask task = new ChannelRenderTask(this, i);
            this.tasks.add(task);
        }
        this.directAudioMode = false;
        // The property value, or its default, is lower-cased with Locale.ENGLISH so the substring
        // test ignores case the same way under any default locale.
        if (System.getProperty(new LongArrayString(new long[]{-8437975004277874009L, -8881139391506725261L}).toString(),
                new LongArrayString(new long[]{-7073935148806643832L, -9079283067205014455L}).toString()).toLowerCase(Locale.ENGLISH)
                .indexOf(new LongArrayString(new long[]{-1767397798920322321L, -2283564264813932305L}).toString()) >= 0) {
            this.directAudioMode = true;
        }
        // Fills outputDevices, inputDevices and defaultOutput, and points each track's pluginChain
        // at the first input device.
        refreshDeviceList(true);
        this.midiOutputDevices = null;
        this.openMidiDevices = new Vector<>(0);
        // MIDI devices are listed in two passes, first counting and then filling, so each array
        // has exactly the needed size. A maximum of -1 means the device allows an unlimited number
        // of receivers or transmitters, which also counts.
        MidiDevice.Info[] deviceInfo = MidiSystem.getMidiDeviceInfo();
        try {
            int deviceCount = 0;
            for (int i = 0; i < deviceInfo.length; i++) {
                int maxReceivers = MidiSystem.getMidiDevice(deviceInfo[i]).getMaxReceivers();
                if (maxReceivers > 0 || maxReceivers == -1) {
                    deviceCount++;
                }
            }
            if (deviceCount > 0) {
                this.midiOutputDevices = new DeviceInfo[deviceCount];
                int counter = 0;
                for (int i = 0; i < deviceInfo.length; i++) {
                    int maxReceivers = MidiSystem.getMidiDevice(deviceInfo[i]).getMaxReceivers();
                    if (maxReceivers > 0 || maxReceivers == -1) {
                        DeviceInfo info = new DeviceInfo();
                        info.description = deviceInfo[i].getDescription();
                        info.name = deviceInfo[i].getName();
                        info.version = deviceInfo[i].getVersion();
                        info.vendor = deviceInfo[i].getVendor();
                        this.midiOutputDevices[counter++] = info;
                    }
                }
                // With at least one MIDI output, the first one found becomes the default MIDI
                // device used by start2.
                this.defaultMidiDevice = this.midiOutputDevices[0];
            } else {
                this.outputDevices = null;
            }
            // The same count-then-fill scheme builds midiInputDevices from devices with
            // transmitters.
            int deviceCount2 = 0;
            for (int i = 0; i < deviceInfo.length; i++) {
                int maxTransmitters = MidiSystem.getMidiDevice(deviceInfo[i]).getMaxTransmitters();
                if (maxTransmitters > 0 || maxTransmitters == -1) {
                    deviceCount2++;
                }
            }
            if (deviceCount2 > 0) {
                this.midiInputDevices = new DeviceInfo[deviceCount2];
                int counter2 = 0;
                for (int i = 0; i < deviceInfo.length; i++) {
                    int maxTransmitters = MidiSystem.getMidiDevice(deviceInfo[i]).getMaxTransmitters();
                    if (maxTransmitters > 0 || maxTransmitters == -1) {
                        DeviceInfo info2 = new DeviceInfo();
                        info2.description = deviceInfo[i].getDescription();
                        info2.name = deviceInfo[i].getName();
                        info2.version = deviceInfo[i].getVersion();
                        info2.vendor = deviceInfo[i].getVendor();
                        this.midiInputDevices[counter2++] = info2;
                    }
                }
            } else {
                this.inputDevices = null;
            }
        } catch (MidiUnavailableException e) {
            ErrorLog.log(new LongArrayString(new long[]{8415809616697539786L, 7758326950775676014L, -5123733314459547666L,
                    1508572280065868917L, -5872276184778527193L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{1499657298300987039L, -3953907886648020447L, -8342249123501620720L,
                    1320517786049127347L, 8141250570953645278L, -1866746592640771390L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-9164358150421035508L, -8814991548240986839L}).toString()), 0);
        }
        // One meter entry per track, all starting at zero.
        this.channelPeaks = new float[this.channels.length];
        this.channelLevels = new float[this.channels.length];
        this.channelEnergy = new double[this.channels.length];
        for (int i = 0; i < this.channels.length; i++) {
            this.channelPeaks[i] = 0.0f;
            this.channelLevels[i] = 0.0f;
            this.channelEnergy[i] = 0.0d;
        }
        this.effects = null;
        this.effectsPerBus = null;
        this.midiEnabled = false;
        this.midiOutputDevice = null;
        this.midiOutputInfo = null;
        this.sequencer = null;
        if (this.midiEnabled) {
            try {
                this.sequencer = MidiSystem.getSequencer(false);
            } catch (MidiUnavailableException e) {
                ErrorLog.log(new LongArrayString(new long[]{8901180981583196966L, -6317078070037029554L, -7682664103484952731L,
                        1808360620756323853L, 8529844564574816254L}).toString() + e);
                this.sequencer = null;
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8165470961484357337L, 2059705821169457169L, 480244300522188396L,
                        1890580917019704559L, 8131286279356420071L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{1738232287165521958L, 1675466554134237383L}).toString()), 0);
            }
        }
        // Stereo output is the default: renderBlock keeps left and right apart.
        this.separateChannels = true;
        this.stopped = false;
    }

    /**
     * Rebuilds outputDevices from the Java Sound mixers offering a SourceDataLine with at least
     * one format, followed by one entry per ASIO driver name, and resets defaultOutput. When
     * includeInputs is true it also rebuilds inputDevices from mixers with a TargetDataLine,
     * followed by one entry per pair of ASIO inputs. Each list is built by counting first and
     * filling second with the same test, so the two passes agree as long as the devices don't
     * change between them.
     */
    private void refreshDeviceList(boolean includeInputs) {
        // start2 looks the direct devices up in DirectAudioDeviceProvider.devices, so that list is
        // refreshed together with the mixer list.
        if (this.directAudioMode) {
            DirectAudioDeviceProvider.refreshDevices();
        }
        Mixer.Info[] mixers = AudioSystem.getMixerInfo();
        int counter = 0;
        try {
            for (int i = 0; i < mixers.length; i++) {
                Line.Info[] lineDescriptions = AudioSystem.getMixer(mixers[i]).getSourceLineInfo();
                boolean found = false;
                // found ends the inner loop at the first matching line, so a mixer that offers two
                // SourceDataLine infos still counts once, exactly as in the filling pass.
                for (int j = 0; j < lineDescriptions.length && !found; j++) {
                    if (lineDescriptions[j].getLineClass() == SourceDataLine.class
                            && ((DataLine.Info) lineDescriptions[j]).getFormats().length > 0) {
                        counter++;
                        found = true;
                    }
                }
            }
            // ASIO drivers are listed only when AsioDriver.ASIO_AVAIABLE is set; otherwise the
            // list stays null and adds no entries.
            List asioDeviceNames = null;
            int asioCounter = 0;
            if (AsioDriver.ASIO_AVAIABLE) {
                asioDeviceNames = AsioDriver.getDriverNames();
                asioCounter = asioDeviceNames.size();
            }
            // Java Sound mixers come first and ASIO drivers after them. An ASIO entry carries only
            // the driver name, which start2 compares with AsioDriver.getDriverNames to open the
            // driver.
            if (counter + asioCounter > 0) {
                this.outputDevices = new DeviceInfo[counter + asioCounter];
                int counter2 = 0;
                for (int i = 0; i < mixers.length; i++) {
                    Line.Info[] lineDescriptions = AudioSystem.getMixer(mixers[i]).getSourceLineInfo();
                    boolean found = false;
                    for (int j = 0; j < lineDescriptions.length && !found; j++) {
                        if (lineDescriptions[j].getLineClass() == SourceDataLine.class
                                && ((DataLine.Info) lineDescriptions[j]).getFormats().length > 0) {
                            this.outputDevices[counter2] = new DeviceInfo();
                            this.outputDevices[counter2++].copyFrom(mixers[i]);
                            found = true;
                        }
                    }
                }
                for (int i = 0; i < asioCounter && asioDeviceNames != null; i++) {
                    this.outputDevices[counter2] = new DeviceInfo();
                    this.outputDevices[counter2++].name = (String) asioDeviceNames.get(i);
                }
            } else {
                this.outputDevices = null;
            }
            // Without any output device, defaultOutput is an empty DeviceInfo with priority 0.
            this.defaultOutput = new DeviceInfo();
            if (this.outputDevices != null) {
                this.defaultOutput.copyFrom(this.outputDevices[0]);
            }
            this.defaultOutput.setPriority(0);
            if (this.outputDevices != null && this.outputDevices.length > 0) {
                for (int i = 0; i < this.outputDevices.length; i++) {
                    if (this.outputDevices[i].description.equals(this.defaultOutput.description)) {
                        this.defaultOutput.copyFrom(this.outputDevices[i]);
                        this.defaultOutput.setPriority(i);
                    }
                }
                // Whatever the matching loop picked, these statements leave defaultOutput as a
                // copy of the first output device with priority 0.
                this.defaultOutput = new DeviceInfo();
                this.defaultOutput.copyFrom(this.outputDevices[0]);
                this.defaultOutput.setPriority(0);
            }
            // start2 calls with false when it retries the output lookup, so only the output list
            // is rebuilt then and the track input settings stay as they are.
            if (!includeInputs) {
                return;
            }
            int counter3 = 0;
            for (int i = 0; i < mixers.length; i++) {
                Line.Info[] lineDescriptions = AudioSystem.getMixer(mixers[i]).getTargetLineInfo();
                boolean found = false;
                for (int j = 0; j < lineDescriptions.length && !found; j++) {
                    if (lineDescriptions[j].getLineClass() == TargetDataLine.class
                            && ((DataLine.Info) lineDescriptions[j]).getFormats().length > 0) {
                        counter3++;
                        found = true;
                    }
                }
            }
            // Each driver is loaded to read its input count and unloaded again; inputs are counted
            // in pairs, so a driver with 5 inputs adds 3 entries (1–2, 3–4 and 5). A driver that
            // throws is skipped and the others still count.
            int asioInputs = 0;
            if (AsioDriver.ASIO_AVAIABLE) {
                asioDeviceNames = AsioDriver.getDriverNames();
                for (int i = 0; i < asioDeviceNames.size(); i++) {
                    try {
                        AsioDriver asioDriver = AsioDriver.getDriver((String) asioDeviceNames.get(i));
                        int inputChannels = asioDriver.getNumChannelsInput();
                        for (int j = 0; j < inputChannels; j += 2) {
                            asioInputs++;
                        }
                        asioDriver.shutdownAndUnloadDriver();
                    } catch (AsioException e) {
                    }
                }
            }
            // Input array: the mixers with a capture line first, then the ASIO pairs in driver
            // order, built with the same tests as the count above.
            if (counter3 + asioInputs > 0) {
                this.inputDevices = new DeviceInfo[counter3 + asioInputs];
                int counter4 = 0;
                for (int i = 0; i < mixers.length; i++) {
                    Line.Info[] lineDescriptions = AudioSystem.getMixer(mixers[i]).getTargetLineInfo();
                    boolean found = false;
                    for (int j = 0; j < lineDescriptions.length && !found; j++) {
                        if (lineDescriptions[j].getLineClass() == TargetDataLine.class
                                && ((DataLine.Info) lineDescriptions[j]).getFormats().length > 0) {
                            this.inputDevices[counter4] = new DeviceInfo();
                            this.inputDevices[counter4++].copyFrom(mixers[i]);
                            found = true;
                        }
                    }
                }
                if (asioDeviceNames != null) {
                    for (int i = 0; i < asioDeviceNames.size(); i++) {
                        try {
                            AsioDriver asioDriver = AsioDriver.getDriver((String) asioDeviceNames.get(i));
                            int inputChannels = asioDriver.getNumChannelsInput();
                            for (int j = 0; j < inputChannels; j += 2) {
                                this.inputDevices[counter4] = new DeviceInfo();
                                // An entry is the driver name, a fixed separator, the first
                                // channel number counted from 1, a joiner, the second number and a
                                // closing part; an odd last channel gets a one-number name. start2
                                // builds these strings the same way to find the driver and channel
                                // again, so both places have to stay identical.
                                if (j + 2 <= inputChannels) {
                                    this.inputDevices[counter4++].name = (String) asioDeviceNames.get(i)
                                            + new LongArrayString(new long[]{-2061580484979163057L, 6625337324655413937L}).toString()
                                            + (j + 1) + new LongArrayString(new long[]{-4102015960766077935L, -8281978734859375896L}).toString()
                                            + (j + 2) + new LongArrayString(new long[]{5945166961429735020L, 8935298166356813775L}).toString();
                                } else {
                                    this.inputDevices[counter4++].name = (String) asioDeviceNames.get(i)
                                            + new LongArrayString(new long[]{-2061580484979163057L, 6625337324655413937L}).toString()
                                            + (j + 1) + new LongArrayString(new long[]{5945166961429735020L, 8935298166356813775L}).toString();
                                }
                            }
                            asioDriver.shutdownAndUnloadDriver();
                        } catch (AsioException e) {
                        }
                    }
                }
            } else {
                this.inputDevices = null;
            }
            // Every track's pluginChain is reset to the first input device with priority 0; load
            // later replaces it with the saved index.
            if (this.inputDevices != null && this.inputDevices.length > 0) {
                for (int i = 0; i < this.channels.length; i++) {
                    this.channels[i].pluginChain.copyFrom(this.inputDevices[0]);
                    this.channels[i].pluginChain.setPriority(0);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            ErrorLog.log(new LongArrayString(new long[]{427146143634316680L, 1724254440721494456L, 145405860577788797L,
                    -6415076014278241425L, 3884969020220039946L, -2475678876727088671L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{9166621465110301125L, -7314174565044576652L, 3230912946206689605L,
                    2437708765162622680L, -8092775045241197740L, -6119244201907175961L, -7597064790543433190L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-9164358150421035508L, -8814991548240986839L}).toString()), 0);
            // A security or argument error while listing devices is logged and shown, then the
            // whole VM exits with status 0.
            System.exit(0);
        }
    }

    /**
     * Resets the engine for newCount tracks. With the same count the existing tracks are reset in
     * place; with another count they are all replaced by new tracks. Transport flags, position,
     * duration, meters, effect copies and the sequencer's sequence are then cleared, and the
     * output and input choices go back to the first devices.
     */
    public final void setChannelCount(int newCount) {
        if (this.channels.length == newCount) {
            for (int i = 0; i < this.channels.length; i++) {
                this.channels[i].reset();
            }
        } else {
            this.channels = new AudioTrack[newCount];
            for (int i = 0; i < newCount; i++) {
                this.channels[i] = new AudioTrack(false, this);
            }
            // The main bus keeps one slot per track, as after load.
            this.mainBus.setSlotCount(newCount);
        }
        // busses is rebuilt by the next start2 or render from the tracks' side-chain settings.
        this.mainBus.reset();
        this.busses = null;
        this.outputIndex = 1;
        this.bufferIndex = 1;
        this.playing = false;
        this.fastForward = false;
        this.rewind = false;
        this.paused = false;
        this.drained = false;
        this.rewindRequested = false;
        this.loopEnabled = false;
        this.retainTail = false;
        this.output = null;
        this.positionMicros = 0L;
        this.position = 0.0d;
        this.duration = 0.0d;
        this.inputLines = null;
        this.inputEnabled = false;
        this.mixPass = 0;
        this.offset = 0.0d;
        this.positionFixed = false;
        this.renderFile = null;
        this.cpuLoadHistory = new double[16];
        this.historyIndex = 0;
        this.underruns = 0;
        this.cpuLoad = 0;
        this.ready = false;
        this.running = false;
        this.ticker = null;
        this.channelPeaks = new float[this.channels.length];
        this.channelLevels = new float[this.channels.length];
        this.channelEnergy = new double[this.channels.length];
        for (int i = 0; i < this.channels.length; i++) {
            this.channelPeaks[i] = 0.0f;
            this.channelLevels[i] = 0.0f;
            this.channelEnergy[i] = 0.0d;
        }
        // The default output returns to the first listed device; its stored priority is left as it
        // was.
        if (this.outputDevices != null && this.outputDevices.length > 0) {
            this.defaultOutput.copyFrom(this.outputDevices[0]);
        }
        // Each track's pluginChain goes back to the first input device with priority 0 and mode 0;
        // hasMatchingChannel passes that mode to the input stream.
        if (this.inputDevices != null && this.inputDevices.length > 0) {
            for (int i = 0; i < this.channels.length; i++) {
                this.channels[i].pluginChain.copyFrom(this.inputDevices[0]);
                this.channels[i].pluginChain.setPriority(0);
                this.channels[i].pluginChain.setMode(0);
            }
        }
        this.effects = null;
        this.effectsPerBus = null;
        // Removing the sequence keeps the sequencer from playing material of the previous project.
        if (this.sequencer != null) {
            try {
                this.sequencer.setSequence((Sequence) null);
            } catch (InvalidMidiDataException ex) {
            }
        }
        this.stopped = false;
    }

    /**
     * Returns the track at index, or null after logging when the index is outside
     * 0..channels.length−1.
     */
    public final AudioTrack getChannel(int index) {
        if (index >= 0 && index < this.channels.length) {
            return this.channels[index];
        }
        ErrorLog.log(new LongArrayString(new long[]{2822854610886426603L, 457885750399848232L, 7553827174963873752L, -8531325340178084275L,
                4660808427625062482L, -1863849118317286180L, 5249920113665578815L}).toString());
        return null;
    }

    public final EffectChain getMainBus() {
        return this.mainBus;
    }

    public final AudioFormat getFormat() {
        return this.format;
    }

    /**
     * Stores a stereo little-endian copy of the given rate and sample size and resizes the buffers
     * for it. 8-bit becomes unsigned PCM and 32-bit becomes float PCM; the frame size is two
     * samples, for example 4 bytes at 16 bits and 6 at 24. Only those four sizes change the
     * defaults of signed PCM and frame size 2.
     */
    public final void setFormat(AudioFormat format) {
        AudioFormat.Encoding enc = AudioFormat.Encoding.PCM_SIGNED;
        int frameSize = 2;
        if (format.getSampleSizeInBits() == 8) {
            enc = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (format.getSampleSizeInBits() == 16) {
            frameSize = 4;
        } else if (format.getSampleSizeInBits() == 24) {
            frameSize = 6;
        } else if (format.getSampleSizeInBits() == 32) {
            enc = AudioFormat.Encoding.PCM_FLOAT;
            frameSize = 8;
        }
        // The frame rate is set equal to the sample rate and the channel count is always 2,
        // whatever the given format held.
        this.format = new AudioFormat(enc, format.getSampleRate(), format.getSampleSizeInBits(), 2, frameSize, format.getSampleRate(), false);
        resizeBuffers();
    }

    /**
     * The buffers hold whole frames of the format (allocateBuffers), so after a change of format
     * they are sized again for it; nothing is done before the first allocation.
     */
    private void resizeBuffers() {
        if (this.audioBuffers != null && this.mixerBuffer != null) {
            // Count and byte sizes are passed back unchanged and allocateBuffers rounds them up to
            // the new frame size: 4098-byte blocks from 6-byte frames become 4100 bytes with
            // 4-byte frames. The int buffers follow at the next prepareBuffers.
            allocateBuffers(this.audioBuffers.length, this.audioBuffers[0].length, this.mixerBuffer.length);
        }
    }

    /**
     * Moves the start position. While playing, the output is drained first, which blocks until the
     * queued audio has played, and the line's microsecond clock at that moment becomes the new
     * offset, so elapsed time is measured from here. When stopped the offset is simply zero.
     */
    public final void seek(double position) {
        this.position = position;
        this.positionMicros = (long) (position * 1000.0d);
        if (this.playing) {
            this.output.drain();
            this.offset = getPlaybackPosition();
            this.rewindRequested = false;
            this.drained = false;
            return;
        }
        this.offset = 0.0d;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * The output line's microsecond clock, or 0 before any line has been opened.
     */
    public final long getPlaybackPosition() {
        if (this.output != null) {
            return this.output.getMicrosecondPosition();
        }
        return 0L;
    }

    public final int getOutputDeviceCount() {
        if (this.outputDevices == null) {
            return 0;
        }
        return this.outputDevices.length;
    }

    /**
     * Returns the device at index, or null after logging for an out-of-range index; outputDevices
     * has to be non-null.
     */
    public final DeviceInfo getOutputDevice(int index) {
        if (index >= 0 && index < this.outputDevices.length) {
            return this.outputDevices[index];
        }
        ErrorLog.log(new LongArrayString(new long[]{4204513285883890777L, -4544860994764908543L, -1561017420703796090L, 4539685930291522671L,
                -5315879046893056689L, 1134896976615607076L, 6223436784183157920L, -198661509827053828L}).toString());
        return null;
    }

    public final DeviceInfo[] getOutputDevices() {
        return this.outputDevices;
    }

    /**
     * Passes the volume to the track's isEventDue and returns its result; false, after logging,
     * when the index is out of range.
     */
    public final boolean setChannelVolume(double volume, int index) {
        if (index >= 0 && index < this.channels.length) {
            return this.channels[index].isEventDue(volume);
        }
        ErrorLog.log(new LongArrayString(new long[]{-3947504456037531563L, 4100704631961480963L, 1938184315564659178L, -9165697229093522933L,
                -7075376962884073511L, 879310156523925956L, -6763100433446858020L, 5670095688774722398L}).toString());
        return false;
    }

    /**
     * Returns the track's peekEventValue, or 0 after logging for a bad index.
     */
    public final float getChannelLevel(int index) {
        if (index >= 0 && index < this.channels.length) {
            return this.channels[index].peekEventValue();
        }
        ErrorLog.log(new LongArrayString(new long[]{-5837584560912952946L, -8888740653132064778L, 1084241828695862116L,
                -6494733421545568299L, 8657053451106163241L, 6632985588752758794L, 5364566353968929710L}).toString());
        return 0.0f;
    }

    /**
     * Returns the track's pollEventValue, or 0 after logging for a bad index.
     */
    public final float getChannelPan(int index) {
        if (index >= 0 && index < this.channels.length) {
            return this.channels[index].pollEventValue();
        }
        ErrorLog.log(new LongArrayString(new long[]{-5165167365085751530L, -7619492380115037613L, 6450532321582669199L,
                -8819737414960223060L, 3820522021670066130L, -5881856388132171028L, -1574423571898803842L}).toString());
        return 0.0f;
    }

    public final DeviceInfo getDefaultOutput() {
        return this.defaultOutput;
    }

    public final void setSeparateChannels(boolean separateChannels) {
        this.separateChannels = separateChannels;
    }

    /**
     * Writes the track count, sample rate, sample size, channel count and position, then every
     * track, the default output and the main bus, in the order load reads them back. It stops at
     * the first part that reports failure and returns false, leaving the stream partly written; an
     * IOException is logged and also gives false.
     */
    @Override
    public final boolean save(WriteInterface wi) {
        try {
            wi.writeInt(this.channels.length);
            wi.writeFloat(this.format.getSampleRate());
            wi.writeShort(this.format.getSampleSizeInBits());
            wi.writeShort(this.format.getChannels());
            wi.writeDouble(this.position);
            for (int x = 0; x < this.channels.length; x++) {
                if (!this.channels[x].save(wi)) {
                    return false;
                }
            }
            if (!this.defaultOutput.save(wi)) {
                return false;
            }
            if (!this.mainBus.save(wi)) {
                return false;
            }
            return true;
        } catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-2750069149100633633L, -2854299441812051558L, 8528639702707994477L,
                    1894842982651767138L, 1500811322823780117L}).toString() + e);
            return false;
        }
    }

    /**
     * Reads the fields in save's order, rebuilds the tracks when the count differs, maps stored
     * device indices onto the devices present now, and finally rebuilds the format and resizes the
     * buffers. On a failed part or an IOException it returns false, with position and tracks
     * possibly already replaced and the format unchanged.
     */
    @Override
    public final boolean load(ReadInterface ri) {
        float sampleRate;
        short sampleSize;
        short sampleChannels;
        try {
            int channelCount = ri.readInt();
            sampleRate = ri.readFloat();
            sampleSize = ri.readShort();
            sampleChannels = ri.readShort();
            this.position = ri.readDouble();
            // New tracks are created only when the stored count differs; otherwise the existing
            // track objects load the data in place.
            if (this.channels.length != channelCount) {
                this.channels = new AudioTrack[channelCount];
                for (int x = 0; x < channelCount; x++) {
                    this.channels[x] = new AudioTrack(false, this);
                }
            }
            for (int x = 0; x < channelCount; x++) {
                if (!this.channels[x].load(ri)) {
                    return false;
                }
                // The saved input priority indexes the current inputDevices list; a stored index
                // beyond the list falls back to the first device, so a project saved with a device
                // that has since gone still loads.
                if (this.inputDevices != null) {
                    if (this.channels[x].pluginChain.priority < this.inputDevices.length) {
                        this.channels[x].pluginChain.copyFrom(this.inputDevices[this.channels[x].pluginChain.priority]);
                    } else if (this.inputDevices.length > 0) {
                        this.channels[x].pluginChain.copyFrom(this.inputDevices[0]);
                    }
                }
            }
            if (!this.defaultOutput.load(ri)) {
                return false;
            }
            // Files whose FormatVersion.version is 5.05 or lower are read without a main bus
            // block; the && only calls load when the version is higher.
            if (FormatVersion.version > 5.05d && !this.mainBus.load(ri)) {
                return false;
            }
            // Same mapping for the default output: the saved priority indexes the current output
            // list, falling back to the first device.
            if (this.outputDevices != null) {
                if (this.defaultOutput.priority < this.outputDevices.length) {
                    this.defaultOutput.copyFrom(this.outputDevices[this.defaultOutput.priority]);
                } else if (this.outputDevices.length > 0) {
                    this.defaultOutput.copyFrom(this.outputDevices[0]);
                }
            }
            // The main bus keeps one slot per loaded track, as it does after setChannelCount.
            this.mainBus.setSlotCount(channelCount);
            if (this.channelPeaks == null) {
                this.channelPeaks = new float[this.channels.length];
            }
            if (this.channelLevels == null) {
                this.channelLevels = new float[this.channels.length];
            }
            if (this.channelEnergy == null) {
                this.channelEnergy = new double[this.channels.length];
            }
            if (this.channelPeaks.length != this.channels.length) {
                this.channelPeaks = new float[this.channels.length];
            }
            if (this.channelLevels.length != this.channels.length) {
                this.channelLevels = new float[this.channels.length];
            }
            if (this.channelEnergy.length != this.channels.length) {
                this.channelEnergy = new double[this.channels.length];
            }
        } catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-6050790142626826957L, 8992240072607370248L, 6947718429524961869L,
                    70331642106599172L, 679892234318115482L}).toString() + e);
            return false;
        }
        // Unlike setFormat this keeps the stored channel count: the frame size is bytes per sample
        // times channels, for example 3 × 2 = 6 for 24-bit stereo, and 8-bit keeps one byte per
        // channel as unsigned PCM.
        AudioFormat.Encoding enc = AudioFormat.Encoding.PCM_SIGNED;
        int frameSize = sampleChannels;
        if (sampleSize == 8) {
            enc = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (sampleSize == 16) {
            frameSize = 2 * sampleChannels;
        } else if (sampleSize == 24) {
            frameSize = 3 * sampleChannels;
        } else if (sampleSize == 32) {
            enc = AudioFormat.Encoding.PCM_FLOAT;
            frameSize = 4 * sampleChannels;
        }
        this.format = new AudioFormat(enc, sampleRate, sampleSize, sampleChannels, frameSize, sampleRate, false);
        resizeBuffers();
        return true;
    }

    /**
     * Sizes the int buffers to one block of the byte ring, so allocateBuffers must already have
     * run, and sets every mix buffer to cover 0 to one block length in seconds. The static
     * AudioTrack buffers are shared by every engine and are resized here too. insertChannel,
     * removeChannel, start2 and render all rely on it.
     */
    public final void prepareBuffers() {
        // Example: 24-bit stereo gives 6 bytes per frame; a 6144-byte block holds 1024 frames, so
        // sampleCount is 2048 interleaved ints and length is 2048 / (48000 × 2) ≈ 0.02133 s.
        int bytesPerFrame = this.format.getChannels() * this.format.getSampleSizeInBits() / 8;
        int sampleCount = this.audioBuffers[0].length / bytesPerFrame * this.format.getChannels();
        double length = sampleCount / ((double) this.format.getSampleRate() * this.format.getChannels());
        if (this.mixBuffers == null) {
            this.mixBuffers = new AudioBuffer2[this.audioBuffers.length];
        }
        if (this.mixBuffers.length != this.audioBuffers.length) {
            this.mixBuffers = new AudioBuffer2[this.audioBuffers.length];
        }
        for (int i = 0; i < this.mixBuffers.length; i++) {
            if (this.mixBuffers[i] == null) {
                this.mixBuffers[i] = new AudioBuffer2();
            }
            if (this.mixBuffers[i].length != sampleCount) {
                this.mixBuffers[i].setLength(sampleCount);
            }
            this.mixBuffers[i].start = 0.0d;
            this.mixBuffers[i].end = length;
        }
        if (this.mixPosition == null) {
            this.mixPosition = new AudioBuffer2();
        }
        if (this.scratchBuffer == null) {
            this.scratchBuffer = new AudioBuffer2();
        }
        if (this.mixPosition.length != sampleCount) {
            this.mixPosition.setLength(sampleCount);
        }
        if (this.scratchBuffer.length != sampleCount) {
            this.scratchBuffer.setLength(sampleCount);
        }
        // sharedMixBuffer and zeroBuffer are static fields of AudioTrack, so resizing them here
        // also changes them for any other engine using the same class.
        if (AudioTrack.sharedMixBuffer == null) {
            AudioTrack.sharedMixBuffer = new AudioBuffer2();
        }
        if (AudioTrack.sharedMixBuffer.length != sampleCount) {
            AudioTrack.sharedMixBuffer.setLength(sampleCount);
        }
        if (AudioTrack.zeroBuffer == null) {
            AudioTrack.zeroBuffer = new AudioBuffer2();
        }
        if (AudioTrack.zeroBuffer.length != sampleCount) {
            AudioTrack.zeroBuffer.setLength(sampleCount);
        }
        if (this.extraBufferA == null) {
            this.extraBufferA = new AudioBuffer2();
        }
        if (this.extraBufferA.length != sampleCount) {
            this.extraBufferA.setLength(sampleCount);
        }
        if (this.extraBufferB == null) {
            this.extraBufferB = new AudioBuffer2();
        }
        if (this.extraBufferB.length != sampleCount) {
            this.extraBufferB.setLength(sampleCount);
        }
        // The main bus parameter buffer holds one block of ints, which render and start2 use to
        // compute its end time.
        if (this.mainBus.params.length != sampleCount) {
            this.mainBus.params.setLength(sampleCount);
        }
        int filterBufferSize = this.mixPosition.length;
        if (this.leftBuffers.length != this.channels.length) {
            this.leftBuffers = new AudioBuffer2[this.channels.length];
        }
        if (this.rightBuffers.length != this.channels.length) {
            this.rightBuffers = new AudioBuffer2[this.channels.length];
        }
        if (this.sideBuffers.length != this.channels.length) {
            this.sideBuffers = new AudioBuffer2[this.channels.length];
        }
        if (this.tailBuffers.length != this.channels.length) {
            this.tailBuffers = new AudioBuffer2[this.channels.length];
        }
        // Per-track buffers are created on first use and resized when the block size changes; the
        // arrays themselves are recreated when the track count no longer matches.
        for (int i = 0; i < this.channels.length; i++) {
            if (this.leftBuffers[i] == null) {
                this.leftBuffers[i] = new AudioBuffer2();
                this.leftBuffers[i].setLength(filterBufferSize);
            }
            if (this.leftBuffers[i].length != filterBufferSize) {
                this.leftBuffers[i].setLength(filterBufferSize);
            }
            if (this.rightBuffers[i] == null) {
                this.rightBuffers[i] = new AudioBuffer2();
                this.rightBuffers[i].setLength(filterBufferSize);
            }
            if (this.rightBuffers[i].length != filterBufferSize) {
                this.rightBuffers[i].setLength(filterBufferSize);
            }
            if (this.sideBuffers[i] == null) {
                this.sideBuffers[i] = new AudioBuffer2();
                this.sideBuffers[i].setLength(filterBufferSize);
            }
            if (this.sideBuffers[i].length != filterBufferSize) {
                this.sideBuffers[i].setLength(filterBufferSize);
            }
            // Tail buffers are zeroed explicitly after each allocation or resize; the other
            // buffers are resized without an explicit clear.
            if (this.tailBuffers[i] == null) {
                this.tailBuffers[i] = new AudioBuffer2();
                this.tailBuffers[i].setLength(filterBufferSize);
                for (int j = 0; j < filterBufferSize; j++) {
                    this.tailBuffers[i].samples[j] = 0;
                }
            }
            if (this.tailBuffers[i].length != filterBufferSize) {
                this.tailBuffers[i].setLength(filterBufferSize);
                for (int j = 0; j < filterBufferSize; j++) {
                    this.tailBuffers[i].samples[j] = 0;
                }
            }
        }
    }

    /**
     * Sets up a ring of bufferCount byte blocks of bufferSize bytes and a separate input mixer
     * block of mixerBufferSize bytes, each rounded up to whole frames of the current format, and
     * records their lengths in seconds as end. The static read and silence buffers of AudioTrack
     * get the same size as one block. Existing buffers are reused when their size already fits.
     */
    public final void allocateBuffers(int bufferCount, int bufferSize, int mixerBufferSize) {
        int bytesPerFrame = this.format.getChannels() * this.format.getSampleSizeInBits() / 8;
        // Rounding up to whole frames: 4096 bytes with 6-byte frames become 4098, since 4096 % 6 =
        // 4.
        while (bufferSize % bytesPerFrame != 0) {
            bufferSize++;
        }
        while (mixerBufferSize % bytesPerFrame != 0) {
            mixerBufferSize++;
        }
        // Block length in seconds: 4098 / (48000 × 6) ≈ 0.01423 s.
        double end = bufferSize / ((double) this.format.getSampleRate() * bytesPerFrame);
        double mixerEnd = mixerBufferSize / ((double) this.format.getSampleRate() * bytesPerFrame);
        if (this.audioBuffers == null) {
            this.audioBuffers = new AudioBuffer[bufferCount];
        }
        if (this.audioBuffers.length != bufferCount) {
            this.audioBuffers = new AudioBuffer[bufferCount];
        }
        for (int i = 0; i < bufferCount; i++) {
            if (this.audioBuffers[i] == null) {
                this.audioBuffers[i] = new AudioBuffer();
            }
            if (this.audioBuffers[i].length != bufferSize) {
                this.audioBuffers[i].setLength(bufferSize);
            }
            this.audioBuffers[i].start = 0.0d;
            this.audioBuffers[i].end = end;
        }
        // The static read and silence buffers must match one block, because renderBlock copies
        // silenceBuffer over a whole block.
        if (AudioTrack.sharedReadBuffer == null) {
            AudioTrack.sharedReadBuffer = new AudioBuffer();
        }
        if (AudioTrack.sharedReadBuffer.length != bufferSize) {
            AudioTrack.sharedReadBuffer.setLength(bufferSize);
        }
        if (AudioTrack.silenceBuffer == null) {
            AudioTrack.silenceBuffer = new AudioBuffer();
        }
        if (AudioTrack.silenceBuffer.length != bufferSize) {
            AudioTrack.silenceBuffer.setLength(bufferSize);
        }
        // The capture side's mixer buffer has its own size; hasMatchingChannel passes it to the
        // input streams.
        if (this.mixerBuffer == null) {
            this.mixerBuffer = new AudioBuffer();
        }
        if (this.mixerBuffer.length != mixerBufferSize) {
            this.mixerBuffer.setLength(mixerBufferSize);
        }
        this.mixerBuffer.start = 0.0d;
        this.mixerBuffer.end = mixerEnd;
        this.mixPass = 0;
    }

    /**
     * Adds source to the track at channel; a null source or an out-of-range channel is logged and
     * ignored.
     */
    public final void setChannelBinding(AudioSource2 source, int channel) {
        if (source == null) {
            ErrorLog.log(new LongArrayString(new long[]{-5354738591921071337L, 4987003012519077813L, 3906330741601566353L,
                    8988257534671501846L, 433873428394266816L, 7660602235723976474L, 5679674673541021291L,
                    1307974447532615202L}).toString());
            return;
        }
        if (channel >= 0 && channel < this.channels.length) {
            this.channels[channel].addSource(source);
            return;
        }
        ErrorLog.log(new LongArrayString(new long[]{-5190007973770549850L, -7865924865287686229L, -4553047505278525896L,
                4967069278887981676L, -3031247101077905120L, 1687840175175172599L}).toString());
    }

    /**
     * Sets the track's input stream to file, which start2 later groups by device; null or a bad
     * channel is logged and ignored.
     */
    public final void setChannelInputFile(AudioFile file, int channel) {
        if (file == null) {
            ErrorLog.log(new LongArrayString(new long[]{4944970510068577338L, 6924513217089729893L, 5128311331215061543L,
                    1956440454082101482L, -8203520902272653330L, 6369727197217951572L, -1374246863754989336L,
                    3538283946535244179L, -2865447579365040750L}).toString());
            return;
        }
        if (channel >= 0 && channel < this.channels.length) {
            this.channels[channel].setInputStream(file);
            return;
        }
        ErrorLog.log(new LongArrayString(new long[]{-2220295858092608358L, -5507531295279791028L, -1085245885061547266L,
                6406804310146626758L, 2377004124732239039L, -8451312412563873617L, 4569695414894635957L}).toString());
    }

    /**
     * Passes the record target file and the reading AudioFile to the track; a null file or a bad
     * channel is logged and ignored.
     */
    public final void setChannelFile(File file, AudioFile readFile, int channel) {
        if (file == null) {
            ErrorLog.log(new LongArrayString(new long[]{-737949004377294973L, -8452932244187985475L, -8647044782420586875L,
                    -2331069275199620424L, 2101452475541930771L, 2490597646056790355L, -825441746918670085L,
                    5974400295327751137L, 4322826179429937981L}).toString());
            return;
        }
        if (channel >= 0 && channel < this.channels.length) {
            this.channels[channel].setRecordTarget(file, readFile);
            return;
        }
        ErrorLog.log(new LongArrayString(new long[]{-5412038754627029603L, -5193931465358015574L, 2980778700377099406L,
                -2338732398495680098L, -1235359787666997900L, -6912506077410852926L, 6384042992003454063L}).toString());
    }

    // Closes the render target, detaches and deletes the temporary files rendered from sequences.
    private static void abortRender(AudioFile renderFile, ProgressDialog2 dialog, Vector renderFiles, Vector renderChannels) throws IOException {
        renderFile.close();
        if (dialog != null) {
            dialog.dispose();
        }
        boolean showWarning = false;
        // Walking backwards removes the temporary sources in reverse order of addition; the two
        // vectors are parallel, so entry i of one belongs to entry i of the other.
        for (int i = renderFiles.size() - 1; i >= 0; i--) {
            ((AudioTrack) renderChannels.get(i)).removeSource((AudioSource2) renderFiles.get(i));
            ((AudioFile) renderFiles.get(i)).close();
            if (!FileUtils.deleteFile(new File(((AudioFile) renderFiles.get(i)).getPath()), false)) {
                showWarning = true;
            }
        }
        // One message covers every temporary file that could not be deleted.
        if (showWarning) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-3657366927663907012L, 5461454612341311460L, -2385656190301036682L,
                    -6431246664913579394L, 924987327390240254L, 1854390594639937817L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-3670117742435092212L, 1794887765615314182L}).toString()), 0);
        }
    }

    /**
     * Renders the project offline into a new file named from filename. Buffers, effects and busses
     * are prepared as in start2, a header is written, and renderBlock runs block by block until
     * the timeline cursor passes duration, each block being written to the file. The header sizes
     * are then rewritten. Any failure shows a message and returns false; abortRender closes the
     * file and removes the temporary sources on the failing paths and on normal completion.
     */
    public final boolean render(String filename, boolean singleOutput, boolean offlineMode, boolean fixedDuration, double runtime,
            boolean separateTails, ProgressDialog2 dialog, boolean verifyProject, String blockExtension) {
        // Each render gets its own pool of eight threads for the channel tasks.
        this.executor = Executors.newFixedThreadPool(8, new PlaybackThreadFactory(this));
        boolean hasSequenceWriters = false;
        // Scans every source of every track until one of class SequenceWriter turns up.
        for (int i = 0; i < this.channels.length && !hasSequenceWriters; i++) {
            for (int j = 0; j < this.channels[i].sources.size() && !hasSequenceWriters; j++) {
                if (this.channels[i].getSource(j).getClass() == SequenceWriter.class) {
                    hasSequenceWriters = true;
                }
            }
        }
        if (hasSequenceWriters) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5973896275282006498L, 8586296294336886356L, -6459047391558537016L,
                    -7220952864317177705L, -2345608510239967583L, -3916660762359510561L}).toString()) + ". \n"
                    + StringDecoder2.decode(new LongArrayString(new long[]{1571519611573650205L, 8057091689054373723L, -2335996783707096999L,
                    -2363309902230273779L, 1405741482304939144L, 8169804760961555660L, -774443193291555491L,
                    -6143775902524511329L, -2793190442345527586L, 8723076104733700417L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-5002558480543591244L, -3880288591393294318L}).toString()), 0);
            hasSequenceWriters = false;
        }
        // Parallel vectors: entry i is a temporary audio file, the track it was added to, and the
        // sequence source it came from; abortRender and the IOException handler walk the first two
        // backwards to detach them.
        Vector renderFiles = new Vector<>(0);
        Vector renderChannels = new Vector<>(0);
        Vector sequenceWriters = new Vector<>(0);
        if (hasSequenceWriters) {
            String fileName = "";
            try {
                try (AudioReaderRaw rawReader = new AudioReaderRaw(null, new LongArrayString(new long[]{344634417926743781L, 7402013750263162380L}).toString(),
                        false)) {
                    fileName = rawReader.getDescription();
                    if (dialog != null) {
                        dialog.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{5118670614036089648L, -3007855855794181994L, 5028266561612132616L,
                                752147634278315025L, -5289365048411850268L, -8713803052975068175L}).toString()) + "...");
                    }
                    if (!rawReader.isValid()) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8436444026337972776L, -4113060678502287551L, -1945949936179994659L,
                                3542966049328669481L, -4803307719709737527L}).toString())
                                + new LongArrayString(new long[]{-2239739321962806667L, -3791347583879604915L}).toString() + rawReader.getDescription(),
                                StringDecoder2.decode(new LongArrayString(new long[]{-5002558480543591244L, -3880288591393294318L}).toString()), 0);
                        if (dialog != null) {
                            dialog.dispose();
                        }
                        this.executor.shutdown();
                        return false;
                    }
                    if (dialog != null && dialog.cancelled) {
                        this.executor.shutdown();
                        return false;
                    }
                    if (hasSequenceWriters) {
                        if (dialog != null) {
                            dialog.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8027148491713791392L, -5490611310616876599L,
                                    2200960524490151996L, 2685506922939409103L}).toString()) + "...");
                        }
                        for (int i = 0; i < this.channels.length; i++) {
                            for (int j = 0; j < this.channels[i].sources.size(); j++) {
                                if (this.channels[i].getSource(j).getClass() == SequenceWriter.class) {
                                    File midiFile = new File(this.channels[i].getSource(j).getPath());
                                    Sequence midiSequence = MidiSystem.getSequence(midiFile);
                                    String audioFilename = midiFile.getPath();
                                    if (audioFilename.toLowerCase().endsWith(new LongArrayString(new long[]{-4297643945438656958L, -7569814615431388724L}).toString())) {
                                        audioFilename = audioFilename.substring(0, audioFilename.length() - 4);
                                    }
                                    String audioPath = audioFilename + new LongArrayString(new long[]{78774313711261171L, -1576923582893430888L}).toString();
                                    try (AudioFile audioWriter = new AudioFile(PathUtil.uniquePath(audioPath, true),
                                            new LongArrayString(new long[]{-4264212245806997674L, 2303486269538045622L}).toString(), true, this.format)) {
                                        int result = SequenceRenderer.render(midiSequence, audioWriter, this.format, rawReader, dialog);
                                        if (result > 0) {
                                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8436444026337972776L, -4113060678502287551L,
                                                    -1945949936179994659L, 3542966049328669481L, -4803307719709737527L}).toString())
                                                    + new LongArrayString(new long[]{-2239739321962806667L, -3791347583879604915L}).toString() + audioWriter.getPath(),
                                                    StringDecoder2.decode(new LongArrayString(new long[]{-5002558480543591244L, -3880288591393294318L}).toString()), 0);
                                        }
                                        if (result != 0) {
                                            if (dialog != null) {
                                                dialog.dispose();
                                            }
                                            this.executor.shutdown();
                                            return false;
                                        }
                                        AudioFile audioFile = new AudioFile(audioWriter.getPath(), "r", false);
                                        if (audioFile.readHeader() != 0) {
                                            audioFile.close();
                                            if (dialog != null) {
                                                dialog.dispose();
                                            }
                                            this.executor.shutdown();
                                            return false;
                                        }
                                        renderFiles.add(audioFile);
                                        renderChannels.add(this.channels[i]);
                                        sequenceWriters.add((SequenceWriter) this.channels[i].getSource(j));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | InvalidMidiDataException e) {
                ErrorLog.log(new LongArrayString(new long[]{4055550389316526227L, 5202322437451244721L, 4311888482041748835L,
                        -9188064987379337429L, -295021645221597483L}).toString() + e);
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8436444026337972776L, -4113060678502287551L, -1945949936179994659L,
                        3542966049328669481L, -4803307719709737527L}).toString())
                        + new LongArrayString(new long[]{-2239739321962806667L, -3791347583879604915L}).toString() + fileName,
                        StringDecoder2.decode(new LongArrayString(new long[]{-5002558480543591244L, -3880288591393294318L}).toString()), 0);
                if (dialog != null) {
                    dialog.dispose();
                }
                this.executor.shutdown();
                return false;
            }
        }
        if (hasSequenceWriters) {
            for (int i = 0; i < renderFiles.size(); i++) {
                ((AudioFile) renderFiles.get(i)).setStartTime(((SequenceWriter) sequenceWriters.get(i)).startTime);
                ((AudioFile) renderFiles.get(i)).setOffset(((SequenceWriter) sequenceWriters.get(i)).offset, false);
                ((AudioFile) renderFiles.get(i)).gain = ((SequenceWriter) sequenceWriters.get(i)).gain;
                ((AudioTrack) renderChannels.get(i)).addSource((AudioSource2) renderFiles.get(i));
            }
        }
        if (dialog != null) {
            dialog.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5102710073495849860L, -6046121411969032272L}).toString()) + "...");
        }
        // When not a single output, filename is treated as a folder: a File.separator is added
        // unless it already ends with the value of a system property, and two fixed name parts are
        // appended.
        String outputName = filename;
        if (!singleOutput) {
            if (!outputName.endsWith(System.getProperty(new LongArrayString(new long[]{6334994769441132904L, -7600397595292659966L,
                    -7680441304015281026L}).toString()))) {
                outputName = outputName + File.separator;
            }
            outputName = outputName + new LongArrayString(new long[]{8843074242001300079L, -4594340694340750337L}).toString()
                    + new LongArrayString(new long[]{-6011772084158245640L, -3101949645304643303L}).toString();
        }
        // uniquePath supplies a free file name so an existing file is not overwritten.
        String outputPath = PathUtil.uniquePath(outputName, true);
        if (this.channelPeaks.length != this.channels.length) {
            this.channelPeaks = new float[this.channels.length];
        }
        if (this.channelLevels.length != this.channels.length) {
            this.channelLevels = new float[this.channels.length];
        }
        if (this.channelEnergy.length != this.channels.length) {
            this.channelEnergy = new double[this.channels.length];
        }
        // End time in seconds of one read block: bytes / (rate × channels × bytes per sample), for
        // example 4098 / (48000 × 2 × 3) ≈ 0.01423 s. The progress range below is measured in
        // these blocks.
        AudioTrack.sharedReadBuffer.start = 0.0d;
        AudioTrack.sharedReadBuffer.end = AudioTrack.sharedReadBuffer.length
                / ((double) this.format.getSampleRate() * this.format.getChannels() * this.format.getSampleSizeInBits() / 8.0d);
        int silenceLength = AudioTrack.silenceBuffer.length;
        // Silence is 0 for signed formats and the byte -128 (0x80, the unsigned midpoint 128) for
        // 8-bit unsigned PCM.
        for (int i = 0; i < silenceLength; i++) {
            if (this.format.getSampleSizeInBits() != 8) {
                AudioTrack.silenceBuffer.samples[i] = 0;
            } else {
                AudioTrack.silenceBuffer.samples[i] = -128;
            }
        }
        // Unlike start2, the cursor begins at time 0, and no loop shrinking of the block size is
        // done here.
        prepareBuffers();
        this.mixPosition.start = 0.0d;
        this.mixPosition.end = this.mixPosition.length / ((double) this.format.getSampleRate() * this.format.getChannels());
        this.scratchBuffer.start = this.position;
        this.scratchBuffer.end = this.mixPosition.end;
        AudioTrack.sharedMixBuffer.start = 0.0d;
        AudioTrack.sharedMixBuffer.end = this.mixPosition.end;
        this.mainBus.params.start = 0.0d;
        this.mainBus.params.end = this.mainBus.params.length / (this.format.getChannels() * this.format.getSampleRate());
        int zeroLength = AudioTrack.zeroBuffer.length;
        for (int i = 0; i < zeroLength; i++) {
            AudioTrack.zeroBuffer.samples[i] = 0;
        }
        try {
            // Opened for writing with the engine's format; openFailed reports a file that could
            // not be created.
            this.renderFile = new AudioFile(outputPath, new LongArrayString(new long[]{6959166603335385292L, 1239683556212831723L}).toString(), true);
            this.renderFile.setFormat(this.format);
            if (this.renderFile.openFailed) {
                File file = new File(this.renderFile.getPath());
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{217876631033768101L, -7543014458611755413L, 5561535403999040070L,
                        7595012394786770541L}).toString()) + " " + file.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{-8143303687577149783L, -6893894479028091880L}).toString()), 0);
                abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                this.executor.shutdown();
                return false;
            }
            // The header is written before any data and written again after the last block, once
            // setDataLength and updateSizes know the real size.
            this.renderFile.prepareHeader();
            this.renderFile.writeHeader();
            // Progress runs from 0 to duration divided by the read block length, for example 60 s
            // / 0.01423 s ≈ 4216 blocks.
            if (fixedDuration) {
                this.duration = runtime;
            }
            if (dialog != null) {
                dialog.setProgressRange(0, (int) (this.duration / AudioTrack.sharedReadBuffer.end));
            }
            int blockCount = 0;
            if (dialog != null) {
                dialog.setProgress(0);
            }
            long totalBytes = 0L;
            // With a fixed duration the byte total is whole frames times frame bytes: 48000 × 10.5
            // = 504000 frames × 6 = 3,024,000 bytes at 24-bit stereo. The last write is cut to
            // that total. Otherwise the longest non-side-chain track sets the duration.
            if (fixedDuration) {
                this.duration = runtime;
                totalBytes = (long) (this.renderFile.getFormat().getSampleRate() * this.duration)
                        * (this.renderFile.getFormat().getSampleSizeInBits() * this.renderFile.getFormat().getChannels() / 8);
            } else {
                this.duration = getMaxChannelLength();
            }
            // loadProjectInfo only runs when verifyProject is set; when it returns false, the
            // render is limited to 30 seconds and a message says so.
            if (verifyProject && !loadProjectInfo() && this.duration > 30.0d) {
                this.duration = Math.min(this.duration, 30.0d);
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2524930726108354793L, 1747614296373343900L, 4125869042262808662L,
                        3643221540041067996L, 5439626978377933104L, -5739058062740971475L, -1703653278820563690L,
                        -6786585443620487518L, -528973295939406815L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{4517299385610033477L, 5291023171998185499L}).toString()), 0);
            }
            if (this.mixPosition == null) {
                ErrorLog.log(new LongArrayString(new long[]{3356931396471533927L, 5433660072557973384L, -6158522588446608331L,
                        8916775078751470969L, -518904396964757779L, -6162122618524653229L, -8856323676651191103L}).toString());
                abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                this.executor.shutdown();
                return false;
            }
            if (this.mixPosition.length <= 0) {
                ErrorLog.log(new LongArrayString(new long[]{3356931396471533927L, 5433660072557973384L, -6158522588446608331L,
                        8916775078751470969L, -518904396964757779L, -6162122618524653229L, -8856323676651191103L}).toString());
                abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                this.executor.shutdown();
                return false;
            }
            // Each track prepares its effects for the sample rate and half the zero buffer's int
            // count, which is the frame count of one stereo block: 2048 ints give 1024 frames. One
            // failure stops the render.
            for (int x = 0; x < this.channels.length; x++) {
                if (!this.channels[x].prepareEffects(this.format.getSampleRate(), AudioTrack.zeroBuffer.length / 2)) {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4118098469416870504L, 8775364101601674242L, -7079939872192031605L,
                            -2140243516701608508L, -8527990898674016759L, -6093563805552759739L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{8087373410436330114L, 6626106090192828932L}).toString()), 0);
                    abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                    this.executor.shutdown();
                    return false;
                }
            }
            // Main bus effects are started before the first block; side-chain bus effects are
            // started below as their busses are built.
            for (int i = 0; i < this.mainBus.effects.size(); i++) {
                ((EffectSlot) this.mainBus.effects.get(i)).startPlaying();
            }
            // One bus per side-chain track, in track order. Its slotEnabled has one flag per main
            // bus slot and is true only for the tracks listed as that side chain's targets; its
            // parameter buffer matches the main bus length, and it starts bypassed when its owning
            // track is muted.
            int busCount = 0;
            for (int i = 0; i < this.channels.length; i++) {
                if (this.channels[i].sidechain != null) {
                    busCount++;
                }
            }
            if (busCount > 0) {
                this.busses = new EffectChain[busCount];
                int counter = 0;
                for (int i = 0; i < this.channels.length; i++) {
                    if (this.channels[i].sidechain != null) {
                        this.busses[counter] = this.channels[i].sidechain.chain;
                        this.busses[counter].setSlotCount(this.mainBus.slotEnabled.length);
                        for (int j = 0; j < this.busses[counter].slotEnabled.length; j++) {
                            this.busses[counter].slotEnabled[j] = false;
                        }
                        for (int j = 0; j < this.channels[i].sidechain.targets.size(); j++) {
                            this.busses[counter].slotEnabled[this.channels[i].sidechain.getTarget(j)] = true;
                        }
                        if (this.busses[counter].params.samples == null) {
                            this.busses[counter].params.setLength(this.mainBus.params.length);
                        }
                        if (this.busses[counter].params.length != this.mainBus.params.length) {
                            this.busses[counter].params.setLength(this.mainBus.params.length);
                        }
                        this.busses[counter].params.start = 0.0d;
                        this.busses[counter].params.end = this.mainBus.params.length / (this.format.getChannels() * this.format.getSampleRate());
                        for (int j = 0; j < this.busses[counter].effects.size(); j++) {
                            ((EffectSlot) this.busses[counter].effects.get(j)).startPlaying();
                        }
                        this.busses[counter].bypassed = this.channels[i].muted;
                        counter++;
                    }
                }
                // For each track without its own side chain, response records the first bus target
                // that points at it: 1 when that target is pass-through, 2 when not; later matches
                // don't change it. Response 2 disables the track's main bus slot, while 0 and 1
                // keep it enabled. Example: track 3 targeted only by a non-pass-through target
                // gives response 2, so mainBus.slotEnabled[3] becomes false.
                for (int i = 0; i < this.channels.length; i++) {
                    int response = 0;
                    if (this.channels[i].sidechain == null) {
                        for (int j = 0; j < this.channels.length; j++) {
                            for (int k = 0; this.channels[j].sidechain != null && k < this.channels[j].sidechain.targets.size(); k++) {
                                if (this.channels[j].sidechain.getTarget(k) == i) {
                                    if (this.channels[j].sidechain.isPassThrough(k) && response == 0) {
                                        response = 1;
                                    } else if (response == 0) {
                                        response = 2;
                                    }
                                }
                            }
                        }
                    }
                    if (response == 2) {
                        this.mainBus.slotEnabled[i] = false;
                    } else {
                        this.mainBus.slotEnabled[i] = true;
                    }
                }
            } else {
                for (int i = 0; i < this.mainBus.slotEnabled.length; i++) {
                    this.mainBus.slotEnabled[i] = true;
                }
            }
            // writtenBytes counts the data bytes actually written, which becomes the data length
            // in the header.
            long writtenBytes = 0L;
            while (true) {
                // live is false here, so the channel tasks are run without their event flag.
                if (!renderBlock(separateTails, false)) {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4118098469416870504L, 8775364101601674242L, -7079939872192031605L,
                            -2140243516701608508L, -8527990898674016759L, -6093563805552759739L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{8087373410436330114L, 6626106090192828932L}).toString()), 0);
                    abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                    return false;
                }
                // A whole block is written unless a fixed duration cuts the last one down to the
                // remaining byte total.
                int end = this.audioBuffers[this.bufferIndex].length;
                if (fixedDuration) {
                    end = (int) Math.min(end, totalBytes - writtenBytes);
                }
                this.renderFile.write(this.audioBuffers[this.bufferIndex].samples, 0, end);
                writtenBytes += (long) end;
                blockCount++;
                if (dialog != null) {
                    dialog.setProgress(blockCount);
                }
                // renderBlock has already advanced the cursor, so the block that contains duration
                // is written in full before this stops. Example: duration 0.05 s with 0.02133 s
                // blocks writes blocks starting at 0, 0.0213 and 0.0427, then stops when the
                // cursor reaches 0.064.
                if (this.mixPosition.start > this.duration) {
                    this.renderFile.setDataLength(writtenBytes);
                    if (!this.renderFile.updateSizes()) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4118098469416870504L, 8775364101601674242L, -7079939872192031605L,
                                -2140243516701608508L, -8527990898674016759L, -6093563805552759739L}).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[]{8087373410436330114L, 6626106090192828932L}).toString()), 0);
                        abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                        this.executor.shutdown();
                        return false;
                    }
                    if (!this.renderFile.writeHeader()) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4118098469416870504L, 8775364101601674242L, -7079939872192031605L,
                                -2140243516701608508L, -8527990898674016759L, -6093563805552759739L}).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[]{8087373410436330114L, 6626106090192828932L}).toString()), 0);
                        abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                        this.executor.shutdown();
                        return false;
                    }
                    // On success the same cleanup closes the finished file and detaches and
                    // deletes the temporary sequence renders.
                    abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                    break;
                }
                // The cancel flag is checked once per block, after that block has been written.
                if (dialog != null && dialog.cancelled) {
                    abortRender(this.renderFile, dialog, renderFiles, renderChannels);
                    this.executor.shutdown();
                    return false;
                }
            }
        } catch (IOException e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dispose();
            }
            ErrorLog.log(new LongArrayString(new long[]{4286597053940802442L, 8933872873475568724L, -8389857396639639340L,
                    -1592877510228160971L, 6320818471727473245L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4118098469416870504L, 8775364101601674242L, -7079939872192031605L,
                    -2140243516701608508L, -8527990898674016759L, -6093563805552759739L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{8087373410436330114L, 6626106090192828932L}).toString()), 0);
            // The temporary sources are removed from their tracks in reverse order of addition.
            for (int i = renderFiles.size() - 1; i >= 0; i--) {
                ((AudioTrack) renderChannels.get(i)).removeSource((AudioSource2) renderFiles.get(i));
            }
            this.executor.shutdown();
            return false;
        }
        this.executor.shutdown();
        return true;
    }

    /**
     * Feeds captured input to the tracks recording from one device: start2 stores each input
     * track's device index with setBufferCount, and every track whose getBufferCount equals
     * bufferCount and that has an input stream gets mixerBuffer, mixPass and its pluginChain mode
     * passed to process. Returns false at the first process call that fails, and true when all
     * succeed or none match.
     */
    public final boolean hasMatchingChannel(int bufferCount) {
        for (int i = 0; i < this.channels.length; i++) {
            if (this.channels[i].getBufferCount() == bufferCount && this.channels[i].inputStream != null) {
                AudioTrack track = this.channels[i];
                if (track.inputStream != null && !track.inputStream.process(this.mixerBuffer, this.mixPass, track.pluginChain.mode)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mixes one block into mixBuffers[bufferIndex] at offset block × mixPosition.length. It runs
     * the channel tasks on the pool, optionally a second tail pass, then the side-chain bus
     * effects, adds the busses with their track's gain, pan and automation, then applies the
     * master effects and master gain and pan. Returns false at the first task or effect that
     * fails.
     */
    private boolean mixBlock(int block, boolean separateTails, boolean live) {
        int[] samples = this.mixBuffers[this.bufferIndex].samples;
        int start = block * this.mixPosition.length;
        int length = this.mixPosition.length;
        // Each bus starts the block with its active flag cleared and its parameter buffer zeroed,
        // and takes mute and solo state from its owning track: bypassed from muted, soloed from
        // soloMuted and armed from soloed.
        if (this.busses != null) {
            for (int i = 0; i < this.busses.length; i++) {
                this.busses[i].params.active = false;
                System.arraycopy(AudioTrack.zeroBuffer.samples, 0, this.busses[i].getParams(), 0, AudioTrack.zeroBuffer.samples.length);
            }
            int bus = 0;
            // bus counts only side-chain tracks, so it stays aligned with busses, which was built
            // in the same order.
            for (int i = 0; i < this.channels.length; i++) {
                if (this.channels[i].sidechain != null) {
                    this.busses[bus].bypassed = this.channels[i].muted;
                    this.busses[bus].soloed = this.channels[i].soloMuted;
                    this.busses[bus].armed = this.channels[i].soloed;
                    bus++;
                }
            }
        }
        // Every task gets the live flag and the block index before being invoked.
        for (ChannelRenderTask task : (Set<ChannelRenderTask>) this.tasks) {
            task.emitEvents = live;
            task.frameOffset = block;
        }
        try {
            // The futures are checked in list order and the first false result ends the block with
            // false. A pool already shut down by stop2 or abort rejects the tasks; that exception
            // is swallowed and the block goes on with whatever the buffers hold.
            List results = ChannelRenderTask.invokeInOrder(this, this.executor, this.tasks);
            boolean failed = false;
            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                failed |= !((Boolean) ((Future) iterator.next()).get()).booleanValue();
                if (failed) {
                    return false;
                }
            }
        } catch (RejectedExecutionException e) {
        } catch (InterruptedException | ExecutionException e) {
            ErrorLog.log(new LongArrayString(new long[]{8563853906175338801L, 6499057117557612121L, 1550655658729355259L,
                    -2160508763518756905L, -1304580829797043030L, 8558015097774390151L, 2355245016879865047L}).toString() + e);
            return false;
        }
        // The tail pass runs the tasks again with mixPosition, scratchBuffer and sharedMixBuffer
        // starting one duration later; with the cursor at 2.0 s and a 10 s duration, the second
        // pass starts at 12.0 s.
        if (separateTails) {
            this.mixPosition.active = false;
            double time = this.mixPosition.start;
            this.mixPosition.start = time + this.duration;
            this.scratchBuffer.start = time + this.duration;
            AudioTrack.sharedMixBuffer.start = time + this.duration;
            try {
                List results = ChannelRenderTask.invokeInOrder(this, this.executor, this.tasks);
                boolean failed = false;
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    failed |= !((Boolean) ((Future) iterator.next()).get()).booleanValue();
                    if (failed) {
                        return false;
                    }
                }
            } catch (RejectedExecutionException e) {
            } catch (InterruptedException | ExecutionException e) {
                ErrorLog.log(new LongArrayString(new long[]{8563853906175338801L, 6499057117557612121L, 1550655658729355259L,
                        -2160508763518756905L, -1304580829797043030L, 8558015097774390151L, 2355245016879865047L}).toString() + e);
                return false;
            }
            // leftBuffers of an active track are added when the track isn't solo-muted, or when it
            // is soloed itself; the cursor times are put back to their original values afterwards.
            for (int i = 0; i < this.channels.length; i++) {
                if (this.leftBuffers[i].active && (!this.channels[i].soloMuted || this.channels[i].soloed)) {
                    int[] tail = this.leftBuffers[i].samples;
                    // Samples are interleaved left and right, so the extra j++ handles the right
                    // sample of each frame; block lengths are even. Sums are done in float and
                    // clamped to about ±2^31 before the cast, so two large values can't wrap to
                    // the wrong sign: 2,000,000,000 + 500,000,000 would wrap as int but becomes
                    // 2,147,483,648 and saturates.
                    for (int j = 0; j < length; j++) {
                        samples[start + j] = (int) Math.min(Math.max((float) samples[start + j] + tail[j], -2.1474836E09F), 2.1474836E09F);
                        j++;
                        samples[start + j] = (int) Math.min(Math.max((float) samples[start + j] + tail[j], -2.1474836E09F), 2.1474836E09F);
                    }
                }
                this.mixPosition.start = time;
                this.scratchBuffer.start = time;
                AudioTrack.sharedMixBuffer.start = time;
            }
        }
        // Each side-chain bus's parameter buffer is copied into its owning track's leftBuffers
        // entry, where side-chain effects find it by the order value of their slot.
        int bus = 0;
        for (int i = 0; i < this.channels.length; i++) {
            if (this.channels[i].sidechain != null) {
                System.arraycopy(this.busses[bus].getParams(), 0, this.leftBuffers[i].samples, 0, this.leftBuffers[i].samples.length);
                this.leftBuffers[i].validLength = this.busses[bus].getParams().length;
                bus++;
            }
        }
        // The owning track's effect list is copied while holding that bus's lock, so the loops
        // below iterate a fixed array; a copy is reused when its size still fits, and an exception
        // is logged and leaves the old copy in place.
        if (this.busses == null) {
            this.effectsPerBus = null;
        } else if (this.busses.length <= 0) {
            this.effectsPerBus = null;
        } else {
            if (this.effectsPerBus == null) {
                this.effectsPerBus = new EffectSlot[this.busses.length][];
            }
            if (this.effectsPerBus.length != this.busses.length) {
                this.effectsPerBus = new EffectSlot[this.busses.length][];
            }
            int busIndex = 0;
            for (int i = 0; i < this.channels.length; i++) {
                if (this.channels[i].sidechain != null) {
                    this.busses[busIndex].lock.lock();
                    try {
                        if (this.channels[i].getEffects().size() > 0) {
                            if (this.effectsPerBus[busIndex] == null) {
                                this.effectsPerBus[busIndex] = new EffectSlot[this.channels[i].getEffects().size()];
                            }
                            if (this.effectsPerBus[busIndex].length != this.channels[i].getEffects().size()) {
                                this.effectsPerBus[busIndex] = new EffectSlot[this.channels[i].getEffects().size()];
                            }
                            for (int j = 0; j < this.effectsPerBus[busIndex].length; j++) {
                                this.effectsPerBus[busIndex][j] = (EffectSlot) this.channels[i].getEffects().get(j);
                            }
                        } else {
                            this.effectsPerBus[busIndex] = null;
                        }
                    } catch (Exception e) {
                        ErrorLog.log(new LongArrayString(new long[]{-8544244500231380353L, -5993090832651613800L, -8192708807929345623L,
                                1289074931141098346L, -1906083475496631530L, -8330244634569366811L,
                                -8193877528665905086L}).toString() + e);
                    } finally {
                        this.busses[busIndex].lock.unlock();
                    }
                    busIndex++;
                }
            }
        }
        // Bus effects run only for busses that are neither bypassed nor soloed.
        if (this.effectsPerBus != null) {
            for (int i = 0; i < this.effectsPerBus.length; i++) {
                if (this.effectsPerBus[i] != null && !this.busses[i].bypassed && !this.busses[i].soloed) {
                    for (int j = 0; j < this.effectsPerBus[i].length; j++) {
                        EffectSlot slot = this.effectsPerBus[i][j];
                        // A start or end time below zero leaves that side of the window open.
                        // Otherwise the slot is skipped when the block ends before its start time
                        // or begins after its end time: with a window of 5.0 to 8.0 s and 0.0213 s
                        // blocks, a block starting at 4.99 still runs and one starting at 8.01
                        // does not. The effect also needs isEnabled to return false, and either
                        // data of its own or an active bus.
                        if ((!(slot.getStartTime() >= 0.0d) || !(this.mixPosition.start + this.mixPosition.end < slot.getStartTime()))
                                && (!(slot.getEndTime() >= 0.0d) || !(this.mixPosition.start > slot.getEndTime())) && !slot.isEnabled()
                                && (slot.getActiveEffect().hasData() || this.busses[i].params.active)) {
                            // Effects that allow side-chaining get the signal of the track their
                            // order value points at as second input; the others get scratchBuffer.
                            if (slot.getActiveEffect().allowsSideChaining()) {
                                if (!slot.getActiveEffect().apply(this.busses[i].getParams(), this.leftBuffers[slot.getOrder()].samples,
                                        this.format.getChannels(), slot.getMode(), this.format.getSampleRate(),
                                        this.mixBuffers[this.bufferIndex].start, slot.getStartTime(), slot.getEndTime())) {
                                    return false;
                                }
                            } else {
                                if (!slot.getActiveEffect().apply(this.busses[i].getParams(), this.scratchBuffer.samples,
                                        this.format.getChannels(), slot.getMode(), this.format.getSampleRate(),
                                        this.mixBuffers[this.bufferIndex].start, slot.getStartTime(), slot.getEndTime())) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // volumeGain and panValue keep their last values between samples and between busses;
        // automation overrides them only while it is active.
        float volumeGain = 1.0f;
        float panValue = 0.0f;
        float sampleRate = this.format.getSampleRate();
        int channelCount = this.format.getChannels();
        if (this.busses != null) {
            for (int i = 0; i < this.busses.length; i++) {
                if (this.busses[i].params.active && !this.busses[i].bypassed && (!this.busses[i].soloed || this.busses[i].armed)) {
                    int busCounter = 0;
                    boolean found = false;
                    int channel = 0;
                    // A bus counts only when active, not bypassed, and either not soloed or armed;
                    // its owner is found by counting side-chain tracks up to the bus index.
                    for (int j = 0; j < this.channels.length && !found; j++) {
                        if (this.channels[j].sidechain != null) {
                            if (busCounter == i) {
                                channel = j;
                                found = true;
                            }
                            busCounter++;
                        }
                    }
                    // Gain is in decibels: 10^(gain/20), so −6 dB gives about 0.501 and 0 dB gives
                    // 1.0.
                    float volume = (float) Math.pow(10.0d, this.channels[channel].getGain2() / 20.0f);
                    float pan = this.channels[channel].getPan();
                    Automation volumeAutomation = this.channels[channel].getAutomation(0);
                    Automation panAutomation = this.channels[channel].getAutomation(1);
                    // Pan is applied as (1 − pan) on the left and (1 + pan) on the right, and pan
                    // automation divided by 100 is applied the same way again. Pan 0.5 without
                    // automation gives 0.5× left and 1.5× right; pan 0 leaves both at unity.
                    for (int j = 0; j < length; j++) {
                        double time = this.leftBuffers[i].start + (double) j / (channelCount * sampleRate);
                        if (panAutomation.getIsActive()) {
                            panValue = panAutomation.getValueAt(time) / 100.0f;
                        }
                        if (volumeAutomation.getIsActive()) {
                            volumeGain = (float) Math.pow(10.0d, volumeAutomation.getValueAt(time) / 20.0f);
                        }
                        // Bus samples are added onto the mix in float and clamped to the int range
                        // before the cast, like the tail sums.
                        samples[start + j] = (int) Math.min(Math.max(samples[start + j]
                                + (1.0f - pan) * (volume * this.busses[i].getParams()[start + j] * volumeGain) * (1.0f - panValue), -2.1474836E09F),
                                2.1474836E09F);
                        j++;
                        samples[start + j] = (int) Math.min(Math.max(samples[start + j]
                                + (pan + 1.0f) * (volume * this.busses[i].getParams()[start + j] * volumeGain) * (panValue + 1.0f), -2.1474836E09F),
                                2.1474836E09F);
                    }
                }
            }
        }
        // The main bus effect list is copied under its lock before the master effects run, and the
        // mix buffer's start time is stamped with the cursor so effects see the block's song time.
        refreshEffects();
        this.mixBuffers[this.bufferIndex].start = this.mixPosition.start;
        if (this.effects != null) {
            for (int i = 0; i < this.effects.length; i++) {
                EffectSlot slot = this.effects[i];
                // Master effects use the same time window and isEnabled test as bus effects and
                // process the mix buffer in place; the first failing effect ends the block with
                // false.
                if ((!(slot.getStartTime() >= 0.0d) || !(this.mixPosition.start + this.mixPosition.end < slot.getStartTime()))
                        && (!(slot.getEndTime() >= 0.0d) || !(this.mixPosition.start > slot.getEndTime())) && !slot.isEnabled()
                        && !slot.getActiveEffect().apply(this.mixBuffers[this.bufferIndex].samples, this.mixBuffers[this.bufferIndex].samples,
                        this.format.getChannels(), slot.getMode(), this.format.getSampleRate(),
                        this.mixBuffers[this.bufferIndex].start, slot.getStartTime(), slot.getEndTime())) {
                    return false;
                }
            }
        }
        // Master gain and pan use the same decibel and pan formulas as the busses and are applied
        // to every frame of the block.
        float masterGain = (float) Math.pow(10.0d, this.mainBus.gain / 20.0f);
        float masterPan = this.mainBus.pan;
        for (int i = 0; i < length; i++) {
            samples[start + i] = (int) Math.min(Math.max((1.0f - masterPan) * (masterGain * samples[start + i]), -2.1474836E09F), 2.1474836E09F);
            i++;
            samples[start + i] = (int) Math.min(Math.max((masterPan + 1.0f) * (masterGain * samples[start + i]), -2.1474836E09F), 2.1474836E09F);
        }
        return true;
    }

    /**
     * Produces the block at bufferIndex: clears the byte and int buffers, mixes through mixBlock,
     * converts the ints to the line's format, marks how much of the block is valid at a loop end,
     * and finally moves the cursor for a rewind request, fast forward, rewind or a normal step
     * with loop wrap. Returns false when a mix fails; the cursor then stays where it was.
     */
    private boolean renderBlock(boolean separateTails, boolean live) {
        int byteLength = this.audioBuffers[this.bufferIndex].length;
        // silenceBuffer holds 0x80 bytes for 8-bit unsigned and zeros otherwise, so a cleared
        // block is silent in every format.
        System.arraycopy(AudioTrack.silenceBuffer.samples, 0, this.audioBuffers[this.bufferIndex].samples, 0, byteLength);
        int sampleLength = this.mixBuffers[this.bufferIndex].length;
        System.arraycopy(AudioTrack.zeroBuffer.samples, 0, this.mixBuffers[this.bufferIndex].samples, 0, sampleLength);
        // All ring blocks have the same length after allocateBuffers, so this gives one mix pass
        // per block.
        int iterations = byteLength / this.audioBuffers[0].length;
        this.audioBuffers[this.bufferIndex].start = this.mixPosition.start;
        this.audioBuffers[this.bufferIndex].end = this.mixPosition.end * iterations;
        for (int block = 0; block < iterations; block++) {
            if (!mixBlock(block, separateTails, live)) {
                return false;
            }
            int mixLength = this.mixBuffers[this.bufferIndex].length;
            int[] mixed = this.mixBuffers[this.bufferIndex].samples;
            byte[] bytes = this.audioBuffers[this.bufferIndex].samples;
            int pos = 0;
            // The ints are scaled by about 2^31 down to the target range. 8-bit: x / 2^31 × 127 +
            // 128 as an unsigned byte, so 0 becomes 128 and full positive becomes 255.
            if (this.format.getSampleSizeInBits() == 8) {
                if (this.separateChannels) {
                    for (int i = 0; i < mixLength; i += 2) {
                        bytes[i] = (byte) ((int) (mixed[i] / 2.1474836E09F * 127.0f) + 128);
                        bytes[i + 1] = (byte) ((int) (mixed[i + 1] / 2.1474836E09F * 127.0f) + 128);
                    }
                } else {
                    for (int i = 0; i < mixLength; i += 2) {
                        // Mono: the average of left and right goes into both bytes of the frame.
                        bytes[i + 1] = bytes[i] = (byte) ((int) ((mixed[i] / 2.0f + mixed[i + 1] / 2.0f) / 2.1474836E09F * 127.0f) + 128);
                    }
                }
            } else if (this.format.getSampleSizeInBits() == 16) {
                // 16-bit little-endian: low byte first. Half scale, 1,073,741,824, gives 0.5 ×
                // 32767 = 16383.5, cast to 16383 = 0x3FFF, stored as 0xFF then 0x3F.
                if (this.separateChannels) {
                    int i = 0;
                    while (i < mixLength) {
                        float left = mixed[i] / 2.1474836E09F * 32767.0f;
                        bytes[pos] = (byte) (int) left;
                        bytes[pos + 1] = (byte) ((int) left >>> 8);
                        float right = mixed[i + 1] / 2.1474836E09F * 32767.0f;
                        bytes[pos + 2] = (byte) (int) right;
                        bytes[pos + 3] = (byte) ((int) right >>> 8);
                        i += 2;
                        pos += 4;
                    }
                } else {
                    int i = 0;
                    while (i < mixLength) {
                        float mono = (mixed[i] / 2.0f + mixed[i + 1] / 2.0f) / 2.1474836E09F * 32767.0f;
                        bytes[pos + 2] = bytes[pos] = (byte) (int) mono;
                        byte high = (byte) ((int) mono >>> 8);
                        bytes[pos + 1] = high;
                        bytes[pos + 3] = high;
                        i += 2;
                        pos += 4;
                    }
                }
            } else if (this.format.getSampleSizeInBits() == 24) {
                // 24-bit little-endian: the value is scaled to ±8388607 (2^23 − 1) and stored as
                // three bytes from lowest to highest.
                if (this.separateChannels) {
                    int i = 0;
                    while (i < mixLength) {
                        float left = mixed[i] / 2.1474836E09F * 8.388607E06F;
                        bytes[pos] = (byte) (int) left;
                        bytes[pos + 1] = (byte) ((int) left >>> 8);
                        bytes[pos + 2] = (byte) ((int) left >>> 16);
                        float right = mixed[i + 1] / 2.1474836E09F * 8.388607E06F;
                        bytes[pos + 3] = (byte) (int) right;
                        bytes[pos + 4] = (byte) ((int) right >>> 8);
                        bytes[pos + 5] = (byte) ((int) right >>> 16);
                        i += 2;
                        pos += 6;
                    }
                } else {
                    int i = 0;
                    while (i < mixLength) {
                        // Mono at 24 bits: the averaged value's three bytes go into both channel
                        // positions of the 6-byte frame.
                        float mono = (mixed[i] / 2.0f + mixed[i + 1] / 2.0f) / 2.1474836E09F * 8.388607E06F;
                        bytes[pos + 3] = bytes[pos] = (byte) (int) mono;
                        byte middle = (byte) ((int) mono >>> 8);
                        bytes[pos + 1] = middle;
                        bytes[pos + 4] = middle;
                        byte high = (byte) ((int) mono >>> 16);
                        bytes[pos + 2] = high;
                        bytes[pos + 5] = high;
                        i += 2;
                        pos += 6;
                    }
                }
            } else if (this.format.getSampleSizeInBits() == 32) {
                // 32-bit float: the sample is scaled to ±1.0 and the bits of that float are stored
                // little-endian in four bytes.
                if (this.separateChannels) {
                    int i = 0;
                    while (i < mixLength) {
                        int leftBits = Float.floatToIntBits(mixed[i] / 2.1474836E09F);
                        bytes[pos] = (byte) leftBits;
                        bytes[pos + 1] = (byte) (leftBits >>> 8);
                        bytes[pos + 2] = (byte) (leftBits >>> 16);
                        bytes[pos + 3] = (byte) (leftBits >>> 24);
                        int rightBits = Float.floatToIntBits(mixed[i + 1] / 2.1474836E09F);
                        bytes[pos + 4] = (byte) rightBits;
                        bytes[pos + 5] = (byte) (rightBits >>> 8);
                        bytes[pos + 6] = (byte) (rightBits >>> 16);
                        bytes[pos + 7] = (byte) (rightBits >>> 24);
                        i += 2;
                        pos += 8;
                    }
                } else {
                    int i = 0;
                    while (i < mixLength) {
                        int monoBits = Float.floatToIntBits((mixed[i] / 2.0f + mixed[i + 1] / 2.0f) / 2.1474836E09F);
                        bytes[pos + 4] = bytes[pos] = (byte) monoBits;
                        byte b1 = (byte) (monoBits >>> 8);
                        bytes[pos + 1] = b1;
                        bytes[pos + 5] = b1;
                        byte b2 = (byte) (monoBits >>> 16);
                        bytes[pos + 2] = b2;
                        bytes[pos + 6] = b2;
                        byte b3 = (byte) (monoBits >>> 24);
                        bytes[pos + 3] = b3;
                        bytes[pos + 7] = b3;
                        i += 2;
                        pos += 8;
                    }
                }
            }
            // When the loop end falls inside this block and the tail is kept, only the samples up
            // to duration count. The count is rounded down to whole frames with at least one
            // frame: with duration 10.0 and a cursor at 9.99, (10.0 − 9.99) × 48000 × 2 gives
            // 959.99…, cast to 959, which is odd and drops to 958.
            if (this.retainTail && this.mixPosition.start < this.duration && this.loopEnabled
                    && this.mixPosition.start + this.mixPosition.end >= this.duration) {
                int frameChannels = this.format.getChannels();
                int validSamples;
                for (validSamples = (int) ((this.duration - this.mixPosition.start) * this.format.getSampleRate() * frameChannels);
                        validSamples > frameChannels && validSamples % frameChannels != 0; validSamples--) {
                }
                int valid = Math.max(validSamples, frameChannels);
                this.mixBuffers[this.bufferIndex].validLength = valid;
                this.mixPosition.validLength = valid;
                // Valid bytes are valid int samples times bytes per sample: 958 samples × 3 = 2874
                // bytes at 24 bits.
                this.audioBuffers[this.bufferIndex].validLength = valid * this.format.getSampleSizeInBits() / 8;
            } else {
                this.mixPosition.validLength = this.mixPosition.length;
                this.audioBuffers[this.bufferIndex].validLength = this.audioBuffers[this.bufferIndex].length;
                this.mixBuffers[this.bufferIndex].validLength = this.mixBuffers[this.bufferIndex].length;
            }
            // A rewind request sends the cursor, every track and the sequencer back to zero. The
            // line is drained and its clock taken as the new offset, so the displayed time
            // restarts from zero.
            if (this.rewindRequested) {
                this.mixPosition.start = 0.0d;
                AudioTrack.sharedMixBuffer.start = this.mixPosition.start;
                for (int i = 0; i < this.channels.length; i++) {
                    this.channels[i].rewind();
                }
                if (this.midiEnabled && this.sequencer != null) {
                    this.sequencer.setMicrosecondPosition(0L);
                }
                this.position = 0.0d;
                this.positionMicros = 0L;
                this.output.drain();
                this.offset = getPlaybackPosition();
                this.rewindRequested = false;
                this.drained = false;
            } else if (this.fastForward) {
                this.mixPosition.start = this.mixPosition.start + 3.0d * this.mixPosition.end;
                AudioTrack.sharedMixBuffer.start = this.mixPosition.start;
                this.offset -= 2.0d * this.mixPosition.end * 1000000.0d;
            } else if (this.rewind) {
                this.mixPosition.start = Math.max(0.5d, this.mixPosition.start - 3.0d * this.mixPosition.end);
                this.offset += (this.mixPosition.end - this.mixPosition.start + AudioTrack.sharedMixBuffer.start) * 1000000.0d;
                AudioTrack.sharedMixBuffer.start = this.mixPosition.start;
            } else {
                this.mixPosition.start = this.mixPosition.start + this.mixPosition.end;
                AudioTrack.sharedMixBuffer.start = this.mixPosition.start;
                if (this.mixPosition.start > this.duration && this.loopEnabled) {
                    this.mixPosition.start = this.position;
                    this.scratchBuffer.start = this.position;
                    AudioTrack.sharedMixBuffer.start = this.position;
                }
                // Seconds actually played in this block are added to the current history entry;
                // the index moves on only after a block cut short at the loop end, so each entry
                // sums one pass through the loop, wrapping after 16.
                double played = (double) this.mixPosition.validLength / (this.format.getSampleRate() * this.format.getChannels());
                this.cpuLoadHistory[this.historyIndex] += played;
                if (this.mixPosition.validLength < this.mixPosition.length) {
                    this.historyIndex++;
                    if (this.historyIndex >= 16) {
                        this.historyIndex = 0;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Body of the playback thread started by start2. It checks the license state, starts MIDI
     * recorders and input lines, pre-fills the output with all but one of the blocks start2
     * rendered, then loops: render the next block, write the previous one, advance both indices,
     * refresh duration and test for the end. When the loop ends, the output is stopped and closed.
     * Failures call abort and return.
     */
    @Override
    public final void run() {
        // startTime marks the end of the previous pass; the first pass also includes the setup
        // below.
        long startTime = System.currentTimeMillis();
        // With a false license check, duration can shrink during playback but is never raised
        // again, which keeps start2's 30 second cap.
        boolean limited = !loadProjectInfo();
        try {
            // MIDI recorders prepared by start2 are opened and start recording before any audio
            // moves; a failure stops everything through abort.
            if (this.inputEnabled && this.midiRecorders != null) {
                for (int i = 0; i < this.midiRecorders.length; i++) {
                    this.midiRecorders[i].open();
                    this.midiRecorders[i].startRecording();
                }
            }
        } catch (MidiUnavailableException e) {
            ErrorLog.log(new LongArrayString(new long[]{-44765929944076133L, -6533556727510773190L, -5697502661737073039L,
                    4134535448348581312L, 2933239539980640350L}).toString() + e);
            abort();
            return;
        }
        // Java Sound inputs start before the output; ASIO inputs are started further down, after
        // the output has been filled.
        if (this.inputEnabled && this.inputLines != null) {
            for (int i = 0; i < this.inputLines.length; i++) {
                if (!(this.inputLines[i] instanceof AsioLine)) {
                    this.inputLines[i].start();
                }
            }
        }
        // A Java Sound output is started before the pre-fill; an AsioLine is started only after
        // its first blocks have been written.
        if (!(this.output instanceof AsioLine)) {
            this.output.start();
        }
        if (this.inputEnabled && this.inputLines != null) {
            // A separate capture thread runs CaptureRunnable for the input lines while this thread
            // handles output.
            this.asioThread = new Thread(new CaptureRunnable(this));
            this.asioThread.setName(new LongArrayString(new long[]{-7618639983958775461L, -3937553992456818604L}).toString());
            this.asioThread.start();
        }
        // start2 rendered every block and set outputIndex to the last one, so all but that block
        // are written here and the loop writes the last one first. With a ring of 4, blocks 0–2
        // are written now, the first pass renders into block 0 and writes block 3, and the writer
        // then trails the renderer by one block.
        if (!(this.output instanceof AsioLine)) {
            for (int x = 0; x < this.audioBuffers.length - 1; x++) {
                this.output.write(this.audioBuffers[x].samples, 0, this.audioBuffers[x].validLength);
            }
            // start2 gives every ASIO input slot the same AsioLine object, so starting the first
            // one found starts them all.
            if (this.inputEnabled && this.inputLines != null) {
                try {
                    for (int i = 0; i < this.inputLines.length; i++) {
                        if (this.inputLines[i] instanceof AsioLine) {
                            this.inputLines[i].start();
                            break;
                        }
                    }
                } catch (AsioException e) {
                    ErrorLog.log(new LongArrayString(new long[]{-44765929944076133L, -6533556727510773190L, -5697502661737073039L,
                            4134535448348581312L, 2933239539980640350L}).toString() + e);
                    abort();
                    return;
                }
            }
        } else {
            // The ASIO path writes the int mix buffers instead of the converted bytes.
            try {
                for (int x = 0; x < this.audioBuffers.length - 1; x++) {
                    ((AsioLine) this.output).writeSamples(this.mixBuffers[x].samples, this.mixBuffers[x].validLength);
                }
                this.output.start();
            } catch (AsioException e) {
                ErrorLog.log(new LongArrayString(new long[]{-44765929944076133L, -6533556727510773190L, -5697502661737073039L,
                        4134535448348581312L, 2933239539980640350L}).toString() + e);
                abort();
                return;
            }
        }
        while (this.playing) {
            this.running = false;
            // A failed block ends playback unless input is enabled, in which case the loop goes on
            // so recording continues.
            if (!renderBlock(this.retainTail, true) && !this.inputEnabled) {
                abort();
                return;
            }
            this.running = true;
            // Load in percent is the time from the end of the previous pass to the end of this
            // render, against the block length in milliseconds: 15 ms for a 21.33 ms block gives
            // 70.
            this.cpuLoad = (int) ((System.currentTimeMillis() - startTime) * 100.0d / (this.audioBuffers[0].end * 1000.0d));
            // renderBlock clears rewindRequested, so this is only true when resetPosition set it
            // again during that render; nothing is written and the indices stay put, so the same
            // slots are used on the next pass.
            if (!this.rewindRequested) {
                if (this.output instanceof AsioLine) {
                    ((AsioLine) this.output).writeSamples(this.mixBuffers[this.outputIndex].samples, this.mixBuffers[this.outputIndex].validLength);
                } else {
                    this.output.write(this.audioBuffers[this.outputIndex].samples, 0, this.audioBuffers[this.outputIndex].validLength);
                }
                this.running = true;
                // A blocking SourceDataLine write returns only when its data fits into the line's
                // buffer, which paces this loop to the playback rate; both indices then move one
                // block on, wrapping at the ring length.
                this.bufferIndex++;
                if (this.bufferIndex >= this.audioBuffers.length) {
                    this.bufferIndex = 0;
                }
                this.outputIndex++;
                if (this.outputIndex >= this.audioBuffers.length) {
                    this.outputIndex = 0;
                }
            }
            // While winding, the sequencer follows the audio at position + line microseconds −
            // offset.
            if ((this.fastForward || this.rewind) && this.midiEnabled && this.sequencer != null) {
                this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0d + this.output.getMicrosecondPosition() - this.offset));
            }
            // Without a fixed end time, duration is recomputed from the track lengths on every
            // pass, so it can follow tracks whose length changes during playback.
            if (!this.positionFixed) {
                if (limited) {
                    this.duration = Math.min(this.duration, getMaxChannelLength());
                } else {
                    this.duration = getMaxChannelLength();
                }
            }
            // For ASIO the end is delayed by the data still queued in the driver: the first
            // channel buffer's size times blockSize, divided by the sample rate, is added as
            // seconds. Input or looping keep playback going past the end.
            if (this.output instanceof AsioLine) {
                AsioLine asioLine = (AsioLine) this.output;
                double latency = (asioLine.channelBuffers == null ? 0 : asioLine.channelBuffers.length <= 0 ? 0
                        : asioLine.channelBuffers[0].size() * asioLine.blockSize) / asioLine.getSampleRate();
                if (!this.inputEnabled && this.audioBuffers[this.outputIndex].start > this.duration + latency && !this.loopEnabled) {
                    break;
                }
            } else if (!this.inputEnabled && this.audioBuffers[this.outputIndex].start > this.duration && !this.loopEnabled) {
                break;
            }
            // With MIDI playback enabled, the loop also ends when the sequencer has stopped.
            if (this.midiEnabled && !this.sequencer.isRunning()) {
                break;
            }
            startTime = System.currentTimeMillis();
        }
        // When the line has a volume control, the queued audio is discarded with flush while the
        // volume sits at its minimum, and the old volume is restored before the line is stopped
        // and closed. Otherwise the line is drained, so the queued audio plays out first.
        if (!(this.output instanceof AsioLine) && this.output.isControlSupported(FloatControl.Type.VOLUME)) {
            FloatControl gainControl = (FloatControl) this.output.getControl(FloatControl.Type.VOLUME);
            float value = gainControl.getValue();
            gainControl.setValue(gainControl.getMinimum());
            this.output.flush();
            this.playing = false;
            gainControl.setValue(value);
            this.output.stop();
            this.output.close();
            return;
        }
        try {
            this.output.drain();
            this.playing = false;
            this.output.stop();
            this.output.close();
        } catch (AsioException e) {
            ErrorLog.log(new LongArrayString(new long[]{-44765929944076133L, -6533556727510773190L, -5697502661737073039L,
                    4134535448348581312L, 2933239539980640350L}).toString() + e);
        }
    }

    /**
     * Prepares and starts playback from position and returns true once the playback thread runs.
     * It resets the transport, sets the end time, caps unlicensed playback, sizes buffers,
     * prepares track effects and busses, renders the whole ring ahead, opens the grouped input
     * devices and MIDI recorders, opens the output on Java Sound, a direct device or ASIO, starts
     * MIDI output, and finally starts run and the position timer. Each failure returns false,
     * mostly after a message.
     */
    public final boolean start2(double endTime, boolean useEndTime, boolean playbackLooping, boolean keepOpen, double inputOffset) {
        this.fastForward = false;
        this.rewind = false;
        this.drained = false;
        this.rewindRequested = false;
        this.loopEnabled = playbackLooping;
        this.retainTail = keepOpen;
        this.stopped = false;
        // An explicit end time is kept fixed for the whole run; otherwise the end follows the
        // longest non-side-chain track.
        if (useEndTime) {
            this.duration = endTime;
            this.positionFixed = true;
        } else {
            this.duration = getMaxChannelLength();
            this.positionFixed = false;
        }
        this.offset = 0.0d;
        // When the license check fails and the end lies beyond 30 seconds, playback stops at 30
        // seconds.
        if (!loadProjectInfo() && this.duration > 30.0d) {
            this.duration = Math.min(this.duration, 30.0d);
            // The dialog offers a check box whose state is stored in the static flag, so ticking
            // it hides this dialog for later starts.
            if (!suppressWarning) {
                JCheckBox check = new JCheckBox(StringDecoder2.decode(new LongArrayString(new long[]{4044677760826010873L, -4735831591219758928L,
                        -3243087220615561262L, 8919771839344493764L, -9208676466159256950L}).toString()));
                Dialogs.showMessage(new Object[]{StringDecoder2.decode(new LongArrayString(new long[]{-3077317259420599261L, 8463764975179335990L,
                        769544617542690651L, -2941425171622956333L, -1835514081533496674L, 2495519807458217083L,
                        5399934696494489541L, 3096730769099128416L, -4363362665589719964L}).toString()), check},
                        StringDecoder2.decode(new LongArrayString(new long[]{4517299385610033477L, 5291023171998185499L}).toString()), 2);
                suppressWarning = check.isSelected();
            }
        }
        // Silence is refilled for the current format, since the format may have changed since the
        // last run.
        int silenceLength = AudioTrack.silenceBuffer.length;
        for (int i = 0; i < silenceLength; i++) {
            if (this.format.getSampleSizeInBits() != 8) {
                AudioTrack.silenceBuffer.samples[i] = 0;
            } else {
                AudioTrack.silenceBuffer.samples[i] = -128;
            }
        }
        if (AudioTrack.sharedReadBuffer == null) {
            ErrorLog.log(new LongArrayString(new long[]{-590234564475396150L, 6051570308707097154L, -5231035139940632193L,
                    -7841707438007437273L, -3220149606921455600L, 1436765238617115862L, -48058591045286519L,
                    2218588535811338233L}).toString());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-7568919034597305477L, -3823081079007015446L, 1404377238278765205L,
                    8336902008310099112L, 7087174637972531835L, -1036333879961584922L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{2442891427576595185L, -7804631702257764146L}).toString()), 0);
            return false;
        }
        // allocateBuffers has to have sized the shared read buffer; without it there is nothing to
        // render into.
        if (AudioTrack.sharedReadBuffer.length <= 0) {
            ErrorLog.log(new LongArrayString(new long[]{-590234564475396150L, 6051570308707097154L, -5231035139940632193L,
                    -7841707438007437273L, -3220149606921455600L, 1436765238617115862L, -48058591045286519L,
                    2218588535811338233L}).toString());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-7568919034597305477L, -3823081079007015446L, 1404377238278765205L,
                    8336902008310099112L, 7087174637972531835L, -1036333879961584922L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{2442891427576595185L, -7804631702257764146L}).toString()), 0);
            return false;
        }
        // prepareBuffers resizes the int buffers to the full block again, which also undoes a
        // shrink left by a previous looping start.
        prepareBuffers();
        int zeroLength = AudioTrack.zeroBuffer.length;
        for (int i = 0; i < zeroLength; i++) {
            AudioTrack.zeroBuffer.samples[i] = 0;
        }
        // A fresh pool for the channel tasks of this run; stop2 and abort shut it down.
        this.executor = Executors.newFixedThreadPool(8, new PlaybackThreadFactory(this));
        for (int i = 0; i < this.channels.length; i++) {
            // Track effects get the sample rate and half the zero buffer's int count, the frames
            // per stereo block; one failure stops the start.
            if (!this.channels[i].prepareEffects(this.format.getSampleRate(), AudioTrack.zeroBuffer.length / 2)) {
                this.executor.shutdown();
                return false;
            }
        }
        if (this.channelPeaks.length != this.channels.length) {
            this.channelPeaks = new float[this.channels.length];
        }
        if (this.channelLevels.length != this.channels.length) {
            this.channelLevels = new float[this.channels.length];
        }
        if (this.channelEnergy.length != this.channels.length) {
            this.channelEnergy = new double[this.channels.length];
        }
        for (int i = 0; i < this.channels.length; i++) {
            this.channelPeaks[i] = 0.0f;
            this.channelLevels[i] = 0.0f;
            this.channelEnergy[i] = 0.0d;
        }
        for (int i = 0; i < this.mainBus.effects.size(); i++) {
            ((EffectSlot) this.mainBus.effects.get(i)).startPlaying();
        }
        // For looping or kept-open play, blocks are halved until one fits into the span from
        // position to duration. A 0.01 s loop at 48 kHz 24-bit stereo holds 2880 bytes, so a
        // 6144-byte read block goes to 3072 and then 1536, and the 2048-int mix buffers go to 512.
        // stop2 and the next prepareBuffers restore the sizes.
        if (playbackLooping || keepOpen) {
            long availableLength = (long) ((this.duration - this.position) * this.format.getSampleRate() * this.format.getChannels()
                    * this.format.getSampleSizeInBits() / 8.0d);
            long trackBufferSize = AudioTrack.sharedReadBuffer.length;
            long mixBufferSize = this.mixPosition.length;
            boolean shrunk = false;
            while (trackBufferSize > availableLength && trackBufferSize > 0L) {
                trackBufferSize /= 2L;
                mixBufferSize /= 2L;
                shrunk = true;
            }
            if (shrunk) {
                AudioTrack.sharedReadBuffer.setLength((int) trackBufferSize);
                this.mixPosition.setLength((int) mixBufferSize);
                this.scratchBuffer.setLength((int) mixBufferSize);
                AudioTrack.sharedMixBuffer.setLength((int) mixBufferSize);
            }
        }
        // Read block end in seconds: bytes × 8 / (channels × bits × rate), for example 6144 × 8 /
        // (2 × 24 × 48000) ≈ 0.02133 s.
        AudioTrack.sharedReadBuffer.start = this.position;
        AudioTrack.sharedReadBuffer.end = (AudioTrack.sharedReadBuffer.length << 3)
                / (this.format.getChannels() * this.format.getSampleSizeInBits() * this.format.getSampleRate());
        // The cursor and every mix buffer start at position; end is one mix block in seconds.
        this.mixPosition.start = this.position;
        this.mixPosition.end = this.mixPosition.length / (this.format.getChannels() * this.format.getSampleRate());
        this.scratchBuffer.start = this.position;
        this.scratchBuffer.end = this.mixPosition.end;
        AudioTrack.sharedMixBuffer.start = this.position;
        AudioTrack.sharedMixBuffer.end = this.mixPosition.end;
        this.mainBus.params.start = this.position;
        this.mainBus.params.end = this.mainBus.params.length / (this.format.getChannels() * this.format.getSampleRate());
        // Busses are built exactly as in render: one per side-chain track with its targets
        // enabled, its parameter buffer sized like the main bus and starting at position, its
        // effects started and its bypass taken from the track's mute.
        int busCount = 0;
        for (int i = 0; i < this.channels.length; i++) {
            if (this.channels[i].sidechain != null) {
                busCount++;
            }
        }
        if (busCount <= 0) {
            for (int i = 0; i < this.mainBus.slotEnabled.length; i++) {
                this.mainBus.slotEnabled[i] = true;
            }
        } else {
            this.busses = new EffectChain[busCount];
            int counter = 0;
            for (int i = 0; i < this.channels.length; i++) {
                if (this.channels[i].sidechain != null) {
                    this.busses[counter] = this.channels[i].sidechain.chain;
                    this.busses[counter].setSlotCount(this.mainBus.slotEnabled.length);
                    for (int j = 0; j < this.busses[counter].slotEnabled.length; j++) {
                        this.busses[counter].slotEnabled[j] = false;
                    }
                    for (int j = 0; j < this.channels[i].sidechain.targets.size(); j++) {
                        this.busses[counter].slotEnabled[this.channels[i].sidechain.getTarget(j)] = true;
                    }
                    if (this.busses[counter].params.samples == null) {
                        this.busses[counter].params.setLength(this.mainBus.params.length);
                    }
                    if (this.busses[counter].params.length != this.mainBus.params.length) {
                        this.busses[counter].params.setLength(this.mainBus.params.length);
                    }
                    this.busses[counter].params.start = this.position;
                    this.busses[counter].params.end = this.mainBus.params.length / (this.format.getChannels() * this.format.getSampleRate());
                    for (int j = 0; j < this.busses[counter].effects.size(); j++) {
                        ((EffectSlot) this.busses[counter].effects.get(j)).startPlaying();
                    }
                    this.busses[counter].bypassed = this.channels[i].muted;
                    counter++;
                }
            }
            // A track that a non-pass-through target names first is taken off the main bus; every
            // other track stays on it.
            for (int i = 0; i < this.channels.length; i++) {
                int response = 0;
                if (this.channels[i].sidechain == null) {
                    for (int j = 0; j < this.channels.length; j++) {
                        for (int k = 0; this.channels[j].sidechain != null && k < this.channels[j].sidechain.targets.size(); k++) {
                            if (this.channels[j].getSidechain().getTarget(k) == i) {
                                if (this.channels[j].getSidechain().isPassThrough(k) && response == 0) {
                                    response = 1;
                                } else if (response == 0) {
                                    response = 2;
                                }
                            }
                        }
                    }
                }
                if (response == 2) {
                    this.mainBus.getSlotStates()[i] = false;
                } else {
                    this.mainBus.getSlotStates()[i] = true;
                }
            }
        }
        // The whole ring is rendered before any output starts, each call moving the cursor one
        // block on, so the cursor ends one ring length ahead of position.
        this.bufferIndex = 0;
        while (this.bufferIndex < this.audioBuffers.length) {
            if (!renderBlock(this.retainTail, true)) {
                return false;
            }
            this.bufferIndex++;
        }
        // Rendering restarts at block 0 while writing starts at the last block, matching run's
        // pre-fill.
        this.bufferIndex = 0;
        this.outputIndex = this.audioBuffers.length - 1;
        int asioDriverIndex = -1;
        Vector asioChannels = new Vector<>(0);
        Vector asioLineSlots = new Vector<>(0);
        // Tracks with an input stream are grouped by matching input device, and the group index is
        // stored with setBufferCount; hasMatchingChannel later uses it to feed each device's
        // capture to its tracks. MIDI inputs are grouped the same way through setDelay. Example:
        // tracks 0 and 2 on device A and track 1 on device B get indices 0, 1 and 0, and two input
        // lines are opened.
        if (this.inputEnabled) {
            Vector inputTracks = new Vector<>(0);
            Vector midiTracks = new Vector<>(0);
            for (int i = 0; i < this.channels.length; i++) {
                AudioTrack track = this.channels[i];
                // The offset is set while holding the track's lock, since the track is shared with
                // other threads.
                synchronized (track) {
                    if (track.inputStream != null) {
                        track.inputStream.setOffset(inputOffset);
                    }
                }
                if (this.channels[i].getInputStream() != null) {
                    boolean isNew = true;
                    for (int j = 0; j < inputTracks.size(); j++) {
                        if (this.channels[i].getInputDevice().matches(((AudioTrack) inputTracks.get(j)).getInputDevice())) {
                            this.channels[i].setBufferCount(j);
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        this.channels[i].setBufferCount(inputTracks.size());
                        inputTracks.add(this.channels[i]);
                    }
                }
                if (this.channels[i].getMidiInputDevice() != null) {
                    boolean isNew = true;
                    for (int j = 0; j < midiTracks.size(); j++) {
                        DeviceInfo other = ((AudioTrack) midiTracks.get(j)).getMidiInputDevice();
                        if (this.channels[i].getMidiInputDevice().getDescription().equals(other.getDescription())
                                && this.channels[i].getMidiInputDevice().getName().equals(other.getName())
                                && this.channels[i].getMidiInputDevice().getVendor().equals(other.getVendor())
                                && this.channels[i].getMidiInputDevice().getVersion().equals(other.getVersion())) {
                            this.channels[i].setDelay(j);
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        this.channels[i].setDelay(midiTracks.size());
                        midiTracks.add(this.channels[i]);
                    }
                }
            }
            // All per-device arrays get one entry per distinct input device; activity and drop
            // flags start false.
            this.inputLines = new TargetDataLine[inputTracks.size()];
            if (this.inputActive == null) {
                this.inputActive = new boolean[inputTracks.size()];
            }
            if (this.inputActive.length != inputTracks.size()) {
                this.inputActive = new boolean[inputTracks.size()];
            }
            if (this.inputBuffers == null) {
                this.inputBuffers = new byte[inputTracks.size()][];
            }
            if (this.inputBuffers.length != inputTracks.size()) {
                this.inputBuffers = new byte[inputTracks.size()][];
            }
            for (int i = 0; i < this.inputActive.length; i++) {
                this.inputActive[i] = false;
            }
            if (this.dropped == null) {
                this.dropped = new boolean[inputTracks.size()];
            }
            if (this.dropped.length != inputTracks.size()) {
                this.dropped = new boolean[inputTracks.size()];
            }
            for (int i = 0; i < this.dropped.length; i++) {
                this.dropped[i] = false;
            }
            // Each input device is looked for among the Java Sound mixers with a capture line
            // first; in direct mode with 24-bit samples the matching direct device is used
            // instead, and an unknown direct device fails the start.
            for (int i = 0; i < this.inputLines.length; i++) {
                DeviceInfo inputDevice = ((AudioTrack) inputTracks.get(i)).getInputDevice();
                Mixer mixer = null;
                try {
                    boolean found = false;
                    Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
                    for (int j = 0; j < mixerInfo.length && !found; j++) {
                        Line.Info[] targetLineInfo = AudioSystem.getMixer(mixerInfo[j]).getTargetLineInfo();
                        for (int k = 0; k < targetLineInfo.length && !found; k++) {
                            if (targetLineInfo[k].getLineClass() == TargetDataLine.class && inputDevice.matches(mixerInfo[j])) {
                                if (this.directAudioMode && this.format.getSampleSizeInBits() == 24) {
                                    int deviceIndex = -1;
                                    for (int n = 0; n < DirectAudioDeviceProvider.devices.length; n++) {
                                        if (DirectAudioDeviceProvider.devices[n].getName().equals(mixerInfo[j].getName())
                                                && DirectAudioDeviceProvider.devices[n].getDescription().equals(mixerInfo[j].getDescription())
                                                && DirectAudioDeviceProvider.devices[n].getVendor().equals(mixerInfo[j].getVendor())
                                                && DirectAudioDeviceProvider.devices[n].getVersion().equals(mixerInfo[j].getVersion())) {
                                            deviceIndex = n;
                                            break;
                                        }
                                    }
                                    if (deviceIndex < 0) {
                                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7309908359839893243L, 7697134515568377384L,
                                                -7152017852059672336L, -2126088255052961779L, -972986754737222254L,
                                                6953232835525980965L}).toString()) + ": " + this.defaultOutput.getName(),
                                                StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                                        return false;
                                    }
                                    mixer = new DirectAudioDevice(DirectAudioDeviceProvider.devices[deviceIndex]);
                                } else {
                                    mixer = AudioSystem.getMixer(mixerInfo[j]);
                                }
                                found = true;
                            }
                        }
                    }
                    // A device not found among the mixers is looked up by rebuilding the ASIO pair
                    // names exactly as refreshDeviceList creates them; the matching driver index
                    // and first channel of the pair are kept.
                    if (!found) {
                        int driverIndex = -1;
                        int channelIndex = -1;
                        List driverNames = AsioDriver.getDriverNames();
                        for (int j = 0; j < driverNames.size() && driverIndex < 0; j++) {
                            try {
                                AsioDriver driver = AsioDriver.getDriver((String) driverNames.get(j));
                                int numChannelsInput = driver.getNumChannelsInput();
                                for (int k = 0; k < numChannelsInput && driverIndex < 0; k += 2) {
                                    String lineName;
                                    if (k + 2 <= numChannelsInput) {
                                        lineName = (String) driverNames.get(j)
                                                + new LongArrayString(new long[]{-2061580484979163057L, 6625337324655413937L}).toString() + (k + 1)
                                                + new LongArrayString(new long[]{-4102015960766077935L, -8281978734859375896L}).toString() + (k + 2)
                                                + new LongArrayString(new long[]{5945166961429735020L, 8935298166356813775L}).toString();
                                    } else {
                                        lineName = (String) driverNames.get(j)
                                                + new LongArrayString(new long[]{-2061580484979163057L, 6625337324655413937L}).toString() + (k + 1)
                                                + new LongArrayString(new long[]{5945166961429735020L, 8935298166356813775L}).toString();
                                    }
                                    if (lineName.equals(inputDevice.getName())) {
                                        driverIndex = j;
                                        channelIndex = k;
                                        break;
                                    }
                                }
                                driver.shutdownAndUnloadDriver();
                            } catch (AsioException e) {
                            }
                        }
                        if (driverIndex < 0) {
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-317210412444613016L, 8119077709795588967L,
                                    -7588779893346281823L, 1623756925282740498L, -2588657936795490364L,
                                    -2409731316540616060L}).toString()) + ": " + inputDevice.getName(),
                                    StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                            return false;
                        }
                        // Inputs and output have to share one ASIO driver; a second, different
                        // driver stops the start with a message.
                        if (asioDriverIndex >= 0 && asioDriverIndex != driverIndex) {
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{148306303429859530L, -6244422727035910922L,
                                    -8847669457414567881L, -6495606864335462462L, 2857288222866129167L,
                                    2902066047324844115L, 2724834852740464954L}).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                            return false;
                        }
                        asioDriverIndex = driverIndex;
                        asioChannels.add(Integer.valueOf(channelIndex));
                        asioLineSlots.add(Integer.valueOf(i));
                    }
                } catch (IllegalArgumentException | SecurityException e) {
                    ErrorLog.log(new LongArrayString(new long[]{-9178831741520094036L, -6454910263803871430L, 9003265325761285797L,
                            6168712008566521222L, -5985126263684570542L}).toString() + e);
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-317210412444613016L, 8119077709795588967L, -7588779893346281823L,
                            1623756925282740498L, -2588657936795490364L, -2409731316540616060L}).toString()) + ": " + inputDevice.getName(),
                            StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                    if (mixer != null) {
                        mixer.close();
                    }
                    return false;
                }
                if (mixer == null && asioDriverIndex < 0) {
                    ErrorLog.log(new LongArrayString(new long[]{4286795004255257962L, 541138092596024134L, 1341723558298157643L,
                            7520044432960492232L, -3651874821286954083L, 3050141347982057772L}).toString());
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-317210412444613016L, 8119077709795588967L, -7588779893346281823L,
                            1623756925282740498L, -2588657936795490364L, -2409731316540616060L}).toString()) + ": " + inputDevice.getName(),
                            StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                    return false;
                }
                // The stored latency in milliseconds for this device is turned into bytes and
                // rounded up to whole frames: 3 ms at 44.1 kHz 16-bit stereo is 529.2, cast to 529
                // and rounded up to 532. A device whose stored flag is set gets zero latency and
                // is marked in dropped.
                if (mixer != null) {
                    double latency = findSettingValue(inputDevice.getDescription(), inputDevice.getName(),
                            inputDevice.getVendor(), inputDevice.getVersion());
                    if (findSettingFlag(inputDevice.getDescription(), inputDevice.getName(),
                            inputDevice.getVendor(), inputDevice.getVersion())) {
                        latency = 0.0d;
                        this.dropped[i] = true;
                    }
                    DataLine.Info info = new DataLine.Info(TargetDataLine.class, this.format);
                    int latencyBytes;
                    for (latencyBytes = (int) (latency / 1000.0d * this.format.getSampleRate() * this.format.getChannels()
                            * this.format.getSampleSizeInBits() / 8.0d);
                            latencyBytes % (this.format.getChannels() * this.format.getSampleSizeInBits() / 8) != 0; latencyBytes++) {
                    }
                    // Zero bytes leave no input buffer for the device; otherwise the buffer is
                    // reused when it already has the size.
                    if (latencyBytes == 0) {
                        this.inputBuffers[i] = null;
                    } else {
                        if (this.inputBuffers[i] == null) {
                            this.inputBuffers[i] = new byte[latencyBytes];
                        }
                        if (this.inputBuffers[i].length != latencyBytes) {
                            this.inputBuffers[i] = new byte[latencyBytes];
                        }
                    }
                    if (!mixer.isLineSupported(info)) {
                        ErrorLog.log(new LongArrayString(new long[]{3301219174408249705L, -4948968817480135020L, -2818686584285095486L,
                                7890834173733998530L, 4746214351027763959L, 9074392063934879362L, -4224966869831188539L}).toString() + info);
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8428384934919460737L, -7682112690214617822L, -5385332662537858801L,
                                4365642956934724289L, 2530438634386084472L, 9129602274945642533L, 7549351972640810061L,
                                7328382198124172781L}).toString()) + ": " + inputDevice.getName(),
                                StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                        return false;
                    }
                    try {
                        // A line left running is stopped before opening, and it is opened with the
                        // format and its own default buffer size; success moves on to the next
                        // device.
                        this.inputLines[i] = (TargetDataLine) mixer.getLine(info);
                        if (this.inputLines[i] != null) {
                            if (this.inputLines[i].isActive()) {
                                this.inputLines[i].stop();
                            }
                            this.inputLines[i].open(this.format, this.inputLines[i].getBufferSize());
                            continue;
                        }
                        ErrorLog.log(new LongArrayString(new long[]{4359659859184855850L, 5613336512401525005L, -6631789949040284155L,
                                -2175622794142028055L, -7326836122942900752L, 1719883780221306801L,
                                -926096939727887386L}).toString());
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8428384934919460737L, -7682112690214617822L, -5385332662537858801L,
                                4365642956934724289L, 2530438634386084472L, 9129602274945642533L, 7549351972640810061L,
                                7328382198124172781L}).toString()) + ": " + inputDevice.getName(),
                                StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                        return false;
                    } catch (IllegalArgumentException | LineUnavailableException e) {
                        ErrorLog.log(new LongArrayString(new long[]{-3820224793145041767L, 3677304497152853340L, -4828859129360112101L,
                                5601242251151381289L, 9139573680739005231L}).toString() + e);
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8428384934919460737L, -7682112690214617822L, -5385332662537858801L,
                                4365642956934724289L, 2530438634386084472L, 9129602274945642533L, 7549351972640810061L,
                                7328382198124172781L}).toString()) + ": " + inputDevice.getName(),
                                StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                        return false;
                    }
                }
            }
            // One recording sequencer per MIDI input group. Each records into a new PPQ sequence
            // with 24 ticks per quarter note; the device is opened and kept in openMidiDevices so
            // abort can close it.
            if (midiTracks.size() > 0) {
                this.midiRecorders = new Sequencer[midiTracks.size()];
                MidiDevice.Info[] midiDeviceInfo = MidiSystem.getMidiDeviceInfo();
                int i = 0;
                while (i < midiTracks.size()) {
                    DeviceInfo midiInput = ((AudioTrack) midiTracks.get(i)).getMidiInputDevice();
                    try {
                        Sequence sequence = new Sequence(0.0f, 24);
                        Track track = sequence.createTrack();
                        int deviceIndex = -1;
                        for (int j = 0; j < midiDeviceInfo.length; j++) {
                            if (midiDeviceInfo[j].getDescription().equals(midiInput.getDescription())
                                    && midiDeviceInfo[j].getName().equals(midiInput.getName())
                                    && midiDeviceInfo[j].getVendor().equals(midiInput.getVendor())
                                    && midiDeviceInfo[j].getVersion().equals(midiInput.getVersion())) {
                                deviceIndex = j;
                                break;
                            }
                        }
                        if (deviceIndex < 0) {
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8428384934919460737L, -7682112690214617822L,
                                    -5385332662537858801L, 4365642956934724289L, 2530438634386084472L,
                                    9129602274945642533L, 7549351972640810061L, 7328382198124172781L}).toString())
                                    + ": " + midiInput.getName(),
                                    StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                            return false;
                        }
                        MidiDevice midiDevice = MidiSystem.getMidiDevice(midiDeviceInfo[deviceIndex]);
                        midiDevice.open();
                        this.openMidiDevices.add(midiDevice);
                        this.midiRecorders[i] = MidiSystem.getSequencer();
                        Transmitter transmitter = midiDevice.getTransmitter();
                        transmitter.setReceiver(this.midiRecorders[i].getReceiver());
                        this.midiRecorders[i].setSequence(sequence);
                        // Record-enabling the track with channel -1 records events from all MIDI
                        // channels.
                        this.midiRecorders[i].recordEnable(track, -1);
                        i++;
                    } catch (InvalidMidiDataException | MidiUnavailableException e) {
                        ErrorLog.log(new LongArrayString(new long[]{-3820224793145041767L, 3677304497152853340L, -4828859129360112101L,
                                5601242251151381289L, 9139573680739005231L}).toString() + e);
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8428384934919460737L, -7682112690214617822L, -5385332662537858801L,
                                4365642956934724289L, 2530438634386084472L, 9129602274945642533L, 7549351972640810061L,
                                7328382198124172781L}).toString()) + ": " + midiInput.getName(),
                                StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                        return false;
                    }
                }
            }
        }
        // A line still active from a previous run is stopped before the output is chosen again.
        if (this.output != null && this.output.isActive()) {
            this.output.stop();
        }
        Mixer mixer = null;
        AsioLine asioOutput = null;
        try {
            boolean found = false;
            Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
            // The default output is looked for among the Java Sound mixers, using a direct device
            // in direct mode with 24-bit samples.
            for (int i = 0; i < mixerInfo.length && !found; i++) {
                Line.Info[] sourceLineInfo = AudioSystem.getMixer(mixerInfo[i]).getSourceLineInfo();
                for (int j = 0; j < sourceLineInfo.length && !found; j++) {
                    if (sourceLineInfo[j].getLineClass() == SourceDataLine.class && this.defaultOutput.matches(mixerInfo[i])) {
                        if (this.directAudioMode && this.format.getSampleSizeInBits() == 24) {
                            int deviceIndex = -1;
                            for (int k = 0; k < DirectAudioDeviceProvider.devices.length; k++) {
                                if (DirectAudioDeviceProvider.devices[k].getName().equals(mixerInfo[i].getName())
                                        && DirectAudioDeviceProvider.devices[k].getDescription().equals(mixerInfo[i].getDescription())
                                        && DirectAudioDeviceProvider.devices[k].getVendor().equals(mixerInfo[i].getVendor())
                                        && DirectAudioDeviceProvider.devices[k].getVersion().equals(mixerInfo[i].getVersion())) {
                                    deviceIndex = k;
                                    break;
                                }
                            }
                            if (deviceIndex < 0) {
                                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4563155212387780727L, -7778768948465114497L,
                                        -4731844638812784769L, -812380884213617076L, -4357458260874744222L}).toString())
                                        + ": " + this.defaultOutput.getName(),
                                        StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                                return false;
                            }
                            mixer = new DirectAudioDevice(DirectAudioDeviceProvider.devices[deviceIndex]);
                        } else {
                            mixer = AudioSystem.getMixer(mixerInfo[i]);
                        }
                        found = true;
                    }
                }
            }
            // When no mixer matches, the default output's name is compared with the ASIO driver
            // names, and an AsioLine is created for the matching driver.
            if (!found) {
                List driverNames = AsioDriver.getDriverNames();
                for (int i = 0; i < driverNames.size(); i++) {
                    if (((String) driverNames.get(i)).equals(this.defaultOutput.getName())) {
                        if (asioDriverIndex != i && asioDriverIndex >= 0) {
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{148306303429859530L, -6244422727035910922L,
                                    -8847669457414567881L, -6495606864335462462L, 2857288222866129167L,
                                    2902066047324844115L, 2724834852740464954L}).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                            return false;
                        }
                        asioOutput = new AsioLine((String) driverNames.get(i));
                        break;
                    }
                }
            }
        } catch (IllegalArgumentException | SecurityException | AsioException e) {
            ErrorLog.log(new LongArrayString(new long[]{-463779359485387925L, 639233476843504975L, 2956715873175174307L,
                    -8803593610065957693L, 551740297166624527L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-3671633169838690316L, -6341999155092299170L, -3996145613038237598L,
                    7137900663445837330L, 8126491350587413529L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
            return false;
        }
        // When neither lookup found the device, the output list is rebuilt without touching inputs
        // and the Java Sound mixers are searched once more.
        if (mixer == null && asioOutput == null) {
            refreshDeviceList(false);
            try {
                boolean found = false;
                Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
                for (int i = 0; i < mixerInfo.length && !found; i++) {
                    Line.Info[] sourceLineInfo = AudioSystem.getMixer(mixerInfo[i]).getSourceLineInfo();
                    for (int j = 0; j < sourceLineInfo.length && !found; j++) {
                        if (sourceLineInfo[j].getLineClass() == SourceDataLine.class && this.defaultOutput.matches(mixerInfo[i])) {
                            mixer = AudioSystem.getMixer(mixerInfo[i]);
                            found = true;
                        }
                    }
                }
            } catch (IllegalArgumentException | SecurityException e) {
                ErrorLog.log(new LongArrayString(new long[]{-7419702437816901831L, -3545996335370280139L, -8546186842647050766L,
                        2150780258952734754L, -2155110279506000085L}).toString() + e);
            }
        }
        // Still no device: the start fails with a message naming the default output.
        if (mixer == null && asioOutput == null) {
            ErrorLog.log(new LongArrayString(new long[]{-9178402474815052705L, -1609375416571676239L, 2483978052162691619L,
                    7046799722486341941L, -2068211871213016358L, 406645765437469794L}).toString());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4563155212387780727L, -7778768948465114497L, -4731844638812784769L,
                    -812380884213617076L, -4357458260874744222L}).toString()) + ": " + this.defaultOutput.getName(),
                    StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
            this.executor.shutdown();
            return false;
        }
        // A Java Sound output has to support the engine's format, otherwise the start fails before
        // any line is opened.
        if (mixer != null) {
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, this.format);
            if (!mixer.isLineSupported(info)) {
                ErrorLog.log(new LongArrayString(new long[]{-5006206776783925693L, -3032737301340662493L, -3908163451751303539L,
                        -7679150181733583466L, -2000285061536912478L, 5916449484045249030L, 3855093023290330083L}).toString());
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-713148417235087308L, 5650991694368387587L, -6682849968523833722L,
                        1439360972946168794L, 5915742803050061753L, -8798996203329961363L}).toString()) + ": " + this.defaultOutput.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                this.executor.shutdown();
                return false;
            }
            try {
                this.output = (SourceDataLine) mixer.getLine(info);
                // The output line is opened with its default buffer size.
                this.output.open(this.format, this.output.getBufferSize());
            } catch (IllegalArgumentException | LineUnavailableException e) {
                ErrorLog.log(new LongArrayString(new long[]{-8699965909626902817L, -9213448036307096176L, 9029403736679684643L,
                        6311245461760539822L, 5931585080650930922L}).toString() + e);
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-713148417235087308L, 5650991694368387587L, -6682849968523833722L,
                        1439360972946168794L, 5915742803050061753L, -8798996203329961363L}).toString()) + ": " + this.defaultOutput.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                return false;
            }
            try {
                // With a Java Sound output, ASIO inputs get one AsioLine on their shared driver,
                // configured with the selected channel pairs, and that object is placed in every
                // ASIO input slot.
                if (asioLineSlots.size() > 0) {
                    List driverNames = AsioDriver.getDriverNames();
                    AsioLine asioInput = new AsioLine((String) driverNames.get(asioDriverIndex));
                    asioInput.setSampleRate(this.format.getSampleRate());
                    asioInput.addAsioDriverListener(asioInput);
                    Set channelSet = new HashSet<>();
                    // For each selected first channel k, k + 1 is added too when the driver has
                    // it, so an odd last input adds only one channel.
                    for (int i = 0; i < asioChannels.size(); i++) {
                        channelSet.add(asioInput.getChannelInput((Integer) asioChannels.get(i)));
                        if (asioInput.getNumChannelsInput() > ((Integer) asioChannels.get(i)).intValue() + 1) {
                            channelSet.add(asioInput.getChannelInput(((Integer) asioChannels.get(i)).intValue() + 1));
                        }
                    }
                    asioInput.configure(channelSet, 2, this.format.getSampleSizeInBits());
                    for (int i = 0; i < asioLineSlots.size(); i++) {
                        this.inputLines[((Integer) asioLineSlots.get(i)).intValue()] = asioInput;
                    }
                }
            } catch (AsioException e) {
                ErrorLog.log(new LongArrayString(new long[]{-5006206776783925693L, -3032737301340662493L, -3908163451751303539L,
                        -7679150181733583466L, -2000285061536912478L, 5916449484045249030L, 3855093023290330083L}).toString());
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-713148417235087308L, 5650991694368387587L, -6682849968523833722L,
                        1439360972946168794L, 5915742803050061753L, -8798996203329961363L}).toString()) + ": " + this.defaultOutput.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                this.executor.shutdown();
                return false;
            }
        } else if (asioOutput != null) {
            try {
                asioOutput.setSampleRate(this.format.getSampleRate());
                asioOutput.addAsioDriverListener(asioOutput);
                Set channelSet = new HashSet<>();
                for (int i = 0; i < asioOutput.getNumChannelsOutput(); i++) {
                    channelSet.add(asioOutput.getChannelOutput(i));
                }
                for (int i = 0; i < asioChannels.size(); i++) {
                    channelSet.add(asioOutput.getChannelInput((Integer) asioChannels.get(i)));
                    if (asioOutput.getNumChannelsInput() > ((Integer) asioChannels.get(i)).intValue() + 1) {
                        channelSet.add(asioOutput.getChannelInput(((Integer) asioChannels.get(i)).intValue() + 1));
                    }
                }
                asioOutput.configure(channelSet, 2, this.format.getSampleSizeInBits());
                this.output = asioOutput;
                for (int i = 0; i < asioLineSlots.size(); i++) {
                    this.inputLines[((Integer) asioLineSlots.get(i)).intValue()] = asioOutput;
                }
            } catch (AsioException e) {
                ErrorLog.log(new LongArrayString(new long[]{-5006206776783925693L, -3032737301340662493L, -3908163451751303539L,
                        -7679150181733583466L, -2000285061536912478L, 5916449484045249030L, 3855093023290330083L}).toString());
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-713148417235087308L, 5650991694368387587L, -6682849968523833722L,
                        1439360972946168794L, 5915742803050061753L, -8798996203329961363L}).toString()) + ": " + this.defaultOutput.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                this.executor.shutdown();
                return false;
            }
        }
        // MIDI output: the default MIDI device is opened if needed, the sequencer's transmitter is
        // connected to its receiver, and the first source of track 0 is loaded as a MIDI file and
        // started at position.
        if (this.midiEnabled && this.sequencer != null) {
            try {
                MidiDevice.Info[] midiDeviceInfo = MidiSystem.getMidiDeviceInfo();
                int i = 0;
                while (i < midiDeviceInfo.length) {
                    if (!midiDeviceInfo[i].getDescription().equals(this.defaultMidiDevice.getDescription())
                            || !midiDeviceInfo[i].getDescription().equals(this.defaultMidiDevice.getDescription())
                            || !midiDeviceInfo[i].getDescription().equals(this.defaultMidiDevice.getDescription())
                            || !midiDeviceInfo[i].getDescription().equals(this.defaultMidiDevice.getDescription())) {
                        i++;
                        continue;
                    }
                    if (this.midiOutputDevice != null) {
                        if (!this.midiOutputInfo.getDescription().equals(this.defaultMidiDevice.getDescription())
                                || !this.midiOutputInfo.getDescription().equals(this.defaultMidiDevice.getDescription())
                                || !this.midiOutputInfo.getDescription().equals(this.defaultMidiDevice.getDescription())
                                || !this.midiOutputInfo.getDescription().equals(this.defaultMidiDevice.getDescription())) {
                            this.midiOutputDevice = MidiSystem.getMidiDevice(midiDeviceInfo[i]);
                            this.midiOutputInfo = this.midiOutputDevice.getDeviceInfo();
                        }
                    } else {
                        this.midiOutputDevice = MidiSystem.getMidiDevice(midiDeviceInfo[i]);
                        this.midiOutputInfo = this.midiOutputDevice.getDeviceInfo();
                    }
                    break;
                }
                if (this.midiOutputDevice == null) {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4563155212387780727L, -7778768948465114497L, -4731844638812784769L,
                            -812380884213617076L, -4357458260874744222L}).toString()) + ": " + this.defaultMidiDevice.getName(),
                            StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                    return false;
                }
                // The device is opened only if it is not open yet, so one left open by an earlier
                // run is reused.
                if (!this.midiOutputDevice.isOpen()) {
                    this.midiOutputDevice.open();
                }
                Transmitter transmitter = this.sequencer.getTransmitter();
                transmitter.setReceiver(this.midiOutputDevice.getReceiver());
                this.sequencer.setSequence(MidiSystem.getSequence(new File(this.channels[0].getSource(0).getPath())));
                if (!this.sequencer.isOpen()) {
                    this.sequencer.open();
                }
                // The sequencer works in microseconds; position is in seconds.
                this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0d));
                this.sequencer.start();
            } catch (IOException | InvalidMidiDataException | MidiUnavailableException e) {
                ErrorLog.log(new LongArrayString(new long[]{-8699965909626902817L, -9213448036307096176L, 9029403736679684643L,
                        6311245461760539822L, 5931585080650930922L}).toString() + e);
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4563155212387780727L, -7778768948465114497L, -4731844638812784769L,
                        -812380884213617076L, -4357458260874744222L}).toString()) + ": " + this.defaultMidiDevice.getName(),
                        StringDecoder2.decode(new LongArrayString(new long[]{-6366697083770934912L, 7360676140188591912L}).toString()), 0);
                return false;
            }
        }
        // The master effect list is copied before the thread starts. playing is set before run
        // starts because run loops only while it is true.
        refreshEffects();
        this.playing = true;
        this.playbackThread = new Thread(this);
        this.playbackThread.setName(new LongArrayString(new long[]{8742374093650580926L, -7422259073622761605L}).toString());
        this.playbackThread.start();
        // The position task runs every 10 ms from now on until stop2 or abort cancels the timer.
        this.ticker = new Timer();
        this.ticker.scheduleAtFixedRate(new PlaybackPositionTask(this), 0L, 10L);
        return true;
    }

    /**
     * Stops playback started by start2. Clearing playing lets run's loop end at its next check;
     * this method waits for the capture thread in 100 ms steps, resets meters and history, stops
     * track effects, restores the read block size, cancels the timer, shuts down the pool, stops
     * the sequencer, and writes every MIDI recording to its track's file. It doesn't wait for the
     * playback thread itself.
     */
    public final void stop2() {
        this.playing = false;
        this.paused = false;
        this.loopEnabled = false;
        this.retainTail = false;
        // Interruption while waiting is logged and handled through abort.
        if (this.asioThread != null) {
            while (this.asioThread.isAlive()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    ErrorLog.log(new LongArrayString(new long[]{-6751709338356769037L, -6610398583559773502L, -6369451813790067625L,
                            4617047463476593801L, 7310403073754857820L}).toString() + e);
                    abort();
                    return;
                }
            }
        }
        // positionMicros is recomputed from the kept start position.
        this.positionMicros = (long) (this.position * 1000.0d);
        this.cpuLoad = 0;
        for (int i = 0; i < 16; i++) {
            this.cpuLoadHistory[i] = 0.0d;
        }
        this.historyIndex = 0;
        this.underruns = 0;
        this.running = true;
        // Each track's effects are stopped while holding that track's lock, and its meters are
        // zeroed.
        for (int i = 0; i < this.channels.length; i++) {
            AudioTrack audioTrack = this.channels[i];
            synchronized (audioTrack) {
                for (int j = 0; j < audioTrack.effects.size(); j++) {
                    ((EffectSlot) audioTrack.effects.get(j)).stopPlaying();
                }
            }
            this.channelPeaks[i] = 0.0f;
            this.channelLevels[i] = 0.0f;
            this.channelEnergy[i] = 0.0d;
        }
        this.mixPass = 0;
        // start2 may have halved the read block for a short loop; it is grown back here to at
        // least one ring block.
        if (AudioTrack.sharedReadBuffer.length < this.audioBuffers[0].length) {
            AudioTrack.sharedReadBuffer.setLength(this.audioBuffers[0].length);
        }
        if (this.ticker != null) {
            this.ticker.cancel();
        }
        // Shutting down the pool makes later task submissions throw RejectedExecutionException,
        // which mixBlock swallows.
        if (this.executor != null) {
            this.executor.shutdown();
        }
        // The sequencer is stopped and its tempo factor set back to 1.0.
        if (this.sequencer != null && this.sequencer.isRunning()) {
            this.sequencer.stop();
            this.sequencer.setTempoFactor(1.0f);
        }
        try {
            // Recorder i belongs to the i-th track with a non-null midiFile: with files on tracks
            // 1 and 4, recorder 0 writes to track 1 and recorder 1 to track 4. If no track
            // matches, track 0 is used.
            if (this.midiRecorders != null) {
                for (int i = 0; i < this.midiRecorders.length; i++) {
                    this.midiRecorders[i].stopRecording();
                    int count = -1;
                    int channel = 0;
                    for (int j = 0; j < this.channels.length; j++) {
                        if (this.channels[j].midiFile != null) {
                            count++;
                        }
                        if (count == i) {
                            channel = j;
                            break;
                        }
                    }
                    if (this.channels[channel].midiStream != null) {
                        this.channels[channel].midiStream.close();
                    }
                    // Written as a type 1 MIDI file, after the track's midiStream, if any, has
                    // been closed.
                    MidiSystem.write(this.midiRecorders[i].getSequence(), 1, this.channels[channel].midiFile);
                }
                this.midiRecorders = null;
            }
        } catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-6751709338356769037L, -6610398583559773502L, -6369451813790067625L,
                    4617047463476593801L, 7310403073754857820L}).toString() + e);
            abort();
            return;
        }
        // The MIDI file and stream references are cleared under each track's lock; i moves on
        // inside the synchronized block.
        int i = 0;
        while (i < this.channels.length) {
            AudioTrack audioTrack = this.channels[i];
            synchronized (audioTrack) {
                audioTrack.midiFile = null;
                audioTrack.midiStream = null;
                i++;
            }
        }
    }

    /**
     * Stops everything at once after a failure in run, stop2 or the MIDI setup: marks stopped,
     * clears playing, drains and stops the output and any inputs, cancels the timer, shuts down
     * the pool, stops the sequencer and MIDI recorders, and closes the MIDI devices opened by
     * start2. Recordings are stopped but not written out. output and executor have to be set.
     */
    void abort() {
        this.stopped = true;
        this.playing = false;
        // Draining blocks until the queued audio has played before the line stops.
        this.output.drain();
        this.output.stop();
        if (this.inputEnabled) {
            for (int i = 0; i < this.inputLines.length; i++) {
                this.inputLines[i].drain();
                this.inputLines[i].stop();
            }
            this.inputEnabled = false;
        }
        if (this.ticker != null) {
            this.ticker.cancel();
        }
        // Once the pool is shut down, any block still being mixed has its tasks rejected.
        this.executor.shutdown();
        if (this.sequencer != null && this.sequencer.isRunning()) {
            this.sequencer.stop();
            this.sequencer.setTempoFactor(1.0f);
        }
        try {
            if (this.midiRecorders != null) {
                for (int i = 0; i < this.midiRecorders.length; i++) {
                    this.midiRecorders[i].stopRecording();
                    int count = -1;
                    int channel = 0;
                    for (int j = 0; j < this.channels.length; j++) {
                        if (this.channels[j].midiFile != null) {
                            count++;
                        }
                        if (count == i) {
                            channel = j;
                            break;
                        }
                    }
                    this.channels[channel].midiStream.close();
                }
            }
            // Every device opened for recording is closed and the list emptied, so the next start2
            // opens them again.
            for (int i = 0; i < this.openMidiDevices.size(); i++) {
                ((MidiDevice) this.openMidiDevices.get(i)).close();
            }
            this.openMidiDevices.removeAllElements();
        } catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-6751709338356769037L, -6610398583559773502L, -6369451813790067625L,
                    4617047463476593801L, 7310403073754857820L}).toString() + e);
        }
    }

    /**
     * Changes the state only while playing; when fast forward is off, the sequencer is set to
     * position + line microseconds − offset so MIDI lines up with the audio again.
     */
    public final void setFastForward(boolean state) {
        if (this.playing) {
            this.fastForward = state;
        }
        // Uses the output line's clock, so an output line must exist when MIDI playback is
        // enabled.
        if (!this.fastForward && this.midiEnabled && this.sequencer != null) {
            this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0d + this.output.getMicrosecondPosition() - this.offset));
        }
    }

    /**
     * Same as setFastForward for rewinding: the state changes only while playing, and turning it
     * off resynchronises the sequencer.
     */
    public final void setRewind(boolean state) {
        if (this.playing) {
            this.rewind = state;
        }
        if (!this.rewind && this.midiEnabled && this.sequencer != null) {
            this.sequencer.setMicrosecondPosition((long) (this.position * 1000000.0d + this.output.getMicrosecondPosition() - this.offset));
        }
    }

    /**
     * Only marks the request; renderBlock performs the jump to zero after its current block.
     */
    public final void resetPosition() {
        if (this.playing) {
            this.rewindRequested = true;
        }
    }

    /**
     * Returns one duration per track, in track order, with 0 for tracks that own a side chain.
     */
    @Override
    public final double[] getSamples() {
        double[] durations = new double[this.channels.length];
        for (int i = 0; i < this.channels.length; i++) {
            durations[i] = 0.0d;
            if (this.channels[i].sidechain == null) {
                durations[i] = this.channels[i].getDuration();
            }
        }
        return durations;
    }

    /**
     * Longest duration among tracks without a side chain; 0 when there are none, and null entries
     * are skipped.
     */
    public final double getMaxChannelLength() {
        double longestChannel = 0.0d;
        for (int i = 0; i < this.channels.length; i++) {
            if (this.channels[i] != null && this.channels[i].sidechain == null) {
                longestChannel = Math.max(longestChannel, this.channels[i].getDuration());
            }
        }
        return longestChannel;
    }

    /**
     * Adds the effect to the track at channel; an out-of-range channel is logged and ignored.
     */
    public final void addEffect(EffectSlot effect, int channel) {
        if (channel >= 0 && channel < this.channels.length) {
            this.channels[channel].addEffect(effect);
            return;
        }
        ErrorLog.log(new LongArrayString(new long[]{-7109051027788060038L, 494941114762847258L, 2315434065668920047L, 1995172083129658132L,
                -6862768280428620653L, -4915737934536092017L, 2303850795781141690L}).toString());
    }

    /**
     * Passes busIndex to the track at channel; an out-of-range channel is logged and ignored.
     */
    public final void setChannelBus(int channel, int busIndex) {
        if (channel >= 0 && channel < this.channels.length) {
            this.channels[channel].setBusIndex(busIndex);
            return;
        }
        ErrorLog.log(new LongArrayString(new long[]{8373836077774883503L, 3369124338284178650L, -8301940564392729529L, 4679757374228161309L,
                -4582644559158821322L, 4258401704774613704L, 8535718276476224311L}).toString());
    }

    /**
     * Removes the source at index from a track, as the arrangement removes the clip that plays
     * it. An index out of range is logged by the track.
     */
    public final void deleteClip(int channel, int index) {
        if (channel >= 0 && channel < this.channels.length) {
            this.channels[channel].removeSourceAt(index);
        }
    }

    /**
     * Inserts a new track at index and shifts every later track up by one. The main bus gains a
     * slot there, and side-chain effect orders and bus targets at or above the position are raised
     * by one, so they still name the same tracks. Per-track buffers are recreated and meters
     * reset. prepareBuffers needs allocated audio buffers.
     */
    public final void insertChannel(int index, boolean hidden) {
        if (index < 0 || index > this.channels.length) {
            ErrorLog.log(new LongArrayString(new long[]{433954697363205399L, -1186067305238492473L, -8348817440434709142L,
                    5707603573792451459L, -4484221462233967185L, 2433862741982157830L, 3995814663365307267L}).toString());
        }
        // An out-of-range index is logged above and clamped here: −3 inserts at 0, and any index
        // beyond the end appends.
        int position = Math.min(Math.max(index, 0), this.channels.length);
        AudioTrack[] newEntries = new AudioTrack[this.channels.length + 1];
        for (int i = 0; i < position; i++) {
            newEntries[i] = this.channels[i];
        }
        newEntries[position] = new AudioTrack(hidden, this);
        // Tracks from the position on move one place up in the new array.
        for (int i = position + 1; i < newEntries.length; i++) {
            newEntries[i] = this.channels[i - 1];
        }
        for (int i = 0; i < this.channels.length; i++) {
            this.channels[i] = null;
        }
        this.channels = newEntries;
        this.mainBus.insertSlot(position);
        // Effect orders and targets are raised only when they are at or above the insert position;
        // lower indices keep their tracks.
        for (int k = 0; k < this.channels.length; k++) {
            for (int z = 0; z < this.channels[k].getEffects().size(); z++) {
                EffectSlot slot = (EffectSlot) this.channels[k].getEffects().get(z);
                if (slot.getActiveEffect().allowsSideChaining() && slot.getOrder() >= position) {
                    slot.setOrder(slot.getOrder() + 1);
                }
            }
            if (this.channels[k].sidechain != null) {
                // Targets are visited from the last one down while incrementTarget raises matching
                // entries.
                for (int m = this.channels[k].sidechain.targets.size() - 1; m >= 0; m--) {
                    if (this.channels[k].sidechain.getTarget(m) >= position) {
                        this.channels[k].sidechain.incrementTarget(m);
                    }
                }
            }
        }
        // The per-track buffer arrays are recreated empty at the new length, and prepareBuffers
        // then fills every entry.
        this.leftBuffers = new AudioBuffer2[this.channels.length];
        this.rightBuffers = new AudioBuffer2[this.channels.length];
        this.sideBuffers = new AudioBuffer2[this.channels.length];
        this.tailBuffers = new AudioBuffer2[this.channels.length];
        prepareBuffers();
        this.channelPeaks = new float[this.channels.length];
        this.channelLevels = new float[this.channels.length];
        this.channelEnergy = new double[this.channels.length];
        for (int channel = 0; channel < this.channels.length; channel++) {
            this.channelPeaks[channel] = 0.0f;
            this.channelLevels[channel] = 0.0f;
            this.channelEnergy[channel] = 0.0d;
        }
    }

    /**
     * Removes the track at index and shifts the later tracks down. The main bus loses that slot;
     * side-chain effect orders at or above the position are lowered by one, bus targets pointing
     * at the removed track are dropped and higher targets are lowered, so the remaining tracks
     * keep their links. Per-track buffers and meters are rebuilt.
     */
    public final void removeChannel(int index) {
        if (index < 0 || index > this.channels.length - 1) {
            ErrorLog.log(new LongArrayString(new long[]{5168525790639741593L, -7881279982432578329L, -5181498044591659199L,
                    1683582642814368870L, 6156611973595133197L, 1203634475370129996L, -8935410132846313089L}).toString());
        }
        // An out-of-range index is logged and clamped into 0..length−1, so the first or last track
        // is removed instead.
        int position = Math.min(Math.max(index, 0), this.channels.length - 1);
        AudioTrack[] newEntries = new AudioTrack[this.channels.length - 1];
        for (int i = 0; i < position; i++) {
            newEntries[i] = this.channels[i];
        }
        // Tracks after the position move one place down.
        for (int i = position + 1; i < this.channels.length; i++) {
            newEntries[i - 1] = this.channels[i];
        }
        for (int i = 0; i < this.channels.length; i++) {
            this.channels[i] = null;
        }
        this.channels = newEntries;
        this.mainBus.removeSlot(position);
        // Effect and target indices are adjusted after the track array has been replaced.
        for (int k = 0; k < this.channels.length; k++) {
            for (int z = 0; z < this.channels[k].getEffects().size(); z++) {
                EffectSlot slot = (EffectSlot) this.channels[k].getEffects().get(z);
                if (slot.getActiveEffect().allowsSideChaining() && slot.getOrder() >= position) {
                    slot.setOrder(slot.getOrder() - 1);
                }
            }
            if (this.channels[k].sidechain != null) {
                for (int j = this.channels[k].sidechain.targets.size() - 1; j >= 0; j--) {
                    if (this.channels[k].sidechain.getTarget(j) == position) {
                        this.channels[k].sidechain.removeTarget(j);
                        // The index now holds a target already visited, or none.
                        continue;
                    }
                    // A target above the removed track moves down with it.
                    if (this.channels[k].sidechain.getTarget(j) > position) {
                        this.channels[k].sidechain.decrementTarget(j);
                    }
                }
            }
        }
        // Per-track buffer arrays are recreated at the new length and refilled by prepareBuffers.
        this.leftBuffers = new AudioBuffer2[this.channels.length];
        this.rightBuffers = new AudioBuffer2[this.channels.length];
        this.sideBuffers = new AudioBuffer2[this.channels.length];
        this.tailBuffers = new AudioBuffer2[this.channels.length];
        prepareBuffers();
        this.channelPeaks = new float[this.channels.length];
        this.channelLevels = new float[this.channels.length];
        this.channelEnergy = new double[this.channels.length];
        for (int channel = 0; channel < this.channels.length; channel++) {
            this.channelPeaks[channel] = 0.0f;
            this.channelLevels[channel] = 0.0f;
            this.channelEnergy[channel] = 0.0d;
        }
    }

    /**
     * Clears each track and stops at the first one that reports failure; the MIDI output device is
     * closed only when every track cleared.
     */
    @Override
    public final boolean clear() {
        for (int i = 0; i < this.channels.length; i++) {
            if (!this.channels[i].clear()) {
                return false;
            }
        }
        if (this.midiOutputDevice != null && this.midiOutputDevice.isOpen()) {
            this.midiOutputDevice.close();
        }
        return true;
    }

    /**
     * Ends playback on events from the output line or any input line: CLOSE always clears playing,
     * STOP only while playing, since && binds tighter than ||. run then leaves its loop at the
     * next check. Events from other lines are ignored.
     */
    @Override
    public final void update(LineEvent e) {
        boolean ourLine = false;
        if (e.getSource() == this.output) {
            ourLine = true;
        }
        for (int i = 0; i < this.inputLines.length && !ourLine; i++) {
            if (e.getSource() == this.inputLines[i]) {
                ourLine = true;
            }
        }
        if (ourLine && (e.getType() == LineEvent.Type.CLOSE || e.getType() == LineEvent.Type.STOP && this.playing)) {
            this.playing = false;
        }
    }

    /**
     * Swaps the track at position with the one above it and returns true. Side-chain effect orders
     * and bus targets pointing at either track are swapped too, so they keep following the same
     * tracks: moving 3 up turns order 3 into 2 and 2 into 3. Position 0 returns false without
     * logging; an out-of-range position is logged and returns false.
     */
    public final boolean moveChannelUp(int position) {
        if (position >= 0 && position < this.channels.length) {
            if (position == 0) {
                return false;
            }
            // The else-if checks each order once, so a value just changed from position to
            // position − 1 is not changed back.
            for (int i = 0; i < this.channels.length; i++) {
                for (int k = 0; k < this.channels[i].getEffects().size(); k++) {
                    EffectSlot slot = (EffectSlot) this.channels[i].getEffects().get(k);
                    if (slot.getActiveEffect().allowsSideChaining() && slot.getOrder() == position) {
                        slot.setOrder(slot.getOrder() - 1);
                    } else if (slot.getActiveEffect().allowsSideChaining() && slot.getOrder() == position - 1) {
                        slot.setOrder(slot.getOrder() + 1);
                    }
                }
            }
            // Bus targets are swapped with the same two-way rule as the effect orders.
            for (int m = 0; m < this.channels.length; m++) {
                if (this.channels[m].sidechain != null) {
                    ExtraState bus = this.channels[m].sidechain;
                    for (int j = 0; j < bus.targets.size(); j++) {
                        if (bus.getTarget(j) == position) {
                            bus.decrementTarget(j);
                        } else if (bus.getTarget(j) == position - 1) {
                            bus.incrementTarget(j);
                        }
                    }
                }
            }
            // The tracks themselves are swapped after every index that points at them has been
            // updated.
            AudioTrack previous = this.channels[position - 1];
            this.channels[position - 1] = this.channels[position];
            this.channels[position] = previous;
            return true;
        }
        ErrorLog.log(new LongArrayString(new long[]{5219276955498396044L, -8778246030981034108L, -5075760569446655499L, 544947807298666859L,
                -2649028530374468353L, -8930070344627491178L, -2816971463276416535L}).toString());
        return false;
    }

    /**
     * Swaps the track at position with the one below it, with the same updates to effect orders
     * and bus targets as moveChannelUp but in the other direction; the last position returns false
     * without logging, and an out-of-range position is logged and returns false.
     */
    public final boolean moveChannelDown(int position) {
        if (position >= 0 && position < this.channels.length) {
            if (position == this.channels.length - 1) {
                return false;
            }
            for (int i = 0; i < this.channels.length; i++) {
                for (int k = 0; k < this.channels[i].getEffects().size(); k++) {
                    EffectSlot slot = (EffectSlot) this.channels[i].getEffects().get(k);
                    if (slot.getActiveEffect().allowsSideChaining() && slot.getOrder() == position) {
                        slot.setOrder(slot.getOrder() + 1);
                    } else if (slot.getActiveEffect().allowsSideChaining() && slot.getOrder() == position + 1) {
                        slot.setOrder(slot.getOrder() - 1);
                    }
                }
            }
            for (int m = 0; m < this.channels.length; m++) {
                if (this.channels[m].sidechain != null) {
                    ExtraState bus = this.channels[m].sidechain;
                    for (int j = 0; j < bus.targets.size(); j++) {
                        if (bus.getTarget(j) == position) {
                            bus.incrementTarget(j);
                        } else if (bus.getTarget(j) == position + 1) {
                            bus.decrementTarget(j);
                        }
                    }
                }
            }
            AudioTrack next = this.channels[position + 1];
            this.channels[position + 1] = this.channels[position];
            this.channels[position] = next;
            return true;
        }
        ErrorLog.log(new LongArrayString(new long[]{-4484444718737764805L, -7065087802346832287L, -8349880495353301187L,
                8586689777909813611L, 7331919278493264383L, 6464496568806299080L, -5996679202395322865L}).toString());
        return false;
    }

    /**
     * Puts the tracks into a new order, where newPositions[s] is the old index of the track that
     * ends up at s. Side-chain effect orders and bus targets are rewritten to the new indices
     * first, then the tracks are moved. Example: {2, 0, 1} moves old track 2 to 0, old 0 to 1 and
     * old 1 to 2, so an effect with order 0 gets order 1.
     */
    public final void reorderChannels(int[] newPositions) {
        for (int channel = 0; channel < this.channels.length; channel++) {
            for (int m = 0; m < this.channels[channel].getEffects().size(); m++) {
                if (((EffectSlot) this.channels[channel].getEffects().get(m)).getActiveEffect().allowsSideChaining()) {
                    int oldOrder = ((EffectSlot) this.channels[channel].getEffects().get(m)).getOrder();
                    int count;
                    // The new index of an old order is the position where newPositions holds it;
                    // the loop is bounded by the track count.
                    for (count = 0; count < this.channels.length && newPositions[count] != oldOrder; count++) {
                    }
                    // An old order not found in newPositions keeps its value.
                    if (count < newPositions.length) {
                        ((EffectSlot) this.channels[channel].getEffects().get(m)).setOrder(count);
                    }
                }
            }
        }
        // Each side chain's targets and pass-through flags are saved and removed, from the last
        // one down so each removal takes the last entry, then reinserted under their new indices.
        for (int i = 0; i < this.channels.length; i++) {
            if (this.channels[i].sidechain != null) {
                int[] bindings = new int[this.channels[i].sidechain.targets.size()];
                boolean[] directions = new boolean[this.channels[i].sidechain.targets.size()];
                for (int s = this.channels[i].sidechain.targets.size() - 1; s >= 0; s--) {
                    bindings[s] = this.channels[i].sidechain.getTarget(s);
                    directions[s] = this.channels[i].sidechain.isPassThrough(s);
                    this.channels[i].sidechain.removeTarget(s);
                }
                for (int a = 0; a < bindings.length; a++) {
                    int originalTarget = bindings[a];
                    int count;
                    // The new index is looked up the same way as for effects; a target not found
                    // in newPositions is not reinserted.
                    for (count = 0; count < newPositions.length && newPositions[count] != originalTarget; count++) {
                    }
                    if (count < newPositions.length) {
                        boolean passThrough = directions[a];
                        int p;
                        // p is the first existing entry whose target is not above the new index,
                        // clamped to the list's range, and it is passed to insertTarget with the
                        // new index and the saved flag.
                        for (p = 0; p < this.channels[i].sidechain.targets.size() && count < this.channels[i].sidechain.getTarget(p); p++) {
                        }
                        if (p >= this.channels[i].sidechain.targets.size()) {
                            p = this.channels[i].sidechain.targets.size() - 1;
                        }
                        if (p < 0) {
                            p = 0;
                        }
                        this.channels[i].sidechain.insertTarget(count, passThrough, p);
                    }
                }
            }
        }
        // The old order is copied first, because tracks are overwritten in place while being read.
        AudioTrack[] tempLookup = new AudioTrack[this.channels.length];
        for (int n = 0; n < this.channels.length; n++) {
            tempLookup[n] = this.channels[n];
        }
        for (int s = 0; s < this.channels.length; s++) {
            this.channels[s] = tempLookup[newPositions[s]];
        }
    }

    /**
     * Returns whether the license allows unlimited use: 30 second caps in start2, run and render
     * depend on it. A license file is loaded from a fixed folder and name under a system
     * property's path, and the holder name, from its fourth character on, and the level are
     * reported to projectSettings. A level of 9 or higher gives true. Any exception is logged,
     * sets the message to null and the progress to 3, and gives false.
     */
    private boolean loadProjectInfo() {
        LicenseValidator validator = new LicenseValidator(this);
        LicenseDecoder decoder = new LicenseDecoder(this);
        LicenseCallback callback = new LicenseCallback(this, validator, decoder);
        LicenseManager licenseManager = new LicenseManager(callback);
        // A separator is added when the property's path doesn't already end with one.
        String home = System.getProperty(new LongArrayString(new long[]{-3719725756995236081L, 4413690570911398250L,
                32310594105811765L}).toString());
        if (!home.endsWith(File.separator)) {
            home = home + File.separator;
        }
        String userPath = home + new LongArrayString(new long[]{-3973954745451603884L, -8262186091733640425L}).toString() + File.separator;
        File file = new File(userPath
                + new LongArrayString(new long[]{-8056042709994000102L, -5847790346887711806L, -2310155210977807303L}).toString());
        try {
            licenseManager.loadLicense(file);
        } catch (Exception ex) {
            ErrorLog.log(new LongArrayString(new long[]{-8385669640234646703L, 1755277932144928022L, -4874472021056189496L}).toString() + ex);
            this.projectSettings.setMessage(null);
            this.projectSettings.setProgress(3);
            return false;
        }
        try {
            License license = licenseManager.getLicense();
            String holderName = license.getHolder().getName();
            // substring(3) throws for names shorter than three characters, which lands in the
            // catch below and gives false.
            this.projectSettings.setMessage(holderName.substring(3, holderName.length()));
            this.projectSettings.setProgress((Integer) license.getLevel());
            // The level is read back through getProgress, so the check uses the value
            // projectSettings now holds.
            if (this.projectSettings.getProgress() >= 9) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ErrorLog.log(new LongArrayString(new long[]{-8385669640234646703L, 1755277932144928022L, -4874472021056189496L}).toString() + ex);
            this.projectSettings.setMessage(null);
            this.projectSettings.setProgress(3);
            return false;
        }
    }

    /**
     * Copies the main bus's effect list into effects while holding the bus lock, so mixBlock
     * iterates a fixed array while the list can be edited elsewhere. The array is reused when the
     * size still fits, and becomes null for an empty list. An exception is logged and leaves the
     * copy as it was; the lock is always released in finally.
     */
    private void refreshEffects() {
        this.mainBus.lock.lock();
        try {
            if (this.mainBus.effects.size() <= 0) {
                this.effects = null;
            } else {
                if (this.effects == null) {
                    this.effects = new EffectSlot[this.mainBus.effects.size()];
                }
                if (this.effects.length != this.mainBus.effects.size()) {
                    this.effects = new EffectSlot[this.mainBus.effects.size()];
                }
                // Entries are copied in list order, the order in which mixBlock applies them.
                for (int i = 0; i < this.effects.length; i++) {
                    this.effects[i] = (EffectSlot) this.mainBus.effects.get(i);
                }
            }
        } catch (Exception e) {
            ErrorLog.log(new LongArrayString(new long[]{4206618021247779638L, 4019666832826794389L, 728228794864097461L,
                    2808580166636068754L, 8659810961090126404L, -575980257703232929L, 985107816682074642L}).toString() + e);
            return;
        } finally {
            this.mainBus.lock.unlock();
        }
    }

    /**
     * Returns the latency stored for the device whose description, name, vendor and version all
     * match, taking the first match; 0 when none matches. start2 reads the value as milliseconds.
     */
    public static int findSettingValue(String description, String name, String vendor, String version) {
        for (int i = 0; i < savedSettings.size(); i++) {
            SettingEntry entry = (SettingEntry) savedSettings.get(i);
            if (entry.description.equals(description) && entry.name.equals(name)
                    && entry.vendor.equals(vendor) && entry.version.equals(version)) {
                return entry.latency;
            }
        }
        return 0;
    }

    /**
     * Returns the stored flag of the first entry matching all four strings, or false when none
     * matches; start2 zeroes the latency of a flagged device and marks it dropped.
     */
    public static boolean findSettingFlag(String description, String name, String vendor, String version) {
        for (int i = 0; i < savedSettings.size(); i++) {
            SettingEntry entry = (SettingEntry) savedSettings.get(i);
            if (entry.description.equals(description) && entry.name.equals(name)
                    && entry.vendor.equals(vendor) && entry.version.equals(version)) {
                return entry.disabled;
            }
        }
        return false;
    }

    /**
     * Updates the first entry matching all four strings in place, or appends a new one. An update
     * keeps the entry's place in the list, so age is counted from when an entry was first stored.
     */
    public static void storeSetting(String description, String name, String vendor, String version, int latency, boolean disabled) {
        for (int i = 0; i < savedSettings.size(); i++) {
            SettingEntry entry = (SettingEntry) savedSettings.get(i);
            if (entry.description.equals(description) && entry.name.equals(name)
                    && entry.vendor.equals(vendor) && entry.version.equals(version)) {
                entry.setLatency(latency);
                entry.disabled = disabled;
                return;
            }
        }
        SettingEntry entry = new SettingEntry();
        entry.description = description;
        entry.name = name;
        entry.vendor = vendor;
        entry.version = version;
        entry.setLatency(latency);
        entry.disabled = disabled;
        savedSettings.add(entry);
        // Beyond ten entries the oldest one, at index 0, is removed, so the list holds at most ten
        // devices.
        if (savedSettings.size() > 10) {
            savedSettings.remove(0);
        }
    }
}
