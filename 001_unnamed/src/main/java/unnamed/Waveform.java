/*
 * Builds a stereo level meter from two meter bars, two clickable peak LEDs and a dB scale, with
 * MeterLayout as its layout manager. updateLevels turns each amplitude into decibels, clamps it at
 * -60 and maps -60 to 0 dB onto a bar level of 0 to 1. It keeps a held peak and lights a channel's
 * LED once its level passes 0.999. Clicking either LED or calling clearPeaks unlights both; reset
 * clears levels and peaks but leaves the LEDs as they are. The static colours are shared with
 * MeterBar.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public final class Waveform extends JPanel implements ActionListener
{
    public static Color offColor;

    MeterBar leftBar;
    MeterBar rightBar;
    
    public ColorButton2 leftLed;
    public ColorButton2 rightLed;

    private MeterScale scale;

    public static Color peakColor;
    public static Color darkPeakColor;
    
    /**
     * While false, the LEDs are built without borders; the static block sets it to true.
     */
    private static boolean useBorder;
    
    /**
     * When set, the non-file path of updateLevels blanks both bars and reads no levels.
     */
    public boolean silent;
    /**
     * Read by MeterLayout and MeterBar to choose stacked rows with bars growing along x over
     * columns that grow upward; it starts false.
     */
    public boolean vertical;
    
    /**
     * Conversion to decibels is 20.0/ln(10.0)*ln(amp)
     */
    private static final double dbFactor;
    
    public Waveform()
    {
        this.setLayout(new MeterLayout(this));
        
        // Each LED starts unlit in the dark peak colour and reports its clicks to actionPerformed.
        this.leftLed = new ColorButton2(" ");
        this.leftLed.setPreferredSize(new Dimension(12, 12));
        this.leftLed.setBackground(darkPeakColor);
        this.leftLed.litColor = peakColor;
        this.leftLed.unlitColor = darkPeakColor;
        this.leftLed.setLit(false);
        
        if (!useBorder)
            this.leftLed.setBorder(null);
        
        this.leftLed.addActionListener(this);
        this.leftLed.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -8642447538266703177L, 3005061160342679345L, 7885755351320071592L, 542883805775728369L, -1828842894369634941L, -6027927868989314916L }).toString()));
        this.add(this.leftLed);
        
        this.rightLed = new ColorButton2(" ");
        this.rightLed.setPreferredSize(new Dimension(12, 12));
        this.rightLed.setBackground(darkPeakColor);
        this.rightLed.litColor = peakColor;
        this.rightLed.unlitColor = darkPeakColor;
        this.rightLed.setLit(false);
        
        if (!useBorder)
            this.rightLed.setBorder(null);
        
        this.rightLed.addActionListener(this);
        this.rightLed.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -8642447538266703177L, 3005061160342679345L, 7885755351320071592L, 542883805775728369L, -1828842894369634941L, -6027927868989314916L }).toString()));
        this.add(this.rightLed);
        
        this.leftBar = new MeterBar(this);
        this.add(this.leftBar);
        
        this.rightBar = new MeterBar(this);
        this.add(this.rightBar);
        
        this.scale = new MeterScale(this);
        this.add(this.scale);
        
        this.silent = false;
        this.vertical = false;
    }
    
    /**
     * time drives the peak hold: a peak is replaced when the level exceeds it or when more than
     * 1.0 has passed since peakTime. With fileInput, the track's AudioFile is drained of pending
     * levels and each reading overwrites the last. Otherwise readings come from the engine for as
     * long as setChannelVolume returns true.
     */
    public final void updateLevels(final double time, final AudioEngine audioEngine, final int channel, final boolean fileInput) {
        if (fileInput) {
            final AudioTrack channelData = audioEngine.getChannel(channel);
            final AudioFile inputStream = channelData.inputStream;
            // A track with no input file leaves the bars as they are.
            if (inputStream == null) {
            	return;
            }
            while (inputStream.hasLevels()) {
                // dbFactor is about 8.686: amplitude 0.1 gives -20 dB and level (-20 + 60) / 60 =
                // 0.667. Amplitude 0 gives negative infinity, which is clamped to -60 and gives
                // level 0.
                float leftDb = (float)(Math.log(inputStream.getLeftLevel()) * Waveform.dbFactor);
                if (leftDb < -60.0f) {
                    leftDb = -60.0f;
                }
                this.leftBar.level = (leftDb + 60.0f) / 60.0f;
                if (this.leftBar.level > this.leftBar.peak || time > this.leftBar.peakTime + 1.0) {
                    this.leftBar.peak = this.leftBar.level;
                    this.leftBar.peakTime = time;
                }
                this.leftBar.revalidate();
                this.leftBar.repaint();
                // Only a level above 0.999, within 0.06 dB of 0 dB, lights the LED; nothing in
                // this method turns it off.
                if (this.leftBar.level > 0.999) {
                    this.leftLed.setLit(true);
                    this.leftLed.repaint();
                }
                float rightDb = (float)(Math.log(inputStream.getRightLevel()) * Waveform.dbFactor);
                if (rightDb < -60.0f) {
                    rightDb = -60.0f;
                }
                this.rightBar.level = (rightDb + 60.0f) / 60.0f;
                if (this.rightBar.level > this.rightBar.peak || time > this.rightBar.peakTime + 1.0) {
                    this.rightBar.peak = this.rightBar.level;
                    this.rightBar.peakTime = time;
                }
                this.rightBar.revalidate();
                this.rightBar.repaint();
                if (this.rightBar.level > 0.999) {
                    this.rightLed.setLit(true);
                    this.rightLed.repaint();
                }
            }
        }
        else {
            if (this.silent) {
                this.leftBar.level = 0.0f;
                this.rightBar.level = 0.0f;
                this.leftBar.revalidate();
                this.leftBar.repaint();
                this.rightBar.revalidate();
                this.rightBar.repaint();
                return;
            }
            while (audioEngine.setChannelVolume(time, channel)) {
                float leftDb = (float)(Math.log(audioEngine.getChannelLevel(channel)) * Waveform.dbFactor);
                if (leftDb < -60.0f) {
                    leftDb = -60.0f;
                }
                // Math.max keeps the loudest reading of the batch, since MeterBar zeroes level
                // only when it paints.
                this.leftBar.level = Math.max(this.leftBar.level, (leftDb + 60.0f) / 60.0f);
                if (this.leftBar.level > this.leftBar.peak || time > this.leftBar.peakTime + 1.0) {
                    this.leftBar.peak = this.leftBar.level;
                    this.leftBar.peakTime = time;
                }
                this.leftBar.revalidate();
                this.leftBar.repaint();
                if (this.leftBar.level > 0.999) {
                    this.leftLed.setLit(true);
                    this.leftLed.repaint();
                }
                // The right value comes from getChannelPan and is converted exactly like the left.
                float rightDb = (float)(Math.log(audioEngine.getChannelPan(channel)) * Waveform.dbFactor);
                if (rightDb < -60.0f) {
                    rightDb = -60.0f;
                }
                this.rightBar.level = Math.max(this.rightBar.level, (rightDb + 60.0f) / 60.0f);
                if (this.rightBar.level > this.rightBar.peak || time > this.rightBar.peakTime + 1.0) {
                    this.rightBar.peak = this.rightBar.level;
                    this.rightBar.peakTime = time;
                }
                this.rightBar.revalidate();
                this.rightBar.repaint();
                if (this.rightBar.level > 0.999) {
                    this.rightLed.setLit(true);
                    this.rightLed.repaint();
                }
            }
        }
    }
    
    /**
     * Zeroes level, peak and peak time on both bars, so the next reading sets a fresh peak; the
     * LEDs keep their state.
     */
    public final void reset() {
        this.leftBar.level = 0.0f;
        this.leftBar.peak = 0.0f;
        this.leftBar.peakTime = 0.0;
        this.leftBar.revalidate();
        this.leftBar.repaint();
        this.rightBar.level = 0.0f;
        this.rightBar.peak = 0.0f;
        this.rightBar.peakTime = 0.0;
        this.rightBar.revalidate();
        this.rightBar.repaint();
    }
    
    /**
     * A click on either LED unlights both, so the two channels are cleared together.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.leftLed || actionEvent.getSource() == this.rightLed) {
            this.leftLed.setLit(false);
            this.leftLed.repaint();
            this.rightLed.setLit(false);
            this.rightLed.repaint();
        }
    }
    
    /**
     * The same LED reset as a click, for callers that have no event to pass.
     */
    public final void clearPeaks() {
        this.leftLed.setLit(false);
        this.leftLed.repaint();
        this.rightLed.setLit(false);
        this.rightLed.repaint();
    }
    
    static {
        Waveform.offColor = new Color(0, 0, 0);
        Waveform.peakColor = new Color(200, 0, 0);
        Waveform.darkPeakColor = new Color(60, 0, 0);
        Waveform.useBorder = true;
        dbFactor = 20.0 / Math.log(10.0);
    }
}
