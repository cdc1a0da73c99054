package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * This is the panel on the graph tab that shows the delay taps the effect builds from its tap
 * list: one vertical line per tap, placed at its time and as high as its gain; left taps are
 * drawn in the foreground color, right taps in the highlight color.
 */

public final class MultitapDelayGraphPanel extends JPanel
{
  private MultitapDelayPanel panel;

  /**
   * This constructor builds the panel and sets the background color.
   */

  public MultitapDelayGraphPanel(MultitapDelayPanel parentPanel, MultitapDelay effect)
  {
    super();
    Objects.requireNonNull(parentPanel);
    Objects.requireNonNull(effect);
    panel = parentPanel;

    setBackground(EffectGraph.BACKGROUND);
  }

  /**
   * This method draws a grid with gain rows from 100 down to 0 percent and a time axis up to the
   * latest tap, then one line per tap of each side.
   */

  @Override
  public final void paintComponent(Graphics graph)
  {
    super.paintComponent(graph);
    Graphics2D g2d = (Graphics2D) graph;

    // The antialiasing hint is saved here and restored at the end, so other painting that
    // shares this Graphics is left unchanged.
    Object oldAntiAliasingSetting = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    MultitapDelay effect = panel.effect;

    Rectangle rect = getBounds();
    graph.setColor(EffectGraph.BACKGROUND);
    graph.fillRect(0, 0, rect.width, rect.height);

    graph.setColor(EffectGraph.GRID);
    graph.setFont(EffectFont.SMALLFONT);
    Rectangle2D rectangle = graph.getFontMetrics().getStringBounds(Integer.toString(100), graph);
    int labelWidth = (int)rectangle.getWidth() + 5;
    int textHeight = (int)rectangle.getHeight();

    LineMetrics lineMetrics = graph.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graph);
    int descent = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());

    for (int ii=0; ii<6; ++ii)
    {
      graph.drawLine(labelWidth, ((rect.height - 32) * ii / 5) + 16, rect.width - 1, ((rect.height - 32) * ii / 5) + 16);

      rectangle = graph.getFontMetrics().getStringBounds(Integer.toString(100 - ii*20), graph);
      int strWidth = (int)rectangle.getWidth();
      graph.drawString(Integer.toString(100 - ii*20), labelWidth - strWidth - 4, ((rect.height - 32) * ii / 5) + 16 + (textHeight - descent)/2);
    }

    // The taps are rebuilt without automation offsets and read under the effect's lock, so
    // apply cannot rebuild them halfway through the drawing.
    synchronized (effect)
    {
      // The x axis spans 0 to the latest tap in seconds; without taps it spans one second.
      float maxDelay = effect.getMaxDelay(true);
      if (maxDelay <= 0.0f)
        maxDelay = 1.0f;

      for (int ii=0; ii<6; ++ii)
      {
        int x = (int)(labelWidth + ((float)(rect.width - labelWidth) * ii / 5.0f));
        graph.drawLine(ii < 5 ? x : x - 1, 16, ii < 5 ? x : x - 1, rect.height - 16);

        // Each time label is a fifth of the span in milliseconds, truncated.
        String str = Integer.toString((int)(ii * maxDelay * 1000.0f / 5.0f));
        if (ii==0)
          str += " ms";
        if (ii<5)
        {
          int strWidth = (int)graph.getFontMetrics().getStringBounds(str, graph).getWidth();
          graph.drawString(str, x - strWidth/2, rect.height - 2);
        }
      }

      graph.setColor(EffectGraph.FOREGROUND);
      for (int ii=0; ii<effect.leftTapCount; ++ii)
      {
        int x = (int)(labelWidth + (rect.width - labelWidth - 1) * effect.getLeftTapTime(ii) / maxDelay);
        int y = (int)((1.0f - effect.leftTapGains[ii]) * (rect.height - 32) + 16.0f);
        graph.drawLine(x, y, x, rect.height - 16);
      }

      // Right taps are drawn one pixel to the right, so a tap at the same time on both sides
      // stays visible.
      graph.setColor(EffectGraph.HIGHLIGHT);
      for (int ii=0; ii<effect.rightTapCount; ++ii)
      {
        int x = (int)(labelWidth + (rect.width - labelWidth - 1) * effect.getRightTapTime(ii) / maxDelay) + 1;
        int y = (int)((1.0f - effect.rightTapGains[ii]) * (rect.height - 32) + 16.0f);
        graph.drawLine(x, y, x, rect.height - 16);
      }
    }
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingSetting);
  }
}
