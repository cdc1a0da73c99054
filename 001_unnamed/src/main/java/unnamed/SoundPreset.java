package unnamed;

/**
 * A preset of a sound bank as the piano roll lists it: its name and the bank and program that
 * select it.
 */
public final class SoundPreset
{
    public String name;
    public int program;
    public int bank;
    /** First and end zone (bag) index of the preset in the bank's tables. */
    int firstZone;
    int endZone;

    SoundPreset(String name, int program, int bank, int firstZone, int endZone)
    {
        this.name = name;
        this.program = program;
        this.bank = bank;
        this.firstZone = firstZone;
        this.endZone = endZone;
    }
}
