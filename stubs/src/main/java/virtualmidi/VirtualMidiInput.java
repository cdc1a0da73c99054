package virtualmidi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;

// -----------------------------------------------------------------
// VirtualMidiInput - stand-in for a MIDI keyboard (there is none here):
// a MIDI input device (transmitters only) that plays the MIDI file named
// by the system property virtualmidi.input (read when the device opens).
// A transmitter given a receiver while the device is open (or one that
// has it when the device opens) sends the file's messages to it, meta
// events left out, each at its time in the file counted from that
// moment and with that time, in microseconds, as its time stamp.
// Without the property it sends nothing.
// -----------------------------------------------------------------
final class VirtualMidiInput implements MidiDevice {

    static final String INPUT_PROPERTY = "virtualmidi.input";

    static final VirtualMidiInput INPUT = new VirtualMidiInput();

    private final MidiDevice.Info info = new InputInfo();
    private final List<Transmitter> transmitters = new ArrayList<>();
    /** The file's messages, each with its time in microseconds in place of its tick; null while closed. */
    private List<MidiEvent> events;
    private long openedAt;

    private VirtualMidiInput() {
    }

    @Override
    public MidiDevice.Info getDeviceInfo() {
        return this.info;
    }

    @Override
    public synchronized void open() throws MidiUnavailableException {
        if (this.events != null) {
            return;
        }
        this.events = read();
        this.openedAt = System.nanoTime();
        for (Transmitter transmitter : this.transmitters) {
            ((InputTransmitter) transmitter).start();
        }
    }

    @Override
    public synchronized void close() {
        this.events = null;
        for (Transmitter transmitter : this.transmitters) {
            ((InputTransmitter) transmitter).stop();
        }
        this.transmitters.clear();
    }

    @Override
    public synchronized boolean isOpen() {
        return this.events != null;
    }

    /** Microseconds since the device was opened; -1 while it is closed. */
    @Override
    public synchronized long getMicrosecondPosition() {
        return this.events == null ? -1 : (System.nanoTime() - this.openedAt) / 1000;
    }

    @Override
    public int getMaxReceivers() {
        return 0;
    }

    @Override
    public int getMaxTransmitters() {
        return -1;
    }

    @Override
    public Receiver getReceiver() throws MidiUnavailableException {
        throw new MidiUnavailableException("A MIDI input has no receivers");
    }

    @Override
    public List<Receiver> getReceivers() {
        return Collections.emptyList();
    }

    @Override
    public synchronized Transmitter getTransmitter() {
        InputTransmitter transmitter = new InputTransmitter();
        this.transmitters.add(transmitter);
        return transmitter;
    }

    @Override
    public synchronized List<Transmitter> getTransmitters() {
        return Collections.unmodifiableList(new ArrayList<>(this.transmitters));
    }

    /** The messages of the file named by virtualmidi.input (none without it), in time order. */
    private static List<MidiEvent> read() throws MidiUnavailableException {
        List<MidiEvent> timed = new ArrayList<>();
        String name = System.getProperty(INPUT_PROPERTY);
        if (name == null || name.isEmpty()) {
            return timed;
        }
        Sequence sequence;
        try {
            sequence = MidiSystem.getSequence(new File(name));
        } catch (IOException | InvalidMidiDataException e) {
            MidiUnavailableException failure = new MidiUnavailableException("Cannot read " + name + ": " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
        List<MidiEvent> all = new ArrayList<>();
        for (Track track : sequence.getTracks()) {
            for (int i = 0; i < track.size(); i++) {
                all.add(track.get(i));
            }
        }
        all.sort(Comparator.comparingLong(MidiEvent::getTick));
        boolean ppq = sequence.getDivisionType() == Sequence.PPQ;
        // 120 quarter notes a minute until a tempo event says otherwise.
        double perTick = ppq ? 500000.0 / sequence.getResolution() : 1000000.0 / (sequence.getDivisionType() * sequence.getResolution());
        double micros = 0.0;
        long tick = 0;
        for (MidiEvent event : all) {
            micros += (event.getTick() - tick) * perTick;
            tick = event.getTick();
            if (!(event.getMessage() instanceof MetaMessage)) {
                timed.add(new MidiEvent(event.getMessage(), Math.round(micros)));
            } else if (ppq && ((MetaMessage) event.getMessage()).getType() == 0x51) {
                byte[] data = ((MetaMessage) event.getMessage()).getData();
                perTick = ((data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 | data[2] & 0xff) / (double) sequence.getResolution();
            }
        }
        return timed;
    }

    /** Sends the file to its receiver from the time it is started, on a thread of its own. */
    private final class InputTransmitter implements Transmitter {

        private Receiver receiver;
        private Thread player;

        @Override
        public void setReceiver(Receiver receiver) {
            synchronized (VirtualMidiInput.this) {
                stop();
                this.receiver = receiver;
                if (isOpen()) {
                    start();
                }
            }
        }

        @Override
        public Receiver getReceiver() {
            synchronized (VirtualMidiInput.this) {
                return this.receiver;
            }
        }

        @Override
        public void close() {
            synchronized (VirtualMidiInput.this) {
                stop();
                VirtualMidiInput.this.transmitters.remove(this);
            }
        }

        /** Called with the device's lock held. */
        void start() {
            if (this.receiver == null) {
                return;
            }
            Receiver to = this.receiver;
            List<MidiEvent> messages = VirtualMidiInput.this.events;
            long from = System.nanoTime();
            this.player = new Thread(() -> play(to, messages, from), "Virtual MIDI input");
            this.player.setDaemon(true);
            this.player.start();
        }

        /** Called with the device's lock held. */
        void stop() {
            if (this.player != null) {
                this.player.interrupt();
                this.player = null;
            }
        }

        private void play(Receiver to, List<MidiEvent> messages, long from) {
            try {
                for (MidiEvent event : messages) {
                    long wait = event.getTick() - (System.nanoTime() - from) / 1000;
                    if (wait > 0) {
                        Thread.sleep(wait / 1000, (int) (wait % 1000) * 1000);
                    }
                    synchronized (VirtualMidiInput.this) {
                        if (Thread.currentThread() != this.player) {
                            return;
                        }
                    }
                    to.send(event.getMessage(), event.getTick());
                }
            } catch (InterruptedException e) {
                // stopped: the transmitter was closed or given another receiver, or the device closed
            }
        }
    }

    private static final class InputInfo extends MidiDevice.Info {
        InputInfo() {
            super("Virtual MIDI input", "Stand-in", "Virtual MIDI keyboard: plays the file named by " + INPUT_PROPERTY, "1.0");
        }
    }
}
