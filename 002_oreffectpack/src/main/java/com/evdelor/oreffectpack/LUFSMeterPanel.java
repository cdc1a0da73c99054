/*
 * Shows three level bars for a LUFS meter effect in a Swing panel and keeps them refreshed. The
 * panel registers itself as a listener on the meter. Two things decide whether a java.util.Timer
 * runs a MeterRefreshTask at the meter's snapshot interval: ancestor events, which mark the meter
 * active or inactive as the panel is shown or removed, and the meter's change notifications
 * through onChanged. Each timer start also zeroes the meter's snapshotSampleCount and the panel's
 * position. When onChanged stops refreshing, it clears all three bars.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Three roles meet here: the effect panel contract, meter change notifications through onChanged,
 * and ancestor events that follow the panel in and out of a displayed hierarchy.
 */
public class LUFSMeterPanel extends JPanel implements EffectPanelInterface, 
                                                      LUFSMeterListener,
                                                      AncestorListener {

/**
 * The meter currently shown. setEffect replaces it and moves the listener registration to the new
 * meter at the same time.
 */
LUFSMeter meter;
  
/**
 * Null whenever no refresh is running. A cancelled java.util.Timer cannot accept new tasks, so
 * every start builds a fresh one.
 */
private java.util.Timer timer;
/**
 * Set back to 0.0 every time a refresh timer is started.
 */
double position;
LevelBarPanel momentaryDisplay, shortTermDisplay, integratedDisplay;

static Color backgroundColor = new Color (28, 28, 28);

//---------------------------------------------------------------------------

   public LUFSMeterPanel (LUFSMeter e, 
                          AudioFormat audioFmt) {

//---the LUFS meter
      meter = e;
      // Registering here means onChanged can fire for this meter from construction on, even before
      // the panel is shown.
      meter.listeners.add (LUFSMeterListener.class, this);

//---update the panel display with current effect data
      updateData ();

//---timer to refresh level meter when started
      timer = null;

      // Ancestor events tie the refresh timer to whether the panel is actually on screen.
      addAncestorListener (this);

      GridBagLayout grid = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      setLayout (grid);

      // The spacers in columns 0 and 4 have weightx 1.0 and take the spare width, so the three
      // meter columns stay centred.
      JPanel topSpacer = new JPanel ();
      // One constraints object is reused for every component, and each add changes only the fields
      // that differ. Earlier settings, such as insets.left = 20, stay in force for later
      // components.
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.BOTH;
      grid.setConstraints (topSpacer, constraints);
      add (topSpacer);

//---section header
      JLabel momentaryLabel = new JLabel (
      	e.translations.translate(new PackedTextDecoder(new long[]{-2034154746385279186L, -8672081549139025403L}).toString()));
      // Columns 1 to 3 hold one meter each. Row 0 holds the header, and row 1 holds the bar, whose
      // weighty of 1.0 lets the bars take the panel's spare height.
      constraints.gridx = 1;
      constraints.weightx = 0.0;
      grid.setConstraints (momentaryLabel, constraints);
      add (momentaryLabel);

//---momentary level display
      momentaryDisplay = new LevelBarPanel (this);
      momentaryDisplay.setToolTipText (
      	e.translations.translate(new PackedTextDecoder(new long[]{-7980312341172598963L, 7044558824291385836L, 5913537915450190497L, 78417766601343277L, -2991255018920165590L, 7005641323545233790L}).toString()));
      constraints.gridy = 1;
      constraints.weighty = 1.0;
      constraints.insets.top = 5;
      grid.setConstraints (momentaryDisplay, constraints);
      add (momentaryDisplay);

//---section header
      JLabel shortTermLabel = new JLabel (
      	e.translations.translate(new PackedTextDecoder(new long[]{6749633608264815819L, -1356055206259762345L, -7615657705498170874L}).toString()));
      constraints.gridx = 2;
      constraints.gridy = 0;
      constraints.weighty = 0.0;
      constraints.insets.left = 20;
      constraints.insets.top = 0;
      grid.setConstraints (shortTermLabel, constraints);
      add (shortTermLabel);

//---short term level display
      shortTermDisplay = new LevelBarPanel (this);
      shortTermDisplay.setToolTipText (
      	e.translations.translate(new PackedTextDecoder(new long[]{8586923727143596128L, 3895205979580153564L, 5800639909775140402L, -1894550983976421287L, -4549706624168018487L}).toString()));
      constraints.gridy = 1;
      constraints.weighty = 1.0;
      constraints.insets.top = 5;
      grid.setConstraints (shortTermDisplay, constraints);
      add (shortTermDisplay);

//---section header
      JLabel integratedLabel = new JLabel (
      	e.translations.translate(new PackedTextDecoder(new long[]{-5424125238893990125L, 7467478136014652878L}).toString()));
      constraints.gridx = 3;
      constraints.gridy = 0;
      constraints.weighty = 0.0;
      constraints.insets.left = 20;
      constraints.insets.top = 0;
      grid.setConstraints (integratedLabel, constraints);
      add (integratedLabel);

//---integrated level display
      integratedDisplay = new LevelBarPanel (this);
      integratedDisplay.setToolTipText (
      	e.translations.translate(new PackedTextDecoder(new long[]{8716844395682464077L, -2235877790141034398L, 9140326250454420629L, -8221677286531281921L}).toString()));
      constraints.gridy = 1;
      constraints.weighty = 1.0;
      constraints.insets.top = 5;
      grid.setConstraints (integratedDisplay, constraints);
      add (integratedDisplay);

      JPanel bottomSpacer = new JPanel ();
      constraints.gridx = 4;                         
      constraints.weightx = 1.0;
      grid.setConstraints (bottomSpacer, constraints);
      add (bottomSpacer);

      position = 0.0;

   }

//---------------------------------------------------------------------------

   public void setEffect (EffectInterface e) {

      // A null effect, or one that is not a LUFSMeter, leaves the current meter and its
      // registration unchanged.
      if (e == null)
         return;
      if (!(e instanceof LUFSMeter))
         return;
      if (e != meter) {
         meter.listeners.remove (LUFSMeterListener.class, this);
         ((LUFSMeter) e).active = meter.active;
         meter = (LUFSMeter) e;
         meter.listeners.add (LUFSMeterListener.class, this);
      }

   }

//---------------------------------------------------------------------------

   public void updateData () {
   }

//---------------------------------------------------------------------------

   public void enableControls (boolean flag) {
   }

//---------------------------------------------------------------------------

   @Override
   public void ancestorAdded (AncestorEvent e) {

      // Marks the meter as displayed. onChanged restarts the timer only while this flag is true.
      meter.active = true;

//---start the refresh timer if playing
      if (meter.playing) {
         // Runs a MeterRefreshTask on the timer's own thread, first immediately and then every
         // snapshotIntervalMs.
         timer = new Timer ();
             timer.scheduleAtFixedRate (new MeterRefreshTask (this), 
                                        0, LUFSMeter.snapshotIntervalMs);
         meter.snapshotSampleCount = 0;
         position = 0.0;
      }

   }

//---------------------------------------------------------------------------

   @Override
   public void ancestorRemoved (AncestorEvent e) {

      // Clearing active makes later onChanged calls stop the refresh instead of restarting it.
      meter.active = false;

//---stop the refresh timer
      if (timer != null) {
         timer.cancel();
         timer = null;
      }

   }

//---------------------------------------------------------------------------

   @Override
   public void ancestorMoved (AncestorEvent e) {
   }

//---------------------------------------------------------------------------

   @Override
   public final void onChanged () {
      // Refreshing restarts only while the meter is both playing and shown. Otherwise the timer
      // stops and the bars are cleared.
      if (meter.playing && meter.active) {
         // A new timer is created each time this branch runs, after cancelling any existing one.
         if (timer != null)
            timer.cancel();
         timer = new Timer ();
             timer.scheduleAtFixedRate (new MeterRefreshTask (this), 
                                        0, LUFSMeter.snapshotIntervalMs);
         meter.snapshotSampleCount = 0;
         position = 0.0;
      }
      else {
         if (timer != null) {
            timer.cancel();
            timer = null;
         }
         // Resetting the bars stops them showing stale levels after playback stops or the panel is
         // hidden.
         momentaryDisplay.reset();
         shortTermDisplay.reset();
         integratedDisplay.reset();
      }
   }

//---------------------------------------------------------------------------

}
