package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * A stereo wah filter with user-adjustable dry/wet mix.
 */
public class Wah extends Undo implements AutomationOwnerInterface,EffectInterface {
    float lowLevel=0.5f;
    float midLevel=0.5f;
    float highLevel=0.5f;
    float bandLevel=0.5f;
    float pan=0f;
    float cutoffFrequency=10000f;
    float startFrequency=500f;
    float endFrequency=50f;
    float dryMix=1f;
    float wetMix=1f;
    
    private Automation firstDelayAutomation;
    private Automation secondDelayAutomation;
    private Automation thirdDelayAutomation;
    private Automation fourthDelayAutomation;
    private Automation fifthDelayAutomation;
    private Automation upperFrequencyAutomation;
    private Automation centerFrequencyAutomation;
    private Automation lowerFrequencyAutomation;
    private Automation percentAutomationA;
    private Automation percentAutomationB;
    
    public static final byte AUTOMATION_DRYMIX=8;
    public static final byte AUTOMATION_WETMIX=9;

    /**
     * These are undo baselines for the ten parameters, in the same order. Each setter compares
     * against its baseline to decide whether to fire an undo event.
     */
    private transient float previousA=lowLevel;
    private transient float previousB=midLevel;
    private transient float previousC=highLevel;
    private transient float previousD=bandLevel;
    private transient float previousE=pan;
    private transient float previousF=cutoffFrequency;
    private transient float previousG=startFrequency;
    private transient float previousH=endFrequency;
    private transient float previousI=dryMix;
    private transient float previousJ=wetMix;

    /**
     * These hold four-sample input and output histories, with index 3 the newest. A and B belong
     * to the outgoing filter for the left and right channels, and C and D to the current filter.
     */
    private transient double[] inputHistoryA=new double[4];
    private transient double[] outputHistoryA=new double[4];
    private transient double[] inputHistoryB=new double[4];
    private transient double[] outputHistoryB=new double[4];
    private transient double[] inputHistoryC=new double[4];
    private transient double[] outputHistoryC=new double[4];
    private transient double[] inputHistoryD=new double[4];
    private transient double[] outputHistoryD=new double[4];

    private transient String language=new PackedTextDecoder(new long[]{
            -6481627138822383546L,
            -4387448050672060813L}).toString();
    transient Translations translations=new Translations();
    /**
     * The feedback rows hold the outgoing filter's coefficients during crossfades, and the
     * numerator rows hold the current one. Index 0 of each B row is unused in filtering.
     */
    private transient double feedbackCoefA[];
    private transient double feedbackCoefB[];
    private transient double numeratorCoefA[];
    private transient double numeratorCoefB[];
    private transient long sampleCounter;
    private boolean undoPending;
    private float fadeGain;
    
    public Wah() {
        translations.loadLabels(new PackedTextDecoder(new long[]{
                -5598025812637233511L,
                -3284795726391505963L}).toString(),
                language);

        feedbackCoefA=new double[5]; feedbackCoefA[0]=feedbackCoefA[1]=feedbackCoefA[2]=feedbackCoefA[3]=feedbackCoefA[4]=0.0;
        feedbackCoefB=new double[5]; feedbackCoefB[0]=feedbackCoefB[1]=feedbackCoefB[2]=feedbackCoefB[3]=feedbackCoefB[4]=0.0;
        numeratorCoefA=new double[5]; numeratorCoefA[0]=numeratorCoefA[1]=numeratorCoefA[2]=numeratorCoefA[3]=numeratorCoefA[4]=0.0;
        numeratorCoefB=new double[5]; numeratorCoefB[0]=numeratorCoefB[1]=numeratorCoefB[2]=numeratorCoefB[3]=numeratorCoefB[4]=0.0;
        sampleCounter=0L;
        undoPending=false;
        fadeGain=1f;

        firstDelayAutomation=new Automation();
        firstDelayAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                956122840982089963L,
                238303147738442644L,
                6464591827991623276L}).toString()));
        firstDelayAutomation.setMinimum(-1000f);
        firstDelayAutomation.setMaximum(1000f);
        firstDelayAutomation.setDisplayLabel("ms");
        firstDelayAutomation.setDisplayDecimals(0);

        secondDelayAutomation=new Automation();
        secondDelayAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                -3110216623670860118L,
                6747349465413741052L,
                7951674642917474215L,
                -133869096408207821L}).toString()));
        secondDelayAutomation.setMinimum(-1000f);
        secondDelayAutomation.setMaximum(1000f);
        secondDelayAutomation.setDisplayLabel("ms");
        secondDelayAutomation.setDisplayDecimals(0);

        thirdDelayAutomation=new Automation();
        thirdDelayAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                -6448549617537480031L,
                -6540372394541624961L,
                5135141189180482187L
                }).toString()));
        thirdDelayAutomation.setMinimum(-1000f);
        thirdDelayAutomation.setMaximum(1000f);
        thirdDelayAutomation.setDisplayLabel("ms");
        thirdDelayAutomation.setDisplayDecimals(0);

        fourthDelayAutomation=new Automation();
        fourthDelayAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                5829601796875815034L,
                337995319372049556L,
                -7125975539410974159L,
                -8799326650082747501L}).toString()));
        fourthDelayAutomation.setMinimum(-1000f);
        fourthDelayAutomation.setMaximum(1000f);
        fourthDelayAutomation.setDisplayLabel("ms");
        fourthDelayAutomation.setDisplayDecimals(0);

        fifthDelayAutomation=new Automation();
        fifthDelayAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                -2589708660108296706L,
                8781288540210200754L,
                -6266505281587062136L}).toString()));
        fifthDelayAutomation.setMinimum(-1000f);
        fifthDelayAutomation.setMaximum(1000f);
        fifthDelayAutomation.setDisplayLabel("ms");
        fifthDelayAutomation.setDisplayDecimals(0);

        upperFrequencyAutomation=new Automation();
        upperFrequencyAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                5880156762701104801L,
                8098970153503316232L,
                -4276265237091948720L,
                -219832087923234811L}).toString()));
        upperFrequencyAutomation.setMinimum(-11000f);
        upperFrequencyAutomation.setMaximum(11000f);
        upperFrequencyAutomation.setDisplayLabel("Hz");
        upperFrequencyAutomation.setDisplayDecimals(0);

        centerFrequencyAutomation=new Automation();
        centerFrequencyAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                -1745827734070817600L,
                -5931076566654079932L,
                -5865083446222501509L,
                -1690388870000501359L}).toString()));
        centerFrequencyAutomation.setMinimum(-1000f);
        centerFrequencyAutomation.setMaximum(1000f);
        centerFrequencyAutomation.setDisplayLabel("Hz");
        centerFrequencyAutomation.setDisplayDecimals(0);

        lowerFrequencyAutomation=new Automation();
        lowerFrequencyAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                -6358665109798566411L,
                6970378523548429910L,
                -4947278415989090436L,
                -4219354783936092035L}).toString()));
        lowerFrequencyAutomation.setMinimum(-1000f);
        lowerFrequencyAutomation.setMaximum(1000f);
        lowerFrequencyAutomation.setDisplayLabel("Hz");
        lowerFrequencyAutomation.setDisplayDecimals(0);

        percentAutomationA=new Automation();
        percentAutomationA.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                924120476138135413L,
                -4378043198780961221L,
                9010625282940940928L}).toString()));
        percentAutomationA.setMinimum(-100f);
        percentAutomationA.setMaximum(100f);
        percentAutomationA.setDisplayLabel("%");
        percentAutomationA.setDisplayDecimals(0);

        percentAutomationB=new Automation();
        percentAutomationB.setTitle(translations.translate(new PackedTextDecoder(new long[]{
                -942046116179319321L,
                -8313231532081905908L,
                655094681503884030L}).toString()));
        percentAutomationB.setMinimum(-100f);
        percentAutomationB.setMaximum(100f);
        percentAutomationB.setDisplayLabel("%");
        percentAutomationB.setDisplayDecimals(0);
    }
    
    public final void setLowLevel(float lnewA,boolean doUndoEvent) {
        if (lnewA<0f || lnewA>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            2143970908051181797L,
            -500077116786096759L,
            8874016238224361246L,
            3937556238252105447L,
            -8514659688555603851L,
            1026413190377734823L}).toString());
        // Out-of-range input is logged and then clamped rather than rejected, so 1.5 becomes 1.0.
        lnewA=Math.min(1f,Math.max(0f,lnewA));
        synchronized(this) {
            // undoPending is set even when doUndoEvent is false. It drives the output fade in
            // apply.
            if (lowLevel!=lnewA)
                undoPending=true;
            // The previous value is put back before the undo event fires, so listeners capture the
            // value from before the change. previousA then records the new value, so repeating the
            // same value does not fire another event. Passing doUndoEvent as false updates the
            // value but leaves previousA stale.
            if ((previousA!=lnewA) && doUndoEvent) {
                lowLevel=previousA;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                9065392291512142788L,
                                2389559344920686683L,
                                -4971057728825586553L,
                                2408662031114456685L}).toString())));
                previousA=lnewA;
            }
            lowLevel=lnewA;
        }
    }
    
    public final void setMidLevel(float lnewB,boolean doUndoEvent) {
        if (lnewB<0f || lnewB>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            7480140144203902589L,
            8942958432098290412L,
            1810358455374276412L,
            -2526960847359272983L,
            1228427828778087137L,
            5386854971818053176L,
            5111663752076300827L}).toString());
        lnewB=Math.min(1f,Math.max(0f,lnewB));
        synchronized(this) {
            if (midLevel!=lnewB)
                undoPending=true;
            if ((previousB!=lnewB) && doUndoEvent) {
                midLevel=previousB;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                4753557972295579954L,
                                4787789940899312030L,
                                -5392298456028882398L,
                                1454020014073085616L,
                                5654186271593558719L}).toString())));
                previousB=lnewB;
            }
            midLevel=lnewB;
        }
    }
    
    public final void setHighLevel(float lnewC,boolean doUndoEvent) {
        if (lnewC<0f || lnewC>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            919124826239961750L,
            -5542495525649787853L,
            2144242496064694411L,
            -190538480377267038L,
            5386096902052606899L,
            -5233215941208318678L,
            -9133668133319172474L}).toString());
        lnewC=Math.min(1f,Math.max(0f,lnewC));
        synchronized(this) {
            if (highLevel!=lnewC)
                undoPending=true;
            if ((previousC!=lnewC) && doUndoEvent) {
                highLevel=previousC;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                7940598329275239114L,
                                -7780254386553935383L,
                                3588992634503839355L,
                                6156709693019072308L}).toString())));
                previousC=lnewC;
            }
            highLevel=lnewC;
        }
    }
    
    public final void setBandLevel(float lnewD,boolean doUndoEvent) {
        if (lnewD<0f || lnewD>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            3593075728177050980L,
            -8114291261579841259L,
            7207868663820127149L,
            -1802603071769534965L,
            3745907133798135457L,
            -3878451569150073053L,
            323957078818626408L}).toString());
        lnewD=Math.min(1f,Math.max(0f,lnewD));
        synchronized(this) {
            if (bandLevel!=lnewD)
                undoPending=true;
            if ((previousD!=lnewD) && doUndoEvent) {
                bandLevel=previousD;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                464491041030631024L,
                                2898331527012347216L,
                                5522540595389416691L,
                                1866496525084018991L}).toString())));
                previousD=lnewD;
            }
            bandLevel=lnewD;
        }
    }
    
    public final void setPan(float lnewE,boolean doUndoEvent) {
        if (lnewE<-1f || lnewE>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            3050579352273216154L,
            -8074008757648637318L,
            5869720904159831646L,
            168115364561417795L,
            -7834715839068613487L,
            -3538113365354684121L}).toString());
        lnewE=Math.min(1f,Math.max(-1f,lnewE));
        synchronized(this) {
            if (pan!=lnewE)
                undoPending=true;
            if ((previousE!=lnewE) && doUndoEvent)
            {
                pan=previousE;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                -9137532524219400236L,
                                -820847307865742638L,
                                -6355353672669229668L,
                                6175570010121248932L}).toString())));
                previousE=lnewE;
            }
            pan=lnewE;
        }
    }
    
    public final void setCutoffFrequency(float lnewF,boolean doUndoEvent) {
        // The cutoff range, 1000 to 11000 Hz, matches the clamp used for cFreqA in apply.
        if (lnewF<1000f || lnewF>11000f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -768347945580391008L,
            -3064443395023251421L,
            8199358959196153596L,
            -4282862223870230049L,
            -5532433351688429392L,
            -8946179327950710691L}).toString());
        lnewF=Math.min(11000f,Math.max(1000f,lnewF));
        synchronized(this) {
            if (cutoffFrequency!=lnewF)
                undoPending=true;
            if ((previousF!=lnewF) && doUndoEvent) {
                cutoffFrequency=previousF;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                -2428221036363816873L,
                                4385001185126102323L,
                                5408689958048548848L,
                                -7258371646772854505L,
                                -9049582339356329676L}).toString())));
                previousF=lnewF;
            }
            cutoffFrequency=lnewF;
        }
    }
    
    public final void setStartFrequency(float lnewG,boolean doUndoEvent) {
        if (lnewG<0f || lnewG>1000f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -4753226945215005180L,
            6385820728511201105L,
            -3764116300654987639L,
            -5144654221275987695L,
            -3903981150768156900L,
            1506667584876127119L}).toString());
        lnewG=Math.min(1000f,Math.max(0f,lnewG));
        synchronized(this) {
            if (startFrequency!=lnewG)
                undoPending=true;
            if ((previousG!=lnewG) && doUndoEvent) {
                startFrequency=previousG;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                -8759303741002231745L,
                                4139502139093332523L,
                                -7788235730747600517L,
                                -1318513632951220979L,
                                4998470516131778510L}).toString())));
                previousG=lnewG;
            }
            startFrequency=lnewG;
        }
    }

    public final void setEndFrequency(float lnewH,boolean doUndoEvent) {
        if (lnewH<0f || lnewH>1000f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -6478578508149760979L,
            -4017893820055147171L,
            -2450801426675975438L,
            4924966350198845784L,
            -6554414654389647288L,
            5276729231725140253L,
            3483973319525973849L}).toString());
        lnewH=Math.min(1000f,Math.max(0f,lnewH));
        synchronized(this) {
            if (endFrequency!=lnewH)
                undoPending=true;
            if ((previousH!=lnewH) && doUndoEvent) {
                endFrequency=previousH;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                -1418524493392645860L,
                                -6303436081013113795L,
                                -9047707230451578236L,
                                4260734912300775469L,
                                2796784527410988377L}).toString())));
                previousH=lnewH;
            }
            endFrequency=lnewH;
        }
    }
    
    public void setDryMix(float lnewP,boolean doUndoEvent) {
        if (lnewP<0f || lnewP>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -1215613511310662640L,
            292156212532347594L,
            -3281920481738246618L,
            -9112657456588410818L,
            -4098238114278391739L,
            6081465598192396278L}).toString());
        lnewP=Math.min(1f,Math.max(0f,lnewP));
        synchronized(this) {
            // Unlike the level and frequency setters, the mix setters never set undoPending, so
            // changing the mix does not trigger the output fade.
            if ((previousI!=lnewP) && doUndoEvent)
            {
                dryMix=previousI;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                -3260225434556704411L,
                                -3777309211548243758L,
                                1975266601266628573L,
                                -4401777266675920572L}).toString())));
                previousI=lnewP;
            }
            dryMix=lnewP;
        }
    }
    
    public void setWetMix(float lnewP,boolean doUndoEvent) {
        if (lnewP<0f || lnewP>1f)
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            1162256816090163896L,
            -6725957619774865824L,
            -2523123569920890240L,
            2995328808180735858L,
            3491531570011797118L,
            -7527114827104559629L}).toString());
        lnewP=Math.min(1f,Math.max(0f,lnewP));
        synchronized(this) {
            if ((previousJ!=lnewP) && doUndoEvent) {
                wetMix=previousJ;
                fireUndoEvent(new UndoEvent(this,translations.translate(
                        new PackedTextDecoder(new long[]{
                                -6785449437291675412L,
                                8264840827079535145L,
                                5497350851688551952L,
                                4871410835544865742L}).toString())));
                previousJ=lnewP;
            }
            wetMix=lnewP;
        }
    }

    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    @Override
    public boolean startPlay() {
        // Playback starts from silent filter state and at counter 0, so the first apply call takes
        // the full coefficient setup path.
        inputHistoryA[3]=inputHistoryA[2]=inputHistoryA[1]=inputHistoryA[0]=0.0;
        outputHistoryA[3]=outputHistoryA[2]=outputHistoryA[1]=outputHistoryA[0]=0.0;
        inputHistoryB[3]=inputHistoryB[2]=inputHistoryB[1]=inputHistoryB[0]=0.0;
        outputHistoryB[3]=outputHistoryB[2]=outputHistoryB[1]=outputHistoryB[0]=0.0;
        inputHistoryC[3]=inputHistoryC[2]=inputHistoryC[1]=inputHistoryC[0]=0.0;
        outputHistoryC[3]=outputHistoryC[2]=outputHistoryC[1]=outputHistoryC[0]=0.0;
        inputHistoryD[3]=inputHistoryD[2]=inputHistoryD[1]=inputHistoryD[0]=0.0;
        outputHistoryD[3]=outputHistoryD[2]=outputHistoryD[1]=outputHistoryD[0]=0.0;
        sampleCounter=0L;
        undoPending=false;
        fadeGain=1f;
        return true;
    }
    
    @Override
    public void stopPlay() {
    }
    
    @Override
    public boolean hasData() {
        return false;
    }
    
    @Override
    public boolean writeObject(WriteInterface wi) {
        try {
            // The leading float is the format version, 9.0. The field order below must match
            // readObject exactly.
            wi.writeFloat((float)9.0);
            wi.writeFloat(lowLevel);
            wi.writeFloat(midLevel);
            wi.writeFloat(highLevel);
            wi.writeFloat(bandLevel);
            wi.writeFloat(pan);
            wi.writeFloat(cutoffFrequency);
            wi.writeFloat(startFrequency);
            wi.writeFloat(endFrequency);
            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);

            if (!firstDelayAutomation.save(wi))
                return false;
            if (!secondDelayAutomation.save(wi))
                return false;
            if (!thirdDelayAutomation.save(wi))
                return false;
            if (!fourthDelayAutomation.save(wi))
                return false;
            if (!fifthDelayAutomation.save(wi))
                return false;
            if (!upperFrequencyAutomation.save(wi))
                return false;
            if (!centerFrequencyAutomation.save(wi))
                return false;
            if (!lowerFrequencyAutomation.save(wi))
                return false;
            if (!percentAutomationA.save(wi))
                return false;
            if (!percentAutomationB.save(wi))
                return false;
        } catch (IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            3391499888784349255L,
            -8407154807904921294L,
            4020067445696930320L,
            80200175737465128L,
            -5711308044398561245L}).toString()+e);
            return false;
        }
        return true;
    }
    
    @Override
    public boolean readObject(ReadInterface ri) {
        synchronized(this) {
            try {
                // Values read from the stream are not range-checked or clamped, unlike values
                // passed through the setters.
                float version=ri.readFloat();
                lowLevel=ri.readFloat();
                midLevel=ri.readFloat();
                highLevel=ri.readFloat();
                bandLevel=ri.readFloat();
                pan=ri.readFloat();
                cutoffFrequency=ri.readFloat();
                startFrequency=ri.readFloat();
                endFrequency=ri.readFloat();
                
                // Formats of version 3.0 and below carry no mix values or automations, so those
                // fields keep their current values.
                if (version>3.0f) {
                    dryMix=ri.readFloat();
                    wetMix=ri.readFloat();

                    if (!firstDelayAutomation.read(ri))
                        return false;
                    if (!secondDelayAutomation.read(ri))
                        return false;
                    if (!thirdDelayAutomation.read(ri))
                        return false;
                    if (!fourthDelayAutomation.read(ri))
                        return false;
                    if (!fifthDelayAutomation.read(ri))
                        return false;
                    if (!upperFrequencyAutomation.read(ri))
                        return false;
                    if (!centerFrequencyAutomation.read(ri))
                        return false;
                    if (!lowerFrequencyAutomation.read(ri))
                        return false;
                    if (!percentAutomationA.read(ri))
                        return false;
                    if (!percentAutomationB.read(ri))
                        return false;
                }
            }
            catch (IOException e) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{
                3650321155456173775L,
                7157498950299157102L,
                -6507330257819770252L,
                6484458210787010035L,
                1486192914132955523L}).toString()+e);
                return false;
            }
        }
        // The undo baselines are reset only on a successful read, so the next setter call compares
        // against the loaded values.
        previousA=lowLevel;
        previousB=midLevel;
        previousC=highLevel;
        previousD=bandLevel;
        previousE=pan;
        previousF=cutoffFrequency;
        previousG=startFrequency;
        previousH=endFrequency;
        previousI=dryMix;
        previousJ=wetMix;
        return true;
    }
    
    /**
     * Get the translated labels.
     *
     * @return the translations object
     */
    public final Translations getTranslations() {
        return translations;
    }
    
    /**
     * Set the language
     */
    @Override
    public void setLanguage(String newLanguage) {
        language=newLanguage;
        translations.loadLabels(new PackedTextDecoder(new long[]{
                3710286545811445826L,
                -5619674971924655412L}).toString(),language);
    }
    
    /**
     * The count must match the cases in getAutomation. Indices 0 to 9 are valid, and any other
     * index returns null.
     */
    public int getNumAutomations() {
        return 10;
    }
    
    public Automation getAutomation(int n) {
        switch (n) {
            case 0:
                return firstDelayAutomation;
            case 1:
                return secondDelayAutomation;
            case 2:
                return thirdDelayAutomation;
            case 3:
                return fourthDelayAutomation;
            case 4:
                return fifthDelayAutomation;
            case 5:
                return upperFrequencyAutomation;
            case 6:
                return centerFrequencyAutomation;
            case 7:
                return lowerFrequencyAutomation;
            case 8:
                return percentAutomationA;
            case 9:
                return percentAutomationB;
            default:
                break;
        }
        return null;
    }
    
    /**
     * Anything that is not a Wah, including null, is ignored. Copying also resets the undo
     * baselines, so the copy itself fires no undo event.
     */
    public void setEqual(EffectInterface nop) {
        if (nop==null)
            return;
        if (!(nop instanceof Wah))
            return;
        Wah nwf=(Wah)nop;
        synchronized(this) {
            lowLevel=nwf.lowLevel;
            midLevel=nwf.midLevel;
            highLevel=nwf.highLevel;
            bandLevel=nwf.bandLevel;
            pan=nwf.pan;
            cutoffFrequency=nwf.cutoffFrequency;
            startFrequency=nwf.startFrequency;
            endFrequency=nwf.endFrequency;
            dryMix=nwf.dryMix;
            wetMix=nwf.wetMix;
            previousA=lowLevel;
            previousB=midLevel;
            previousC=highLevel;
            previousD=bandLevel;
            previousE=pan;
            previousF=cutoffFrequency;
            previousG=startFrequency;
            previousH=endFrequency;
            previousI=dryMix;
            previousJ=wetMix;
            firstDelayAutomation.setEqual(nwf.firstDelayAutomation);
            secondDelayAutomation.setEqual(nwf.secondDelayAutomation);
            thirdDelayAutomation.setEqual(nwf.thirdDelayAutomation);
            fourthDelayAutomation.setEqual(nwf.fourthDelayAutomation);
            fifthDelayAutomation.setEqual(nwf.fifthDelayAutomation);
            upperFrequencyAutomation.setEqual(nwf.upperFrequencyAutomation);
            centerFrequencyAutomation.setEqual(nwf.centerFrequencyAutomation);
            lowerFrequencyAutomation.setEqual(nwf.lowerFrequencyAutomation);
            percentAutomationA.setEqual(nwf.percentAutomationA);
            percentAutomationB.setEqual(nwf.percentAutomationB);
        }
    }
    
    /**
     * @param buffer samples
     * @param inputBuffer side-chain samples
     * @param channelMapping both:0, left:1, right:2
     */
    @Override
    public boolean apply(int[] buffer,int[] inputBuffer,int numChannels,int channelMapping,float rate,
            double bufferStartTime,double fadeStartTime,double fadeEndTime) {

        // bufferDelta is the time step per interleaved int, and sampleDelta is the time step per
        // frame. At 44100 Hz stereo, bufferDelta is about 11.3 microseconds.
        double bufferDelta=1.0/(rate*numChannels);
        double sampleDelta=1.0/rate;
        synchronized(this) {
            // When all four sweep segment lengths are zero, the buffer is left untouched.
            if (lowLevel==0f && midLevel==0f && highLevel==0f && bandLevel==0f)
                return true;
            // Buffers that end before the fade-in starts, or begin after the fade-out ends, are
            // skipped untouched. A negative fade time disables that check.
            if ((fadeStartTime>=0.0) && (bufferStartTime+buffer.length*bufferDelta<fadeStartTime))
                return true;
            if ((fadeEndTime>=0.0) && (bufferStartTime>fadeEndTime))
                return true;
            double qFactor=(float)Math.pow(10.0,-3.0);

            for (int a=0;a<buffer.length;a+=numChannels) {
                double currentTime=bufferStartTime+a*bufferDelta;
                float timeScaleA=0f;
                if (firstDelayAutomation.getIsActive())
                    timeScaleA=0.001f*firstDelayAutomation.getValueAt(currentTime);
                float timeScaleB=0f;
                if (secondDelayAutomation.getIsActive())
                    timeScaleB=0.001f*secondDelayAutomation.getValueAt(currentTime);
                float timeScaleC=0f;
                if (thirdDelayAutomation.getIsActive())
                    timeScaleC=0.001f*thirdDelayAutomation.getValueAt(currentTime);
                float timeScaleD=0f;
                if (fourthDelayAutomation.getIsActive())
                    timeScaleD=0.001f*fourthDelayAutomation.getValueAt(currentTime);
                float timeScaleE=0f;
                if (fifthDelayAutomation.getIsActive())
                    timeScaleE=0.001f*fifthDelayAutomation.getValueAt(currentTime);
                float valueIncrementA=0f;
                if (upperFrequencyAutomation.getIsActive())
                    valueIncrementA=upperFrequencyAutomation.getValueAt(currentTime);
                float valueIncrementB=0f;
                if (centerFrequencyAutomation.getIsActive())
                    valueIncrementB=centerFrequencyAutomation.getValueAt(currentTime);
                float valueIncrementC=0f;
                if (lowerFrequencyAutomation.getIsActive())
                    valueIncrementC=lowerFrequencyAutomation.getValueAt(currentTime);
                float percentA=0f;
                if (percentAutomationA.getIsActive())
                    percentA=0.01f*percentAutomationA.getValueAt(currentTime);
                float percentB=0f;
                if (percentAutomationB.getIsActive())
                    percentB=0.01f*percentAutomationB.getValueAt(currentTime);

                // Each automation value is added as an offset to its base parameter and the sum is
                // clamped to the same range the setter enforces. The delay automations are in ms
                // and are scaled by 0.001, so +500 ms adds 0.5 to the level.
                float cTimeA=Math.min(1f,Math.max(0f,lowLevel+timeScaleA));
                float cTimeB=Math.min(1f,Math.max(0f,midLevel+timeScaleB));
                float cTimeC=Math.min(1f,Math.max(0f,highLevel+timeScaleC));
                float cTimeD=Math.min(1f,Math.max(0f,bandLevel+timeScaleD));
                float cPan=Math.min(1f,Math.max(-1f,pan+timeScaleE));
                float cFreqA=Math.min(11000f,Math.max(1000f,cutoffFrequency+valueIncrementA));
                float cFreqB=Math.min(1000f,Math.max(0f,startFrequency+valueIncrementB));
                float cFreqC=Math.min(1000f,Math.max(0f,endFrequency+valueIncrementC));
                float dryGain=Math.min(1f,Math.max(0f,dryMix+percentA));
                float wetGain=Math.min(1f,Math.max(0f,wetMix+percentB));

                // While an undoable change is pending, fadeGain drops by a/numChannels/rate per
                // frame. Once it reaches zero or less, it snaps back to 1 and the pending flag
                // clears. fadeGain only scales the output inside the two 50 ms fade windows.
                if (undoPending) {
                    fadeGain-=(float)a/numChannels/rate;
                }
                if (fadeGain<=0f) {
                    undoPending=false;
                    fadeGain=1f;
                }

                // Filter coefficients are recomputed every 512 samples
                if (sampleCounter%512L==0L) {
                    // The phase is the time within one sweep cycle, offset by the current pan
                    // value. The sweep cycle length is the sum of the four level values, treated
                    // here as seconds. If all four levels clamp to zero, this division and the one
                    // by cTimeA or cTimeC have a zero divisor.
                    double phase=bufferStartTime+a*bufferDelta+cPan;
                    phase-=(int)(phase/(cTimeA+cTimeB+cTimeC+cTimeD))*
                        (cTimeA+cTimeB+cTimeC+cTimeD);
                    // With qFactor at 0.001, q is 1000. q enters the numerator row only, through
                    // sqrt(2q) and q, so the numerator and denominator share the same K terms but
                    // differ in their W terms.
                    double q=1.0/qFactor;
                    double freq;
                    // Over one cycle the frequency falls linearly from the cutoff to the start
                    // frequency, holds there, rises back to the cutoff, and then holds at the
                    // cutoff for the rest of the cycle. For example, with each segment at 0.5 s
                    // and the phase at 0.25 s, the frequency is halfway between the cutoff and the
                    // start frequency.
                    if (phase<cTimeA)
                        freq=cFreqA-(cFreqA-cFreqB)*phase/cTimeA;
                    else if (phase<cTimeA+cTimeB)
                        freq=cFreqB;
                    else if (phase<cTimeA+cTimeB+cTimeC)
                        freq=cFreqB+(cFreqA-cFreqB)*(phase-cTimeA-cTimeB)/cTimeC;
                    else
                        freq=cFreqA;
                    // On the very first refresh both filter sets start from zero history, and the
                    // outgoing set is zeroed. Combined with fA=0 for the first block, the zeroed
                    // outgoing set is never heard.
                    if (sampleCounter==0L) {
                        // K and W are the angular frequencies, in radians per sample, of the swept
                        // frequency and of the end frequency. At 44100 Hz with freq at 1000, K is
                        // about 0.1425.
                        double K=2.0*Math.PI*freq*sampleDelta;
                        double W=2.0*Math.PI*cFreqC*sampleDelta;
                        numeratorCoefA[0]=16.0+K*K*K*K+8.0*K*K+
                            8.0*Math.sqrt(2.0*q)*W+2.0*Math.sqrt(2.0*q)*W*K*K+
                            q*4.0*W*W;
                        numeratorCoefA[1]=-64.0+4.0*K*K*K*K-16.0*Math.sqrt(2.0*q)*W+
                            4.0*Math.sqrt(2.0*q)*W*K*K;
                        numeratorCoefA[2]=96.0+6.0*K*K*K*K-16.0*K*K-
                            q*8.0*W*W;
                        numeratorCoefA[3]=-64.0+4.0*K*K*K*K+16.0*Math.sqrt(2.0*q)*W-
                            4.0*Math.sqrt(2.0*q)*W*K*K;
                        numeratorCoefA[4]=16.0+K*K*K*K+8.0*K*K-
                            8.0*Math.sqrt(2.0*q)*W-2.0*Math.sqrt(2.0*q)*W*K*K+
                            q*4.0*W*W;
                        numeratorCoefB[0]=16.0+K*K*K*K+8.0*K*K+
                            8.0*Math.sqrt(2.0)*W+2.0*Math.sqrt(2.0)*W*K*K+
                            4.0*W*W;
                        numeratorCoefB[1]=-64.0+4.0*K*K*K*K-16.0*Math.sqrt(2.0)*W+
                            4.0*Math.sqrt(2.0)*W*K*K;
                        numeratorCoefB[2]=96.0+6.0*K*K*K*K-16.0*K*K-
                            8.0*W*W;
                        numeratorCoefB[3]=-64.0+4.0*K*K*K*K+16.0*Math.sqrt(2.0)*W-
                            4.0*Math.sqrt(2.0)*W*K*K;
                        numeratorCoefB[4]=16.0+K*K*K*K+8.0*K*K-
                            8.0*Math.sqrt(2.0)*W-2.0*Math.sqrt(2.0)*W*K*K+
                            4.0*W*W;
                        // Both rows are normalized by the first denominator term.
                        // numeratorCoefB[0] is divided last and is left unnormalized, because
                        // index 0 is never used in the difference equations below. The numerator
                        // row also gets the extra qFactor scale.
                        numeratorCoefA[0]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[1]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[2]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[3]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[4]*=qFactor/numeratorCoefB[0];
                        numeratorCoefB[1]/=numeratorCoefB[0];
                        numeratorCoefB[2]/=numeratorCoefB[0];
                        numeratorCoefB[3]/=numeratorCoefB[0];
                        numeratorCoefB[4]/=numeratorCoefB[0];
                        feedbackCoefA[0]=feedbackCoefA[1]=feedbackCoefA[2]=
                            feedbackCoefA[3]=feedbackCoefA[4]=0.0;
                        feedbackCoefB[0]=feedbackCoefB[1]=feedbackCoefB[2]=
                            feedbackCoefB[3]=feedbackCoefB[4]=0.0;
                        inputHistoryA[0]=inputHistoryA[1]=inputHistoryA[2]=
                            inputHistoryA[3]=0.0;
                        outputHistoryA[0]=outputHistoryA[1]=outputHistoryA[2]=
                            outputHistoryA[3]=0.0;
                        inputHistoryB[0]=inputHistoryB[1]=inputHistoryB[2]=
                            inputHistoryB[3]=0.0;
                        outputHistoryB[0]=outputHistoryB[1]=outputHistoryB[2]=
                            outputHistoryB[3]=0.0;
                        inputHistoryC[0]=inputHistoryC[1]=inputHistoryC[2]=
                            inputHistoryC[3]=0.0;
                        outputHistoryC[0]=outputHistoryC[1]=outputHistoryC[2]=
                            outputHistoryC[3]=0.0;
                        inputHistoryD[0]=inputHistoryD[1]=inputHistoryD[2]=
                            inputHistoryD[3]=0.0;
                        outputHistoryD[0]=outputHistoryD[1]=outputHistoryD[2]=
                            outputHistoryD[3]=0.0;
                    } else {
                        // Keep the previous filter for crossfading into the new one
                        feedbackCoefA[0]=numeratorCoefA[0];
                        feedbackCoefA[1]=numeratorCoefA[1];
                        feedbackCoefA[2]=numeratorCoefA[2];
                        feedbackCoefA[3]=numeratorCoefA[3];
                        feedbackCoefA[4]=numeratorCoefA[4];
                        feedbackCoefB[0]=numeratorCoefB[0];
                        feedbackCoefB[1]=numeratorCoefB[1];
                        feedbackCoefB[2]=numeratorCoefB[2];
                        feedbackCoefB[3]=numeratorCoefB[3];
                        feedbackCoefB[4]=numeratorCoefB[4];
                        inputHistoryA[0]=inputHistoryC[0];
                        inputHistoryA[1]=inputHistoryC[1];
                        inputHistoryA[2]=inputHistoryC[2];
                        inputHistoryA[3]=inputHistoryC[3];
                        outputHistoryA[0]=outputHistoryC[0];
                        outputHistoryA[1]=outputHistoryC[1];
                        outputHistoryA[2]=outputHistoryC[2];
                        outputHistoryA[3]=outputHistoryC[3];
                        inputHistoryB[0]=inputHistoryD[0];
                        inputHistoryB[1]=inputHistoryD[1];
                        inputHistoryB[2]=inputHistoryD[2];
                        inputHistoryB[3]=inputHistoryD[3];
                        outputHistoryB[0]=outputHistoryD[0];
                        outputHistoryB[1]=outputHistoryD[1];
                        outputHistoryB[2]=outputHistoryD[2];
                        outputHistoryB[3]=outputHistoryD[3];
                        double K=2.0*Math.PI*freq*sampleDelta;
                        double W=2.0*Math.PI*cFreqC*sampleDelta;
                        numeratorCoefA[0]=16.0+K*K*K*K+8.0*K*K+
                            8.0*Math.sqrt(2.0*q)*W+2.0*Math.sqrt(2.0*q)*W*K*K+
                            q*4.0*W*W;
                        numeratorCoefA[1]=-64.0+4.0*K*K*K*K-16.0*Math.sqrt(2.0*q)*W+
                            4.0*Math.sqrt(2.0*q)*W*K*K;
                        numeratorCoefA[2]=96.0+6.0*K*K*K*K-16.0*K*K-
                            q*8.0*W*W;
                        numeratorCoefA[3]=-64.0+4.0*K*K*K*K+16.0*Math.sqrt(2.0*q)*W-
                            4.0*Math.sqrt(2.0*q)*W*K*K;
                        numeratorCoefA[4]=16.0+K*K*K*K+8.0*K*K-
                            8.0*Math.sqrt(2.0*q)*W-2.0*Math.sqrt(2.0*q)*W*K*K+
                            q*4.0*W*W;
                        numeratorCoefB[0]=16.0+K*K*K*K+8.0*K*K+
                            8.0*Math.sqrt(2.0)*W+2.0*Math.sqrt(2.0)*W*K*K+
                            4.0*W*W;
                        numeratorCoefB[1]=-64.0+4.0*K*K*K*K-16.0*Math.sqrt(2.0)*W+
                            4.0*Math.sqrt(2.0)*W*K*K;
                        numeratorCoefB[2]=96.0+6.0*K*K*K*K-16.0*K*K-
                            8.0*W*W;
                        numeratorCoefB[3]=-64.0+4.0*K*K*K*K+16.0*Math.sqrt(2.0)*W-
                            4.0*Math.sqrt(2.0)*W*K*K;
                        numeratorCoefB[4]=16.0+K*K*K*K+8.0*K*K-
                            8.0*Math.sqrt(2.0)*W-2.0*Math.sqrt(2.0)*W*K*K+
                            4.0*W*W;
                        numeratorCoefA[0]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[1]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[2]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[3]*=qFactor/numeratorCoefB[0];
                        numeratorCoefA[4]*=qFactor/numeratorCoefB[0];
                        numeratorCoefB[1]/=numeratorCoefB[0];
                        numeratorCoefB[2]/=numeratorCoefB[0];
                        numeratorCoefB[3]/=numeratorCoefB[0];
                        numeratorCoefB[4]/=numeratorCoefB[0];
                        inputHistoryC[0]=inputHistoryC[1]=inputHistoryC[2]=
                            inputHistoryC[3]=0.0;
                        outputHistoryC[0]=outputHistoryC[1]=outputHistoryC[2]=
                            outputHistoryC[3]=0.0;
                        inputHistoryD[0]=inputHistoryD[1]=inputHistoryD[2]=
                            inputHistoryD[3]=0.0;
                        outputHistoryD[0]=outputHistoryD[1]=outputHistoryD[2]=
                            outputHistoryD[3]=0.0;
                    }
                }

                double fA,fB;
                // During the first 512 samples there is no earlier filter to fade out of, so only
                // the new filter (numerator set, histories C and D) is heard.
                if (sampleCounter<512L) {
                    fA=0.0;
                    fB=1.0;
                } else {
                    // This is sampleCounter modulo 512, written as a shift because 512 is 2 to the
                    // 9th. At counter 700, r is 188, so fA is about 0.633 for the outgoing filter
                    // and fB is about 0.367 for the incoming one.
                    long r=sampleCounter-((sampleCounter/512L)<<9);
                    fA=1.0-(double)r/512.0;
                    fB=(double)r/512.0;
                }
                double in1,out1,out2;
                in1=buffer[a];
                out1=in1*feedbackCoefA[0]+feedbackCoefA[1]*inputHistoryA[3]+
                    feedbackCoefA[2]*inputHistoryA[2]+feedbackCoefA[3]*inputHistoryA[1]+
                    feedbackCoefA[4]*inputHistoryA[0]-feedbackCoefB[1]*outputHistoryA[3]-
                    feedbackCoefB[2]*outputHistoryA[2]-feedbackCoefB[3]*outputHistoryA[1]-
                    feedbackCoefB[4]*outputHistoryA[0];
                out2=in1*numeratorCoefA[0]+numeratorCoefA[1]*inputHistoryC[3]+
                    numeratorCoefA[2]*inputHistoryC[2]+numeratorCoefA[3]*inputHistoryC[1]+
                    numeratorCoefA[4]*inputHistoryC[0]-numeratorCoefB[1]*outputHistoryC[3]-
                    numeratorCoefB[2]*outputHistoryC[2]-numeratorCoefB[3]*outputHistoryC[1]-
                    numeratorCoefB[4]*outputHistoryC[0];
                inputHistoryA[0]=inputHistoryA[1];
                inputHistoryA[1]=inputHistoryA[2];
                inputHistoryA[2]=inputHistoryA[3];
                inputHistoryA[3]=in1;
                outputHistoryA[0]=outputHistoryA[1];
                outputHistoryA[1]=outputHistoryA[2];
                outputHistoryA[2]=outputHistoryA[3];
                outputHistoryA[3]=out1;
                inputHistoryC[0]=inputHistoryC[1];
                inputHistoryC[1]=inputHistoryC[2];
                inputHistoryC[2]=inputHistoryC[3];
                inputHistoryC[3]=in1;
                outputHistoryC[0]=outputHistoryC[1];
                outputHistoryC[1]=outputHistoryC[2];
                outputHistoryC[2]=outputHistoryC[3];
                outputHistoryC[3]=out2;
                out1=out1*fA+out2*fB;
                // Outside the fade span the wet signal is silenced. The first and last 50 ms ramp
                // linearly, so 25 ms into the fade-in gives a factor of 0.5 times fadeGain.
                if (currentTime<fadeStartTime)
                    out1=0.0;
                else if (currentTime<fadeStartTime+0.05) {
                    out1*=(currentTime-fadeStartTime)/0.05*fadeGain;
                } else if (currentTime<fadeEndTime-0.05 || fadeEndTime<0.0) {
                } else if (currentTime<fadeEndTime) {
                    out1*=(fadeEndTime-currentTime)/0.05*fadeGain;
                } else
                    out1=0.0;
                // Mono buffers always write channel 0. For stereo, mapping 1 writes only the left
                // channel and mapping 2 only the right. The filters still run on both channels
                // either way, so their histories stay continuous.
                if (numChannels<2 || channelMapping==0 || channelMapping==1)
                    buffer[a]=(int)(buffer[a]*dryGain+Math.max(Math.min(out1,2147483647.0),
                        -2147483648.0)*wetGain);
                if (numChannels>1) {
                    // This assumes interleaved frames of numChannels samples, with the right
                    // channel at a+1. Channels past the second are never read or written.
                    in1=buffer[a+1];
                    out1=in1*feedbackCoefA[0]+feedbackCoefA[1]*inputHistoryB[3]+
                        feedbackCoefA[2]*inputHistoryB[2]+feedbackCoefA[3]*inputHistoryB[1]+
                        feedbackCoefA[4]*inputHistoryB[0]-feedbackCoefB[1]*outputHistoryB[3]-
                        feedbackCoefB[2]*outputHistoryB[2]-feedbackCoefB[3]*outputHistoryB[1]-
                        feedbackCoefB[4]*outputHistoryB[0];
                    out2=in1*numeratorCoefA[0]+numeratorCoefA[1]*inputHistoryD[3]+
                        numeratorCoefA[2]*inputHistoryD[2]+numeratorCoefA[3]*inputHistoryD[1]+
                        numeratorCoefA[4]*inputHistoryD[0]-numeratorCoefB[1]*outputHistoryD[3]-
                        numeratorCoefB[2]*outputHistoryD[2]-numeratorCoefB[3]*outputHistoryD[1]-
                        numeratorCoefB[4]*outputHistoryD[0];
                    inputHistoryB[0]=inputHistoryB[1];
                    inputHistoryB[1]=inputHistoryB[2];
                    inputHistoryB[2]=inputHistoryB[3];
                    inputHistoryB[3]=in1;
                    outputHistoryB[0]=outputHistoryB[1];
                    outputHistoryB[1]=outputHistoryB[2];
                    outputHistoryB[2]=outputHistoryB[3];
                    outputHistoryB[3]=out1;
                    inputHistoryD[0]=inputHistoryD[1];
                    inputHistoryD[1]=inputHistoryD[2];
                    inputHistoryD[2]=inputHistoryD[3];
                    inputHistoryD[3]=in1;
                    outputHistoryD[0]=outputHistoryD[1];
                    outputHistoryD[1]=outputHistoryD[2];
                    outputHistoryD[2]=outputHistoryD[3];
                    outputHistoryD[3]=out2;
                    out1=out1*fA+out2*fB;
                    if (currentTime<fadeStartTime)
                        out1=0.0;
                    else if (currentTime<fadeStartTime+0.05)
                        out1*=(currentTime-fadeStartTime)/ 0.05*fadeGain;
                    else if (currentTime<fadeEndTime-0.05 || fadeEndTime<0.0) {
                    } else if (currentTime<fadeEndTime)
                        out1*=(fadeEndTime-currentTime)/0.05*fadeGain;
                    else
                        out1=0.0;
                    if (channelMapping==0 || channelMapping==2)
                        buffer[a+1]=(int)(buffer[a+1]*dryGain+Math.max(Math.min(out1,2147483647.0),
                            -2147483648.0)*wetGain);
                }
                
                // The counter is folded back by 1024 once it passes 2048, so it never overflows;
                // 1024 is a multiple of 512, so the position within each 512-sample block, and
                // with it the coefficient refresh points and the crossfade ramp, stays the same
                // after the fold.
                if (sampleCounter>2048L)
                    sampleCounter-=1024L;
                ++sampleCounter;
            }
        }
        return true;
    }
}
