package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A oscilloscope in XY mode for displaying the phase relationship between the
 * left and right channels of the signal.
 * <p>
 * The data to display is taken from the queues of the paired effect.
 */
@SuppressWarnings(
{ "serial" })
public class PhaseOscilloscopePanel extends JPanel implements
		EffectPanelInterface, PhaseOscilloscopeListener, AncestorListener
{

	/**
	 * The effect.
	 */
	PhaseOscilloscope effect;

	// Handles on the left magnitudes to display.
	private double[] leftMagnitudes;
	// Handles on the right magnitudes to display.
	private double[] rightMagnitudes;
	// Handles on the left frequency bin positions to display.
	private double[] leftPositions;
	// Handles on the right frequency bin positions to display.
	private double[] rightPositions;
	// Handles on the left angles to display.
	private double[] leftAngles;
	// Handles on the right angles to display.
	private double[] rightAngles;

	// Refreshes the image on the panel.
	private Timer animationTimer;

	// The current time during playback, relative to the start of playback.
	double playbackTime;

	/**
	 * Sets up the oscilloscope panel. It also registers the panel with the
	 * underlying effect for play state notifications.
	 * 
	 * @param e
	 *            The effect to pair with this panel.
	 * @param f
	 *            The audio format of the effect's original audio.
	 */
	public PhaseOscilloscopePanel(PhaseOscilloscope e, AudioFormat f)
	{
		setBackground(EffectGraph.BACKGROUND);
		setPreferredSize(new Dimension(300, 300));

		// Nothing to display yet.
		leftMagnitudes = null;
		rightMagnitudes = null;
		leftPositions = null;
		rightPositions = null;
		leftAngles = null;
		rightAngles = null;

		// Gets the effect to notify this graphing panel for state changes.
		effect = e;
		// Registers this panel for stateChanged calls from the effect. The effect only notifies
		// listeners that are PhaseOscilloscopeListener instances.
		effect.listeners.add(PhaseOscilloscopeListener.class, this);

		updateData();

		// Set up the animation timer.
		animationTimer = null;

		// Listen for display activity so it knows when to run the animation.
		addAncestorListener(this);
	}

	/**
	 * Does nothing; the data is taken from the effect while painting.
	 */
	@Override
	public void updateData()
	{
	}

	/**
	 * Paints the diagonal axes, the two labels and the phase trace of the
	 * current block.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// Get this graph's space.
		Rectangle rect = getBounds();

		// Clean the background off.
		g.setColor(EffectGraph.BACKGROUND);
		g.fillRect(0, 0, rect.width, rect.height);

		// Set up anti-aliasing.
		Graphics2D g2 = (Graphics2D) g;
		Object oldaa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Get the smallest dimension of this graph.
		float dim = Math.min(rect.width, rect.height);

		// Center the graph.
		float centerleft = Math.max(0, (rect.width - dim) / 2),
				centertop = Math.max(0, (rect.height - dim) / 2);

		// Draw the two diagonal axes.
		g.setColor(EffectGraph.GRID);
		g.setFont(EffectFont.SMALLFONT);
		g.drawLine((int) (centerleft + 16),
				(int) (rect.height - 16 - centertop),
				(int) (rect.width - 16 - centerleft), (int) (centertop + 16));
		g.drawLine((int) (centerleft + 16), (int) (centertop + 16),
				(int) (rect.width - 16 - centerleft),
				(int) (rect.height - 16 - centertop));
		// Draw the two axis labels.
		float labeltop = g.getFontMetrics().getHeight(),
				labelleft = (labeltop + 4 - 16 + 16
						* ((rect.height - 32f) / (rect.width - 32f)))
						/ ((rect.height - 32f) / (rect.width - 32f));
		g.drawString(effect.translator
				.translate(new PackedTextDecoder(new long[]
				{ -5899260307754564581L, -844535289344785661L }).toString()),
				(int) (labelleft + centerleft),
				(int) (labeltop + 2 + centertop));
		float labelright = (float) g.getFontMetrics().getStringBounds(
				effect.translator.translate(new PackedTextDecoder(new long[]
				{ -2132311715398242439L, -1597575557716290120L }).toString()), g)
				.getWidth();
		g.drawString(effect.translator
				.translate(new PackedTextDecoder(new long[]
				{ -2132311715398242439L, -1597575557716290120L }).toString()),
				(int) (rect.width - labelleft - labelright - centerleft),
				(int) (labeltop + 2 + centertop));

		// synchronize for the thread that takes the data and graphs it
		synchronized (effect.lock)
		{
			// get current frequency magnitudes from the queue
			// grab enough for the current playback time. If there's nothing
			// to fetch, use silence
			while ((effect.timeQueue.size() > 0 && ((Double) effect.timeQueue
					.get(0)).doubleValue() < playbackTime))
			{

				// left magnitudes
				if (effect.leftMagnitudeQueue.size() <= 0)
					leftMagnitudes = effect.silence;
				else
				{
					// There's something, so dequeue it.
					leftMagnitudes = (double[]) effect.leftMagnitudeQueue
							.get(0);
					// Each queue is dequeued separately. An empty queue falls back to silence so
					// the fields are never left null after the first pass.
					effect.leftMagnitudeQueue.remove(0);
				}

				// left angles
				if (effect.leftAngleQueue.size() <= 0)
					leftAngles = effect.silence;
				else
				{
					// There's something, so dequeue it.
					leftAngles = (double[]) effect.leftAngleQueue.get(0);
					effect.leftAngleQueue.remove(0);
				}

				// left positions
				if (effect.leftPositionQueue.size() <= 0)
					leftPositions = effect.silence;
				else
				{
					// There's something, so dequeue it.
					leftPositions = (double[]) effect.leftPositionQueue.get(0);
					effect.leftPositionQueue.remove(0);
				}

				// right magnitudes
				if (effect.rightMagnitudeQueue.size() <= 0)
					rightMagnitudes = effect.silence;
				else
				{
					// There's something, so dequeue it.
					rightMagnitudes = (double[]) effect.rightMagnitudeQueue
							.get(0);
					effect.rightMagnitudeQueue.remove(0);
				}

				// right angles
				if (effect.rightAngleQueue.size() <= 0)
					rightAngles = effect.silence;
				else
				{
					// There's something, so dequeue it.
					rightAngles = (double[]) effect.rightAngleQueue.get(0);
					effect.rightAngleQueue.remove(0);
				}

				// right positions
				if (effect.rightPositionQueue.size() <= 0)
					rightPositions = effect.silence;
				else
				{
					// There's something, so dequeue it.
					rightPositions = (double[]) effect.rightPositionQueue
							.get(0);
					effect.rightPositionQueue.remove(0);
				}

				// Drop the timestamp of the dequeued block.
				if (effect.timeQueue.size() > 0)
				{
					effect.timeQueue.remove(0);
				}
			}
		}

		// Nothing has been dequeued yet.
		if (leftMagnitudes == null)
			return;

		// Only draw while playing.
		if (!effect.playing)
			return;

		g.setColor(EffectGraph.FOREGROUND);

		// The zeroth bin is DC and is skipped.
		double radians = (-Math.PI), left = 0, right = 0, x, y;
		// Rebuilds a time-domain value by summing cosine partials at their measured phases. Bin 0
		// is left out so the trace stays centred.
		for (int bin = 1; bin < 128; bin++)
		{

			// The signal at this angle is the sum of all of the bins.
			left += leftMagnitudes[bin]
					* Math.cos(leftPositions[bin] * radians - leftAngles[bin]);
			right += rightMagnitudes[bin]
					* Math.cos(rightPositions[bin] * radians - rightAngles[bin]);
		}

		// Dot image of one time.
		left *= (dim / 2f);
		right *= (dim / 2f);

		// Step the angle by 0.005 until it reaches pi divided by the number of
		// 128-sample frames per second.
		while (radians < Math.PI / (effect.sampleRate / 128))
		{

			// Get the coordinates of the point to draw for the samples.
			x = dim + right * Math.sqrt(2f) - left * Math.sqrt(2f);
			y = dim - right * Math.sqrt(2f) - left * Math.sqrt(2f);

			// Draw the pixel.
			x /= 2;
			y /= 2;
			x += centerleft;
			y += centertop;
			// A zero-length line draws a single dot.
			g.drawLine((int) x, (int) y, (int) x, (int) y);

			// Increment the rotation.
			radians += (0.005);

			// Sum the dot of this rotation angle.
			left = 0;
			right = 0;
			for (int bin = 1; bin < 128; bin++)
			{
				left += leftMagnitudes[bin]
						* Math.cos(leftPositions[bin] * radians
								- leftAngles[bin]);
				right += rightMagnitudes[bin]
						* Math.cos(rightPositions[bin] * radians
								- rightAngles[bin]);
			}

			// Dot image of one time.
			left *= (dim / 2f);
			right *= (dim / 2f);
		}

		// Restore the previous anti-aliasing setting.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldaa);
	}

	/**
	 * Sets up a new effect for this panel to edit. Anything that is not a
	 * <code>PhaseOscilloscope</code> is ignored.
	 * 
	 * @param e
	 *            The new effect to edit.
	 */
	@Override
	public void setEffect(EffectInterface e)
	{
		if (e == null)
			return;

		if (!(e instanceof PhaseOscilloscope))
			return;

		if (e != effect)
		{
			effect.listeners.remove(PhaseOscilloscopeListener.class, this);
			((PhaseOscilloscope) e).visible = effect.visible;
			effect = (PhaseOscilloscope) e;
			effect.listeners.add(PhaseOscilloscopeListener.class, this);
		}
	}

	/**
	 * Does nothing; this panel has no controls.
	 */
	public void enableControls(boolean set)
	{
		return;
	}

	/**
	 * Starts refreshing the display. Runs whenever this panel becomes visible.
	 */
	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		// Indicate to the underlying effect whether the user is watching for
		// data.
		effect.visible = true;

		// Start up the animation again, only if the effect is playing.
		if (effect.playing)
		{
			// Set up the timer.
			animationTimer = new Timer();
			// The refresh task runs every 50 ms, about 20 repaints a second, starting at once.
			animationTimer.scheduleAtFixedRate(new PhaseOscilloscopeRefreshTask(
					this), 0, 50);

			// Reset the animation state.
			effect.elapsedTime = 0;
			// Becoming visible restarts the analysis from scratch. Otherwise blocks queued while
			// hidden would be timestamped out of step with the reset playbackTime.
			for (int i = 0; i < 128; i++)
			{
				effect.leftSinSums[i] = 0;
				effect.leftCosSums[i] = 0;
				effect.rightSinSums[i] = 0;
				effect.rightCosSums[i] = 0;
			}

			// Reset the data handoff lists.
			synchronized (effect.lock)
			{
				effect.timeQueue.removeAllElements();
				effect.leftMagnitudeQueue.removeAllElements();
				effect.rightMagnitudeQueue.removeAllElements();
				effect.leftPositionQueue.removeAllElements();
				effect.rightPositionQueue.removeAllElements();
				effect.leftAngleQueue.removeAllElements();
				effect.rightAngleQueue.removeAllElements();
			}

			// Reset the timing pointers.
			effect.blockIndex = effect.sampleIndex = 0;
			// Reset the local timer copy.
			playbackTime = 0;
		}
	}

	/**
	 * Stops refreshing the display. Runs when this panel goes out of sight.
	 */
	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		// Indicate to the underlying effect whether the user is watching for
		// data.
		effect.visible = false;

		// If there's a refresh timer active, cancel it.
		if (animationTimer != null)
		{
			animationTimer.cancel();
			animationTimer = null;
		}
	}

	/**
	 * Does nothing.
	 * 
	 * @param event
	 *            Dummy parameter.
	 */
	@Override
	public void ancestorMoved(AncestorEvent event)
	{
	}

	/**
	 * Responds to play stop and play start events. While the effect is playing
	 * and the panel is visible, this starts the refresh timer; otherwise it
	 * stops the timer and repaints once.
	 */
	@Override
	public final void stateChanged()
	{
		// Are we visible as well?
		if (!effect.playing || !effect.visible)
		{
			// Cancel the current animation.
			if (animationTimer != null)
			{
				animationTimer.cancel();
				animationTimer = null;
			}
			repaint();
			return;
		}

		// Set up the timer.
		if (animationTimer != null)
			animationTimer.cancel();
		animationTimer = new Timer();
		// Any previous timer is cancelled here first.
		animationTimer.scheduleAtFixedRate(new PhaseOscilloscopeRefreshTask(
				this), 0, 50);

		// We also have to reset the local playback time.
		playbackTime = 0;
	}
}
