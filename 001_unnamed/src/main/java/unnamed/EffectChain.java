package unnamed;

import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.oreffectpack.Gain;
import com.evdelor.oreffectpack.Gain2;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The gain field is clipped to [-40,40] and pan to [-1,1] by the setters, but read() and
 * copyFrom() take values as they come.
 */
public final class EffectChain implements Persistable
{
    //contains all properties of a chain and the chain's corresponding effects (EffectSlots)
    public float gain, pan;
    public Vector effects;
    public String name;
    boolean bypassed, soloed, armed;
    transient AudioBuffer2 params;
    /**
     * Stays null until setSlotCount() is called; reset(), insertSlot() and removeSlot() index it
     * without a null check.
     */
    transient boolean[] slotEnabled = null;
    /**
     * These are the values last sent to the edit history, so an unchanged value adds no entry.
     */
    private transient float lastGain, lastPan;//keep track of last gain/pan value for the edit history
    transient ReentrantLock lock;
    /**
     * Static, so it is shared by every chain.
     */
    public static transient byte formatVersion = 0;

    public EffectChain()
    {
        params = new AudioBuffer2();
        gain = 0;
        pan = 0;
        effects = new Vector(0);
        name = "";
        bypassed = false;
        soloed = false;
        armed = false;
        lastGain = gain;
        lastPan = pan;
        lock = new ReentrantLock();//guards changes to the effects list
    }

    //Just keep same object pointer, reset chain in place
    public final void reset()
    {
        // Throws if setSlotCount() has not been called yet. The slot count is kept, and every slot
        // is enabled again.
        for (int i = 0; i < slotEnabled.length; ++i)
            slotEnabled[i] = true;
        gain = 0;
        pan = 0;
        effects.removeAllElements();
        lastGain = gain;
        lastPan = pan;
    }

    public final void setSlotCount(final int c)
    {
        // Any earlier enabled states are discarded.
        slotEnabled = new boolean[c];
        for (int i = 0; i < c; ++i)
            slotEnabled[i] = true;
    }

    public final boolean[] getSlotStates()
    {
        // The live array, not a copy, so callers' writes change this chain.
        return slotEnabled;
    }

    public final int[] getParams()
    {
        // The live buffer data, not a copy.
        return params.samples;
    }

    //Set gain, if different from previous value and requested then send the previous one as edit to history
    public final void setGain2(final float g, final boolean firstCall)
    {
        // Out-of-range values are logged and then clipped, not rejected.
        if (g < -40.0f || g > 40.0f)
            ErrorLog.log(new LongArrayString(new long[]{-6648366208579321096L, -8374885461023164453L, -2306062035532403242L,
                    8094971707631012319L, -4534808497526366194L, 3088212780832807610L, 8606591830580091274L}).toString());
        gain = Math.max(Math.min(g, 40.0f), -40.0f);//clip to [-40,40]
        // The test uses the unclipped g, so 50 after an earlier 40 still counts as a change even
        // though the stored gain stays 40.
        if (lastGain != g && firstCall)
        {
            final float newGain = gain;
            // The old gain is put back while the history entry is made, so the entry captures the
            // value before the change; then the new value is set.
            gain = lastGain;
            EditHistory.addEntry(new Object[] {this}, StringDecoder2.decode(new LongArrayString(new long[]{-6413316051724380953L,
                    -5212417392455229631L, -109985430112633821L, 6209891231529641854L}).toString()), (byte) 0, 0, null);
            // Stores the clipped value, so a value of 50 makes gain 40 here.
            gain = newGain;
            lastGain = gain;
        }
    }

    //same as above but for pan
    public final void setPan(final float p, final boolean firstCall)
    {
        // Out-of-range values are logged and then clipped, not rejected.
        if (p < -1 || p > 1)
            ErrorLog.log(new LongArrayString(new long[]{8640857861286880024L, -5706129456155218647L, -7434325555590790295L,
                    -1097987500513305799L, -7444978373875622991L, 5585133416763801906L, -5040390358802822254L}).toString());
        pan = Math.max(Math.min(p, 1.0f), -1.0f);//clip to [-1,1]
        if (lastPan != p && firstCall)
        {
            final float newPan = pan;
            // The old pan is put back while the history entry is made, so the entry records the
            // previous value.
            pan = lastPan;
            EditHistory.addEntry(new Object[] {this}, StringDecoder2.decode(new LongArrayString(new long[]{-7918425099763536703L,
                    8711539616852276284L, -1726560842216008065L}).toString()), (byte) 0, 0, null);
            // Stores the clipped value, so out-of-range input stays within [-1,1].
            pan = newPan;
            lastPan = pan;
        }
    }

    @Override
    public final boolean save(final WriteInterface wi)
    {
        try
        {
            wi.writeString(name);
            wi.writeFloat(gain);
            wi.writeFloat(pan);
            // The effect count comes before the effects, and each effect is stored as its
            // lowercased class name followed by its state; read() expects this exact order.
            wi.writeInt(effects.size());
            for (int i = 0; i < effects.size(); ++i)
            {
                final String className = ((EffectSlot)effects.get(i)).getActiveEffect().getClass().getCanonicalName().toLowerCase();//for matching at the other side
                wi.writeString(className);
                ((EffectSlot)effects.get(i)).save(wi);
            }
        }
        catch (final IOException e)
        {
            ErrorLog.log(new LongArrayString(new long[]{4216841256843923157L, 4539644222127101144L, -5885987216730085915L,
                    5810237193329155740L, 7349686480502480688L}).toString()+e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean load(final ReadInterface ri)
    {
        try
        {
            name = ri.readString();
            gain = ri.readFloat();
            pan = ri.readFloat();
            // A saved name with no registered match fails the load: its state is stored without a
            // length, so it cannot be skipped, and the following records would be misread.
            final int i = ri.readInt();
            effects.removeAllElements();//the loaded effects replace the chain's
            for (int j = 0; j < i; ++j)
            {
                final String className = ri.readString();
                boolean found = false;
                for (int k = 0; k < EffectRegistry.entries.size() && !found; ++k)
                {
                    final EffectInfo ei = (EffectInfo)EffectRegistry.entries.get(k);
                    // Compares against the declaring class of the registered effect class, not the
                    // class itself.
                    if (className.equals(ei.effectClass.getDeclaringClass().getCanonicalName().toLowerCase()))
                    {
                        //load effect and add to this chain
                        final EffectInfo ei1 = (EffectInfo)EffectRegistry.entries.get(k);
                        final ClassLoader loader = ei1.loader;
                        final Class clazz = loader.loadClass(ei1.effectClass.getName());
                        final Constructor cons = clazz.getConstructor((Class[])null);
                        final EffectInterface effectInstance = (EffectInterface)cons.newInstance((Object[])null);//two instances of the effect per slot
                        effectInstance.setLanguage(StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                        final Constructor cons2 = clazz.getConstructor((Class[])null);
                        final EffectInterface effectInstance2 = (EffectInterface)cons2.newInstance((Object[])null);
                        effectInstance2.setLanguage(StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                        final EffectSlot slot = new EffectSlot(effectInstance, effectInstance2, ei1);
                        slot.load(ri);
                        // A match on this name reads the state of the old slot, then adds a new
                        // slot built from the entry at k + 1 and carrying over its gain; that
                        // entry must exist.
                        if (className.equals(new LongArrayString(new long[]{8194192963839788257L, -1322849013162923538L,
                                6690567465333713716L, -2805545747719976619L, 7986574885696989295L, 6183382464713756218L}).toString()))
                        {
                            //legacy effect: carry its gain over into a Gain2 slot of the next registered effect
                            final EffectInfo ei2 = (EffectInfo)EffectRegistry.entries.get(k + 1);
                            final ClassLoader loader2 = ei2.loader;
                            final Class clazz2 = loader2.loadClass(ei2.effectClass.getName());
                            final Constructor cons3 = clazz2.getConstructor((Class[])null);
                            final EffectInterface effectInstance3 = (EffectInterface)cons3.newInstance((Object[])null);
                            effectInstance3.setLanguage(StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                            final Constructor cons4 = clazz2.getConstructor((Class[])null);
                            final EffectInterface effectInstance4 = (EffectInterface)cons4.newInstance((Object[])null);
                            effectInstance4.setLanguage(StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                            final EffectSlot gain2Slot = new EffectSlot(effectInstance3, effectInstance4, ei2);
                            ((Gain2)gain2Slot.getActiveEffect()).setGain(((Gain)slot.getActiveEffect()).getGain(), false);
                            this.effects.add(gain2Slot);
                        }
                        else//all other plugins that just get loaded as they are saved
                            this.effects.add(slot);
                        // Ends the registry search after the first match.
                        found = true;
                    }
                }
                if (!found)
                    return false;
            }
        }
        catch (final IOException|ClassNotFoundException|IllegalArgumentException|IllegalAccessException|InvocationTargetException|InstantiationException|NoSuchMethodException e)
        {
            ErrorLog.log(new LongArrayString(new long[]{5275338626733520694L, -3398802555756426933L, 5504338359905430338L,
                    6142126939906293637L, -4600374924181633021L}).toString()+e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean clear()
    {
        return true;
    }

    //copy newData chain into this one without changing object pointer
    public final void copyFrom(final EffectChain newData)
    {
        if (this == newData)//safety measure
            return;
        if (newData.getClass() != this.getClass())
        {
            ErrorLog.log(new LongArrayString(new long[]{1137081427139111908L, -7280480839157721454L, -8410296757036068510L,
                    -6566528970448838579L, -6111850441647478547L, 8256276118559273714L, -323982388418465492L}).toString());
            return;
        }
        gain = newData.gain;
        pan = newData.pan;
        // Takes a copy of the other chain's effects Vector, so later changes to the list of one
        // chain do not show in the other. The slots themselves are shared; slotEnabled is left
        // unchanged.
        effects = new Vector(newData.effects);
        name = newData.name;
        this.bypassed = newData.bypassed;
        this.soloed = newData.soloed;
        this.armed = newData.armed;
        // Moves the history baseline to the copied values, so the next set call compares against
        // them.
        lastGain = gain;
        lastPan = pan;
    }

    //only do fx slot move if the index is valid
    public final void moveSlotUp(final int rowIndex)
    {
        // Out-of-range or first-row indices do nothing without logging, unlike insertSlot.
        if (slotEnabled == null)
            return;
        if (rowIndex <= 0)
            return;
        if (rowIndex >= slotEnabled.length)
            return;
        final boolean tmp = slotEnabled[rowIndex - 1];
        slotEnabled[rowIndex - 1] = slotEnabled[rowIndex];
        slotEnabled[rowIndex] = tmp;
    }

    //only do fx slot move if the index is valid
    public final void moveSlotDown(final int rowIndex)
    {
        if (slotEnabled == null)
            return;
        if (rowIndex < 0)
            return;
        // The last row cannot move down, so anything from length-1 up is ignored.
        if (rowIndex >= slotEnabled.length - 1)
            return;
        final boolean tmp = slotEnabled[rowIndex + 1];
        slotEnabled[rowIndex + 1] = slotEnabled[rowIndex];
        slotEnabled[rowIndex] = tmp;
    }

    //out of range index is logged and clipped
    public final void insertSlot(final int index)
    {
        if (index < 0 || index > slotEnabled.length)
            ErrorLog.log(new LongArrayString(new long[]{-3062185271753013368L, -5001586428377686773L, 8460212033691704593L,
                    -7503090078773026824L, -2280123504209790985L, 7732246414818355399L, -5846007093881296775L,
                    1268067792995550244L}).toString());
        // Clipped into [0,length]; for example -3 inserts at the front and length+5 appends at the
        // end.
        final int index2 = Math.min(Math.max(index, 0), slotEnabled.length);
        final boolean[] newEnablerList = new boolean[slotEnabled.length + 1];
        for (int i = 0; i < index2; ++i)
            newEnablerList[i] = slotEnabled[i];
        newEnablerList[index2] = true;//insert new slot here
        // Entries after the insertion point move one place up.
        for (int i = index2 + 1; i < newEnablerList.length; ++i)
            newEnablerList[i] = slotEnabled[i - 1];
        slotEnabled = newEnablerList;
    }

    //out of range index is logged and clipped
    public final void removeSlot(final int removeIndex)
    {
        if (removeIndex < 0 || removeIndex > slotEnabled.length - 1)
            ErrorLog.log(new LongArrayString(new long[]{4133029104744485528L, 1910295489436486943L, -5516014795157882164L,
                    -2408963478064041361L, 1377701000064869767L, -4034581782091634315L, -8643587436482905356L,
                    9210006229712799754L}).toString());
        // On an empty array this still builds an array of length -1, which throws.
        final int index2 = Math.min(Math.max(removeIndex, 0), slotEnabled.length - 1);
        final boolean[] newEnablerList = new boolean[slotEnabled.length - 1];
        for (int i = 0; i < index2; ++i)
            newEnablerList[i] = slotEnabled[i];
        for (int i = index2 + 1; i < slotEnabled.length; ++i)
            newEnablerList[i - 1] = slotEnabled[i];
        slotEnabled = newEnablerList;
    }

    /**
     * Only slots whose active effect supports automation are changed, and null automations are
     * skipped.
     */
    public final void setAutomationEnd(final double automationEnd)
    {
        for (int i = 0; i < effects.size(); ++i)
            if (((EffectSlot)effects.get(i)).getActiveEffect() instanceof AutomationOwnerInterface)
                for (int j = 0; j < ((AutomationOwnerInterface)((EffectSlot)effects.get(i)).getActiveEffect()).getNumAutomations(); ++j)
                    if (((AutomationOwnerInterface)((EffectSlot)effects.get(i)).getActiveEffect()).getAutomation(j) != null)
                        ((AutomationOwnerInterface)((EffectSlot)effects.get(i)).getActiveEffect()).getAutomation(j).setTimeEnd(automationEnd);
    }
}
