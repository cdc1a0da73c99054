package virtualmidi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

// -----------------------------------------------------------------
// VirtualMidiProvider - stand-in for a MIDI keyboard's driver: hands the
// virtual MIDI input to javax.sound (registered in META-INF/services).
// Stand-in: there is no MIDI keyboard here; see VirtualMidiInput.
// -----------------------------------------------------------------
public final class VirtualMidiProvider extends MidiDeviceProvider {

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[]{VirtualMidiInput.INPUT.getDeviceInfo()};
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (VirtualMidiInput.INPUT.getDeviceInfo().equals(info)) {
            return VirtualMidiInput.INPUT;
        }
        throw new IllegalArgumentException("MIDI device not supported: " + info);
    }
}
