/*
 * Builds the Swing editor for one SideChainedCompressor and keeps it in two-way sync with that
 * effect's public fields. Each numeric parameter has a text field and a slider. Sliders write to
 * the effect while focused (stateChanged) and again on focus loss. Text fields write on Enter
 * (actionPerformed) and on focus loss (focusLost), with range checks and error dialogs. Every
 * accepted write is followed by updateData, which rereads the effect and rewrites every control. A
 * right-click on most parameter rows stores one Automation object in a shared field, which the
 * popup's two menu items then switch on or off; the nested FocusPolicy fixes a tab order that
 * skips the mix pair whenever it is disabled.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Objects;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel registers itself as every listener type its controls need, so each handler tells
 * controls apart by comparing event.getSource() with the fields below. A control added later needs
 * its own branch in every handler that should react to it. The handlers also return early after a
 * match, so the order of branches does not change the result.
 */
public class SideChainedCompressorPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener
{

    /**
     * Mirrors effect.mixEnabled. Clicking it reaches the effect through itemStateChanged. It is
     * also the first, default and wrap-around component of the tab cycle set by FocusPolicy.
     */
    JCheckBox        sideChainCheckBox;
    /**
     * Range 0..180, with 90 as the 1:1 centre. Values below 90 encode upperRatio and values above
     * 90 encode lowerRatio; stateChanged and focusLost decode them and updateData encodes them
     * back.
     */
    JSlider          ratioSlider;
    /**
     * Holds the threshold in tenths: the slider range -500..0 stands for -50.0..0.0, and handlers
     * divide by 10 before calling setThreshold.
     */
    JSlider          thresholdSlider;
    /**
     * Uses the same tenths scale as the threshold slider, but every handler sends its value to
     * setSideThreshold, and updateData reads it from effect.sideThreshold.
     */
    JSlider          kneeSlider;
    /**
     * Whole numbers 0..200, passed to setAttackTime without scaling.
     */
    JSlider          attackSlider;
    /**
     * Whole numbers 0..2000, passed to setReleaseTime without scaling.
     */
    JSlider          releaseSlider;
    /**
     * Tenths again: -200..200 stands for -20.0..20.0, so a slider value of 15 reaches
     * setMakeupGain as 1.5.
     */
    JSlider          makeupGainSlider;
    /**
     * Whole numbers 0..10, sent to setKneeWidth and read back from effect.kneeWidth.
     */
    JSlider          lookaheadSlider;
    /**
     * Whole numbers 0..100, sent to setRmsWindowMs. It is enabled only while effect.rmsDetect is
     * non-zero, and FocusPolicy relies on that enabled flag.
     */
    JSlider          mixSlider;

    /**
     * Display-only. It is created disabled, enableControls never enables it, and it has no key
     * bindings or listeners of its own; updateData alone writes the ratio text into it.
     */
    private JTextField ratioField;
    /**
     * Each of these fields pairs with the slider of the same name. Its text is parsed as a float
     * and checked against that slider's unscaled range, for example -50..0 rather than -500..0,
     * before it reaches the effect.
     */
    JTextField         thresholdField;
    JTextField         kneeField;
    JTextField         attackField;
    JTextField         releaseField;
    JTextField         makeupGainField;
    JTextField         lookaheadField;
    JTextField         mixField;

    /**
     * The two buttons are not in a ButtonGroup. The radio handlers and updateData therefore set
     * both buttons explicitly so that exactly one shows as selected.
     */
    JRadioButton         internalSourceRadio;
    JRadioButton         externalSourceRadio;
    /**
     * Kept as a field, unlike the other row labels, because updateData switches its text among
     * three translated strings depending on which side of the ratio is active.
     */
    private JLabel       ratioLabel;

    /**
     * A single popup serves every automatable row. Which parameter it acts on depends only on what
     * the automation field holds when an item is clicked.
     */
    private JPopupMenu automationMenu;
    /**
     * Only one of this pair is visible at a time. showAutomationPopup sets their visibility from
     * the chosen Automation's active flag just before showing the menu.
     */
    private JMenuItem  enableAutomationItem;
    private JMenuItem  disableAutomationItem;
    /**
     * Null until the first right-click popup. showAutomationPopup stores the chosen parameter's
     * Automation here, and the menu-item branches of actionPerformed read it. The popup therefore
     * has to be shown before either item can be used, and the value stays in place after the menu
     * closes.
     */
    private Automation automation;

    /**
     * The effect whose public fields updateData reads and whose setters every handler calls.
     * Package-private, and setEffect can replace it.
     */
    SideChainedCompressor effect;

    /**
     * False only while the constructor's first updateData runs and true from then on. The
     * radio-button handlers pass it as the second argument of setRmsDetect.
     */
    private boolean initialized;

    /**
     * Builds a ten-row grid with three columns: label, text field and slider. It then wires this
     * panel as the listener, binds the arrow and page keys on each text field, installs the tab
     * order and finally loads the effect's values. The initial values given to each slider are
     * overwritten by that closing updateData call.
     */
    public SideChainedCompressorPanel( SideChainedCompressor l_effect, AudioFormat l_format )
    {
        GridBagLayout   gridbag;
        GridBagConstraints constraints;
        JLabel          l_label;
        // Raw Hashtables because JSlider.setLabelTable takes a Dictionary that maps Integer slider
        // positions to label components; the int keys used below are autoboxed to Integer.
        Hashtable       j_ratioLabels;
        Hashtable       j_thresholdLabels;
        Hashtable       j_attackLabels;
        Hashtable       j_releaseLabels;
        Hashtable       j_makeupLabels;
        Hashtable       j_lookaheadLabels;
        Hashtable       j_mixLabels;

        // Each parameter with a text field gets four Action objects. Each is built with this panel
        // and later bound to the down, up, page-down or page-up key of that field.
        Action l_thresholdDown, l_thresholdUp, l_thresholdPageDown, l_thresholdPageUp;
        Action l_kneeDown, l_kneeUp, l_kneePageDown, l_kneePageUp;
        Action l_attackDown, l_attackUp, l_attackPageDown, l_attackPageUp;
        Action l_releaseDown, l_releaseUp, l_releasePageDown, l_releasePageUp;
        Action l_lookaheadDown, l_lookaheadUp, l_lookaheadPageDown, l_lookaheadPageUp;
        Action l_makeupGainDown, l_makeupGainUp, l_makeupGainPageDown, l_makeupGainPageUp;
        Action l_mixDown, l_mixUp, l_mixPageDown, l_mixPageUp;

        // Assigned first because every translated string built below goes through
        // effect.translator.
        effect = l_effect;

        // build the layout for the effect panel
        gridbag      = new GridBagLayout();
        // One constraints object is reused for every component. setConstraints stores a copy, so
        // each block changes only the fields that differ from the previous component. The order of
        // these assignments therefore matters: a value set for one component carries over to the
        // next.
        constraints  = new GridBagConstraints();

        this.setLayout( gridbag );

        // Title label for row 0. Its text, like all other on-screen text here, comes from a
        // PackedTextDecoder string passed through the effect's translator.
        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { -8286175379198750132L,
                             7207702168658534498L}).toString() ));
        // Row 0 settings: left column, no horizontal growth, and weighty 1 so the rows share spare
        // height. The 5-pixel top and left insets set here carry over to every later component,
        // because no later block changes them.
        constraints.gridx         = 0;
        constraints.gridy         = 0;
        constraints.weightx       = 0.0;
        constraints.weighty       = 1;
        constraints.anchor        = GridBagConstraints.NORTHWEST;
        constraints.fill          = GridBagConstraints.NONE;
        constraints.insets.top    = 5;
        constraints.insets.left   = 5;
        constraints.insets.right  = 0;
        constraints.insets.bottom = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // Placed in column 1 of row 0 while fill is still NONE, so it keeps its natural size.
        sideChainCheckBox = new JCheckBox();
        sideChainCheckBox.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 3239594619181066838L,
                             8323005880976769749L,
                             3200289085574600388L,
                             -3533049483291813130L,
                             -915974897634463666L} ).toString() ));
        // Item events also fire when updateData calls setSelected with a changed value. In that
        // case itemStateChanged writes the same mixEnabled value straight back to the effect.
        sideChainCheckBox.addItemListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( sideChainCheckBox, constraints );
        this.add( sideChainCheckBox );

        ratioLabel = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { 1651416772182379626L,
                             -1870610399577520076L,
                             -3506589678912515546L} ).toString() ));
        // From row 1 onward fill is HORIZONTAL, and no later block resets it.
        constraints.gridx         = 0;
        constraints.gridy         = 1;
        constraints.fill          = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints( ratioLabel, constraints );
        this.add( ratioLabel );

        // Six columns wide like every other field. It is disabled at creation, so the ratio can
        // only be changed with the slider.
        ratioField = new JTextField( 6 );
        ratioField.setEnabled( false );
        ratioField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 3860088922281389509L,
                             -4771441755385687458L,
                             -4647032370453071094L,
                             -3523712599865032471L,
                             -8872130814789446619L,
                             2802889918500670234L} ).toString() ));
        constraints.gridx         = 1;
        gridbag.setConstraints( ratioField, constraints );
        this.add( ratioField );

        // Label positions match the decoding in stateChanged. Position 0 gives upperRatio
        // (100-0)/10 = 10, position 50 gives 5, position 90 is 1:1, position 130 gives lowerRatio
        // (130-80)/10 = 5, and position 180 gives 10.
        j_ratioLabels = new Hashtable();
        j_ratioLabels.put( 0,   new SmallLabel( "10:1" ));
        j_ratioLabels.put( 50,  new SmallLabel( "5:1"  ));
        j_ratioLabels.put( 90,  new SmallLabel( "1:1"  ));
        j_ratioLabels.put( 130, new SmallLabel( "1:5"  ));
        j_ratioLabels.put( 180, new SmallLabel( "1:10" ));

        // Starts at the 90 centre. Only minor spacing is set here, so ticks are drawn every 10
        // positions, and the custom labels appear only at the five positions in the table.
        ratioSlider = new JSlider( JSlider.HORIZONTAL, 0, 180, 90 );
        ratioSlider.setMinorTickSpacing( 10 );
        ratioSlider.setPaintTicks( true );
        ratioSlider.setPaintLabels( true );
        ratioSlider.setLabelTable( j_ratioLabels );
        // Change events drive live updates while the slider has focus. Focus loss commits the
        // value with the true flag. Mouse events offer the automation popup for index 0.
        ratioSlider.addChangeListener( this );
        ratioSlider.addFocusListener( this );
        ratioSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 3860088922281389509L,
                             -4771441755385687458L,
                             -4647032370453071094L,
                             -3523712599865032471L,
                             -8872130814789446619L,
                             2802889918500670234L} ).toString() ));
        ratioSlider.addMouseListener( this );
        // Sliders take column 2 with weightx 1, so they absorb any extra width, plus a 5-pixel
        // right inset. The next row's label block resets both values.
        constraints.gridx         = 2;
        constraints.weightx       = 1;
        constraints.insets.right  = 5;
        gridbag.setConstraints( ratioSlider, constraints );
        this.add( ratioSlider );

        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { 7060498232657932778L,
                             -7152385692985560864L,
                             5536230226653503142L,
                             8374950392513347723L} ).toString() ));
        // Resetting weightx and the right inset here is required. Without it this label and the
        // field after it would inherit the slider's growth weight and margin.
        constraints.gridx         = 0;
        constraints.gridy         = 2;
        constraints.weightx       = 0.0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // Enter fires actionPerformed and leaving the field fires focusLost; both parse the text
        // and check its range. The mouse listener added below lets this field open the automation
        // popup for index 1.
        thresholdField = new JTextField( 6 );
        thresholdField.addFocusListener( this );
        thresholdField.addActionListener( this );
        thresholdField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -2032665275662175248L,
                             -8695965790727006798L,
                             4961401356159168073L,
                             1630972877210004882L,
                             7695447008626009722L,
                             1938544085467609080L,
                             410899819680222971L,
                             2489143046814994362L,
                             -5826505404416550549L,
                             -7740404209568298373L} ).toString() ));
        thresholdField.addMouseListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( thresholdField, constraints );
        this.add( thresholdField );

        // Keys are slider positions in tenths, so position -300 is labelled -30. Labels sit every
        // 100 positions, in line with the major ticks.
        j_thresholdLabels = new Hashtable();
        j_thresholdLabels.put( -500, new SmallLabel( " -50 " ));
        j_thresholdLabels.put( -400, new SmallLabel( " -40 " ));
        j_thresholdLabels.put( -300, new SmallLabel( " -30 " ));
        j_thresholdLabels.put( -200, new SmallLabel( " -20 " ));
        j_thresholdLabels.put( -100, new SmallLabel( " -10 " ));
        j_thresholdLabels.put( 0,    new SmallLabel( " 0 "   ));

        // Starts at -300, which stands for -30.0, until updateData loads effect.threshold.
        thresholdSlider = new JSlider( JSlider.HORIZONTAL, -500, 0, -300 );
        thresholdSlider.setMajorTickSpacing( 100 );
        thresholdSlider.setMinorTickSpacing( 20 );
        thresholdSlider.setPaintTicks( true );
        thresholdSlider.setPaintLabels( true );
        thresholdSlider.setLabelTable( j_thresholdLabels );
        thresholdSlider.addChangeListener( this );
        thresholdSlider.addFocusListener( this );
        thresholdSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -2032665275662175248L,
                             -8695965790727006798L,
                             4961401356159168073L,
                             1630972877210004882L,
                             7695447008626009722L,
                             1938544085467609080L,
                             410899819680222971L,
                             2489143046814994362L,
                             -5826505404416550549L,
                             -7740404209568298373L} ).toString() ));
        thresholdSlider.addMouseListener( this );
        constraints.gridx         = 2;
        constraints.weightx       = 1;
        constraints.insets.right  = 5;
        gridbag.setConstraints( thresholdSlider, constraints );
        this.add( thresholdSlider );

        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { -3311487009935669797L,
                             -5236247042400213665L,
                             -916672926171601171L,
                             -1341362312116140317L,
                             1781862065237663708L} ).toString() ));
        constraints.gridx         = 0;
        constraints.gridy         = 3;
        constraints.weightx       = 0.0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // The knee field follows the same pattern as the threshold field. Its handlers send the
        // value to setSideThreshold, and its popup uses automation index 2.
        kneeField = new JTextField( 6 );
        kneeField.addFocusListener( this );
        kneeField.addActionListener( this );
        kneeField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -7274650798775285153L,
                             7080146640065864474L,
                             3037784557124573858L,
                             -4443184575759612579L,
                             652261613252164146L,
                             -2902291480642323777L,
                             6318108614797551548L,
                             -6489195025891901393L,
                             3545664858856201077L} ).toString() ));
        kneeField.addMouseListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( kneeField, constraints );
        this.add( kneeField );

        // Uses the threshold label table because it covers the same -500..0 range, with the same
        // major and minor tick spacing.
        kneeSlider = new JSlider( JSlider.HORIZONTAL, -500, 0, -300 );
        kneeSlider.setMajorTickSpacing( 100 );
        kneeSlider.setMinorTickSpacing( 20 );
        kneeSlider.setPaintTicks( true );
        kneeSlider.setPaintLabels( true );
        kneeSlider.setLabelTable( j_thresholdLabels );
        kneeSlider.addChangeListener( this );
        kneeSlider.addFocusListener( this );
        kneeSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -7274650798775285153L,
                             7080146640065864474L,
                             3037784557124573858L,
                             -4443184575759612579L,
                             652261613252164146L,
                             -2902291480642323777L,
                             6318108614797551548L,
                             -6489195025891901393L,
                             3545664858856201077L} ).toString() ));
        kneeSlider.addMouseListener( this );
        constraints.gridx         = 2;
        constraints.weightx       = 1;
        constraints.insets.right  = 5;
        gridbag.setConstraints( kneeSlider, constraints );
        this.add( kneeSlider );

        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { 8587446670161297409L,
                             3918802441923369416L,
                             2125477135023770365L} ).toString() ));
        constraints.gridx         = 0;
        constraints.gridy         = 4;
        constraints.weightx       = 0.0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // Attack text is checked against 0..200. A fractional entry such as 12.5 reaches
        // setAttackTime as typed, but updateData later shows the value truncated to 12.
        attackField = new JTextField( 6 );
        attackField.addFocusListener( this );
        attackField.addActionListener( this );
        attackField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 2169881868047279742L,
                             -6046814047359407707L,
                             8175563581854992790L,
                             7199822698091115617L,
                             -3015556568054739808L} ).toString() ));
        attackField.addMouseListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( attackField, constraints );
        this.add( attackField );

        // Labels every 40 positions, matching the major tick spacing of 40; minor ticks fall every
        // 10.
        j_attackLabels = new Hashtable();
        j_attackLabels.put( 0,   new SmallLabel( " 0"   ));
        j_attackLabels.put( 40,  new SmallLabel( " 40"  ));
        j_attackLabels.put( 80,  new SmallLabel( " 80"  ));
        j_attackLabels.put( 120, new SmallLabel( " 120" ));
        j_attackLabels.put( 160, new SmallLabel( " 160" ));
        j_attackLabels.put( 200, new SmallLabel( " 200" ));

        // Starts at 20 until updateData loads effect.attackTime.
        attackSlider = new JSlider( JSlider.HORIZONTAL, 0, 200, 20 );
        attackSlider.setMajorTickSpacing( 40 );
        attackSlider.setMinorTickSpacing( 10 );
        attackSlider.setPaintTicks( true );
        attackSlider.setPaintLabels( true );
        attackSlider.setLabelTable( j_attackLabels );
        attackSlider.addChangeListener( this );
        attackSlider.addFocusListener( this );
        attackSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 2169881868047279742L,
                             -6046814047359407707L,
                             8175563581854992790L,
                             7199822698091115617L,
                             -3015556568054739808L} ).toString() ));
        attackSlider.addMouseListener( this );
        constraints.gridx         = 2;
        constraints.weightx       = 1;
        constraints.insets.right  = 5;
        gridbag.setConstraints( attackSlider, constraints );
        this.add( attackSlider );

        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { -1316226289641708740L,
                             -7811743139868238035L,
                             -6143216031607675670L} ).toString() ));
        constraints.gridx         = 0;
        constraints.gridy         = 5;
        constraints.weightx       = 0.0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // Release text is parsed as a float and truncated to int before its range check, in both
        // actionPerformed and focusLost.
        releaseField = new JTextField( 6 );
        releaseField.addFocusListener( this );
        releaseField.addActionListener( this );
        releaseField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -8629012060040132716L,
                             -2792055625225186406L,
                             9151255316929229452L,
                             -5955840920447863802L,
                             3279095419245071790L,
                             5495962259609349308L} ).toString() ));
        releaseField.addMouseListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( releaseField, constraints );
        this.add( releaseField );

        // Labels every 500 positions; minor ticks every 100.
        j_releaseLabels = new Hashtable();
        j_releaseLabels.put( 0,  new SmallLabel( "0"    ));
        j_releaseLabels.put( 500,  new SmallLabel( "500"  ));
        j_releaseLabels.put( 1000,  new SmallLabel( "1000" ));
        j_releaseLabels.put( 1500,  new SmallLabel( "1500" ));
        j_releaseLabels.put( 2000,  new SmallLabel( "2000" ));

        // Starts at 50 until updateData loads effect.releaseTime.
        releaseSlider = new JSlider( JSlider.HORIZONTAL, 0, 2000, 50 );
        releaseSlider.setMajorTickSpacing( 500 );
        releaseSlider.setMinorTickSpacing( 100 );
        releaseSlider.setPaintTicks( true );
        releaseSlider.setPaintLabels( true );
        releaseSlider.setLabelTable( j_releaseLabels );
        releaseSlider.addChangeListener( this );
        releaseSlider.addFocusListener( this );
        releaseSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -8629012060040132716L,
                             -2792055625225186406L,
                             9151255316929229452L,
                             -5955840920447863802L,
                             3279095419245071790L,
                             5495962259609349308L} ).toString() ));
        releaseSlider.addMouseListener( this );
        constraints.gridx         = 2;
        constraints.weightx       = 1;
        constraints.insets.right  = 5;
        gridbag.setConstraints( releaseSlider, constraints );
        this.add( releaseSlider );

        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { -8504242118058735988L,
                             829651628575632748L,
                             1580890780355876979L} ).toString() ));
        constraints.gridx         = 0;
        constraints.gridy         = 6;
        constraints.weightx       = 0.0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // Make-up gain text is checked against -20..20, while the slider covers the same span in
        // tenths.
        makeupGainField = new JTextField( 6 );
        makeupGainField.addFocusListener( this );
        makeupGainField.addActionListener( this );
        makeupGainField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 631608464289554702L,
                             -7067765879227046726L,
                             -4098057895121856639L,
                             -2897981487335484965L,
                             -5209848786549375952L,
                             1916264626770591637L} ).toString() ));
        makeupGainField.addMouseListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( makeupGainField, constraints );
        this.add( makeupGainField );

        // Keys are tenths, so position -200 is labelled -20 and position 100 is labelled 10.
        j_makeupLabels = new Hashtable();
        j_makeupLabels.put( -200, new SmallLabel( "-20 " ));
        j_makeupLabels.put( -100, new SmallLabel( "-10 " ));
        j_makeupLabels.put( 0,    new SmallLabel( "0 "   ));
        j_makeupLabels.put( 100,  new SmallLabel( "10 "  ));
        j_makeupLabels.put( 200,  new SmallLabel( "20 "  ));

        // Starts at 0, which stands for 0.0.
        makeupGainSlider = new JSlider( JSlider.HORIZONTAL, -200, 200, 0 );
        makeupGainSlider.setMajorTickSpacing( 100 );
        makeupGainSlider.setMinorTickSpacing( 20 );
        makeupGainSlider.setPaintTicks( true );
        makeupGainSlider.setPaintLabels( true );
        makeupGainSlider.setLabelTable( j_makeupLabels );
        makeupGainSlider.addChangeListener( this );
        makeupGainSlider.addFocusListener( this );
        makeupGainSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 631608464289554702L,
                             -7067765879227046726L,
                             -4098057895121856639L,
                             -2897981487335484965L,
                             -5209848786549375952L,
                             1916264626770591637L} ).toString() ));
        makeupGainSlider.addMouseListener( this );
        constraints.gridx          = 2;
        constraints.weightx        = 1;
        constraints.insets.right   = 5;
        gridbag.setConstraints( makeupGainSlider, constraints );
        this.add( makeupGainSlider );

        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { 1733586374688576340L,
                             -99346541222776559L,
                             6943098110291440754L} ).toString() ));
        constraints.gridx         = 0;
        constraints.gridy         = 7;
        constraints.weightx       = 0.0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // Neither this field nor its slider gets the mouse listener. No automation popup is
        // offered for this row, and showAutomationPopup has no branch for it.
        lookaheadField = new JTextField( 6 );
        lookaheadField.addFocusListener( this );
        lookaheadField.addActionListener( this );
        lookaheadField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 8056500585521157414L,
                             4036923647337279190L,
                             16116547663230061L,
                             -6530671987139820138L,
                             -5981318400765134833L,
                             -3428577092154787279L,
                             4245943289207449854L,
                             -8045621653776755977L} ).toString() ));
        constraints.gridx         = 1;
        gridbag.setConstraints( lookaheadField, constraints );
        this.add( lookaheadField );

        j_lookaheadLabels = new Hashtable();
        // Labels every 2 positions. With major spacing 2 and minor spacing 1, every whole value
        // from 0 to 10 gets a tick.
        j_lookaheadLabels.put( 0,    new SmallLabel( "0"  ));
        j_lookaheadLabels.put( 2,    new SmallLabel( "2"  ));
        j_lookaheadLabels.put( 4,    new SmallLabel( "4"  ));
        j_lookaheadLabels.put( 6,    new SmallLabel( "6"  ));
        j_lookaheadLabels.put( 8,    new SmallLabel( "8"  ));
        j_lookaheadLabels.put( 10,   new SmallLabel( "10" ));

        // Holds whole numbers only, even though the text field accepts fractions.
        lookaheadSlider = new JSlider( JSlider.HORIZONTAL, 0, 10, 0 );
        lookaheadSlider.setMajorTickSpacing( 2 );
        lookaheadSlider.setMinorTickSpacing( 1 );
        lookaheadSlider.setPaintTicks( true );
        lookaheadSlider.setPaintLabels( true );
        lookaheadSlider.setLabelTable( j_lookaheadLabels );
        lookaheadSlider.addChangeListener( this );
        lookaheadSlider.addFocusListener( this );
        lookaheadSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 8056500585521157414L,
                             4036923647337279190L,
                             16116547663230061L,
                             -6530671987139820138L,
                             -5981318400765134833L,
                             -3428577092154787279L,
                             4245943289207449854L,
                             -8045621653776755977L} ).toString() ));
        constraints.gridx          = 2;
        constraints.weightx        = 1;
        constraints.insets.right   = 5;
        gridbag.setConstraints( lookaheadSlider, constraints );
        this.add( lookaheadSlider );

        // Selecting this button calls setRmsDetect(0) and disables the mix pair. Row 8 resets
        // weightx to 0 and the right inset to 0, so neither radio button grows.
        internalSourceRadio = new JRadioButton( effect.translator.translate( new PackedTextDecoder(
                new long[] { -4591995312750888034L,
                             -3165304999953308857L} ).toString() ));
        internalSourceRadio.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -8584084508157960420L,
                             -4248370503075247334L,
                             7415505711014114620L,
                             -3696819789852648517L,
                             4865367639705057280L,
                             6417992626871443888L} ).toString() ));
        // Radio buttons use the action listener rather than the item listener. setSelected calls
        // made from updateData therefore do not reach the effect.
        internalSourceRadio.addActionListener( this );
        constraints.gridx         = 0;
        constraints.gridy         = 8;
        constraints.weightx       = 0;
        constraints.insets.right  = 0;
        gridbag.setConstraints( internalSourceRadio, constraints );
        this.add( internalSourceRadio );

        // Selecting this button calls setRmsDetect(1) and enables the mix pair. It stays in column
        // 1 and inherits every other setting from the internal button.
        externalSourceRadio = new JRadioButton( effect.translator.translate( new PackedTextDecoder(
                new long[] { 3859158623871556046L,
                             -8499993924221824094L,
                             7395276895810781851L} ).toString() ));
        externalSourceRadio.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { -8211700805104214007L,
                             2513839218178578562L,
                             2636669773793618273L,
                             8289512462125939430L,
                             5018766509890011245L,
                             -8815260319790792295L,
                             -1859946063622055071L} ).toString() ));
        externalSourceRadio.addActionListener( this );
        constraints.gridx         = 1;
        gridbag.setConstraints( externalSourceRadio, constraints );
        this.add( externalSourceRadio );

        // The 5-pixel bottom inset set for this last row carries over to the mix field and mix
        // slider, leaving a margin under the whole grid.
        l_label = new JLabel( effect.translator.translate( new PackedTextDecoder(
                new long[] { -2969925347724292070L,
                             6020892589328050983L,
                             2422246018656165922L} ).toString() ));
        constraints.gridx         = 0;
        constraints.gridy         = 9;
        constraints.insets.bottom = 5;
        gridbag.setConstraints( l_label, constraints );
        this.add( l_label );

        // The mix field gets focus and action listeners but no mouse listener, so it offers no
        // automation popup.
        mixField = new JTextField( 6 );
        mixField.addFocusListener( this );
        mixField.addActionListener( this );
        mixField.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 3520321474416065252L,
                             9092556101179986703L,
                             6597908826245784401L,
                             1993697552026320013L,
                             -3062770395767919623L,
                             -7849273710751197633L,
                             1009079826635625694L,
                             -6753447783840800370L} ).toString() ));
        constraints.gridx         = 1;
        gridbag.setConstraints( mixField, constraints );
        this.add( mixField );

        // Labels every 20 positions; minor ticks every 10.
        j_mixLabels = new Hashtable();
        j_mixLabels.put( 0,   new SmallLabel( "0"   ));
        j_mixLabels.put( 20,  new SmallLabel( "20"  ));
        j_mixLabels.put( 40,  new SmallLabel( "40"  ));
        j_mixLabels.put( 60,  new SmallLabel( "60"  ));
        j_mixLabels.put( 80,  new SmallLabel( "80" ));
        j_mixLabels.put( 100, new SmallLabel( "100" ));

        // Starts at 0. updateData both sets its value and decides whether it is enabled.
        mixSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 0 );
        mixSlider.setMajorTickSpacing( 20 );
        mixSlider.setMinorTickSpacing( 10 );
        mixSlider.setPaintTicks( true );
        mixSlider.setPaintLabels( true );
        mixSlider.setLabelTable( j_mixLabels );
        mixSlider.addChangeListener( this );
        mixSlider.addFocusListener( this );
        mixSlider.setToolTipText( effect.translator.translate( new PackedTextDecoder(
                new long[] { 3520321474416065252L,
                             9092556101179986703L,
                             6597908826245784401L,
                             1993697552026320013L,
                             -3062770395767919623L,
                             -7849273710751197633L,
                             1009079826635625694L,
                             -6753447783840800370L} ).toString() ));
        constraints.gridx          = 2;
        constraints.weightx        = 1;
        constraints.insets.right   = 5;
        gridbag.setConstraints( mixSlider, constraints );
        this.add( mixSlider );

        // create the automation pop-up menu
        automationMenu        = new JPopupMenu();
        // JPopupMenu.add(String) creates and returns the menu item. The item is kept so that
        // actionPerformed can recognise it as the event source.
        enableAutomationItem  = automationMenu.add( effect.translator.translate( new PackedTextDecoder(
                new long[] { 1034803758684860771L,
                             4209646436023784365L,
                             683783342693354562L} ).toString() ));
        enableAutomationItem.addActionListener( this );
        disableAutomationItem  = automationMenu.add( effect.translator.translate( new PackedTextDecoder(
                new long[] { -5777802930370123489L,
                             -4800707568967915401L,
                             -1141421118009138051L,
                             2471609691690518909L} ).toString() ));
        disableAutomationItem.addActionListener( this );

        // Explicitly null: no parameter is chosen until a right-click popup picks one.
        automation = null;

        // add the key actions to the text fields for the keypresses / up, down, page up, page down

        l_thresholdDown     = new SideChainedCompressorThresholdDownAction(this);
        l_thresholdUp       = new SideChainedCompressorThresholdUpAction(this);
        l_thresholdPageDown = new CompressorThresholdMinus20Action(this);
        l_thresholdPageUp   = new CompressorThresholdPlus20Action(this);
        l_kneeDown          = new CompressorMakeUpGainMinus1Action(this);
        l_kneeUp            = new CompressorMakeUpGainPlus1Action(this);
        l_kneePageDown      = new CompressorMakeUpGainMinus20Action(this);
        l_kneePageUp        = new SideChainCompressorStepUpTwenty(this);
        l_attackDown        = new SideChainCompressorStepDownOne(this);
        l_attackUp          = new SideChainedCompressorAttackUpAction(this);
        l_attackPageDown    = new SideChainedCompressorAttackCoarseDownAction(this);
        l_attackPageUp      = new SideChainedCompressorAttackCoarseUpAction(this);
        l_releaseDown       = new SideChainedCompressorReleaseDownAction(this);
        l_releaseUp         = new SideChainedCompressorReleaseUpAction(this);
        l_releasePageDown   = new SideChainedCompressorReleaseCoarseDownAction(this);
        l_releasePageUp     = new SideChainedCompressorReleaseCoarseUpAction(this);
        l_lookaheadDown     = new SideChainedCompressorLookaheadDownAction(this);
        l_lookaheadUp       = new SideChainedCompressorLookaheadUpAction(this);
        l_lookaheadPageDown = new SideChainedCompressorHoldDownAction(this);
        l_lookaheadPageUp   = new SideChainedCompressorHoldUpAction(this);
        l_makeupGainDown     = new SideChainedCompressorOutputGainDownAction(this);
        l_makeupGainUp       = new SideChainedCompressorOutputGainUpAction(this);
        l_makeupGainPageDown = new SideChainedCompressorOutputGainCoarseDownAction(this);
        l_makeupGainPageUp   = new SideChainedCompressorOutputGainCoarseUpAction(this);
        l_mixDown           = new SideChainedCompressorMixDownAction(this);
        l_mixUp             = new SideChainedCompressorMixUpAction(this);
        l_mixPageDown       = new CompressorSliderMinus10Action(this);
        l_mixPageUp         = new CompressorSliderPlus10Action(this);

        // Each key binding takes two steps. The field's InputMap maps the unmodified keystroke to
        // an action name, and its ActionMap maps that same name to the Action. Both calls must
        // produce identical strings or the key does nothing. The same four names are reused on
        // every field because each field owns its own maps.
        thresholdField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        thresholdField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_thresholdDown );

        thresholdField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        thresholdField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_thresholdUp );

        thresholdField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        thresholdField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_thresholdPageDown );

        thresholdField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        thresholdField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_thresholdPageUp );

        // The knee field binds the four Action objects held in l_kneeDown through l_kneePageUp
        // under the same four names.
        kneeField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        kneeField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_kneeDown );

        kneeField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        kneeField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_kneeUp );

        kneeField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        kneeField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_kneePageDown );

        kneeField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        kneeField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_kneePageUp );

        // Attack bindings; they follow the same down, up, page-down and page-up order as the
        // fields above.
        attackField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        attackField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_attackDown );

        attackField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        attackField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_attackUp );

        attackField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        attackField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_attackPageDown );

        attackField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        attackField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_attackPageUp );

        // Release bindings, again bound under the shared names.
        releaseField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        releaseField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_releaseDown );

        releaseField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        releaseField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_releaseUp );

        releaseField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        releaseField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_releasePageDown );

        releaseField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        releaseField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_releasePageUp );

        // Lookahead bindings. These keys still work even though this row has no automation popup.
        lookaheadField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        lookaheadField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_lookaheadDown );

        lookaheadField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        lookaheadField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_lookaheadUp );

        lookaheadField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        lookaheadField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_lookaheadPageDown );

        lookaheadField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        lookaheadField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_lookaheadPageUp );

        // Make-up gain bindings.
        makeupGainField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        makeupGainField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_makeupGainDown );

        makeupGainField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        makeupGainField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_makeupGainUp );

        makeupGainField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        makeupGainField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_makeupGainPageDown );

        makeupGainField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        makeupGainField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_makeupGainPageUp );

        // Mix bindings. While the mix field is disabled it cannot take focus, so these keys cannot
        // fire then. The ratio field gets no bindings at all.
        mixField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
        mixField.getActionMap().put(
                new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), l_mixDown );

        mixField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
        mixField.getActionMap().put(
                new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), l_mixUp );

        mixField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ),
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
        mixField.getActionMap().put(
                new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), l_mixPageDown );

        mixField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ),
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
        mixField.getActionMap().put(
                new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), l_mixPageUp );

        // Installs the custom tab order. FocusPolicy keeps a reference to this panel and reads its
        // controls and their enabled state on every query.
        this.setFocusTraversalPolicy( new FocusPolicy( this ));

        // initialized is held false only for this first refresh. The same updateData call also
        // sets the radio selection and the mix enablement from effect.rmsDetect.
        initialized = false;
        this.updateData();
        initialized = true;

    }

    /**
     * Ignores null, and ignores any effect that is not a SideChainedCompressor, keeping the
     * current one. It does not call updateData, so the controls keep showing the old effect's
     * values until something refreshes them.
     */
    public void setEffect( EffectInterface eff )
    {

        if( eff == null )
        {
            return;
        }

        if( !( eff instanceof SideChainedCompressor ))
        {
            return;
        }

        effect = (SideChainedCompressor) eff;

    }


    /* *********************************************************************
     *  This method will respond to the users text input action
     * ********************************************************************* */

    @Override
    public void actionPerformed( ActionEvent event )
    {

        // Handles Enter in each text field, clicks on the two radio buttons and the two automation
        // menu items. Each branch returns after its work, so at most one branch runs per event.
        // l_intInput is used only by the release branch.
        int   l_intInput;

        float l_floatInput;



        // threshold text field listener
        if( event.getSource() == thresholdField )
        {

            try
            {
                // Accepted text is written with the false flag, and updateData then reformats the
                // field. Rejected or unparseable text instead moves focus to the slider. The field
                // loses focus as a result, so focusLost re-checks the same text and shows the
                // error dialog.
                l_floatInput = Float.parseFloat( thresholdField.getText() );

                // Bounds are inclusive: -50.0 and 0.0 both pass, while -50.1 is rejected.
                if(( l_floatInput < -50.0f ) || ( l_floatInput > 0.0f ))
                {
                    thresholdSlider.grabFocus();
                    return;
                }

                effect.setThreshold( l_floatInput, false ); // don't refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                thresholdSlider.grabFocus();
                return;
            }

            return;

        } // end of threshold text field listener


        //knee text field listener
        if( event.getSource() == kneeField )
        {

            try
            {
                // The knee field accepts the same -50..0 range as the threshold field but writes
                // through setSideThreshold.
                l_floatInput = Float.parseFloat( kneeField.getText() );

                if(( l_floatInput < -50.0f ) || ( l_floatInput > 0.0f ))
                {
                    kneeSlider.grabFocus();
                    return;
                }

                effect.setSideThreshold( l_floatInput, false ); // don't refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                kneeSlider.grabFocus();
                return;
            }

            return;

        } // end of knee text field listener



        // attack text field listener
        if( event.getSource() == attackField )
        {

            try
            {
                // Attack accepts 0..200 inclusive as a float, so 0.5 and 199.9 pass unchanged.
                l_floatInput = Float.parseFloat( attackField.getText() );

                if(( l_floatInput < 0.0f ) || ( l_floatInput > 200.0f ))
                {
                    attackSlider.grabFocus();
                    return;
                }

                effect.setAttackTime( l_floatInput, false ); // don't refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                attackSlider.grabFocus();
                return;
            }

            return;

        } // end. of attack text field listener



        // release text field listener
        if( event.getSource() == releaseField )
        {

            try
            {
                // The cast truncates toward zero before the range check. "150.9" becomes 150, and
                // "2000.7" becomes 2000 and passes. Likewise "-0.5" becomes 0 and passes.
                l_intInput = (int) Float.parseFloat( releaseField.getText() );

                if(( l_intInput < 0.0f ) || ( l_intInput > 2000.0f ))
                {
                    releaseSlider.grabFocus();
                    return;
                }

                effect.setReleaseTime( l_intInput, false ); // don't refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                releaseSlider.grabFocus();
                return;
            }

            return;

        } // end. of release text field listener



        // makeup gain text field listener
        if( event.getSource() == makeupGainField )
        {

            try
            {
                // Make-up gain accepts -20..20 inclusive, matching the make-up slider after
                // division by 10.
                l_floatInput = Float.parseFloat( makeupGainField.getText() );

                if(( l_floatInput < -20.0f ) || ( l_floatInput > 20.0f ))
                {
                    makeupGainSlider.grabFocus();
                    return;
                }

                effect.setMakeupGain( l_floatInput, false ); // don't refresh display

                updateData();
            }
            catch( NumberFormatException E )
            {
                makeupGainSlider.grabFocus();
                return;
            }

            return;

        } // end of makeup gain text field listener



        // lookahead text field listener
        if( event.getSource() == lookaheadField )
        {

            try
            {
                // Accepts fractional text such as 2.5 within 0..10 and passes it to setKneeWidth
                // as typed. The slider, and updateData's display, hold whole numbers only.
                l_floatInput = Float.parseFloat( lookaheadField.getText() );

                if(( l_floatInput < 0.0f ) || ( l_floatInput > 10.0f ))
                {
                    lookaheadSlider.grabFocus();
                    return;
                }

                effect.setKneeWidth( l_floatInput, false ); // don't refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                lookaheadSlider.grabFocus();
                return;
            }

            return;

        } // end of lookahead text field listener



        // mix text field listener
        if( event.getSource() == mixField )
        {

            try
            {
                // Mix text accepts 0..100. This branch can only run while the field is enabled,
                // which means rmsDetect is non-zero.
                l_floatInput = Float.parseFloat( mixField.getText() );

                if(( l_floatInput < 0.0f ) || ( l_floatInput > 100.0f ))
                {
                    mixSlider.grabFocus();
                    return;
                }

                effect.setRmsWindowMs( l_floatInput, false ); // don't refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                mixSlider.grabFocus();
                return;
            }

            return;

        } // end of mix text field listener

        
        // internal source listener
        if( event.getSource() == internalSourceRadio )
        {

            // Sends rmsDetect 0 with initialized as the second argument. It then sets both buttons
            // so only this one is selected, and disables the mix pair so that FocusPolicy skips
            // it.
            effect.setRmsDetect( 0, initialized );

            internalSourceRadio.setSelected( true );
            externalSourceRadio.setSelected( false );

            mixField.setEnabled( false );
            mixSlider.setEnabled( false );

            return;

        } // end of internal source listener



        // external source listener
        if( event.getSource() == externalSourceRadio )
        {

            // Sends rmsDetect 1. It then enables the mix pair, which brings it back into the tab
            // cycle after externalSourceRadio.
            effect.setRmsDetect( 1, initialized );

            internalSourceRadio.setSelected( false );
            externalSourceRadio.setSelected( true );

            mixField.setEnabled( true );
            mixSlider.setEnabled( true );

            return;

        } // end of external source listener



        // pop-up automation menu action listeners

        // if the menu option to enable automation has been clicked, then the automation
        // object for this parameter should be set to active

        if( event.getSource() == enableAutomationItem )
        {

            // Acts on whatever Automation the last showAutomationPopup stored. This item is
            // visible only when that Automation was inactive.
            automation.setIsActive( true );

            return;

        }

        // if the menu option to disable automation has been clicked, then the automation
        // object for this parameter should be set to inactive

        if( event.getSource() == disableAutomationItem )
        {

            // The counterpart of the enable branch. It is visible only when the stored Automation
            // was active.
            automation.setIsActive( false );

            return;

        }



    }



    /* *********************************************************************
     *  This method will respond to the action on the mouse
     * ********************************************************************* */

    // not used
    @Override
    public void mouseClicked( MouseEvent event )
    {

    }

    // shows automation object pop-up menu
    private void showAutomationPopup( MouseEvent event )
    {

        // if not right mouse button, or not triggering pop-up, return
        if( !SwingUtilities.isRightMouseButton( event ))
        {
            // Both checks must pass: the right button, and isPopupTrigger. Swing reports the
            // trigger on press on some platforms and on release on others, which is why
            // mousePressed and mouseReleased both call this method.
            return;
        }

        if( !event.isPopupTrigger() )
        {
            return;
        }

        // what sort of control was clicked changes the automation object

        // ratio
        if(( event.getSource() == ratioField ) || ( event.getSource() == ratioSlider ))
        {
            // Automation indices are 0 ratio, 1 threshold, 2 knee, 3 attack, 4 release and 5
            // make-up gain. Field and slider of a row share one index, and the chosen object stays
            // in the field for the menu items.
            automation = effect.getAutomation( 0 );
        }
        // threshold
        else if(( event.getSource() == thresholdField ) || ( event.getSource() == thresholdSlider ))
        {
            automation = effect.getAutomation( 1 );
        }
        // knee
        else if(( event.getSource() == kneeField ) || ( event.getSource() == kneeSlider ))
        {
            automation = effect.getAutomation( 2 );
        }
        // attack
        else if(( event.getSource() == attackField ) || ( event.getSource() == attackSlider ))
        {
            automation = effect.getAutomation( 3 );
        }
        // release
        else if(( event.getSource() == releaseField ) || ( event.getSource() == releaseSlider ))
        {
            automation = effect.getAutomation( 4 );
        }
        // make-up gain
        else if(( event.getSource() == makeupGainField ) || ( event.getSource() == makeupGainSlider ))
        {
            automation = effect.getAutomation( 5 );
        }
        // no other components on this panel currently displaying automation pop up
        else
        {
            // Any other source returns before the menu appears, and the previously stored
            // automation is left as it was.
            return;
        }

        // show / hide automation menu items according to automation status
        enableAutomationItem.setVisible( !automation.getIsActive() );
        // Exactly one item is shown: enable when the Automation is inactive, disable when it is
        // active.
        disableAutomationItem.setVisible( automation.getIsActive() );

        // show the pop-up menu
        automationMenu.show( (Component) event.getSource(), event.getX(), event.getY() );
        return;

    }

    @Override
    public void mousePressed( MouseEvent event )
    {
        // Covers platforms where the popup trigger comes with the press; the release handler
        // covers the others.
        showAutomationPopup( event );
    }

    @Override
    public void mouseReleased( MouseEvent event )
    {
        // The second path into showAutomationPopup. When the trigger came with the press,
        // isPopupTrigger is false here, so the menu is not shown twice.
        showAutomationPopup( event );
    }

    // not used
    @Override
    public void mouseEntered( MouseEvent event )
    {

    }

    // not used
    @Override
    public void mouseExited( MouseEvent event )
    {

    }



    /* *********************************************************************
     *  This method will respond when the user enters a control of the panel
     * ********************************************************************* */

    // not used
    @Override
    public void focusGained( FocusEvent event )
    {

    }



    /* *********************************************************************
     *  This method will respond to the loss of focus
     * ********************************************************************* */

    @Override
    public void focusLost( FocusEvent event )
    {

        // check if any text field value has been updated by the user and that it is
        // within the permitted range.

        int    l_intInput;
        // Text-field branches repeat the Enter checks, but report bad input with a translated
        // error dialog. They then pull focus back to the field and call updateData, which replaces
        // the text with the effect's unchanged value. Slider branches commit the slider value with
        // the true flag and run no range check, because JSlider already keeps its value inside its
        // range.
        float  l_floatInput;



        // threshold text field focus lost
        if( event.getSource() == thresholdField )
        {

            try
            {
                // Valid text is written with the true flag, then updateData reformats it through
                // RoundingUtil.round with 1 as the digits argument.
                l_floatInput = Float.parseFloat( thresholdField.getText() );

                if(( l_floatInput < -50.0f ) || ( l_floatInput > 0.0f ))
                {
                    // The message joins a translated prefix, the literal lower bound, a translated
                    // connector and the literal upper bound. These literal bounds are not tied to
                    // the if above, so changing a range means editing both.
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " -50.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 0.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L } ).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    // grabFocus comes before updateData. Focus returns to the field and its text
                    // is reset to the effect's current value, so the rejected entry is discarded.
                    thresholdField.grabFocus();
                    updateData();
                    return;
                }

                effect.setThreshold( l_floatInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                // An empty field also ends here, because Float.parseFloat throws
                // NumberFormatException for an empty string.
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L } ).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                thresholdField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of threshold text field focus lost



        // knee text field focus lost
        if( event.getSource() == kneeField )
        {

            try
            {
                // The same flow as the threshold branch, writing through setSideThreshold with the
                // same -50..0 bounds and messages.
                l_floatInput = Float.parseFloat( kneeField.getText() );

                if(( l_floatInput < -50.0f ) || ( l_floatInput > 0.0f ))
                {
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " -50.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 0.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L } ).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    kneeField.grabFocus();
                    updateData();
                    return;
                }

                effect.setSideThreshold( l_floatInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L } ).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                kneeField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of knee text field focus lost



        // attack text field focus lost
        if( event.getSource() == attackField )
        {

            try
            {
                // Attack uses bounds 0..200. On rejection updateData restores the field from
                // effect.attackTime as a whole number.
                l_floatInput = Float.parseFloat( attackField.getText() );

                if(( l_floatInput < 0.0f ) || ( l_floatInput > 200.0f ))
                {
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " 0.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 200.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L } ).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    attackField.grabFocus();
                    updateData();
                    return;
                }

                effect.setAttackTime( l_floatInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L }).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                attackField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of attack text field focus lost



        // release text field focus lost
        if( event.getSource() == releaseField )
        {

            try
            {
                // Truncated before the check, as in actionPerformed, so the dialog only appears
                // for values that are still outside 0..2000 after truncation.
                l_intInput = (int) Float.parseFloat( releaseField.getText() );

                if(( l_intInput < 0.0f ) || ( l_intInput > 2000.0f ))
                {
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " 0.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 2000.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L } ).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    releaseField.grabFocus();
                    updateData();
                    return;
                }

                effect.setReleaseTime( l_intInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L }).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                releaseField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of release text field focus lost



        // make-up gain text field focus lost
        if( event.getSource() == makeupGainField )
        {

            try
            {
                // Make-up gain uses bounds -20..20. On success updateData shows the stored float
                // without rounding.
                l_floatInput = Float.parseFloat( makeupGainField.getText() );

                if(( l_floatInput < -20.0f ) || ( l_floatInput > 20.0f ) )
                {
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " -20.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 20.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L } ).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    makeupGainField.grabFocus();
                    updateData();
                    return;
                }

                effect.setMakeupGain( l_floatInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L }).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                makeupGainField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of make-up gain text field focus lost



        // lookahead text field focus lost
        if( event.getSource() == lookaheadField )
        {

            try
            {
                // Lookahead uses bounds 0..10 and writes through setKneeWidth with the true flag.
                l_floatInput = Float.parseFloat( lookaheadField.getText() );

                if(( l_floatInput < 0.0f ) || ( l_floatInput > 10.0f ))
                {
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " 0.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 10.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L }).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    lookaheadField.grabFocus();
                    updateData();
                    return;
                }

                effect.setKneeWidth( l_floatInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L } ).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                lookaheadField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of lookahead text field focus lost



        // mix text field focus lost
        if( event.getSource() == mixField )
        {

            try
            {
                // Mix uses bounds 0..100. Focus can only be lost from a field that had it, so this
                // runs only while the mix pair is enabled.
                l_floatInput = Float.parseFloat( mixField.getText() );

                if(( l_floatInput < 0.0f ) || ( l_floatInput > 100.0f ))
                {
                    JOptionPane.showMessageDialog( this,
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 257312679122593613L,
                                                                        7936489067468602544L,
                                                                        6694758559394131604L,
                                                                        1580916504526628262L,
                                                                        6109156734638860564L }).toString() ) +
                                                   " 0.0 " +
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { 6843002327063790989L,
                                                                        2536880651470991020L }).toString() ) +
                                                   " 100.0",
                                                   effect.translator.translate( new PackedTextDecoder(
                                                           new long[] { -832321977300731423L,
                                                                        -5151116108266720965L }).toString() ),
                                                   JOptionPane.ERROR_MESSAGE );
                    mixField.grabFocus();
                    updateData();
                    return;
                }

                effect.setRmsWindowMs( l_floatInput, true ); // refresh display

                updateData();

            }
            catch( NumberFormatException E )
            {
                JOptionPane.showMessageDialog( this,
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -8815990025439667567L,
                                                                    3236633105094173803L,
                                                                    -4527637844346866811L,
                                                                    7633433101949060775L,
                                                                    8110237259030098446L }).toString() ),
                                               effect.translator.translate( new PackedTextDecoder(
                                                       new long[] { -832321977300731423L,
                                                                    -5151116108266720965L } ).toString() ),
                                               JOptionPane.ERROR_MESSAGE );
                mixField.grabFocus();
                updateData();
                return;
            }

            return;

        } // end of mix text field focus lost



        // ratio slider focus lost
        if( event.getSource() == ratioSlider ) // value range is 0 to 180 (0 = 10:1, 180 = 1:10)
        {

            // Same decoding as stateChanged, plus an explicit centre case that keeps both ratios
            // at 1. Position 70 gives upperRatio (100-70)/10 = 3.0 with lowerRatio 1. Position 110
            // gives lowerRatio (110-80)/10 = 3.0 with upperRatio 1. Positions 89 and 91 give 1.1,
            // so the first step away from centre jumps from 1.0 to 1.1.
            float l_upperRatio = 1.0f;
            float l_lowerRatio = 1.0f;

            l_intInput = ratioSlider.getValue();

            if( l_intInput == 90 )  // center value of 90
            {
                l_upperRatio = 1.0f;
                l_lowerRatio = 1.0f;
            }
            else if( l_intInput < 90 )
            {
                l_upperRatio = ( 100.0f - l_intInput ) / 10.0f;
            }
            else if( l_intInput > 90 )
            {
                l_lowerRatio = ( l_intInput - 80.0f ) / 10.0f;
            }

            effect.setRatios( l_upperRatio, l_lowerRatio, true );

            return;

        } // end of ratio slider focus lost



        // threshold slider focus lost
        if( event.getSource() == thresholdSlider ) // value range is -500 to 0 (e.g. -50.0 to 0.0)
        {

            // Slider tenths become the float threshold, so -235 becomes -23.5.
            l_floatInput = thresholdSlider.getValue() / 10.0f;

            effect.setThreshold( l_floatInput, true );

            return;

        } // end of threshold slider focus lost



        // knee slider focus lost
        if( event.getSource() == kneeSlider ) // value range is -500 to 0 (e.g. -50.0 to 0.0)
        {

            // Same tenths conversion, sent to setSideThreshold.
            l_floatInput = kneeSlider.getValue() / 10.0f;

            effect.setSideThreshold( l_floatInput, true );

            return;

        } // end of knee slider focus lost



        // attack slider focus lost
        if( event.getSource() == attackSlider ) // value range is 0 to 200
        {

            // The whole-number position is passed unscaled.
            l_intInput = attackSlider.getValue();

            effect.setAttackTime( l_intInput, true );

            return;

        } // end of attack slider focus lost



        // release slider focus lost
        if( event.getSource() == releaseSlider ) // value range is 0 to 2000
        {

            // Unscaled, like attack; the position covers 0..2000.
            l_intInput = releaseSlider.getValue();

            effect.setReleaseTime( l_intInput, true );

            return;

        } // end of release slider focus lost


        // make-up gain slider focus lost
        if( event.getSource() == makeupGainSlider ) // value range is -200 to 200 (-20.0 to 20.0)
        {

            // Tenths again, so -35 becomes -3.5.
            l_floatInput = makeupGainSlider.getValue() / 10.0f;

            effect.setMakeupGain( l_floatInput, true );

            return;

        } // end of make-up gain slider focus lost



        // lookahead slider focus lost
        if( event.getSource() == lookaheadSlider )
        {

            // Whole-number position sent to setKneeWidth; the slider never yields a fraction here.
            l_intInput = lookaheadSlider.getValue();

            effect.setKneeWidth( l_intInput, true );

            return;

        } // end of lookahead slider focus lost


        // mix slider focus lost
        if( event.getSource() == mixSlider )
        {
                
            // Whole-number position sent to setRmsWindowMs.
            l_intInput = mixSlider.getValue();

            effect.setRmsWindowMs( l_intInput, true );

            return;

        } // end of mix slider focus lost



    } // end of focus lost method


    /* *********************************************************************
     *  This method will respond to the slider change action
     * ********************************************************************* */

    @Override
    public void stateChanged( ChangeEvent event )
    {

        // Fires on every value change, including the setValue calls made by updateData. The
        // hasFocus guard means only the slider the user is operating writes back, so refreshing
        // the other sliders does not echo into the effect. Each write is followed by updateData,
        // which updates the paired text field.
        int    l_intInput;
        float  l_floatInput;



        // ratio slider listener
        // only fire if slider has focus
        if( event.getSource() == ratioSlider )
        {

            if( ratioSlider.hasFocus() ) // value range is 0 to 180 (0 = 10:1, 180 = 1:10)
            {

                // No centre branch is needed here, because both ratios start at 1.0 and position
                // 90 matches neither comparison.
                float l_upperRatio = 1.0f;
                float l_lowerRatio = 1.0f;

                l_intInput = ratioSlider.getValue();

                if( l_intInput < 90 )
                {
                    l_upperRatio = ( 100.0f - l_intInput ) / 10.0f;
                }
                else if( l_intInput > 90 )
                {
                    l_lowerRatio = ( l_intInput - 80.0f ) / 10.0f;
                }

                // setRatios always receives both values. Crossing from one side of centre to the
                // other therefore resets the ratio on the side just left to 1.
                effect.setRatios( l_upperRatio, l_lowerRatio, false );

                updateData();

            }

            return;

        } // end of ratio slider listener



        // threshold slider listener
        // only fire if slider has focus
        if( event.getSource() == thresholdSlider )
        {

            if( thresholdSlider.hasFocus() ) // value range is -500 to 0 (e.g. -50.0 to 0.0)
            {
                // -300 becomes -30.0 with the false flag. updateData then sets the slider to
                // (int)(-30.0*10) = -300, the same value, so JSlider raises no further change
                // event.
                l_floatInput = thresholdSlider.getValue() / 10.0f;

                effect.setThreshold( l_floatInput, false );

                updateData();

            }

            return;

        } // end of threshold slider listener



        // knee slider listener
        // only fire if slider has focus
        if( event.getSource() == kneeSlider )
        {
            if( kneeSlider.hasFocus() ) // value range is -500 to 0 (e.g. -50.0 to 0.0)
            {

                l_floatInput = kneeSlider.getValue() / 10.0f;

                // Same tenths path as threshold, stored through setSideThreshold.
                effect.setSideThreshold( l_floatInput, false );

                updateData();

            }

            return;

        } // end of knee slider listener



        // attack slider listener
        // only fire if slider has focus
        if( event.getSource() == attackSlider )
        {
            if( attackSlider.hasFocus() ) // value range is 0 to 200
            {

                // Attack position is passed unscaled; updateData then sets the same whole number
                // back.
                l_intInput = attackSlider.getValue();

                effect.setAttackTime( l_intInput, false );

                updateData();

            }

            return;

        } // end of attack slider listener



        // release slider listener
        // only fire if slider has focus
        if( event.getSource() == releaseSlider )
        {

            if( releaseSlider.hasFocus() ) // value range is 0 to 2000
            {
                
                // Release position is passed unscaled.
                l_intInput = releaseSlider.getValue();

                effect.setReleaseTime( l_intInput, false );

                updateData();

            }

            return;

        } // end of release slider listener



        // make-up gain slider listener
        // only fire if slider has focus
        if( event.getSource() == makeupGainSlider )
        {

            if( makeupGainSlider.hasFocus() ) // value range is -200 to 200 (-20.0 to 20.0)
            {
                
                // Make-up position 15 becomes 1.5, and updateData sets the slider back to
                // (int)(1.5*10) = 15.
                l_floatInput = makeupGainSlider.getValue() / 10.0f;

                effect.setMakeupGain( l_floatInput, false );

                updateData();

            }

            return;

        } // end of make-up gain slider listener



        // lookahead slider listener
        // only fire if slider has focus
        if( event.getSource() == lookaheadSlider )
        {

            if( lookaheadSlider.hasFocus() )
            {
                 
                // Lookahead position is passed as a whole number to setKneeWidth.
                l_intInput = lookaheadSlider.getValue();

                effect.setKneeWidth( l_intInput, false );

                updateData();

            }

            return;

        } // end of lookahead slider listener


        // mix slider listener
        // only fire if slider has focus
        if( event.getSource() == mixSlider )
        {

            if( mixSlider.hasFocus() ) 
            {
             
                // This branch only fires while the mix slider is enabled and focused, which needs
                // rmsDetect to be non-zero.
                l_intInput = mixSlider.getValue();

                effect.setRmsWindowMs( l_intInput, true );

                updateData();

            }

        } // end of mix slider listener



    } // end of slider change

    /* *********************************************************************
     *  This method will respond to the user making a selection
     * ********************************************************************* */

    @Override
    public void itemStateChanged( ItemEvent e )
    {
        // Runs for user clicks and for updateData's setSelected whenever the value changes. Either
        // way the checkbox state is copied into the effect.
        if( e.getSource() == sideChainCheckBox )
        {
            effect.setMixEnabled( sideChainCheckBox.isSelected() );
        }

    }

    /* *********************************************************************
     *  Refreshes the components for parameter control from the effect data
     * ********************************************************************* */

    public void updateData()
    {
        // Rewrites every control from the effect's public fields; called by the constructor and
        // after each accepted edit. The slider setValue calls here raise change events that
        // stateChanged ignores unless that slider has focus.
        sideChainCheckBox.setSelected( effect.mixEnabled );

        // Exact float comparison: the slider sits at 90 with the fixed text only when both ratios
        // are exactly 1.0.
        if(( effect.upperRatio == 1.0f ) && ( effect.lowerRatio == 1.0f ))
        {
            ratioSlider.setValue( 90 );
            ratioField.setText( new PackedTextDecoder( new long[] { 5186084049020449699L,
                                                               -1117797523474807085L } ).toString() );
            ratioLabel.setText( effect.translator.translate( new PackedTextDecoder( new long[] {
                                                             3472400036970036099L,
                                                             3216349367561248429L,
                                                             } ).toString() ) );
        }
        else
        {

            // An upperRatio above 1 takes precedence over lowerRatio. The slider is set to 100 -
            // upper*10, so 5.0 gives 50 and 2.5 gives 75. The field shows Float.toString(upper)
            // followed by a fixed suffix.
            if( effect.upperRatio > 1.0f )
            {
                ratioSlider.setValue( (int) ( 100 - ( effect.upperRatio * 10.0f )));

                String l_ratioInput = Float.toString( effect.upperRatio );
                String l_ratioOutput = l_ratioInput + new PackedTextDecoder( new long[] {
                                                                                 7885709851391461108L,
                                                                                 1679912813995488817L }).toString();
                ratioField.setText( l_ratioOutput );
                ratioLabel.setText( effect.translator.translate( new PackedTextDecoder(
                        new long[] { 4993657723519346903L,
                                     -1313468258791634620L,
                                     -2509379085170771431L,
                                     }).toString() ) );
            }
            else
            {
                // Otherwise lowerRatio decides. The slider is set to lower*10 + 80, so 5.0 gives
                // 130 and 1.5 gives 95, and the cast truncates: 2.25 gives 102.
                ratioSlider.setValue( (int) (( effect.lowerRatio * 10.0f ) + 80 ));

                // Here a fixed prefix goes before the number, mirroring the suffix used on the
                // upperRatio side.
                String l_ratioInput = new PackedTextDecoder( new long[] { 4836868196498193296L,
                                                                         1158379245432115189L } ).toString() + Float.toString( effect.lowerRatio );
                ratioField.setText( l_ratioInput );
                ratioLabel.setText( effect.translator.translate( new PackedTextDecoder(
                        new long[] {
                                3445272085227245901L,
                                -1806502885170322110L,
                                2187646516447694248L, } ).toString() ) );
            }
        }

        // The slider gets threshold*10 truncated toward zero, so -23.47 gives -234. The field
        // shows the value passed through RoundingUtil.round with 1.
        thresholdSlider.setValue( (int) ( effect.threshold * 10.0f ));
        thresholdField.setText( Float.toString( (float) RoundingUtil.round( effect.threshold, 1 )));

        // Same treatment for sideThreshold.
        kneeSlider.setValue( (int) ( effect.sideThreshold * 10.0f ));
        kneeField.setText( Float.toString( (float) RoundingUtil.round( effect.sideThreshold, 1 )));

        // Attack and release are cast to int for both slider and field, so 12.9 shows as 12 in
        // both.
        attackSlider.setValue( (int) effect.attackTime);
        attackField.setText( Integer.toString( (int) effect.attackTime ));

        releaseSlider.setValue( (int) effect.releaseTime );
        releaseField.setText( Integer.toString( (int) effect.releaseTime ));

        // The make-up field shows the raw float with no rounding, for example 1.5 as "1.5", while
        // the slider gets 15.
        makeupGainSlider.setValue( (int) ( effect.makeupGain * 10.0f ));
        makeupGainField.setText( Float.toString( effect.makeupGain ));

        // The slider and the text both come from the same RoundingUtil.round( kneeWidth, 0 )
        // result, so they always agree.
        lookaheadSlider.setValue( (int) RoundingUtil.round( effect.kneeWidth, 0 ));
        lookaheadField.setText( Integer.toString( (int) RoundingUtil.round( effect.kneeWidth, 0 ) ));

        // Sets both buttons, since they share no ButtonGroup. setSelected raises no ActionEvent,
        // so the effect is not written here.
        if( effect.rmsDetect == 0 )
        {
            internalSourceRadio.setSelected( true );
            externalSourceRadio.setSelected( false );
        }
        else
        {
            internalSourceRadio.setSelected( false );
            externalSourceRadio.setSelected( true );
        }

        // The slider takes the truncated rmsWindowMs, while the text goes through
        // RoundingUtil.round first.
        mixSlider.setValue( (int) effect.rmsWindowMs );
        mixField.setText( Integer.toString( (int) RoundingUtil.round( effect.rmsWindowMs, 0 ) ));

        // The mix pair is enabled only when rmsDetect is non-zero. This must agree with the radio
        // handlers and enableControls, because FocusPolicy reads these enabled flags to decide the
        // tab order.
        if( effect.rmsDetect == 0 )
        {
            mixField.setEnabled( false );
            mixSlider.setEnabled( false );
        }
        else
        {
            mixField.setEnabled( true );
            mixSlider.setEnabled( true );

        }

    }

    /* *********************************************************************
     *  Enables or disables the controls of the panel
     * ********************************************************************* */

    public void enableControls( boolean state )
    {

        // Enable or disable controls depending on 'state'
        
        sideChainCheckBox.setEnabled( state );

        // Enables or disables every control except ratioField, which stays disabled from
        // construction.
        ratioSlider.setEnabled( state );

        thresholdSlider.setEnabled( state );
        thresholdField.setEnabled( state );

        kneeSlider.setEnabled( state );
        kneeField.setEnabled( state );

        attackSlider.setEnabled( state );
        attackField.setEnabled( state );

        releaseSlider.setEnabled( state );
        releaseField.setEnabled( state );

        makeupGainSlider.setEnabled( state );
        makeupGainField.setEnabled( state );

        lookaheadSlider.setEnabled( state );
        lookaheadField.setEnabled( state );

        internalSourceRadio.setEnabled( state );
        externalSourceRadio.setEnabled( state );

        // The mix pair is enabled only when state is true and rmsDetect is non-zero; every other
        // case disables it. So enableControls(true) with rmsDetect 0 still leaves the mix pair
        // off.
        if( !( effect.rmsDetect == 0 ) && state )
        {
            if( state )
            {
                mixField.setEnabled( true );
                mixSlider.setEnabled( true );
            }
        }
        else
        {
            mixField.setEnabled( false );
            mixSlider.setEnabled( false );
        }

    }


    /* *********************************************************************
     * Class specifies component order and specifies the next component when
     * tabbed as well as the previous component when shift tabbed
     * ********************************************************************* */
    class FocusPolicy extends ContainerOrderFocusTraversalPolicy
    {

        /**
         * The panel whose controls the policy returns. Its enabled flags are read on each query,
         * so the tab order follows later enable and disable changes without rebuilding the policy.
         */
        private SideChainedCompressorPanel panel;

        FocusPolicy( SideChainedCompressorPanel l_panel )
        {
            super();
            // requireNonNull fails at construction if null is passed, instead of on the first
            // focus query.
            panel = Objects.requireNonNull( l_panel );
        }

        @Override
        public Component getDefaultComponent( Container aContainer )
        {
            // Tab traversal into the panel starts at the checkbox, the same component that
            // getFirstComponent returns.
            return panel.sideChainCheckBox;
        }

        @Override
        public Component getLastComponent( Container aContainer )
        {
            // The last component depends on the mix pair: mixSlider when it is enabled, otherwise
            // externalSourceRadio. This matches where getComponentAfter wraps back to the
            // checkbox.
            if( panel.mixSlider.isEnabled() )
            {
                return panel.mixSlider;
            }
            else
            {
                return panel.externalSourceRadio;
            }
        }

        @Override
        public Component getFirstComponent( Container aContainer )
        {
            // Same as the default component, so traversal entering from either end is consistent.
            return panel.sideChainCheckBox;
        }



        @Override
        public Component getComponentBefore( Container aContainer, Component aComponent )
        {
            // to move focus backwards; the mix controls are skipped when disabled
            if( aComponent == panel.mixSlider )
            {
                // The backward chain is the exact reverse of getComponentAfter. Within a row the
                // slider steps back to its field, and each field steps back to the previous row's
                // slider.
                return panel.mixField;
            }
            else
            if( aComponent == panel.mixField )
            {
                return panel.externalSourceRadio;
            }
            else
            if( aComponent == panel.externalSourceRadio )
            {
                return panel.internalSourceRadio;
            }
            else
            if( aComponent == panel.internalSourceRadio )
            {
                // Shift-tab from the internal radio goes back to the lookahead slider, skipping
                // the row's labels.
                return panel.lookaheadSlider;
            }
            else
            if( aComponent == panel.lookaheadSlider )
            {
                return panel.lookaheadField;
            }
            else
            if( aComponent == panel.lookaheadField )
            {
                return panel.makeupGainSlider;
            }
            else
            if( aComponent == panel.makeupGainSlider )
            {
                return panel.makeupGainField;
            }
            else
            if( aComponent == panel.makeupGainField )
            {
                return panel.releaseSlider;
            }
            else
            if( aComponent == panel.releaseSlider )
            {
                return panel.releaseField;
            }
            else
            if( aComponent == panel.releaseField )
            {
                return panel.attackSlider;
            }
            else
            if( aComponent == panel.attackSlider )
            {
                return panel.attackField;
            }
            else
            if( aComponent == panel.attackField )
            {
                return panel.kneeSlider;
            }
            else
            if( aComponent == panel.kneeSlider )
            {
                return panel.kneeField;
            }
            else
            if( aComponent == panel.kneeField )
            {
                return panel.thresholdSlider;
            }
            else
            if( aComponent == panel.thresholdSlider )
            {
                return panel.thresholdField;
            }
            else
            if( aComponent == panel.thresholdField )
            {
                // Shift-tab from the threshold field goes straight to the ratio slider; ratioField
                // is never part of the chain.
                return panel.ratioSlider;
            }
            else
            if( aComponent == panel.ratioSlider )
            {
                return panel.sideChainCheckBox;
            }
            else
            if( aComponent == panel.sideChainCheckBox )
            {
                // Shift-tab from the checkbox wraps to the last component, skipping the mix pair
                // when mixSlider is disabled.
                if( panel.mixSlider.isEnabled() )
                {
                    return panel.mixSlider;
                }
                else
                {
                    return panel.externalSourceRadio;
                }
            }
            else
            {
                // Components outside the chain, such as ratioField, send focus to the checkbox.
                return panel.sideChainCheckBox;
            }
        }
            

        @Override
        public Component getComponentAfter( Container aContainer, Component aComponent )
        {
            // to move focus forwards; the mix controls are skipped when disabled
            if( aComponent == panel.sideChainCheckBox )
            {
                // Forward order is the checkbox, then the ratio slider, then field and slider for
                // threshold, knee, attack, release, make-up gain and lookahead. After that come
                // both radio buttons, then the mix field and slider when enabled.
                return panel.ratioSlider;
            }
            else
            if( aComponent == panel.ratioSlider )
            {
                return panel.thresholdField;
            }
            else
            if( aComponent == panel.thresholdField )
            {
                return panel.thresholdSlider;
            }
            else
            if( aComponent == panel.thresholdSlider )
            {
                return panel.kneeField;
            }
            else
            if( aComponent == panel.kneeField )
            {
                return panel.kneeSlider;
            }
            else
            if( aComponent == panel.kneeSlider )
            {
                return panel.attackField;
            }
            else
            if( aComponent == panel.attackField )
            {
                return panel.attackSlider;
            }
            else
            if( aComponent == panel.attackSlider )
            {
                return panel.releaseField;
            }
            else
            if( aComponent == panel.releaseField )
            {
                return panel.releaseSlider;
            }
            else
            if( aComponent == panel.releaseSlider )
            {
                return panel.makeupGainField;
            }
            else
            if( aComponent == panel.makeupGainField )
            {
                return panel.makeupGainSlider;
            }
            else
            if( aComponent == panel.makeupGainSlider )
            {
                return panel.lookaheadField;
            }
            else
            if( aComponent == panel.lookaheadField )
            {
                return panel.lookaheadSlider;
            }
            else
            if( aComponent == panel.lookaheadSlider )
            {
                return panel.internalSourceRadio;
            }
            else
            if( aComponent == panel.internalSourceRadio )
            {
                return panel.externalSourceRadio;
            }
            else
            if( aComponent == panel.externalSourceRadio )
            {
                // Checks mixField here while the backward path checks mixSlider. This holds
                // because every place that enables or disables one of the pair does the same to
                // the other.
                if( panel.mixField.isEnabled() )
                {
                    return panel.mixField;
                }
                else
                {
                    return panel.sideChainCheckBox;
                }
            }
            else
            if( aComponent == panel.mixField )
            {
                // Within the mix row the field comes before the slider, as in every other row.
                return panel.mixSlider;
            }
            else
            if( aComponent == panel.mixSlider )
            {
                // Tab from the last component wraps to the checkbox.
                return panel.sideChainCheckBox;
            }

            // Any component not in the chain, including ratioField, also resolves to the checkbox.
            return panel.sideChainCheckBox;

        }

    }

}
