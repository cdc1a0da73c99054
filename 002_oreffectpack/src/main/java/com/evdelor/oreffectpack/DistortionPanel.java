/*
 * Builds a Swing panel that edits one Distortion effect: a type combo box and four
 * text-field/slider pairs that feed setThreshold, setGain, setDryMix and setWetMix. Edits flow
 * from the controls into the effect through the listener methods. Values flow back to every
 * control through updateData, which each accepted edit calls so that a field and its slider agree.
 * Live edits (Enter, dragging, combo selection) pass false as the setters' second argument, while
 * focusLost passes true. Right-clicking a field or slider opens a popup that turns the matching
 * Automation on or off, and the nested FocusPolicy fixes the Tab order of the nine controls.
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * GUI Control panel for the <code>Distortion</code> effect class.
 *
 * @see Distortion
 * @see EffectPanelInterface
 */
public class DistortionPanel extends JPanel implements EffectPanelInterface,
                                                       ActionListener, FocusListener,
                                                       MouseListener, ChangeListener {

    /**
     * Holds the translated Distortion.names in array order, so a selected index is used directly
     * as the effect's type: setType reads getSelectedIndex and updateData writes effect.type back
     * as the index.
     */
    JComboBox typeCombo;
    /**
     * Text form of effect.threshold. Typed values are accepted only from -50 to 0 inclusive, and
     * inputGainSlider holds the same value in tenths.
     */
    JTextField inputGainField;
    /**
     * Integer slider from -500 to 0 whose value is the threshold times ten, so a position of -235
     * stands for -23.5.
     */
    JSlider inputGainSlider;
    /**
     * Text form of effect.gain, accepted only from -20 to 20 inclusive.
     */
    JTextField outputGainField;
    /**
     * Slider from -200 to 200 holding the gain in tenths; a position of 150 stands for a gain of
     * 15.0.
     */
    JSlider outputGainSlider;
    /**
     * Shows effect.dryMix as a whole percentage. Typed text is divided by 100, so 45 becomes 0.45,
     * and anything outside 0 to 100 is rejected.
     */
    JTextField dryMixField;
    /**
     * Slider from 0 to 100 giving dryMix in percent; a position of 70 is sent as 0.7.
     */
    JSlider dryMixSlider;
    /**
     * Same percentage convention as dryMixField, applied to effect.wetMix.
     */
    JTextField wetMixField;
    /**
     * Percent slider for wetMix, converted by dividing by 100 just like dryMixSlider.
     */
    JSlider wetMixSlider;

    /**
     * One popup shared by all four field/slider pairs. It carries enableItem and disableItem, and
     * showAutomationMenu makes exactly one of them visible before each showing.
     */
    private JPopupMenu automationMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    /**
     * The Automation picked by showAutomationMenu for the pair that was last right-clicked; both
     * menu items act on it. It is null until the popup has been opened once.
     */
    private Automation automation;

    /**
     * The effect whose public fields updateData reads and whose setters every listener method
     * calls.
     */
    Distortion effect;

    /**
     * Replaces the effect only when given a non-null Distortion; any other argument leaves the
     * current effect in place. It does not call updateData, so the controls keep showing the old
     * values until updateData is called.
     */
    public void setEffect(EffectInterface effect) {
        if (effect == null) {
            return;
        }
        
        // The panel can only drive a Distortion, so other effect types are dropped here instead of
        // being cast.
        if (!(effect instanceof Distortion)) {
            return;
        }
        
        this.effect = (Distortion)effect;
    }
    
    
    
    /**
     * Builds a GUI Control panel for a <code>Distortion</code> effect object.
     */
    public DistortionPanel(Distortion effect, AudioFormat format) {
        
        // Inside the constructor the parameter effect shadows the field. Every translation lookup
        // below therefore uses the argument, and the field is assigned only shortly before
        // updateData runs at the end.
        int         i;
        // One GridBagConstraints object is reused for every cell. GridBagLayout.setConstraints
        // stores a copy, so each component keeps the values in force when it was added. Any value
        // left unchanged carries over to the following cells.
        GridBagLayout   layout = new GridBagLayout();
        GridBagConstraints  constraints = 
                                    new GridBagConstraints();
        JLabel      label;
        // Sized from Distortion.names so that combo index i always corresponds to names[i].
        String[]    comboStrings = 
                                new String[Distortion.names.length];
        
        // Raw Hashtable mapping Integer slider values to the label components drawn under the
        // ticks, as JSlider.setLabelTable expects a Dictionary.
        Hashtable   labelTable = new Hashtable();
        
        this.setLayout(layout);

        // Each visible string is built by a PackedTextDecoder from a long array and then passed
        // through effect.translations.translate; tooltips, menu items and dialog texts all follow
        // this pattern.
        label = new JLabel(effect.translations.translate(
                new PackedTextDecoder(new long[] {-5464524628792550568L,
                                            229376197025426905L}).toString()));
        // Row 0 holds only the type label and the combo box. The insets.top and insets.left of 5
        // set here remain 5 for every later cell because the object is never reset.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        // Only row 0 gets vertical weight 1, since row 1 resets weighty to 0, so any extra height
        // is handed to the first row.
        constraints.weighty = 1;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        // Anchor and fill are set once and apply to all nine controls and five labels.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(label, constraints);
        this.add(label);
        
        // Translation keeps the order of Distortion.names, which the index mapping between combo
        // and effect.type relies on.
        for (i = 0; i < comboStrings.length; i++) {
            comboStrings[i] = effect.translations.translate(Distortion.names[i]);
        };
        
        typeCombo = 
            new JComboBox<String>(comboStrings);
        // The combo's preferred width is computed from this prototype string instead of from the
        // longest translated entry.
        typeCombo.setPrototypeDisplayValue(
                new PackedTextDecoder(new long[] {9197065239252088463L,
                                            -1978362064723538823L,
                                            -7902471638210665992L}).toString());
        // A selection applies the type at once through actionPerformed with false, and losing
        // focus commits it through focusLost with true. No mouse listener is added, so the combo
        // has no automation popup.
        typeCombo.addActionListener(this);
        typeCombo.addFocusListener(this);
        typeCombo.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-8665496344991835312L,
                                            5179708096707334132L,
                                            737401261971753230L,
                                            3222078853904789683L,
                                            9044069615429310935L}).toString()));
        // The combo sits in column 1; column 2 stays empty in row 0.
        constraints.gridx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(typeCombo, constraints);
        this.add(typeCombo);
        
        label = new JLabel(effect.translations.translate(
                new PackedTextDecoder(new long[] {-2543286683408651915L,
                                            1126874890303824179L,
                                            -5204054132604576722L}).toString()));
        // From row 1 on, each row puts a label in column 0, a field in column 1 and a slider in
        // column 2. insets.right is 0 for label and field and 5 for the slider.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets.right = 0;
        layout.setConstraints(label, constraints);
        this.add(label);

        // Six columns wide. Enter reaches actionPerformed, leaving the field reaches focusLost,
        // and right-clicks reach showAutomationMenu; every field gets these same three hooks.
        inputGainField = new JTextField(6);
        inputGainField.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {3421863959695270753L,
                                            4259072679533042877L,
                                            -1703170637702106254L,
                                            6951054723280680783L}).toString()));
        inputGainField.addActionListener(this);
        inputGainField.addFocusListener(this);
        inputGainField.addMouseListener(this);
        constraints.gridx = 1;
        layout.setConstraints(inputGainField, constraints);
        this.add(inputGainField);

        // Label keys are in slider units (tenths): -500 marks -50.0 and 0 marks 0.0, one label for
        // each major tick of 100.
        labelTable.put(-500, new SmallLabel(
                new PackedTextDecoder(new long[] {-695053492051490989L,
                                            -8514941412101115323L}).toString()));
        labelTable.put(-400, new SmallLabel(
                new PackedTextDecoder(new long[] {-3974840265400347104L,
                                            6416455707350588363L}).toString()));
        labelTable.put(-300, new SmallLabel(
                new PackedTextDecoder(new long[] {-8850342484018728499L,
                                            -5298063823288120697L}).toString()));
        labelTable.put(-200, new SmallLabel(
                new PackedTextDecoder(new long[] {6969313547917116028L,
                                            -9049664934881716906L}).toString()));
        labelTable.put(-100, new SmallLabel(
                new PackedTextDecoder(new long[] {-6878034284592327720L,
                                            -3002268881776724128L}).toString()));
        labelTable.put(0, new SmallLabel(
                new PackedTextDecoder(new long[] {-4074217449864932715L,
                                            351084239096626783L}).toString()));

        // Range -500 to 0 in tenths of the threshold, starting at 0; updateData later moves it to
        // the effect's value.
        inputGainSlider = new JSlider(SwingConstants.HORIZONTAL,
                                    -500, 0, 0);
        // A major tick every 100 steps is 10.0 units and a minor tick every 50 steps is 5.0 units.
        inputGainSlider.setMajorTickSpacing(100);
        inputGainSlider.setMinorTickSpacing(50);
        inputGainSlider.setPaintTicks(true);
        inputGainSlider.setPaintLabels(true);
        inputGainSlider.setLabelTable(labelTable);
        // Built from the same long array as the field's tooltip, so both controls of the pair show
        // the same text.
        inputGainSlider.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {3421863959695270753L,
                                            4259072679533042877L,
                                            -1703170637702106254L,
                                            6951054723280680783L}).toString()));
        // Change events drive live updates in stateChanged, focus loss commits in focusLost, and
        // mouse presses can open the automation popup.
        inputGainSlider.addChangeListener(this);
        inputGainSlider.addFocusListener(this);
        inputGainSlider.addMouseListener(this);
        // Only the slider column gets weightx 1, so the sliders take up any extra width. The right
        // inset of 5 keeps them off the panel edge.
        constraints.gridx = 2;
        constraints.weightx = 1;
        constraints.insets.right = 5;
        layout.setConstraints(inputGainSlider, constraints);
        this.add(inputGainSlider);

        // A new table is needed because the previous one is still held by inputGainSlider as its
        // label table.
        labelTable = new Hashtable(); 
        // Keys run from -200 to 200 in tenths, marking gains of -20.0 to 20.0 every 10.0 units.
        labelTable.put(-200, new SmallLabel(
                new PackedTextDecoder(new long[] {-4123191784507390398L,
                                            -4875366880625747611L}).toString()));
        labelTable.put(-100, new SmallLabel(
                new PackedTextDecoder(new long[] {1287331685845581878L,
                                            -7732869152369182514L}).toString()));
        labelTable.put(0, new SmallLabel(
                new PackedTextDecoder(new long[] {3017631950051184333L,
                                            973376646244881086L}).toString()));
        labelTable.put(100, new SmallLabel(
                new PackedTextDecoder(new long[] {3902730177468233265L,
                                            -7228271677405925979L}).toString()));
        labelTable.put(200, new SmallLabel(
                new PackedTextDecoder(new long[] {-4094429356701190088L,
                                            -8493159902074009181L}).toString()));

                
        // Row 2 holds the output gain label, field and slider, placed with the same column rules
        // as row 1.
        label = new JLabel(effect.translations.translate(
                new PackedTextDecoder(new long[] {-5802745737852164376L,
                                            1841325950410206840L,
                                            3088536106177335282L}).toString()));
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0;
        constraints.insets.right = 0;
        layout.setConstraints(label, constraints);
        this.add(label);

        // Wired exactly like inputGainField, but the range check used in focusLost and
        // actionPerformed is -20 to 20.
        outputGainField = new JTextField(6);
        outputGainField.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-3292859643822470415L,
                                            7829516498138404028L,
                                            -8592289359270751093L,
                                            -6021823289125387385L}).toString()));
        outputGainField.addActionListener(this);
        outputGainField.addFocusListener(this);
        outputGainField.addMouseListener(this);
        constraints.gridx = 1;
        layout.setConstraints(outputGainField, constraints);
        this.add(outputGainField);
        
        // Range -200 to 200 in tenths of the gain, so 0 in the middle is a gain of 0.0.
        outputGainSlider = new JSlider(SwingConstants.HORIZONTAL,
                                    -200, 200, 0);
        outputGainSlider.setMajorTickSpacing(100);
        outputGainSlider.setMinorTickSpacing(50);
        outputGainSlider.setPaintTicks(true);
        outputGainSlider.setPaintLabels(true);
        outputGainSlider.setLabelTable(labelTable);
        outputGainSlider.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-3292859643822470415L,
                                            7829516498138404028L,
                                            -8592289359270751093L,
                                            -6021823289125387385L}).toString()));
        outputGainSlider.addChangeListener(this);
        outputGainSlider.addFocusListener(this);
        outputGainSlider.addMouseListener(this);
        constraints.gridx = 2;
        constraints.weightx = 1;
        constraints.insets.right = 5;
        layout.setConstraints(outputGainSlider, constraints);
        this.add(outputGainSlider);


        // Row 3 holds the dry mix label, field and slider.
        label = new JLabel(effect.translations.translate(
                new PackedTextDecoder(new long[] {4609681695729661987L,
                                            -7821912689760891450L}).toString()));
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weightx = 0;
        constraints.insets.right = 0;
        layout.setConstraints(label, constraints);
        this.add(label);
        
        dryMixField = new JTextField(6);
        dryMixField.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-8813849804855657815L,
                                            -2569149120516594666L,
                                            -2886245735083546771L}).toString()));
        dryMixField.addActionListener(this);
        dryMixField.addFocusListener(this);
        dryMixField.addMouseListener(this);
        constraints.gridx = 1;
        layout.setConstraints(dryMixField, constraints);
        this.add(dryMixField);
        
        // Keys are plain percentages from 0 to 100 in steps of 20. This single table instance is
        // given to both dryMixSlider and wetMixSlider.
        labelTable = new Hashtable(); 
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(20, new SmallLabel("20"));
        labelTable.put(40, new SmallLabel("40"));
        labelTable.put(60, new SmallLabel("60"));
        labelTable.put(80, new SmallLabel("80"));
        labelTable.put(100, new SmallLabel("100"));

        // Percent slider from 0 to 100 starting at 100, with a major tick every 20 and a minor
        // tick every 5.
        dryMixSlider = new JSlider(SwingConstants.HORIZONTAL,
                                    0, 100, 100);
        dryMixSlider.setMajorTickSpacing(20);
        dryMixSlider.setMinorTickSpacing(5);
        dryMixSlider.setPaintTicks(true);
        dryMixSlider.setPaintLabels(true);
        dryMixSlider.setLabelTable(labelTable);
        dryMixSlider.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-8813849804855657815L,
                                            -2569149120516594666L,
                                            -2886245735083546771L}).toString()));
        dryMixSlider.addChangeListener(this);
        dryMixSlider.addFocusListener(this);
        dryMixSlider.addMouseListener(this);
        constraints.gridx = 2;
        constraints.weightx = 1;
        constraints.insets.right = 5;
        layout.setConstraints(dryMixSlider, constraints);
        this.add(dryMixSlider);
        
        
        // Row 4 is the last row. insets.bottom becomes 5 only from here on, giving the panel a
        // bottom margin below its final row alone.
        label = new JLabel(effect.translations.translate(
                new PackedTextDecoder(new long[] {4232350357398654438L,
                                            -1056492197230039016L}).toString()));
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.weightx = 0;
        constraints.insets.bottom = 5;
        constraints.insets.right = 0;
        layout.setConstraints(label, constraints);
        this.add(label);
        
        // Same wiring and the same 0 to 100 percent convention as dryMixField.
        wetMixField = new JTextField(6);
        wetMixField.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-1101734229110633275L,
                                            5759325182379819598L,
                                            8596763271355329208L}).toString()));
        wetMixField.addActionListener(this);
        wetMixField.addFocusListener(this);
        wetMixField.addMouseListener(this);
        constraints.gridx = 1;
        layout.setConstraints(wetMixField, constraints); 
        this.add(wetMixField);
        
        wetMixSlider = new JSlider(SwingConstants.HORIZONTAL,
                                    0, 100, 100);
        wetMixSlider.setMajorTickSpacing(20);
        wetMixSlider.setMinorTickSpacing(5);
        wetMixSlider.setPaintTicks(true);
        wetMixSlider.setPaintLabels(true);
        wetMixSlider.setLabelTable(labelTable);
        wetMixSlider.setToolTipText(effect.translations.translate(
                new PackedTextDecoder(new long[] {-1101734229110633275L,
                                            5759325182379819598L,
                                            8596763271355329208L}).toString()));
        wetMixSlider.addChangeListener(this);
        wetMixSlider.addFocusListener(this);
        wetMixSlider.addMouseListener(this);
        constraints.gridx = 2;
        constraints.weightx = 1;
        constraints.insets.right = 5;
        layout.setConstraints(wetMixSlider, constraints);
        this.add(wetMixSlider);

        // Built once and reused; showAutomationMenu only toggles item visibility and shows it at
        // the click point.
        automationMenu = new JPopupMenu();
        // JPopupMenu.add(String) creates and returns the JMenuItem. It is kept so that
        // actionPerformed can tell the two items apart by identity.
        enableItem = automationMenu.add(effect.translations.translate(
                new PackedTextDecoder(new long[] {1034803758684860771L,
                                            4209646436023784365L,
                                            683783342693354562L}).toString()));
        enableItem.addActionListener(this);
        disableItem = automationMenu.add(effect.translations.translate(
                new PackedTextDecoder(new long[] {-5777802930370123489L,
                                            -4800707568967915401L,
                                            -1141421118009138051L,
                                            2471609691690518909L}).toString()));
        disableItem.addActionListener(this);

        // No automation is selected until a right-click picks one in showAutomationMenu.
        automation = null;

        // The field must be set before updateData below, which reads this.effect rather than the
        // parameter.
        this.effect = effect;

        // Sixteen action objects, four per text field, each built with this panel. Below they are
        // bound to the Down, Up, Page Down and Page Up keys of their field.
        DistortionDriveFineDownAction   driveFineDown =
                                new DistortionDriveFineDownAction(this);

        DistortionFineIncrementAction   fineIncrement =
                                new DistortionFineIncrementAction(this);

        DistortionCoarseDecrementAction coarseDecrement =
                                new DistortionCoarseDecrementAction(this);

        DistortionCoarseIncrementAction coarseIncrement =
                                new DistortionCoarseIncrementAction(this);
                                
        // Actions for outputGainField.
        DistortionSecondaryFineDecrementAction secondaryFineDecrement =
                                new DistortionSecondaryFineDecrementAction(this);

        DistortionSecondaryFineIncrementAction      secondaryFineIncrement =
                                new DistortionSecondaryFineIncrementAction(this);

        DistortionSecondaryCoarseDecrementAction    secondaryCoarseDecrement =
                                new DistortionSecondaryCoarseDecrementAction(this);

        DistortionSecondaryCoarseIncrementAction    secondaryCoarseIncrement =
                                new DistortionSecondaryCoarseIncrementAction(this);
                                
        // Actions for dryMixField.
        DistortionDryMixDecrementAction             dryMixDecrement =
                                new DistortionDryMixDecrementAction(this);
                                
        DistortionDryMixFineUpAction                dryMixFineUp =
                                new DistortionDryMixFineUpAction(this);
                                
        DistortionDryMixCoarseDownAction            dryMixCoarseDown =
                                new DistortionDryMixCoarseDownAction(this);
                                
        DistortionDryMixCoarseUpAction              dryMixCoarseUp =
                                new DistortionDryMixCoarseUpAction(this);
                                
        // Actions for wetMixField.
        DistortionWetMixFineDownAction              wetMixFineDown =
                                new DistortionWetMixFineDownAction(this);
                                
        DistortionWetMixFineUpAction                wetMixFineUp =
                                new DistortionWetMixFineUpAction(this);
                                
        DistortionWetMixCoarseDownAction            wetMixCoarseDown =
                                new DistortionWetMixCoarseDownAction(this);
                                
        DistortionWetMixUpAction                    wetMixUp =
                                new DistortionWetMixUpAction(this);
                                
        // Each binding has two steps. The WHEN_FOCUSED InputMap maps a keystroke to a key string,
        // and the field's ActionMap maps that same string to an action. Both strings come from
        // identical long arrays, so they match, and the keys act only while this field has focus.
        inputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString());
        inputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString(),
                                driveFineDown);

        // Up, Page Down and Page Up follow the same two-step pattern, each with its own key
        // string, shared across all four fields.
        inputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString());
        inputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString(),
                                fineIncrement);

        inputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString());
        inputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString(),
                                coarseDecrement);

        inputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString());
        inputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString(),
                                coarseIncrement);

        // outputGainField reuses the four key strings of inputGainField. Each component has its
        // own ActionMap, so here the strings resolve to the secondary actions and do not clash.
        outputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString());
        outputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString(),
                                secondaryFineDecrement);

        outputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString());
        outputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString(),
                                secondaryFineIncrement);

        outputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString());
        outputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString(),
                                secondaryCoarseDecrement);

        outputGainField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString());
        outputGainField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString(),
                                secondaryCoarseIncrement);

        // dryMixField gets the same four keystrokes and key strings, resolved to the dryMix
        // actions.
        dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString());
        dryMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString(),
                                dryMixDecrement);

        dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString());
        dryMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString(),
                                dryMixFineUp);

        dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString());
        dryMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString(),
                                dryMixCoarseDown);

        dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString());
        dryMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString(),
                                dryMixCoarseUp);

        // wetMixField gets the same four keystrokes and key strings, resolved to the wetMix
        // actions.
        wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString());
        wetMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-2536706265681023650L,
                                                            -226430614924279848L,
                                                            4067090462614064425L}).toString(),
                                wetMixFineDown);

        wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString());
        wetMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {231081545481810435L,
                                                            602011281861788570L,
                                                            -6292608821273636189L}).toString(),
                                wetMixFineUp);

        wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString());
        wetMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-5916961314840067566L,
                                                            3525748384189662335L,
                                                            2090770551896039436L,
                                                            1592103388211422713L}).toString(),
                                wetMixCoarseDown);

        wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
                                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString());
        wetMixField.getActionMap().put(
                                new PackedTextDecoder(new long[] {-7573659406924640919L,
                                                            -4653243462272378346L,
                                                            -1681099622954237788L}).toString(),
                                wetMixUp);

        // Installs the FocusPolicy defined below, which fixes the order in which Tab moves between
        // the nine controls.
        this.setFocusTraversalPolicy(new DistortionPanel.FocusPolicy(this));
        
        // Fills every control from the effect's current values, so the panel starts in step with
        // the effect.
        updateData();
    }

    /**
     * Gaining focus does nothing; all commits happen when focus leaves a control.
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * Commits a control's value when it loses focus, passing true to the setter. Text fields are
     * parsed and range-checked. A bad value shows an error dialog, updateData puts the effect's
     * stored value back into the field, and focus is pulled back to that field. Sliders and the
     * combo commit their position without checks, because slider ranges divided by 10 or 100
     * already match the fields' accepted ranges.
     */
    public void focusLost(FocusEvent e) {
        
        float   f;
        
        if (e.getSource() == inputGainField) {
            try {            
                // The range -50 to 0 is inclusive: "-12.5" passes and reaches setThreshold, while
                // "5" or "-60" fails.
                f = Float.parseFloat(inputGainField.getText());
                if ((f < -50) || (f > 0)) {
                    // The message puts the numeric bounds between two translated pieces of text;
                    // the dialog title is a separate translated string.
                    JOptionPane.showMessageDialog(
                        this, 
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {257312679122593613L,
                                                        7936489067468602544L,
                                                        6694758559394131604L,
                                                        1580916504526628262L,
                                                        6109156734638860564L}).toString()) +
                        " -50.0 " +
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {6843002327063790989L,
                                                    2536880651470991020L}).toString()) + " 0.0",
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                    // updateData runs before the field takes focus again, so the rejected text is
                    // replaced by the threshold the effect still holds.
                    this.updateData();
                    inputGainField.grabFocus();
                    return;
                };
                // Passes true here, whereas actionPerformed and stateChanged pass false to the
                // same setter.
                effect.setThreshold(f, true);
                this.updateData();
            } catch (NumberFormatException ex2) {
                JOptionPane.showMessageDialog(
                        this,
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-8815990025439667567L,
                                                        3236633105094173803L,
                                                        -4527637844346866811L,
                                                        7633433101949060775L,
                                                        8110237259030098446L}).toString()),
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                this.updateData();
                inputGainField.grabFocus();
                return;
            };
        } else if (e.getSource() == outputGainField) {
            try {            
                f = Float.parseFloat(outputGainField.getText());
                // The range -20 to 20 is inclusive: "20" passes, while "20.5" is rejected.
                if ((f < -20) || (f > 20)) {
                    JOptionPane.showMessageDialog(
                        this, 
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {257312679122593613L,
                                                        7936489067468602544L,
                                                        6694758559394131604L,
                                                        1580916504526628262L,
                                                        6109156734638860564L}).toString()) +
                        " -20.0 " +
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {6843002327063790989L,
                                                    2536880651470991020L}).toString()) + " 20.0",
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                    this.updateData();
                    outputGainField.grabFocus();
                    return;
                };
                // On success updateData moves outputGainSlider to the new gain in tenths, e.g. 7.5
                // to 75.
                effect.setGain(f, true);
                this.updateData();
            } catch (NumberFormatException ex2) {
                JOptionPane.showMessageDialog(
                        this,
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-8815990025439667567L,
                                                        3236633105094173803L,
                                                        -4527637844346866811L,
                                                        7633433101949060775L,
                                                        8110237259030098446L}).toString()),
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                this.updateData();
                outputGainField.grabFocus();
                return;
            };
        } else if (e.getSource() == dryMixField) {
            try {            
                // The percent text is divided by 100 before the check, so testing 0 to 1 means
                // testing 0 to 100 percent: "45" gives 0.45 and passes, "120" gives 1.2 and fails.
                f = Float.parseFloat(dryMixField.getText()) / 100;
                if ((f < 0) || (f > 1)) {
                    JOptionPane.showMessageDialog(
                        this, 
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {257312679122593613L,
                                                        7936489067468602544L,
                                                        6694758559394131604L,
                                                        1580916504526628262L,
                                                        6109156734638860564L}).toString()) +
                        " 0 " +
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {6843002327063790989L,
                                                    2536880651470991020L}).toString()) + " 100",
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                    dryMixField.grabFocus();
                    this.updateData();
                    return;
                };
                // updateData then shows the stored value back as a whole percentage in both the
                // field and the slider.
                effect.setDryMix(f, true);
                this.updateData();
            } catch (NumberFormatException ex2) {
                JOptionPane.showMessageDialog(
                        this,
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-8815990025439667567L,
                                                        3236633105094173803L,
                                                        -4527637844346866811L,
                                                        7633433101949060775L,
                                                        8110237259030098446L}).toString()),
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                this.updateData();
                dryMixField.grabFocus();
                return;
            };
        } else if (e.getSource() == wetMixField) {
            try {            
                // Same scaling and bounds as the dry mix branch, applied to the wet mix.
                f = Float.parseFloat(wetMixField.getText()) / 100;
                if ((f < 0) || (f > 1)) {
                    JOptionPane.showMessageDialog(
                        this, 
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {257312679122593613L,
                                                        7936489067468602544L,
                                                        6694758559394131604L,
                                                        1580916504526628262L,
                                                        6109156734638860564L}).toString()) +
                        " 0 " +
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {6843002327063790989L,
                                                    2536880651470991020L}).toString()) + " 100",
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                    wetMixField.grabFocus();
                    this.updateData();
                    return;
                };
                effect.setWetMix(f, true);
                this.updateData();
            } catch (NumberFormatException ex2) {
                JOptionPane.showMessageDialog(
                        this,
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-8815990025439667567L,
                                                        3236633105094173803L,
                                                        -4527637844346866811L,
                                                        7633433101949060775L,
                                                        8110237259030098446L}).toString()),
                        effect.translations.translate(
                            new PackedTextDecoder(new long[] {-832321977300731423L,
                                                        -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                this.updateData();
                wetMixField.grabFocus();
                return;
            };
        } else if (e.getSource() == inputGainSlider) {
            // Slider branches convert their position the same way as stateChanged: tenths for the
            // two gain sliders, so -235 commits -23.5.
            effect.setThreshold((float)inputGainSlider.getValue() / 10, true);
        } else if (e.getSource() == outputGainSlider) {
            effect.setGain((float)outputGainSlider.getValue() / 10, true);
        } else if (e.getSource() == typeCombo) {
            // The combo commits its current index as the type; the index equals the position in
            // Distortion.names.
            effect.setType(typeCombo.getSelectedIndex(), true);
        } else if (e.getSource() == dryMixSlider) {
            // The mix sliders divide by 100, so a position of 60 commits 0.6.
            effect.setDryMix((float)dryMixSlider.getValue() / 100, true);
        } else if (e.getSource() == wetMixSlider) {
            effect.setWetMix((float)wetMixSlider.getValue() / 100, true);
        }
    }

    /**
     * Pushes slider movement into the effect while it happens, passing false, then calls
     * updateData so the paired field shows the new value. The hasFocus check lets only a focused
     * slider write to the effect: typing -23.57 and pressing Enter sets the unfocused slider to
     * -235, and without the check that event would reset the threshold to -23.5.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == inputGainSlider) {
            if (inputGainSlider.hasFocus()) {
                effect.setThreshold((float)inputGainSlider.getValue() / 10, false);
                this.updateData();
            }
        } else if (e.getSource() == outputGainSlider) {
            if (outputGainSlider.hasFocus()) {
                effect.setGain((float)outputGainSlider.getValue() / 10, false);
                this.updateData();
            }
        } else if (e.getSource() == dryMixSlider) {
            if (dryMixSlider.hasFocus()) {
                effect.setDryMix((float)dryMixSlider.getValue() / 100, false);
                this.updateData();
            }
        } else if (e.getSource() == wetMixSlider) {
            if (wetMixSlider.hasFocus()) {
                effect.setWetMix((float)wetMixSlider.getValue() / 100, false);
                this.updateData();
            }
        }
    }

    /**
     * Handles Enter in the text fields, selection in the combo box and the two popup items. A
     * valid number is applied at once with false and mirrored into the slider by updateData. An
     * invalid one is not reported here: focus moves to the paired slider, which makes focusLost
     * run for the field, and that path shows the dialog and restores the value.
     */
    public void actionPerformed(ActionEvent e) {
        
        float   f;
        
        if (e.getSource() == inputGainField) {
            try {
                f = Float.parseFloat(inputGainField.getText());
                if ((f < -50) || (f > 0)) {
                    // Moving focus away triggers the validation in focusLost, which shows the
                    // out-of-range dialog.
                    inputGainSlider.grabFocus();
                    return;
                };
                effect.setThreshold(f, false);
                this.updateData();
            } catch (NumberFormatException ex2) {
                inputGainSlider.grabFocus();
            };
        } else if (e.getSource() == outputGainField) {
            try {
                f = Float.parseFloat(outputGainField.getText());
                if ((f < -20) || (f > 20)) {
                    outputGainSlider.grabFocus();
                    return;
                };
                effect.setGain(f, false);
                this.updateData();
            } catch (NumberFormatException ex2) {
                outputGainSlider.grabFocus();
            };
        } else if (e.getSource() == typeCombo) {
            // Type changes skip updateData, since the combo is the only control that shows the
            // type.
            effect.setType(typeCombo.getSelectedIndex(), false);
        } else if (e.getSource() == dryMixField) {
            try {
                f = Float.parseFloat(dryMixField.getText()) / 100;
                if ((f < 0) || (f > 1)) {
                    dryMixSlider.grabFocus();
                    return;
                };
                effect.setDryMix(f, false);
                this.updateData();
            } catch (NumberFormatException ex2) {
                dryMixSlider.grabFocus();
            };
        } else if (e.getSource() == wetMixField) {
            try {
                f = Float.parseFloat(wetMixField.getText()) / 100;
                if ((f < 0) || (f > 1)) {
                    wetMixSlider.grabFocus();
                    return;
                };
                effect.setWetMix(f, false);
                this.updateData();
            } catch (NumberFormatException ex2) {
                wetMixSlider.grabFocus();
            };
        } else if (e.getSource() == enableItem) {
            automation.setIsActive(true);
        } else if (e.getSource() == disableItem) {
            automation.setIsActive(false);
        };
    }

    /**
     * Clicks are ignored; the popup is handled on press and release.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Opens the automation popup for the field/slider pair under the mouse. It needs both the
     * right button and a popup trigger, and it is called on both press and release because
     * platforms differ in which event reports isPopupTrigger. The source picks an automation by
     * index: 0 for the inputGain pair, 1 for outputGain, 2 for dryMix, 3 for wetMix. Any other
     * source returns and leaves automation unchanged.
     */
    private void showAutomationMenu(MouseEvent e) {

        if (!SwingUtilities.isRightMouseButton(e)) return;
        if (!e.isPopupTrigger()) return;
        if ((e.getSource() == inputGainField) || (e.getSource() == inputGainSlider)) {
            automation = effect.getAutomation(0);
        } else if ((e.getSource() == outputGainField) || (e.getSource() == outputGainSlider)) {
            automation = effect.getAutomation(1);
        } else if ((e.getSource() == dryMixField) || (e.getSource() == dryMixSlider)) {
            automation = effect.getAutomation(2);
        } else if ((e.getSource() == wetMixField) || (e.getSource() == wetMixSlider)) {
            automation = effect.getAutomation(3);
        } else {
            return;
        };
        // Only the item that would change the state is shown: an active automation offers just
        // disableItem, and an inactive one just enableItem.
        enableItem.setVisible(!automation.getIsActive());
        disableItem.setVisible(automation.getIsActive());
        // The popup opens at the click point, in the source component's coordinates.
        automationMenu.show((Component)e.getSource(), e.getX(), e.getY());
    }

    /**
     * Pressing may or may not be the popup trigger, depending on the platform.
     */
    public void mousePressed(MouseEvent e) {
        this.showAutomationMenu(e);
    }

    /**
     * Releasing is checked too, for platforms that report the popup trigger on release.
     */
    public void mouseReleased(MouseEvent e) {
        this.showAutomationMenu(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Copies every stored value from the effect into its controls. The gain sliders get the value
     * times ten cast to int, which truncates toward zero, while the fields get the exact float
     * text. For example, a threshold of -23.57 puts the slider at -235 and the field at "-23.57".
     * The mix values are shown as whole percentages.
     */
    public void updateData() {
        
        // Relies on effect.type being a valid index into Distortion.names, the list the combo was
        // filled from.
        typeCombo.setSelectedIndex(effect.type);
        
        inputGainSlider.setValue(((int)(effect.threshold * 10)));
        inputGainField.setText(Float.toString(effect.threshold));

        // A gain of 15.0 sets the slider to 150 and the field to "15.0".
        outputGainSlider.setValue(((int)(effect.gain * 10)));
        outputGainField.setText(Float.toString(effect.gain));
        
        // The fraction is scaled to a percentage and passed through RoundingUtil.round with 0
        // before the int cast, so 0.456 gives 45.6 before rounding. The slider and the field get
        // the same computed number.
        dryMixSlider.setValue(((int)(RoundingUtil.round(effect.dryMix * 100, 0))));
        dryMixField.setText(Integer.toString((int)(RoundingUtil.round(effect.dryMix * 100, 0))));
        
        // wetMix goes through the same percentage conversion as dryMix above, so its slider and
        // field also get one shared number.
        wetMixSlider.setValue(((int)(RoundingUtil.round(effect.wetMix * 100, 0))));
        wetMixField.setText(Integer.toString((int)(RoundingUtil.round(effect.wetMix * 100, 0))));
        
    }

    /**
     * Enables or disables the combo and all four field/slider pairs together; the labels are left
     * unchanged.
     */
    public void enableControls(boolean enabled) {
        typeCombo.setEnabled(enabled);
        inputGainSlider.setEnabled(enabled);
        inputGainField.setEnabled(enabled);
        outputGainSlider.setEnabled(enabled);
        outputGainField.setEnabled(enabled);
        dryMixSlider.setEnabled(enabled);
        dryMixField.setEnabled(enabled);
        wetMixSlider.setEnabled(enabled);
        wetMixField.setEnabled(enabled);
    }
    
    /**
     * Defines a fixed, cyclic Tab order: typeCombo, then each field followed by its slider, row by
     * row, and back to typeCombo after wetMixSlider. A component outside these nine always leads
     * to typeCombo in either direction. The container arguments are never consulted; the answers
     * depend only on the panel's fields.
     */
    private class FocusPolicy extends ContainerOrderFocusTraversalPolicy {
        
        /**
         * The panel whose controls are returned; it is set once and never null.
         */
        private DistortionPanel panel;
        
        FocusPolicy(DistortionPanel panel) {
            super();
            
            // A null panel is rejected here, at construction, instead of failing on the first Tab
            // press.
            if (panel == null) {
                throw new NullPointerException();
            }
            
            this.panel = panel;
        }
        
        /**
         * Focus starts at the combo box, which is also the first element of the cycle.
         */
        public Component getDefaultComponent(Container container) {
            return panel.typeCombo;
        }

        /**
         * wetMixSlider ends the cycle, matching the layout's last row and last column.
         */
        public Component getLastComponent(Container container) {
            return panel.wetMixSlider;
        }

        public Component getFirstComponent(Container container) {
            return panel.typeCombo;
        }

        /**
         * Walks the same cycle backwards; from typeCombo it wraps around to wetMixSlider.
         */
        public Component getComponentBefore(Container container, Component component) {
            if (component == panel.wetMixSlider) {
                return panel.wetMixField;
            } else if (component == panel.wetMixField) {
                return panel.dryMixSlider;
            } else if (component == panel.dryMixSlider) {
                return panel.dryMixField;
            } else if (component == panel.dryMixField) {
                return panel.outputGainSlider;
            } else if (component == panel.outputGainSlider) {
                return panel.outputGainField;
            } else if (component == panel.outputGainField) {
                return panel.inputGainSlider;
            } else if (component == panel.inputGainSlider) {
                return panel.inputGainField;
            } else if (component == panel.inputGainField) {
                return panel.typeCombo;
            } else if (component == panel.typeCombo) {
                return panel.wetMixSlider;
            } else {
                return panel.typeCombo;
            }
        }

        /**
         * Walks the cycle forwards, following the layout from left to right and top to bottom;
         * from wetMixSlider it wraps around to typeCombo.
         */
        public Component getComponentAfter(Container container, Component component) {
            if (component == panel.typeCombo) {
                return panel.inputGainField;
            } else if (component == panel.inputGainField) {
                return panel.inputGainSlider;
            } else if (component == panel.inputGainSlider) {
                return panel.outputGainField;
            } else if (component == panel.outputGainField) {
                return panel.outputGainSlider;
            } else if (component == panel.outputGainSlider) {
                return panel.dryMixField;
            } else if (component == panel.dryMixField) {
                return panel.dryMixSlider;
            } else if (component == panel.dryMixSlider) {
                return panel.wetMixField;
            } else if (component == panel.wetMixField) {
                return panel.wetMixSlider;
            } else if (component == panel.wetMixSlider) {
                return panel.typeCombo;
            } else {
                return panel.typeCombo;
            }
        }
    };
}
