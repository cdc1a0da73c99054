/*
 * Paints a live spectrum for a SpectrumMonitor: each pixel column right of a 24-pixel margin reads
 * one display bin, picks level, peak or their mean by the monitor's mode, converts it to dB within
 * -60..0 and draws a green-to-red bar over a labelled grid. Resize and ancestor events set the
 * monitor's bin count to width minus 24 and its panelVisible flag, which the monitor checks before
 * analysing. While playing and visible, a timer runs SpectrumRepaintTask every 100 ms.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class SpectrumMonitorPanel extends JPanel implements EffectPanelInterface, SpectrumListener, ComponentListener, AncestorListener 
{

	public static Font labelFont = new Font( "Arial", Font.PLAIN, 9  );
	SpectrumMonitor monitor;

	private Timer refreshTimer;

	SpectrumReadout canvas;
	
	public SpectrumMonitorPanel(SpectrumMonitor target, AudioFormat af) 
	{

		super();
		setBackground(EffectGraph.BACKGROUND);
		setPreferredSize(new Dimension(400, 250));
		monitor = target;
		// Registering here lets spectrumChanged receive the events that the monitor's startPlay
		// and stopPlay fire.
		monitor.listeners.add(SpectrumListener.class, this);
		updateData();
		refreshTimer = null;
		addAncestorListener(this);
		addComponentListener(this);
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(grid);
		
		canvas= new SpectrumReadout(this);
		
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		grid.setConstraints(canvas, c);
		add(canvas);
		addMouseMotionListener(new SpectrumMouseMotionHandler(this));
	}

	@Override
	public void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		Rectangle b;
		b = this.getBounds();
		g.setColor(EffectGraph.BACKGROUND);
		g.fillRect(0, 0, b.width, b.height);

		Graphics2D g2 = (Graphics2D) g;
		Object aliassetting = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Column x reads bin x-24; a bin outside the monitor's arrays returns 0, which the dB step
		// turns into -60, so nothing is drawn there.
		for (int x = 25; x <= b.width; x++)
		{


			if (monitor.playing) {

				// set value according to playback mode (avg,current, peak)
				double value;
				double levelval = monitor.getDisplayLevel(x-24);
				double peakval = monitor.getDisplayPeak(x-24);
				
				if (monitor.mode==0) {value = (levelval / 2.000) + (peakval / 2.000);}
				else if (monitor.mode==1) {value = levelval;}
				else {value = peakval;}
				
				value = Math.max(0f, value);
				// convert to decibels, limited to the -60..0 dB range
				if (value > 0f)
				{
					// For example 0.1 gives -20 dB, 2.0 gives about +6 and is clamped to 0, and
					// 0.0001 gives -80 and is clamped to -60.
					value = Math.min(0.0, Math.max(-60.0, 20.0 * Math.log10(value)));
				} 
				// else leave at silence (-60dB)
				else
				{
					value = -60f;
				}
				
				// paint the vertical line stepwise for each vertical pixel
				int dBWindow;
				dBWindow=(-60);
				
				// With h = height-16, the bar starts at h - h*(value+60)/60: for h = 234, 0 dB
				// starts at 0, -20 dB at 78, and -60 dB at 234, which draws nothing.
				for (int y = (int) (b.height-16-((b.height-16)*(dBWindow-value)/dBWindow)); y < b.height-16-1; y++)
				{
					// colour shades from green at the bottom to red at the top
					float red=255-y*255/(b.height-16);
					float green=255-((b.height-16)-y)*255/(b.height-16);
					g.setColor(new Color((int)red,(int)green,0));
					g.drawLine(x,y,x,y+1);
				}
			}
		}

g.setColor(EffectGraph.GRID);
g.setFont(EffectFont.SMALLFONT);
// draw the x axis
g.drawLine(24, b.height-16, b.width, b.height-16);
// draw the y axis
g.drawLine(24, 0, 24, b.height-16);

// draw the frequency labels on the x axis
String strTemp;
double freqlabelpos=0.0;
double freqindic;

for(int c=0; c<6; c++)
{
    // Six logarithmic labels: before rounding to tens the values are about 20, 81, 329, 1336, 5422
    // and 22000, and freqlabelpos gives the kHz suffix only to the first value at or above 1000.
    freqindic=(20*Math.pow(1100,(c/5f)));
	freqindic=RoundingUtil.round((freqindic/10), 0)*10;
 if (c==0) 	
	 strTemp = Integer.toString((int)freqindic) + " Hz";
 else if (freqindic<1000)
	 strTemp = Integer.toString((int)freqindic);
 else if (freqindic>=1000 && freqlabelpos<1000)
	 strTemp = Integer.toString((int)(freqindic/1000f)) + " kHz";
 else strTemp = Integer.toString((int)(freqindic/1000f));
	 freqlabelpos=freqindic;
	 
	Rectangle2D stringBounds = g.getFontMetrics().getStringBounds( strTemp, g );	
	  int width = (int)stringBounds.getWidth();
	  // The last label ends at the right edge instead of centring on its tick, keeping it inside
	  // the panel.
	  if(c==5) 
		  g.drawString(strTemp, (int)((((b.width-24)*c)/5f)+24-width), b.height-2);
	  else g.drawString(strTemp, (int)(((((b.width-24)*c)/5f)+24)-(width/2f)), b.height-2);
	  g.drawLine((int)((((b.width-24)*c)/5f)+24), b.height-16, (int)((((b.width-24)*c)/5f)+24), b.height-16+2); 
}

// draw the level labels on the y axis
Rectangle2D boundsd = g.getFontMetrics().getStringBounds( new PackedTextDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g );
int heightd = (int)boundsd.getHeight();
LineMetrics metrics = g.getFontMetrics().getLineMetrics(   new PackedTextDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
// Height minus ascent leaves the descent and leading, used below to place labels vertically.
int baseline=(int)(metrics.getHeight()-metrics.getAscent());
for(int z = 0; z < 4; z++)
{	
switch(z)
{
case 0:{strTemp = "0 dB";break;}
case 1:{strTemp = "-20";break;}
case 2:{strTemp = "-40";break;}
case 3:{strTemp = "-60";break;}
default:{strTemp = "0 dB";break;}
}
	  Rectangle2D statstringBounds = g.getFontMetrics().getStringBounds( strTemp, g );
	  int swidth = (int)statstringBounds.getWidth();

	// The 0 dB label sits at the top edge, so it is pushed down by its text height less that
	// amount; the others are centred on their ticks.
	if(z==0) g.drawString(strTemp, (24-swidth)-4, (int)((b.height-16)*z/3f)+(heightd-baseline));
	else g.drawString(strTemp, (24-swidth)-4, (int)((b.height-16)*z/3f)+((heightd-baseline)/2));
	  // Ticks at h*z/3 match the bar mapping: for h = 234 they fall at 0, 78, 156 and 234, that is
	  // 0, -20, -40 and -60 dB.
	  g.drawLine(22, (int)((b.height-16)*z/3f), 24, (int)((b.height-16)*z/3f));
}	  

// restore anti-aliasing switch
g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliassetting);

	} 
		

	/**
	 * Null or non-SpectrumMonitor arguments are ignored; for a different monitor the listener
	 * moves across and panelVisible is copied, so the new monitor analyses only if the panel is
	 * shown.
	 */
	public void setEffect(EffectInterface e) 
	{
		if (e==null) return;
		if (!(e instanceof SpectrumMonitor)) return;
		if (e != monitor) {
			monitor.listeners.remove(SpectrumListener.class, this);
			((SpectrumMonitor)e).panelVisible = monitor.panelVisible;
			monitor = (SpectrumMonitor)e;
			monitor.listeners.add(SpectrumListener.class, this);
		}
	} 

	public void updateData() 
	{
	}

	
	// ComponentListener Methods
	@Override
	public void componentMoved(ComponentEvent e) {}
	@Override
	public void componentShown(ComponentEvent e) {}
	@Override
	public void componentHidden(ComponentEvent e) {}
	
	@Override
	public void componentResized(ComponentEvent e) 
	{
		// One bin per pixel column of the plot; the monitor reallocates and clears its arrays on
		// the next apply when the count changes.
		monitor.setBinCount(getBounds().width-24);
	}
	

	// ancestor listener methods

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// The timer starts here only when already playing; otherwise the event fired by startPlay
		// starts it in spectrumChanged.
		monitor.setBinCount(getBounds().width-24);
		monitor.panelVisible=true;
		if (monitor.playing) {
		  refreshTimer = new Timer();
		  refreshTimer.scheduleAtFixedRate(new SpectrumRepaintTask(this), 0, 100);
		}
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {}
	

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Clearing the flag makes apply return before buffering or analysing audio.
		monitor.panelVisible=false;
		if (refreshTimer !=null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	// spectrum listener methods
	@Override
	public final void spectrumChanged(){

		// A running timer is cancelled before a new one is made so a restart does not leave the
		// old one repainting; when stopped or hidden, one repaint shows the final state.
		if (monitor.playing && monitor.panelVisible) {
		
			// start a timer that refreshes the display every 100 ms
			if (refreshTimer != null) refreshTimer.cancel();
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new SpectrumRepaintTask(this), 0, 100);
		}
		else {
			
			// cancel and remove the existing timer
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			// draw the changed data
			repaint();
		}
	}
	
	public void enableControls(boolean enabled) {
		
	}
}
