package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

/**
 * A WAV file opened for random access. It is written as a render, recording or conversion target,
 * read as a conversion source, and played as a source on a track, where it starts at startTime
 * and plays from offset seconds into its data.
 */
public class AudioFile extends AudioSource2 implements AutoCloseable
{
    /** No error. */
    private static final int OK = 0;
    /** The file could not be opened. */
    private static final int CANNOT_OPEN = 1;
    /** The file is no RIFF WAVE file. */
    private static final int NOT_WAVE = 2;
    /** The format chunk is missing or holds a format that cannot be played. */
    private static final int BAD_FORMAT = 3;
    /** The data chunk is missing. */
    private static final int NO_DATA = 4;
    /** Reading or writing failed. */
    private static final int IO_FAILED = 5;

    /** Size of the header prepareHeader builds. */
    private static final int HEADER_SIZE = 44;
    /** Level readings kept for the meters; older ones are dropped. */
    private static final int MAX_LEVELS = 64;

    /** Set when the file could not be opened. */
    public boolean openFailed;
    /** Linear gain applied when the file plays on a track. */
    public float gain = 1.0f;

    private String path;
    private RandomAccessFile file;
    private AudioFormat format;
    private int status;
    private int errorCode;
    private boolean headerRead;
    /** Set when data was written after the header was last written. */
    private boolean dirty;

    private String formType;
    private Vector chunks = new Vector(0);
    private long dataStart;
    private long dataLength;

    private double startTime;
    private double offset;
    private double endTime = -1.0;
    private double fadeIn;
    private double fadeOut;
    private boolean reversed;

    private final ArrayDeque levels = new ArrayDeque();

    /**
     * Opens the file at path with the RandomAccessFile mode. With create set it is emptied and
     * written anew, else its header is read; getStatus tells the result.
     */
    public AudioFile(String path, String mode, boolean create)
    {
        this(path, mode, create, null);
    }

    /**
     * As the other constructor; a new file gets its header for format at once. The format of an
     * existing file is the one its header gives.
     */
    public AudioFile(String path, String mode, boolean create, AudioFormat format)
    {
        this.path = path;
        try
        {
            file = new RandomAccessFile(path, mode);
            if (create)
            {
                file.setLength(0);
                if (format != null)
                {
                    setFormat(format);
                    prepareHeader();
                    if (!writeHeader())
                        status = IO_FAILED;
                }
            }
            else
                status = readHeader();
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            openFailed = true;
            status = CANNOT_OPEN;
        }
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public AudioFormat getFormat()
    {
        return format;
    }

    /**
     * Sets the format of a new file; prepareHeader and writeHeader put it into the header.
     */
    public void setFormat(AudioFormat format)
    {
        this.format = format;
    }

    /**
     * Returns the result of opening the file: 0 if it is open and its header could be read.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Returns the code of the last failed read, write or header update, or 0.
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * True while the file is open and nothing failed.
     */
    public boolean isReady()
    {
        return file != null && status == OK && errorCode == OK;
    }

    /**
     * True if the file is ready, has a format, and its data lies within the file.
     */
    public synchronized boolean isValid()
    {
        try
        {
            return isReady() && format != null && dataStart > 0 && dataStart + dataLength <= file.length();
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * True if the header of an existing file was read and the file can be played or converted.
     */
    public boolean isReadable()
    {
        return headerRead && isValid();
    }

    /**
     * True if the RIFF form type or one of the chunks of the file has this id, such as "WAVE" or
     * "data".
     */
    public boolean hasChunk(String id)
    {
        return id.equals(formType) || chunks.contains(id);
    }

    /** Offset of the first data byte in the file. */
    public long getDataStart()
    {
        return dataStart;
    }

    /** Number of data bytes. */
    public long getDataLength()
    {
        return dataLength;
    }

    /**
     * Sets the number of data bytes that the next header update writes.
     */
    public void setDataLength(long length)
    {
        dataLength = length;
    }

    /**
     * Cuts or grows the data to length bytes; the header follows on the next update or on close.
     */
    public synchronized void setLength(long length) throws IOException
    {
        file.setLength(dataStart + length);
        if (file.getFilePointer() > dataStart + length)
            file.seek(dataStart + length);
        dataLength = length;
        dirty = true;
    }

    /**
     * Builds the header of a new file: the canonical 44 bytes, after which the data starts.
     */
    public void prepareHeader()
    {
        dataStart = HEADER_SIZE;
        formType = "WAVE";
        chunks.removeAllElements();
        chunks.add("fmt ");
        chunks.add("data");
    }

    /**
     * Writes the header for the format and the current data length at the start of the file. The
     * file pointer is put back, at least at the start of the data.
     */
    public synchronized boolean writeHeader()
    {
        if (format == null)
            return false;
        int channels = format.getChannels();
        int bits = format.getSampleSizeInBits();
        int blockAlign = channels * ((bits + 7) / 8);
        int rate = (int) format.getSampleRate();
        byte[] header = new byte[HEADER_SIZE];
        putId(header, 0, "RIFF");
        putInt(header, 4, (int) (HEADER_SIZE - 8 + dataLength));
        putId(header, 8, "WAVE");
        putId(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, format.getEncoding() == AudioFormat.Encoding.PCM_FLOAT ? 3 : 1);
        putShort(header, 22, channels);
        putInt(header, 24, rate);
        putInt(header, 28, rate * blockAlign);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bits);
        putId(header, 36, "data");
        putInt(header, 40, (int) dataLength);
        try
        {
            long pointer = file.getFilePointer();
            if (dataStart > HEADER_SIZE)
            {
                // keep the chunk layout of the file; only the sizes change
                file.seek(4);
                file.writeInt(Integer.reverseBytes((int) (dataStart - 8 + dataLength)));
                file.seek(dataStart - 4);
                file.writeInt(Integer.reverseBytes((int) dataLength));
            }
            else
            {
                file.seek(0);
                file.write(header);
            }
            file.seek(Math.max(pointer, dataStart));
            dirty = false;
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            errorCode = IO_FAILED;
            return false;
        }
    }

    /**
     * Makes the file end where the data ends, so the sizes in the header are right once it is
     * written.
     */
    public synchronized boolean updateSizes()
    {
        try
        {
            file.setLength(dataStart + dataLength);
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            errorCode = IO_FAILED;
            return false;
        }
    }

    /**
     * Completes a written file with length data bytes: sizes and header.
     */
    public void finish(long length)
    {
        setDataLength(length);
        if (updateSizes())
            writeHeader();
    }

    /**
     * Completes a written file with the data written so far.
     */
    public void finish()
    {
        finish(dataLength);
    }

    /**
     * Reads the header of the file and leaves the file pointer at the start of the data.
     *
     * @return 0, or the code of what is wrong with the file
     */
    public synchronized int readHeader()
    {
        headerRead = false;
        chunks.removeAllElements();
        try
        {
            file.seek(0);
            byte[] id = new byte[4];
            file.readFully(id);
            if (!new String(id, "US-ASCII").equals("RIFF"))
                return NOT_WAVE;
            file.skipBytes(4);
            file.readFully(id);
            formType = new String(id, "US-ASCII");
            if (!formType.equals("WAVE"))
                return NOT_WAVE;
            AudioFormat found = null;
            boolean data = false;
            long length = file.length();
            while (file.getFilePointer() + 8 <= length)
            {
                file.readFully(id);
                String chunk = new String(id, "US-ASCII");
                long size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                long start = file.getFilePointer();
                chunks.add(chunk);
                if (chunk.equals("fmt "))
                    found = readFormat(size);
                else if (chunk.equals("data"))
                {
                    data = true;
                    dataStart = start;
                    dataLength = Math.min(size, length - start);
                }
                // chunks are padded to an even size
                file.seek(start + size + (size & 1));
            }
            if (found == null)
                return BAD_FORMAT;
            if (!data)
                return NO_DATA;
            format = found;
            file.seek(dataStart);
            headerRead = true;
            return OK;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return NOT_WAVE;
        }
    }

    /**
     * Reads a format chunk of PCM or float samples; returns null for any other format.
     */
    private AudioFormat readFormat(long size) throws IOException
    {
        int tag = Short.reverseBytes(file.readShort()) & 0xffff;
        int channels = Short.reverseBytes(file.readShort());
        int rate = Integer.reverseBytes(file.readInt());
        file.skipBytes(6);
        int bits = Short.reverseBytes(file.readShort());
        // WAVE_FORMAT_EXTENSIBLE names the format in the first two bytes of its sub-format
        if (tag == 0xfffe && size >= 26)
        {
            file.skipBytes(8);
            tag = Short.reverseBytes(file.readShort()) & 0xffff;
        }
        if (channels <= 0 || rate <= 0)
            return null;
        int frameSize = channels * ((bits + 7) / 8);
        if (tag == 3 && bits == 32)
            return new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, rate, bits, channels, frameSize, rate, false);
        if (tag == 1 && bits == 8)
            return new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, rate, bits, channels, frameSize, rate, false);
        if (tag == 1 && (bits == 16 || bits == 24 || bits == 32))
            return new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, rate, bits, channels, frameSize, rate, false);
        return null;
    }

    public synchronized long getFilePointer() throws IOException
    {
        return file.getFilePointer();
    }

    /** Moves the file pointer to a byte offset in the file. */
    public synchronized void seek(long position) throws IOException
    {
        file.seek(position);
    }

    /** Moves the file pointer to the data frame at seconds. */
    public void seekTo(double seconds) throws IOException
    {
        setSamplePosition((long) (seconds * format.getSampleRate()));
    }

    /** Moves the file pointer to a data frame. */
    public synchronized void setSamplePosition(long frame) throws IOException
    {
        file.seek(dataStart + frame * format.getFrameSize());
    }

    /** Reads bytes at the file pointer, as RandomAccessFile.read does. */
    public synchronized int read(byte[] buffer, int off, int len) throws IOException
    {
        return file.read(buffer, off, len);
    }

    /**
     * Writes data bytes at the file pointer. Each write also gives a level reading for the
     * meters.
     */
    public synchronized void write(byte[] buffer, int off, int len) throws IOException
    {
        file.write(buffer, off, len);
        dataLength = Math.max(dataLength, file.getFilePointer() - dataStart);
        dirty = true;
        addLevels(buffer, off, len);
    }

    /**
     * Writes the first len bytes of buffer; false and an error code if that failed.
     */
    public boolean writeBytes(byte[] buffer, int len)
    {
        try
        {
            write(buffer, 0, len);
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            errorCode = IO_FAILED;
            return false;
        }
    }

    /**
     * The engine hands a take being recorded the view's zoom (pixels per second) when the
     * recording starts. A take is drawn only once it has been read back after the recording
     * (ProjectModel.applyLayout), so the file keeps nothing of it. The latency of the input is
     * left out by the capture thread (CaptureRunnable), not here.
     */
    public void setOffset(double pixelsPerSecond)
    {
    }

    /**
     * Appends one block of captured input to the file being recorded. The block holds
     * buffer.validLength bytes of interleaved stereo frames in the sample size of the file and is
     * the block number pass of the capture. Mode 0 writes both channels, mode 1 the left and mode
     * 2 the right one into a mono file. False and an error code if the write failed.
     */
    public boolean process(AudioBuffer buffer, int pass, int mode)
    {
        int bytes = format.getSampleSizeInBits() / 8;
        int frames = buffer.validLength / (2 * bytes);
        try
        {
            if (mode == 0)
            {
                write(buffer.samples, 0, frames * 2 * bytes);
                return true;
            }
            byte[] channel = new byte[frames * bytes];
            int from = mode == 2 ? bytes : 0;
            for (int i = 0; i < frames; i++)
                System.arraycopy(buffer.samples, i * 2 * bytes + from, channel, i * bytes, bytes);
            write(channel, 0, channel.length);
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            errorCode = IO_FAILED;
            return false;
        }
    }

    /**
     * True while a level reading is waiting. A reading is taken with getLeftLevel, then
     * getRightLevel.
     */
    public synchronized boolean hasLevels()
    {
        return !levels.isEmpty();
    }

    /** Peak of the left channel in the oldest reading, 1.0 being full scale. */
    public synchronized double getLeftLevel()
    {
        return levels.isEmpty() ? 0.0 : ((double[]) levels.peekFirst())[0];
    }

    /** Peak of the right channel in the oldest reading, which it then drops. */
    public synchronized double getRightLevel()
    {
        return levels.isEmpty() ? 0.0 : ((double[]) levels.pollFirst())[1];
    }

    private void addLevels(byte[] buffer, int off, int len)
    {
        if (format == null)
            return;
        int channels = format.getChannels();
        int bytes = (format.getSampleSizeInBits() + 7) / 8;
        double[] peaks = new double[2];
        for (int i = 0; i + bytes <= len; i += bytes)
        {
            int channel = Math.min(i / bytes % channels, 1);
            double level = Math.abs((double) toSample(buffer, off + i) / Integer.MAX_VALUE);
            peaks[channel] = Math.max(peaks[channel], level);
        }
        if (channels == 1)
            peaks[1] = peaks[0];
        if (levels.size() >= MAX_LEVELS)
            levels.pollFirst();
        levels.addLast(peaks);
    }

    /**
     * Sets where the file starts on the track, in seconds.
     */
    public void setStartTime(double startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Sets how many seconds of the data are skipped at the start. With keepPosition the rest of
     * the sound stays where it is on the track, so the start time moves by the change.
     */
    public void setOffset(double offset, boolean keepPosition)
    {
        if (keepPosition)
            startTime += offset - this.offset;
        this.offset = offset;
    }

    /**
     * Sets the time on the track at which the file stops playing; below 0 for its end.
     */
    public void setEndTime(double endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Sets the lengths in seconds of the fades at the start and the end of what plays, and
     * whether it plays backwards.
     */
    public void setEnvelope(double fadeIn, double fadeOut, boolean reversed)
    {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.reversed = reversed;
    }

    @Override
    public double getDuration()
    {
        if (format == null)
            return startTime;
        double end = startTime + dataLength / (double) format.getFrameSize() / format.getSampleRate() - offset;
        return endTime >= 0.0 ? Math.min(end, endTime) : end;
    }

    /**
     * Drops the level readings of an earlier run.
     */
    @Override
    public synchronized void prepare()
    {
        levels.clear();
    }

    @Override
    public synchronized int render(int[] samples, double start, double duration, float leftGain, float rightGain, boolean playing)
    {
        if (file == null || format == null || status != OK)
            return -1;
        int channels = format.getChannels();
        int frameSize = format.getFrameSize();
        float rate = format.getSampleRate();
        int frames = Math.min((int) Math.round(duration * rate), samples.length / channels);
        // Times are rounded to the nearest frame: a block's start, added up block by block, lies
        // a hair before or after its frame.
        long first = Math.round((start - startTime + offset) * rate);
        long stop = dataLength / frameSize;
        if (endTime >= 0.0)
            stop = Math.min(stop, Math.round((endTime - startTime + offset) * rate));
        long begin = Math.round(offset * rate);
        long from = Math.max(first, begin);
        long to = Math.min(first + frames, stop);
        if (from >= to)
            return 0;
        for (int i = 0; i < frames * channels; i++)
            samples[i] = 0;
        byte[] bytes = new byte[(int) (to - from) * frameSize];
        try
        {
            // Played backwards, the frames of the played part are read mirrored.
            file.seek(dataStart + (reversed ? begin + stop - to : from) * frameSize);
            file.readFully(bytes);
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            errorCode = IO_FAILED;
            return -1;
        }
        int bytesPerSample = frameSize / channels;
        int index = (int) (from - first) * channels;
        for (int i = 0; i < bytes.length; i += bytesPerSample, index++)
        {
            int channel = index % channels;
            long frame = from + i / frameSize;
            double factor = gain * (channel == 0 ? leftGain : channel == 1 ? rightGain : 1.0f);
            // linear fades over the first and the last seconds of the played part
            if (fadeIn > 0.0)
                factor *= Math.min(1.0, (frame - begin) / (fadeIn * rate));
            if (fadeOut > 0.0)
                factor *= Math.min(1.0, (stop - frame) / (fadeOut * rate));
            int at = reversed ? bytes.length - (i / frameSize + 1) * frameSize + i % frameSize : i;
            samples[index] = (int) Math.max(Math.min((double) toSample(bytes, at) * factor, Integer.MAX_VALUE), Integer.MIN_VALUE);
        }
        return frames * channels;
    }

    /**
     * Converts the little-endian sample at off to full 32-bit scale.
     */
    private int toSample(byte[] b, int off)
    {
        switch (format.getSampleSizeInBits())
        {
        case 8:
            return ((b[off] & 0xff) - 128) << 24;
        case 16:
            return (b[off] & 0xff) << 16 | b[off + 1] << 24;
        case 24:
            return (b[off] & 0xff) << 8 | (b[off + 1] & 0xff) << 16 | b[off + 2] << 24;
        default:
            int bits = (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | b[off + 3] << 24;
            if (format.getEncoding() == AudioFormat.Encoding.PCM_FLOAT)
                return (int) Math.max(Math.min(Float.intBitsToFloat(bits) * (double) Integer.MAX_VALUE, Integer.MAX_VALUE), Integer.MIN_VALUE);
            return bits;
        }
    }

    /**
     * Closes the file; a file written since its last header update gets its sizes and header
     * first.
     */
    @Override
    public synchronized void close() throws IOException
    {
        if (file == null)
            return;
        if (dirty)
            finish(dataLength);
        file.close();
        file = null;
    }

    private static void putId(byte[] b, int off, String id)
    {
        for (int i = 0; i < 4; i++)
            b[off + i] = (byte) id.charAt(i);
    }

    private static void putInt(byte[] b, int off, int v)
    {
        putShort(b, off, v);
        putShort(b, off + 2, v >>> 16);
    }

    private static void putShort(byte[] b, int off, int v)
    {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
    }
}
