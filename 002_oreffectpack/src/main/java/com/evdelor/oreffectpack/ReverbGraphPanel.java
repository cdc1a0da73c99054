/*
 * Draws a sketch of the reverb response from the effect's roomSize, earlyLevel and decay. It shows
 * axes, a marker at x=30, and two bars whose horizontal positions grow with the square root of
 * roomSize, each followed by a tail of vertical lines that falls away by powers of decay.
 * paintComponent recomputes everything from the current bounds on each repaint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Objects;

import javax.swing.JPanel;

final class ReverbGraphPanel extends JPanel {

    private ReverbPanel panel;
    
    public ReverbGraphPanel(ReverbPanel panel, Reverb effect) {
         super();
         this.panel = Objects.requireNonNull(panel);
         setBackground(EffectGraph.BACKGROUND);
         setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[]{-3754564110857030261L,
                 -8400486823169286061L, 6670362857853656262L, -4816955933696822393L}).toString()));
        
    }
    
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle rect = getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, rect.width, rect.height);
        g.setColor(EffectGraph.GRID);
        g.drawLine(15, rect.height - 15, rect.width - 15, rect.height - 15);
        g.drawLine(15, 15, 15, rect.height - 15);
        g.drawString("1 " + this.panel.effect.translator.translate(
                new PackedTextDecoder(new long[]{-5600255424880923370L, -8036733337874949260L}).toString()),
                rect.width - 45, rect.height - 20);
        g.drawString(this.panel.effect.translator.translate(new PackedTextDecoder(
                new long[]{7384149253960103000L, 1135584467666808833L, 2783357807845191877L}).toString()), 18, 30);
        g.setColor(EffectGraph.HIGHLIGHT);
        g.drawLine(30, 45, 30, rect.height - 35);
        g.setColor(EffectGraph.FOREGROUND);
        // Example: roomSize 2100 gives er_length 70 and delay 30 * 0.6 / 300 = 0.06. With a width
        // of 375 the span is 300, so graphic_pos is 48 and late_pos is 30 + 98 = 128.
        float er_length = (float)Math.sqrt((7.0F * this.panel.effect.roomSize) / 3.0F);
        float delay = (float)Math.sqrt((3.0F * this.panel.effect.roomSize) / 7.0F) * 2.0F * 0.3F;
        delay /= 300.0F;
        int graphic_pos = (int)(30.0F + (rect.width - 45 - 30) * delay);
        // Bar height is earlyLevel times the distance between y=45 and the baseline at height-35.
        g.drawLine(graphic_pos, (int)(rect.height - 35 - (
            rect.height - 35 - 45) * this.panel.effect.earlyLevel), graphic_pos, rect.height - 35);
        int late_pos = (int)(30.0F + (rect.width - 45 - 30) * (er_length * 2.0F * 0.7F / 300.0F));
        float level = this.panel.effect.earlyLevel;
        float decay = this.panel.effect.decay;
        for (int i = graphic_pos + 1; i < late_pos; i++) {
          // level is decay raised to the pixel offset over (width-80)*0.025, so at width 375 the
          // tail is multiplied by decay every 7.375 pixels. The loop stops at late_pos or below
          // 0.001; with decay of 1 or more, only late_pos stops it.
          level = (float)Math.pow(this.panel.effect.decay, 
              (float)(i - graphic_pos) / (rect.width - 35 - 45) / 0.025D);
          g.drawLine(i, (int)(rect.height - 35 - (rect.height - 35 - 45) * 
              this.panel
              .effect.earlyLevel * level), i, rect.height - 35);
          if (level < 0.001D)
            break; 
        } 
        g.drawLine(late_pos, (int)(rect.height - 35 - (
            rect.height - 35 - 45) * this.panel.effect.earlyLevel), late_pos, rect.height - 35);
        level = this.panel.effect.earlyLevel;
        decay = this.panel.effect.decay;
        // The late tail uses the same falloff measured from late_pos and runs to 30 pixels before
        // the right edge.
        for (int j = late_pos + 1; j < rect.width - 30; j++) {
          level = (float)Math.pow(this.panel.effect.decay, 
              (float)(j - late_pos) / (
              rect.width - 35 - 45) / 0.025D);
          g.drawLine(j, (int)(rect.height - 35 - (rect.height - 35 - 45) * 
              this.panel
              .effect.earlyLevel * level), j, rect.height - 35);
          if (level < 0.001D)
            break; 
        } 
    }
}
