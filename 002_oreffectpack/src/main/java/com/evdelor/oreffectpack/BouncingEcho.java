package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/* Digital audio effect plug-in that implements a "bouncing ball" echo effect.
 */

public class BouncingEcho extends Undo implements AutomationOwnerInterface,
        EffectInterface {

    // -------------------------------------------------------------------------------
    // Auto fields
    // -------------------------------------------------------------------------------

    /** Level ratio of the echos */
    float feedback;
    /** Upper limit on the number of echos */
    int delay;
    
    /** Mix of the dry signal */
    float dryMix;
    
    /** Mix of the echo signal */
    float wetMix;
    
    /** The level values of the points, from 0 to 1000. */
    private float levels[];

    /** The positions of the points. */
    private int times[];

    /** Number of points. */
    int pointCount;

    /** The automation of the feedback (level of echo bounces). */
    private Automation feedbackAutomation;
    
    /** The automation of the delay time between each bouncing echo */
    private Automation delayAutomation;
    
    /** The automation of the of the dry signal mix */
    private Automation dryMixAutomation;
    
    /** The automation of the of the echoes mix */
    private Automation wetMixAutomation;
    
    /** Index of the dry mix automation. */
    public static final byte AUTOMATION_DRYMIX = 2;

    /** Index of the wet mix automation. */
    public static final byte AUTOMATION_WETMIX = 3;

    // -------------------------------------------------------------------------------
    // Non saved fields
    // -------------------------------------------------------------------------------

    /** An array of block read indices for each of the taps on the timeline used to calculate the resampled data. */
    private transient int[] readIndices;

    /** An array of read offsets into the current block (the block referenced via the readIndices array) for each of the taps on the timeline. */
    private transient int[] readOffsets;

    /** An array of tap gain numbers extracted from the current effect settings. */
    private transient float[] tapGains;

    /** Cumulative tap delays in milliseconds, calculated during apply. */
    private transient float[] cumulativeLevels={0,0,0,0,0,0,0,0,0,0,
                0,0,0,0,0,0,0,0,0,0,
                0,0,0,0,0,0,0,0,0,0,
                0,0,0,0,0,0,0,0,0,0,
                0,0,0,0,0,0,0,0,0,0};

    /** Vector of loaded blocks of input data that is used when resampling to the output. */
    private transient Vector blocks;

    /** Saved levels, used for undo. */
    private transient float[] savedLevels;

    /** Saved times, used for undo. */
    private transient int[] savedTimes;

    // We need to have a second copy of the scalar variables because undo operations are stored in the effect.

    /** The saved feedback ratio. */
    private transient float savedFeedback;

    /** The saved delay value. */
    private transient int savedDelay;

    /** The saved dry signal ratio. */
    private transient float savedDryMix;

    /** The saved wet signal ratio. */
    private transient float savedWetMix;

    /** The current language that the UI is using. */
    private transient String language;

    /** Used to give labels in the language that is used. */
    transient Translations translator;

    // -------------------------------------------------------------------------------
    // Constructor and getter/setter methods
    // -------------------------------------------------------------------------------

    public BouncingEcho() {
        super();
        // Every table is sized to 50 entries, the most points or taps the effect supports; the
        // bounds checks throughout use the same 50.
        levels = new float[50];
        times = new int[50];
        for (int i=0; i<50; i++) {
            cumulativeLevels[i]=0;
            levels[i]=0;
            times[i]=0;
        }
        feedback = 1.0f;	// remember values are expressed as ratios
        dryMix = 1.0f;
        wetMix = 1.0f;
        readIndices=new int[50];
        readOffsets=new int[50];
        tapGains=new float[50];
        delay = 50;
        // The effect starts with two points, at times 0 and delay, both at level 500, which gives
        // an even echo level across the table.
        pointCount = 2;
        levels[0] = 500f;    // levels range from 0 to 1000
        levels[1] = 500f;
        times[0] = 0;    // start with a constant echo of 50%
        times[1] = delay;
        blocks = new Vector(0);
        // The saved copies start equal to the live values so the first undoable change has a
        // correct prior state to restore.
        savedLevels = new float[50];
        savedTimes = new int[50];
        for (int i = 0; i<50; i++) {
            savedLevels[i] = levels[i];
            savedTimes[i] = times[i];
        }
        savedFeedback = feedback;
        savedDelay = delay;
        savedDryMix = dryMix;
        savedWetMix = wetMix;
        // The language and label set are fixed here so the automation titles below can be
        // translated before the automations are created; setLanguage reloads the same label set
        // later.
        language = ( new PackedTextDecoder(new long[]{1504257057507961296L, -5272804099065764150L})).toString();
        translator = new Translations();
        translator.loadLabels((new PackedTextDecoder(new long[]{-8652602852807907611L, 7467918628541352175L, -564507345216024048L})).toString(), language);

        // Each automation is an offset added to its base setting during apply; percentage offsets
        // are scaled by 0.01 there.
        feedbackAutomation = new Automation();
        feedbackAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[]{-5304048587740359462L, 5676464226187057545L, -5552817743699532148L, -816053102555677752L})).toString()));
        feedbackAutomation.setMinimum(-100);
        feedbackAutomation.setMaximum(100);
        feedbackAutomation.setDisplayLabel("%");
        feedbackAutomation.setDisplayDecimals(0);

        delayAutomation = new Automation();
        delayAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[]{-2572310842221734758L, -7687989258696766542L, -3584398550700616811L, 2385462977911481135L, -8002210662314792449L})).toString()));
        // The delay offset is in whole taps, so it shifts the tap count by up to 50 in either
        // direction.
        delayAutomation.setMinimum(-50);
        delayAutomation.setMaximum(50);
        delayAutomation.setDisplayLabel("");
        delayAutomation.setDisplayDecimals(0);

        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[]{-6238965208537194665L, -6464970058710582177L, -7380674391511641357L, -4387753221305538905L})).toString()));
        dryMixAutomation.setMinimum(-100);
        dryMixAutomation.setMaximum(100);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);

        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[]{1547972851231836216L, 2829140585552054797L, -2583820929460082976L, -1308793967336326505L})).toString()));
        wetMixAutomation.setMinimum(-100);
        wetMixAutomation.setMaximum(100);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
    }

    /** Set a new volume level of the feedback.
    @param vol The new level volume to set as a ratio.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public final void setFeedback(float vol, boolean recordUndo) {

        if (vol < 0 || vol > 1)
            ErrorLogger.log((new PackedTextDecoder(new long[]{-8699496973286492501L, 2753319778288397166L, -2640599379921005644L, -2915608903167660419L, 3440952439011926363L, 6417577363356090672L, -6154585207252370603L})).toString());

        // Out-of-range values are logged above and then clamped to 0..1 rather than rejected.
        vol = Math.max(0,Math.min(1f, vol));
        synchronized (this) {
            // The old value is put back for a moment so the undo event records the state before
            // the change; the saved copy is then moved to the new value. A repeated call with the
            // same value records nothing.
            if (savedFeedback != vol && recordUndo) {
                feedback = savedFeedback;
                fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-8780683925003855238L, -4454602202845655565L, -6340825598294132339L})).toString())));
                savedFeedback = vol;
            }
            // The live value is set whether or not undo is recorded; without undo the saved copy
            // keeps the older value.
            feedback = vol;
        }
    }

    /** Return the level of the specified point.
    @param point The point whose level to return.
    @return The level of the point, or 0 if the point is out of range.
    */
    public final float getLevel(int point) {

        // Index range checks use the table size of 50, not pointCount, so unused slots can still
        // be read.
        if (point >= 0 && point < 50)
            return levels[point];
        else
            ErrorLogger.log((new PackedTextDecoder(new long[]{7918758168776762847L, 4363797755053434704L, 1243731087148157305L, 3079970442870972759L, 3275179806022855667L, 5321502882947131267L, 9053596720707679694L, -4960650555495525297L})).toString());

        return 0;
    }

    /** Set a new volume level for the specified point.  The index must be between 0 and 49 (max allowed number of points).
    @param vol The new level volume to set.
    @param point The point in the table to set.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public final void setLevel(float vol, int point, boolean recordUndo) {

        if (point >= 0 && point < 50) {
            if (vol < 0 || vol > 1000)
                ErrorLogger.log((new PackedTextDecoder(new long[]{2572113282412806659L, -1539196528531623453L, 191479685600831091L, -2068469732033395559L, 2189535769962831260L, 3655076977289267748L, -7793007492836841419L, -4669696620473146249L})).toString());

            // Levels are clamped to 0..1000 after the range warning is logged.
            vol = Math.max(0,Math.min(1000f, vol));
            synchronized (this) {
                // The same undo pattern as setFeedback applies, one slot at a time: restore, fire
                // the event, then store the new value.
                if (savedLevels[point] != vol && recordUndo) {
                    levels[point] = savedLevels[point];
                    fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-2283306819635187551L, 3306012120181404356L, -6324050154367551907L})).toString())));
                    savedLevels[point] = vol;
                }
                levels[point] = vol;
            }
        } else
            ErrorLogger.log((new PackedTextDecoder(new long[]{-507968769621284318L, 8678133779652160654L, -4512861319044576802L, -4230389932393692421L, 6866704420213191513L, 4275210003509804796L, 5746134128393224854L, 3457078838146374883L})).toString());
    }

    /** Return the time value for the specified point.
    @param point The time value for this point to return.
    @return The time value of the point, or 0 if the point is out of range.
    */
    public final int getTime(int point) {

        if (point >= 0 && point < 50)
            return times[point];
        else
            ErrorLogger.log((new PackedTextDecoder(new long[]{-3309037198586972021L, 5489604526490125638L, 5411160693189323557L, -6718792366936637144L, 4316368355611548064L, 3363996619196989126L, 5959493213645646956L, 1049261868001524817L})).toString());

        return 0;
    }

    /** Move the time of the specified point in the table.
    @param time The new time to set for this point.
    @param point The point to move.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public final void movePoint(int time, int point, boolean recordUndo) {

        // Only existing points, below pointCount, may be moved.
        if (point >= 0 && point < pointCount) {
            synchronized (this) {
                if (time != savedTimes[point]) {
                    // The live tables are copied aside and the saved tables are swapped in, so an
                    // undo event fired now captures the state before the move.
                    int[] tempTimes = new int[50];
                    float[] tempLevels = new float[50];
                    for (int i = 0; i<50; i++) {
                        tempTimes[i] = times[i];
                        tempLevels[i] = levels[i];
                    }
                    for (int i = 0; i<50; i++) {
                        times[i] = savedTimes[i];
                        levels[i] = savedLevels[i];
                    }
                    if (recordUndo) {
                        fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-1187597280082940416L, -8662499805742478353L, 2315473329703243894L, 7261399334946113314L})).toString())));
                    }
                    // The live tables are put back before the move itself is made.
                    for (int i = 0; i<50; i++) {
                        times[i] = tempTimes[i];
                        levels[i] = tempLevels[i];
                    }
                    float level = levels[point];
                    // A move is a remove followed by an insert, both without their own undo, so
                    // the whole move is one undo step. The point may end up at a different index
                    // because insertPoint keeps the table in time order.
                    removePoint(point, false);
                    if (!insertPoint(time, level, false)) {
                        System.arraycopy(tempTimes, 0, times, 0, 50);
                        System.arraycopy(tempLevels, 0, levels, 0, 50);
                        pointCount++;
                    }
                    // The saved tables are synced to the result so the next change undoes back to
                    // this state.
                    for (int i = 0; i<50; i++) {
                        savedTimes[i] = times[i];
                        savedLevels[i] = levels[i];
                    }
                }
            }
        } else
            ErrorLogger.log((new PackedTextDecoder(new long[]{-5274285236300738386L, 8859185436173739026L, 8727917370432483700L, 2110021327904420506L, 8269107878970833984L, 227347025915228013L, -7953881157799912274L, -2135093721363602788L})).toString());
    }

    /** Set a new volume level of the dry signal.
    @param vol The new level volume to set as a ratio.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public void setDryMix(float vol, boolean recordUndo) {

        if (vol < 0 || vol > 1)
            ErrorLogger.log((new PackedTextDecoder(new long[]{-634044043340009858L, 7719555485620131741L, -4328254469292129059L, -8870960409220122267L, 5395854923682144186L, 5305914293211910107L, 5617840937693165569L, -8124066991183794087L})).toString());

        // The clamp order differs from setFeedback but gives the same 0..1 result.
        vol = Math.min(1f,Math.max(0, vol));
        synchronized (this) {
            if (savedDryMix != vol && recordUndo) {
                dryMix = savedDryMix;
                fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-4947795336132879554L, 4742745222264976251L, -8287790235943705079L, -864799355327179915L})).toString())));
                savedDryMix = vol;
            }
            dryMix = vol;
        }
    }

    /** Set a new volume level of the wet signal (echoes only).
    @param vol The new level volume to set as a ratio.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public void setWetMix(float vol, boolean recordUndo) {

        if (vol < 0 || vol > 1)
            ErrorLogger.log((new PackedTextDecoder(new long[]{-7774343630386410517L, -8021777638184108286L, 293368546884457376L, 7502901012559832211L, 6308150726053663789L, -6690237936832277471L, 1194821258294325146L, 7146301092160535183L})).toString());

        vol = Math.min(1f,Math.max(0, vol));
        synchronized (this) {
            if (savedWetMix != vol && recordUndo) {
                wetMix = savedWetMix;
                fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-2226692739618423432L, 2237393376576697481L, 4242372231640654717L, 8988122981361977106L})).toString())));
                savedWetMix = vol;
            }
            wetMix = vol;
        }
    }

    /**
    Get the level interpolated between the points for the specified time.
    @param time The time to retrieve the level for.
    @return The level for the specified time.
    */
    public final float getInterpolatedLevel(int time) {

        // Search for the point in the level set that is greater than or the same as the specified point.

        int i;
        // This finds the first point whose time is not below the requested time. A request of 50
        // or more stops the search at index 0.
        for (i = 0; i < pointCount && time < 50 && time > times[i]; i++)
            ;

        // If i = 50, something is screwed up in the app as we shouldn't allow more than 50 points to be created.

        if (i == 50) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{3805182408646734922L, -909288255288336012L, -5978209474010415301L, 1681063446203035557L, -8264392190831146862L, 5793828776908561702L, -8787286334644018486L, -5694397079042784347L, 1864326110945799675L})).toString());
            return 0;
        }

        // A time past the last point takes the level of the last point.

        if (i > 0 && i == pointCount)
            return levels[i-1];

        // If exact match return the level without interpolating.

        if (times[i] == time) {
            // When a point lies exactly on the requested time, its level is returned without
            // interpolating.
            return levels[i];
        }

        // If the index is 0, return the level at this point.

        if (i == 0)
            return levels[0];

        // Since the time is greater than the current time we are returning a
        // value that is between points i-1 and i.

        float deltaLevel = levels[i] - levels[i-1];
        // This is linear interpolation from point i back toward point i-1. For example, with level
        // 400 at time 0 and 600 at time 10, time 5 gives a delta of 200*5/10 = 100, so the result
        // is 600-100 = 500.
        deltaLevel *= (times[i] - time);
        deltaLevel /= (times[i] - times[i-1]);
        return levels[i] - deltaLevel;
    }

    /** Set a new delay time value.
    @param delayTime The new delay time to set.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public final void setDelay(int delayTime, boolean recordUndo) {

        if (delayTime < 0 || delayTime > 50)
            ErrorLogger.log((new PackedTextDecoder(new long[]{-6707394523226874329L, 7329561162908537852L, -4644023787796783967L, -4431450680878927123L, -6593037427461418022L, -2660217181495394102L, 5546315581940666653L, -5359914035751577609L, -4369271710348344867L, 6844299093476020630L})).toString());

        // The delay is clamped to 0..50 taps after the warning is logged.
        delayTime = Math.max(0,Math.min(50, delayTime));
        synchronized (this) {
            if (savedDelay != delayTime && recordUndo) {
                delay = savedDelay;
                fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-1178621326638118649L, 6941166979852279490L, -3050778354965320902L, 5489020792264055558L, -1847447606258287312L})).toString())));
                savedDelay = delayTime;
            }
            delay = delayTime;
        }
    }

    /** Insert a point to the level table. Return true if the point was inserted.
    @param time The time of the point.
    @param level The level of the point.
    @param recordUndo True if this change is supposed to be undoable.
    @return True if the point was inserted.
    */
    public final boolean insertPoint(int time, float level, boolean recordUndo) {

        synchronized (this) {

            // Do bounds check. The calling code should prevent this via the GUI.

            if (pointCount >= 50) {
                ErrorLogger.log((new PackedTextDecoder(new long[]{3589998939629865978L, -3561706869370994917L, 5598245728391689836L, 406618203485629713L, -6091532769546933842L, -5964191899746200416L, 8101745295631771972L, -6879118789487041595L, -5195094348441459991L, -8280620053637534473L})).toString());
                return false;
            }

            // Save for undo.

            if (recordUndo) {
                fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-7610599606351891404L, 4010286680628720215L, -3135493587635952217L, 1673776326409937024L})).toString())));
            }

            // Search for the point whose time index is greater than the time of the
            // point that we are adding.

            int i;
            // The search stops at the first point strictly later than the new time, so a new point
            // with an equal time goes after the existing one.
            for (i = 0; i < pointCount && time >= times[i]; i++)
                ;

            // If the time is before the first point, tell the user that this isn't allowed.

            if (i == 0) {
                // Index 0 means the time comes before the first point. The first point is kept
                // fixed, so the insert is refused.
                ErrorLogger.log((new PackedTextDecoder(new long[]{4099972410031906571L, -4926484750857546298L, 7123817948628287959L, 760147936397193420L, 6035314022289297568L, -1757565857671452656L, 478073484771075875L, -6088357314296664344L, -7381810270439334112L, 69065402794172517L})).toString());
                return false;
            }

            // If the index is at the end set the index back one so that
            // the new point goes before the last point.

            if (i == pointCount)
                i--;

            // Shift up the elements above the insertion point by one.

            pointCount++;
            // The shift runs from the top down so no entry is overwritten before it has been
            // copied.
            for (int j = pointCount-1; j > i; j--) {
                times[j] = times[j-1];
                levels[j] = levels[j-1];
            }

            // Add the new point into the table.

            times[i] = time;
            levels[i] = level;

            // Save the current levels and times.

            for (i=0; i<50; i++) {
                savedLevels[i] = levels[i];
                savedTimes[i] = times[i];
            }
            savedFeedback = feedback;
            savedDelay = delay;
            return true;
        }
    }

    /** Remove a point from the table.
    This code assumes that the calling code verifies that the point being removed is allowed
    to be removed based on the needs of the effect.
    @param point The point index in the table to remove the level point.
    @param recordUndo True if this change is supposed to be undoable.
    */
    public final void removePoint(int point, boolean recordUndo) {

        synchronized (this) {

            // Do bounds check.

            if (point < 0 || point >= pointCount) {
                ErrorLogger.log((new PackedTextDecoder(new long[]{2760173008922518195L, 2252202904720254541L, 851158293054221533L, -8949951421666553356L, 6060562821677569464L, 2128362463298873759L, -7185127677766021696L, 417864858625512864L})).toString());
                return;
            }

            // Save for undo.

            if (recordUndo) {
                fireUndoEvent(new UndoEvent(this, translator.translate((new PackedTextDecoder(new long[]{-3579976471663159380L, 2786950722233901988L, 1928991299304724887L, -5243352864818955148L})).toString())));
            }

            // Delete the point and shift all of the elements below up by one.

            for (int j = point; j < pointCount - 1; j++) {
                times[j] = times[j+1];
                levels[j] = levels[j+1];
            }
            pointCount--;

            // Save the current levels and times.

            for (int i=0; i<50; i++) {
                savedLevels[i] = levels[i];
                savedTimes[i] = times[i];
            }
            savedFeedback = feedback;
            savedDelay = delay;
        }
    }

    // -------------------------------------------------------------------------------
    // Implemented interface and super/abstract class methods
    // -------------------------------------------------------------------------------

    /** Determine wither this type of effect can use a side chain effect.
    @return True if this effect can have a side chain effect. ;)
    */
    public boolean allowsSideChaining() {
        return false;
    }

    /** Save the object into the specified output stream.
     * @param wi The output stream to write to to save this effects settings.
	 * @return True if the object was successfully saved.
    */
    public boolean writeObject(WriteInterface wi) {

		try {
			// This is the format version number; readObject only reads the mix values and
			// automations when the version is above 3.0.
			wi.writeFloat(9.0f);

            // The field order here must match readObject exactly: a cumulative level, a level and
            // a time for each of the 50 slots, then the scalars, then the four automations.
            for (int i = 0; i < 50; i++) {
                wi.writeFloat(cumulativeLevels[i]);
                wi.writeFloat(levels[i]);
                wi.writeInt(times[i]);
            }
            wi.writeFloat(feedback);
            wi.writeInt(delay);
            wi.writeInt(pointCount);
            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);
            // A failed save of any automation stops the write and returns false without writing
            // the rest.
            if (!feedbackAutomation.save(wi))
                return false;
            if (!delayAutomation.save(wi))
                return false;
            if (!dryMixAutomation.save(wi))
                return false;
            if (!wetMixAutomation.save(wi))
                return false;
            return true;
		} catch (IOException e) {
			ErrorLogger.log((new PackedTextDecoder(new long[]{5416079246469634635L, 7032000116132576687L, -8576175076335817755L, 4326038402421736386L, 204609604740603486L, 8256749792294223324L})).toString() + e);
			return false;
		}
	}

    /** Restore the object from the specified input stream.
     * @param ri The input stream to read from to restore this effects settings.
	 * @return True if the object was successfully restored.
    */
    public boolean readObject(ReadInterface ri) {

		synchronized (this) {
			try {
				// Streams at version 3.0 or below have no mix values or automations; those keep
				// their current values.
				float ver = ri.readFloat();	// version number

                for (int i = 0; i < 50; i++) {
                    cumulativeLevels[i] = ri.readFloat();
                    levels[i] = ri.readFloat();
                    times[i] = ri.readInt();
                }
                feedback = ri.readFloat();
                delay = ri.readInt();
                pointCount = ri.readInt();
                if (ver > 3.0f) {
                    dryMix = ri.readFloat();
                    wetMix = ri.readFloat();
                    if (!feedbackAutomation.read(ri))
                        return false;
                    if (!delayAutomation.read(ri))
                        return false;
                    if (!dryMixAutomation.read(ri))
                        return false;
                    if (!wetMixAutomation.read(ri))
                        return false;
                }
			} catch (IOException e) {
				ErrorLogger.log((new PackedTextDecoder(new long[]{-5126927849289149397L, 1530433966864593889L, 1813265644808613102L, -6889632381692836321L, -7551939945213819998L, 1622597202591780017L})).toString() + e);
				return false;
			}
		}

		// Save the current levels, times and mix values for undo.

		for (int i=0; i<50; i++) {
			savedLevels[i] = levels[i];
			savedTimes[i] = times[i];
		}
		savedFeedback = feedback;
		savedDelay = delay;
		savedDryMix = dryMix;
		savedWetMix = wetMix;
		return true;
	}

    /** Get ready to begin playing the audio. */
    public boolean startPlay() {
        // Emptying the block history at start means echoes from an earlier run do not play into
        // the new one.
        blocks.setSize(0);
        return true;
    }

    /** Stop playing the audio. */
    public void stopPlay() {
    }

    /** Periodically call this function, if it returns true then this effect has data to pass on to the next effect.
    @return True if this effect has data to pass on to the next effect, otherwise false.
    */
    public boolean hasData() {
        if (blocks.size() > 0)
            return true;
        return false;
    }

    /** Set the language to use for effect descriptions and automation labels.
    @param language The language name to use.
    */
    public void setLanguage(String language) {
        this.language = language;
        translator.loadLabels((new PackedTextDecoder(new long[]{-8652602852807907611L, 7467918628541352175L, -564507345216024048L})).toString(), this.language);
    }

	// **************************************************************************
	// AutomationOwnerInterface interface methods.
	// **************************************************************************

	/** Return the number of automations owned by this object.
        @return The number of automations owned by this object.
    */
	public int getNumAutomations() {
        return 4;
    }

	/** Return the ith automation owned by this object.
        @param i The index of the automation to return.
        @return The ith automation owned by this object or null if i is out of range.
    */
	public Automation getAutomation(int i) {
        // The indexes match AUTOMATION_DRYMIX and AUTOMATION_WETMIX. Feedback uses 0 and delay
        // uses 1.
        switch (i) {
            case 0:
                return feedbackAutomation;
            case 1:
                return delayAutomation;
            case 2:
                return dryMixAutomation;
            case 3:
                return wetMixAutomation;
        }
        return null;
	}

    // **************************************************************************
    // EffectInterface interface methods.
    // **************************************************************************

    /** Set the settings in this effect to those of the passed in effect.
	@param effectToCopy The effect to copy the settings from.
    */
    public void setEqual(EffectInterface effectToCopy) {

        // A null source or an effect of another type leaves the settings unchanged.
        if (effectToCopy == null)
            return;

        if (!(effectToCopy instanceof BouncingEcho)) {
            return;
        }

        BouncingEcho e = (BouncingEcho)effectToCopy;

		synchronized (this) {
            for (int i = 0; i<50; i++) {
                cumulativeLevels[i] = e.cumulativeLevels[i];
                levels[i] = e.levels[i];
                times[i] = e.times[i];
            }
			feedback = e.feedback;
			dryMix = e.dryMix;
			wetMix = e.wetMix;
            delay = e.delay;
            pointCount = e.pointCount;

			// Now save the values so that we can undo this.
			// Save the current levels and times.

			for (int i=0; i<50; i++) {
				savedLevels[i] = levels[i];
				savedTimes[i] = times[i];
			}
			savedFeedback = feedback;
			savedDelay = delay;
			savedDryMix = dryMix;
			savedWetMix = wetMix;

			// Copy the automation values.

			feedbackAutomation.setEqual(e.feedbackAutomation);
			delayAutomation.setEqual(e.delayAutomation);
			dryMixAutomation.setEqual(e.dryMixAutomation);
			wetMixAutomation.setEqual(e.wetMixAutomation);
		}
	}

    /**
    Apply this effect to the passed in audio data. This method also needs the current playback
    time in seconds so that we can read the automation values. The startTime and endTime
    variables may be used by this effect to cross fade from the non-apply-effect'd
    regions to the apply-effect'd regions.
    @param data The data to apply the effect to; the result is written back into it.
    @param sideChainData The side chain data, not used by this effect.
    @param channels The number of channels that are used, 1 for mono, 2 for stereo, 6 for 5.1, etc.
    @param channelMode The channels to write when there is more than one: 0 for both, 1 for the left, 2 for the right.
    @param sampleRate The sample rate of the audio data in samples/second.
    @param sampleTime The sample time in seconds of the first sample in the block of samples.
    @param startTime The beginning time, in seconds, of the preview area.
    @param endTime The ending time, in seconds, of the preview area.
    @return Always true.
    */
    public boolean apply(int[] data, int[] sideChainData, int channels, int channelMode, float sampleRate, double sampleTime, double startTime, double endTime) {

        // This is the time for one interleaved array entry. For example, at 44100 Hz stereo it is
        // 1/88200 s. A frame of channels entries therefore spans 1/sampleRate.
        double sampleLength = 1.0/ (sampleRate * channels);		// time of each sample, both channels staggered
        synchronized (this) {

            double time = sampleTime;

            // Get the feedback.

            float feedbackValue = 0;
            if (feedbackAutomation.getIsActive()) {
                feedbackValue = feedbackAutomation.getValueAt(time);
                // The automation gives a percentage offset; this turns it into a ratio offset that
                // is added to feedback.
                feedbackValue *= 0.01f;   // convert percentages to ratios
            }
            
			// Get the delay.

			float delayValue = 0;
            if (delayAutomation.getIsActive()) {
                delayValue = delayAutomation.getValueAt(time);
            }

            // Recalculate the tap gain ratios.

			int pointCount = 0;
            float gainTest = feedback;
            // gainTest only grows when feedback is positive. A feedback of 0.05 or less gives no
            // taps. Above that, the count reaches min(50, delay + delay offset), with the delay
            // term floored at 0.
            while (gainTest > 0.05f && pointCount < Math.min(50, Math.max(0,delay + delayValue))) {
                pointCount++;
                gainTest += feedback;
            }
            for (int i=0; i<pointCount; i++) {
                // The gain of tap i is (feedback + offset), clamped to 0..1 and raised to the
                // power i+1. For example, 0.5 gives 0.5, 0.25 and 0.125 for the first three
                // echoes.
                tapGains[i] = (float)Math.pow(Math.min(1., Math.max(0, feedback + feedbackValue)),i+1.);
            }

            // Precalculate the cumulative levels (include current calculated level).

            cumulativeLevels[0] = getInterpolatedLevel(0);
            for (int i=1; i<pointCount; i++) {
                cumulativeLevels[i] = cumulativeLevels[i - 1] + getInterpolatedLevel(i);
            }
			
            // We dodge doing everything if this block of samples ends before the start time.

            if (startTime >= 0 && (time + sampleLength * data.length) < startTime) {
                return true;
            }

            // We also dodge doing everything if this block of samples starts after the end time and the echoes.

		    if (endTime >= 0 && (time > (endTime + (pointCount > 0 ? cumulativeLevels[pointCount - 1] * 0.001 : 0)))) {
                return true;
            }

            float left = 0;
            float rite = 0;

            // Copy the samples so we can append everything for the echos.

            int[] echoData = new int[data.length];
            System.arraycopy(data, 0, echoData, 0, data.length);

            // Now iterate through the samples.

            for (int i = 0; i < data.length; i += channels) {

                // Calculate the time for the current sample.

                time = sampleTime + i * sampleLength;

                // Mute all points befor startTime.

                if (time < startTime) {
                    // Only frames before startTime are muted. The fade-in then scales up over 0.05
                    // s. For example, a frame 0.025 s after startTime is multiplied by 0.5.
                    echoData[i] = 0;
                    if (channels > 1) {
                        echoData[i+1] = 0;
                    }
                } else if (time < (startTime + 0.05)) {

                    // Fade in.

                    double vol = (time - startTime)/0.05;
                    echoData[i] *= vol;
                    if (channels > 1) {
                        echoData[i+1] *= vol;
                    }
                } else {   
                    // A negative endTime means there is no end, so no fade-out is applied.
                    if (time < (endTime - 0.05) || endTime < 0) {

                        // The time is before the fade out region so keep the sample.

                    } else {
                        if (time < endTime) {

                            // Fade out.

                            double vol = (endTime - time)/0.05;
                            echoData[i] *= vol;
                            if (channels > 1) {
                                echoData[i+1] *= vol;
                            }
                        } else {
                            // After the end time so mute.
                            echoData[i] = 0;
                            if (channels > 1) {
                                echoData[i+1] = 0;
                            }
                        }
                    }
                }
            }
 
            // Add the echo "delta" data block in as an echo block.

            blocks.add(echoData);

            // Now we need to iterate through and calculate start and end block and offsets on the
            // timeline for each of the calculated taps.

            int maxReadIndex = 0;

            for (int i = 0; i < 50; i++) {
                readIndices[i] = blocks.size() - 1;
                // The tap delay is converted from milliseconds to array entries. For example, 100
                // ms at 44100 Hz stereo is 100*44100*2*0.001 = 8820 entries.
                readOffsets[i] = (int)(cumulativeLevels[i] * sampleRate * channels * 0.001f);

                // If the read offset isn't aligned to a sample offset, back up until it is.

                while (readOffsets[i] > 0 && (readOffsets[i] % channels) != 0) {
                    readOffsets[i]--;
                }
                // The offset is negated and then walked back whole blocks. For example, -8820 with
                // 4096-entry blocks becomes 3468 after three steps, three blocks before the newest
                // one. This assumes every block has the same length as data.
                readOffsets[i] = -Math.max(readOffsets[i], 0);
                while (readOffsets[i] < 0) {
                    readOffsets[i] += data.length;
                    readIndices[i]--;
                }

                // Track the smallest read index; blocks before it are no longer needed.

                if (i == 0)
                    maxReadIndex = readIndices[i];
                else
                    maxReadIndex = Math.min(maxReadIndex, readIndices[i]);
            }

            // Now add in each weighted block as we hop through the data array.

            for (int i = 0; i < data.length; i += channels) {

                // Calculate the time for the current sample.

                time = sampleTime + i * sampleLength;

                // Get the feedback.

                float feedbackDelta = 0;
                if (feedbackAutomation.getIsActive()) {
                    feedbackDelta = feedbackAutomation.getValueAt(time);
                    feedbackDelta *= 0.01f;   // convert percentages to ratios
                }

                // Get the delay.

                float delayValue2 = 0;
                if (delayAutomation.getIsActive()) {
                    delayValue2 = delayAutomation.getValueAt(time);
                }


                // Get the dry mix.

                float dryMixValue = 0;
                if (dryMixAutomation.getIsActive()) {
                    dryMixValue = dryMixAutomation.getValueAt(time);
                    dryMixValue *= 0.01f;   // convert percentages to ratios
                }

                // Get the wet mix.

                float wetMixValue = 0;
                if (wetMixAutomation.getIsActive()) {
                    wetMixValue = wetMixAutomation.getValueAt(time);
                    wetMixValue *= 0.01f;   // convert percentages to ratios
                }

                // Recalculate the tap gain ratios.

                int tapCount = 0;
                gainTest = feedback;
                // The tap count and gains are recomputed for each frame so automation changes take
                // effect inside the block. The read positions computed above stay fixed.
                while (gainTest > 0.05f && tapCount < Math.min(50, Math.max(0,delay + delayValue2))) {
                    tapCount++;
                    gainTest += feedback;
                }
                for (int tap=0; tap<tapCount; tap++) {
                    tapGains[tap] = (float)Math.pow(Math.min(1., Math.max(0, feedback + feedbackDelta)),tap+1.);
                }

                // The dry input is scaled by the clamped dry mix before the echoes are added.
                left = data[i] * Math.min(1, Math.max(0, dryMix + dryMixValue));   //  add scaled input
                if (channels > 1) {
                    rite = data[i + 1] * Math.min(1.f, Math.max(0, dryMix + dryMixValue));
                }

                for (int r = 0; r < 50; r++) {
                    // Crossing a block end moves the tap to the start of the next block.
                    if (readOffsets[r] >= data.length) {
                        readIndices[r]++;
                        readOffsets[r] = 0;
                    }
                    // A tap whose block has already been dropped, or that reaches back before the
                    // first block, adds nothing but still advances its offset.
                    if (readIndices[r] >= 0 && readIndices[r] < blocks.size()) {
                        int[] block = (int[])blocks.get(readIndices[r]);

                        // Add the echo of this tap to the output samples.

                        if (r < tapCount) {
                            left = (int)(left + block[readOffsets[r]] * tapGains[r] * Math.min(1, Math.max(0,wetMix + wetMixValue)));
                            if (channels > 1) {
                                rite = (int)(rite + block[readOffsets[r] + 1] * tapGains[r] * Math.min(1, Math.max(0,wetMix + wetMixValue)));
                            }
                        }
                    }
                    // Every tap advances one frame for each output frame, whether or not it was
                    // heard.
                    readOffsets[r] += channels;
                }

                // Now write out the accumulated left and rite channel output samples.
                // Mode 0 writes both channels, 1 only the left and 2 only the right.

			    if (channels < 2 || channelMode == 0 || channelMode == 1)
                    data[i] = (int)Math.min(Math.max(left, Integer.MIN_VALUE), Integer.MAX_VALUE);

                if (channels > 1 && (channelMode == 0 || channelMode == 2))
                    data[i + 1] = (int)Math.min(Math.max(rite, Integer.MIN_VALUE), Integer.MAX_VALUE);
            }

            // Delete those blocks we no longer need.

            for (int i = maxReadIndex; i > 0; i--) {
                blocks.remove(0);
            }
            return true;
        }
    }
}
