package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Vector;

/**
 * A SoundFont 2 sound bank opened for the piano roll. open() reads its preset, instrument and
 * sample tables; presets then lists the presets by bank and program. assign() gives a note the
 * sample that plays its key at its velocity in a preset. Sample data is read from the file when
 * a note first needs it and kept for the other notes of the same sample.
 */
public final class PresetList
{
    // generator numbers of the SoundFont 2 specification
    private static final int START_OFFSET = 0;
    private static final int END_OFFSET = 1;
    private static final int LOOP_START_OFFSET = 2;
    private static final int LOOP_END_OFFSET = 3;
    private static final int START_COARSE_OFFSET = 4;
    private static final int END_COARSE_OFFSET = 12;
    private static final int PAN = 17;
    private static final int RELEASE = 38;
    private static final int INSTRUMENT = 41;
    private static final int KEY_RANGE = 43;
    private static final int VELOCITY_RANGE = 44;
    private static final int LOOP_START_COARSE_OFFSET = 45;
    private static final int ATTENUATION = 48;
    private static final int LOOP_END_COARSE_OFFSET = 50;
    private static final int COARSE_TUNE = 51;
    private static final int FINE_TUNE = 52;
    private static final int SAMPLE_ID = 53;
    private static final int SAMPLE_MODES = 54;
    private static final int ROOT_KEY = 58;
    private static final int GENERATORS = 61;

    /**
     * The presets, SoundPreset objects ordered by bank and program.
     */
    public Vector presets;

    private String path;
    private String mode;
    private RandomAccessFile file;

    /** File position and size in bytes of the 16-bit sample data. */
    private long sampleOffset;
    private long sampleBytes;

    // preset zones: the first generator of each zone, and the generators
    private int[] presetZoneGen;
    private int[] presetGenOper;
    private int[] presetGenAmount;
    // instruments: the first zone of each instrument, the first generator of each zone, the generators
    private int[] instrumentZone;
    private int[] instrumentZoneGen;
    private int[] instrumentGenOper;
    private int[] instrumentGenAmount;
    // sample headers
    private long[] sampleStart;
    private long[] sampleEnd;
    private long[] sampleLoopStart;
    private long[] sampleLoopEnd;
    private int[] sampleRate;
    private int[] samplePitch;
    private int[] sampleCorrection;
    private int[] sampleType;

    /** Sample data read so far, by sample header index. */
    private HashMap cache;

    /**
     * Opens the file with the RandomAccessFile mode; with create set it is emptied. The tables are
     * read by open().
     */
    public PresetList(String path, String mode, boolean create) throws IOException
    {
        this.path = path;
        this.mode = mode;
        file = new RandomAccessFile(path, mode);
        if (create)
            file.setLength(0L);
        presets = new Vector(0);
        cache = new HashMap();
    }

    public final String getPath()
    {
        return path;
    }

    public final SoundPreset presetAt(int index)
    {
        return (SoundPreset) presets.get(index);
    }

    /**
     * Reads the bank's tables; true when they were read. A file that is no SoundFont 2 bank, or
     * cannot be read, is logged and leaves the preset list empty. A closed list is opened again
     * first.
     */
    public final synchronized boolean open()
    {
        presets = new Vector(0);
        cache.clear();
        try {
            if (file == null)
                file = new RandomAccessFile(path, mode);
            file.seek(0L);
            if (!readId().equals("RIFF"))
                throw new IOException(path);
            long end = 8L + readDword();
            if (!readId().equals("sfbk"))
                throw new IOException(path);
            byte[] phdr = null;
            byte[] pbag = null;
            byte[] pgen = null;
            byte[] inst = null;
            byte[] ibag = null;
            byte[] igen = null;
            byte[] shdr = null;
            while (file.getFilePointer() + 8L <= end) {
                String id = readId();
                long size = readDword();
                long next = file.getFilePointer() + size + (size & 1L);
                if (id.equals("LIST")) {
                    String type = readId();
                    // sdta and pdta hold sub-chunks; INFO is not needed
                    while (!type.equals("INFO") && file.getFilePointer() + 8L <= next) {
                        String subId = readId();
                        long subSize = readDword();
                        long subNext = file.getFilePointer() + subSize + (subSize & 1L);
                        if (subId.equals("smpl")) {
                            sampleOffset = file.getFilePointer();
                            sampleBytes = subSize;
                        } else if (subId.equals("phdr"))
                            phdr = readBytes(subSize);
                        else if (subId.equals("pbag"))
                            pbag = readBytes(subSize);
                        else if (subId.equals("pgen"))
                            pgen = readBytes(subSize);
                        else if (subId.equals("inst"))
                            inst = readBytes(subSize);
                        else if (subId.equals("ibag"))
                            ibag = readBytes(subSize);
                        else if (subId.equals("igen"))
                            igen = readBytes(subSize);
                        else if (subId.equals("shdr"))
                            shdr = readBytes(subSize);
                        file.seek(subNext);
                    }
                }
                file.seek(next);
            }
            if (phdr == null || pbag == null || pgen == null || inst == null || ibag == null || igen == null || shdr == null)
                throw new IOException(path);
            readTables(phdr, pbag, pgen, inst, ibag, igen, shdr);
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            presets = new Vector(0);
            return false;
        }
    }

    /**
     * Fills the tables from the pdta sub-chunks. Each table ends with a terminal record that only
     * marks where the last real record's data ends.
     */
    private void readTables(byte[] phdr, byte[] pbag, byte[] pgen, byte[] inst, byte[] ibag, byte[] igen, byte[] shdr)
    {
        int bags = pbag.length / 4;
        presetZoneGen = new int[bags];
        for (int i = 0; i < bags; i++)
            presetZoneGen[i] = word(pbag, i * 4);
        int gens = pgen.length / 4;
        presetGenOper = new int[gens];
        presetGenAmount = new int[gens];
        for (int i = 0; i < gens; i++) {
            presetGenOper[i] = word(pgen, i * 4);
            presetGenAmount[i] = word(pgen, i * 4 + 2);
        }
        int instruments = inst.length / 22;
        instrumentZone = new int[instruments];
        for (int i = 0; i < instruments; i++)
            instrumentZone[i] = word(inst, i * 22 + 20);
        bags = ibag.length / 4;
        instrumentZoneGen = new int[bags];
        for (int i = 0; i < bags; i++)
            instrumentZoneGen[i] = word(ibag, i * 4);
        gens = igen.length / 4;
        instrumentGenOper = new int[gens];
        instrumentGenAmount = new int[gens];
        for (int i = 0; i < gens; i++) {
            instrumentGenOper[i] = word(igen, i * 4);
            instrumentGenAmount[i] = word(igen, i * 4 + 2);
        }
        int samples = shdr.length / 46;
        sampleStart = new long[samples];
        sampleEnd = new long[samples];
        sampleLoopStart = new long[samples];
        sampleLoopEnd = new long[samples];
        sampleRate = new int[samples];
        samplePitch = new int[samples];
        sampleCorrection = new int[samples];
        sampleType = new int[samples];
        for (int i = 0; i < samples; i++) {
            int at = i * 46;
            sampleStart[i] = dword(shdr, at + 20);
            sampleEnd[i] = dword(shdr, at + 24);
            sampleLoopStart[i] = dword(shdr, at + 28);
            sampleLoopEnd[i] = dword(shdr, at + 32);
            sampleRate[i] = (int) dword(shdr, at + 36);
            samplePitch[i] = shdr[at + 40] & 0xff;
            sampleCorrection[i] = shdr[at + 41];
            sampleType[i] = word(shdr, at + 44);
        }
        int count = phdr.length / 38;
        // the last header is the terminal record; the zones of preset i end where those of i + 1 start
        for (int i = 0; i < count - 1; i++) {
            int at = i * 38;
            StringBuilder name = new StringBuilder();
            for (int k = 0; k < 20 && phdr[at + k] != 0; k++)
                name.append((char) (phdr[at + k] & 0xff));
            SoundPreset preset = new SoundPreset(name.toString().trim(), word(phdr, at + 20), word(phdr, at + 22),
                                                 word(phdr, at + 24), word(phdr, at + 38 + 24));
            int index = presets.size();
            while (index > 0 && (presetAt(index - 1).bank > preset.bank
                                 || (presetAt(index - 1).bank == preset.bank && presetAt(index - 1).program > preset.program)))
                index--;
            presets.add(index, preset);
        }
    }

    public final synchronized void close() throws IOException
    {
        if (file != null) {
            file.close();
            file = null;
        }
    }

    /**
     * Gives the note the sample that plays key at velocity in the preset of bank and program,
     * with the tuning, loop, level, pan and release the bank sets for it; gain scales its level.
     * The note also takes the velocity. Returns false, leaving the note as it was, when the bank
     * has no such preset or the preset has no sample for the key and velocity.
     */
    public final synchronized boolean assign(NoteData note, int program, int key, int velocity, int bank, float gain)
    {
        SoundPreset preset = null;
        for (int i = 0; i < presets.size() && preset == null; i++) {
            if (presetAt(i).program == program && presetAt(i).bank == bank)
                preset = presetAt(i);
        }
        if (preset == null)
            return false;
        int[] presetGlobal = null;
        for (int zone = preset.firstZone; zone < preset.endZone && zone + 1 < presetZoneGen.length; zone++) {
            int[] presetValues = defaults(presetGlobal, false);
            int first = presetZoneGen[zone];
            int last = presetZoneGen[zone + 1];
            int instrument = zoneValues(presetGenOper, presetGenAmount, first, last, presetValues, INSTRUMENT);
            // a first zone without an instrument holds the preset's defaults
            if (instrument < 0) {
                if (zone == preset.firstZone)
                    presetGlobal = presetValues;
                continue;
            }
            if (!inRange(presetValues, key, velocity) || instrument + 1 >= instrumentZone.length)
                continue;
            int[] instrumentGlobal = null;
            for (int izone = instrumentZone[instrument]; izone < instrumentZone[instrument + 1] && izone + 1 < instrumentZoneGen.length; izone++) {
                int[] values = defaults(instrumentGlobal, true);
                int sample = zoneValues(instrumentGenOper, instrumentGenAmount, instrumentZoneGen[izone], instrumentZoneGen[izone + 1], values, SAMPLE_ID);
                if (sample < 0) {
                    if (izone == instrumentZone[instrument])
                        instrumentGlobal = values;
                    continue;
                }
                if (!inRange(values, key, velocity) || sample >= sampleStart.length || (sampleType[sample] & 0x8000) != 0)
                    continue;
                return assignSample(note, sample, values, presetValues, velocity, gain);
            }
        }
        return false;
    }

    /**
     * Sets the note's sound from the zone's generator values; the preset's values add to them.
     */
    private boolean assignSample(NoteData note, int sample, int[] values, int[] presetValues, int velocity, float gain)
    {
        short[] data = samplesOf(sample);
        if (data == null || data.length < 2)
            return false;
        long base = sampleStart[sample];
        int start = clamp(values[START_OFFSET] + 32768L * values[START_COARSE_OFFSET], data.length);
        int end = clamp(sampleEnd[sample] - base + values[END_OFFSET] + 32768L * values[END_COARSE_OFFSET], data.length);
        int loopStart = clamp(sampleLoopStart[sample] - base + values[LOOP_START_OFFSET] + 32768L * values[LOOP_START_COARSE_OFFSET], data.length);
        int loopEnd = clamp(sampleLoopEnd[sample] - base + values[LOOP_END_OFFSET] + 32768L * values[LOOP_END_COARSE_OFFSET], data.length);
        int rootKey = values[ROOT_KEY] >= 0 ? values[ROOT_KEY] : samplePitch[sample];
        if (rootKey > 127)
            rootKey = 60;
        int tune = (values[COARSE_TUNE] + presetValues[COARSE_TUNE]) * 100 + values[FINE_TUNE] + presetValues[FINE_TUNE] + sampleCorrection[sample];
        // attenuation in centibels; the velocity scales the level by its square
        double attenuation = Math.max(0, values[ATTENUATION] + presetValues[ATTENUATION]);
        double level = Math.pow(10.0, -attenuation / 200.0) * (velocity / 127.0) * (velocity / 127.0) * gain;
        float pan = Math.max(-1.0f, Math.min(1.0f, (values[PAN] + presetValues[PAN]) / 500.0f));
        // release in timecents: 2^(tc / 1200) seconds, at least 20 ms to avoid a click
        double release = Math.max(0.02, Math.min(5.0, Math.pow(2.0, (values[RELEASE] + presetValues[RELEASE]) / 1200.0)));
        note.setSound(path, data, start, end, loopStart, loopEnd, (values[SAMPLE_MODES] & 1) != 0,
                      sampleRate[sample], rootKey, tune, (float) level, pan, release, velocity);
        return true;
    }

    /**
     * The generator values of a zone start from the global zone's; without one, from the
     * specification's defaults (0, full key and velocity ranges, no root key override, the
     * shortest release). Preset values only add to an instrument's, so their defaults are 0.
     */
    private static int[] defaults(int[] global, boolean instrument)
    {
        if (global != null)
            return (int[]) global.clone();
        int[] values = new int[GENERATORS];
        values[KEY_RANGE] = 127 << 8;
        values[VELOCITY_RANGE] = 127 << 8;
        values[ROOT_KEY] = -1;
        values[INSTRUMENT] = -1;
        values[SAMPLE_ID] = -1;
        if (instrument)
            values[RELEASE] = -12000;
        return values;
    }

    /**
     * Stores the zone's generators in values and returns the value of the generator that ends a
     * real zone (instrument or sample), or -1 for a global zone.
     */
    private static int zoneValues(int[] oper, int[] amount, int first, int last, int[] values, int terminal)
    {
        int result = -1;
        for (int i = first; i < last && i < oper.length; i++) {
            int o = oper[i];
            if (o >= GENERATORS)
                continue;
            // ranges keep their two bytes, everything else is a signed 16-bit amount
            if (o == KEY_RANGE || o == VELOCITY_RANGE || o == INSTRUMENT || o == SAMPLE_ID || o == SAMPLE_MODES)
                values[o] = amount[i];
            else
                values[o] = (short) amount[i];
            if (o == terminal)
                result = amount[i];
        }
        return result;
    }

    private static boolean inRange(int[] values, int key, int velocity)
    {
        return key >= (values[KEY_RANGE] & 0xff) && key <= (values[KEY_RANGE] >> 8 & 0xff)
               && velocity >= (values[VELOCITY_RANGE] & 0xff) && velocity <= (values[VELOCITY_RANGE] >> 8 & 0xff);
    }

    private static int clamp(long index, int length)
    {
        return (int) Math.max(0L, Math.min(index, length));
    }

    /**
     * The 16-bit data of a sample, from its start to its end, read once and then kept.
     */
    private short[] samplesOf(int sample)
    {
        Integer key = Integer.valueOf(sample);
        short[] data = (short[]) cache.get(key);
        if (data != null)
            return data;
        long count = Math.min(sampleEnd[sample], sampleBytes / 2L) - sampleStart[sample];
        if (count <= 0L || file == null)
            return null;
        try {
            byte[] bytes = new byte[(int) count * 2];
            file.seek(sampleOffset + sampleStart[sample] * 2L);
            file.readFully(bytes);
            data = new short[(int) count];
            for (int i = 0; i < data.length; i++)
                data[i] = (short) ((bytes[2 * i] & 0xff) | bytes[2 * i + 1] << 8);
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return null;
        }
        cache.put(key, data);
        return data;
    }

    private String readId() throws IOException
    {
        byte[] id = readBytes(4L);
        return new String(id, "ISO-8859-1");
    }

    private long readDword() throws IOException
    {
        return dword(readBytes(4L), 0);
    }

    private byte[] readBytes(long size) throws IOException
    {
        byte[] bytes = new byte[(int) size];
        file.readFully(bytes);
        return bytes;
    }

    private static int word(byte[] b, int at)
    {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static long dword(byte[] b, int at)
    {
        return word(b, at) | (long) word(b, at + 2) << 16;
    }
}
