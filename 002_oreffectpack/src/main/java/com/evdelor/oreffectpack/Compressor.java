/*
 * Splits interleaved int audio into low, mid and high bands and compresses each band, then sums
 * the bands back into the same sample array. In IIR mode the split runs as three CompressorWorker
 * jobs; otherwise three ConvolutionTask jobs run with FIR taps, and both run on a shared executor.
 * For each band, apply measures the level, maps it through a piecewise-linear dB curve of up to 20
 * points, and moves a smoothed gain toward the result by attack and release steps before scaling
 * the delayed band. Setters validate ranges under synchronized(this), copy changes to every band
 * when linked is set, and raise undo events by comparing against the saved* snapshot. startPlay
 * must run before apply, and blocks must arrive in order because the ring buffers, envelopes and
 * hold stores carry state from one call to the next.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Band index 0, 1 and 2 name the low, mid and high bands in every per-band array, and each point
 * array holds 20 slots, of which pointCounts says how many are live. Settings are written under
 * synchronized(this), the same lock apply holds for a whole block, so a setter called during
 * playback waits until the current block is finished.
 */
public class Compressor extends Undo implements AutomationOwnerInterface, EffectInterface
{
    /**
     * When true, the setters copy a value set on one band to all three bands. insertPoint,
     * removePoint and relocatePoint also mirror the point edit when they are passed a true
     * isAnimation argument. setParallelMode sets this flag and setMonoMode turns it on.
     */
    boolean linked;
    /**
     * When true, apply feeds the unsplit input into band 0 only and leaves the mid and high bands
     * at zero. It then runs the level detection, curve and envelope for band 0 alone.
     */
    boolean monoMode;
    /**
     * Holds 0 or 1 for each band. Only a 1 makes apply derive a hold length from holdTimes, which
     * turns on averaging of the detected level over that many frames.
     */
    private int[] sidechains;

    /**
     * Break points of each band's transfer curve in dB, ascending within the first pointCounts
     * entries. setThreshold keeps them within -50..0. The entry at pointCounts-2 also sets the
     * size of the attack and release steps in apply.
     */
    private float[] thresholds[];
    /**
     * For each point, the span pair describes the segment that ends at that point. The curve's
     * slope there is outputSpan/inputSpan, so inputSpan 4 with outputSpan 1 turns 4 dB in into 1
     * dB out. setSpans keeps both within 1..10.
     */
    private float[] inputSpans[];
    private float[] outputSpans[];
    /**
     * A per-point flag carried along with every insert, remove, relocate, link copy and
     * serialization of the point.
     */
    private boolean[] segmentFlags[];
    /**
     * Number of live points per band. apply reads thresholds[pointCounts-2], so at least two
     * points are expected, and readObject resets any count outside 2..20.
     */
    private int[] pointCounts;
    /**
     * Attack time in ms per band, 0..200. apply turns it into a per-frame envelope step, used in
     * the direction the current curve segment selects.
     */
    private float[] attacks;
    /**
     * Release time in ms per band, 0..2000, turned into a per-frame envelope step in the same way
     * as attacks.
     */
    private float[] releases;
    /**
     * Gain in dB, -20..20, applied both to the band's detected level and to its delayed output.
     */
    private float[] inputGains;
    /**
     * Gain in dB, -20..20, applied to each band as the bands are summed into the output.
     */
    private float[] outputGains;
    /**
     * Per-band value in 0..1 that is stored, linked, copied and serialized along with the other
     * settings.
     */
    private float[] mix;
    /**
     * Extra delay in ms, 0..10, of the band's output relative to its detector, so the gain can
     * change before the sample it scales is read.
     */
    private float[] lookaheads;
    /**
     * Hold time in ms, 0..100, over which apply averages the detected level when the band's
     * sidechain value is 1.
     */
    private float[] holdTimes;
    /**
     * Automation offsets for each band's attack, release, input gain and output gain. apply adds
     * the automated value to the base setting and clamps the sum to the setter's range.
     */
    private Automation attackAutomations[];
    private Automation releaseAutomations[];
    private Automation inputGainAutomations[];
    private Automation outputGainAutomations[];
    /**
     * Automation offsets in Hz added to lowCrossover and highCrossover when the filters are built.
     * apply samples them once per block.
     */
    Automation lowCrossoverAutomation;
    Automation highCrossoverAutomation;

    /**
     * Automation index layout shared with getAutomation: 0-2 attack, 3-5 release, 6-8 input gain
     * and 9-11 output gain. Indices 12 and 13 are the two crossovers.
     */
    public static final byte[] attackChannels={0,1,2};
    public static final byte[] releaseChannels={3,4,5};
    public static final byte[] inputGainChannels={6,7,8};
    public static final byte[] outputGainChannels={9,10,11};

    /**
     * Taps per FIR band filter, about 4 ms of audio. It is always odd once computeFilters has run
     * in FIR mode and 0 before that. apply also uses it to size the input history and the
     * skip-ahead span, and the value is kept after switching to IIR mode.
     */
    transient int firLength;
    /**
     * Tap arrays of the low-pass, band-pass and high-pass FIR filters, reallocated when firLength
     * changes.
     */
    private transient float[] lowFir,midFir,highFir;
    /**
     * Frames in the level-detection window. computeFilters sets it to 100, and apply uses half of
     * it plus one as the delay between detector and output.
     */
    private transient int kernelLength;
    /**
     * Window weights of the detection kernel, stored in the reverse of the order in which
     * EqualizerCurves.fillWindow writes them.
     */
    private transient float[] kernelWindow;
    /**
     * When false, apply calls computeFilters at the start of its next call. The mode and crossover
     * setters, setEqual and startPlay clear it.
     */
    transient boolean filtersComputed;

    //gain envelopes of the left and right channel
    private transient float[] envelopeLeft;
    /**
     * Both envelope arrays hold a smoothed linear gain per band, starting at 1 (no change). Each
     * frame they step toward the curve's target gain by at most one attack or release coefficient.
     */
    private transient float envelopeRight[];

    //band outputs of the left and right channel
    private transient float[] channelOutputs;
    /**
     * Per-band scratch for the second interleaved channel. It holds first the instant detector
     * value, then the delayed band sample being scaled, and finally, in index 0, the summed
     * output.
     */
    private transient float[] channelOutputsAlt;
    //detected band levels of the left and right channel
    private transient float[] channelLevels;
    /**
     * Works like channelLevels for the second channel: it holds the kernel sum, then the combined
     * level fed into the curve.
     */
    private transient float[] channelLevelsAlt;

    /**
     * Linear form of inputGains, recomputed at each block and at each frame whose input-gain
     * automation is active.
     */
    private transient float[] inputLinearGains;
    /**
     * Linear form of outputGains, refreshed in the same way as inputLinearGains.
     */
    private transient float outputLinearGains[];

    /**
     * Circular store per band of the last holdLengths detected levels, sized to the longest hold
     * of any sidechain band. It is null until apply first needs it, and startPlay sets it back to
     * null.
     */
    private transient float[][] holdHistory;
    /**
     * The same store for the second interleaved channel.
     */
    private transient float[][] holdHistoryAlt;
    /**
     * Running sums of the stored levels. Each level is added already divided by holdLengths, so
     * the sum is the mean once the store has filled.
     */
    private transient float holdSums[];
    private transient float holdSumsAlt[];
    /**
     * Write and read slots in the hold stores, shared by both channels and advanced once per
     * frame.
     */
    private transient int[] holdWriteIndices;
    private transient int[] holdReadIndices;
    /**
     * Becomes true once a band's hold store has filled. From then on the averaged level replaces
     * the instant one, and the oldest entry is removed from the sum.
     */
    private transient boolean[] holdWrapped;
    /**
     * Hold length in frames per band, where 0 turns averaging off. setSidechain sets it to 0 when
     * a band's sidechain value becomes 0.
     */
    private transient int[] holdLengths;
    /**
     * Per-frame amount by which the envelope may move in the attack direction. apply's envelope
     * code decides which direction uses which step.
     */
    private transient float[] attackCoefficients;
    /**
     * Per-frame envelope step for the release direction.
     */
    private transient float[] releaseCoefficients;

    /**
     * When true, each band's output is half the scaled sample plus half the unscaled sample, both
     * multiplied by the input gain.
     */
    boolean parallel;
    /**
     * Crossover frequencies in Hz: low within 300..6000, high within 500..10000. computeFilters
     * uses the smaller of the two as the low edge.
     */
    float lowCrossover,highCrossover;
    /**
     * Recent input blocks, kept so a FIR convolution can reach firLength frames back past the
     * start of the current block.
     */
    transient IntRingBuffer inputBuffer;
    /**
     * Recent band outputs, one block per entry. The detection kernel, the instant value and the
     * delayed output all read from them.
     */
    private transient FloatRingBuffer bandBufferLow,bandBufferMid,bandBufferHigh;
    /**
     * For each band, the block index and the position inside that block of the delayed output
     * read. apply's frame loop advances the two together.
     */
    private transient int[] bufferIndices;
    private transient int[] delayOffsets;
    /**
     * Snapshot of the last committed settings. Animated setters compare against it to decide
     * whether to raise an undo event. insertPoint, removePoint, relocatePoint, readObject and
     * setEqual refresh it.
     */
    private transient float[][] savedThresholds,savedInputSpans,savedOutputSpans;
    private transient float[] savedAttacks,savedReleases,savedInputGains,savedOutputGains,
            savedMixes,savedLookaheads,savedHoldTimes;
    /**
     * Snapshot of the crossovers, used by the same undo comparison.
     */
    private transient float savedLowCrossover,savedHighCrossover;
    /**
     * Crossover automation offsets used by the current filters. apply rebuilds the filters only
     * when a new offset differs from these by more than a ratio of 1.014.
     */
    transient float lastLowOffset,lastHighOffset;
    /**
     * IIR only. It is set when a crossover move calls for new filters, and the worker section then
     * rebuilds them with a crossfade and clears it. setEqual also sets it.
     */
    boolean automationDirty;
    /**
     * Equals 1 when no crossfade is running. During a crossfade it counts down from just below 1
     * by 1/(0.1*sampleRate) per frame and goes back to 1 on reaching 0.
     */
    float smoothingFactor;
    /**
     * exp(dB*dbToNaturalScale) equals 10^(dB/20). For example, 6 dB gives about 1.995 and -20 dB
     * gives 0.1.
     */
    private static final double dbToNaturalScale=Math.log(10)/20;

    /**
     * IIR coefficients indexed as [band][section][coefficient], with two sections per band.
     * Low-pass and high-pass sections use the first three slots and band-pass sections use all
     * five. The leading denominator coefficient is fixed at 1.
     */
    transient double[][][] filterNumerators,filterDenominators;
    /**
     * Coefficients of the filters that were in use before the last crossfaded rebuild.
     */
    transient double[][][] filterNumeratorsBackup,filterDenominatorsBackup;
    /**
     * Running states A to D belong to the current filters. At a crossfaded rebuild, E to H receive
     * copies of A to D, so the previous filters can keep running from where they stood.
     */
    transient double[][][] filterStateA,filterStateB,filterStateC,filterStateD;
    transient double[][][] filterStateE,filterStateF,filterStateG,filterStateH;
    /**
     * When true, the band split uses CompressorWorker jobs. When false it uses ConvolutionTask
     * jobs with FIR taps.
     */
    boolean iirMode;

    /**
     * Language code whose labels translator loads. It is built at construction and replaced by
     * setLanguage.
     */
    private transient String language;
    /**
     * Supplies the translated undo descriptions and automation titles.
     */
    transient Translations translator;
    /**
     * Three workers, one per band. On every block, apply hands out band numbers 0, 1 and 2 in the
     * set's iteration order.
     */
    private transient Set<CompressorWorker> iirTasks;
    /**
     * Three FIR tasks, handed out in the same way as the workers, each with the tap array of its
     * band.
     */
    private transient Set<ConvolutionTask> firTasks;

    /**
     * Sets up three bands, each with a two-point curve from -50 to 0 dB and unit spans, which maps
     * every level onto itself. Other defaults are 50 ms attack and release, 0 dB gains, and
     * crossovers at 300 and 1500 Hz. Buffers, filter arrays, automations and band tasks are
     * created here, while the filters themselves are built later, by apply.
     */
    public Compressor()
    {
        thresholds=new float[3][20];
        inputSpans=new float[3][20];
        outputSpans=new float[3][20];
        segmentFlags=new boolean[3][20];
        pointCounts=new int[3];
        attacks=new float[3];
        releases=new float[3];
        inputGains=new float[3];
        outputGains=new float[3];
        mix=new float[3];
        lookaheads=new float[3];
        sidechains=new int[3];
        holdTimes=new float[3];
        for (int i=0;i<3;i++)
        {
            // Two points are the minimum the curve mapping in apply works with, because it reads
            // thresholds[pointCounts-2].
            pointCounts[i]=2;
            inputSpans[i][0]=1;
            inputSpans[i][1]=1;
            outputSpans[i][0]=1;
            outputSpans[i][1]=1;
            // -50 and 0 are the two ends of the range that setThreshold accepts.
            thresholds[i][0]=-50;
            thresholds[i][1]=0;
            segmentFlags[i][0]=false;
            segmentFlags[i][1]=true;
            attacks[i]=50;
            releases[i]=50;
            outputGains[i]=0;
            inputGains[i]=0;
            mix[i]=0.5f;
            lookaheads[i]=0;
            sidechains[i]=0;
            holdTimes[i]=0;
        }
        firLength=0;
        lowFir=null;
        midFir=null;
        highFir=null;
        kernelLength=0;
        kernelWindow =null;
        filtersComputed=false;
        linked=false;
        monoMode=false;
        // An envelope of 1 means unity gain, so the first frames pass at the set input gain.
        envelopeLeft=new float[3];
        envelopeRight =new float[3];
        channelOutputs=new float[3];
        channelOutputsAlt=new float[3];
        channelLevels=new float[3];
        channelLevelsAlt=new float[3];
        inputLinearGains=new float[3];
        outputLinearGains=new float[3];
        holdHistory=null;
        holdHistoryAlt=null;
        holdWriteIndices=new int[3];
        holdReadIndices=new int[3];
        holdWrapped=new boolean[3];
        holdSums=new float[3];
        holdSumsAlt=new float[3];
        holdLengths=new int[3];
        attackCoefficients=new float[3];
        releaseCoefficients=new float[3];
        bufferIndices=new int[3];
        delayOffsets=new int[3];
        for (int i=0;i<3;i++)
        {
            envelopeLeft[i]=1;
            envelopeRight[i]=1;
            channelOutputs[i]=0;
            channelOutputsAlt[i]=0;
            channelLevels[i]=0.0f;
            channelLevelsAlt[i]=0.0f;
            inputLinearGains[i]=1;
            outputLinearGains[i]=1;
            holdWriteIndices[i]=0;
            holdReadIndices[i]=0;
            holdWrapped[i]=false;
            holdSums[i]=0.0f;
            holdSumsAlt[i]=0.0f;
            holdLengths[i]=0;
            bufferIndices[i]=0;
            delayOffsets[i]=0;
        }
        // Default crossovers in Hz, within the ranges that setLowCrossover and setHighCrossover
        // accept.
        lowCrossover=300;
        highCrossover =1500;

        // Sized as [band][section][slot]. Five coefficient slots cover the band-pass sections, and
        // there are four state slots per section.
        filterNumerators=new double[3][2][5];
        filterDenominators=new double[3][2][5];
        filterNumeratorsBackup=new double[3][2][5];
        filterDenominatorsBackup=new double[3][2][5];
        filterStateA=new double[3][2][4];
        filterStateB=new double[3][2][4];
        filterStateC=new double[3][2][4];
        filterStateD=new double[3][2][4];
        filterStateE=new double[3][2][4];
        filterStateF=new double[3][2][4];
        filterStateG=new double[3][2][4];
        filterStateH=new double[3][2][4];

        // States start at zero, as they would for silence before the first block.
        for (int cha=0;cha<3;cha++)
        {
            for(int i=0;i<2;i++)
            {
                for (int j=0;j<4;j++)
                {
                    filterStateA[cha][i][j]=0;
                    filterStateB[cha][i][j]=0;
                    filterStateC[cha][i][j]=0;
                    filterStateD[cha][i][j]=0;
                    filterStateE[cha][i][j]=0;
                    filterStateF[cha][i][j]=0;
                    filterStateG[cha][i][j]=0;
                    filterStateH[cha][i][j]=0;
                }
            }
        }
        // The buffers start empty, and apply sets their capacity on each call from the block
        // length.
        inputBuffer=new IntRingBuffer();
        bandBufferLow=new FloatRingBuffer();
        bandBufferMid=new FloatRingBuffer();
        bandBufferHigh=new FloatRingBuffer();
        // Saved values start equal to the live ones, so the first animated change is compared
        // against these defaults.
        savedThresholds=new float[3][20];
        savedInputSpans=new float[3][20];
        savedOutputSpans=new float[3][20];
        savedAttacks=new float[3];
        savedReleases=new float[3];
        savedInputGains=new float[3];
        savedOutputGains=new float[3];
        savedMixes=new float[3];
        savedLookaheads=new float[3];
        savedHoldTimes=new float[3];
        for (int cha=0;cha<3;cha++)
        {
            for (int i=0;i<20;i++)
            {
                savedThresholds[cha][i]=thresholds[cha][i];
                savedInputSpans[cha][i]=inputSpans[cha][i];
                savedOutputSpans[cha][i]=outputSpans[cha][i];
            }
            savedAttacks[cha]=attacks[cha];
            savedReleases[cha]=releases[cha];
            savedInputGains[cha]=inputGains[cha];
            savedOutputGains[cha]=outputGains[cha];
            savedMixes[cha]=mix[cha];
            savedLookaheads[cha]=lookaheads[cha];
            savedHoldTimes[cha]=holdTimes[cha];
        }
        savedLowCrossover=lowCrossover;
        savedHighCrossover =highCrossover;
        // No crossover automation offset is in use yet, which matches the zero offsets apply
        // passes when no crossover automation is active.
        lastLowOffset=0;
        lastHighOffset=0;
        automationDirty=false;
        // A value of 1 means no crossfade is in progress.
        smoothingFactor=1;

        // The label language and the label source passed to loadLabels are both built by
        // PackedTextDecoder at run time.
        language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L})
        .toString();
        translator=new Translations();
        translator.loadLabels(
                new PackedTextDecoder(new long[]{-5644816204135273361L, 266859295100365476L,
                        -5733337212210525118L}).toString(),
                language);

        // Creates one automation per band for each of the four per-band settings. Each title is
        // the translated name followed by the band number, 1 to 3.
        attackAutomations=new Automation[3];
        releaseAutomations=new Automation[3];
        inputGainAutomations=new Automation[3];
        outputGainAutomations=new Automation[3];
        for (int i=0;i<3;i++)
        {
            attackAutomations[i]=new Automation();
            attackAutomations[i].setTitle(
                    translator.translate(
                            new PackedTextDecoder(new long[]{3609999892044138360L,
                                    -3919458339707745968L, -4337727171443149124L, 8293881866197191540L}).toString())
                    +" "+(1+i));
            // The range is an offset around the base attack: apply adds it to attacks and clamps
            // the sum to 0..200 ms.
            attackAutomations[i].setMinimum(-200);
            attackAutomations[i].setMaximum(200);
            attackAutomations[i].setDisplayLabel("ms");
            attackAutomations[i].setDisplayDecimals(0);
            releaseAutomations[i]=new Automation();
            releaseAutomations[i].setTitle(
                    translator.translate(
                            new PackedTextDecoder(new long[]{-1467134644381838388L, -6076458650393573810L,
                                    5220378404706141249L, 1836968357691859413L}).toString())
                    +" "+(1+i));
            // Offset around the base release; after adding, the sum is clamped to 0..2000 ms.
            releaseAutomations[i].setMinimum(-2000);
            releaseAutomations[i].setMaximum(2000);
            releaseAutomations[i].setDisplayLabel("ms");
            releaseAutomations[i].setDisplayDecimals(0);
            inputGainAutomations[i]=new Automation();
            inputGainAutomations[i].setTitle(
                    translator.translate(
                            new PackedTextDecoder(new long[]{6831200604677014491L, 6786652637237473925L,
                                    -4915355498888814932L, -7019196982162800328L}).toString())
                    +" "+(1+i));
            // Offset in dB around the base input gain; the sum is clamped to -20..20.
            inputGainAutomations[i].setMinimum(-20);
            inputGainAutomations[i].setMaximum(20);
            inputGainAutomations[i].setDisplayLabel("dB");
            inputGainAutomations[i].setDisplayDecimals(1);
            outputGainAutomations[i]=new Automation();
            outputGainAutomations[i].setTitle(
                    translator.translate(
                            new PackedTextDecoder(new long[]{-1274350931356676168L, 3908669856014126451L,
                                    -2821000359415382599L, -8540669907752298938L}).toString())
                    +" "+(1+i));
            // The output gain offset follows the same rule as the input gain offset.
            outputGainAutomations[i].setMinimum(-20);
            outputGainAutomations[i].setMaximum(20);
            outputGainAutomations[i].setDisplayLabel("dB");
            outputGainAutomations[i].setDisplayDecimals(1);
        }
        // The crossover automations offset the crossovers in Hz, and computeFilters clamps the
        // sums to 300..6000 and 500..10000.
        lowCrossoverAutomation=new Automation();
        lowCrossoverAutomation.setTitle(
                translator.translate(
                        new PackedTextDecoder(new long[]{-7016863723563602603L, -3758237037674917199L,
                                6930146647393556118L, 6460609711405655985L}).toString()));
        lowCrossoverAutomation.setMinimum(-6000);
        lowCrossoverAutomation.setMaximum(6000);
        lowCrossoverAutomation.setDisplayLabel("Hz");
        lowCrossoverAutomation.setDisplayDecimals(0);
        highCrossoverAutomation=new Automation();
        highCrossoverAutomation.setTitle(
                translator.translate(
                        new PackedTextDecoder(new long[]{-4503384215846229999L, 3917460387986583796L,
                                -4183088271742485501L, -1113696303311531985L}).toString()));
        highCrossoverAutomation.setMinimum(-10000);
        highCrossoverAutomation.setMaximum(10000);
        highCrossoverAutomation.setDisplayLabel("Hz");
        highCrossoverAutomation.setDisplayDecimals(0);

        // Three band tasks of each kind are created once and reused for every block.
        iirTasks=new HashSet<>();
        for (int i=0;i<3;i++)
        {
            CompressorWorker worker=new CompressorWorker(Compressor.this);
            iirTasks.add(worker);
        }
        firTasks=new HashSet<>();
        for (int i=0;i<3;i++)
        {
            ConvolutionTask task=new ConvolutionTask(Compressor.this);
            firTasks.add(task);
        }
    }

    /**
     * Switching the filter family records an undo event and clears filtersComputed, so the next
     * apply builds filters of the chosen kind.
     */
    public final void setIirMode(boolean value)
    {
        synchronized (this)
        {
            if (iirMode!=value)
            {
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-3527515053683827389L, 2007328228551218896L,
                                8500193024639153480L, 1346182793288467765L}).toString())));
                iirMode=value;
                filtersComputed=false;
            }
        }
    }

    /**
     * Records an undo event only when the value changes, but the assignment happens either way.
     */
    public final void setParallel(boolean value)
    {
        synchronized (this)
        {
            if (parallel!=value)
            {
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-2425106876045269387L, -3211245312808770163L,
                                5150684065666853830L, 3095911636898553844L}).toString())));
            }
            parallel=value;
        }
    }

    /**
     * Bands outside 0..2 are logged and give 0. The same check opens every per-band getter and
     * setter here.
     */
    public final int getPointCount(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-7454151689635428542L, 1178659151293798076L,
                            2634613487779040915L, 2516810296428033201L, 8251336664570877465L,
                            4181199094557611025L, 8592372579564437126L}).toString());
            return 0;
        }
        return pointCounts[channelNum];
    }
    /**
     * Also rejects point indices outside the live points, logging them and returning 0.
     */
    public final float getThreshold(int channelNum,int pointNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-1512220991041045346L, -4312871732821138704L,
                            846781545670913489L, -2902994214510924077L, 5754539860202555653L,
                            -3620066023048717376L, -4158600230504946660L}).toString());
            return 0;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{6450106313570387747L, 3099303977796097628L,
                            1800514761792480777L, -420428373257592466L, -1479310388759748597L,
                            -4053845144491028725L, 8958936475057446303L,
                            -5121821421460333062L}).toString());
            return 0;
        }
        return thresholds[channelNum][pointNum];
    }

    /**
     * Moves one point to a new threshold; values outside -50..0 dB are logged and ignored. Points
     * must stay in ascending order, so the move is done as a removal plus a reinsertion that keeps
     * the point's spans and flag. With isAnimation, the point is first put back at its saved
     * threshold for the undo event, and only then moved.
     */
    public final void setThreshold(float value,int channelNum,int pointNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-3732923284271171126L, -3388380096653346241L,
                            1179303133786539561L, 2437193982350010260L, 4064615089905401318L,
                            3415820123193856911L,
                            -5510130578341310648L}).toString());
            return;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-7952178177434520158L, 3769436041196488307L,
                            -8728915756220987139L, 8294457329258114523L, -408554531077672972L,
                            7723245898252191685L, 6195658468413877136L,
                            1727869080856885953L}).toString());
            return;
        }
        if (value<-50 || value>0)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{4245739579004627351L, 1930159675303818828L,
                            -3452587960624297385L, -6225158654674674612L, -1423976337065234650L,
                            7242671868788220558L, 9210360730563768116L,
                            999921445414170641L}).toString());
            return;
        }
        float trueValue=Math.max(-50,Math.min(0,value));

        synchronized (this)
        {
            boolean isChanged=false;

            // Work is done when the live value differs, or, in an animated call, when the saved
            // value differs. A repeated animated call with an unchanged value therefore does
            // nothing.
            if (trueValue!=thresholds[channelNum][pointNum]
                    || (trueValue!=savedThresholds[channelNum][pointNum]
                    && isAnimation))
            {
                // The spans and flag are read before the point moves, so the reinserted point
                // keeps them.
                float inputSpan=inputSpans[channelNum][pointNum];
                float outputSpan=outputSpans[channelNum][pointNum];
                boolean ramp=segmentFlags[channelNum][pointNum];

                if (trueValue!=savedThresholds[channelNum][pointNum] && isAnimation)
                {
                    //move the point back to its saved threshold so that the undo event records it there
                    if (!keepsFirstPlace(savedThresholds[channelNum][pointNum],channelNum,pointNum))
                    {
                        // linked is passed as the mirror flag and record as false, so the move is
                        // mirrored on linked bands and raises no undo event of its own.
                        removePoint(channelNum,pointNum,linked,false);
                        insertPoint(savedThresholds[channelNum][pointNum],inputSpan,outputSpan,ramp,
                                channelNum,linked,false);
                    }
                    // Raised while the point sits at its saved threshold. Moving it back may have
                    // changed its index, so the index is searched again below.
                    fireUndoEvent(new UndoEvent(this,translator.translate(
                            new PackedTextDecoder(new long[]{-7148877435677852073L, -804401751970727800L,
                                    -6693287818041627023L, 7947266956228571114L, 7342349198403469313L}).toString())));
                    //find the point's index at its saved threshold
                    int k;
                    // After the reinsert, the point sits just before the first threshold greater
                    // than its own. For example, with thresholds -50, -20, 0 and the point at -20,
                    // the loop stops at k = 2 (0 > -20), so pointNum becomes 1. When several
                    // points share the saved threshold, the last of them is picked.
                    for (k=0;k<pointCounts[channelNum];k++)
                    {
                        if (savedThresholds[channelNum][pointNum]<thresholds[channelNum][k])
                            break;
                    }
                    pointNum=k-1;
                    isChanged=true;
                }
                // Changing a threshold is done as remove plus insert, so the points stay sorted by
                // threshold. A first point that stays first is updated in place.
                if (!keepsFirstPlace(trueValue,channelNum,pointNum))
                {
                    // insertPoint finds the new slot by threshold, so the point's index can
                    // change. For example, with points -50, -30, -10, 0, moving index 1 to -5
                    // removes it and inserts it before 0, giving -50, -10, -5, 0.
                    removePoint(channelNum,pointNum,linked,false);
                    insertPoint(trueValue,inputSpan,outputSpan,ramp,channelNum,linked,false);
                }
            }
            // Only the animated path commits. The band's saved thresholds, or every band's when
            // linked, become the live ones, so the next comparison starts from here.
            if (isChanged)
            {
                for (int i = 0; i < 20; i++)
                    savedThresholds[channelNum][i] = thresholds[channelNum][i];
                if (linked)
                {
                    for (int i = 0; i < 3; i++)
                    {
                        for (int j = 0; j < 20; j++)
                            savedThresholds[i][j] = thresholds[i][j];
                    }
                }
            }
        }
    }

    /**
     * Handles a move of point 0 that keeps it below point 1 by writing the value in place, on all
     * bands when linked, and returns true. A remove-and-insert would not work here: once point 0
     * is gone, the new value lies below the new first point, and insertPoint refuses it. Returns
     * false and changes nothing for any other point, or for a value at or above point 1.
     */
    private boolean keepsFirstPlace(float value,int channelNum,int pointNum)
    {
        if (pointNum!=0 || value>=thresholds[channelNum][1])
            return false;
        thresholds[channelNum][0]=value;
        if (linked)
        {
            for (int i=0;i<3;i++)
                thresholds[i][0]=value;
        }
        return true;
    }

    /**
     * Returns the attack in ms; an invalid band is logged and gives 0.
     */
    public final float getAttack(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-325782819194510118L, -7412212117893126165L,
                            1415407108615834099L, -1369078234087932520L, -1546469424864205281L,
                            -1311229680769261862L, -2024036623867310744L}).toString());
            return 0;
        }
        return attacks[channelNum];
    }
    public final float getInputSpan(int channelNum,int pointNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-457123870829577L, 1533442736557094804L,
                            6382593932786812123L, -4863310462233120715L, 5011792819092449399L,
                            -4711834122401932066L, -7836620147821684855L}).toString());
            return 0;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{5812225994525536845L, -2599103851930880634L,
                            3928383379359000438L, 100953730291447098L, 2886548108261247763L,
                            -4545563748660944852L, -3641954787166448055L,
                            -5398961634104862197L}).toString());
            return 0;
        }
        return inputSpans[channelNum][pointNum];
    }
    public final float getOutputSpan(int channelNum,int pointNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-15250488950421803L, -8263334967959137128L,
                            6486406720805759576L, 8520371241267928404L, -7122398115256573362L,
                            -1383768867071570573L, -5857545379021974148L,
                            279701144871761763L}).toString());
            return 0;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{2382030613300074488L, -2670902945255582576L,
                            -8832485732203915559L, -5605647589869393254L, -7235674218115311911L,
                            -8968268677286578024L, 4606416673817813507L,
                            6554023734419678909L}).toString());
            return 0;
        }
        return outputSpans[channelNum][pointNum];
    }
    /**
     * Sets both spans of one point. Unlike the other setters, out-of-range spans are logged but
     * still applied after clamping to 1..10, so a request of 12 and 0.5 stores 10 and 1. In an
     * animated call, the saved spans are restored first, the undo event is raised, and then the
     * new pair is written and committed.
     */
    public final void setSpans(float inputSpan,float outputSpan,int channelNum,int pointNum,
                               boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-5242382060825732711L, 6561488460236819769L,
                            -4506750142049092425L, 826695753093146816L, 2186802700421692768L,
                            -6263424972723942317L, 4026006587488146976L}).toString());
            return;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{7991711428286247138L, -3534454054266980486L,
                            4777600185544468675L, 8251655506244618009L, -4298455574835293744L,
                            -3639290069841826668L, -2847525240682562211L,
                            6274113662756508268L}).toString());
            return;
        }
        if (inputSpan<1 || inputSpan>10)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{7875611512693174782L, -5052199503761662877L,
                            1447999755526015583L, -4465321014529111855L, -8570807697376603132L,
                            4753698869857217741L, -2335982520333047692L,
                            4997167961864694802L}).toString());
        }
        if (outputSpan<1 || outputSpan>10)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{4681131799354277107L, -1526364262911136188L,
                            -9013301059184700218L, 2590066869248063279L, -8757917984890398009L,
                            -3238024659961080184L, -2872957923116158624L, -6007102476268137108L,
                            -6760356422027158706L}).toString());
        }
        float trueInputSpan=Math.max(1,Math.min(10,inputSpan));
        float trueOutputSpan=Math.max(1,Math.min(10,outputSpan));

        synchronized (this)
        {
            // An undo event is raised only for an animated call that differs from the saved pair.
            // The live spans are first set back to the saved ones, so the event is raised with the
            // prior state in place.
            if ((savedInputSpans[channelNum][pointNum]!=trueInputSpan
                    || savedOutputSpans[channelNum][pointNum]!=trueOutputSpan)
                    && isAnimation)
            {
                inputSpans[channelNum][pointNum]=savedInputSpans[channelNum][pointNum];
                outputSpans[channelNum][pointNum]=savedOutputSpans[channelNum][pointNum];
                // Linked bands share point indices, so the same pointNum is restored on every
                // band.
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        inputSpans[i][pointNum]=savedInputSpans[i][pointNum];
                        outputSpans[i][pointNum]=savedOutputSpans[i][pointNum];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{3325313091479561023L, -3010170521167184968L,
                                -1166486704313844381L, 33756515722569546L}).toString())));
            }

            inputSpans[channelNum][pointNum]=trueInputSpan;
            outputSpans[channelNum][pointNum]=trueOutputSpan;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    inputSpans[i][pointNum]=trueInputSpan;
                    outputSpans[i][pointNum]=trueOutputSpan;
                }
            }
            // Commits only in animated calls, so a series of plain calls is compared against the
            // last animated value.
            if (isAnimation)
            {
                savedInputSpans[channelNum][pointNum]=inputSpans[channelNum][pointNum];
                savedOutputSpans[channelNum][pointNum]=outputSpans[channelNum][pointNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedInputSpans[i][pointNum]=inputSpans[i][pointNum];
                        savedOutputSpans[i][pointNum]=outputSpans[i][pointNum];
                    }
                }
            }
        }
    }

    public final boolean getSegmentFlag(int channelNum,int pointNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{939959502709699256L, 6530099939280720653L,
                            -1227753191695565664L, 62069654222661494L, -4540870706429967363L,
                            -1885017324487259654L, -3872215260018380642L}).toString());
            return false;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-7301633591350607039L, -8928328920916888571L,
                            9129611277671582866L, -8417889023785896165L, -2759404298995008527L,
                            -8624486551540546455L,
                            5800700368726101028L}).toString());
            return false;
        }
        return segmentFlags[channelNum][pointNum];
    }
    /**
     * Sets the point's flag, on every band when linked, without raising an undo event.
     */
    public final void setSegmentFlag(boolean status,int channelNum,int pointNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-5547481553073965311L, -4733434475446278212L,
                            1789715263249436839L, -6118741458761024686L, -6511852763327886658L,
                            8789196878441670992L,
                            -1125768700111719087L}).toString());
            return;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-6402256977559821976L, -5914648742853411652L,
                            5563139866294865975L, -8544163883488490960L, -2016906462989063576L,
                            7176625852916991875L,
                            -7285436411935847550L}).toString());
            return;
        }
        synchronized (this)
        {
            segmentFlags[channelNum][pointNum]=status;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    segmentFlags[i][pointNum]=status;
                }
            }
        }
    }

    public final float getRelease(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{4830513411288111091L, -3168093582403226541L,
                            -3537781495381702121L, 2898071340660100063L, 8390070461434541976L,
                            5428125320190857079L,
                            566191784179895388L}).toString());
            return 0;
        }
        return releases[channelNum];
    }

    /**
     * Sets a band's attack in ms; values outside 0..200 are logged and ignored. In an animated
     * call whose value differs from the saved one, the live value is first put back to the saved
     * value, the undo event is raised, and the saved value becomes the new one. The live value
     * then takes the new value, on every band when linked. A plain call changes only the live
     * value, so the saved value still marks the last committed state.
     */
    public final void setAttack(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-8105480999950966984L, -5385917514305978533L,
                            -5332112266114264255L, 3287942488427283184L, 5802721253235480352L,
                            8177232011047423243L,
                            -677014795569855367L}).toString());
            return;
        }
        if (value<0 || value>200)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{7126652604174804872L, -196111727913418569L,
                            -1981843059358858744L, -8227328910523045909L, 6700547947427521385L,
                            -1871014025521837904L,
                            -6074645597852257760L}).toString());
            return;
        }
        float trueValue=Math.max(0,Math.min(200,value));

        synchronized (this)
        {
            if (savedAttacks[channelNum]!=trueValue && isAnimation)
            {
                attacks[channelNum]=savedAttacks[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        attacks[i]=savedAttacks[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{4566984578189771938L, 6771543205471603581L,
                                5777845617417030554L, 2972158404539840255L})
                        .toString())));
                // The new value is committed before it goes live, so a repeated animated call with
                // the same value raises no second event.
                savedAttacks[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedAttacks[i]=trueValue;
                    }
                }
            }
            attacks[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    attacks[i]=trueValue;
                }
            }
        }
    }

    public final float getInputGain(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(new PackedTextDecoder(new long[]{504534365846082265L, -5224355937235832866L,
                            -2788926136418132110L, -6948851194925381347L,
                            8214564762775017641L, 4858553108692411948L,
                            -7143751937628185230L,
                            -834412832219981440L}).toString());
            return 0;
        }
        return inputGains[channelNum];
    }

    /**
     * Uses the same commit and undo sequence as setAttack, for release times in 0..2000 ms.
     */
    public final void setRelease(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{5935946931085272295L, 4429413487339263653L,
                            1234063969130696474L, -7830474579947330754L, 3226646135642896743L,
                            -6544926076897661415L,
                            -2924525060884485999L}).toString());
            return;
        }
        if (value<0 || value>2000)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{388428133481570608L, 566833227708499664L,
                            -5631084173566050417L, 8006559398425514975L, -2158783338503757488L,
                            -4628080349113912294L, -2107244746399449436L,
                            1317346439934324469L}).toString());
            return;
        }
        float trueValue=Math.max(0,Math.min(2000,value));

        synchronized (this)
        {
            if (savedReleases[channelNum]!=trueValue && isAnimation)
            {
                releases[channelNum]=savedReleases[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        releases[i]=savedReleases[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{2349091353621858260L, -981839663086845344L,
                                7588735555675230792L, -4375764470125461369L})
                        .toString())));
                savedReleases[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedReleases[i]=trueValue;
                    }
                }
            }
            releases[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    releases[i]=trueValue;
                }
            }
        }
    }

    /**
     * Uses the same sequence for the input gain in dB, -20..20. setParallelMode and setMonoMode
     * copy many settings between bands but leave this one per band.
     */
    public final void setInputGain(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-8246946479380292763L, -1896610438482873719L,
                            9191253431164301784L, 1968349746757302568L, -7641336653281347855L,
                            265164313404190938L, 1644472900396856006L,
                            -8819246892229150535L}).toString());
            return;
        }
        if (value<-20 || value>20)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-2159558069186146805L, -7371701230132707889L,
                            7607394635421831589L, -5077523621606163836L, -1828398422865797020L,
                            7757367007282394823L,
                            2489177514279026021L}).toString());
            return;
        }
        float trueValue=Math.max(-20,Math.min(20,value));
        synchronized (this)
        {
            if (savedInputGains[channelNum]!=trueValue && isAnimation)
            {
                inputGains[channelNum]=savedInputGains[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        inputGains[i]=savedInputGains[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{1368903065448823101L, -352614662071762810L,
                                7397598562196126363L, 5324003280588968726L,
                                -6703750727450064022L}).toString())));
                savedInputGains[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedInputGains[i]=trueValue;
                    }
                }
            }
            inputGains[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    inputGains[i]=trueValue;
                }
            }
        }
    }

    public final float getOutputGain(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-1781593614362567947L, -1567665386641841249L,
                            2046205526625746949L, -7209578670116437841L, 268684718671235982L,
                            -6551735351008019135L, 8114326013909287552L,
                            -4847531228928328452L}).toString());
            return 0;
        }
        return outputGains[channelNum];
    }

    /**
     * Uses the same sequence for the output gain in dB, -20..20. In the animated path the new
     * value is also written live before it is committed.
     */
    public final void setOutputGain(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{6189937493860397089L, 7026059921477548234L,
                            -3280044982121812745L, -1310473088306165647L, -8186620501821405203L,
                            -6430784072183519211L, 364289229374712826L,
                            -7623613033101649748L}).toString());
            return;
        }
        if (value<-20 || value>20)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{7069370485898628365L, -8732653156792248670L,
                            2561311403501173594L, -7069262883106590865L, 6155604271430668028L,
                            4933099355293645419L, 1575583329404330849L,
                            7882138406452165555L}).toString());
            return;
        }
        float trueValue=Math.max(-20,Math.min(20,value));

        synchronized (this)
        {
            if (savedOutputGains[channelNum]!=trueValue && isAnimation)
            {
                outputGains[channelNum]=savedOutputGains[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        outputGains[i]=savedOutputGains[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{7986405866021111757L, 4556322000759351450L,
                                -9166888839136494891L, 4850321638835263187L, -8202462545798100572L})
                        .toString())));
                outputGains[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        outputGains[i]=trueValue;
                    }
                }
                savedOutputGains[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedOutputGains[i]=trueValue;
                    }
                }
            }
            outputGains[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    outputGains[i]=trueValue;
                }
            }
        }
    }

    public final float getMix(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-9121402498419504372L, -798818922562699989L,
                            -7519287459238122777L, 4826299834010329243L, -3701305116874648110L,
                            -4402380895510590716L,
                            2390239048965192928L}).toString());
            return 0;
        }
        return mix[channelNum];
    }

    /**
     * Uses the same sequence for the per-band value in 0..1.
     */
    public final void setMix(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{5212535043015647325L, 8809369769963864543L,
                            -2627705932298997278L, 2038259036812921404L, -8979586180982998662L,
                            -7501283692079857784L, -7159982656524247494L}).toString());
            return;
        }
        if (value<0 || value>1)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-1051128871248366532L, -8717295326628351769L,
                            -7292409156509919313L, 2614486437576427456L, -6597494564637815017L,
                            8324585894558235248L,
                            -3588051472791141073L}).toString());
            return;
        }
        float trueValue=Math.max(0,Math.min(1,value));

        synchronized (this)
        {
            if (savedMixes[channelNum]!=trueValue && isAnimation)
            {
                mix[channelNum]=savedMixes[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        mix[i]=savedMixes[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-331169962870432336L, 5101574967505106454L,
                                3195416625082821744L, 2183593925906567276L})
                        .toString())));
                savedMixes[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedMixes[i]=trueValue;
                    }
                }
            }
            mix[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    mix[i]=trueValue;
                }
            }
        }
    }

    public final float getLookahead(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-2298131674485255850L, -6453295211105814509L,
                            -5895218183108392874L, 8536089208582365414L, -6870555926770129997L,
                            -6971960941036989331L,
                            6177841925540309382L}).toString());
            return 0;
        }
        return lookaheads[channelNum];
    }

    /**
     * Uses the same sequence for the lookahead in ms, 0..10. apply converts it to frames: 5 ms at
     * 44100 Hz adds 220 frames (220.5 truncated) to the band's output delay.
     */
    public final void setLookahead(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{3504015353137989267L, 1712171413376399939L,
                            6084951149200314779L, 7288215618892224379L, 2005906778641092683L,
                            -6172369808340560254L,
                            7911140088917634048L}).toString());
            return;
        }
        if (value<0 || value>10)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-6052178994732990058L, 7271142756879731753L,
                            8306269644114204446L, 4703624194892157330L, 1517051734498614530L,
                            2004975315716013909L, -7909870772953603635L,
                            4988730064472661081L}).toString());
            return;
        }
        float trueValue=Math.max(0,Math.min(10,value));

        synchronized (this)
        {
            if (savedLookaheads[channelNum]!=trueValue && isAnimation)
            {
                lookaheads[channelNum]=savedLookaheads[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        lookaheads[i]=savedLookaheads[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-9219482807394876633L, 6723548866668474527L,
                                -5427542388087995182L, 637935932701436700L, 4511976759296691547L})
                        .toString())));
                savedLookaheads[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedLookaheads[i]=trueValue;
                    }
                }
            }
            lookaheads[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    lookaheads[i]=trueValue;
                }
            }
        }
    }

    public final int getSidechain(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{6583793144014067963L, 1395314277869652312L,
                            8611586976219485667L, 218211713623556184L, 3714545586476126564L,
                            9186184245615396546L,
                            1503270548616659023L}).toString());
            return 0;
        }
        return sidechains[channelNum];
    }

    /**
     * Sets a band's sidechain value. Values other than 0 and 1 are logged but still applied after
     * clamping, so 5 becomes 1 and -3 becomes 0. An undo event is raised for an animated call that
     * changes the live value.
     */
    public final void setSidechain(int value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{134587678608284459L, -3988261593584147242L,
                            8798996833686536801L, 3962626751155339842L, 374951272682583406L,
                            1996530041166919226L,
                            -7003010853220053308L}).toString());
            return;
        }
        if (value!=0 && value!=1)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-8425675881421302445L, -6688735302465026614L,
                            -8705035174629192742L, 6308222734254812982L, 935067650002215745L,
                            1460151908615840437L,
                            -1633298599581622956L}).toString());
        }
        int trueValue=Math.max(0,Math.min(1,value));

        synchronized (this)
        {
            if (trueValue!=sidechains[channelNum] && isAnimation)
            {
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-3057109615092142110L, 7236921767076437348L,
                                7375582275322539370L, 7927651783172284329L})
                        .toString())));
            }
            sidechains[channelNum]=trueValue;
            // Switching to 0 clears the hold length at once. apply recomputes hold lengths only
            // for bands whose value is 1, so otherwise the band would keep averaging with the old
            // length.
            if (sidechains[channelNum]==0)
                holdLengths[channelNum]=0;//reset hold history
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    sidechains[i]=trueValue;
                    if (sidechains[i]==0)
                        holdLengths[i]=0;//reset hold history
                }
            }
        }
    }

    public final float getHoldTime(int channelNum)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-1563663807720307334L, -6594131371957867080L,
                            -4296757803355644761L, -4417756549437844204L, -9156657252944586963L,
                            2475529073350214244L,
                            -2711022466133662748L}).toString());
            return 0;
        }
        return holdTimes[channelNum];
    }

    /**
     * Uses the same sequence as setAttack for hold times in 0..100 ms. The time only takes effect
     * on bands whose sidechain value is 1. At 44100 Hz, 10 ms gives a hold of 441 frames.
     */
    public final void setHoldTime(float value,int channelNum,boolean isAnimation)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{5541379243240126513L, -5581229939384406388L,
                            701779694631168410L, -3068692496655189220L, 6830208051073587940L,
                            -6221767560729839512L,
                            -5707691771162864899L}).toString());
            return;
        }
        if (value<0 || value>100)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-8084681900174406941L, 4019442966304417766L,
                            274679551128031444L, -6967657869216723120L, 6281529666433556043L,
                            8939439087439601543L, -8582052649514154420L,
                            -150327389701327149L}).toString());
            return;
        }
        float trueValue=Math.max(0,Math.min(100,value));

        synchronized (this)
        {
            if (savedHoldTimes[channelNum]!=trueValue && isAnimation)
            {
                holdTimes[channelNum]=savedHoldTimes[channelNum];
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        holdTimes[i]=savedHoldTimes[i];
                    }
                }
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-3483540430344727346L, 1651869215846020433L,
                                7792125198493712442L, 2083600668198042097L, 6619661134059063417L})
                        .toString())));
                savedHoldTimes[channelNum]=trueValue;
                if (linked)
                {
                    for (int i=0;i<3;i++)
                    {
                        savedHoldTimes[i]=trueValue;
                    }
                }
            }
            holdTimes[channelNum]=trueValue;
            if (linked)
            {
                for (int i=0;i<3;i++)
                {
                    holdTimes[i]=trueValue;
                }
            }
        }
    }

    /**
     * Sets the low crossover in Hz, 300..6000, and marks the filters for rebuilding when the value
     * changes. In an animated call, the saved value is set back briefly, the undo event is raised,
     * and then the new value is restored and committed.
     */
    public final void setLowCrossover(float value,boolean isAnimation)
    {
        if (value<300 || value>6000)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-7551879346203735703L, -6748229538863272888L,
                            -8998503611154740368L, -5960187041287195832L, 5568011200836621154L,
                            6695542562553820428L, -7854543501834898869L,
                            2818477674877914511L}).toString());
            return;
        }
        float trueValue=Math.max(300,Math.min(6000,value));

        synchronized (this)
        {
            // Checked before the assignment, so a rebuild is requested only on a real change.
            if (lowCrossover!=trueValue)
                filtersComputed=false;
            lowCrossover=trueValue;
            if (savedLowCrossover!=trueValue && isAnimation)
            {
                lowCrossover=savedLowCrossover;
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-7871401364050741328L, -8553542071196337448L,
                                266577191712902888L, -3383619452815581687L})
                        .toString())));
                lowCrossover=trueValue;
                savedLowCrossover=lowCrossover;
            }
        }
    }


    /**
     * Works like setLowCrossover, for the high crossover in 500..10000 Hz.
     */
    public final void setHighCrossover(float value,boolean isAnimation)
    {
        if (value<500 || value>10000)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(
                            new long[]{5087486676386992018L, 9219669282936339626L,
                                    -3458236977876377199L, 4481730103460591634L,
                                    2646817205007003345L, -2847208295217272652L,
                                    -4673024827487662197L,
                                    6703108835068517113L}).toString());
            return;
        }
        float trueValue=Math.max(500,Math.min(10000,value));

        synchronized (this)
        {
            if (highCrossover!=trueValue) filtersComputed=false;
            highCrossover=trueValue;
            if (savedHighCrossover!=trueValue && isAnimation)
            {
                highCrossover=savedHighCrossover;
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(
                                new long[]{-7871401364050741328L, -8553542071196337448L,
                                        266577191712902888L, -3383619452815581687L})
                                .toString())));
                highCrossover=trueValue;
                savedHighCrossover=highCrossover;
            }
        }
    }

    /**
     * Inserts a point into a band's curve at the slot its threshold calls for. A full band of 20
     * points, an invalid band, or a threshold below the first point is logged and refused, and an
     * insert never lands after the last point. isAnimation together with linked mirrors the insert
     * on the other bands. record raises an undo event and refreshes the saved snapshot.
     */
    public final void insertPoint(float threshold,float inputSpan,float outputSpan,boolean ramp,
                                  int channelNum,boolean isAnimation,boolean record)
    {
        if (pointCounts[channelNum]>=20)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{4721726897598333224L, -6768660881612432400L,
                            1191332233889495767L, -3139020805347942417L, -1073613007321504830L,
                            5090646957828242883L, -1202371978758671898L,
                            -8434420428446730844L, 6485203410990591977L}).toString());
            return;
        }
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-3818918957305772758L, 740947647030260292L,
                            261595612880062038L, -3278413858667922525L, 5718968795011890495L,
                            -4316009510187866254L,
                            1937507997128818845L}).toString());
            return;
        }

        synchronized (this)
        {
            //Find relative position using threshold
            int tmp;
            // Finds the first live point whose threshold is strictly greater, so a new point with
            // an equal threshold goes after the existing one.
            for (tmp=0;tmp<pointCounts[channelNum];tmp++)
            {
                if (threshold<thresholds[channelNum][tmp])
                    break;
            }
            // tmp 0 means the threshold lies below point 0, which would make the new point the
            // first one, so the insert is refused.
            if (tmp==0)
            {
                ErrorLogger.log(
                        new PackedTextDecoder(new long[]{-1686447039680438949L, -9055264876409927425L,
                                7291398063796529928L, -7245617593347452445L, 5926381503084211113L,
                                -459275598391548794L, 226332855121879780L,
                                -3511415517244927415L,
                                7320167059369788905L, 4901909979072886424L}).toString());
                return;
            }
            else if (tmp == pointCounts[channelNum])
            {
                // A threshold at or above every point would be appended, but instead it goes just
                // before the last point, which stays last. For example, inserting a new point at 0
                // into points -50, 0 gives -50, 0 (new), 0 (old).
                tmp--;
            }

            if (record)
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{7345024678189226947L, -3034080580977843673L,
                                4426360581329990202L, -5655300468854494246L,
                                8326425217166369778L})
                                .toString())));
            //Increase point count and move the following points back
            pointCounts[channelNum]++;
            // Shifts the tail up one slot, starting from the end, so no value is overwritten
            // before it is copied.
            for (int j=pointCounts[channelNum]-1;j>tmp;j--)
            {
                thresholds[channelNum][j]=thresholds[channelNum][j-1];
                inputSpans[channelNum][j]=inputSpans[channelNum][j-1];
                outputSpans[channelNum][j]=outputSpans[channelNum][j-1];
                segmentFlags[channelNum][j]=segmentFlags[channelNum][j-1];
            }
            thresholds[channelNum][tmp]=threshold;
            inputSpans[channelNum][tmp]=inputSpan;
            outputSpans[channelNum][tmp]=outputSpan;
            segmentFlags[channelNum][tmp]=ramp;
            // Mirrored bands get the point at the same slot. This relies on linked bands having
            // matching points, which setParallelMode and setMonoMode establish by copying one band
            // to the others.
            if (linked && isAnimation)
            {
                for (int i=0;i<3;i++)
                {
                    if (i==channelNum) continue;
                    pointCounts[i]++;
                    for (int j=pointCounts[i]-1;j>tmp;j--)
                    {
                        thresholds[i][j]=thresholds[i][j-1];
                        inputSpans[i][j]=inputSpans[i][j-1];
                        outputSpans[i][j]=outputSpans[i][j-1];
                        segmentFlags[i][j]=segmentFlags[i][j-1];
                    }
                    thresholds[i][tmp]=threshold;
                    inputSpans[i][tmp]=inputSpan;
                    outputSpans[i][tmp]=outputSpan;
                    segmentFlags[i][tmp]=ramp;
                }
            }
            // The snapshot covers the curves, attacks, releases, output gains, hold times and
            // lookaheads of all bands.
            if (record)
            {
                for (int i = 0; i < 3; i++)
                {
                    for (int j = 0; j < 20; j++)
                    {
                        savedThresholds[i][j] = thresholds[i][j];
                        savedInputSpans[i][j] = inputSpans[i][j];
                        savedOutputSpans[i][j] = outputSpans[i][j];
                    }
                    savedAttacks[i] = attacks[i];
                    savedReleases[i] = releases[i];
                    savedOutputGains[i] = outputGains[i];
                    savedHoldTimes[i] = holdTimes[i];
                    savedLookaheads[i] = lookaheads[i];
                }
            }
        }
    }

    /**
     * Removes one point by shifting the later points down one slot and reducing the count.
     * isAnimation together with linked mirrors the removal at the same index on the other bands.
     * record raises an undo event first and refreshes the saved snapshot afterwards.
     */
    public final void removePoint(int channelNum,int pointNum,boolean isAnimation,boolean record)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{6988174583712685322L, 711714701379740900L,
                            232170921235578387L, 4578903918922396429L, 3408174579538533094L,
                            -7324939067174093786L,
                            -4842350954627341852L}).toString());
            return;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{2347933387273472637L, 4149241921762994015L,
                            -4224773547145378791L, 3645163663804157740L, -2783888074484010483L,
                            -1688613259729643491L,
                            159009060565840558L}).toString());
            return;
        }

        synchronized (this)
        {
            if (record)
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-4760381037999123918L, 5980927830119075566L,
                                8257766605922524862L, -1255673474318296482L,
                                -232524452244328670L})
                                .toString())));
            //Move positions before reducing the point count
            for (int j=pointNum;j<pointCounts[channelNum]-1;j++)
            {
                // For example, removing pointNum 1 from points -50, -30, 0 leaves -50, 0 live,
                // while the old last slot keeps a stale copy beyond pointCounts.
                thresholds[channelNum][j]=thresholds[channelNum][j+1];
                inputSpans[channelNum][j]=inputSpans[channelNum][j+1];
                outputSpans[channelNum][j]=outputSpans[channelNum][j+1];
                segmentFlags[channelNum][j]=segmentFlags[channelNum][j+1];
            }
            pointCounts[channelNum]--;
            if (linked && isAnimation)
            {
                for (int i=0;i<3;i++)
                {
                    if (i==channelNum) continue;
                    for (int j=pointNum;j<pointCounts[i]-1;j++)
                    {
                        thresholds[i][j]=thresholds[i][j+1];
                        inputSpans[i][j]=inputSpans[i][j+1];
                        outputSpans[i][j]=outputSpans[i][j+1];
                        segmentFlags[i][j]=segmentFlags[i][j+1];
                    }
                    pointCounts[i]--;
                }
            }
            if (record)
            {
                for (int i = 0; i < 3; i++)
                {
                    for (int j = 0; j < 20; j++)
                    {
                        savedThresholds[i][j] = thresholds[i][j];
                        savedInputSpans[i][j] = inputSpans[i][j];
                        savedOutputSpans[i][j] = outputSpans[i][j];
                    }
                    savedAttacks[i] = attacks[i];
                    savedReleases[i] = releases[i];
                    savedOutputGains[i] = outputGains[i];
                    savedHoldTimes[i] = holdTimes[i];
                    savedLookaheads[i] = lookaheads[i];
                }
            }
        }
    }

    /**
     * Moves a point to a new threshold and new spans in one step: the point is removed, then
     * inserted at the slot its threshold calls for, with its flag set to true. Unlike insertPoint,
     * a threshold of 0 or more that lies past every point is appended as a new last point. An undo
     * event is always raised, and the saved snapshot is always refreshed.
     */
    public final void relocatePoint(float threshold,float inputSpan,float outputSpan,boolean ramp,
                                    int channelNum,int pointNum,boolean isAnimation,boolean record)
    {
        if (channelNum<0 || channelNum>2)
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{-3284159338557318761L, 2713114673053137311L,
                            1635420375431815541L, 8801799540213006037L, -6855075264052810925L,
                            2619706112321321516L,
                            6486047135152008160L}).toString());
            return;
        }
        if (pointNum<0 || pointNum>=pointCounts[channelNum])
        {
            ErrorLogger.log(
                    new PackedTextDecoder(new long[]{22804172385576162L, 7087445018858536284L,
                            355535819969755920L, -1883748465505116698L, -2540275014059173659L,
                            -2740893680453998631L, 2779301249301842963L,
                            -3455674633618142468L})
                    .toString());
            return;
        }


        synchronized (this)
        {
            // Only point 0 may move below the current first threshold. Any other point would
            // become first, so the request is logged and refused before anything changes.
            if (pointNum>0 && threshold<thresholds[channelNum][0])
            {
                ErrorLogger.log(
                        new PackedTextDecoder(new long[]{1424215880314532372L, -6227897573730252362L,
                                -3512699318352573399L, -739302620051118777L,
                                -3578219469654473296L, -6606214607302988524L,
                                7753246082522485123L, 5756540137734426605L,
                                -8088662474737055098L, 8717139645511458246L}).toString());
                return;
            }
            fireUndoEvent(new UndoEvent(this,translator.translate(
                    new PackedTextDecoder(new long[]{4224523219115600432L, 1059996094034766248L,
                            3462568920696733135L, 135146108546604179L, 5866770890005713371L})
                    .toString())));
            //First remove from old place
            for (int j=pointNum;j<pointCounts[channelNum]-1;j++)
            {
                thresholds[channelNum][j]=thresholds[channelNum][j+1];
                if (j<pointCounts[channelNum]-1)
                {
                    inputSpans[channelNum][j]=inputSpans[channelNum][j+1];
                    outputSpans[channelNum][j]=outputSpans[channelNum][j+1];
                }
                segmentFlags[channelNum][j]=segmentFlags[channelNum][j+1];
            }
            pointCounts[channelNum]--;
            if (linked && isAnimation)
            {
                for (int i=0;i<3;i++)
                {
                    if (i==channelNum) continue;
                    for (int j=pointNum;j<pointCounts[i]-1;j++)
                    {
                        thresholds[i][j]=thresholds[i][j+1];
                        if (j<pointCounts[i]-1)
                        {
                            inputSpans[i][j]=inputSpans[i][j+1];
                            outputSpans[i][j]=outputSpans[i][j+1];
                        }
                        segmentFlags[i][j]=segmentFlags[i][j+1];
                    }
                    pointCounts[i]--;
                }
            }

            //Then insert at new place
            //Find relative position using threshold
            int tmp;
            // The search runs after the removal, so the point's own old threshold no longer takes
            // part.
            for (tmp=0;tmp<pointCounts[channelNum];tmp++)
            {
                if (threshold<thresholds[channelNum][tmp])
                    break;
            }
            // Past every point, a negative threshold goes just before the last point, as in
            // insertPoint, while a threshold of 0 is appended. For example, with points -50 and 0
            // left after the removal, a threshold of 0 is appended after both.
            if (tmp == pointCounts[channelNum])
            {
                if (threshold<0)
                    //adding at the end is only allowed from 0 upwards
                    tmp--;
            }

            //Increase point count and move the following points back
            pointCounts[channelNum]++;
            for (int j=pointCounts[channelNum]-1;j>tmp;j--)
            {
                thresholds[channelNum][j]=thresholds[channelNum][j-1];
                inputSpans[channelNum][j]=inputSpans[channelNum][j-1];
                outputSpans[channelNum][j]=outputSpans[channelNum][j-1];
                segmentFlags[channelNum][j]=segmentFlags[channelNum][j-1];
            }
            thresholds[channelNum][tmp]=threshold;
            inputSpans[channelNum][tmp]=inputSpan;
            outputSpans[channelNum][tmp]=outputSpan;
            segmentFlags[channelNum][tmp]=true;
            if (linked && isAnimation)
            {
                for (int i=0;i<3;i++)
                {
                    if (i==channelNum) continue;
                    pointCounts[i]++;
                    for (int j=pointCounts[i]-1;j>tmp;j--)
                    {
                        thresholds[i][j]=thresholds[i][j-1];
                        inputSpans[i][j]=inputSpans[i][j-1];
                        outputSpans[i][j]=outputSpans[i][j-1];
                        segmentFlags[i][j]=segmentFlags[i][j-1];
                    }
                    thresholds[i][tmp]=threshold;
                    inputSpans[i][tmp]=inputSpan;
                    outputSpans[i][tmp]=outputSpan;
                    segmentFlags[i][tmp]=true;
                }
            }

            // The snapshot is taken unconditionally and covers the same fields as insertPoint's.
            for (int i=0;i<3;i++)
            {
                for (int j = 0; j < 20; j++)
                {
                    savedThresholds[i][j] = thresholds[i][j];
                    savedInputSpans[i][j] = inputSpans[i][j];
                    savedOutputSpans[i][j] = outputSpans[i][j];
                }
                savedAttacks[i] = attacks[i];
                savedReleases[i] = releases[i];
                savedOutputGains[i] = outputGains[i];
                savedHoldTimes[i] = holdTimes[i];
                savedLookaheads[i] = lookaheads[i];
            }
        }
    }

    /**
     * Sets linked, not parallel. Turning it on copies band channelNum's curve, attack, release,
     * output gain, mix, lookahead, sidechain and hold time to the other two bands. An undo event
     * is raised only for an animated change, and only then are the copied values committed to the
     * saved snapshot.
     */
    public final void setParallelMode(boolean status,int channelNum,boolean isAnimation)
    {
        synchronized (this)
        {
            boolean isChanged=false;
            if (linked != status && isAnimation)
            {
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{-3660057482108624468L, -6648802269592838354L,
                                5925924780474361073L, 2829195307553204171L, -6930121570447428234L})
                        .toString())));
                isChanged = true;
            }
            linked = status;
            if (linked)
            {
                if (channelNum < 0 || channelNum > 2)
                {
                    ErrorLogger.log(
                            new PackedTextDecoder(new long[]{-8281071962523703834L, -150878466942228852L,
                                    -8959582772323736440L, 3013002919904886102L,
                                    3081877514297673925L, 1443338524687846566L,
                                    8362608877202126290L,
                                    -2084709178344895331L}).toString());
                }
                channelNum = Math.max(0, Math.min(channelNum, 3));
                //Copy the settings of the given channel to the others (input gains stay)
                for (int i = 0; i < 3; i++)
                {
                    if (i == channelNum) continue;
                    for (int j = 0; j < 20; j++)
                    {
                        thresholds[i][j] = thresholds[channelNum][j];
                        inputSpans[i][j] = inputSpans[channelNum][j];
                        outputSpans[i][j] = outputSpans[channelNum][j];
                        segmentFlags[i][j] = segmentFlags[channelNum][j];
                    }
                    // The point count is copied along with the points, so all bands end up with
                    // identical curves.
                    pointCounts[i] = pointCounts[channelNum];
                    attacks[i] = attacks[channelNum];
                    releases[i] = releases[channelNum];
                    outputGains[i] = outputGains[channelNum];
                    mix[i] = mix[channelNum];
                    lookaheads[i] = lookaheads[channelNum];
                    sidechains[i] = sidechains[channelNum];
                    holdTimes[i] = holdTimes[channelNum];
                    if (isChanged)
                    {
                        for (int j = 0; j < 20; j++)
                        {
                            savedThresholds[i][j] = thresholds[i][j];
                            savedInputSpans[i][j] = inputSpans[i][j];
                            savedOutputSpans[i][j] = outputSpans[i][j];
                        }
                        savedAttacks[i] = attacks[i];
                        savedReleases[i] = releases[i];
                        savedOutputGains[i] = outputGains[i];
                        savedMixes[i] = mix[i];
                        savedLookaheads[i] = lookaheads[i];
                        savedHoldTimes[i] = holdTimes[i];
                    }
                }
            }
        }
    }

    /**
     * Sets monoMode and raises an undo event on any change, whether or not the call is animated.
     * Turning it on also turns on linked and copies band channelNum's settings to the other bands,
     * as setParallelMode does. Turning it off leaves linked as it is.
     */
    public final void setMonoMode(boolean status,int channelNum,boolean isAnimation)
    {
        synchronized (this)
        {
            boolean isChanged=false;
            if (monoMode != status)
            {
                fireUndoEvent(new UndoEvent(this,translator.translate(
                        new PackedTextDecoder(new long[]{7698075386285943301L, -7117823913234070598L,
                                -7173345607050940268L, 5098980766552682383L})
                        .toString())));
                isChanged = true;
            }
            monoMode = status;
            if (monoMode)
            {
                linked = true;
                if (channelNum < 0 || channelNum > 2)
                {
                    ErrorLogger.log(
                            new PackedTextDecoder(new long[]{2100784956696333945L, -3514744404844008018L,
                                    -3532432237117813363L, -8523706022357011717L,
                                    -8070173369710800275L, 6331921612448668013L,
                                    -3714893015256633450L,
                                    -6261280480858802347L}).toString());
                }
                channelNum = Math.max(0, Math.min(channelNum, 3));
                //Copy the settings of the given channel to the others (input gains stay)
                for (int i = 0; i < 3; i++)
                {
                    if (i == channelNum) continue;
                    for (int j = 0; j < 20; j++)
                    {
                        thresholds[i][j] = thresholds[channelNum][j];
                        inputSpans[i][j] = inputSpans[channelNum][j];
                        outputSpans[i][j] = outputSpans[channelNum][j];
                        segmentFlags[i][j] = segmentFlags[channelNum][j];
                    }
                    pointCounts[i] = pointCounts[channelNum];
                    attacks[i] = attacks[channelNum];
                    releases[i] = releases[channelNum];
                    outputGains[i] = outputGains[channelNum];
                    mix[i] = mix[channelNum];
                    lookaheads[i] = lookaheads[channelNum];
                    sidechains[i] = sidechains[channelNum];
                    holdTimes[i] = holdTimes[channelNum];
                    if (isChanged)
                    {
                        for (int j = 0; j < 20; j++)
                        {
                            savedThresholds[i][j] = thresholds[i][j];
                            savedInputSpans[i][j] = inputSpans[i][j];
                            savedOutputSpans[i][j] = outputSpans[i][j];
                        }
                        savedAttacks[i] = attacks[i];
                        savedReleases[i] = releases[i];
                        savedOutputGains[i] = outputGains[i];
                        savedMixes[i] = mix[i];
                        savedLookaheads[i] = lookaheads[i];
                        savedHoldTimes[i] = holdTimes[i];
                    }
                }
            }
        }
    }

    /**
     * Always false here.
     */
    public boolean allowsSideChaining()
    {
        return false;
    }

    /**
     * Writes a version float of 9.0 and the four mode flags. Then, per band, it writes all 20
     * point slots (threshold, input span, output span, flag), followed by the count and the
     * per-band settings. Next come both crossovers, the automations per band (attack, release,
     * input gain, output gain), and finally the low and high crossover automations. Returns false
     * when an automation fails to save or an IOException occurs.
     */
    public boolean writeObject(WriteInterface wi)
    {
        try
        {
            wi.writeFloat(9.0f);//version
            wi.writeBoolean(parallel);
            wi.writeBoolean(iirMode);
            wi.writeBoolean(linked);
            wi.writeBoolean(monoMode);

            // All 20 slots are written whatever the count, so the record length does not depend on
            // the curve.
            for (int i=0;i<3;i++)
            {
                for (int j=0;j<20;j++)
                {
                    wi.writeFloat(thresholds[i][j]);
                    wi.writeFloat(inputSpans[i][j]);
                    wi.writeFloat(outputSpans[i][j]);
                    wi.writeBoolean(segmentFlags[i][j]);
                }
                wi.writeInt(pointCounts[i]);
                wi.writeFloat(attacks[i]);
                wi.writeFloat(releases[i]);
                wi.writeFloat(inputGains[i]);
                wi.writeFloat(outputGains[i]);
                wi.writeFloat(mix[i]);
                wi.writeFloat(lookaheads[i]);
                wi.writeInt(sidechains[i]);
                wi.writeFloat(holdTimes[i]);
            }
            wi.writeFloat(lowCrossover);
            wi.writeFloat(highCrossover);
            for (int i=0; i<3; i++)
            {
                // Automations are saved after the plain fields, and the first failure ends the
                // write with false.
                if (!attackAutomations[i].save(wi)) return false;
                if (!releaseAutomations[i].save(wi)) return false;
                if (!inputGainAutomations[i].save(wi)) return false;
                if (!outputGainAutomations[i].save(wi)) return false;
            }
            if (!lowCrossoverAutomation.save(wi)) return false;
            if (!highCrossoverAutomation.save(wi)) return false;
        }
        catch (IOException ioe)
        {
            ErrorLogger.log(new PackedTextDecoder(new long[]{8601399175552208699L, 5877294837693096999L,
                            6184783647693853016L, 8729876534677333511L,
                            -21591012314840844L, 1153148900831718751L}).toString()
                    +ioe);
            return false;
        }
        return true;
    }

    /**
     * Reads the layout that writeObject produces, in the same order, skipping fields that streams
     * with a lower version number lack. The parallel flag needs a version above 6.08, iirMode
     * above 6.14, the crossovers above 6.07 and the automations above 7. Afterwards the saved
     * snapshot is set to the loaded values, so the next animated change is compared against them.
     */
    public boolean readObject(ReadInterface ri)
    {
        synchronized (this)
        {
            try
            {
                float version;
                if ((version = ri.readFloat()) > 6.08f)
                    parallel = ri.readBoolean();
                if (version > 6.14f)
                    iirMode = ri.readBoolean();
                linked = ri.readBoolean();
                monoMode = ri.readBoolean();

                for (int i=0;i<3;i++)
                {
                    for (int j=0;j<20;j++)
                    {
                        thresholds[i][j] = ri.readFloat();
                        inputSpans[i][j] = ri.readFloat();
                        outputSpans[i][j] = ri.readFloat();
                        segmentFlags[i][j] = ri.readBoolean();
                    }
                    pointCounts[i] = ri.readInt();
                    attacks[i] = ri.readFloat();
                    releases[i] = ri.readFloat();
                    inputGains[i] = ri.readFloat();
                    outputGains[i] = ri.readFloat();
                    mix[i] = ri.readFloat();
                    lookaheads[i] = ri.readFloat();
                    sidechains[i] = ri.readInt();
                    holdTimes[i] = ri.readFloat();

                    // A count outside 2..20 would break the curve walk in apply. That band is
                    // therefore reset to a two-point curve from -50 to 0 dB with unit spans, and
                    // its timing and gain settings are reset too. Its input gain keeps the value
                    // that was read.
                    if (pointCounts[i] < 2 || pointCounts[i] > 20)
                    {
                        pointCounts[i] = 2;
                        inputSpans[i][0] = 1;
                        inputSpans[i][1] = 1;
                        outputSpans[i][0] = 1;
                        outputSpans[i][1] = 1;
                        thresholds[i][0] = -50;
                        thresholds[i][1] = 0;
                        segmentFlags[i][0] = true;
                        segmentFlags[i][1] = false;
                        attacks[i] = 0.25f;
                        releases[i] = 50;
                        outputGains[i] = 0;
                        mix[i] = 0;
                        lookaheads[i] = 0;
                        sidechains[i] = 0;
                        holdTimes[i] = 0;
                    }
                }
                if (version > 6.07)
                {
                    lowCrossover = ri.readFloat();
                    highCrossover = ri.readFloat();
                }
                if (version > 7f)
                {
                    for (int i=0; i<3; i++)
                    {
                        // A failed automation read returns false, with the fields read so far
                        // already in place.
                        if (!attackAutomations[i].read(ri)) return false;
                        if (!releaseAutomations[i].read(ri)) return false;
                        if (!inputGainAutomations[i].read(ri)) return false;
                        if (!outputGainAutomations[i].read(ri)) return false;
                    }
                    if (!lowCrossoverAutomation.read(ri)) return false;
                    if (!highCrossoverAutomation.read(ri)) return false;
                }
            }
            catch (IOException ioe)
            {
                ErrorLogger.log(new PackedTextDecoder(new long[]{-8027498967140161748L, -7376982834034670735L,
                                        673361465556584365L, 2416572910380447169L,
                                        -6796579630938490708L, 1119272876987859275L}).toString()
                                +ioe);
                return false;
            }
        }
        for (int i=0;i<3;i++)
        {
            for (int j = 0; j < 20; j++)
            {
                savedThresholds[i][j] = thresholds[i][j];
                savedInputSpans[i][j] = inputSpans[i][j];
                savedOutputSpans[i][j] = outputSpans[i][j];
            }
            savedAttacks[i] = attacks[i];
            savedReleases[i] = releases[i];
            savedInputGains[i] = inputGains[i];
            savedOutputGains[i] = outputGains[i];
            savedMixes[i] = mix[i];
            savedLookaheads[i] = lookaheads[i];
            savedHoldTimes[i] = holdTimes[i];
        }
        return true;
    }

    /**
     * Matches the indices 0..13 that getAutomation serves.
     */
    public int getNumAutomations()
    {
        return 14;
    }

    /**
     * Maps an index to its automation using the layout of the static channel tables. An index
     * above 13 gives null.
     */
    public Automation getAutomation(int channel)
    {
        if (channel<3)
        {
            return attackAutomations[channel];
        }
        else if (channel<6)
        {
            return releaseAutomations[channel-3];
        }
        else if (channel<9)
        {
            return inputGainAutomations[channel-6];
        }
        else if (channel<12)
        {
            return outputGainAutomations[channel-9];
        }
        else if (channel==12)
        {
            return lowCrossoverAutomation;
        }
        else if (channel==13)
        {
            return highCrossoverAutomation;
        }
        return null;
    }

    /**
     * Prepares for a run of apply calls. The executor is shared through ExecutorHolder and is
     * created once, with four threads, on first use. Envelopes, linear gains, ring buffers, hold
     * stores and the crossfade state are reset, and filtersComputed is cleared, so the first block
     * rebuilds the filters for the sample rate apply receives.
     */
    public boolean startPlay()
    {
        if (ExecutorHolder.executor==null)
        {
            ExecutorHolder.executor= Executors.newFixedThreadPool(4,new NamedThreadFactory());
        }

        filtersComputed=false;
        for (int i=0;i<3;i++)
        {
            envelopeLeft[i]=1;
            envelopeRight[i]=1;
            inputLinearGains[i]=1;
            outputLinearGains[i]=1;
        }
        inputBuffer.reset();
        bandBufferLow.reset();
        bandBufferMid.reset();
        bandBufferHigh.reset();
        holdHistory=null;
        holdHistoryAlt=null;
        automationDirty=false;
        smoothingFactor=1;
        return true;
    }

    public void stopPlay(){}

    /**
     * True while any band buffer still holds blocks, which apply keeps for the detection kernel
     * and the output delay.
     */
    public boolean hasData()
    {
        if (bandBufferLow.size()>0 || bandBufferMid.size()>0 || bandBufferHigh.size()>0)
            return true;
        return false;
    }

    /**
     * Reloads the labels for the new language. The automation titles set in the constructor are
     * not rebuilt here.
     */
    public void setLanguage(String language)
    {
        this.language = language;
        translator.loadLabels(
                new PackedTextDecoder(new long[]{-5644816204135273361L, 266859295100365476L,
                        -5733337212210525118L}).toString(),
                this.language);
    }

    /**
     * Copies every setting, both crossovers and the automations of another Compressor; null or
     * another effect type is ignored. The saved snapshot is set to the copied values,
     * filtersComputed is cleared and automationDirty is set. Outside mono mode in IIR mode, the
     * next apply therefore builds the filters and then rebuilds them once more with a crossfade.
     */
    public void setEqual(EffectInterface value)
    {
        if (value==null) return;
        if (!(value instanceof Compressor)) return;

        Compressor edit=(Compressor) value;
        synchronized (this)
        {
            iirMode=edit.iirMode;
            parallel = edit.parallel;

            for (int i = 0; i < 3; i++)
            {
                for (int j = 0; j < 20; j++)
                {
                    thresholds[i][j] = edit.thresholds[i][j];
                    inputSpans[i][j] = edit.inputSpans[i][j];
                    outputSpans[i][j] = edit.outputSpans[i][j];
                    segmentFlags[i][j] = edit.segmentFlags[i][j];
                }
                pointCounts[i] = edit.pointCounts[i];
                attacks[i] = edit.attacks[i];
                releases[i] = edit.releases[i];
                outputGains[i] = edit.outputGains[i];
                inputGains[i] = edit.inputGains[i];
                mix[i] = edit.mix[i];
                lookaheads[i] = edit.lookaheads[i];
                sidechains[i] = edit.sidechains[i];
                holdTimes[i] = edit.holdTimes[i];
            }
            filtersComputed = false;
            linked=edit.linked;
            monoMode=edit.monoMode;
            lowCrossover = edit.lowCrossover;
            highCrossover = edit.highCrossover;
            for (int i=0;i<3;i++)
            {
                for (int j = 0; j < 20; j++)
                {
                    savedThresholds[i][j] = thresholds[i][j];
                    savedInputSpans[i][j] = inputSpans[i][j];
                    savedOutputSpans[i][j] = outputSpans[i][j];
                }
                savedAttacks[i] = attacks[i];
                savedReleases[i] = releases[i];
                savedInputGains[i] = inputGains[i];
                savedOutputGains[i] = outputGains[i];
                savedMixes[i] = mix[i];
                savedLookaheads[i] = lookaheads[i];
                savedHoldTimes[i] = holdTimes[i];
            }
            savedLowCrossover = lowCrossover;
            savedHighCrossover = highCrossover;
            automationDirty=true;
            for (int i=0;i<3;i++)
            {
                attackAutomations[i].setEqual(edit.attackAutomations[i]);
                releaseAutomations[i].setEqual(edit.releaseAutomations[i]);
                inputGainAutomations[i].setEqual(edit.inputGainAutomations[i]);
                outputGainAutomations[i].setEqual(edit.outputGainAutomations[i]);
            }
            lowCrossoverAutomation.setEqual(edit.lowCrossoverAutomation);
            highCrossoverAutomation.setEqual(edit.highCrossoverAutomation);
        }
    }

    /**
     * Processes one interleaved block in place. samples holds channels values per frame, and the
     * output loop writes at most the first two values of each frame. time is the position of the
     * first frame. scaleStart and scaleEnd bound the area where the curve acts, and a negative
     * value means no bound. Returns false when a band task fails or is interrupted, and true
     * otherwise.
     */
    public boolean apply(int[] samples, int[] sideChain, int channels, int mode, float sampleRate, double time, double scaleStart, double scaleEnd)
    {
        // Crossover automation offsets in Hz for this block. They stay 0 when the automations are
        // inactive.
        float lowLogOffset=0,highLogOffset=0;

        // Time per interleaved value. For example, stereo at 48000 Hz gives 1/96000 s, so stepping
        // i by channels advances pos by 1/48000 s per frame.
        double dt=1.0/(sampleRate*channels);
        double prevTime=time;
        synchronized (this)
        {
            // Crossover automation is read once per block, at the block start, whereas the
            // per-band automations are read per frame.
            if (lowCrossoverAutomation.getIsActive())
            {
                lowLogOffset = lowCrossoverAutomation.getValueAt(prevTime);
            }
            if (highCrossoverAutomation.getIsActive())
            {
                highLogOffset = highCrossoverAutomation.getValueAt(prevTime);
            }
            // After startPlay, a mode or crossover change, or setEqual, the filters are built at
            // once with the current offsets.
            if (!filtersComputed)
            {
                computeFilters(sampleRate, lowLogOffset, highLogOffset);
            }
            if (iirMode)
            {
                // In IIR mode a crossover move only marks automationDirty here, and only while
                // smoothingFactor is at least 1; the filters are swapped further down. The 1.014
                // limit is checked as a ratio in both directions, so a move of about 1.4 percent
                // up or down triggers it. For example, a low crossover of 300 plus an offset of 5
                // gives 305/300, about 1.017, which is enough.
                if (smoothingFactor >= 1 &&
                        (Math.abs((lowCrossover+lastLowOffset) / (lowCrossover+lowLogOffset)) > 1.014
                                || Math.abs((lowCrossover+lowLogOffset) / (lowCrossover+lastLowOffset)) > 1.014
                                || Math.abs((highCrossover+highLogOffset) / (highCrossover+lastHighOffset)) > 1.014
                                || Math.abs((highCrossover+lastHighOffset) / (highCrossover+highLogOffset)) > 1.014))
                {
                    // The offsets are recorded now, so the next block compares against the values
                    // the pending rebuild uses.
                    automationDirty = true;
                    lastLowOffset = lowLogOffset;
                    lastHighOffset = highLogOffset;
                }
            }
            else
            {
                //recompute the filters only when a crossover has moved enough
                if (Math.abs((lowCrossover+lastLowOffset) / (lowCrossover+lowLogOffset)) > 1.014
                        || Math.abs((lowCrossover+lowLogOffset) / (lowCrossover+lastLowOffset)) > 1.014
                        || Math.abs((highCrossover+highLogOffset) / (highCrossover+lastHighOffset)) > 1.014
                        || Math.abs((highCrossover+lastHighOffset) / (highCrossover+highLogOffset)) > 1.014)
                {
                    // FIR filters are rebuilt at once, without a crossfade. For example, a high
                    // crossover of 1500 with an offset moving from 0 to -25 gives 1500/1475, about
                    // 1.017, which triggers a rebuild.
                    computeFilters(sampleRate, lowLogOffset, highLogOffset);
                    automationDirty = false;
                    lastLowOffset = lowLogOffset;
                    lastHighOffset = highLogOffset;
                }
            }
            int holdLookahead=0;
            double holdTimeLookahead=0;
            for (int i=0;i<3;i++)
            {
                if (sidechains[i]==1)
                {
                    // Frames to average over: 10 ms at 44100 Hz gives 441. Bands with sidechain 0
                    // keep the length set elsewhere, which setSidechain has cleared.
                    holdLengths[i] = (int) (sampleRate * holdTimes[i]*0.001f);
                    // A length of 1 would never fill. The write index goes from 0 straight back to
                    // 0 without ever equalling length-1, so the average would never start.
                    if (holdLengths[i]==1)
                        holdLengths[i]=2;
                    // The store is sized to the longest hold of any band, and holdTimeLookahead
                    // keeps the longest hold time for the skip check below.
                    holdLookahead=Math.max(holdLookahead,holdLengths[i]);
                    holdTimeLookahead=Math.max(holdTimeLookahead,holdTimes[i]);
                }
            }

            //nothing to do before the start, even with the filter, kernel and hold delays
            if (scaleStart>=0 && time+dt*(samples.length+firLength*channels
                    +kernelLength*channels)+holdTimeLookahead<scaleStart)
            {
                // Returning before the ring buffers are written means a skipped block leaves all
                // running state untouched and the samples unchanged. The span covers this block
                // plus the FIR and kernel delays, so processing starts early enough for delayed
                // output to be ready at scaleStart. Example: 1024 stereo values, 177 taps and 100
                // kernel frames at 44100 Hz span 1578 values, about 0.0179 s, plus
                // holdTimeLookahead.
                return true;
            }
            //nothing to do after the end
            if (scaleEnd>=0 && time>scaleEnd)
            {
                // Blocks starting after scaleEnd are left as they are, and running state is not
                // advanced.
                return true;
            }
            if (holdLookahead>0)
            {
                if (holdHistory==null || holdHistoryAlt==null)
                {
                    // The stores are allocated on first need and again at every size change; both
                    // cases restart every band's average from empty.
                    holdHistory = new float[3][holdLookahead];
                    holdHistoryAlt = new float[3][holdLookahead];
                    for (int i = 0; i < 3; i++)
                    {
                        holdWriteIndices[i] = 0;
                        holdReadIndices[i] = 0;
                        holdWrapped[i] = false;
                        holdSums[i] = 0;
                        holdSumsAlt[i] = 0;
                    }
                }
                // A changed longest hold resizes the stores, while an unchanged size keeps the
                // averages running across blocks.
                if (holdHistory[0].length!=holdLookahead
                        || holdHistoryAlt[0].length!=holdLookahead)
                {
                    holdHistory = new float[3][holdLookahead];
                    holdHistoryAlt = new float[3][holdLookahead];
                    for (int i = 0; i < 3; i++)
                    {
                        holdWriteIndices[i] = 0;
                        holdReadIndices[i] = 0;
                        holdWrapped[i] = false;
                        holdSums[i]=0;
                        holdSumsAlt[i]=0;
                    }
                }
            }
            for (int i=0;i<3;i++)
            {
                // Converts the base gains to linear factors, so 6 dB gives about 1.995. Per-frame
                // automation may overwrite them below.
                inputLinearGains[i]=(float) Math.exp(inputGains[i]*dbToNaturalScale);
                outputLinearGains[i] = (float) Math.exp(outputGains[i]*dbToNaturalScale);
                // The step is the distance from unity down to the linear value of the
                // second-to-last threshold, spread over the attack time in frames. Example: the
                // default threshold of -50 dB gives 1 - 0.00316 = 0.99684. With 50 ms at 44100 Hz
                // (2205 frames), the step is about 0.000452 per frame. A zero time uses a 1 ms
                // divisor instead of dividing by zero.
                if (attacks[i]>0)
                    attackCoefficients[i] = (1-(float) Math.exp(
                            thresholds[i][pointCounts[i]-2]*dbToNaturalScale))
                            /(attacks[i] *sampleRate*0.001f);
                else
                    attackCoefficients[i] = (1-(float) Math.exp(
                            thresholds[i][pointCounts[i]-2]*dbToNaturalScale))/(sampleRate*0.001f);
                // The release step is built the same way, and the default 50 ms gives the same
                // 0.000452 per frame as the attack example.
                if (releases[i]>0)
                    releaseCoefficients[i] = (1-(float) Math.exp(
                            thresholds[i][pointCounts[i]-2]*dbToNaturalScale))
                            /(releases[i] *sampleRate*0.001f);
                else
                    releaseCoefficients[i] = (1-(float) Math.exp(
                            thresholds[i][pointCounts[i]-2]*dbToNaturalScale))/(sampleRate*0.001f);
            }
            // Capacity in blocks is enough to reach firLength frames back, plus 3. Example: 177
            // taps in stereo with 1024-value blocks gives 354/1024 = 0, so 3 blocks.
            inputBuffer.allocate((firLength*channels)/samples.length+3,samples.length);
            // The current block is stored before the split, so the FIR tasks can read it together
            // with the older blocks.
            inputBuffer.write(samples);

            //go back by the FIR length to find the first input block still needed
            int ringBufferCursor=inputBuffer.size()-1;
            // Walks back firLength frames from the start of the newest block, which sits at index
            // size()-1. Example: xPos -354 with 1024-value blocks ends at 670 in the block before,
            // with cursor size()-2. With firLength 0, which stays 0 in IIR mode if FIR mode never
            // ran, xPos stays 0 and the newest block is the start.
            int xPos=-firLength*channels;

            while (xPos<0)
            {
                xPos+=samples.length;
                ringBufferCursor--;
            }

            // Drops older blocks until the start block is at index 0. On the first block after a
            // reset there is only one stored block, so the cursor can end at -1 when firLength is
            // above 0.
            for (;ringBufferCursor>0;ringBufferCursor--)
            {
                inputBuffer.discard();
            }

            //split the input into three bands, one task per band
            float[] filteredBandLow= new float[samples.length];
            // The band arrays are fresh and zero-filled, so any band that no task fills, as in
            // mono mode or with a shut-down executor, contributes silence.
            float[] filteredBandMid= new float[samples.length];
            float[] filteredBandHigh= new float[samples.length];
            // Mono mode skips the split: band 0 receives the raw input, and no task runs.
            if (monoMode)
            {
                // Only the first two values of each frame are copied.
                for (int i=0;i<filteredBandLow.length;i+=channels)
                {
                    filteredBandLow[i]=samples[i];
                    if (channels>1)
                        filteredBandLow[i+1]=samples[i+1];
                }
            }
            else
            {
                if (iirMode)
                {
                    // With a shut-down executor the split is skipped, and all bands stay zero for
                    // this block.
                    if (!ExecutorHolder.executor.isShutdown())
                    {
                        // The three band workers run at the same time and computeFilters rebuilds
                        // every band, so the swap is made here once for all bands: the old filters
                        // and their running states are kept for the crossfade.
                        if (automationDirty && smoothingFactor>=1)
                        {
                            for (int band=0;band<3;band++)
                            {
                                for (int i=0;i<2;i++)
                                {
                                    for (int j=0;j<5;j++)
                                    {
                                        filterNumeratorsBackup[band][i][j]=filterNumerators[band][i][j];
                                        filterDenominatorsBackup[band][i][j]=filterDenominators[band][i][j];
                                    }
                                    for (int j=0;j<4;j++)
                                    {
                                        filterStateE[band][i][j]=filterStateA[band][i][j];
                                        filterStateF[band][i][j]=filterStateB[band][i][j];
                                        filterStateG[band][i][j]=filterStateC[band][i][j];
                                        filterStateH[band][i][j]=filterStateD[band][i][j];
                                    }
                                }
                            }
                            // computeFilters also clears the running states A to D, so the new
                            // filters start from rest while the copies in E to H continue the old
                            // ones.
                            computeFilters(sampleRate, lowLogOffset, highLogOffset);
                            automationDirty=false;
                            // Starts the fade just below 1, at 1 - 1/4410 (about 0.99977) at 44100
                            // Hz. The fade takes 0.1*sampleRate frames, which is a tenth of a
                            // second.
                            smoothingFactor=1.0f-1.0f/(0.1f*sampleRate);
                        }
                        // Band numbers 0, 1 and 2 go to the workers in iteration order, and each
                        // worker gets its own output array.
                        int tmp=0;
                        for (CompressorWorker worker :iirTasks)
                        {
                            float[] band=filteredBandLow;
                            if (tmp==1)
                                band=filteredBandMid;
                            else if (tmp==2)
                                band=filteredBandHigh;
                            worker.configure(tmp, time, sampleRate, channels, samples, band);
                            tmp++;
                        }
                        try
                        {
                            // invokeAll returns once all three bands have finished. Future.get
                            // rethrows a task's exception as ExecutionException, which is handled
                            // below.
                            List<Future<Boolean>> futures = ExecutorHolder.executor.invokeAll(iirTasks);
                            boolean failed = false;
                            for (Future<Boolean> future : futures)
                            {
                                failed &= !future.get();
                                if (failed)
                                    return false;
                            }
                            // Every band faded alike on its own copy, so the factor advances here
                            // once per frame of the block.
                            for (int i=0;i<samples.length && smoothingFactor<1;i+=channels)
                            {
                                // Example: a 1024-value stereo block is 512 frames, so at 44100 Hz
                                // the factor falls by 512/4410, about 0.116, per block and the
                                // fade spans about nine blocks. On reaching 0 the factor returns
                                // to 1, which ends the fade.
                                smoothingFactor-=1.0f/(0.1f*sampleRate);
                                if (smoothingFactor<=0)
                                    smoothingFactor=1.0f;
                            }
                        }
                        catch (RejectedExecutionException ree)
                        {
                            //the bands stay silent for this block
                        }
                        catch (InterruptedException | ExecutionException e)
                        {
                            // The block is abandoned with false before the band buffers are
                            // written, and the exception text is appended to the logged message.
                            ErrorLogger.log(new PackedTextDecoder(new long[]{6276134490441837961L,
                                            -3032555725170405092L, -5402352624007071135L,
                                            3274809885048297753L, 765632466381427865L})
                                    .toString() +e);
                            return false;
                        }
                    }
                }
                else
                {
                    // FIR split: each task gets the input history start found above, its band's
                    // taps and its own output array.
                    if (!ExecutorHolder.executor.isShutdown())
                    {
                        int tmp = 0;
                        for (ConvolutionTask task : firTasks)
                        {
                            float[] band = filteredBandLow;
                            float[] fir = lowFir;
                            if (tmp == 1)
                            {
                                band = filteredBandMid;
                                fir = midFir;
                            } else if (tmp == 2)
                            {
                                band = filteredBandHigh;
                                fir = highFir;
                            }
                            // xPos and ringBufferCursor give the oldest input value the taps need,
                            // as located by the walk-back above.
                            task.setParameters(channels, samples, band, fir, xPos, ringBufferCursor);
                            tmp++;
                        }
                        try
                        {
                            // Waits for all three tasks, with the same failure and exception
                            // handling as the IIR path.
                            List<Future<Boolean>> futures = ExecutorHolder.executor.invokeAll(firTasks);
                            boolean failed = false;
                            for (Future<Boolean> future : futures)
                            {
                                failed &= !future.get();
                                if (failed)
                                    return false;
                            }
                        }
                        catch (RejectedExecutionException ree)
                        {
                            //the bands stay silent for this block
                        }
                        catch (InterruptedException | ExecutionException e)
                        {
                            ErrorLogger.log(new PackedTextDecoder(new long[]{6276134490441837961L,
                                            -3032555725170405092L, -5402352624007071135L,
                                            3274809885048297753L, 765632466381427865L})
                                    .toString() +e);
                            return false;
                        }
                    }
                }

            }

            // Capacity in blocks is 100 kernel frames plus 10 ms (the largest lookahead), in
            // values, divided by the block length, plus 3. Example: at 44100 Hz in stereo with
            // 1024-value blocks, (100+441)*2/1024 = 1, so 4 blocks.
            bandBufferLow.allocate((int)(100+10*sampleRate*0.001f)*channels/samples.length+3,samples.length);
            bandBufferMid.allocate((int)(100+10*sampleRate*0.001f)*channels/samples.length+3,samples.length);
            bandBufferHigh.allocate((int)(100+10*sampleRate*0.001f)*channels/samples.length+3,samples.length);

            // The new band blocks become the newest entries, at index size()-1, before the read
            // cursors are placed.
            bandBufferLow.write(filteredBandLow);
            bandBufferMid.write(filteredBandMid);
            bandBufferHigh.write(filteredBandHigh);

            //start of the level detection kernel
            int kernelCursor=bandBufferLow.size()-1;
            // The kernel sums the kernelLength frames before the current one, so 100 frames are
            // 200 values in stereo.
            int kernelOffset=kernelLength*channels;
            int kernelPos=-kernelOffset;
            // Uses the same walk-back as the FIR input: with 1024-value blocks, -200 becomes
            // position 824 in the block before the newest.
            while (kernelPos<0)
            {
                kernelPos+=filteredBandLow.length;
                kernelCursor--;
            }

            float[][] peekedFiltered=new float[3][];
            // Before enough history exists the cursor is negative, nothing is peeked, and the
            // level stays 0.
            if (kernelCursor>=0)
            {
                peekedFiltered[0]=bandBufferLow.peek(kernelCursor);
                peekedFiltered[1]=bandBufferMid.peek(kernelCursor);
                peekedFiltered[2]=bandBufferHigh.peek(kernelCursor);
            }

            //instant value half a kernel back
            int lookCursor=bandBufferLow.size()-1;
            // The instant value is taken kernelLength/2+1 frames back, which is 51 frames. This
            // equals the output delay when the lookahead is 0, so the detector's instant value and
            // the scaled sample are the same frame.
            int lookOffset=(kernelLength/2+1)*channels;
            int lookPos=-lookOffset;
            while (lookPos<0)
            {
                lookPos+=filteredBandLow.length;
                lookCursor--;
            }

            float[][] peekedFilteredLook=new float[3][];
            if (lookCursor>=0)
            {
                peekedFilteredLook[0]=bandBufferLow.peek(lookCursor);
                peekedFilteredLook[1]=bandBufferMid.peek(lookCursor);
                peekedFilteredLook[2]=bandBufferHigh.peek(lookCursor);
            }

            //read positions of the delayed band outputs, including the lookahead
            bufferIndices[0]=bandBufferLow.size()-1;
            bufferIndices[1]=bandBufferMid.size()-1;
            bufferIndices[2]=bandBufferHigh.size()-1;
            // Output delay per band, in values: the same 51 frames plus the lookahead in frames.
            // Example: 10 ms at 44100 Hz in stereo gives (51+441)*2 = 984 values back.
            delayOffsets[0]=(int)(kernelLength/2+1+lookaheads[0]*sampleRate*0.001f)*channels;
            delayOffsets[1]=(int)(kernelLength/2+1+lookaheads[1]*sampleRate*0.001f)*channels;
            delayOffsets[2]=(int)(kernelLength/2+1+lookaheads[2]*sampleRate*0.001f)*channels;
            // Negated so the walk-back below can add whole block lengths until the offset falls
            // inside a block.
            delayOffsets[0]=-delayOffsets[0];
            delayOffsets[1]=-delayOffsets[1];
            delayOffsets[2]=-delayOffsets[2];
            // Each step back moves one block earlier. For example, -984 with 1024-value blocks
            // becomes position 40 in block size()-2.
            while (delayOffsets[0]<0)
            {
                delayOffsets[0]+=filteredBandLow.length;
                bufferIndices[0]--;
            }
            while (delayOffsets[1]<0)
            {
                delayOffsets[1]+=filteredBandMid.length;
                bufferIndices[1]--;
            }
            while (delayOffsets[2]<0)
            {
                delayOffsets[2]+=filteredBandHigh.length;
                bufferIndices[2]--;
            }
            float[] peekedBandLow=null;
            float[] peekedBandMid=null;
            float[] peekedBandHigh=null;
            // A negative index means there is not enough history yet, and the band output is then
            // 0 for the affected frames.
            if (bufferIndices[0]>=0)
                peekedBandLow=bandBufferLow.peek(bufferIndices[0]);
            if (bufferIndices[1]>=0)
                peekedBandMid=bandBufferMid.peek(bufferIndices[1]);
            if (bufferIndices[2]>=0)
                peekedBandHigh=bandBufferHigh.peek(bufferIndices[2]);

            //drop the blocks that no cursor needs any more
            while (kernelCursor>0 && lookCursor>0
                    && bufferIndices[0]>0 && bufferIndices[1]>0 && bufferIndices[2]>0)
            {
                // Each pass drops the oldest block and moves every cursor down one, so the cursors
                // still point at the same blocks. It stops when any cursor reaches 0, which keeps
                // the oldest block still needed.
                bandBufferLow.discard();
                bandBufferMid.discard();
                bandBufferHigh.discard();
                kernelCursor--;
                lookCursor--;
                bufferIndices[0]--;
                bufferIndices[1]--;
                bufferIndices[2]--;
            }

            // One pass per frame: i indexes the first channel of the frame and i+1 the second.
            for (int i=0;i<filteredBandLow.length;i+=channels)
            {
                // Time of this frame, used for the automation values and for the scaleStart and
                // scaleEnd windows.
                double pos=prevTime+i*dt;
                // Automated input gain: the offset is added to the base gain and clamped to
                // -20..20 dB. For example, a base of 6 dB with an offset of 18 gives 24, which is
                // clamped to 20, a factor of 10.
                if (inputGainAutomations[0].getIsActive())
                {
                    float tmp=inputGainAutomations[0].getValueAt(pos);
                    tmp=Math.min(20,Math.max(-20,inputGains[0]+tmp));
                    inputLinearGains[0]=(float) Math.exp(tmp*dbToNaturalScale);
                }
                if (outputGainAutomations[0].getIsActive())
                {
                    float tmp=outputGainAutomations[0].getValueAt(pos);
                    tmp=Math.min(20,Math.max(-20,outputGains[0]+tmp));
                    outputLinearGains[0]=(float) Math.exp(tmp*dbToNaturalScale);
                }
                // An automated attack rebuilds the step with the same formula as at block start,
                // using the clamped sum of base and offset.
                if (attackAutomations[0].getIsActive())
                {
                    float tmp=attackAutomations[0].getValueAt(pos);
                    tmp=Math.min(200,Math.max(0,attacks[0]+tmp));
                    if (tmp>0)
                        attackCoefficients[0] = (1-(float) Math.exp(
                                thresholds[0][pointCounts[0] -2]*dbToNaturalScale))
                            /(tmp*sampleRate*0.001f);
                    else
                        attackCoefficients[0] = (1-(float) Math.exp(//should not divide by zero
                                thresholds[0][pointCounts[0] -2]*dbToNaturalScale))
                                /(sampleRate*0.001f);
                }
                // Release automation follows the same rule, clamped to 0..2000 ms.
                if (releaseAutomations[0].getIsActive())
                {
                    float tmp=releaseAutomations[0].getValueAt(pos);
                    tmp=Math.min(2000,Math.max(0,releases[0]+tmp));
                    if (tmp>0)
                        releaseCoefficients[0] = (1-(float) Math.exp(
                                thresholds[0][pointCounts[0] -2]*dbToNaturalScale))
                                /(tmp*sampleRate*0.001f);
                    else
                        releaseCoefficients[0] = (1-(float) Math.exp(
                                thresholds[0][pointCounts[0] -2]*dbToNaturalScale))
                                /(sampleRate*0.001f);
                }
                // In mono mode only band 0 is processed, so the other bands' automations are not
                // read.
                if (!monoMode)
                {
                    if (inputGainAutomations[1].getIsActive())
                    {
                        float tmp=inputGainAutomations[1].getValueAt(pos);
                        tmp=Math.min(20,Math.max(-20,inputGains[1]+tmp));
                        inputLinearGains[1]=(float) Math.exp(tmp*dbToNaturalScale);
                    }
                    if (inputGainAutomations[2].getIsActive())
                    {
                        float tmp=inputGainAutomations[2].getValueAt(pos);
                        tmp=Math.min(20,Math.max(-20,inputGains[2]+tmp));
                        inputLinearGains[2]=(float) Math.exp(tmp*dbToNaturalScale);
                    }
                    if (outputGainAutomations[1].getIsActive())
                    {
                        float tmp=outputGainAutomations[1].getValueAt(pos);
                        tmp=Math.min(20,Math.max(-20,outputGains[1]+tmp));
                        outputLinearGains[1]=(float) Math.exp(tmp*dbToNaturalScale);
                    }
                    if (outputGainAutomations[2].getIsActive())
                    {
                        float tmp=outputGainAutomations[2].getValueAt(pos);
                        tmp=Math.min(20,Math.max(-20,outputGains[2]+tmp));
                        outputLinearGains[2]=(float) Math.exp(tmp*dbToNaturalScale);
                    }
                    if (attackAutomations[1].getIsActive())
                    {
                        float tmp=attackAutomations[1].getValueAt(pos);
                        tmp=Math.min(200,Math.max(0,attacks[1]+tmp));
                        if (tmp>0)
                            attackCoefficients[1] = (1-(float) Math.exp(
                                    thresholds[1][pointCounts[1] -2]*dbToNaturalScale))
                                    /(tmp*sampleRate*0.001f);
                        else
                            attackCoefficients[1] = (1-(float) Math.exp(//should not divide by zero
                                    thresholds[1][pointCounts[1] -2]*dbToNaturalScale))
                                    /(sampleRate*0.001f);
                    }
                    if (attackAutomations[2].getIsActive())
                    {
                        float tmp=attackAutomations[2].getValueAt(pos);
                        tmp=Math.min(200,Math.max(0,attacks[2]+tmp));
                        if (tmp>0)
                            attackCoefficients[2] = (1-(float) Math.exp(
                                    thresholds[2][pointCounts[2] -2]*dbToNaturalScale))
                                    /(tmp*sampleRate*0.001f);
                        else
                            attackCoefficients[2] = (1-(float) Math.exp(//should not divide by zero
                                    thresholds[2][pointCounts[2] -2]*dbToNaturalScale))
                                    /(sampleRate*0.001f);
                    }
                    if (releaseAutomations[1].getIsActive())
                    {
                        float tmp=releaseAutomations[1].getValueAt(pos);
                        tmp=Math.min(2000,Math.max(0,releases[1]+tmp));
                        if (tmp>0)
                            releaseCoefficients[1] = (1-(float) Math.exp(
                                    thresholds[1][pointCounts[1] -2]*dbToNaturalScale))
                                    /(tmp*sampleRate*0.001f);
                        else
                            releaseCoefficients[1] = (1-(float) Math.exp(
                                    thresholds[1][pointCounts[1] -2]*dbToNaturalScale))
                                    /(sampleRate*0.001f);
                    }
                    if (releaseAutomations[2].getIsActive())
                    {
                        float tmp=releaseAutomations[2].getValueAt(pos);
                        tmp=Math.min(2000,Math.max(0,releases[2]+tmp));
                        if (tmp>0)
                            releaseCoefficients[2] = (1-(float) Math.exp(
                                    thresholds[2][pointCounts[2] -2]*dbToNaturalScale))
                                    /(tmp*sampleRate*0.001f);
                        else
                            releaseCoefficients[2] = (1-(float) Math.exp(
                                    thresholds[2][pointCounts[2] -2]*dbToNaturalScale))
                                    /(sampleRate*0.001f);
                    }
                }

                //band levels: windowed kernel sum combined with the instant value
                int tmpRingBufferCursor=kernelCursor;
                // The kernel walk uses copies of the cursor and position, so the per-frame advance
                // at the end of the loop is not disturbed.
                int tmpXpos=kernelPos;
                channelLevels[0]=0.0f;
                channelLevels[1]=0.0f;
                channelLevels[2]=0.0f;
                channelLevelsAlt[0]=0.0f;
                channelLevelsAlt[1]=0.0f;
                channelLevelsAlt[2]=0.0f;
                // Both the kernel start and the instant value must have history. Otherwise the
                // levels stay 0 and map to the -60 dB floor below.
                if (tmpRingBufferCursor>=0 && lookCursor>=0)
                {
                    if (monoMode)
                    {
                        // Sums kernelLength frames, oldest first, and moves to the next stored
                        // block when the position runs past the end of the current one.
                        for (int j = 0; j < kernelLength; j++, tmpXpos += channels)
                        {
                            if (tmpXpos >= filteredBandLow.length)
                            {
                                tmpRingBufferCursor++;
                                peekedFiltered[0] = bandBufferLow.peek(tmpRingBufferCursor);
                                tmpXpos = 0;
                            }
                            if (peekedFiltered[0] != null)
                            {
                                // 4.656613e-10 times the int full scale of 2147483647 is about 1,
                                // so levels are measured on a scale of about ±1.
                                channelLevels[0] += peekedFiltered[0][tmpXpos] * kernelWindow[j] * 4.656613e-10f;
                                if (channels > 1)
                                    channelLevelsAlt[0] += peekedFiltered[0][tmpXpos + 1] * kernelWindow[j] * 4.656613e-10f;
                            }
                        }
                        if (peekedFilteredLook[0] != null)
                        {
                            channelOutputs[0] = peekedFilteredLook[0][lookPos] * 4.656613e-10f;
                            if (channels > 1)
                                channelOutputsAlt[0] = peekedFilteredLook[0][lookPos + 1] * 4.656613e-10f;
                        }

                        // Combines the windowed sum and the instant value as sqrt(sum² +
                        // instant²), which is never negative. Example: a sum of 0.3 and an instant
                        // value of 0.4 give 0.5, about -6.02 dB.
                        channelLevels[0] = (float) Math.sqrt(channelLevels[0] * channelLevels[0]
                                + channelOutputs[0] * channelOutputs[0]);
                        if (channels > 1)
                            channelLevelsAlt[0] = (float) Math.sqrt(channelLevelsAlt[0] * channelLevelsAlt[0]
                                    + channelOutputsAlt[0] * channelOutputsAlt[0]);
                    }
                    else
                    {
                        // Performs the same walk for all three bands, sharing one cursor because
                        // the band buffers advance together.
                        for (int j = 0; j < kernelLength; j++, tmpXpos += channels)
                        {
                            if (tmpXpos >= filteredBandLow.length)
                            {
                                tmpRingBufferCursor++;
                                peekedFiltered[0] = bandBufferLow.peek(tmpRingBufferCursor);
                                peekedFiltered[1] = bandBufferMid.peek(tmpRingBufferCursor);
                                peekedFiltered[2] = bandBufferHigh.peek(tmpRingBufferCursor);
                                tmpXpos = 0;
                            }
                            if (peekedFiltered[0] != null)
                            {
                                channelLevels[0] += peekedFiltered[0][tmpXpos] * kernelWindow[j] * 4.656613e-10f;
                                channelLevels[1] += peekedFiltered[1][tmpXpos] * kernelWindow[j] * 4.656613e-10f;
                                channelLevels[2] += peekedFiltered[2][tmpXpos] * kernelWindow[j] * 4.656613e-10f;
                                if (channels > 1)
                                {
                                    channelLevelsAlt[0] += peekedFiltered[0][tmpXpos+1] * kernelWindow[j] * 4.656613e-10f;
                                    channelLevelsAlt[1] += peekedFiltered[1][tmpXpos+1] * kernelWindow[j] * 4.656613e-10f;
                                    channelLevelsAlt[2] += peekedFiltered[2][tmpXpos+1] * kernelWindow[j] * 4.656613e-10f;
                                }
                            }
                        }
                        if (peekedFilteredLook[0] != null)
                        {
                            channelOutputs[0] = peekedFilteredLook[0][lookPos] * 4.656613e-10f;
                            channelOutputs[1] = peekedFilteredLook[1][lookPos] * 4.656613e-10f;
                            channelOutputs[2] = peekedFilteredLook[2][lookPos] * 4.656613e-10f;
                            if (channels > 1)
                            {
                                channelOutputsAlt[0] = peekedFilteredLook[0][lookPos + 1] * 4.656613e-10f;
                                channelOutputsAlt[1] = peekedFilteredLook[1][lookPos + 1] * 4.656613e-10f;
                                channelOutputsAlt[2] = peekedFilteredLook[2][lookPos + 1] * 4.656613e-10f;
                            }
                        }

                        channelLevels[0] = (float) Math.sqrt(channelLevels[0] * channelLevels[0]
                                + channelOutputs[0] * channelOutputs[0]);
                        channelLevels[1] = (float) Math.sqrt(channelLevels[1] * channelLevels[1]
                                + channelOutputs[1] * channelOutputs[1]);
                        channelLevels[2] = (float) Math.sqrt(channelLevels[2] * channelLevels[2]
                                + channelOutputs[2] * channelOutputs[2]);
                        if (channels > 1)
                        {
                            channelLevelsAlt[0] = (float) Math.sqrt(channelLevelsAlt[0] * channelLevelsAlt[0]
                                    + channelOutputsAlt[0] * channelOutputsAlt[0]);
                            channelLevelsAlt[1] = (float) Math.sqrt(channelLevelsAlt[1] * channelLevelsAlt[1]
                                    + channelOutputsAlt[1] * channelOutputsAlt[1]);
                            channelLevelsAlt[2] = (float) Math.sqrt(channelLevelsAlt[2] * channelLevelsAlt[2]
                                    + channelOutputsAlt[2] * channelOutputsAlt[2]);
                        }
                    }
                }

                // Mono mode runs the per-band stage for band 0 alone.
                int end=3;
                if (monoMode)
                    end=1;
                for (int cha=0;cha<end;cha++)
                {
                    // Silence maps to -60 dB instead of the logarithm of 0. Otherwise the level
                    // includes the input gain, so +6 dB of input gain raises it by 6 dB.
                    float level=-60;
                    if (channelLevels[cha] > 0)
                        level = (float) (20 * Math.log10(channelLevels[cha]*inputLinearGains[cha]));

                    float result=level;

                    // Hold averaging, worked for a length of 2. Frame 1 stores l1, the sum is
                    // l1/2, and the store is then full. Frame 2 stores l2, the result is
                    // (l1+l2)/2, and l1/2 leaves the sum. Frame 3 stores l3 where l1 was, the
                    // result is (l2+l3)/2, and so on.
                    if (holdLengths[cha]>0)
                    {
                        holdHistory[cha][holdWriteIndices[cha]] = level;
                        holdSums[cha]+=level / holdLengths[cha];
                        if (holdWrapped[cha])
                        {
                            result = holdSums[cha];//average over the hold time
                            //remove the oldest entry from the running sum
                            holdSums[cha] -= holdHistory[cha][holdReadIndices[cha]] / holdLengths[cha];
                        }
                    }

                    // reserve is the number of segments. seg records the segment in which the
                    // level stopped, and stays 0 when the level is at or below point 0 or at or
                    // above the last point.
                    int reserve=pointCounts[cha]-1;
                    int seg=0;

                    //map the level through the segments of the transfer curve
                    float newLevel =result;
                    // Above point 0, the output level starts at point 0's threshold and adds each
                    // segment's input width times its slope outputSpan/inputSpan, stopping inside
                    // the segment that holds the level. Example: points -50 and 0 with inputSpan 4
                    // and a level of -20 give -50 + 30/4 = -42.5 dB. At or above the last point
                    // the whole curve is added, so the output stays at the curve's end value.
                    if (result >thresholds[cha][0])
                    {
                        newLevel=thresholds[cha][0];
                        for (int j=0;j<reserve;j++)
                        {
                            if (result<thresholds[cha][j+1])
                            {
                                newLevel +=((result -thresholds[cha][j])
                                        *outputSpans[cha][j+1])
                                        /inputSpans[cha][j+1];
                                seg=j;
                                break;
                            }
                            newLevel +=((thresholds[cha][j+1]-thresholds[cha][j])
                                    *outputSpans[cha][j+1])
                                    /inputSpans[cha][j+1];
                        }
                    }
                    // The gain is the dB difference expressed as a factor. For example, -42.5
                    // against -20 gives 10^(-22.5/20), about 0.075, and a level at or below point
                    // 0 gives 1.
                    float gain=(float) Math.exp((newLevel -result)*dbToNaturalScale);
                    // Past scaleEnd the target gain is unity.
                    if (pos>scaleEnd && scaleEnd>=0)
                    {
                        gain=1;//no threshold behaviour out of marked area
                    }

                    // The envelope moves toward the target by at most one step per frame. While
                    // seg is below the last segment, both directions use the release step.
                    if (seg<reserve-1)
                    {
                        if (gain<envelopeLeft[cha])
                            envelopeLeft[cha]=Math.max(gain,envelopeLeft[cha]- releaseCoefficients[cha]);
                        else if (gain> envelopeLeft[cha])
                            envelopeLeft[cha]=Math.min(gain,envelopeLeft[cha]+ releaseCoefficients[cha]);
                    }
                    else if (inputSpans[cha][seg +1]>1)
                    {
                        // In a segment whose input span exceeds 1, the envelope falls with the
                        // attack step and rises with the release step.
                        if (gain < envelopeLeft[cha])
                            envelopeLeft[cha] = Math.max(gain, envelopeLeft[cha] -attackCoefficients[cha]);
                        else if (gain > envelopeLeft[cha])
                            envelopeLeft[cha] = Math.min(gain, envelopeLeft[cha] +releaseCoefficients[cha]);
                    }
                    else if (outputSpans[cha][seg +1]>1)
                    {
                        // Otherwise, an output span above 1 swaps the steps: falling uses release
                        // and rising uses attack. With both spans at 1, the envelope keeps its
                        // value.
                        if (gain < envelopeLeft[cha])
                            envelopeLeft[cha] = Math.max(gain, envelopeLeft[cha] - releaseCoefficients[cha]);
                        else if (gain > envelopeLeft[cha])
                            envelopeLeft[cha] = Math.min(gain, envelopeLeft[cha]+attackCoefficients[cha]);
                    }

                    // The sample being scaled is the band output at the delayed read position, not
                    // the detected one. It is 0 until all three delayed reads have history.
                    if (bufferIndices[cha]>=0 && peekedBandLow!=null
                            && peekedBandMid!=null && peekedBandHigh!=null)
                    {
                        if (cha==0)
                            channelOutputs[cha]=peekedBandLow[delayOffsets[0]];
                        else if (cha==1)
                            channelOutputs[cha]=peekedBandMid[delayOffsets[1]];
                        else
                            channelOutputs[cha]=peekedBandHigh[delayOffsets[2]];
                    }
                    else
                    {
                        channelOutputs[cha]=0;
                    }

                    // Kept for the parallel mix below.
                    float originalOutput=channelOutputs[cha];
                    // Before scaleStart the envelope is held at 1, and the delayed band sample
                    // passes without gain.
                    if (pos < scaleStart)
                    {
                        envelopeLeft[cha] = 1;
                    }
                    else if (pos < scaleStart+0.05)
                    {
                        // Scales the delayed sample by the envelope and the input gain. For
                        // example, envelope 0.5 and input gain 2 leave it unchanged, and with
                        // parallel on the result is 0.5*0.5*2*x + 0.5*2*x = 1.5x.
                        channelOutputs[cha]*= envelopeLeft[cha]*inputLinearGains[cha];
                        if (parallel)
                        {//mix the compressed and the original value
                            channelOutputs[cha] *= 0.5f;
                            channelOutputs[cha] += 0.5f*originalOutput*inputLinearGains[cha];
                        }
                    }
                    else if (pos < scaleEnd-0.05 || scaleEnd < 0)
                    {
                        // Inside the marked area the same scaling applies as in its first 0.05 s,
                        // and a negative scaleEnd marks no end.
                        channelOutputs[cha]*= envelopeLeft[cha]*inputLinearGains[cha];
                        if (parallel)
                        {
                            channelOutputs[cha] *= 0.5f;
                            channelOutputs[cha] += 0.5f*originalOutput*inputLinearGains[cha];
                        }
                    }
                    else if (pos < scaleEnd)
                    {
                        // The last 0.05 s before scaleEnd is scaled the same way, and from
                        // scaleEnd on the sample passes unscaled.
                        channelOutputs[cha] *= envelopeLeft[cha] * inputLinearGains[cha];
                        if (parallel)
                        {
                            channelOutputs[cha] *= 0.5f;
                            channelOutputs[cha] += 0.5f * originalOutput * inputLinearGains[cha];
                        }
                    }

                    // The second channel repeats the band stage with its own level, envelope and
                    // hold store, reading the value one slot after each first-channel position.
                    if (channels > 1)
                    {
                        float levelAlt=-60;
                        if (channelLevelsAlt[cha] > 0)
                            levelAlt = (float) (20 * Math.log10(channelLevelsAlt[cha]*inputLinearGains[cha]));

                        if (holdLengths[cha]>0)
                        {
                            // The write slot is shared with the first channel and advanced once
                            // per frame below, so both stores stay in step.
                            holdHistoryAlt[cha][holdWriteIndices[cha]] = levelAlt;
                            holdSumsAlt[cha]+=levelAlt / holdLengths[cha];
                            if (holdWrapped[cha])
                            {
                                levelAlt = holdSumsAlt[cha];//average over the hold time
                                //remove the oldest entry from the running sum
                                holdSumsAlt[cha] -= holdHistoryAlt[cha][holdReadIndices[cha]] / holdLengths[cha];
                            }
                        }

                        reserve = pointCounts[cha] - 1;
                        seg = 0;

                        newLevel = levelAlt;
                        if (levelAlt> thresholds[cha][0])
                        {
                            newLevel= thresholds[cha][0];
                            for (int j = 0; j < reserve; j++)
                            {
                                if (levelAlt < thresholds[cha][j + 1])
                                {
                                    newLevel += ((levelAlt - thresholds[cha][j])
                                            * outputSpans[cha][j + 1]) / inputSpans[cha][j + 1];
                                    seg = j;
                                    break;
                                }
                                newLevel += ((thresholds[cha][j + 1] - thresholds[cha][j])
                                        * outputSpans[cha][j + 1]) / inputSpans[cha][j + 1];
                            }
                        }
                        gain=(float) Math.exp((newLevel -levelAlt)*dbToNaturalScale);
                        if (pos > scaleEnd && scaleEnd>=0)
                        {
                            gain = 1;//no threshold behaviour out of marked area
                        }

                        if (seg < reserve - 1)
                        {
                            if (gain < envelopeRight[cha])
                                envelopeRight[cha] = Math.max(gain, envelopeRight[cha] - releaseCoefficients[cha]);
                            else if (gain > envelopeRight[cha])
                                envelopeRight[cha] = Math.min(gain, envelopeRight[cha] + releaseCoefficients[cha]);
                        }
                        else if (inputSpans[cha][seg + 1] > 1)
                        {
                            if (gain < envelopeRight[cha])
                                envelopeRight[cha] = Math.max(gain, envelopeRight[cha] - attackCoefficients[cha]);
                            else if (gain > envelopeRight[cha])
                                envelopeRight[cha] = Math.min(gain, envelopeRight[cha] + releaseCoefficients[cha]);
                        }
                        else if (outputSpans[cha][seg + 1] > 1)
                        {
                            if (gain < envelopeRight[cha])
                                envelopeRight[cha] = Math.max(gain, envelopeRight[cha] - releaseCoefficients[cha]);
                            else if (gain > envelopeRight[cha])
                                envelopeRight[cha] = Math.min(gain, envelopeRight[cha] + attackCoefficients[cha]);
                        }

                        if (bufferIndices[cha]>=0 && peekedBandLow!=null
                                && peekedBandMid!=null && peekedBandHigh!=null)
                        {
                            if (cha==0)
                                channelOutputsAlt[cha]=peekedBandLow[delayOffsets[0]+1];
                            else if (cha==1)
                                channelOutputsAlt[cha]=peekedBandMid[delayOffsets[1]+1];
                            else
                                channelOutputsAlt[cha]=peekedBandHigh[delayOffsets[2]+1];
                        }
                        else
                        {
                            channelOutputsAlt[cha]=0;
                        }

                        float originalOutputAlt=channelOutputsAlt[cha];
                        if (pos < scaleStart)
                        {
                            envelopeRight[cha] = 1;
                        }
                        else if (pos < scaleStart+0.05)
                        {
                            channelOutputsAlt[cha]*= envelopeRight[cha]*inputLinearGains[cha];
                            if (parallel)
                            {
                                channelOutputsAlt[cha] *= 0.5f;
                                channelOutputsAlt[cha] += 0.5f*originalOutputAlt*inputLinearGains[cha];
                            }
                        }
                        else if (pos < scaleEnd-0.05 || scaleEnd < 0)
                        {
                            channelOutputsAlt[cha]*= envelopeRight[cha]*inputLinearGains[cha];
                            if (parallel)
                            {
                                channelOutputsAlt[cha] *= 0.5f;
                                channelOutputsAlt[cha] += 0.5f*originalOutputAlt*inputLinearGains[cha];
                            }
                        }
                        else if (pos < scaleEnd)
                        {
                            channelOutputsAlt[cha] *= envelopeRight[cha] * inputLinearGains[cha];
                            if (parallel)
                            {
                                channelOutputsAlt[cha] *= 0.5f;
                                channelOutputsAlt[cha] += 0.5f * originalOutputAlt * inputLinearGains[cha];
                            }
                        }
                    }

                    // Advances the delayed read by one frame, moving to the next stored block at a
                    // block end. Past the newest stored block, the current band arrays are used.
                    delayOffsets[cha]+=channels;
                    if (delayOffsets[cha]>=filteredBandLow.length)
                    {
                        bufferIndices[cha]++;
                        delayOffsets[cha]=0;
                        if (cha==0)
                        {
                            if (bufferIndices[cha]<bandBufferLow.size() && bufferIndices[cha]>=0)
                                peekedBandLow=bandBufferLow.peek(bufferIndices[cha]);
                            else
                                peekedBandLow=filteredBandLow;
                        }
                        else if (cha==1)
                        {
                            if (bufferIndices[cha]<bandBufferMid.size())
                                peekedBandMid=bandBufferMid.peek(bufferIndices[cha]);
                            else
                                peekedBandMid=filteredBandMid;
                        }
                        else if (bufferIndices[cha]<bandBufferHigh.size())
                            peekedBandHigh=bandBufferHigh.peek(bufferIndices[cha]);
                        else
                            peekedBandHigh=filteredBandHigh;
                    }

                    // The read slot advances only once the store is full, so it trails the write
                    // slot by the hold length.
                    if (holdLengths[cha]>0)
                    {
                        if (holdWrapped[cha])
                        {
                            holdReadIndices[cha]++;
                            if (holdReadIndices[cha]>=holdLengths[cha])
                            {
                                holdReadIndices[cha]=0;
                            }
                        }
                        holdWriteIndices[cha]++;
                        // The store counts as full once the write slot reaches length-1, so the
                        // first average is taken on the length-th level, as in the worked example
                        // above.
                        if (holdWriteIndices[cha]==holdLengths[cha]-1) holdWrapped[cha]=true;
                        if (holdWriteIndices[cha]>=holdLengths[cha])
                        {
                            holdWriteIndices[cha] = 0;
                        }
                    }

                }

                // The bands are summed after their output gains are applied; in mono mode only
                // band 0 is used.
                if (monoMode)
                {
                    channelOutputs[0]=channelOutputs[0]*outputLinearGains[0];
                }
                else
                {
                    channelOutputs[0]= channelOutputs[0]*outputLinearGains[0]
                            + channelOutputs[1]*outputLinearGains[1]
                            + channelOutputs[2]*outputLinearGains[2];
                }
                // Clamp limits for the int samples. The range is symmetric, so -2147483648 is
                // never written.
                final float x1=2147483647;
                final float x2=-2147483647;
                // Which channels are written: mode 0 writes both, mode 1 only the first and mode 2
                // only the second, while mono input always gets the first. Any other mode leaves a
                // stereo block unchanged.
                if (channels < 2 || mode == 0 || mode == 1)
                    samples[i] = (int) Math.max(Math.min(channelOutputs[0], x1), x2);

                if (channels > 1)
                {
                    if (monoMode)
                    {
                        channelOutputsAlt[0] = channelOutputsAlt[0]*outputLinearGains[0];
                    }
                    else
                    {
                        channelOutputsAlt[0] = channelOutputsAlt[0] * outputLinearGains[0]
                                + channelOutputsAlt[1] * outputLinearGains[1]
                                + channelOutputsAlt[2] * outputLinearGains[2];
                    }
                    if (mode == 0 || mode == 2)
                        samples[i + 1] = (int) Math.max(Math.min(channelOutputsAlt[0], x1), x2);
                }

                // The kernel start moves one frame per frame. At a block end it moves to the next
                // stored block or, past the newest, to the current band arrays.
                kernelPos+=channels;
                if (kernelPos>=filteredBandLow.length)
                {
                    kernelCursor++;
                    kernelPos=0;

                    if (kernelCursor<bandBufferLow.size() && kernelCursor>=0)
                    {
                        peekedFiltered[0] = bandBufferLow.peek(kernelCursor);
                        peekedFiltered[1] = bandBufferMid.peek(kernelCursor);
                        peekedFiltered[2] = bandBufferHigh.peek(kernelCursor);
                    }
                    else
                    {
                        peekedFiltered[0] = filteredBandLow;
                        peekedFiltered[1] = filteredBandMid;
                        peekedFiltered[2] = filteredBandHigh;
                    }
                }
                // The instant-value position advances in the same way.
                lookPos+=channels;
                if (lookPos>=filteredBandLow.length)
                {
                    lookCursor++;
                    lookPos=0;
                    if (lookCursor<bandBufferLow.size() && lookCursor>=0)
                    {
                        peekedFilteredLook[0] = bandBufferLow.peek(lookCursor);
                        peekedFilteredLook[1] = bandBufferMid.peek(lookCursor);
                        peekedFilteredLook[2] = bandBufferHigh.peek(lookCursor);
                    }
                    else
                    {
                        peekedFilteredLook[0] = filteredBandLow;
                        peekedFilteredLook[1] = filteredBandMid;
                        peekedFilteredLook[2] = filteredBandHigh;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Builds the band-split filters for the current mode from the crossovers plus the automation
     * offsets, then builds the detection window and sets filtersComputed. IIR mode writes two
     * sections per band and clears their running states. FIR mode fills three tap arrays of about
     * 4 ms.
     */
    void computeFilters(float sampleRate, float lowOffset, float highOffset)
    {
        // The sums are clamped to the setter ranges, so a low crossover of 300 with an offset of
        // -500 stays 300.
        float lowCrossover_tmp=Math.min(6000, Math.max(300,this.lowCrossover + lowOffset));
        float highCrossover_tmp=Math.min(10000, Math.max(500,this.highCrossover + highOffset));
        // The smaller crossover is used as the low edge, so a low crossover above the high one
        // cannot invert the bands. Example: low 3000 and high 1000 give a low edge of 1000; the
        // band-pass width b then becomes 0, and so do the mid band's numerators.
        float leastCrossover=Math.min(lowCrossover_tmp, highCrossover_tmp);
        if (iirMode)
        {
            //low pass sections, bilinear transform
            double w = 2.0 * Math.tan(2 * Math.PI * leastCrossover / sampleRate / 2.0);
            for (int i=0;i<2;i++)
            {
                // cos(pi*(2k+3)/8) for k = 1, 2 gives the two pole-pair angles of a fourth-order
                // Butterworth prototype. Each section is w²/(s² - 2cosθ·w·s + w²) with s =
                // 2(z-1)/(z+1). The numerator w²(1, 2, 1) puts both zeros at the Nyquist
                // frequency.
                filterNumerators[0][i][0] = w * w
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterNumerators[0][i][1] = w * 2 * w
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterNumerators[0][i][2] = w * w
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                // Every coefficient is divided by the z² term, 4 - 4cosθ·w + w², so the leading
                // denominator coefficient is 1.
                filterDenominators[0][i][0] = 1;
                filterDenominators[0][i][1] = (-8.0 + w * 2 * w)
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterDenominators[0][i][2] = (4 + 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w)
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
            }
            // The low-pass sections' first two state slots are cleared in all four state arrays.
            for (int i=0;i<2;i++)
            {
                for (int j=0;j<2;j++)
                {
                    filterStateA[0][i][j]=0;
                    filterStateB[0][i][j]=0;
                    filterStateC[0][i][j]=0;
                    filterStateD[0][i][j]=0;
                }
            }
            //band pass sections around the centre between both crossovers
            double a = 2.0 * Math.tan(2 * Math.PI * ((highCrossover_tmp+leastCrossover)/2.0f) / sampleRate / 2.0);
            double b = 2 * Math.PI * (highCrossover_tmp-leastCrossover) / sampleRate;
            for (int i=0;i<2;i++)
            {
                // Each band-pass section has numerator b²·(4, 0, -8, 0, 4)/D, which equals 4b²(1 -
                // z⁻²)²/D and so has double zeros at DC and at Nyquist. D, repeated in every line,
                // is the z⁴ term.
                filterNumerators[1][i][0] = b * 4 * b / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
                filterNumerators[1][i][1] = 0;
                filterNumerators[1][i][2] = b * -8 * b / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
                filterNumerators[1][i][3] = 0;
                filterNumerators[1][i][4] = b * 4 * b / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
                filterDenominators[1][i][0] = 1;
                filterDenominators[1][i][1] = (-64 + b * 32 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        - b * 8 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * 4 * a * a * a) / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
                filterDenominators[1][i][2] = (96 - 8 * (a * 2 * a + b * b) + a * 6 * a * a * a) / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
                filterDenominators[1][i][3] = (-64 - b * 32 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + b * 8 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * 4 * a * a * a) / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
                filterDenominators[1][i][4] = (16 + b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        + b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a) / (16
                        - b * 16 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + 4 * (a * 2 * a + b * b)
                        - b * 4 * a * a * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8)
                        + a * a * a * a);
            }
            // All four state slots of the band-pass sections are cleared, since their five
            // coefficients make each section fourth order.
            for (int i=0;i<2;i++)
            {
                for (int j=0;j<4;j++)
                {
                    filterStateA[1][i][j]=0;
                    filterStateB[1][i][j]=0;
                    filterStateC[1][i][j]=0;
                    filterStateD[1][i][j]=0;
                }
            }
            //high pass sections, bilinear transform
            w = 2.0 * Math.tan(2 * Math.PI * highCrossover_tmp / sampleRate / 2.0);
            for (int i=0;i<2;i++)
            {
                // The numerator 4(1, -2, 1) puts both zeros at DC, and the denominators match the
                // low-pass ones at this w.
                filterNumerators[2][i][0] = 4
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterNumerators[2][i][1] = -8
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterNumerators[2][i][2] = 4
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterDenominators[2][i][0] = 1;
                filterDenominators[2][i][1] = (-8.0 + w * 2 * w)
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
                filterDenominators[2][i][2] = (4 + 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w)
                        / (4 - 4 * Math.cos(Math.PI * (2 * (i + 1) + 4 - 1) / 8) * w + w * w);
            }
            for (int i=0;i<2;i++)
            {
                for (int j=0;j<2;j++)
                {
                    filterStateA[2][i][j]=0;
                    filterStateB[2][i][j]=0;
                    filterStateC[2][i][j]=0;
                    filterStateD[2][i][j]=0;
                }
            }
        }
        else
        {
            //FIR of about 4 ms
            firLength=(int)(4f/(1000f/sampleRate));
            // An odd length has a single centre tap.
            if (firLength%2!=1)
                firLength++;//keep the length odd

            // The tap arrays are reallocated only when they are missing or of a different length,
            // so a crossover change reuses them.
            if (lowFir==null || midFir==null || highFir==null)
            {
                lowFir=new float[firLength];
                midFir=new float[firLength];
                highFir=new float[firLength];
            }
            if (lowFir.length != firLength
                    || midFir.length != firLength
                    || highFir.length != firLength)
            {
                lowFir=new float[firLength];
                midFir=new float[firLength];
                highFir=new float[firLength];
            }

            // The arrays are filled in place, with the mid band spanning from the low edge to the
            // clamped high crossover.
            EqualizerCurves.lowPass(lowFir, leastCrossover, sampleRate);
            EqualizerCurves.bandPass(midFir, leastCrossover, highCrossover_tmp, sampleRate);
            EqualizerCurves.highPass(highFir, highCrossover_tmp, sampleRate);
        }

        // A fixed window of 100 frames, about 2.3 ms at 44100 Hz, rebuilt on every call whatever
        // the mode.
        kernelLength=100;
        if (kernelWindow==null)
        {
            kernelWindow=new float[kernelLength];
        }
        if (kernelWindow.length != kernelLength)
        {
            kernelWindow=new float[kernelLength];
        }
        // After the reversal, the weight that fillWindow writes last applies to the oldest frame,
        // j = 0, in apply's kernel sum.
        EqualizerCurves.fillWindow(kernelWindow);
        //reverse the window
        for (int i=0;i<kernelWindow.length/2;i++)
        {
            float tmp=kernelWindow[i];
            kernelWindow[i]=kernelWindow[kernelWindow.length-i-1];
            kernelWindow[kernelWindow.length-i-1]=tmp;
        }
        // Set only after both the filters and the window are in place.
        filtersComputed=true;
    }
}
