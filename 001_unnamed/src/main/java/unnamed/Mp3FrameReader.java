/*
 * Reads an MPEG audio stream frame by frame and serves as the bit source handed to
 * FrameHeader.read. The constructor copies any leading ID3v2 tag into id3Tag and leaves the stream
 * just after it. findSync scans for a header word and isSyncAt checks the next four bytes.
 * readFrame loads a frame into frameBuffer, unpackWords turns it into big-endian ints, and
 * readBits pulls fields from them. frameSize, wordIndex and bitOffset track this progress, with -1
 * meaning the step has not been done yet.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Class that reads and unpacks MPEG audio frames.
 */
public final class Mp3FrameReader extends DecoderBase implements BitSource
{
    private final GranuleInfo[] granules;
    
    /**
     * 433 ints hold the full 1732-byte frame buffer once unpackWords has run.
     */
    private final int[] words = new int[433];
    private int frameSize;
    private byte[] frameBuffer;
    /**
     * Read cursor into words. Both this and bitOffset are -1 after readFrame or reset until
     * unpackWords sets them to 0, and rewind relies on that.
     */
    private int wordIndex;
    private int bitOffset;
    /**
     * Header bits, without 0xC0, that later headers must match under a nonzero sync mode; set by
     * setHeaderMask.
     */
    private int headerMask;
    private int id3Size;
    private boolean mpeg1;
    /**
     * bitMasks[n] has the low n bits set, which limits readBits to counts 0 to 17.
     */
    private final int[] bitMasks;
    
    private final PushbackInputStream input;
    private final FrameHeader header;
    private final byte[] headerBytes;
    private byte[] id3Tag;
    private boolean firstFrame;
    
    public Mp3FrameReader(final InputStream inputStream) {
        super();
        this.frameBuffer = new byte[1732];
        this.id3Size = 0;
        this.bitMasks = new int[] { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071 };
        this.header = new FrameHeader();
        this.headerBytes = new byte[4];
        this.granules = new GranuleInfo[1];
        this.id3Tag = null;
        this.firstFrame = true;
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        final BufferedInputStream bufferedInputStream2 = bufferedInputStream;
        final Mp3FrameReader mp3FrameReader = this;
        int tagSize = -1;
        try {
            // mark(10) covers exactly the 3 + 3 + 4 bytes read below, so reset can return to the
            // start of the stream.
            bufferedInputStream2.mark(10);
            final byte[] tagHeader = new byte[4];
            int bodySize = -10;
            bufferedInputStream2.read(tagHeader, 0, 3);
            // ID3v2 tag: "ID3", version and flags, then a size of four 7-bit bytes
            if (tagHeader[0] == 73 && tagHeader[1] == 68 && tagHeader[2] == 51) {
                bufferedInputStream2.read(tagHeader, 0, 3);
                bufferedInputStream2.read(tagHeader, 0, 4);
                // Each size byte gives 7 bits: bytes 00 00 02 01 make 2 * 128 + 1 = 257, and
                // tagSize adds the 10 header bytes to give 267. Without a tag, the -10 start makes
                // tagSize 0.
                bodySize = ((tagHeader[0] & 0x7F) << 21) + ((tagHeader[1] & 0x7F) << 14) + ((tagHeader[2] & 0x7F) << 7) + (tagHeader[3] & 0x7F);
            }
            tagSize = bodySize + 10;
            mp3FrameReader.id3Size = tagSize;
        }
        catch (IOException ex) {}
        finally {
            // The stream is rewound even after a failure, so the whole tag, header included, is
            // read again from the start below. If reading failed, tagSize stays -1 and nothing is
            // copied.
            try {
                bufferedInputStream2.reset();
            }
            catch (IOException ex) {}
        }
        try {
            if (tagSize > 0) {
                final ByteArrayOutputStream tagBytes = new ByteArrayOutputStream();
                final byte[] chunk = new byte[4096];
                int remaining = tagSize;
                int read;
                while (remaining > 0 && (read = bufferedInputStream2.read(chunk, 0, Math.min(chunk.length, remaining))) != -1) {
                    tagBytes.write(chunk, 0, read);
                    remaining -= read;
                }
                this.id3Tag = tagBytes.toByteArray();
            }
        }
        catch (IOException ex) {}
        this.firstFrame = true;
        // The pushback room equals the frame buffer size, so rewind can return a whole frame to
        // the stream.
        this.input = new PushbackInputStream(bufferedInputStream, this.frameBuffer.length);
        this.reset();
    }
    
    /**
     * Returns the current frame's header, or null when parsing ends with code 260, which findSync
     * raises once the stream runs out. Code 261 gets one retry after reset(); any other code is
     * rethrown wrapped with the same code.
     */
    public final FrameHeader readHeader() throws DecodeException {
        FrameHeader frameHeader = null;
        try {
            final FrameHeader parsed = this.ensureHeader();
            frameHeader = parsed;
            // The first frame may carry a tag with frame count, byte count, seek table and scale
            if (this.firstFrame) {
                final byte[] frameBuffer = this.frameBuffer;
                final FrameHeader current = parsed;
                final String firstMagic = new LongArrayString(new long[] { 2209307128132572990L, 3470758105443017465L }).toString();
                final byte[] word = new byte[4];
                int tagOffset;
                // The tag offset within the frame body depends on version and mode: 17 or 32 when
                // version is 1, 9 or 17 otherwise, taking the shorter value when mode is 3.
                if (current.version == 1) {
                    if (current.mode == 3) {
                        tagOffset = 17;
                    }
                    else {
                        tagOffset = 32;
                    }
                }
                else if (current.mode == 3) {
                    tagOffset = 9;
                }
                else {
                    tagOffset = 17;
                }
                try {
                    System.arraycopy(frameBuffer, tagOffset, word, 0, 4);
                    // Each low bit of the last flags byte marks an optional field, read in order
                    // after the 8 bytes of magic and flags: bit 0 frame count, bit 1 byte count,
                    // bit 2 a 100-byte table, bit 3 scale. With flags 3, frames come from +8 and
                    // bytes from +12; absent fields stay -1.
                    if (firstMagic.equals(new String(word))) {
                        current.vbr = true;
                        current.vbrFrames = -1;
                        current.vbrBytes = -1;
                        current.vbrScale = -1;
                        current.vbrToc = new byte[100];
                        final byte[] flags = new byte[4];
                        System.arraycopy(frameBuffer, tagOffset + 4, flags, 0, flags.length);
                        int offset = 8;
                        if ((flags[3] & 0x1) != 0x0) {
                            System.arraycopy(frameBuffer, tagOffset + 8, word, 0, word.length);
                            current.vbrFrames = ((word[0] << 24 & 0xFF000000) | (word[1] << 16 & 0xFF0000) | (word[2] << 8 & 0xFF00) | (word[3] & 0xFF));
                            offset += 4;
                        }
                        if ((flags[3] & 0x2) != 0x0) {
                            System.arraycopy(frameBuffer, tagOffset + offset, word, 0, word.length);
                            current.vbrBytes = ((word[0] << 24 & 0xFF000000) | (word[1] << 16 & 0xFF0000) | (word[2] << 8 & 0xFF00) | (word[3] & 0xFF));
                            offset += 4;
                        }
                        if ((flags[3] & 0x4) != 0x0) {
                            System.arraycopy(frameBuffer, tagOffset + offset, current.vbrToc, 0, current.vbrToc.length);
                            offset += current.vbrToc.length;
                        }
                        if ((flags[3] & 0x8) != 0x0) {
                            System.arraycopy(frameBuffer, tagOffset + offset, word, 0, word.length);
                            current.vbrScale = ((word[0] << 24 & 0xFF000000) | (word[1] << 16 & 0xFF0000) | (word[2] << 8 & 0xFF00) | (word[3] & 0xFF));
                        }
                    }
                }
                catch (ArrayIndexOutOfBoundsException ex) {
                    throw new DecodeException(new LongArrayString(new long[] { 8215088042106911364L, 6503663988585178106L, 5846346720395461093L, -6923575493589823294L }).toString(), ex);
                }
                // The second tag form sits at the fixed offset 32 and stores the byte count at 42,
                // before the frame count at 46. Its table is allocated but left zeroed.
                final String secondMagic = new LongArrayString(new long[] { 5472783018162413944L, -1348935967511397398L }).toString();
                try {
                    System.arraycopy(frameBuffer, 32, word, 0, 4);
                    if (secondMagic.equals(new String(word))) {
                        current.vbr = true;
                        current.vbrFrames = -1;
                        current.vbrBytes = -1;
                        current.vbrScale = -1;
                        current.vbrToc = new byte[100];
                        System.arraycopy(frameBuffer, 42, word, 0, word.length);
                        current.vbrBytes = ((word[0] << 24 & 0xFF000000) | (word[1] << 16 & 0xFF0000) | (word[2] << 8 & 0xFF00) | (word[3] & 0xFF));
                        System.arraycopy(frameBuffer, 46, word, 0, word.length);
                        current.vbrFrames = ((word[0] << 24 & 0xFF000000) | (word[1] << 16 & 0xFF0000) | (word[2] << 8 & 0xFF00) | (word[3] & 0xFF));
                    }
                }
                catch (ArrayIndexOutOfBoundsException ex) {
                    throw new DecodeException(new LongArrayString(new long[] { 6143992731413117340L, 9155521478869482189L, 9128890031810564179L, 6337529991860845205L }).toString(), ex);
                }
                this.firstFrame = false;
            }
        }
        catch (DecodeException ex) {
            if (ex.errorCode == 261) {
                try {
                    this.reset();
                    frameHeader = this.ensureHeader();
                }
                catch (DecodeException retryEx) {
                    if (retryEx.errorCode != 260) {
                        throw newErrorCaused(retryEx.errorCode, retryEx);
                    }
                }
            }
            else {
                if (ex.errorCode != 260) {
                    throw newErrorCaused(ex.errorCode, ex);
                }
            }
        }
        return frameHeader;
    }
    
    /**
     * frameSize is -1 only after construction or reset(), and only then is a new header parsed.
     * Otherwise the header of the loaded frame is returned unchanged.
     */
    private FrameHeader ensureHeader() throws DecodeException {
        if (this.frameSize == -1) {
            this.parseHeader();
        }
        return this.header;
    }
    
    private void parseHeader() throws DecodeException {
        this.header.read(this, this.granules);
    }
    
    /**
     * Pushes the frame bytes back only while a frame is loaded but not yet unpacked; after
     * unpackWords or reset it does nothing. A failed unread becomes code 258.
     */
    @Override
    public final void rewind() throws DecodeException {
        if (this.wordIndex == -1 && this.bitOffset == -1 && this.frameSize > 0) {
            try {
                this.input.unread(this.frameBuffer, 0, this.frameSize);
            }
            catch (IOException ex) {
                throw newError(258);
            }
        }
    }
    
    public final void reset() {
        this.frameSize = -1;
        this.wordIndex = -1;
        this.bitOffset = -1;
    }
    
    /**
     * Peeks at the next four bytes and pushes them back, so the stream position does not move.
     * With fewer than four bytes left, including none, it answers true; only a full word is
     * checked.
     */
    @Override
    public final boolean isSyncAt(final int syncMode) throws DecodeException {
        final int availableBytes = this.readAvailable(this.headerBytes, 0, 4);
        final int word = (this.headerBytes[0] << 24 & 0xFF000000) | (this.headerBytes[1] << 16 & 0xFF0000) | (this.headerBytes[2] << 8 & 0xFF00) | (this.headerBytes[3] & 0xFF);
        try {
            this.input.unread(this.headerBytes, 0, availableBytes);
        }
        catch (IOException ex) {}
        boolean valid;
        switch (availableBytes) {
            case 0: {
                valid = true;
                break;
            }
            case 4: {
                valid = this.isHeaderValid(word, syncMode, this.headerMask);
                break;
            }
            default: {
                valid = true;
                break;
            }
        }
        return valid;
    }
    
    /**
     * Slides a four-byte window forward one byte at a time until it holds a valid header. It
     * consumes every byte it passes, the header included, and returns that word. Running out of
     * input throws code 260.
     */
    @Override
    public final int findSync(final byte syncMode) throws DecodeException {
        final int availableBytes;
        if ((availableBytes = this.readAvailable(this.headerBytes, 0, 3)) != 3) {
            throw newErrorCaused(260, null);
        }
        int word = this.headerBytes[0] << 16 & 0xFF0000;
        word |= (this.headerBytes[1] << 8 & 0xFF00);
        word |= (this.headerBytes[2] & 0xFF);
        boolean valid = false;
        do {
            word <<= 8;
            if (this.readAvailable(this.headerBytes, 3, 1) != 1) {
                throw newErrorCaused(260, null);
            }
            word |= (this.headerBytes[3] & 0xFF);
            valid = this.isHeaderValid(word, syncMode, this.headerMask);
        } while (!valid);
        return word;
    }
    
    /**
     * Mode 0 only needs the top 11 bits set. Other modes need the bits under 0xFFF80C00 to equal
     * mask, and need the 0xC0 pair being fully set to agree with mpeg1. In every mode, bits 10-11
     * must not be 3, bits 17-18 must not be 0, and bits 19-20 must not be 1, so 0xFFFB9064 passes
     * in mode 0.
     */
    private boolean isHeaderValid(final int word, final int syncMode, final int mask) {
        boolean valid;
        if (syncMode == 0) {
            valid = ((word & 0xFFE00000) == 0xFFE00000);
        }
        else {
            valid = ((word & 0xFFF80C00) == mask && ((word & 0xC0) == 0xC0) == this.mpeg1);
        }
        if (valid) {
            valid = ((word >>> 10 & 0x3) != 0x3);
        }
        if (valid) {
            valid = ((word >>> 17 & 0x3) != 0x0);
        }
        if (valid) {
            valid = ((word >>> 19 & 0x3) != 0x1);
        }
        return valid;
    }
    
    /**
     * Fills frameBuffer from offset 0 with size bytes, zero-padded past the end of input, and
     * returns the count actually read; size must not exceed 1732.
     */
    @Override
    public final int readFrame(final int size) throws DecodeException {
        final int read = this.readOrPad(this.frameBuffer, 0, size);
        this.frameSize = size;
        this.wordIndex = -1;
        this.bitOffset = -1;
        return read;
    }
    
    /**
     * Packs frameBuffer into big-endian ints, four bytes each, zero-padding a short last group. A
     * frameSize of 6 gives word 1 as bytes 4, 5, 0, 0. The bit cursor then restarts at word 0.
     */
    @Override
    public final void unpackWords() {
        int index = 0;
        final byte[] buffer = this.frameBuffer;
        final int frameSize = this.frameSize;
        for (int i = 0; i < frameSize; i += 4) {
            int b1 = 0;
            int b2 = 0;
            int b3 = 0;
            final int b0 = buffer[i];
            if (i + 1 < frameSize) {
                b1 = buffer[i + 1];
            }
            if (i + 2 < frameSize) {
                b2 = buffer[i + 2];
            }
            if (i + 3 < frameSize) {
                b3 = buffer[i + 3];
            }
            this.words[index++] = ((b0 << 24 & 0xFF000000) | (b1 << 16 & 0xFF0000) | (b2 << 8 & 0xFF00) | (b3 & 0xFF));
        }
        this.wordIndex = 0;
        this.bitOffset = 0;
    }
    
    /**
     * Returns the next count bits, most significant first. Within one word it shifts and masks:
     * bitOffset 4 with count 8 gives end 12, a shift of 20 and mask 255.
     */
    @Override
    public final int readBits(final int count) {
        final int end = this.bitOffset + count;
        if (this.wordIndex < 0) {
            this.wordIndex = 0;
        }
        int result;
        if (end <= 32) {
            result = (this.words[this.wordIndex] >>> 32 - end & this.bitMasks[count]);
            this.bitOffset += count;
            if (this.bitOffset == 32) {
                this.bitOffset = 0;
                ++this.wordIndex;
            }
        }
        else {
            // The bits span two words: join the low half of this one with the high half of the next
            final int high = this.words[this.wordIndex];
            ++this.wordIndex;
            final int low = this.words[this.wordIndex];
            // The combined value holds bits 16 to 47 of the word pair. This works because end > 32
            // with count ≤ 17 forces bitOffset ≥ 16; bitOffset 28 with count 8 gives end 36 and a
            // shift of 12.
            final int combined = high << 16 & 0xFFFF0000 | low >>> 16 & 0xFFFF;
            result = (combined >>> 48 - end & this.bitMasks[count]);
            this.bitOffset = end - 32;
        }
        return result;
    }
    
    /**
     * Stores the header without its 0xC0 bits as the match mask and records separately whether
     * both of those bits were set; isHeaderValid compares against both values.
     */
    @Override
    public final void setHeaderMask(final int header) {
        this.headerMask = header & ~0xC0;
        this.mpeg1 = ((header & 0xC0) == 0xC0);
    }
    
    /**
     * Keeps reading until length bytes arrive. At end of input it zero-fills the rest and returns
     * only the bytes really read. An IOException becomes code 258.
     */
    private int readOrPad(final byte[] buffer, int offset, int length) throws DecodeException {
        int total = 0;
        try {
            while (length > 0) {
                final int read = this.input.read(buffer, offset, length);
                if (read == -1) {
                    while (length-- > 0) {
                        buffer[offset++] = 0;
                    }
                    break;
                }
                total += read;
                offset += read;
                length -= read;
            }
        }
        catch (IOException cause) {
            throw newErrorCaused(258, cause);
        }
        return total;
    }
    
    /**
     * Like readOrPad, but it leaves the buffer untouched past the end of input, so a short count
     * signals the end.
     */
    private int readAvailable(final byte[] buffer, int offset, int length) throws DecodeException {
        int total = 0;
        try {
            int read;
            while (length > 0 && (read = this.input.read(buffer, offset, length)) != -1) {
                total += read;
                offset += read;
                length -= read;
            }
        }
        catch (IOException cause) {
            throw newErrorCaused(258, cause);
        }
        return total;
    }
}
