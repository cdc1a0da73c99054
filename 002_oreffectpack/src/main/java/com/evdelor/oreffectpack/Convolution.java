/*
 * Convolves interleaved audio blocks with an impulse response read from a WAV file, applying an
 * output gain in dB that an automation curve can offset. setFile and readObject store the path and
 * call loadImpulse, which parses the RIFF chunks, converts samples to full-range ints and, if the
 * file's rate differs from the requested one, resamples them by linear interpolation. apply queues
 * a copy of each input block in history, walks back through those copies against the reversed
 * kernel for every frame, and writes the wet result with 50 ms fades at the start and end times.
 * The kernel, level and history are shared between these paths and are read and changed under
 * synchronized(this); startPlay empties history before a new run.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This plug-in will apply the effect of convolution of the audio with an impulse response
 * read from an audio file.
 */
public class Convolution extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * Path of the impulse-response file; null means no kernel is loaded, and both setFile and
     * loadImpulse treat an empty string the same way.
     */
    String filePath;
    /**
     * Rate of the loaded kernel: taken from the fmt chunk, then replaced by the requested rate
     * once resampling finishes.
     */
    float sampleRate;
    /**
     * setLevel clamps this to -10..10; readObject and setEqual store it without clamping.
     */
    float level; //Overall level in dB
    /**
     * Interleave count of the kernel, read from the fmt chunk; it stays 1 until a file has been
     * parsed.
     */
    transient int channels=1;
    /**
     * Interleaved kernel samples scaled to the int range; null makes apply return without touching
     * the data.
     */
    private transient int [] impulse;
    /**
     * Copies of past input blocks, oldest first; apply appends one per call and drops those the
     * kernel no longer reaches.
     */
    private transient Vector history;
    /**
     * Level recorded by the last undo event; setLevel compares new values against it, not against
     * level.
     */
    private transient float lastLevel;
    private transient String language;
    transient Translations strings;
    /**
     * The only automation, index 0; its value is added in dB to level for each frame.
     */
    private Automation automation;
   
    /**
     * Gives exp(dB*dbScale) = 10^(dB/20), so 6 dB becomes a gain of about 1.995 and -6 dB about
     * 0.501.
     */
    private static final double dbScale=Math.log(10)/20;
    
    /**
     * Instantiates a new Convolution effect.
     */
    public Convolution() {
        super();
        sampleRate=44100;
        level=0;
        impulse=null;
        history=new Vector(0);
        lastLevel=level;
        // Labels must be loaded before the automation title is translated a few steps later.
        language=new PackedTextDecoder(new long[]{-6481627138822383546l,-4387448050672060813l}).toString();
        strings=new Translations();
        strings.loadLabels(new PackedTextDecoder(new long[]{-966476758111765301l,8415785544300216535l,-4313347022632833140l}).toString(),language);
        automation=new Automation();
        automation.setTitle(strings.translate(new PackedTextDecoder(new long[]{8382463490744683940l,-9196940908180692012l,8347629601610372438l}).toString()));
        automation.setMinimum(-10f);
        automation.setMaximum(10f);
        automation.setDisplayLabel("dB");
        automation.setDisplayDecimals(1);
    }
  
    /**
     * Returns a copy of the convolution kernel.
     * @return the convolution kernel
     */
    public final int[] getImpulse() {
        // Returns a copy so callers cannot change the array apply reads; null when no kernel is
        // loaded.
        synchronized (this) {
            if (impulse == null) {
                return null;
            }
            int[] newArray = new int[impulse.length];
            System.arraycopy(impulse, 0, newArray, 0, impulse.length);
            return newArray;
        }
    }

    /**
     * Sets the file to use as convolution kernel.
     * @param path path to audio file located on filesystem
     * @param rate sample rate to re-sample file to
     */
    public final void setFile(String path, float rate) {
        // A null or empty path clears the file; an undo event fires only when the path actually
        // changes, and it fires while filePath still holds the old value.
        synchronized (this) {
            int err;
            if (path==null) {
                if (filePath!=null)
                    fireUndoEvent(new UndoEvent(this,strings.translate(new PackedTextDecoder(new long[]{-1341706109686940872l,6568740007335272463l,5948845725314205946l,2690015288525744407l}).toString())));
                filePath=null;
            } else if (path.equals("")) {
                if (filePath!=null)
                    fireUndoEvent(new UndoEvent(this,strings.translate(new PackedTextDecoder(new long[]{-1341706109686940872l,6568740007335272463l,5948845725314205946l,2690015288525744407l}).toString())));
                filePath=null;
            } else {
                if (filePath==null)
                    fireUndoEvent(new UndoEvent(this,strings.translate(new PackedTextDecoder(new long[]{-1341706109686940872l,6568740007335272463l,5948845725314205946l,2690015288525744407l}).toString())));
                else if (!filePath.equals(path))
                    fireUndoEvent(new UndoEvent(this,strings.translate(new PackedTextDecoder(new long[]{-1341706109686940872l,6568740007335272463l,5948845725314205946l,2690015288525744407l}).toString())));
                filePath=path;
            }
            // The kernel is reloaded even when the path is unchanged, so a new rate still
            // resamples it; any nonzero code from loadImpulse becomes an error dialog.
            if ((err=loadImpulse(rate)) != 0) showError(err);
        }
    }

    /**
     * Sets the level of the output.
     * @param value level to set output to, in dB
     * @param record true to create a record in undo buffer
     */
    public final void setLevel(float value, boolean record) {
        // Out-of-range values are logged and then clamped, so 12 becomes 10 and -15 becomes -10.
        if ((value<-10)||(value>10)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-4953420466916417579l,-5741769604718596432l,-8152121119306963488l,-945920351566844114l,6916356235691109240l,6649806456762561156l,4452063080989649599l}).toString());
        }
        value=Math.min(10,Math.max(-10,value));
        synchronized (this) {
            // level is set back to lastLevel just before the event so the event sees the previous
            // value. With record false lastLevel is left alone, so calls at 1, 2 and 3 dB with
            // record false, followed by 3 dB with record true, produce one event whose old value
            // is the original 0 dB.
            if((lastLevel!=value)&&(record)) {
                level=lastLevel;
                fireUndoEvent(new UndoEvent(this,strings.translate(new PackedTextDecoder(new long[]{5768302109536139609l,6912867107749759788l,7137369859729169202l,-4320469228624192944l}).toString())));            
                lastLevel=value;
            }
        level=value;
        }
    }
    
    /**
     * Returns false, so no side-chain input is accepted.
     */
    public boolean allowsSideChaining() {
        return false;
    }

    public boolean startPlay() {
        // Stale blocks from an earlier run would otherwise feed the convolution tail at the start
        // of this one.
        history.setSize(0);
        return true;
    }

    public void stopPlay() {
        
    }

    /**
     * True once apply has queued at least one block since the last startPlay.
     */
    public boolean hasData() {
        if (history.size()>0)
            return true;
        return false;
    }
    
    /**
     * Writes a version marker, the kernel's rate, the level, a path-present flag with the path,
     * then the automation. readObject reads the same fields in the same order.
     */
    public boolean writeObject(WriteInterface writer) {
        try {
            // readObject reads the automation only when this marker is above 4, so streams with a
            // lower marker carry no automation data.
            writer.writeFloat(9);
            writer.writeFloat(sampleRate);
            writer.writeFloat(level);
            if (filePath!=null) {
                writer.writeBoolean(true);
                writer.writeString(filePath);
            } else {
                writer.writeBoolean(false);
            }
            if(!automation.save(writer))
                return false;
        } catch (IOException ex) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-8850704182489201116l,5308051094557437398l,-2050486566834990694l,6555622497586855688l,8867176637190745861l,-372231858036256269l}).toString()+ex);
            return false;
        }
        return true;
    }

    /**
     * The stored rate becomes the target rate for loadImpulse; the file's own rate is read again
     * from its fmt chunk.
     */
    public boolean readObject(ReadInterface reader) {
        float rate;
        synchronized(this) {
            try {
                float version=reader.readFloat();
                rate=reader.readFloat();
                level=reader.readFloat();
                if (reader.readBoolean()) {
                    filePath=reader.readString();
                }
                else {
                    filePath=null;                
                }

                if(version > 4)
                    if(!automation.read(reader))
                        return false;
            } catch (IOException|ClassNotFoundException ex) {
                // On a read failure the path and kernel are cleared, so the effect passes audio
                // through unchanged.
                ErrorLogger.log(new PackedTextDecoder(new long[]{9034541001328092702l,-9084096165400727225l,975054831553231245l,6874372344860069720l,-4253570062135412597l,-6633803673332906098l}).toString()+ex);
                filePath=null;
                impulse=null;
                return false;
            }
        }
        // Keeps the undo baseline equal to the loaded level, so the next recorded setLevel undoes
        // back to it.
        lastLevel=level;
        synchronized(this) {
            int err;
            // Load errors are only shown to the user; the method still returns true because the
            // stored settings were read.
            if((err=loadImpulse(rate))!=0) showError(err);
        }
        return true;
    }

    public void setLanguage(String languageCode) {
        language=languageCode;
        // Only the label table is reloaded; the automation title keeps the text it was given in
        // the constructor.
        strings.loadLabels(new PackedTextDecoder(new long[]{-966476758111765301l,8415785544300216535l,-4313347022632833140l}).toString(),language);
    }
    
    @Override
    public int getNumAutomations() {
        // One automation, reachable at index 0.
        return 1;
    }

    @Override
    public Automation getAutomation(int index) {
        // Any index other than 0 gives null.
        switch (index) {
            case 0:
                return automation;
            default:
                return null;
        }
    }
    
    /**
     * Maps loadImpulse codes to modal dialogs with no parent: 1 for an unreadable or unsupported
     * file, 2 for a missing file, 3 for an I/O failure; 0 shows nothing.
     */
    private void showError(int err) {
        if (err==0) {
            return;
        } else if (err==1) {
            JOptionPane.showMessageDialog(null,strings.translate(new PackedTextDecoder(new long[]{-5108567170490230805l,1547678884245242498l,8100163150810656009l,-3705544429962942783l,9004988731098096819l,-4280225043566223096l,-5129987546567114874l}).toString()),strings.translate(new PackedTextDecoder(new long[]{972615159311284035l,8175792948521960219l}).toString()),JOptionPane.ERROR_MESSAGE);
            return;
        } else if (err==2) {
            JOptionPane.showMessageDialog(null, strings.translate(new PackedTextDecoder(new long[]{3487853343166998056l,-1846550340583083243l,5810289938868989797l,2363457195109442501l,-3275015682863562253l,3095038502831636770l,-8122360245970268626l}).toString()),strings.translate(new PackedTextDecoder(new long[]{972615159311284035l,8175792948521960219l}).toString()),JOptionPane.ERROR_MESSAGE); //File does not exist error
            return;
        } else if (err==3) {
            JOptionPane.showMessageDialog(null,strings.translate(new PackedTextDecoder(new long[]{-8676423330774244916l,-1766863888875220095l,7040069797260107511l,6320035544610514090l,-65200448411910276l,-1858028353701825290l,8598565883281597788l}).toString()),strings.translate(new PackedTextDecoder(new long[]{972615159311284035l,8175792948521960219l}).toString()),JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
    private static long readUnsignedIntLE(RandomAccessFile raf) throws IOException {
        // Builds the value in a long so sizes of 2^31 and above stay positive: bytes 0x10,0,0,0x80
        // give 2147483664.
        return ((long)raf.readUnsignedByte()+((long)raf.readUnsignedByte()<<8)+((long)raf.readUnsignedByte()<<16)+((long)raf.readUnsignedByte()<<24));
    }

    private static int readSignedShortLE(RandomAccessFile raf) throws IOException {
        // The high byte is read signed, so the result is sign-extended: bytes 0xFE,0xFF give 254 +
        // (-1<<8) = -2. This is why the extensible tag is tested as formatCode&0xFFFF.
        return raf.readUnsignedByte() + (raf.readByte() << 8);
    }
    /**
     * Returns 0 on success or when no path is set, 1 for a malformed or unsupported file, 2 for a
     * missing file and 3 for an I/O error. Every failure leaves impulse null.
     */
    private int loadImpulse(float rate) {
        // Size of the scratch buffer, 12288 bytes; chunk ids and sample data are read into it.
        final int MAX_SIZE = 4*3072;
        if (filePath==null) {
            impulse=null;
            return 0;
        }
        if (filePath.equals("")) {
            impulse=null;
            return 0;
        }
        File f=new File(filePath);
        if (!f.exists()) {
            impulse=null;
            return 2;
        }
        try (RandomAccessFile raf=new RandomAccessFile(filePath,"r")) {
            byte [] b=new byte[MAX_SIZE];
            
            //Read RIFF header
            raf.seek(0);
            raf.read(b,0,4);
            if (!(b[0]=='R'&&b[1]=='I'&&b[2]=='F'&&b[3]=='F')) {
                impulse=null;
                return 1;
            }
            // The RIFF size excludes the 8-byte RIFF header, so both chunk loops stop at
            // sizeFile+8.
            long sizeFile=readUnsignedIntLE(raf);
            
            //Confirm we are dealing with waveform file
            raf.read(b,0,4);
            if (!((b[0]=='W')&&(b[1]=='A')&&(b[2]=='V')&&(b[3]=='E'))) {
                impulse=null;                
                return 1;
            }
            
            //Read the chunks and extract fmt and data
            boolean gotFMT = false;
            boolean gotDATA = false;
            int bitsPerSample=0;
            int formatCode=0;
            long sizeChunk;
            // Scans chunks until fmt is found and skips the others by their declared length. The
            // data chunk is searched only after fmt, so a data chunk placed before fmt is skipped
            // and the load fails with code 1.
            do {
                raf.read(b,0,4);
                if ((b[0]=='f')&&(b[1]=='m')&&(b[2]=='t')&&(b[3]==' ')) {
                    //fmt chunk
                    sizeChunk=readUnsignedIntLE(raf);
                    formatCode=readSignedShortLE(raf);
                    // Accepts the WAV tags for integer PCM (1), IEEE float (3) and extensible
                    // (0xFFFE).
                    if (!(formatCode==1 || (formatCode&0xFFFF)==0xFFFE || formatCode==3)) {
                        impulse=null;
                        return 1;  //Unsupported format
                        }
                    channels=readSignedShortLE(raf);
                    sampleRate=readUnsignedIntLE(raf);
                    raf.skipBytes(4); //Skip bytes/sec
                    raf.skipBytes(2); //Skip block align
                    bitsPerSample=readSignedShortLE(raf);
                    // Rejects non-positive channel counts or rates and any bit depth other than 8,
                    // 16, 24 or 32.
                    if (channels<=0 || sampleRate<=0 ||
                            !(bitsPerSample==8 || bitsPerSample==16 || bitsPerSample==24 || bitsPerSample==32)) {
                        impulse=null;
                        return 1;  //Unsupported format
                    }
                    if (sizeChunk>=26 && (formatCode&0xFFFF)==0xFFFE) {
                        // The extensible format names its real tag in the first two bytes of its
                        // sub-format, after cbSize, valid bits and channel mask.
                        raf.skipBytes(8);
                        formatCode=readSignedShortLE(raf);
                        if (!(formatCode==1 || formatCode==3)) {
                            impulse=null;
                            return 1;  //Unsupported format
                        }
                        // 26 bytes of the chunk have been consumed here: 16 base bytes, 8 skipped
                        // and 2 for the tag. The rest is skipped so the next read lands on a chunk
                        // id.
                        raf.skipBytes((int)sizeChunk-26);
                    } else if (sizeChunk>16) {
                        // Extra bytes in a longer plain fmt chunk are skipped so the next read
                        // starts at a chunk id.
                        raf.skipBytes((int)sizeChunk-16);
                    }
                    gotFMT=true;
                } else {
                    raf.skipBytes((int)readUnsignedIntLE(raf));
                }
                if (gotFMT) {
                    //Read data chunk
                    do {
                        raf.read(b,0,4);
                        if ((b[0]=='d')&&(b[1]=='a')&&(b[2]=='t')&&(b[3]=='a')) {
                            sizeChunk=readUnsignedIntLE(raf);
                            int bytesPerSample=bitsPerSample/8;
                            // The cap is in bytes, 2*sampleRate*channels: for 48000 Hz stereo
                            // 16-bit that is 192000 bytes, 48000 frames, or one second.
                            long sizeImpulse=(long)Math.min((long)sizeChunk,(long)2*sampleRate*channels); //Max length in bytes= 2*sample rate*channels
                            // Also limited to the bytes left in the file and never negative.
                            sizeImpulse=Math.max(0,Math.min(sizeImpulse,raf.length()-raf.getFilePointer()));
                            // Rounded down to whole samples: 1001 bytes at 16 bits become 1000
                            // bytes, or 500 samples.
                            sizeImpulse-=sizeImpulse%bytesPerSample;
                            impulse=new int[(int)(sizeImpulse/bytesPerSample)];
                            long totalBytesRead=0;
                            int bytesRead;
                            int impulseI=0;
                            while (totalBytesRead<sizeImpulse) {
                                bytesRead=raf.read(b,0,(int)Math.min(sizeImpulse-totalBytesRead, MAX_SIZE));
                                if (bytesRead<0)
                                    break; //End of file before the declared chunk size
                                totalBytesRead+=bytesRead;
                                // Converts each complete sample in the bytes just read, stopping
                                // once the array is full.
                                for(int i=0;(i+bytesPerSample<=bytesRead)&&(impulseI<impulse.length);i+=bytesPerSample) {
                                    float s = 0;
                                    if (bitsPerSample==8) {
                                        // 8-bit samples are unsigned around 128: 255 maps to
                                        // Integer.MAX_VALUE and 128 to 0, while 0 exceeds the
                                        // range and the float-to-int cast saturates it to
                                        // Integer.MIN_VALUE.
                                        impulse[impulseI]=(int)((((b[i]&0xff)-128)/127.0f)*Integer.MAX_VALUE);
                                    } else if (bitsPerSample==16) {
                                        // The short cast sign-extends the little-endian pair;
                                        // 32767 maps to Integer.MAX_VALUE.
                                        s=(short)(((b[i+1]&0xff)<<8)+(b[i]&0xff));
                                        impulse[impulseI]=(int)(s/32767.0f*Integer.MAX_VALUE);
                                    } else if (bitsPerSample==24) {
                                        // The three bytes fill the top 24 bits and the arithmetic
                                        // shift sign-extends them: 0xFF,0xFF,0xFF gives -1.
                                        s=(((b[i+2]&0xff)<<24)+((b[i+1]&0xff)<<16)+((b[i]&0xff)<<8))>>8;
                                        impulse[impulseI]=(int)(s/8388607.0f*Integer.MAX_VALUE);
                                    } else if (bitsPerSample == 32) {
                                        if (formatCode==3) {
                                            // IEEE float samples in -1..1 are scaled to the int
                                            // range; larger values saturate in the cast.
                                            s=Float.intBitsToFloat(
                                                ((b[i+3]&0xff) << 24) +
                                                ((b[i+2]&0xff) << 16) +
                                                ((b[i+1]&0xff) <<  8) +
                                                ( b[i  ]&0xff)
                                                );
                                            impulse[impulseI]=(int)(s*Integer.MAX_VALUE);
                                        } else {
                                            // 32-bit integer PCM already spans the full range, so
                                            // it is stored as read.
                                            impulse[impulseI]=
                                                ((b[i+3]&0xff) << 24) +
                                                ((b[i+2]&0xff) << 16) +
                                                ((b[i+1]&0xff) <<  8) +
                                                ( b[i  ]&0xff);
                                        }
                                    } else {
                                        //Error
                                        impulse=null;
                                        return 1;
                                    }
                                    impulseI++;
                                }
                            }
                            gotDATA=true;
                        } else {
                            // Chunks other than data that follow fmt are skipped by their declared
                            // length.
                            sizeChunk=(long)readUnsignedIntLE(raf);
                            raf.skipBytes((int)sizeChunk);
                        }
                    } while ((!gotDATA)&&(raf.getFilePointer()<sizeFile+8));
                    if (!gotDATA) {
                        impulse=null;
                        return 1;
                    }
                }
            } while ((!gotFMT)&&(raf.getFilePointer()<sizeFile+8));
            if (!gotFMT) {
                impulse=null;
                return 1;
            }
        } catch (IOException ex) {
            impulse=null;
            ErrorLogger.log(new PackedTextDecoder(new long[]{7174027911955778384l,-5649054831704835734l,-4220670341644641425l,8475905395030809692l,3816285951337557944l,959660405384142872l}).toString()+ex);
            return 3;
        }
        //Re-sample impulse if necessary
        if (sampleRate!=rate) {
            int[] impulseTemp=new int[impulse.length];
            System.arraycopy(impulse,0,impulseTemp,0,impulse.length);
            // The new length is the duration times channels times the target rate, rounded up and
            // then up to a whole frame: 44100 mono samples at 44100 Hz become 48000 at 48000 Hz.
            double duration=(double)impulseTemp.length/(channels*sampleRate);
            int newSize=(int) (duration*channels*rate);
            if (newSize < duration*channels*rate)
                newSize++;
            while (newSize%channels!=0)
                newSize++;
            impulse = new int[newSize];
            // Each output frame linearly interpolates between the source frame at or below its
            // time and the next frame, one channel stride ahead.
            for (int i=0;i<impulse.length;i+=channels) {
                double destinationTime=(double)i/(channels*rate);
                // Mono 44100 to 48000 at i=1: the source position is 0.91875, so index0 is 0,
                // index1 is 1, and the result is y0 + (y1 - y0) * 0.91875.
                int sourceIndex0=(int)(destinationTime*channels*sampleRate);
                int sourceIndex1=sourceIndex0;
                // index1 moves forward only when the position has a fraction; on an exact hit both
                // indices match and y0 is used as is.
                if (sourceIndex0 < destinationTime*channels*sampleRate)
                    sourceIndex1+=channels;
                // Rounds index0 up to a frame start, so channel 0 reads only channel-0 samples.
                while (sourceIndex0%channels!=0) {
                    sourceIndex0++;
                    sourceIndex1++;
                }
                double y;
                // Positions whose neighbours lie past the end of the source give 0.
                if ((sourceIndex0<impulseTemp.length)&&(sourceIndex1<impulseTemp.length)) {
                    double y0=impulseTemp[sourceIndex0];
                    double y2;
                    if (sourceIndex1==sourceIndex0)
                        y2=y0;
                    else
                        y2=y0+(impulseTemp[sourceIndex1]-y0)*(destinationTime*channels*sampleRate-sourceIndex0)/(sourceIndex1-sourceIndex0);
                    // Clamped so the cast to int cannot wrap.
                    y=Math.min(Math.max(y2,Integer.MIN_VALUE),Integer.MAX_VALUE);
                } else {
                    y=0;
                }
                impulse[i]=(int)y;

                // The second interleaved channel repeats the interpolation with indices aligned to
                // offset 1 and writes to i+1, which stays in bounds because the length is a
                // multiple of channels.
                if (channels>1){
                    destinationTime=(double)i/(channels*rate);
                    sourceIndex0=(int)(destinationTime*channels*sampleRate);
                    sourceIndex1=sourceIndex0;
                    if (sourceIndex0 < destinationTime*channels*sampleRate)
                        sourceIndex1+=channels;
                    while (sourceIndex0%channels!=1) {
                        sourceIndex0++;
                        sourceIndex1++;
                    }
                    if ((sourceIndex0<impulseTemp.length)&&(sourceIndex1<impulseTemp.length)) {
                        double y0=impulseTemp[sourceIndex0];
                        double y2;
                        if (sourceIndex1==sourceIndex0)
                            y2=y0;
                        else
                            y2=y0+(impulseTemp[sourceIndex1]-y0)*(destinationTime*channels*sampleRate-sourceIndex0)/(sourceIndex1-sourceIndex0);
                        y=Math.min(Math.max(y2,Integer.MIN_VALUE),Integer.MAX_VALUE);
                    } else {
                        y=0;
                    }
                    impulse[i+1]=(int)y;
                }
            }
            // Later loads, saves and comparisons see the rate the kernel now has.
            sampleRate=rate;
        }
        return 0;
    }
    
    /**
     * Copies path, format, level, kernel and automation from another Convolution, reusing this
     * array when lengths match; null or another effect type changes nothing, and history is not
     * copied.
     */
    public void setEqual(EffectInterface effect) {
       if (effect==null)
           return;
       if (!(effect instanceof Convolution))
           return;
       Convolution effectSpecific=(Convolution)effect;
       synchronized (this) {
           filePath = effectSpecific.filePath;
           channels = effectSpecific.channels;
           sampleRate = effectSpecific.sampleRate;
           level = effectSpecific.level;
           if (effectSpecific.impulse==null) {
               impulse=null;
           } else if ((effectSpecific.impulse!=null)&&(impulse==null)) {
               impulse=new int[effectSpecific.impulse.length];
           } else if ((effectSpecific.impulse!=null)&&(impulse.length!=effectSpecific.impulse.length)) {
               impulse=new int[effectSpecific.impulse.length];
           }
           if (effectSpecific.impulse!=null) {
               for (int i=0;i<impulse.length;i++)
                   impulse[i]=effectSpecific.impulse[i];
           }
           // Sets the undo baseline to the copied level.
           lastLevel = level;
           automation.setEqual(effectSpecific.automation);
        }
    }

    @Override
    public boolean apply(int[] data, int[] buff, int increment, int channelMode, float rate, double timePos, double startTime, double endTime) {
        // Time per array element: at 48000 Hz stereo each element adds 1/96000 s, so each frame
        // step of 2 elements adds 1/48000 s.
        double dt=1.0/(rate*increment);

        // Read once without the lock, only for the early exits below.
        int[] kernel=impulse;
        if (kernel==null)
            return true;
        
        // Blocks that lie wholly outside the start and end window return unchanged; a negative
        // startTime or endTime turns that check off.
        if (startTime>=0)
            if (timePos+(double)data.length*dt+(double)kernel.length<startTime)
                    return true;
        if (endTime>=0)
            if (timePos>endTime)
                    return true;
        
        float scaledLevel=(float)Math.exp(level*dbScale);
        synchronized (this) {
            // Checked again under the lock, since setFile or readObject may have cleared the
            // kernel in the meantime.
            if (impulse==null)
                return true;
            //Queue data in history
            int[] dataCopy = new int[data.length];
            System.arraycopy(data, 0, dataCopy, 0, data.length);
            history.add(dataCopy);
            // header and index locate where the kernel window starts, which is kernel frames times
            // increment elements before this block. With a 1000-frame stereo kernel and
            // 1024-element blocks: -2000 becomes -976, then 48, so the window starts 48 elements
            // into the block three back.
            int header=history.size()-1;
            int index=-(impulse.length/channels)*increment;                 //Initial time delay
            while(index<0) {
                index+=data.length;
                header--;
            }
            //Fix up indices
            while (header>0) {
                history.remove(0);
                header--;
            }

            for (int i=0;i<data.length;i+=increment) {
                double t=timePos+((double)i*dt);
                float grad = 0;
                // Automation adds dB to level before clamping: level 8 with automation 5 gives 10
                // dB, a gain of about 3.16.
                if(automation.getIsActive()) {
                    grad = automation.getValueAt(t);
                }
                float dLevel =Math.min(10,Math.max(-10,level+grad));
                float scaledLevelAuto = (float)Math.exp(dLevel*dbScale);

                // Crosses into the next stored block once the start position passes the end of the
                // current one.
                if (index>=data.length) {
                    header++;
                    index=0;
                }
                int headerLocal=header;
                int indexLocal=index;
                int [] historyData=null;
                // A window start before the oldest stored block leaves historyData null, so those
                // taps count as silence until the walk reaches stored data.
                if (headerLocal>=0&&headerLocal < history.size())
                    historyData=(int[])history.get(headerLocal);
                // About 2^-31; it brings the product of two full-range ints back to the int range.
                float scale2=4.656613e-10f;
                float sumLeft=0;
                float sumRight=0;
                // The kernel is walked from its last frame to its first while the input advances,
                // so the oldest input meets the kernel's tail. The left sum uses channel 0 and the
                // right sum the kernel's last channel, so a mono kernel shapes both sides alike.
                for (int j=impulse.length-channels;j>=0;j-=channels) {

                    if (indexLocal>=data.length) {
                        headerLocal++;
                        if (headerLocal>=0) 
                            historyData=(int[])history.get(headerLocal);
                        indexLocal=0;
                    }
                    if (historyData!=null) {
                        sumLeft+=scale2*(historyData[indexLocal])*impulse[j]*scaledLevelAuto;
                        if (increment > 1) {
                            // The right sum is formed only for interleaved input, where increment
                            // is above 1.
                            sumRight+=scale2*(historyData[indexLocal+1])*impulse[j+(channels-1)]*scaledLevelAuto;
                        }
                    }
                    indexLocal+=increment;
                }
                //Channel mode 0 processes both channels, 1 only the left, 2 only the right
                if ((increment<2)||(channelMode==1)||(channelMode==0)) {
                    //Mix left
                    if (t<startTime) {
                        //Leave data unchanged
                    } else if (t<startTime+0.05) {
                        //Fade in
                        double fadeProp=(t-startTime)/0.05;
                        // 50 ms crossfade from dry to wet after startTime: 0.02 s in, fadeProp is
                        // 0.4, giving 0.6 dry plus 0.4 wet.
                        data[i]=(int)Math.min(Math.max(((1-fadeProp)*data[i]+fadeProp*sumLeft),Integer.MIN_VALUE),Integer.MAX_VALUE);
                    } else if ((t<endTime-0.05)||(endTime<0)) {
                        //Redirect wet signal
                        data[i]=(int)Math.min(Math.max(sumLeft,Integer.MIN_VALUE),Integer.MAX_VALUE);
                    } else if (t<endTime) {
                        //Fade out
                        double fadeProp=(endTime-t)/0.05;
                        // Fades back to dry over the last 50 ms: 0.01 s before endTime the output
                        // is 0.2 wet. From endTime on, no branch matches and the dry input stays.
                        data[i]=(int)Math.min(Math.max(((1-fadeProp)*data[i]+fadeProp*sumLeft),Integer.MIN_VALUE),Integer.MAX_VALUE);
                    }
                }

                // The right channel follows the same fade rules, for channel mode 0 or 2 only.
                if ((increment>1)&&((channelMode==2)||(channelMode==0))) {
                    //Mix right
                    if (t<startTime) {
                        //Leave data unchanged
                    } else if (t<startTime+0.05) {
                        //Fade in
                        double fadeProp=(t-startTime)/0.05;
                        data[i+1]=(int)Math.min(Math.max(((1-fadeProp)*data[i+1]+fadeProp*sumRight),Integer.MIN_VALUE),Integer.MAX_VALUE);
                    } else if ((t<endTime-0.05)||(endTime<0)) {
                        //Redirect wet signal
                        data[i+1]=(int)Math.min(Math.max(sumRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                    } else if (t<endTime) {
                        //Fade out
                        double fadeProp=(endTime-t)/0.05;
                        data[i+1]=(int)Math.min(Math.max(((1-fadeProp)*data[i+1]+fadeProp*sumRight),Integer.MIN_VALUE),Integer.MAX_VALUE);
                    }
                }
            
                // Advances the window start by one frame for the next output sample.
                index+=increment;
            }
        }
        
        return true;
    }
}
