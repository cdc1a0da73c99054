/*
 * Filters interleaved integer audio through a cascade of up to four fourth-order IIR sections
 * whose coefficients come from an upper and a lower corner frequency. Setters clamp their input
 * and set needsRecalc, and they fire undo events while the fields still hold the earlier values.
 * apply reads both automation offsets for every frame and recomputes the coefficients when a
 * setter asked for it or an offset drifts. On each recompute it runs the previous coefficients
 * alongside the new ones for a 0.1 s crossfade. Parameter writes and sample processing share the
 * object's monitor, and readObject and writeObject use a versioned field order.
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

/**
 * Holds the filter parameters, two frequency automations, and the coefficient and history state
 * used by apply; the transient fields are rebuilt at run time rather than stored.
 */
public class BandStopFilter extends Undo implements AutomationOwnerInterface, EffectInterface {
    private int mode = 0;
    /**
     * Filter order; setOrder only admits 2, 4, 6 or 8, and order/2 sections of the four-section
     * arrays are filled with real coefficients.
     */
    int order = 2;
    /**
     * Base corner frequencies in Hz, kept within 20..20000 by the setters; automation offsets are
     * added to them in computeCoefficients and apply.
     */
    float highFrequency = 4000.0f;
    float lowFrequency = 2000.0f;
    /**
     * When true, changing one corner frequency moves the other so that the ratio high/low stays
     * the same.
     */
    boolean linked = false;

    /**
     * Automation values are offsets in Hz added to highFrequency and lowFrequency, not absolute
     * frequencies, which is why their range is symmetric around zero.
     */
    private Automation highAutomation;
    private Automation lowAutomation;

    /**
     * The last values committed through an undoable setter or a stored setter; they are the
     * baseline the setters compare against before firing an undo event.
     */
    private transient float lastHighFrequency;
    private transient float lastLowFrequency;
    /**
     * The automation offsets in effect at the last recompute; apply compares new offsets against
     * them to decide whether the coefficients are stale.
     */
    private transient float lastHighOffset;
    private transient float lastLowOffset;

    /**
     * Cleared by startPlay and setEqual so that the next apply call builds coefficients before it
     * filters anything.
     */
    private transient boolean coefficientsReady = false;
    /**
     * Coefficients per section: row k holds the five feed-forward values and the five feedback
     * values of one fourth-order section, with denominator[k][0] equal to 1 for active sections.
     */
    private transient double numerator[][];
    private transient double denominator[][];
    /**
     * Copies of the coefficients in use before the latest recompute, kept so that the old filter
     * can keep running during a crossfade.
     */
    private transient double oldNumerator[][];
    private transient double oldDenominator[][];
    /**
     * Per-section delay lines for the first sample of each frame, with index 0 the oldest and
     * index 3 the most recent value.
     */
    private transient double inputHistory[][];
    private transient double outputHistory[][];
    /**
     * Delay lines for the second interleaved sample, buffer[i + 1], used only when step is greater
     * than 1.
     */
    private transient double inputHistory2[][];
    private transient double outputHistory2[][];
    /**
     * Delay lines of the outgoing filter during a crossfade, copied from the live histories just
     * before they are reset.
     */
    private transient double oldInputHistory[][];
    private transient double oldOutputHistory[][];
    private transient double oldInputHistory2[][];
    private transient double oldOutputHistory2[][];
    private transient String language = new PackedTextDecoder(new long[]{
    -6481627138822383546L, -4387448050672060813L
    }).toString();
    transient Translations strings = new Translations();
    /**
     * Set by setters and by offset drift; apply consumes it only when no crossfade is running, so
     * a change during a fade waits until the fade ends.
     */
    private transient boolean needsRecalc;
    /**
     * Crossfade weight of the old filter: 1 means no fade is running, and values below 1 fall
     * toward 0 by 1/(0.1 * sampleRate) per frame.
     */
    private transient float fadeProgress;

    /**
     * Loads the labels first because both automation titles are looked up through the translator.
     */
    public BandStopFilter() {
        strings.loadLabels(new PackedTextDecoder(new long[]{
        808104424808769144L, 5636749096788061469L, -8628129254092032089L
        }).toString(), language);

        highAutomation = new Automation();
        highAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{
        -4394435590623512613L, -896292230079616516L, -1235144876465694162L,
        7328516897343219246L
        }).toString()));
        // A range of ±20000 lets an offset move a corner anywhere in 20..20000 Hz, whatever the
        // base value; computeCoefficients clamps the sum.
        highAutomation.setMinimum(-20000.0f);
        highAutomation.setMaximum(20000.0f);
        highAutomation.setDisplayLabel("Hz");
        highAutomation.setDisplayDecimals(0);
        lowAutomation = new Automation();
        lowAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{
        -2408311325151667060L, -5067462593251716108L, -3134969685068684606L
        }).toString()));
        lowAutomation.setMinimum(-20000.0f);
        lowAutomation.setMaximum(20000.0f);
        lowAutomation.setDisplayLabel("Hz");
        lowAutomation.setDisplayDecimals(0);

        // Arrays are sized for the maximum order of 8, which gives four sections of five
        // coefficients and four history values each.
        numerator = new double[4][5];
        denominator = new double[4][5];
        oldNumerator = new double[4][5];
        oldDenominator = new double[4][5];

        inputHistory = new double[4][4];
        outputHistory = new double[4][4];
        inputHistory2 = new double[4][4];
        outputHistory2 = new double[4][4];
        oldInputHistory = new double[4][4];
        oldOutputHistory = new double[4][4];
        oldInputHistory2 = new double[4][4];
        oldOutputHistory2 = new double[4][4];
        int i;
        int j;
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
                inputHistory[i][j] = 0.0;
                outputHistory[i][j] = 0.0;
                inputHistory2[i][j] = 0.0;
                outputHistory2[i][j] = 0.0;
                oldInputHistory[i][j] = 0.0;
                oldOutputHistory[i][j] = 0.0;
                oldInputHistory2[i][j] = 0.0;
                oldOutputHistory2[i][j] = 0.0;
            }
        }

        // Starts the undo baseline at the current values and with no fade, so that the first
        // setter call compares against the defaults.
        lastHighFrequency = highFrequency;
        lastLowFrequency = lowFrequency;
        lastHighOffset = 0.0f;
        lastLowOffset = 0.0f;
        needsRecalc = false;
        fadeProgress = 1.0f;
    }

    /**
     * Sets the filter order; when undo is true and the order changes, an undo event is fired
     * before the new value is stored.
     */
    public final void setOrder(int o, boolean undo) {
        // Any value other than 2, 4, 6 or 8 is logged and replaced by 2; for example, 5 becomes 2,
        // so the arrays are never indexed past four sections.
        if (o != 2 && o != 4 && o != 6 && o != 8) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            8070979116024517393L, 7411910626417551983L, 3426177374645099233L, -2580547784279972004L, -5532955941238866257L, -7354490606869008310L, 2545128617519269745L, -5149246094119036726L
            }).toString());
            o = 2;
        }
        synchronized (this) {
            if (order != o && undo) {
                fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{
                1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L
                }).toString())));
            }
            // A changed order only raises needsRecalc; apply then rebuilds the coefficients and
            // crossfades from the old order.
            if (order != o) {
                needsRecalc = true;
            }
            order = o;
        }
    }

    /**
     * Sets the upper corner; when linked, the lower corner follows at the same ratio. For example,
     * with high 4000, low 2000 and a new high of 6000, low becomes 6000 / 2 = 3000.
     */
    public final void setHighFrequency(float f, boolean undo) {
        if (f < 20.0f || f > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -7189098645629617112L, 1079366963940733542L, -2580181965830090165L, 3139034632370360993L, -4476659012805335561L, -6922689725061936353L, -5153014674458315861L, -5658687349103503041L, -5037687298672327897L
            }).toString());
        }
        // Out-of-range input is logged above but still used after clamping to 20..20000, so a
        // value of 25000 becomes 20000.
        float value = (float) Math.min(20000.0f, Math.max(20.0f, f));
        synchronized (this) {
            // The ratio is taken from the current fields before highFrequency is overwritten, and
            // the result is clamped, so the ratio can break at the range edges.
            if (linked) {
                lowFrequency = value / (highFrequency / lowFrequency);
                lowFrequency = (float) Math.min(Math.max(lowFrequency, 20.0f), 20000.0f);
            }
            if (highFrequency != value) {
                needsRecalc = true;
            }
            // Before the event fires, the fields are put back to the last committed values;
            // afterwards the new values are applied and recorded as the new baseline.
            if (lastHighFrequency != value && undo) {
                highFrequency = lastHighFrequency;
                if (linked) {
                    lowFrequency = lastLowFrequency;
                }
                fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{
                2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L
                }).toString())));
                // The linked lower corner is recomputed from the restored ratio, because the
                // earlier adjustment at the top of the block was overwritten by the restore.
                if (linked) {
                    lowFrequency = value / (highFrequency / lowFrequency);
                    lowFrequency = (float) Math.min(Math.max(lowFrequency, 20.0f), 20000.0f);
                    lastLowFrequency = lowFrequency;
                }
                lastHighFrequency = value;
            }
            // Stored even when undo is false; in that case lastHighFrequency is left as it was.
            highFrequency = value;
        }
    }

    /**
     * Updates only the undo baseline, clamped to 20..20000; it raises no recalculation and fires
     * no event.
     */
    public final void setStoredHighFrequency(float f) {
        if (f < 20.0f || f > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            6544211222126806705L, 8609912932145598943L, -6515904514045572701L, -2594713534169067966L, -8789607843277529972L, -7425762635107223738L, 6099016045282593313L, 96795206518149369L, 9050627233900724427L, -7235929426508029734L
            }).toString());
        }
        lastHighFrequency = (float) Math.min(20000.0f, Math.max(20.0f, f));
    }

    /**
     * Mirror of setHighFrequency for the lower corner: when linked, the upper corner is scaled by
     * the same ratio and then clamped.
     */
    public final void setLowFrequency(float f, boolean undo) {
        if (f < 20.0f || f > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -3884040995762050560L, -566585270653034394L, -2534191565131824602L, -3680306826395778192L, -5003509715116976065L, -7155856328449389555L, -7194791216261043346L, -4459985071214811067L
            }).toString());
        }
        float value = (float) Math.min(20000.0f, Math.max(20.0f, f));
        synchronized (this) {
            // Example: with high 4000 and low 2000, a new low of 1000 gives high = 1000 * 2 =
            // 2000.
            if (linked) {
                highFrequency = value * (highFrequency / lowFrequency);
                highFrequency = (float) Math.max(Math.min(highFrequency, 20000.0f), 20.0f);
            }
            if (lowFrequency != value) {
                needsRecalc = true;
            }
            // Same restore, fire, reapply sequence as the upper corner, so the undo event sees
            // both corners at their committed values.
            if (lastLowFrequency != value && undo) {
                lowFrequency = lastLowFrequency;
                if (linked) {
                    highFrequency = lastHighFrequency;
                }
                fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{
                3334316264229327788L, -2231436677904341846L, -4274674565650616999L, 7970545361503889864L
                }).toString())));
                if (linked) {
                    highFrequency = value * (highFrequency / lowFrequency);
                    highFrequency = (float) Math.max(Math.min(highFrequency, 20000.0f), 20.0f);
                    lastHighFrequency = highFrequency;
                }
                lastLowFrequency = value;
            }
            lowFrequency = value;
        }
    }

    /**
     * Sets only the lower undo baseline, clamped to 20..20000.
     */
    public final void setStoredLowFrequency(float f) {
        if (f < 20.0f || f > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            6022137535579594111L, 4764001451224338450L, 4062117943770392856L, 8194689115910813506L, -3606257213933183770L, 3344909525453453205L, -6582779477762752004L, -2977038535809322252L, 7115802742168746766L
            }).toString());
        }
        lastLowFrequency = (float) Math.min(20000.0f, Math.max(20.0f, f));
    }

    /**
     * Fires an undo event on every call, even when b equals the current value, and only then
     * stores the flag.
     */
    public final void setLinked(boolean b) {
        synchronized (this) {
            fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{
            -7500897055247005728L, 3880079537565604254L, 6818592082371997444L, 2382276729141431269L
            }).toString())));
            linked = b;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Forces a fresh coefficient build on the first apply and drops any pending recalculation or
     * half-finished crossfade from a previous run.
     */
    public boolean startPlay() {
        coefficientsReady = false;
        needsRecalc = false;
        fadeProgress = 1.0f;
        return true;
    }

    public void stopPlay() {
    }

    public boolean hasData() {
        return false;
    }

    /**
     * Reads the fields in the same order writeObject writes them. Returns false on an I/O error or
     * when either automation fails to read, and in those cases the fields already read stay
     * changed.
     */
    public boolean readObject(ReadInterface ri) {
        synchronized (this) {
            try {
                float version = ri.readFloat();
                mode = ri.readInt();
                order = ri.readInt();
                highFrequency = ri.readFloat();
                lowFrequency = ri.readFloat();
                // The linked flag is present only in data with a version above 5.03, and the
                // automations only above 8.9; older data keeps the current values for the missing
                // fields.
                if (version > 5.03) {
                    linked = ri.readBoolean();
                }
                if (version > 8.9) {
                    if (!highAutomation.read(ri)) {
                        return false;
                    }
                    if (!lowAutomation.read(ri)) {
                        return false;
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{
                -1552186726437491966L, -1554263076282422793L, -3541152039010542024L, 4057498995512252588L, -5274724703691708700L, -4935349173270307913L, 6815281760665713048L
                }).toString() + e);
                return false;
            }
        }
        // Resets the undo baseline to the loaded values so that the next setter compares against
        // what was read.
        lastHighFrequency = highFrequency;
        lastLowFrequency = lowFrequency;
        return true;
    }

    /**
     * Always writes version 9.0, which is above both thresholds in readObject, so every field is
     * written and read back.
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            wi.writeFloat(9.0f);
            wi.writeInt(mode);
            wi.writeInt(order);
            wi.writeFloat(highFrequency);
            wi.writeFloat(lowFrequency);
            wi.writeBoolean(linked);
            if (!highAutomation.save(wi)) {
                return false;
            }
            if (!lowAutomation.save(wi)) {
                return false;
            }
        } catch (IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
            -3672235560981387912L, 497506066873169276L, -5632985089812600371L, 4256060175433757326L, -3476273044326895797L, 3839372145519780476L, 3463604285406357947L
            }).toString() + e);
            return false;
        }
        return true;
    }

    public void setLanguage(String language) {
        this.language = language;
        strings.loadLabels(new PackedTextDecoder(new long[]{
        -3519647686981747011L, 2436121687842387887L, -8729848645496411597L
        }).toString(), this.language);
    }

    /**
     * Fixed count matching getAutomation: index 0 is the upper-corner offset and index 1 the
     * lower; any other index returns null.
     */
    public int getNumAutomations() {
        return 2;
    }

    public Automation getAutomation(int i) {
        switch (i) {
            case 0:
                return highAutomation;
            case 1:
                return lowAutomation;
        }
        return null;
    }

    /**
     * Copies parameters and automations from another instance of this class, and ignores null or
     * any other effect type.
     */
    public void setEqual(EffectInterface ef) {
        if (ef == null) {
            return;
        }
        if ((ef instanceof BandStopFilter) == false) {
            return;
        }
        BandStopFilter f = (BandStopFilter) ef;
        synchronized (this) {
            mode = f.mode;
            order = f.order;
            highFrequency = f.highFrequency;
            lowFrequency = f.lowFrequency;
            linked = f.linked;
            // Clearing coefficientsReady and raising needsRecalc makes apply rebuild the
            // coefficients for the copied values, and the undo baseline is moved to them.
            coefficientsReady = false;
            highAutomation.setEqual(f.highAutomation);
            lowAutomation.setEqual(f.lowAutomation);
            lastHighFrequency = highFrequency;
            lastLowFrequency = lowFrequency;
            needsRecalc = true;
        }
    }

    // One fourth-order section per two orders of the filter; unused sections pass the sample
    // through and all histories are cleared
    private void computeCoefficients(float sampleRate, float highOffset, float lowOffset) {
        // The corner plus its automation offset is clamped, so base 4000 with offset -5000 gives
        // -1000, which is raised to 20 Hz.
        double hf = (double) Math.max(20.0f, Math.min(20000.0f, highFrequency + highOffset));
        double lf = (double) Math.max(20.0f, Math.min(20000.0f, lowFrequency + lowOffset));
        // The upper corner is prewarped for the bilinear transform as 2·tan(π·hf/fs); the lower
        // corner, on the next line, is used without prewarping as 2π·lf/fs.
        double Wcpre = 2.0 * Math.tan(2.0 * Math.PI * hf / sampleRate / 2.0);
        double Wc2pre = 2.0 * Math.PI * lf / sampleRate;
        // The cosine term is the pole angle π(2(k+1)+order−1)/(2·order). For order 2, k = 0 gives
        // 3π/4 with a cosine of about −0.707; for order 4 the angles are 5π/8 and 7π/8.
        for (int k = 0; k < order / 2; k++) {
            // Every coefficient is divided by the same expression, which is the raw a0, so the
            // stored denominator[k][0] is 1. The numerator is symmetric: [0] equals [4] and [1]
            // equals [3].
            numerator[k][0] = (16.0 + 8.0 * Wcpre * Wcpre + Wcpre * Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            numerator[k][1] = (-64.0 + 4.0 * Wcpre * Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            numerator[k][2] = (96.0 - 16.0 * Wcpre * Wcpre + 6.0 * Wcpre * Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            numerator[k][3] = (-64.0 + 4.0 * Wcpre * Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            numerator[k][4] = (16.0 + 8.0 * Wcpre * Wcpre + Wcpre * Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            denominator[k][0] = 1.0;
            // The feedback terms [1] and [3] differ only in the sign of the cosine terms, and [4]
            // repeats the divisor with those signs flipped.
            denominator[k][1] = (-64.0 + 32.0 * Wc2pre *
                    Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order))
                    - 8.0 * Wcpre * Wcpre * Wc2pre * Math.cos(Math.PI * (2.0 *
                    (k + 1) + order - 1) / (2 * order)) + 4.0 * Wcpre *
                    Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            denominator[k][2] = (96.0 - 8.0 * (2.0 * Wcpre * Wcpre + Wc2pre *
                    Wc2pre) + 6.0 * Wcpre * Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            denominator[k][3] = (-64.0 - 32.0 * Wc2pre *
                    Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order))
                    + 8.0 * Wcpre * Wcpre * Wc2pre * Math.cos(Math.PI * (2.0 *
                    (k + 1) + order - 1) / (2 * order)) + 4.0 * Wcpre *
                    Wcpre * Wcpre * Wcpre) / (16.0 - 16.0 *
                    Wc2pre * Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre *
                            Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order)) +
                    Wcpre * Wcpre * Wcpre * Wcpre);
            denominator[k][4] = (16.0 + 16.0 * Wc2pre *
                    Math.cos(Math.PI * (2.0 * (k + 1) + order - 1) / (2 * order))
                    + 4.0 * (2.0 * Wcpre * Wcpre + Wc2pre * Wc2pre)
                    + 4.0 * Wc2pre * Wcpre * Wcpre * Math.cos(Math.PI * (2.0 *
                    (k + 1) + order - 1) / (2 * order)) + Wcpre * Wcpre * Wcpre *
                    Wcpre) / (16.0 - 16.0 * Wc2pre * Math.cos(Math.PI *
                    (2.0 * (k + 1) + order - 1) / (2 * order)) + 4.0 * (2.0 * Wcpre * Wcpre + Wc2pre *
                    Wc2pre) - 4.0 * Wc2pre * Wcpre * Wcpre * Math.cos(Math.PI * (2.0 *
                    (k + 1) + order - 1) / (2 * order)) + Wcpre * Wcpre * Wcpre * Wcpre);
        }
        // Unused sections pass their input through unchanged, so a lower order leaves no stale
        // coefficients and the old filter of a fade keeps its own number of sections.
        for (int i = order / 2; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                numerator[i][j] = 0.0;
                denominator[i][j] = 0.0;
            }
            numerator[i][0] = 1.0;
        }
        // The live histories are reset so that the new coefficients start from silence; apply has
        // already copied them into the old histories before it calls this.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                inputHistory[i][j] = 0.0;
                outputHistory[i][j] = 0.0;
                inputHistory2[i][j] = 0.0;
                outputHistory2[i][j] = 0.0;
            }
        }
        coefficientsReady = true;
    }

    /**
     * Filters buffer in place, one frame every step entries, using samples i and i+1 when step >
     * 1. Only the part from from to to is replaced, and negative bounds mean open ends. It always
     * returns true.
     */
    public boolean apply(int buffer[], int sideBuffer[], int step, int channel, float sampleRate, double startTime, double from, double to) {
        // One frame of step entries lasts 1/sampleRate seconds. For example, with 44100 Hz and
        // step 2, index 88200 lies 88200 / 88200 = 1.0 s after startTime.
        double TIME_INCREMENT = 1.0 / (double) (sampleRate * step);
        // Returns with the buffer untouched when the whole block ends before from or starts after
        // to.
        if (from >= 0.0 && startTime + (double) (buffer.length * TIME_INCREMENT) < from) {
            return true;
        }
        if (to >= 0.0 && startTime > to) {
            return true;
        }
        double clip1 = 0.0;
        double clip2 = 0.0;
        double oldClip1 = 0.0;
        double oldClip2 = 0.0;
        float highOffset = 0.0f;
        float lowOffset = 0.0f;
        double time = startTime;
        synchronized (this) {
            // The first block after startPlay or setEqual builds coefficients from the automation
            // values at startTime.
            if (!coefficientsReady) {
                if (highAutomation.getIsActive() == true) {
                    highOffset = highAutomation.getValueAt(time);
                }
                if (lowAutomation.getIsActive() == true) {
                    lowOffset = lowAutomation.getValueAt(time);
                }
                computeCoefficients(sampleRate, highOffset, lowOffset);
            }
            for (int i = 0; i < buffer.length; i += step) {
                // Time and both offsets are evaluated for every frame, so automation moves
                // continuously within a block.
                time = startTime + (double) (i * TIME_INCREMENT);
                highOffset = 0.0f;
                if (highAutomation.getIsActive() == true) {
                    highOffset = highAutomation.getValueAt(time);
                }
                lowOffset = 0.0f;
                if (lowAutomation.getIsActive() == true) {
                    lowOffset = lowAutomation.getValueAt(time);
                }
                // Drift is checked only when no fade is running. A change of more than 1.4% in
                // either direction triggers a rebuild: base 4000 with the last offset 0 and a new
                // offset of 60 gives 4060/4000 = 1.015, which triggers, while 50 gives 1.0125,
                // which does not.
                if (fadeProgress >= 1.0f &&
                        (Math.abs((highFrequency + lastHighOffset) / (highFrequency + highOffset)) > 1.014 ||
                                Math.abs((highFrequency + highOffset) / (highFrequency + lastHighOffset)) > 1.014 ||
                                Math.abs((lowFrequency + lowOffset) / (lowFrequency + lastLowOffset)) > 1.014 ||
                                Math.abs((lowFrequency + lastLowOffset) / (lowFrequency + lowOffset)) > 1.014)) {
                    needsRecalc = true;
                    lastHighOffset = highOffset;
                    lastLowOffset = lowOffset;
                }
                // On a change, keep the previous filter running and crossfade to the new one over 0.1 s
                if (needsRecalc && fadeProgress >= 1.0f) {
                    // The current coefficients and histories become the outgoing filter before
                    // computeCoefficients overwrites and clears them.
                    for (int k = 0; k < numerator.length; k++) {
                        for (int l = 0; l < numerator[k].length; l++) {
                            oldNumerator[k][l] = numerator[k][l];
                            oldDenominator[k][l] = denominator[k][l];
                        }
                    }
                    for (int k = 0; k < 4; k++) {
                        for (int l = 0; l < 4; l++) {
                            oldInputHistory[k][l] = inputHistory[k][l];
                            oldOutputHistory[k][l] = outputHistory[k][l];
                            oldInputHistory2[k][l] = inputHistory2[k][l];
                            oldOutputHistory2[k][l] = outputHistory2[k][l];
                            inputHistory[k][l] = 0.0;
                            outputHistory[k][l] = 0.0;
                            inputHistory2[k][l] = 0.0;
                            outputHistory2[k][l] = 0.0;
                        }
                    }
                    computeCoefficients(sampleRate, highOffset, lowOffset);
                    needsRecalc = false;
                    // Starts the crossfade one step below 1. At 44100 Hz the step is 1/4410, and
                    // the decrement below runs in the same frame, so the fade lasts about 4410
                    // frames.
                    fadeProgress = 1.0f - 1.0f / (0.1f * sampleRate);
                }
                if (fadeProgress < 1.0f) {
                    fadeProgress -= 1.0f / (0.1f * sampleRate);
                }
                // When the weight reaches zero, the fade ends and fadeProgress returns to 1, which
                // makes the next drift check and rebuild possible again.
                if (fadeProgress <= 0.0f) {
                    fadeProgress = 1.0f;
                }
                double inputValue;
                // Cascade: section 0 takes the dry sample, and each later section takes the output
                // just written by the section before it. Unused sections have numerator [1, 0, 0,
                // 0, 0] and return their input unchanged.
                for (int k = 0; k < 4; k++) {
                    if (k == 0) {
                        inputValue = (double) buffer[i];
                    } else {
                        inputValue = outputHistory[k - 1][3];
                    }
                    // Direct-form difference equation: the current input plus four past inputs,
                    // minus four past outputs weighted by the feedback coefficients.
                    clip1 = numerator[k][0] * inputValue +
                            numerator[k][1] * inputHistory[k][3] +
                            numerator[k][2] * inputHistory[k][2] +
                            numerator[k][3] * inputHistory[k][1] +
                            numerator[k][4] * inputHistory[k][0] -
                            denominator[k][1] * outputHistory[k][3] -
                            denominator[k][2] * outputHistory[k][2] -
                            denominator[k][3] * outputHistory[k][1] -
                            denominator[k][4] * outputHistory[k][0];
                    // Shifts each delay line by one so that index 3 holds this frame's value,
                    // which the next section and the next frame both read.
                    inputHistory[k][0] = inputHistory[k][1];
                    inputHistory[k][1] = inputHistory[k][2];
                    inputHistory[k][2] = inputHistory[k][3];
                    inputHistory[k][3] = inputValue;
                    outputHistory[k][0] = outputHistory[k][1];
                    outputHistory[k][1] = outputHistory[k][2];
                    outputHistory[k][2] = outputHistory[k][3];
                    outputHistory[k][3] = clip1;
                    // The old filter runs only the sections that were active before the rebuild,
                    // because inactive rows have oldDenominator[k][0] of 0. oldClip1 therefore
                    // ends up holding the output of the last of those sections.
                    if (fadeProgress < 1.0f && fadeProgress > 0.0 && oldDenominator[k][0] != 0.0) {
                        if (k == 0) {
                            inputValue = (double) buffer[i];
                        } else {
                            inputValue = oldOutputHistory[k - 1][3];
                        }
                        oldClip1 = oldNumerator[k][0] * inputValue +
                                oldNumerator[k][1] * oldInputHistory[k][3] +
                                oldNumerator[k][2] * oldInputHistory[k][2] +
                                oldNumerator[k][3] * oldInputHistory[k][1] +
                                oldNumerator[k][4] * oldInputHistory[k][0] -
                                oldDenominator[k][1] * oldOutputHistory[k][3] -
                                oldDenominator[k][2] * oldOutputHistory[k][2] -
                                oldDenominator[k][3] * oldOutputHistory[k][1] -
                                oldDenominator[k][4] * oldOutputHistory[k][0];
                        oldInputHistory[k][0] = oldInputHistory[k][1];
                        oldInputHistory[k][1] = oldInputHistory[k][2];
                        oldInputHistory[k][2] = oldInputHistory[k][3];
                        oldInputHistory[k][3] = inputValue;
                        oldOutputHistory[k][0] = oldOutputHistory[k][1];
                        oldOutputHistory[k][1] = oldOutputHistory[k][2];
                        oldOutputHistory[k][2] = oldOutputHistory[k][3];
                        oldOutputHistory[k][3] = oldClip1;
                    }
                    // The second interleaved sample goes through the same coefficients but with
                    // its own delay lines, so the two signals never mix.
                    if (step > 1) {
                        if (k == 0) {
                            inputValue = (double) buffer[i + 1];
                        } else {
                            inputValue = outputHistory2[k - 1][3];
                        }
                        clip2 = numerator[k][0] * inputValue +
                                numerator[k][1] * inputHistory2[k][3] +
                                numerator[k][2] * inputHistory2[k][2] +
                                numerator[k][3] * inputHistory2[k][1] +
                                numerator[k][4] * inputHistory2[k][0] -
                                denominator[k][1] * outputHistory2[k][3] -
                                denominator[k][2] * outputHistory2[k][2] -
                                denominator[k][3] * outputHistory2[k][1] -
                                denominator[k][4] * outputHistory2[k][0];
                        inputHistory2[k][0] = inputHistory2[k][1];
                        inputHistory2[k][1] = inputHistory2[k][2];
                        inputHistory2[k][2] = inputHistory2[k][3];
                        inputHistory2[k][3] = inputValue;
                        outputHistory2[k][0] = outputHistory2[k][1];
                        outputHistory2[k][1] = outputHistory2[k][2];
                        outputHistory2[k][2] = outputHistory2[k][3];
                        outputHistory2[k][3] = clip2;
                    }
                    if (step > 1 && fadeProgress < 1.0f && fadeProgress > 0.0f && oldDenominator[k][0] != 0.0) {
                        if (k == 0) {
                            inputValue = (double) buffer[i + 1];
                        } else {
                            inputValue = oldOutputHistory2[k - 1][3];
                        }
                        oldClip2 = oldNumerator[k][0] * inputValue +
                                oldNumerator[k][1] * oldInputHistory2[k][3] +
                                oldNumerator[k][2] * oldInputHistory2[k][2] +
                                oldNumerator[k][3] * oldInputHistory2[k][1] +
                                oldNumerator[k][4] * oldInputHistory2[k][0] -
                                oldDenominator[k][1] * oldOutputHistory2[k][3] -
                                oldDenominator[k][2] * oldOutputHistory2[k][2] -
                                oldDenominator[k][3] * oldOutputHistory2[k][1] -
                                oldDenominator[k][4] * oldOutputHistory2[k][0];
                        oldInputHistory2[k][0] = oldInputHistory2[k][1];
                        oldInputHistory2[k][1] = oldInputHistory2[k][2];
                        oldInputHistory2[k][2] = oldInputHistory2[k][3];
                        oldInputHistory2[k][3] = inputValue;
                        oldOutputHistory2[k][0] = oldOutputHistory2[k][1];
                        oldOutputHistory2[k][1] = oldOutputHistory2[k][2];
                        oldOutputHistory2[k][2] = oldOutputHistory2[k][3];
                        oldOutputHistory2[k][3] = oldClip2;
                    }
                }
                // Linear crossfade in which the old output weighs fadeProgress and the new output
                // the rest, so sound moves from the old filter to the new one.
                if (fadeProgress < 1.0f && fadeProgress > 0.0f) {
                    clip1 = fadeProgress * oldClip1 + (1.0f - fadeProgress) * clip1;
                    if (step > 1) {
                        clip2 = fadeProgress * oldClip2 + (1.0f - fadeProgress) * clip2;
                    }
                }
                // 50 ms fade in after the start and fade out before the end of the processed range
                if ((step < 2 || channel == 0 || channel == 1) && !(time < from)) {
                    // Fade-in: the dry and filtered signals are blended over 50 ms, so at from +
                    // 0.025 s the factor is 0.5, an equal mix.
                    if (time < from + 0.05) {
                        double factor = (time - from) / 0.05;
                        buffer[i] = (int) (Math.min(Math.max((1.0 - factor) * buffer[i] + factor * clip1, -2147483648.0), 2147483647.0));
                    } else if (!(time < to - 0.05) && !(to < 0.0)) {
                        if (time < to) {
                            double factor = (to - time) / 0.05;
                            buffer[i] = (int) (Math.min(Math.max((1.0 - factor) * buffer[i] + factor * clip1, -2147483648.0), 2147483647.0));
                        }
                    } else {
                        // All written samples are clamped to the int range before the cast, so
                        // strong filter gain saturates rather than wraps around.
                        buffer[i] = (int) (Math.min(Math.max(clip1, -2147483648.0), 2147483647.0));
                    }
                }
                // Same edge blending and clamping for the second sample of the frame, with its own
                // filtered value clip2.
                if (step > 1 && (channel == 0 || channel == 2) && !(time < from)) {
                    if (time < from + 0.05) {
                        double factor = (time - from) / 0.05;
                        buffer[i + 1] = (int) (Math.min(Math.max((1.0 - factor) * buffer[i + 1] + factor * clip2, -2147483648.0), 2147483647.0));
                    } else if (!(time < to - 0.05) && !(to < 0.0)) {
                        if (time < to) {
                            double factor = (to - time) / 0.05;
                            buffer[i + 1] = (int) (Math.min(Math.max((1.0 - factor) * buffer[i + 1] + factor * clip2, -2147483648.0), 2147483647.0));
                        }
                    } else {
                        buffer[i + 1] = (int) (Math.min(Math.max(clip2, -2147483648.0), 2147483647.0));
                    }
                }
            }
        }
        return true;
    }
}
