package sound.daudio;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

// -----------------------------------------------------------------
// DirectAudioDeviceProvider - stand-in for the direct-audio device list
// (a copy of the JDK's native direct-audio mixers). Stand-in: it lists
// the mixers that javax.sound offers with data lines, under their own
// name, description, vendor and version; DirectAudioDevice hands on to
// them.
// -----------------------------------------------------------------
public final class DirectAudioDeviceProvider {

    /** The devices found by the last refreshDevices(). */
    public static DirectAudioDeviceInfo[] devices = new DirectAudioDeviceInfo[0];

    static {
        refreshDevices();
    }

    private DirectAudioDeviceProvider() {
    }

    /** Lists again every system mixer that has a source or target data line. */
    public static synchronized void refreshDevices() {
        List<DirectAudioDeviceInfo> found = new ArrayList<>();
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            Mixer mixer = AudioSystem.getMixer(info);
            if (hasDataLine(mixer.getSourceLineInfo()) || hasDataLine(mixer.getTargetLineInfo())) {
                found.add(new DirectAudioDeviceInfo(info));
            }
        }
        devices = found.toArray(new DirectAudioDeviceInfo[0]);
    }

    private static boolean hasDataLine(Line.Info[] infos) {
        for (Line.Info info : infos) {
            if (info.getLineClass() == SourceDataLine.class || info.getLineClass() == TargetDataLine.class) {
                return true;
            }
        }
        return false;
    }

    /** A device: same name, vendor, description and version as the system mixer it stands for. */
    public static final class DirectAudioDeviceInfo extends Mixer.Info {

        final Mixer.Info systemInfo;

        DirectAudioDeviceInfo(Mixer.Info systemInfo) {
            super(systemInfo.getName(), systemInfo.getVendor(), systemInfo.getDescription(), systemInfo.getVersion());
            this.systemInfo = systemInfo;
        }
    }
}
