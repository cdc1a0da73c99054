/*
 * Wraps one natively loaded plugin instance, identified by an instanceId taken from VSTSystem, and
 * drives it through JNI calls. After every native call, getError is read; a result equal to
 * VSTSystem.errorCode shows an error dialog and makes the public method fail. When
 * VSTSystem.libraryLoaded is false, many methods show a dialog and return a failure value before
 * touching native code. The expected order is open, optionally openEditor, then startPlay to size
 * the shared interleaved float buffer, repeated apply calls, stopPlay to flush the tail, and
 * finally unloadPlugin. Parameters are saved and restored as id/value pairs through writeObject
 * and readObject.
 */
package sound.vst;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;

import unnamed.Dialogs;
import unnamed.EffectMonitorTask;
import unnamed.EffectTimer;
import unnamed.ErrorLog;
import unnamed.LongArrayString;

import static unnamed.StringDecoder2.decode;

public class VSTEffect implements EffectInterface
{
    /**
     * Only its path is used: open, which passes it to the native load, and the constructor, which
     * builds a new File from the caller's path.
     */
    public File pluginFile;
    public String effectName;
    /**
     * Key passed to every native call so that the library can tell the instances apart; it is
     * assigned once from VSTSystem's counter and is never changed.
     */
    public int instanceId;
    /**
     * Fixed at 32 by the constructor; it has no setter and is only handed to preparePlay in
     * startPlay.
     */
    private int blockSize;
    public float sampleRate;
    public int bufferSize;
    /**
     * Set only by a successful openEditor; it polls this effect every 50 ms and is registered with
     * VSTSystem so that it can be tracked globally.
     */
    public EffectTimer timer;

    /**
     * Interleaved two-channel samples holding bufferSize frames, so its length is bufferSize<<1
     * (256 frames gives 512 floats). It is null until startPlay runs. process may return a new
     * array or null, and every caller stores the result back here.
     */
    private transient float [] buffer;

    /**
     * Only Java-side state is set up here; no native resources exist until open is called. The
     * defaults are 44100 Hz and 256 frames per buffer.
     */
    public VSTEffect(File pluginFile, String effectName)
    {
        this.pluginFile = new File(pluginFile.getPath());
        instanceId = VSTSystem.nextInstanceId();
        this.effectName = effectName;
        blockSize = 32;
        sampleRate = 44100.f;
        bufferSize = 256;
        buffer = null;
    }

    /**
     * Takes effect only at the next startPlay, where it is passed to preparePlay; stopPlay also
     * uses it to cap the tail length.
     */
    public final void setSampleRate(float sampleRate)
    {
        this.sampleRate = sampleRate;
    }

    /**
     * Takes effect only at the next startPlay, which then resizes the buffer to bufferSize<<1
     * floats.
     */
    public final void setBufferSize(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }

    /**
     * Reports the status of the most recent native call; callers compare it with
     * VSTSystem.errorCode right after each call.
     */
    private native int getError();

    private native void load(String pluginPath, String effectName, int instanceId);

    /**
     * Returns false with a dialog if the library is missing or the native load reports an error;
     * true means the instance can be used by the other methods.
     */
    public final boolean open()
    {
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // The path, name and id are passed together, so later calls that use only instanceId reach
        // this same loaded instance.
        load(pluginFile.getPath(), effectName, instanceId);
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        return true;
    }

    /**
     * Returns true while the native side still has work pending for this instance; closeEditor
     * polls it after closing.
     */
    public native boolean checkMessage(int instanceId);

    private native int show(int instanceId);

    /**
     * Returns 1 when show itself returns 1, in which case no monitor timer is started; 0 after
     * opening the editor and starting the timer; and -1 on a missing library or a native error.
     */
    public final int openEditor()
    {
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return -1;
        }
        int returnStatus = show(instanceId);
        // This value is checked before getError, so the error check and the timer setup are both
        // skipped on this path.
        if(returnStatus==1)
        {
            return 1;
        }
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return -1;
        }
        // The task is scheduled with no delay and then every 50 ms. The timer is also handed to
        // VSTSystem's list, so it can be removed again through removeTimer.
        timer = new EffectTimer();
        timer.scheduleAtFixedRate(new EffectMonitorTask(this), 0, 50);
        VSTSystem.addTimer(timer);
        return 0;
    }

    private native void close(int instanceId);

    /**
     * Cancels the monitor timer, closes the native editor and then waits for pending messages. It
     * returns false only on a missing library or a native close error.
     */
    public final boolean closeEditor()
    {
        String os = System.getProperty(
                    new LongArrayString(new long[]{-8365774795073758314L, 870964755713823646L}).toString());
        String os_name = os.toLowerCase();
        // If a certain system property is set or the OS name contains a certain substring,
        // VSTSystem.closeAll is used instead and true is returned at once: the timer is not
        // cancelled and close is not called for this instance. This is the inverse of the test in
        // VSTSystem.startApp.
        if(
            System.getProperty(
                new LongArrayString(new long[]{-4866578407797339564L, 8059337806140636220L,
                                        445788075019027689L}).toString())!=null ||
            os_name.indexOf(
                new LongArrayString(new long[]{-3332968562877820677L, 4911912600988127110L}).toString())>=0
           )
        {
            VSTSystem.closeAll();
            return true;
        }
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // timer is set only by a successful openEditor, so it may still be null here.
        if(timer!=null)
        {
            timer.cancel();
        }
        close(instanceId);
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // Polls at most 100 times and stops early as soon as checkMessage reports nothing pending,
        // so the method cannot spin forever here.
        for(int i=0;i<100;i++)
        {
            if(!checkMessage(instanceId))
            {
                break;
            }
            System.out.println(i);
        }
        return true;
    }

    /**
     * Always false, so any side-chain input passed to apply is ignored.
     */
    @Override
    public boolean allowsSideChaining()
    {
        return false;
    }

    /**
     * Channels, block size, buffer size and sample rate are taken from this object's fields when
     * startPlay runs.
     */
    private native void preparePlay(int channels, int usedBlockSize, int usedBufferSize,
                                                                float sampleRate, int instanceId);

    private native void startPlay(int instanceId);

    /**
     * Prepares the native instance, starts it, and then makes sure the buffer matches the current
     * bufferSize. It returns false without touching the buffer if either native step fails.
     */
    @Override
    public boolean startPlay()
    {
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // Two channels are hardcoded, which matches the interleaved layout that apply and stopPlay
        // assume when they pass buffer.length>>1 as the frame count.
        preparePlay(2, blockSize, bufferSize, sampleRate, instanceId);
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        startPlay(instanceId);
        error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // This and the next check together allocate bufferSize<<1 floats when the buffer is
        // missing or the size has changed since the last run, and keep the existing array
        // otherwise.
        if(buffer==null)
        {
            buffer = new float[bufferSize<<1];
        }
        if(buffer.length!=bufferSize<<1)
        {
            buffer = new float[bufferSize<<1];
        }
        return true;
    }

    private native void stopPlay(int bufferSize, int instanceId);

    private native boolean isInfiniteTailSamples(int instanceId);

    private native int getTailSamples(int instanceId);

    /**
     * Before the native stopPlay, zeros are processed so the plugin can output its tail. Any error
     * stops the flushing but still leads on to the native stopPlay; only an error from stopPlay
     * itself returns early.
     */
    @Override
    public void stopPlay()
    {
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return;
        }
        // feed silence through the effect to flush its tail
        if(isInfiniteTailSamples(instanceId))
        {
            // Counts floats across both channels, not frames; the 15-second cap below is compared
            // against this count.
            int samples = 0;
            while(buffer!=null)
            {
                for(int k=0;k<buffer.length;k++)
                {
                    buffer[k] = 0.f;
                }
                buffer = process(buffer, buffer.length>>1, instanceId);
                int error = getError();
                if(error==VSTSystem.errorCode)
                {
                    Dialogs.showMessage(
                            decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                                    -562554052767252227L, -7892597966350531214L}).toString()),
                            decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                            0);
                    break;
                }
                if(buffer==null)
                {
                    break;
                }
                // The tail counts as finished when no sample in the returned block is above 0.
                boolean stop = true;
                for(int k=0;k<buffer.length && stop;k++)
                {
                    if(buffer[k]>0.f)
                    {
                        stop = false;
                    }
                }
                if(stop)
                {
                    break;
                }
                samples += buffer.length;
                // For example, at 44100 Hz the cap is 661500; with 512-float buffers the loop ends
                // after 1292 passes, when the count reaches 661504.
                if(samples>15.f*sampleRate)
                {
                    break;
                }
            }
        }
        else
        {
            int samples = 0;
            // The tail length is in frames; the loop below compares it with tailSamples<<1 because
            // samples counts interleaved floats from both channels.
            int tailSamples = getTailSamples(instanceId);
            // For example, 1000 tail frames need samples to reach 2000, which takes 4 passes of
            // 512 floats; a tail of 0 or less skips flushing entirely.
            while(samples<(tailSamples<<1) && buffer!=null)
            {
                for(int k=0;k<buffer.length;k++)
                {
                    buffer[k] = 0.f;
                }
                buffer = process(buffer, buffer.length>>1, instanceId);
                int error = getError();
                if(error==VSTSystem.errorCode)
                {
                    Dialogs.showMessage(
                            decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                                    -562554052767252227L, -7892597966350531214L}).toString()),
                            decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                            0);
                    break;
                }
                if(buffer==null)
                {
                    break;
                }
                samples += buffer.length;
                // Caps the flush at 2 seconds' worth of floats (88200 at 44100 Hz), however long a
                // tail the plugin reports.
                if(samples>2.f*sampleRate)
                {
                    break;
                }
            }
        }
        // Runs whether or not the tail flush above ended on an error.
        stopPlay(bufferSize, instanceId);
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return;
        }
    }

    @Override
    public boolean hasData()
    {
        return false;
    }

    private native void setParameterValue(long parameterId, double value, int instanceId);

    /**
     * When the library is not loaded, the call is silently ignored and no dialog is shown.
     * getError is not checked afterwards.
     */
    public final void setParameter(long parameterId, double value)
    {
        if(!VSTSystem.libraryLoaded)
        {
            return;
        }
        setParameterValue(parameterId, value, instanceId);
    }

    /**
     * Reads the layout that writeObject produces: an int count, then that many pairs of long id
     * and double value, each applied right away. On a native error it returns false, and the
     * parameters already applied stay set.
     */
    @Override
    public boolean readObject(ReadInterface stream)
    {
        try
        {
            if(!VSTSystem.libraryLoaded)
            {
                Dialogs.showMessage(
                        decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                                -6450328913551913244L, -8550248820102802411L}).toString()),
                        decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                        0);
                return false;
            }
            // A count of zero or less applies nothing, and the method returns true.
            int dataSize = stream.readInt();
            for(int k=0;k<dataSize;k++)
            {
                long parameterId = stream.readLong();
                double value = stream.readDouble();
                setParameterValue(parameterId, value, instanceId);
                int error = getError();
                if(error==VSTSystem.errorCode)
                {
                    Dialogs.showMessage(
                            decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                                    -562554052767252227L, -7892597966350531214L}).toString()),
                            decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                            0);
                    return false;
                }
            }
            return true;
        }
        catch(IOException exc)
        {
            ErrorLog.log(new LongArrayString(new long[]{-5255715142162580193L, 6602592086863912133L,
                    7188439389218705892L, -1024296777715022348L, -6337656007285522813L}).toString()+exc);
            return false;
        }
    }

    public native int getNumParameters(int instanceId);

    public native long getParameterID(int index, int instanceId);

    private native double getParameterValue(long parameterId, int instanceId);

    /**
     * Returns 0.0 without a dialog when the library is not loaded, so 0.0 alone does not show
     * whether the value is real.
     */
    public final double getParameter(long parameterId)
    {
        if(!VSTSystem.libraryLoaded)
        {
            return 0.0;
        }
        return getParameterValue(parameterId, instanceId);
    }

    /**
     * Writes the parameter count, then the id and current value of each parameter in index order.
     * A native error partway through leaves a partial record in the stream and returns false.
     */
    @Override
    public boolean writeObject(WriteInterface stream)
    {
        try
        {
            if(!VSTSystem.libraryLoaded)
            {
                Dialogs.showMessage(
                        decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                                -6450328913551913244L, -8550248820102802411L}).toString()),
                        decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                        0);
                return false;
            }
            // Taken from the native side at save time, so the count always matches the pairs
            // written below unless an error aborts the loop.
            int dataSize = getNumParameters(instanceId);
            int error = getError();
            if(error==VSTSystem.errorCode)
            {
                Dialogs.showMessage(
                        decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                                -562554052767252227L, -7892597966350531214L}).toString()),
                        decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                        0);
                return false;
            }
            stream.writeInt(dataSize);
            for(int k=0;k<dataSize;k++)
            {
                long parameterId = getParameterID(k, instanceId);
                error = getError();
                if(error==VSTSystem.errorCode)
                {
                    Dialogs.showMessage(
                            decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                                    -562554052767252227L, -7892597966350531214L}).toString()),
                            decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                            0);
                    return false;
                }
                stream.writeLong(parameterId);
                double value = getParameterValue(parameterId, instanceId);
                error = getError();
                if(error==VSTSystem.errorCode)
                {
                    Dialogs.showMessage(
                            decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                                    -562554052767252227L, -7892597966350531214L}).toString()),
                            decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                            0);
                    return false;
                }
                stream.writeDouble(value);
            }
            return true;
        }
        catch(IOException exc)
        {
            ErrorLog.log(new LongArrayString(new long[]{-4509350120422864456L, -7873942324751258025L,
                    1793830706120149838L, -5009657787830997960L, -3293250866562625816L}).toString()+exc);
            return false;
        }
    }

    @Override
    public void setLanguage(String language)
    {
    }

    /**
     * Processes frames stereo frames in data and returns the result, which may be a different
     * array or null; callers always replace buffer with it.
     */
    private native float [] process(float [] data, int frames, int instanceId);

    /**
     * Converts sourceData to floats in buffer, runs the plugin and writes the selected samples
     * back in place. It needs startPlay to have sized buffer to at least sourceData.length. dB,
     * pan, fader, dryWet and sideChainData are not read here.
     */
    @Override
    public boolean apply(
        int [] sourceData, 
        int [] sideChainData, 
        int channels, 
        int channelMode, 
        float dB, 
        double pan, 
        double fader, 
        double dryWet)
    {
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // Scaling divides by Integer.MAX_VALUE, so full-scale ints map to about ±1.0; for example,
        // 1073741823 becomes about 0.5.
        for(int k=0;k<sourceData.length;k++)
        {
            buffer[k] = ((float)sourceData[k])/Integer.MAX_VALUE;
        }
        // The whole buffer is processed even when sourceData is shorter; only the first
        // sourceData.length results are copied back.
        buffer = process(buffer, buffer.length>>1, instanceId);
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        // A null result from process leaves sourceData unchanged and makes apply return false.
        // Because buffer is now null, later calls to apply cannot run until startPlay allocates it
        // again.
        if(buffer==null)
        {
            return false;
        }
        // channel mode 0 writes all samples, 1 only even samples, 2 only odd samples
        for(int k=0;k<sourceData.length;k++)
        {
            // With fewer than two channels every sample is written back, whatever channelMode is;
            // other mode values write nothing, leaving the input as it was.
            if(
                channels<2 || 
                (
                    (k%2==0) &&
                    (
                        channelMode==0 ||
                        channelMode==1
                    )
                ) ||
                (
                    (k%2==1) &&
                    (
                        channelMode==0 ||
                        channelMode==2
                    )
                )
            )
            {
                sourceData[k] = (int)(buffer[k]*Integer.MAX_VALUE);
            }
        }
        return true;
    }

    private native void unload(int instanceId);

    /**
     * Releases the native instance for instanceId; afterwards, further native calls with this id
     * depend on the library's handling.
     */
    public final boolean unloadPlugin()
    {
        if(!VSTSystem.libraryLoaded)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4887542629753171215L, -3552352361612086771L,
                            -6450328913551913244L, -8550248820102802411L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        unload(instanceId);
        int error = getError();
        if(error==VSTSystem.errorCode)
        {
            Dialogs.showMessage(
                    decode(new LongArrayString(new long[]{4488830264505799779L, 999923690160231387L,
                            -562554052767252227L, -7892597966350531214L}).toString()),
                    decode(new LongArrayString(new long[]{-7173121969350660942L, 5464438610340442279L}).toString()),
                    0);
            return false;
        }
        return true;
    }

    private native boolean canParameterAutomate(long parameterId, int instanceId);

    private native boolean isParameterBypass(long parameterId, int instanceId);

    public native boolean isParameterReadOnly(long parameterId, int instanceId);

    private native boolean isParameterWrapAround(long parameterId, int instanceId);

    private native boolean isParameterList(long parameterId, int instanceId);

    public native boolean isParameterHidden(long parameterId, int instanceId);

    private native boolean isParameterProgramChange(long parameterId, int instanceId);

    public native String getParameterTitle(long parameterId, int instanceId);

    public native String getParameterShortTitle(long parameterId, int instanceId);

    private native double getParameterDefaultNormalizedValue(long parameterId, int instanceId);

    private native int getParameterStepCount(long parameterId, int instanceId);

    /**
     * Returns 0 without a dialog when the library is not loaded, so a 0 result is ambiguous.
     */
    public final int getStepCount(long parameterId)
    {
        if(!VSTSystem.libraryLoaded)
        {
            return 0;
        }
        return getParameterStepCount(parameterId, instanceId);
    }

    private native double getParameterNormalizedToPlainValue(long parameterId, int instanceId, double value);

    /**
     * Converts a normalized value into the plugin's own units for this parameter, and returns 0.0
     * when the library is not loaded.
     */
    public final double normalizedToPlain(long parameterId, double value)
    {
        if(!VSTSystem.libraryLoaded)
        {
            return 0.0;
        }
        return getParameterNormalizedToPlainValue(parameterId, instanceId, value);
    }

    private native double getParameterPlainToNormalizedValue(long parameterId, int instanceId, double value);

    @Override
    public void setEqual(EffectInterface value)
    {
    }
}
