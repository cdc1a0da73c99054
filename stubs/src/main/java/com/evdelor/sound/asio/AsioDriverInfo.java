package com.evdelor.sound.asio;

// -----------------------------------------------------------------
// AsioDriverInfo - stand-in for the ASIO host binding's driver
// description: the driver's name, its own version and the ASIO version
// it speaks. Stand-in: no ASIO driver exists here to describe.
// -----------------------------------------------------------------
public final class AsioDriverInfo {

    private final String driverName;
    private final int driverVersion;
    private final int asioVersion;

    public AsioDriverInfo(String driverName, int driverVersion, int asioVersion) {
        this.driverName = driverName;
        this.driverVersion = driverVersion;
        this.asioVersion = asioVersion;
    }

    public String getDriverName() {
        return this.driverName;
    }

    public int getDriverVersion() {
        return this.driverVersion;
    }

    public int getAsioVersion() {
        return this.asioVersion;
    }
}
