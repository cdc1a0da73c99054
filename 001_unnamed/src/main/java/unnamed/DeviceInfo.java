/*
 * Holds a sound device's four identifying strings plus a priority and a mode. The strings are
 * filled by copying from another DeviceInfo, a Java Sound Mixer.Info or an ASIO driver info, and
 * matches later checks the same kinds of source against them. save and load persist all six fields
 * in a fixed order.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.sound.asio.AsioDriverInfo;

import java.io.IOException;

import javax.sound.sampled.Mixer;

public class DeviceInfo implements Persistable {

    public String description;
    public String name;
    public String vendor;
    public String version;
    /**
     * setPriority never stores a negative value, but load stores whatever number it reads.
     */
    int priority;
    /**
     * setMode stores only 0, 1 or 2.
     */
    public int mode;

    /**
     * Empty strings rather than null let matches and save use every string field of a new
     * instance.
     */
    public DeviceInfo() {
        super();
        this.description = "";
        this.name = "";
        this.vendor = "";
        this.version = "";
        this.priority = 0;
        this.mode = 0;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final String getVendor() {
        return this.vendor;
    }

    public final String getVersion() {
        return this.version;
    }

    /**
     * Only the four strings are copied; priority and mode keep their values. The DeviceInfo and
     * AsioDriverInfo branches need the exact class, while Mixer.Info accepts subclasses. A null
     * source throws NullPointerException at getClass, and any other type is logged and changes
     * nothing.
     */
    public final void copyFrom(Object source) {
        if (source.getClass() == DeviceInfo.class) {
            DeviceInfo other = (DeviceInfo) source;
            this.description = other.description;
            this.name = other.name;
            this.vendor = other.vendor;
            this.version = other.version;
        } else if (source instanceof Mixer.Info) {
            Mixer.Info info = (Mixer.Info) source;
            this.description = info.getDescription();
            this.name = info.getName();
            this.vendor = info.getVendor();
            this.version = info.getVersion();
        } else if (source.getClass() == AsioDriverInfo.class) {
            AsioDriverInfo driverInfo = (AsioDriverInfo) source;
            this.description = "";
            this.name = driverInfo.getDriverName();
            this.vendor = "";
            this.version = driverInfo.getDriverVersion() + " " + driverInfo.getAsioVersion();
        } else {
            ErrorLog.log(new LongArrayString(new long[]{532453574258284881L, 8905675076779886072L, -5840742340626383063L, 4476192431254049969L, -742948368108457912L, 3978115059473134518L, 2281532301309540859L}).toString());
        }
    }

    /**
     * A negative value is logged and stored as 0; there is no upper limit.
     */
    public final void setPriority(int priority) {
        if (priority < 0) {
            ErrorLog.log(new LongArrayString(new long[]{2132433928162143758L, -3065472945311723096L, 1174119097601527938L, -1286773896536107758L, -4010220416668563126L, 6059327027681584474L, 3929422320922971719L}).toString());
            priority = 0;
        }

        this.priority = priority;
    }

    /**
     * Any value other than 0, 1 or 2 is logged and replaced by 0.
     */
    public final void setMode(int mode) {
        if (mode != 0 && mode != 1 && mode != 2) {
            ErrorLog.log(new LongArrayString(new long[]{4799533059655481779L, -5014157233664919069L, -7104500264050816131L, -6037101005388370703L, -7276918562069257614L, 1236211965550105852L, -10703619338337309L}).toString());
            mode = 0;
        }

        this.mode = mode;
    }

    @Override
    public final boolean save(WriteInterface out) {
        try {
            out.writeString(this.description);
            out.writeString(this.name);
            out.writeString(this.vendor);
            out.writeString(this.version);
            out.writeInt(this.priority);
            out.writeInt(this.mode);
            return true;
        } catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-7227634981140040386L, -60859082811216867L, -5232536041496794448L, 3816846556777770871L, 2061959934802097062L}).toString() + e);
            return false;
        }
    }

    @Override
    public final boolean load(ReadInterface in) {
        try {
            this.description = in.readString();
            this.name = in.readString();
            this.vendor = in.readString();
            this.version = in.readString();
            this.priority = in.readInt();
            this.mode = in.readInt();
            return true;
        } catch (IOException | ClassNotFoundException e) {
            ErrorLog.log(new LongArrayString(new long[]{6034842417681946781L, 864267214121392380L, 8683149730145359770L, 8138734069272998413L, -6014469183333163536L}).toString() + e);
            return false;
        }
    }

    @Override
    public final boolean clear() {
        // There is nothing to reset, so this reports success.
        return true;
    }

    /**
     * Compares the same four strings that copyFrom sets and ignores priority and mode. An ASIO
     * driver matches only a record whose description and vendor are empty strings. Unknown types
     * are logged and return false.
     */
    public final boolean matches(Object source) {
        if (source.getClass() == DeviceInfo.class) {
            DeviceInfo other = (DeviceInfo) source;
            if (!this.description.equals(other.description)) {
                return false;
            }

            if (!this.name.equals(other.name)) {
                return false;
            }

            if (!this.vendor.equals(other.vendor)) {
                return false;
            }

            if (!this.version.equals(other.version)) {
                return false;
            }
        } else if (source instanceof Mixer.Info) {
            Mixer.Info info = (Mixer.Info) source;
            if (!this.description.equals(info.getDescription())) {
                return false;
            }

            if (!this.name.equals(info.getName())) {
                return false;
            }

            if (!this.vendor.equals(info.getVendor())) {
                return false;
            }

            if (!this.version.equals(info.getVersion())) {
                return false;
            }
        } else {
            if (source.getClass() != AsioDriverInfo.class) {
                ErrorLog.log(new LongArrayString(new long[]{9126875045806989448L, -8366525162340974327L, -5744898967545525537L, -3784599976674970940L, 1456694085282909008L, 6868663118367328695L, -1056386452612009056L}).toString());
                return false;
            }

            AsioDriverInfo driverInfo = (AsioDriverInfo) source;
            if (!this.description.equals("")) {
                return false;
            }

            if (!this.name.equals(driverInfo.getDriverName())) {
                return false;
            }

            if (!this.vendor.equals("")) {
                return false;
            }

            if (!this.version.equals(driverInfo.getDriverVersion() + " " + driverInfo.getAsioVersion())) {
                return false;
            }
        }

        return true;
    }
}
