package unnamed;

/**
 * The stored settings of one audio device, found by its description, name, vendor and version:
 * its latency in milliseconds and whether it is flagged as disabled.
 */
final class SettingEntry
{
    String description;
    String name;
    String vendor;
    String version;
    int latency;
    boolean disabled;

    void setLatency(int latency)
    {
        this.latency = latency;
    }
}
