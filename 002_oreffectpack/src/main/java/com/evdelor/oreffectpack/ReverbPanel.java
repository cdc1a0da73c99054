/*
 * Editor panel for a Reverb with two tabs, a DryWetEffectPanel and a ReverbControlsPanel;
 * updateData copies the effect's values into their sliders and text fields, and enableControls
 * toggles those controls. A right-button press or release that is a popup trigger on a control
 * picks the matching Automation from the effect, stores it in the automation field and shows a
 * menu offering only the opposite of its active state. Choosing an item then flips that stored
 * Automation, so showPopup must open the menu first. A nested focus policy fixes the tab order for
 * whichever tab is selected.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Objects;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class ReverbPanel extends JPanel implements EffectPanelInterface, ActionListener, MouseListener
{
    /**
     * Ten ascending frequency values from 40 to 22000, each about double the one before; public
     * and shared by every instance.
     */
    public static final float FREQUENCY_BANDS[] = {
        40.0F, 80.0F, 165.0F, 330.0F, 665.0F, 1340.0F, 2700.0F, 5430.0F, 11000.0F, 22000.0F
    };
    /**
     * Package-private so FocusPolicy, which reads the selected index and the child controls, can
     * reach it.
     */
    JTabbedPane tabbedPane;
    DryWetEffectPanel mainPanel;
    ReverbControlsPanel bandPanel;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    /**
     * Automation chosen by the last showPopup call and acted on by actionPerformed; null until a
     * popup has been shown.
     */
    private Automation automation;
    Reverb effect;
    AudioFormat format;

    /**
     * Builds both tabs around the given reverb, sets up the popup menu and focus policy, and ends
     * with updateData so the controls start out showing the reverb's current values.
     */
    public ReverbPanel(Reverb reverb, AudioFormat format)
    {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        setLayout(layout);
        mainPanel = new DryWetEffectPanel(this, reverb);
        bandPanel = new ReverbControlsPanel(this, reverb);
        tabbedPane = new JTabbedPane();
        // Tab titles are decoded from packed long arrays and passed through the reverb's
        // translator; the main panel becomes tab 0, which the focus policy relies on.
        tabbedPane.add(reverb.translator.translate(new PackedTextDecoder(new long[] {
            8206377168756651517L, -5119996422430815554L
        }).toString()), mainPanel);
        tabbedPane.add(reverb.translator.translate(new PackedTextDecoder(new long[] {
            -945716549693699972L, 4350156036375992034L
        }).toString()), bandPanel);
        // The tabbed pane sits alone in one grid cell; weights of 1 give that cell all extra space
        // while fill stays at its default, and the bottom inset leaves a 5-pixel gap.
        cons.gridx = 0;
        cons.gridy = 1;
        cons.weightx = 1.0D;
        cons.weighty = 1.0D;
        cons.insets.right = 0;
        cons.insets.bottom = 5;
        layout.setConstraints(tabbedPane, cons);
        add(tabbedPane);
        // effect must be assigned before the closing updateData call, which reads it.
        effect = reverb;
        this.format = format;
        // Only one of the two items is visible at a time; showPopup picks which from the chosen
        // automation's active state.
        popupMenu = new JPopupMenu();
        enableItem = popupMenu.add(reverb.translator.translate(new PackedTextDecoder(new long[] {
            1034803758684860771L, 4209646436023784365L, 683783342693354562L
        }).toString()));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(reverb.translator.translate(new PackedTextDecoder(new long[] {
            -5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L
        }).toString()));
        disableItem.addActionListener(this);
        automation = null;
        setFocusTraversalPolicy(new ReverbPanel.FocusPolicy(this));
        updateData();
    }

    /**
     * Null or non-Reverb arguments leave the current effect unchanged. The new effect is not
     * pushed into the controls here, so they keep the old values until updateData runs.
     */
    public void setEffect(EffectInterface reverb)
    {
        if (reverb == null)
        {
            return;
        }

        if (!(reverb instanceof Reverb))
        {
            return;
        }
        else
        {
            effect = (Reverb)reverb;
            return;
        }
    }

    /**
     * Enable and disable act on the automation that showPopup stored when it opened the menu;
     * events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if (actionevent.getSource() == enableItem)
        {
            automation.setIsActive(true);
            return;
        }

        if (actionevent.getSource() == disableItem)
        {
            automation.setIsActive(false);
        }
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    /**
     * Called on both press and release because which of the two counts as the popup trigger varies
     * by platform; the event must be both a right-button event and a popup trigger.
     */
    private void showPopup(MouseEvent mouseevent)
    {
        if (!SwingUtilities.isRightMouseButton(mouseevent))
        {
            return;
        }

        if (!mouseevent.isPopupTrigger())
        {
            return;
        }

        // Main-tab controls map to automation indices 0 to 5 in the order room size, early level,
        // decay, modulation depth, dry mix, wet mix; a text field and its slider share one index.
        if (mouseevent.getSource() == mainPanel.roomSizeText || mouseevent.getSource() == mainPanel.roomSizeSlider)
        {
            automation = effect.getAutomation(0);
        }
        else
        if (mouseevent.getSource() == mainPanel.earlyLevelText || mouseevent.getSource() == mainPanel.earlyLevelSlider)
        {
            automation = effect.getAutomation(1);
        }
        else
        if (mouseevent.getSource() == mainPanel.decayText || mouseevent.getSource() == mainPanel.decaySlider)
        {
            automation = effect.getAutomation(2);
        }
        else
        if (mouseevent.getSource() == mainPanel.modulationDepthText || mouseevent.getSource() == mainPanel.modulationDepthSlider)
        {
            automation = effect.getAutomation(3);
        }
        else
        if (mouseevent.getSource() == mainPanel.dryMixText || mouseevent.getSource() == mainPanel.dryMixSlider)
        {
            automation = effect.getAutomation(4);
        }
        else
        if (mouseevent.getSource() == mainPanel.wetMixText || mouseevent.getSource() == mainPanel.wetMixSlider)
        {
            automation = effect.getAutomation(5);
        }
        else
        {
            // Band controls: frequency field or slider i maps to 6 + i and gain field or slider i
            // to 9 + i, so gainSliders[1] gives index 10. If nothing matches, automation keeps its
            // previous value.
            for (int i = 0; i < 3; i++)
            {
                if (mouseevent.getSource() == bandPanel.frequencyFields[i] || mouseevent.getSource() == bandPanel.frequencySliders[i])
                {
                    automation = effect.getAutomation(i + 6);
                    break;
                }
                if (mouseevent.getSource() != bandPanel.gainFields[i] && mouseevent.getSource() != bandPanel.gainSliders[i])
                {
                    continue;
                }
                automation = effect.getAutomation(i + 9);
                break;
            }

        }
        // The menu offers only the change that applies: enable when the automation is inactive,
        // disable when it is active.
        enableItem.setVisible(!automation.getIsActive());
        disableItem.setVisible(automation.getIsActive());
        // The menu appears at the click position, in the source component's coordinates.
        popupMenu.show((Component)mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        showPopup(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        showPopup(mouseevent);
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    /**
     * Copies the effect's values into every control, scaling each to its slider's integer range,
     * then redraws the display panels.
     */
    public void updateData()
    {
        for (int i = 0; i < 3; i++)
        {
            // The frequency slider gets the truncated value and the field the exact float, e.g.
            // 1234.5 shows as 1234 on the slider and "1234.5" in the field.
            bandPanel.frequencySliders[i].setValue((int)effect.getBandFrequency(i));
            bandPanel.frequencyFields[i].setText(Float.toString(effect.getBandFrequency(i)));
            // The gain slider holds tenths, e.g. a gain of -3.5 sets the slider to -35 while the
            // field shows "-3.5".
            bandPanel.gainSliders[i].setValue((int)(effect.getBandGain(i) * 10F));
            bandPanel.gainFields[i].setText(Float.toString(effect.getBandGain(i)));
        }

        // The pre-delay slider runs inverted: a delayTime of 100 sets it to 750, and larger delays
        // move it lower.
        bandPanel.preDelaySlider.setValue(850 - (int)effect.delayTime);
        bandPanel.bottomPanel.updateLabels();
        bandPanel.topPanel.repaint();
        mainPanel.roomSizeSlider.setValue((int)effect.roomSize);
        mainPanel.roomSizeText.setText(Integer.toString((int)effect.roomSize));
        // Fractions are shown as percentages, scaled by 100 and passed through RoundingUtil.round
        // with 0, e.g. 0.5 shows as 50 on both slider and text.
        mainPanel.earlyLevelSlider.setValue((int)RoundingUtil.round(effect.earlyLevel * 100F, 0));
        mainPanel.earlyLevelText.setText(Integer.toString((int)RoundingUtil.round(effect.earlyLevel * 100F, 0)));
        mainPanel.decaySlider.setValue((int)RoundingUtil.round(effect.decay * 100F, 0));
        mainPanel.decayText.setText(Integer.toString((int)RoundingUtil.round(effect.decay * 100F, 0)));
        mainPanel.modulationDepthSlider.setValue((int)effect.modulationDepth);
        mainPanel.modulationDepthText.setText(Integer.toString((int)effect.modulationDepth));
        mainPanel.dryMixSlider.setValue((int)RoundingUtil.round(effect.dryMix * 100F, 0));
        mainPanel.dryMixText.setText(Integer.toString((int)RoundingUtil.round(effect.dryMix * 100F, 0)));
        mainPanel.wetMixSlider.setValue((int)RoundingUtil.round(effect.wetMix * 100F, 0));
        mainPanel.wetMixText.setText(Integer.toString((int)RoundingUtil.round(effect.wetMix * 100F, 0)));
        // updateDelayTimes(0) runs before getTailLength(0), so the tail length is read after the
        // effect's delay times are refreshed.
        effect.updateDelayTimes(0.0F);
        // The tail length is multiplied by 1000 and truncated for display, e.g. 1.25 shows as
        // 1250.
        mainPanel.delayText.setText(Integer.toString((int)(effect.getTailLength(0.0F) * 1000D)));
        mainPanel.curvePanel.repaint();
    }

    /**
     * Toggles every slider and field that updateData writes except mainPanel.delayText; the
     * display panels are left as they are.
     */
    public void enableControls(boolean flag)
    {
        for (int i = 0; i < 3; i++)
        {
            bandPanel.frequencySliders[i].setEnabled(flag);
            bandPanel.frequencyFields[i].setEnabled(flag);
            bandPanel.gainSliders[i].setEnabled(flag);
            bandPanel.gainFields[i].setEnabled(flag);
        }

        bandPanel.preDelaySlider.setEnabled(flag);
        mainPanel.roomSizeSlider.setEnabled(flag);
        mainPanel.roomSizeText.setEnabled(flag);
        mainPanel.earlyLevelSlider.setEnabled(flag);
        mainPanel.earlyLevelText.setEnabled(flag);
        mainPanel.decaySlider.setEnabled(flag);
        mainPanel.decayText.setEnabled(flag);
        mainPanel.modulationDepthSlider.setEnabled(flag);
        mainPanel.modulationDepthText.setEnabled(flag);
        mainPanel.dryMixSlider.setEnabled(flag);
        mainPanel.dryMixText.setEnabled(flag);
        mainPanel.wetMixSlider.setEnabled(flag);
        mainPanel.wetMixText.setEnabled(flag);
    }

    // Tab order over the controls of the currently selected tab
    static class FocusPolicy extends ContainerOrderFocusTraversalPolicy
    {

        /**
         * Panel whose tabs and controls define the order; the policy reads its selected tab on
         * each call instead of caching it.
         */
        private ReverbPanel panel;

        FocusPolicy(ReverbPanel reverbpanel)
        {
            Objects.requireNonNull(reverbpanel);
            panel = reverbpanel;
        }

        /**
         * Focus starts on the tab strip itself whichever tab is selected.
         */
        public Component getDefaultComponent(Container container)
        {
            return panel.tabbedPane;
        }

        /**
         * The last component is the final control in the forward order of the selected tab.
         */
        public Component getLastComponent(Container container)
        {
            if (panel.tabbedPane.getSelectedIndex() == 0)
            {
                return panel.mainPanel.wetMixSlider;
            }
            else
            {
                return panel.bandPanel.preDelaySlider;
            }
        }

        public Component getFirstComponent(Container container)
        {
            return panel.tabbedPane;
        }

        /**
         * Exact reverse of getComponentAfter, so stepping back and then forward from any listed
         * control returns to it; any unlisted component goes to tabbedPane.
         */
        public Component getComponentBefore(Container container, Component component)
        {
            if (panel.tabbedPane.getSelectedIndex() == 0)
            {
                if (component == panel.mainPanel.wetMixSlider)
                {
                    return panel.mainPanel.wetMixText;
                }
                if (component == panel.mainPanel.wetMixText)
                {
                    return panel.mainPanel.dryMixSlider;
                }
                if (component == panel.mainPanel.dryMixSlider)
                {
                    return panel.mainPanel.dryMixText;
                }
                if (component == panel.mainPanel.dryMixText)
                {
                    return panel.mainPanel.modulationDepthSlider;
                }
                if (component == panel.mainPanel.modulationDepthSlider)
                {
                    return panel.mainPanel.modulationDepthText;
                }
                if (component == panel.mainPanel.modulationDepthText)
                {
                    return panel.mainPanel.decaySlider;
                }
                if (component == panel.mainPanel.decaySlider)
                {
                    return panel.mainPanel.decayText;
                }
                if (component == panel.mainPanel.decayText)
                {
                    return panel.mainPanel.earlyLevelSlider;
                }
                if (component == panel.mainPanel.earlyLevelSlider)
                {
                    return panel.mainPanel.earlyLevelText;
                }
                if (component == panel.mainPanel.earlyLevelText)
                {
                    return panel.mainPanel.roomSizeSlider;
                }
                if (component == panel.mainPanel.roomSizeSlider)
                {
                    return panel.mainPanel.roomSizeText;
                }
                if (component == panel.mainPanel.roomSizeText)
                {
                    return panel.tabbedPane;
                }
                // From the tab strip, backward focus wraps to the last control, closing the cycle.
                if (component == panel.tabbedPane)
                {
                    return panel.mainPanel.wetMixSlider;
                }
                return panel.tabbedPane;
            }
            // Backward links inside the band tab; the index-0 fields are skipped here because they
            // must wrap across groups and are handled after the loop.
            for (int i = 0; i < 3; i++)
            {
                if (component == panel.bandPanel.frequencySliders[i])
                {
                    return panel.bandPanel.frequencyFields[i];
                }
                if (component == panel.bandPanel.frequencyFields[i] && i > 0)
                {
                    return panel.bandPanel.frequencySliders[i - 1];
                }
                if (component == panel.bandPanel.gainSliders[i])
                {
                    return panel.bandPanel.gainFields[i];
                }
                if (component == panel.bandPanel.gainFields[i] && i > 0)
                {
                    return panel.bandPanel.gainSliders[i - 1];
                }
            }

            // frequencyFields[0] steps back into the last gain slider and gainFields[0] back to
            // the tab strip, joining the two groups.
            if (component == panel.bandPanel.frequencyFields[0])
            {
                return panel.bandPanel.gainSliders[2];
            }
            if (component == panel.bandPanel.gainFields[0])
            {
                return panel.tabbedPane;
            }
            if (component == panel.tabbedPane)
            {
                return panel.bandPanel.preDelaySlider;
            }
            if (component == panel.bandPanel.preDelaySlider)
            {
                return panel.bandPanel.frequencySliders[2];
            }
            return panel.tabbedPane;
        }

        /**
         * Forward cycle on tab 0: the tab strip, then for each of room size, early level, decay,
         * modulation depth, dry mix and wet mix its text field followed by its slider, then back
         * to the tab strip.
         */
        public Component getComponentAfter(Container container, Component component)
        {
            if (panel.tabbedPane.getSelectedIndex() == 0)
            {
                if (component == panel.tabbedPane)
                {
                    return panel.mainPanel.roomSizeText;
                }
                if (component == panel.mainPanel.roomSizeText)
                {
                    return panel.mainPanel.roomSizeSlider;
                }
                if (component == panel.mainPanel.roomSizeSlider)
                {
                    return panel.mainPanel.earlyLevelText;
                }
                if (component == panel.mainPanel.earlyLevelText)
                {
                    return panel.mainPanel.earlyLevelSlider;
                }
                if (component == panel.mainPanel.earlyLevelSlider)
                {
                    return panel.mainPanel.decayText;
                }
                if (component == panel.mainPanel.decayText)
                {
                    return panel.mainPanel.decaySlider;
                }
                if (component == panel.mainPanel.decaySlider)
                {
                    return panel.mainPanel.modulationDepthText;
                }
                if (component == panel.mainPanel.modulationDepthText)
                {
                    return panel.mainPanel.modulationDepthSlider;
                }
                if (component == panel.mainPanel.modulationDepthSlider)
                {
                    return panel.mainPanel.dryMixText;
                }
                if (component == panel.mainPanel.dryMixText)
                {
                    return panel.mainPanel.dryMixSlider;
                }
                if (component == panel.mainPanel.dryMixSlider)
                {
                    return panel.mainPanel.wetMixText;
                }
                if (component == panel.mainPanel.wetMixText)
                {
                    return panel.mainPanel.wetMixSlider;
                }
                if (component == panel.mainPanel.wetMixSlider)
                {
                    return panel.tabbedPane;
                }
            }
            else
            {
                // Forward cycle on the band tab: the tab strip, gain field and slider for bands 0
                // to 2, frequency field and slider for bands 0 to 2, the pre-delay slider, then
                // back to the tab strip.
                if (component == panel.tabbedPane)
                {
                    return panel.bandPanel.gainFields[0];
                }
                for (int i = 0; i < 3; i++)
                {
                    if (component == panel.bandPanel.gainFields[i])
                    {
                        return panel.bandPanel.gainSliders[i];
                    }
                    // The i < 2 guards keep the last slider of each group from reaching index 3;
                    // gainSliders[2] and frequencySliders[2] are linked after the loop instead.
                    if (component == panel.bandPanel.gainSliders[i] && i < 2)
                    {
                        return panel.bandPanel.gainFields[i + 1];
                    }
                    if (component == panel.bandPanel.frequencyFields[i])
                    {
                        return panel.bandPanel.frequencySliders[i];
                    }
                    if (component == panel.bandPanel.frequencySliders[i] && i < 2)
                    {
                        return panel.bandPanel.frequencyFields[i + 1];
                    }
                }

                if (component == panel.bandPanel.gainSliders[2])
                {
                    return panel.bandPanel.frequencyFields[0];
                }
                if (component == panel.bandPanel.frequencySliders[2])
                {
                    return panel.bandPanel.preDelaySlider;
                }
                if (component == panel.bandPanel.preDelaySlider)
                {
                    return panel.tabbedPane;
                }
            }
            // Any component not listed for the selected tab, including one from the other tab,
            // sends focus to the tab strip.
            return panel.tabbedPane;
        }
    }

}
