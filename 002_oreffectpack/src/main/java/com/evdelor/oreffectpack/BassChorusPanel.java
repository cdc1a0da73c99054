/*
 * Builds the Swing editor for a BassChorus effect and keeps its controls and the effect in step.
 * Most parameters get a text field paired with a vertical slider, laid out over two tabs. The
 * listener methods turn user edits into calls on the effect's setters. updateData then reads the
 * effect's fields back and rewrites every control, so the display is always redrawn from the
 * effect's own values rather than from what was typed. Right-clicking a parameter's field or
 * slider opens a popup that switches that parameter's Automation object on or off, and each text
 * field also gets four keyboard step actions. updateData is first called at the end of the
 * constructor, after the effect has been stored, because it reads the effect's fields.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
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

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for every control it builds: text fields, sliders, check boxes,
 * radio buttons and popup menu items. Each handler therefore compares the event source against the
 * fields below to find which parameter changed. Control names do not always match the setter they
 * drive (for example, levelSlider feeds setLeftDepth). The mapping in stateChanged,
 * actionPerformed, focusLost and showAutomationPopup is the authority for which effect value each
 * control edits.
 */
public class BassChorusPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener {
                
        /* 
         * Variables
         */     
    
    // GUI Components
    JTabbedPane tabbedPane;

    /**
     * Detune pair. The text field holds the value sent to setLeftGain as typed, while the slider
     * holds ten times that value. A slider position of 35 therefore reaches the effect as 3.5.
     */
    JTextField detuneText;
    JSlider detuneSlider;
    
    /**
     * enabledCheck drives setLeftInvert and invertCheck drives setRightInvert, in
     * itemStateChanged. Both are built with the same caption and tooltip keys and are told apart
     * only by their column in the main tab.
     */
    JCheckBox enabledCheck;
    JCheckBox invertCheck;
    
    /**
     * Depth pair. It edits setRightGain on the same scale as the detune pair: the text holds the
     * value and the slider holds tenths.
     */
    JTextField depthText;
    JSlider depthSlider;
    
    /**
     * Sync check box; itemStateChanged passes its selection straight to setLinked.
     */
    JCheckBox syncCheck;
        
    /**
     * Speed pair, sent to setLeftRate. The slider value is cast to float before the call.
     */
    JTextField speedText;
    JSlider speedSlider;
    
    /**
     * Offset pair, sent to setRightRate over the same 0 to 20 range as speed.
     */
    JTextField offsetText;
    JSlider offsetSlider;
    
    /**
     * Level pair, sent to setLeftDepth as an int; typed text is truncated to an int before the
     * range check.
     */
    JTextField levelText;
    JSlider levelSlider;
    
    /**
     * Phase pair, sent to setRightDepth as an int, mirroring the level pair for the other column.
     */
    JTextField phaseText;
    JSlider phaseSlider;
    
    /**
     * Rate pair, sent to setLeftMaxDelay over 10 to 210.
     */
    JTextField rateText;
    JSlider rateSlider;
    
    /**
     * Delay pair, sent to setRightMaxDelay over the same 10 to 210 range as rate.
     */
    JTextField delayText;
    JSlider delaySlider;
    
    /**
     * Width pair, sent to setLeftMinDelay over 5 to 105.
     */
    JTextField widthText;
    JSlider widthSlider;
    
    /**
     * Spread pair, sent to setRightMinDelay over the same 5 to 105 range as width.
     */
    JTextField spreadText;
    JSlider spreadSlider;
    
    /**
     * Frequency pair, sent to setCutoffFrequency over 300 to 2100.
     */
    JTextField frequencyText;
    JSlider frequencySlider;
    
    /**
     * The only slider without a text field or mouse listener, so it has no typed entry and no
     * automation popup. Its value is mirrored before reaching setFilterWidth.
     */
    JSlider cutoffSlider;
    
    /**
     * Dry mix pair. The controls show percent and the effect receives a fraction, so 45 becomes
     * 0.45.
     */
    JTextField dryText;
    JSlider drySlider;
    
    /**
     * Wet mix pair, scaled by 100 in the same way as the dry pair.
     */
    JTextField wetText;
    JSlider wetSlider;
    
    /**
     * These two buttons are not in a ButtonGroup. They are kept opposite only because updateData
     * sets invertRadio to !chorus.mono and normalRadio to chorus.mono.
     */
    JRadioButton invertRadio;    
    JRadioButton normalRadio;    

             
    // Mouse button popup
    private JPopupMenu popupMenu;
    /**
     * Only one of these two items is visible at a time. showAutomationPopup shows "on" when the
     * chosen Automation is inactive and "off" when it is active.
     */
    private JMenuItem automateOnItem;
    private JMenuItem automateOffItem;

    // Associated automation
    private Automation automation;
 
    // Associated effect
    BassChorus chorus;
       
        /* 
         * Constructor
         * 
         * Action:
         *          Builds the panel that corresponds to the effect
         * 
         */
 
    public BassChorusPanel(BassChorus effect, AudioFormat audioFormat) {
                                    
        // Build interface

        // GridBag layout for top level of this tab's panel
        GridBagLayout gridbag = new GridBagLayout();
        // The constructor builds three GridBag panels (two parameter grids plus the tone grid)
        // inside two tabs. It then adds the popup, stores the effect, binds keys, sets the focus
        // policy and finally calls updateData. One GridBagConstraints object is reused for many
        // components in each panel. This works because setConstraints stores a copy, so later
        // field changes do not move components already placed. Any field not reset before the next
        // setConstraints carries over, which is why each block resets gridy, weighty and insets.
        GridBagConstraints c = new GridBagConstraints();

        this.setLayout(gridbag);

        // GridBag layout for main section
        JPanel mainP = new JPanel();
        GridBagLayout mainpanelgridbag = new GridBagLayout();
        GridBagConstraints mainpanelc = new GridBagConstraints();
        
        mainP.setLayout(mainpanelgridbag);

        // Every caption and tooltip in the panel is a key built by PackedTextDecoder and passed
        // through the effect's localizer. The displayed text therefore depends on the localizer,
        // not on this class.
        JLabel mainLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {315055700782355304L, 2436086250667884500L}).toString()));
        
        // Constraints for main section label
        mainpanelc.gridx = 0;
        mainpanelc.gridy = 0;
        mainpanelc.weightx = 1.0D;
        mainpanelc.weighty = 0.0D;
        mainpanelc.insets.top = 5;
        mainpanelc.insets.left = 5;
        // 18 is GridBagConstraints.NORTHWEST and fill 0 is NONE, so the main label keeps its
        // natural size in the top-left corner of its cell.
        mainpanelc.anchor = 18;
        mainpanelc.fill = 0;
        mainpanelgridbag.setConstraints(mainLabel, mainpanelc);
        mainP.add(mainLabel);

        // GridBag layout for the top parameter columns
        JPanel topParameters = new JPanel();
        GridBagLayout topgridbag = new GridBagLayout();
        GridBagConstraints topc = new GridBagConstraints();
        // topParameters is a grid of four columns (level, rate, width, speed). Each column has
        // three rows: caption at row 0, text field at row 1, slider at row 2.
        topParameters.setLayout(topgridbag);

        // Main level panel
        JLabel label7 = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2137180481812688656L, -9057314116072271441L}).toString()));
       
        // Constraints for first label
        topc.gridx = 0;
        topc.gridy = 0;
        topc.weightx = 1.0D;
        topc.weighty = 0.0D;
        topc.anchor = 18;
        // fill 1 is GridBagConstraints.BOTH, so captions, fields and sliders stretch to fill their
        // cells.
        topc.fill = 1;
        topgridbag.setConstraints(label7, topc);
        topParameters.add(label7);
        
        // Level text panel       
        levelText = new JTextField(6);
        
        // The text field and its slider use the same tooltip key, so hovering either one shows the
        // same help text.
        levelText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        levelText.addActionListener(this);
        levelText.addFocusListener(this);
        levelText.addMouseListener(this);
        
        // insets.top of 5 set here stays in force for the slider in the next row, because the
        // constraints object is not reset between them.
        topc.gridy = 1;
        topc.insets.top = 5;
        topgridbag.setConstraints(levelText,  topc);
        topParameters.add(levelText);
      
        // Level slider
        
        // Table for slider labels
        Hashtable<Integer,JLabel> labelTable4 = new Hashtable<Integer,JLabel>();
        // Label table keys are slider positions and the values are the text painted at those
        // ticks. For the 0 to 100 sliders, labels sit every 20 units, matching the major tick
        // spacing. The same table is reused by phaseSlider.
        labelTable4.put( new Integer(0),  new SmallLabel("0") );
        labelTable4.put( new Integer(20 ), new SmallLabel("20"));
        labelTable4.put( new Integer(40 ), new SmallLabel("40"));
        labelTable4.put( new Integer(60 ), new SmallLabel("60"));
        labelTable4.put( new Integer(80 ), new SmallLabel("80"));
        labelTable4.put( new Integer(100 ),new SmallLabel("100"));
        
        // From 0 to 100, default 2
        levelSlider = new JSlider( JSlider.VERTICAL, 0, 100, 2 );
        levelSlider.setMajorTickSpacing( 20 );
        levelSlider.setMinorTickSpacing( 5 );
        levelSlider.setPaintTicks( true );
        levelSlider.setPaintLabels( true );
        levelSlider.setLabelTable( labelTable4 );
        levelSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        levelSlider.addChangeListener(this);
        levelSlider.addFocusListener(this);
        levelSlider.addMouseListener(this);
        
        topc.gridy = 2;
        // weighty 1 is given only to the slider rows, so extra vertical space goes to the sliders
        // while caption and text rows keep their preferred height.
        topc.weighty = 1.0D;
        topgridbag.setConstraints(levelSlider,  topc);
        topParameters.add(levelSlider);
    
                
        /*
         * Rate panel
         */
        JLabel label9 = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8055662238500640779L, -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));          	

        // Constraints
        topc.gridx = 1;
        // Moving to column 1 resets weighty and insets.top for the caption row. insets.left
        // becomes 5 so every column after the first has a gap on its left. That value is not reset
        // for the rest of this grid.
        topc.gridy = 0;
        topc.weighty = 0.0D;
        topc.insets.left = 5;
        topc.insets.top = 0;
        topgridbag.setConstraints(label9,  topc);
        topParameters.add(label9);

        // Rate text
    	rateText = new JTextField(6);

        rateText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        rateText.addActionListener(this);
    	rateText.addFocusListener(this);
    	rateText.addMouseListener(this);
    	
    	topc.gridy = 1;
    	topc.insets.top = 5;
        topgridbag.setConstraints(rateText,  topc);
    	topParameters.add(rateText);

    	// Rate slider

        // Table for slider labels
        Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
        // Ticks at 10, 60, 110, 160 and 210 match the rate slider's 50-unit major spacing starting
        // at 10. delaySlider reuses this table.
        labelTable.put( new Integer(10), new SmallLabel("10")  );
        labelTable.put( new Integer(60), new SmallLabel("60"));
        labelTable.put( new Integer(110), new SmallLabel("110"));
        labelTable.put( new Integer(160), new SmallLabel("160"));
        labelTable.put( new Integer(210), new SmallLabel("210"));
    	
    	// From 10 to 210, default 20
        rateSlider = new JSlider( JSlider.VERTICAL, 10, 210, 20);
    	rateSlider.setMajorTickSpacing( 50 );
    	rateSlider.setMinorTickSpacing( 10 );
    	rateSlider.setPaintTicks( true );
    	rateSlider.setPaintLabels( true );
    	rateSlider.setLabelTable( labelTable );
    	rateSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        rateSlider.addChangeListener( this );
        rateSlider.addFocusListener(this);
        rateSlider.addMouseListener(this);
        
        topc.gridy = 2;
        topc.weighty = 1.0D;
        topgridbag.setConstraints(rateSlider,  topc);
        topParameters.add(rateSlider);
           

        /*
         * Width panel
         */
    	JLabel label11 = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {6842770950385710192L, 7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));

        // Constraints
        topc.gridx = 2;
        topc.gridy = 0;
        topc.weighty = 0.0D;
        topc.insets.top = 0;
        topgridbag.setConstraints(label11,  topc);
        topParameters.add(label11);

        // Width text
    	widthText = new JTextField(6);
    	 
        // widthText's tooltip key differs from the one given to widthSlider just below, which
        // reuses the rate tooltip key.
        widthText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
    	widthText.addActionListener(this);
        widthText.addFocusListener(this);
    	widthText.addMouseListener(this);
    	
    	topc.gridy = 1;
    	topc.insets.top = 5;
        topgridbag.setConstraints(widthText,  topc);
       	topParameters.add(widthText);
    	
    	// Width slider
        Hashtable<Integer, JLabel> labelTable2 = new Hashtable<Integer, JLabel>();
        // Labels every 20 from 5 to 105 match the width slider's major spacing. spreadSlider
        // reuses this table.
        labelTable2.put( new Integer( 5 ), new SmallLabel("5")  );
        labelTable2.put( new Integer( 25 ), new SmallLabel("25"));
        labelTable2.put( new Integer( 45 ), new SmallLabel("45"));
        labelTable2.put( new Integer( 65 ), new SmallLabel("65"));
        labelTable2.put( new Integer( 85 ), new SmallLabel("85"));
        labelTable2.put( new Integer( 105 ), new SmallLabel("105"));

    	// From 5 to 105, default 20
        widthSlider = new JSlider( JSlider.VERTICAL, 5, 105, 20);
    	widthSlider.setMajorTickSpacing( 20 );
    	widthSlider.setMinorTickSpacing( 5 );
    	widthSlider.setPaintTicks( true );
    	widthSlider.setPaintLabels( true );
    	widthSlider.setLabelTable( labelTable2 );
    	widthSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        widthSlider.addChangeListener( this );
        widthSlider.addFocusListener(this);
        widthSlider.addMouseListener(this);
 
        topc.gridy = 2;
        topc.weighty = 1.0D;
        topgridbag.setConstraints(widthSlider,  topc);
        topParameters.add(widthSlider);

        /*
         * Speed panel
         */
        JLabel label13 = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));

        // Constraints
        topc.gridx = 3;
        topc.gridy = 0;
        topc.weighty = 0.0D;
        topc.insets.top = 0;
        topgridbag.setConstraints(label13,  topc);
        topParameters.add(label13);

        // Speed text
    	speedText = new JTextField(6);
    	
        speedText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
    	speedText.addActionListener(this);
        speedText.addFocusListener(this);
        speedText.addMouseListener(this);

        topc.gridy = 1;
        topc.insets.top = 5;
        topgridbag.setConstraints(speedText,  topc);
    	topParameters.add(speedText);
    	
    	// Speed slider
        Hashtable<Integer,JLabel> labelTable3 = new Hashtable<Integer,JLabel>();
        // Labels every 5 from 0 to 20. offsetSlider reuses this table.
        labelTable3.put( new Integer( 0 ),  new SmallLabel("0") );
        labelTable3.put( new Integer( 5 ), new SmallLabel("5"));
        labelTable3.put( new Integer( 10 ), new SmallLabel("10"));
        labelTable3.put( new Integer( 15 ), new SmallLabel("15"));
        labelTable3.put( new Integer( 20 ), new SmallLabel("20"));
    	
    	// From 0 to 20, default 20
        speedSlider = new JSlider( JSlider.VERTICAL, 0, 20, 20);
        speedSlider.setMajorTickSpacing( 5 );
        speedSlider.setMinorTickSpacing( 1 );
        speedSlider.setPaintTicks( true );
        speedSlider.setPaintLabels( true );
        speedSlider.setLabelTable( labelTable3 );
        speedSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        
        speedSlider.addChangeListener( this );
        speedSlider.addFocusListener(this);
        speedSlider.addMouseListener(this);

        topc.gridy = 2;
        topc.weighty = 1.0D;
        topgridbag.setConstraints(speedSlider,  topc);
        topParameters.add(speedSlider);
        
        // Add the top parameter columns
        mainpanelc.gridy = 1;
        mainpanelc.weighty = 1.0D;
        mainpanelc.insets.top = 5;          
        mainpanelgridbag.setConstraints(topParameters, mainpanelc);
        mainP.add(topParameters);

        // Enable
        enabledCheck = new JCheckBox(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7935772749335667036L, -5671764879532830347L}).toString()));
        enabledCheck.setSelected(false);
        enabledCheck.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
        enabledCheck.addItemListener(this);
        
        // Row 2 gets weighty 0, so the check box stays compact under the parameter grid.
        mainpanelc.gridy = 2;
        mainpanelc.weighty = 0;
        mainpanelgridbag.setConstraints(enabledCheck, mainpanelc);
        mainP.add(enabledCheck);

        JLabel enableLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {9193921696905542870L, -3079667743947376373L}).toString()));
       
        // gridx 1 starts the second column of the main tab. These insets (left 20, right 5, top 0)
        // stay in effect for the phase grid and invertCheck placed below, because they are not
        // reset.
        mainpanelc.gridx = 1;
        mainpanelc.gridy = 0;
        mainpanelc.insets.top = 0;
        mainpanelc.insets.right = 5;
        mainpanelc.insets.left = 20;
        mainpanelgridbag.setConstraints(enableLabel,  mainpanelc);
        mainP.add(enableLabel);
        
        /*
         * Phase panel
         */
        
        // GridBag layout for the second set of parameter columns
        JPanel topPhaseParameters = new JPanel();
        // A second grid laid out like topParameters (phase, delay, spread, offset). Its controls
        // drive the right-side setters, where the first grid drives the left-side ones.
        GridBagLayout topPhasegridbag = new GridBagLayout();
        GridBagConstraints topPhasec = new GridBagConstraints();
        topPhaseParameters.setLayout(topPhasegridbag);

        // Main label
        JLabel label6 = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2137180481812688656L, -9057314116072271441L}).toString()));
        
        // Constraints for first label
        topPhasec.gridx = 0;
        topPhasec.gridy = 0;
        topPhasec.weightx = 1.0D;
        topPhasec.weighty = 0.0D;
        topPhasec.anchor = 18;
        topPhasec.fill = 1;
        topPhasegridbag.setConstraints(label6, topPhasec);
        topPhaseParameters.add(label6);
        
        // Phase text panel
        phaseText = new JTextField(6);
      
        phaseText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        phaseText.addActionListener(this);
        phaseText.addFocusListener(this);
        phaseText.addMouseListener(this);
        
        topPhasec.gridy = 1;
        topPhasec.insets.top = 5;
        topPhasegridbag.setConstraints(phaseText,  topPhasec);
        topPhaseParameters.add(phaseText);
        
        // Phase slider
        phaseSlider = new JSlider( JSlider.VERTICAL, 0, 100, 2 );
        phaseSlider.setMajorTickSpacing( 20 );
        phaseSlider.setMinorTickSpacing( 5 );
        phaseSlider.setPaintTicks( true );
        phaseSlider.setPaintLabels( true );
        // The phase slider has the same 0 to 100 range and default as levelSlider and shares its
        // label table.
        phaseSlider.setLabelTable( labelTable4 );
    
        phaseSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-1174047110060108387L, -9022079390862958901L, -4114446915547650596L, -9080593319369798349L}).toString()));
        phaseSlider.addChangeListener( this );
        phaseSlider.addFocusListener(this);
        phaseSlider.addMouseListener(this);
        
        topPhasec.gridy = 2;
        topPhasec.weighty = 1.0D;
        topPhasegridbag.setConstraints(phaseSlider,  topPhasec);
        topPhaseParameters.add(phaseSlider);
        
        /*
         * Delay panel
         */
        JLabel label8 = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8055662238500640779L, -8494315080338495157L, -239682643734302469L, 867875696531442973L}).toString()));

        // Constraints
        topPhasec.gridx = 1;
        topPhasec.gridy = 0;
        topPhasec.weighty = 0.0D;
        // As in the first grid, columns after the first get a left inset of 5 that persists to the
        // last column.
        topPhasec.insets.left = 5;
        topPhasec.insets.top = 0;
        topPhasegridbag.setConstraints(label8,  topPhasec);
        topPhaseParameters.add(label8);

        // Delay text
        delayText = new JTextField(6);

        delayText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        delayText.addActionListener(this);
        delayText.addFocusListener(this);
        delayText.addMouseListener(this);
        
        topPhasec.gridy = 1;
        topPhasec.insets.top = 5;
        topPhasegridbag.setConstraints(delayText,  topPhasec);
        topPhaseParameters.add(delayText);

        // Delay slider
        // From 10 to 210, default 20
        delaySlider = new JSlider( JSlider.VERTICAL, 10, 210, 20);
        delaySlider.setMajorTickSpacing( 50 );
        delaySlider.setMinorTickSpacing( 10 );
        delaySlider.setPaintTicks( true );
        delaySlider.setPaintLabels( true );
        // The delay slider shares labelTable with rateSlider because both span 10 to 210.
        delaySlider.setLabelTable( labelTable );
        delaySlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        delaySlider.addChangeListener( this );
        delaySlider.addFocusListener(this);
        delaySlider.addMouseListener(this);
        
        topPhasec.gridy = 2;
        topPhasec.weighty = 1.0D;
        topPhasegridbag.setConstraints(delaySlider,  topPhasec);
        topPhaseParameters.add(delaySlider);
  
        /*
         * Spread panel
         */
        JLabel spreadLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {6842770950385710192L, 7865326698934823474L, 5897644754478999161L, 8918033563255609763L}).toString()));

        // Constraints
        topPhasec.gridx = 2;
        topPhasec.gridy = 0;
        topPhasec.weighty = 0.0D;
        topPhasec.insets.top = 0;
        topPhasegridbag.setConstraints(spreadLabel,  topPhasec);
        topPhaseParameters.add(spreadLabel);

        // Spread text
        spreadText = new JTextField(6);
     
        spreadText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L, 4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L, -935123001199968985L, 9078986042048244618L}).toString()));
        spreadText.addActionListener(this);
        spreadText.addFocusListener(this);
        spreadText.addMouseListener(this);
        
        topPhasec.gridy = 1;
        topPhasec.insets.top = 5;
        topPhasegridbag.setConstraints(spreadText,  topPhasec);
        topPhaseParameters.add(spreadText);
        
        // Spread slider
        // From 5 to 105, default 20
        spreadSlider = new JSlider( JSlider.VERTICAL, 5, 105, 20);
        spreadSlider.setMajorTickSpacing( 20 );
        spreadSlider.setMinorTickSpacing( 5 );
        spreadSlider.setPaintTicks( true );
        spreadSlider.setPaintLabels( true );
        // The spread slider shares labelTable2 with widthSlider because both span 5 to 105.
        spreadSlider.setLabelTable( labelTable2 );
        spreadSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L, 3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L, -5995653724800906294L, -8671736799370198975L}).toString()));
        spreadSlider.addChangeListener( this );
        spreadSlider.addFocusListener(this);
        spreadSlider.addMouseListener(this);

        topPhasec.gridy = 2;
        topPhasec.weighty = 1.0D;
        topPhasegridbag.setConstraints(spreadSlider,  topPhasec);
        topPhaseParameters.add(spreadSlider);
       
        /*
         * Offset panel
         */
        JLabel offsetLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));

        // Constraints
        topPhasec.gridx = 3;
        topPhasec.gridy = 0;
        topPhasec.weighty = 0.0D;
        topPhasec.insets.top = 0;
        topPhasegridbag.setConstraints(offsetLabel,  topPhasec);
        topPhaseParameters.add(offsetLabel);

        // Offset text
        offsetText = new JTextField(6);

        offsetText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        offsetText.addActionListener(this);
        offsetText.addFocusListener(this);
        offsetText.addMouseListener(this);
        
        topPhasec.gridy = 1;
        topPhasec.insets.top = 5;
        topPhasegridbag.setConstraints(offsetText,  topPhasec);
        topPhaseParameters.add(offsetText);

        // Offset slider
        // From 0 to 20, default 20
        offsetSlider = new JSlider( JSlider.VERTICAL, 0, 20, 20);
        offsetSlider.setMajorTickSpacing( 5 );
        offsetSlider.setMinorTickSpacing( 1 );
        offsetSlider.setPaintTicks( true );
        offsetSlider.setPaintLabels( true );
        // The offset slider shares labelTable3 with speedSlider because both span 0 to 20.
        offsetSlider.setLabelTable( labelTable3 );
        offsetSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L, -3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
        offsetSlider.addChangeListener( this );
        offsetSlider.addFocusListener(this);
        offsetSlider.addMouseListener(this);
        
        topPhasec.gridy = 2;
        topPhasec.weighty = 1.0D;
        topPhasegridbag.setConstraints(offsetSlider,  topPhasec);
        topPhaseParameters.add(offsetSlider);
        
        // Add the second set of parameter columns
        mainpanelc.gridy = 1;
        mainpanelc.weighty = 1.0D;
        mainpanelc.insets.top = 5;          
        mainpanelgridbag.setConstraints(topPhaseParameters, mainpanelc);
        mainP.add(topPhaseParameters);

        // Invert
        invertCheck = new JCheckBox(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7935772749335667036L, -5671764879532830347L}).toString()));
        invertCheck.setSelected(false);
        invertCheck.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L, -8238081338770641720L, -4086136766668800294L, 711077375032904843L, 2863049665867672214L}).toString()));
        invertCheck.addItemListener(this);
        
        // invertCheck sits at column 1, row 2, under the phase grid and opposite enabledCheck.
        mainpanelc.gridy = 2;
        mainpanelc.weighty = 0;          
        mainpanelgridbag.setConstraints(invertCheck, mainpanelc);
        mainP.add(invertCheck);
        
        // Sync
        syncCheck = new JCheckBox(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {6296524174214530401L, 7524304228355811915L, -8733526090162305847L}).toString()));
        syncCheck.addItemListener(this);
        syncCheck.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {2935553900877679789L, -5863511293464026353L, -2783509119126536201L, -1261655523268357870L, -1688402793799717451L, -4655947935076033809L, -7362980892928287570L, 4562084668527108031L, 8656497489490925264L}).toString()));
        
        // syncCheck returns to column 0, row 3, below both columns. insets.right is cleared, but
        // insets.left is still 20 from the second column.
        mainpanelc.gridx = 0;
        mainpanelc.gridy = 3;
        mainpanelc.insets.right = 0;        
        mainpanelgridbag.setConstraints(syncCheck, mainpanelc);
        mainP.add(syncCheck);
        
        /*
         * ToneP panel
         */
        JPanel toneP = new JPanel();
        // The tone tab is a single grid of seven working columns. In order they hold detune,
        // depth, frequency, cutoff, dry mix, wet mix and the mono radio buttons. A filler in
        // column 7 takes up spare width.
        GridBagLayout panel5gridbag = new GridBagLayout();
        GridBagConstraints panel5c = new GridBagConstraints();
        
        toneP.setLayout(panel5gridbag);
        
        // Detune panel
        JLabel detuneLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {2245601380301289393L, 7369740175769464714L, 683527307094390202L}).toString()));
        
        // Constraints
        panel5c.gridx = 0;
        panel5c.gridy = 0;
        // weightx 0 keeps the working columns at preferred width. Only the filler panel gets
        // horizontal weight later.
        panel5c.weightx = 0.0D;
        panel5c.weighty = 0.0D;
        panel5c.anchor = 18;
        panel5c.fill = 1;
        panel5c.insets.top = 5;
        
        panel5gridbag.setConstraints(detuneLabel, panel5c);
        toneP.add(detuneLabel);
        
        // Detune text panel
        detuneText = new JTextField(6);
        // The detune field registers its mouse listener after its tooltip. Registration order does
        // not affect which handler runs, since all three listeners are this panel.
        detuneText.addActionListener(this);
        detuneText.addFocusListener(this);
        
        detuneText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        detuneText.addMouseListener(this);

        panel5c.gridy = 1;
        panel5gridbag.setConstraints(detuneText, panel5c);
        toneP.add(detuneText);
       
        // Detune slider
        Hashtable<Integer,JLabel> labelTable6 = new Hashtable<Integer,JLabel>();

        // Keys are ten times the printed label, because the slider works in tenths. Key -200 is
        // drawn as -20 and key 100 as 10.
        labelTable6.put( new Integer(-200), new SmallLabel("-20"));
        labelTable6.put( new Integer(-100), new SmallLabel("-10"));
        labelTable6.put( new Integer(0), new SmallLabel("0"));
        labelTable6.put( new Integer(100), new SmallLabel("10"));
        labelTable6.put( new Integer(200), new SmallLabel("20"));        
         
        // Slider holds ten times the value, from -20.0 to 20.0, default 0.0
       detuneSlider = new JSlider( JSlider.VERTICAL, -200, 200, 0);
       detuneSlider.setMajorTickSpacing( 100 );
       detuneSlider.setMinorTickSpacing( 20 );
       detuneSlider.setPaintTicks( true );
       detuneSlider.setPaintLabels( true );
       detuneSlider.setLabelTable( labelTable6 );
       
       detuneSlider.addChangeListener( this );
       detuneSlider.addFocusListener(this);
       detuneSlider.addMouseListener(this);
       detuneSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
       
       panel5c.gridy = 2;
       panel5c.weighty = 1.0D;
       panel5gridbag.setConstraints(detuneSlider, panel5c);
       toneP.add(detuneSlider);
      
       /*
        * Depth panel
        */ 
        JLabel depthLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-3711006760695977724L, 6240528492440584706L, 3232865814739332948L}).toString()));

        // Constraints
        panel5c.gridx = 1;
        panel5c.gridy = 0;
        panel5c.weighty = 0.0D;
        panel5c.insets.top = 0;
        panel5c.insets.left = 5;
        panel5gridbag.setConstraints(depthLabel, panel5c);
        toneP.add(depthLabel);
       
        // Depth text panel
        depthText = new JTextField(6);
        depthText.addActionListener(this);
        depthText.addFocusListener(this);     
        
        // The depth field and slider reuse the detune tooltip key.
        depthText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        depthText.addMouseListener(this);
       
        panel5c.gridy = 1;
        panel5c.insets.top = 5;
        panel5gridbag.setConstraints(depthText, panel5c);
        toneP.add(depthText);
        
        // Depth slider
        depthSlider = new JSlider( JSlider.VERTICAL, -200, 200, 0);
        depthSlider.setMajorTickSpacing( 100 );
        depthSlider.setMinorTickSpacing( 20 );
        depthSlider.setPaintTicks( true );
        depthSlider.setPaintLabels( true );
        depthSlider.setLabelTable( labelTable6 );
        
        depthSlider.addChangeListener( this );
        depthSlider.addFocusListener(this);
        depthSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L, 3972429585720590830L, 8684609218786358956L}).toString()));
        depthSlider.addMouseListener(this);
       
        panel5c.gridy = 2;
        panel5c.weighty = 1.0D;
        panel5gridbag.setConstraints(depthSlider, panel5c);
        toneP.add(depthSlider);
        
        /*
         * Frequency panel
         */
        JLabel frequencyLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {2244104021676754882L, -2367287507506274611L, -9055671870557834347L}).toString()));
  
        // Constraints
        panel5c.gridx = 2;
        panel5c.gridy = 0;
        panel5c.weighty = 0.0D;
        panel5c.insets.top = 0;
        // insets.left 20 puts a wider gap between the gain columns and the frequency column. The
        // next two columns keep that gap.
        panel5c.insets.left = 20;
        panel5gridbag.setConstraints(frequencyLabel, panel5c);
        toneP.add(frequencyLabel);

        // Frequency text
        frequencyText = new JTextField(6);

        frequencyText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-5693843775466255304L, -1605086753606956962L, -3691020907006790888L, 393446112079007825L, 8879153262569101094L, 488340774430622581L, 7374348719384999304L, 3108315832393257338L, -8517276830693333326L}).toString()));
        frequencyText.addActionListener(this);
        frequencyText.addFocusListener(this);
        frequencyText.addMouseListener(this);

        panel5c.gridy = 1;
        panel5c.insets.top = 5;
        panel5gridbag.setConstraints(frequencyText, panel5c);
        toneP.add(frequencyText);

        // Frequency slider
        Hashtable<Integer,JLabel> labelTable7 = new Hashtable<Integer,JLabel>();

        // Labels are drawn every 300 Hz units to match the major spacing. Only the 1200 label
        // carries a k suffix.
        labelTable7.put( new Integer(300), new SmallLabel("300"));
        labelTable7.put( new Integer(600), new SmallLabel("600"));
        labelTable7.put( new Integer(900), new SmallLabel("900"));
        labelTable7.put( new Integer(1200), new SmallLabel("1.2k"));
        labelTable7.put( new Integer(1500), new SmallLabel("1.5"));
        labelTable7.put( new Integer(1800), new SmallLabel("1.8"));
        labelTable7.put( new Integer(2100), new SmallLabel("2.1"));
     
        // The range 300 to 2100 matches the bounds checked for frequencyText. The placeholder 1200
        // is replaced by updateData.
        frequencySlider = new JSlider( JSlider.VERTICAL, 300, 2100, 1200);
        frequencySlider.setMajorTickSpacing( 300 );
        frequencySlider.setMinorTickSpacing( 50 );
        frequencySlider.setPaintTicks( true );
        frequencySlider.setPaintLabels( true );
        frequencySlider.setLabelTable( labelTable7 );

        frequencySlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-5693843775466255304L, -1605086753606956962L, -3691020907006790888L, 393446112079007825L, 8879153262569101094L, 488340774430622581L, 7374348719384999304L, 3108315832393257338L, -8517276830693333326L}).toString()));

        frequencySlider.addChangeListener( this );
        frequencySlider.addFocusListener(this);
        frequencySlider.addMouseListener(this);

        panel5c.gridy = 2;
        panel5c.weighty = 1.0D;
        panel5gridbag.setConstraints(frequencySlider, panel5c);
        toneP.add(frequencySlider);
       
        /*
         * Frequency scale panel
         */
        JLabel scaleLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-9055654486149270340L, 4853575255088221552L, 3073396520344044046L}).toString()));
       
        // Constraints

        panel5c.gridx = 3;
        panel5c.gridy = 0;
        panel5c.weighty = 0.0D;
        panel5c.insets.left = 20;
        panel5c.insets.top = 0;
        panel5gridbag.setConstraints(scaleLabel, panel5c);
        toneP.add(scaleLabel);
        
        // Cutoff slider
        Hashtable<Integer,JLabel> labelTable2a = new Hashtable<Integer,JLabel>();  
        // Only the two ends of the cutoff slider are labelled, with translated captions padded by
        // two spaces on each side.
        labelTable2a.put( new Integer( 50 ), new SmallLabel("  " + effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2449841227002500971L, 2034366886833190346L}).toString()) + "  " ));
        labelTable2a.put( new Integer( 800 ), new SmallLabel("  " + effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-2174732175124378374L, 122449382638281079L}).toString()) + "  " ));            
    
        // The slider runs reversed: the effect gets 850 minus the slider value
        cutoffSlider = new JSlider( JSlider.VERTICAL, 50, 800, 425 );
        cutoffSlider.setMajorTickSpacing( 50 );
        cutoffSlider.setMinorTickSpacing( 25 );
        cutoffSlider.setPaintTicks( true );
        cutoffSlider.setPaintLabels( true );
        cutoffSlider.setLabelTable( labelTable2a );
        cutoffSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-8137726564088673720L, 4143346072877988779L, 4935006391202885330L, 1791350376879245912L, -6707242971905847891L, 8460968335091209820L}).toString()));
        // There is no mouse listener here, so showAutomationPopup never sees this slider and the
        // filter width has no automation entry.
        cutoffSlider.addChangeListener( this );
        cutoffSlider.addFocusListener(this);
    
        panel5c.gridy = 2;
        panel5c.weighty = 1.0D;
        // insets.top is set to 5 here because this column has no text row above the slider. The
        // slider still sits in row 2 beside the other sliders.
        panel5c.insets.top = 5;
        panel5gridbag.setConstraints(cutoffSlider, panel5c);
        toneP.add(cutoffSlider);

        /*
         * Dry mix
         */
        JLabel mixLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {8097055726000621180L, 1095869553994198831L}).toString()));

        // Constraints
        panel5c.gridx = 4;
        panel5c.gridy = 0;
        panel5c.weighty = 0.0D;
        panel5c.insets.top = 0;
        panel5gridbag.setConstraints(mixLabel, panel5c);
        toneP.add(mixLabel);

        // Dry mix text
        dryText = new JTextField(6);
        dryText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        dryText.addActionListener( this );
        dryText.addFocusListener(this);
        dryText.addMouseListener(this);

        panel5c.gridy = 1;
        panel5c.insets.top = 5;
        panel5gridbag.setConstraints(dryText, panel5c);
        toneP.add(dryText);
  
        // Dry mix slider
        Hashtable<Integer,JLabel> labelTable5 = new Hashtable<Integer,JLabel>();
        labelTable5.put( new Integer(0), new SmallLabel("0"));
        labelTable5.put( new Integer(20), new SmallLabel("20"));
        labelTable5.put( new Integer(40), new SmallLabel("40"));
        labelTable5.put( new Integer(60), new SmallLabel("60"));
        labelTable5.put( new Integer(80), new SmallLabel("80"));
        labelTable5.put( new Integer(100), new SmallLabel("100"));
           
        // Dry mix runs 0 to 100 percent, with a placeholder of 100 until updateData applies
        // chorus.dryMix.
        drySlider = new JSlider( JSlider.VERTICAL, 0, 100, 100 );
        drySlider.setMajorTickSpacing( 20 );
        drySlider.setMinorTickSpacing( 5 );
        drySlider.setPaintTicks( true );
        drySlider.setPaintLabels( true );
        drySlider.setLabelTable( labelTable5 );
     
        drySlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
        drySlider.addChangeListener( this );
        drySlider.addFocusListener(this);
        drySlider.addMouseListener(this);
        
        panel5c.gridy = 2;
        panel5c.weighty = 1.0D;
        panel5gridbag.setConstraints(drySlider, panel5c);
        toneP.add(drySlider);

        /*
         * Wet mix
         */
        JLabel wetLabel = new JLabel(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {4232350357398654438L, -1056492197230039016L}).toString()));
 
        // Constraints
        panel5c.gridx = 5;
        panel5c.gridy = 0;
        panel5c.weighty = 0.0D;
        panel5c.insets.top = 0;
        panel5c.insets.left = 5;
        panel5gridbag.setConstraints(wetLabel, panel5c);
        toneP.add(wetLabel);

        // Wet mix text
        wetText = new JTextField(6);
        // Wet mix uses its own tooltip key for both field and slider, separate from the dry mix
        // key.
        wetText.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetText.addActionListener( this );
        wetText.addFocusListener(this);
        wetText.addMouseListener(this);

        panel5c.gridy = 1;
        panel5c.insets.top = 5;
        panel5gridbag.setConstraints(wetText, panel5c);
        toneP.add(wetText);
        
        // Wet mix slider
        wetSlider = new JSlider( JSlider.VERTICAL, 0, 100, 100 );
        wetSlider.setMajorTickSpacing( 20 );
        wetSlider.setMinorTickSpacing( 5 );
        wetSlider.setPaintTicks( true );
        wetSlider.setPaintLabels( true );
        wetSlider.setLabelTable( labelTable5 );
        
        wetSlider.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
        wetSlider.addChangeListener( this );
        wetSlider.addFocusListener(this);
        wetSlider.addMouseListener(this);
       
        panel5c.gridy = 2;
        panel5c.weighty = 1.0D;
        panel5gridbag.setConstraints(wetSlider, panel5c);
        toneP.add(wetSlider);
  
        // Add invert/not-invert control
        
        JPanel buttonPanel = new JPanel();
        // buttonPanel stacks the two mono radio buttons in one tone-tab column, with an empty
        // panel below them to take spare height.
        GridBagLayout buttonGridBag = new GridBagLayout();
        GridBagConstraints buttonc = new GridBagConstraints();
           
        buttonPanel.setLayout(buttonGridBag);
        
        // Both radio buttons report to itemStateChanged, which turns invertRadio's selection into
        // setMono(false) and normalRadio's into setMono(true).
        invertRadio = new JRadioButton(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {9132615493683641632L, 4534015340936023728L}).toString()));
        invertRadio.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-4692893572954484893L, 940756848602132952L, 7944683147523954974L, 7237760017281907753L, -9111764412297976601L, -5575024349419094241L}).toString()));
        invertRadio.addItemListener(this);
    
        buttonc.gridx = 0;
        buttonc.gridy = 0;
        buttonc.weightx = 1.0D;
        buttonc.weighty = 0.0D;
        // fill 2 is GridBagConstraints.HORIZONTAL, so the buttons stretch sideways but keep their
        // height.
        buttonc.fill = 2;
        buttonc.anchor = 18;
        buttonGridBag.setConstraints(invertRadio, buttonc);
        buttonPanel.add(invertRadio);
           
        normalRadio = new JRadioButton(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {1902296100608067599L, 971424662473412155L}).toString()));
        normalRadio.setToolTipText(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-6180000149800612073L, 8285594314072026987L, 8993853169060215758L, -6052034944970274598L, 867244896943201342L, 8803823028997513838L}).toString()));
        normalRadio.addItemListener(this);
    
        buttonc.gridy = 1;
        buttonc.insets.top = 5;
        buttonGridBag.setConstraints(normalRadio, buttonc);
        buttonPanel.add(normalRadio);
        
        // The empty panel gets weighty 1 so the radio buttons stay at the top of their column.
        JPanel emptyPanel = new JPanel(); 
        buttonc.gridy = 2;
        buttonc.weighty = 1.0D;
        buttonGridBag.setConstraints(emptyPanel, buttonc);
        buttonPanel.add(emptyPanel);
        
        // panel5c still holds gridy 2 and weighty 1 from the wet slider, so buttonPanel sits in
        // the slider row of column 6.
        panel5c.gridx = 6;
        panel5c.insets.left = 20; 
        panel5gridbag.setConstraints(buttonPanel, panel5c);
        toneP.add(buttonPanel);

        // Filler panel
        JPanel fillerPanel = new JPanel();
        
        // The filler gets weightx 1, so it absorbs all spare width and keeps the parameter columns
        // packed to the left.
        panel5c.gridx = 7;
        panel5c.weightx = 1.0D;
        panel5gridbag.setConstraints(fillerPanel, panel5c);
        
        toneP.add(fillerPanel);

        // Bottom filler panel
        JPanel bottomPanel = new JPanel();

        // gridx 7 and weightx 1 carry over from the filler, so this panel sits below it in row 3
        // and takes leftover height.
        panel5c.gridy = 3;
        panel5c.weighty = 1.0D;
        panel5gridbag.setConstraints(bottomPanel, panel5c);
        toneP.add(bottomPanel);

        // Build tabbed pane
        tabbedPane = new JTabbedPane();
       
        // Tab order is the main (delay and rate) tab first, then the tone tab.
        tabbedPane.add(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {3803332881161848551L, 2312081531832723105L}).toString()), mainP);
        tabbedPane.add(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {3346339494927299549L, 2758446487870478685L}).toString()), toneP);
                
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        // The tabbed pane is the panel's only direct child and fills it in both directions.
        c.fill = 1;
        c.anchor = 18;
        gridbag.setConstraints(tabbedPane, c);
        this.add(tabbedPane);
        
        // Set up popup menu for automation
        
        popupMenu = new JPopupMenu();
        
        // JPopupMenu.add(String) creates and returns the JMenuItem, which is kept so
        // actionPerformed can recognise it as an event source.
        automateOnItem  = popupMenu.add(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
        automateOnItem.addActionListener(this);
        
        automateOffItem  = popupMenu.add(effect.getLocalizer().translate(new PackedTextDecoder(new long[] {-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
        automateOffItem.addActionListener(this);

        // automation stays null until showAutomationPopup picks an Automation for the control that
        // was right-clicked.
        automation = null;
        
        // Save effect
        chorus = effect;
        
        /*
         * Keyboard actions for the text fields: down, up, page down, page up
         */       
        
        // Level field
        DecreaseValueAction decreaseValueAction = new DecreaseValueAction(this);
        // Each keyboard action receives this panel. Each group of four built here is bound, in
        // order, to down, up, page down and page up of one text field below. Which field a group
        // belongs to is set only by the bindings, not by the class names.
        RateStepUp increaseLevelAction = new RateStepUp(this);
        BassChorusMixDecrementCoarse mixDecrementCoarseAction = new BassChorusMixDecrementCoarse(this);
        BassChorusMixIncrease mixIncreaseAction = new BassChorusMixIncrease(this);

        // Phase field
        BassChorusLevelDecrement stepLevelDown = new BassChorusLevelDecrement(this);
        BassChorusLevelIncrement stepLevelUp = new BassChorusLevelIncrement(this);
        BassChorusLevelDecrementCoarse stepLevelDownLarge = new BassChorusLevelDecrementCoarse(this);
        BassChorusLevelIncrementCoarse stepLevelUpLarge = new BassChorusLevelIncrementCoarse(this);

        // Rate field
        BassChorusRangeDecrement stepRangeDown = new BassChorusRangeDecrement(this);
        IncreaseValueAction stepRangeUp = new IncreaseValueAction(this);
        DecreaseAction stepRangeDownLarge = new DecreaseAction(this);
        IncreaseAction stepRangeUpLarge = new IncreaseAction(this); 

        // Delay field
        DecrementValueAction decrementValueAction = new DecrementValueAction(this);
        IncrementValueAction delayStepUp = new IncrementValueAction(this);
        DecrementAction decrementAction = new DecrementAction(this);
        ParameterStepUpLarge parameterStepUpLarge = new ParameterStepUpLarge(this);

        // Width field
        DepthStepDown depthStepDown = new DepthStepDown(this);
        DepthStepUp depthStepUp = new DepthStepUp(this);
        DepthStepDownLarge depthStepDownLarge = new DepthStepDownLarge(this);
        DepthStepUpLarge depthStepUpLarge = new DepthStepUpLarge(this);
        
        // Spread field
        FeedbackStepDown feedbackStepDown = new FeedbackStepDown(this);
        BassChorusDepthIncrement gainStepUp = new BassChorusDepthIncrement(this);
        BassChorusDepthDecrementCoarse gainStepDownLarge = new BassChorusDepthDecrementCoarse(this);
        BassChorusDepthIncrementCoarse gainStepUpLarge = new BassChorusDepthIncrementCoarse(this);
        
        // Speed field
        BassChorusAmountDecrement stepAmountDown = new BassChorusAmountDecrement(this);
        BassChorusAmountIncrement stepAmountUp = new BassChorusAmountIncrement(this);
        BassChorusAmountDecrementB stepAmountDownLarge = new BassChorusAmountDecrementB(this);
        BassChorusAmountIncrementB stepAmountUpLarge = new BassChorusAmountIncrementB(this);

        // Offset field
        BassChorusToneDecrement stepToneDown = new BassChorusToneDecrement(this);
        BassChorusToneIncrement stepToneUp = new BassChorusToneIncrement(this);
        BassChorusToneDecrementB stepToneDownLarge = new BassChorusToneDecrementB(this);
        BassChorusToneIncrementB stepToneUpLarge = new BassChorusToneIncrementB(this);

        // Detune field
        BassChorusOffsetDecrement stepOffsetDown = new BassChorusOffsetDecrement(this);
        BassChorusOffsetIncrement stepOffsetUp = new BassChorusOffsetIncrement(this);
        BassChorusOffsetDecrementCoarse stepOffsetDownLarge = new BassChorusOffsetDecrementCoarse(this);
        BassChorusGainCoarseIncrease stepOffsetUpLarge = new BassChorusGainCoarseIncrease(this);

        // Depth field
        BassChorusGainFineDecrease stepGainDown = new BassChorusGainFineDecrease(this);
        BassChorusGainFineIncrease stepGainUp = new BassChorusGainFineIncrease(this);
        BassChorusGainCoarseDecrease stepGainDownLarge = new BassChorusGainCoarseDecrease(this);
        BassChorusOutputCoarseIncrease stepGainUpLarge = new BassChorusOutputCoarseIncrease(this);

        // Frequency field
         BassChorusFrequencyFineDecrease stepFrequencyDown = new BassChorusFrequencyFineDecrease(this);
        BassChorusFrequencyFineIncrease stepFrequencyUp = new BassChorusFrequencyFineIncrease(this);
        BassChorusFrequencyCoarseDecrease stepFrequencyDownLarge = new BassChorusFrequencyCoarseDecrease(this);
        BassChorusFrequencyCoarseIncrease stepFrequencyUpLarge = new BassChorusFrequencyCoarseIncrease(this);
     
        // Dry mix field
         BassChorusDryMixFineDecrease stepDryMixDown = new BassChorusDryMixFineDecrease(this);
        DryMixStepUp stepDryMixUp = new DryMixStepUp(this);
        DryMixStepDownLarge stepDryMixDownLarge = new DryMixStepDownLarge(this);
        DryMixStepUpLarge stepDryMixUpLarge = new DryMixStepUpLarge(this);

        // Wet mix field
        WetMixStepDown stepWetMixDown = new WetMixStepDown(this);
        BassChorusWetMixIncrement stepWetMixUp =  new BassChorusWetMixIncrement(this);
        BassChorusWetMixDecrementCoarse stepWetMixDownLarge = new BassChorusWetMixDecrementCoarse(this);
        BassChorusWetMixIncrementCoarse stepWetMixUpLarge = new BassChorusWetMixIncrementCoarse(this);
  
        /*
         * Bind the keys in each field's input map and action map 
         */
                
        this.levelText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        // Each binding is two steps. The input map turns the keystroke into a name, and the action
        // map turns that name into an action. The same four names are reused for every field.
        // Because getInputMap and getActionMap are per component, each field resolves them to its
        // own actions.
        this.levelText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                decreaseValueAction);
        
        this.levelText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.levelText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                increaseLevelAction);
        
        this.levelText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.levelText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                mixDecrementCoarseAction);
        
        this.levelText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.levelText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                mixIncreaseAction);
        
        // The phase field's arrow and page keys go to the BassChorusLevel step actions.
        this.phaseText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.phaseText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepLevelDown);
        
        this.phaseText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.phaseText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepLevelUp);
        
        this.phaseText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.phaseText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepLevelDownLarge);
        
        this.phaseText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.phaseText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepLevelUpLarge);

        // The rate field's keys go to the range step actions built for it, including the generic
        // IncreaseValueAction, DecreaseAction and IncreaseAction instances.
        this.rateText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.rateText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepRangeDown);
        
        this.rateText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.rateText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepRangeUp);
        
        this.rateText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.rateText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepRangeDownLarge);
        
        this.rateText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.rateText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepRangeUpLarge);
        
        // The delay field's keys use the Decrement, Increment and ParameterStepUpLarge actions
        // built for it.
        this.delayText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.delayText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                decrementValueAction);

        this.delayText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.delayText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                delayStepUp);
        
        this.delayText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.delayText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                decrementAction);
        
        this.delayText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.delayText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                parameterStepUpLarge);
        
        this.widthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.widthText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                depthStepDown);
        
        this.widthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.widthText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                depthStepUp);
        
        this.widthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.widthText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                depthStepDownLarge);
        
        this.widthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.widthText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                depthStepUpLarge);
        
        // The spread field's down key uses FeedbackStepDown and the other three use the
        // BassChorusDepth actions.
        this.spreadText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.spreadText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                feedbackStepDown);
        
        this.spreadText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.spreadText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                gainStepUp);
        
        this.spreadText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.spreadText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                gainStepDownLarge);
        
        this.spreadText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.spreadText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                gainStepUpLarge);
        
        this.speedText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.speedText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepAmountDown);
        
        this.speedText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.speedText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepAmountUp);
        
        this.speedText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.speedText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepAmountDownLarge);
        
        this.speedText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.speedText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepAmountUpLarge);
        
        this.offsetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.offsetText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepToneDown);
        
        this.offsetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.offsetText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepToneUp);
        
        this.offsetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.offsetText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepToneDownLarge);
        
        this.offsetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.offsetText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepToneUpLarge);
        
        // The detune field's page-up key uses BassChorusGainCoarseIncrease, while its other three
        // keys use the offset step actions.
        this.detuneText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.detuneText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepOffsetDown);
        
        this.detuneText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.detuneText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepOffsetUp);
        
        this.detuneText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.detuneText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepOffsetDownLarge);
        
        this.detuneText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.detuneText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepOffsetUpLarge);
        
        // The depth field's page-up key uses BassChorusOutputCoarseIncrease, while its other three
        // keys use the gain step actions.
        this.depthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.depthText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepGainDown);
        
        this.depthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.depthText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepGainUp);
        
        this.depthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.depthText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepGainDownLarge);
        
        this.depthText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.depthText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepGainUpLarge);
        
        this.frequencyText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.frequencyText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepFrequencyDown);

        this.frequencyText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.frequencyText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepFrequencyUp);
        
        this.frequencyText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.frequencyText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepFrequencyDownLarge);
        
        this.frequencyText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.frequencyText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepFrequencyUpLarge);
        
        this.dryText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.dryText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepDryMixDown);

        this.dryText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.dryText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepDryMixUp);
        
        this.dryText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.dryText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepDryMixDownLarge);
        
        this.dryText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.dryText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepDryMixUpLarge);
        
        this.wetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.wetText.getActionMap().put(
                new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                stepWetMixDown);
        
        this.wetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        this.wetText.getActionMap().put(
                new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
                stepWetMixUp);
    
        this.wetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        this.wetText.getActionMap().put(
                new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(),
                stepWetMixDownLarge);
      
        this.wetText.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        this.wetText.getActionMap().put(
                new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
                stepWetMixUpLarge);
       
        // Set the new focus policy      
        this.setFocusTraversalPolicy(new BassChorusPanel$FocusPolicy(this));
        
        // Update GUI
        updateData();
        
        
    }

        /* 
         *
         * Function:
         * 
         *          setEffect
         * 
         * Action:
         * 
         *          Sets the effect associated with this panel.
         */
        
    public void setEffect(EffectInterface effect) {
        // A null effect or one of another type is ignored and the current effect is kept. The
        // controls are not refreshed here; they show the new effect only after updateData next
        // runs.
        if( effect == null ) return;
        if ( !(effect instanceof BassChorus ) ) return;
        chorus = ( BassChorus )effect;
    }         
    
        /* 
         *
         * Function:
         * 
         *          stateChanged
         * 
         * Action:
         * 
         *          Processes events from the various slider components
         */     
             
    public void stateChanged(ChangeEvent e) {
         
        // Each slider branch forwards only while the slider has keyboard focus. updateData's
        // setValue calls also fire ChangeEvents, and the focus check stops those echoes from being
        // sent back to the effect. The second argument is false for these drag-time updates, while
        // focusLost sends the final value with true.
        if (e.getSource() == levelSlider ) {
            if ( levelSlider.hasFocus() ) {
                // The level slider value goes straight to setLeftDepth as an int; updateData then
                // rewrites the paired text field from chorus.leftDepth.
                chorus.setLeftDepth( levelSlider.getValue(), false  );
                updateData();     
            }
            return;   
        }      

        if (e.getSource() == rateSlider ) {
            if ( rateSlider.hasFocus() ) {
                chorus.setLeftMaxDelay( rateSlider.getValue(), false );
                updateData();     
            }
            return;   
        }  
          
        if (e.getSource() == widthSlider ) {
            if ( widthSlider.hasFocus() ) {
                chorus.setLeftMinDelay( widthSlider.getValue(), false );
                updateData();     
            }
            return;   
        }  
              
        if (e.getSource() == speedSlider ) {
            if ( speedSlider.hasFocus() ) {
                // The speed slider's int is cast to float for setLeftRate, so a position of 7
                // arrives as 7.0.
                chorus.setLeftRate( (float) speedSlider.getValue(), false );
                updateData();     
            }
            return;   
        }  
                                  
        if (e.getSource() == detuneSlider ) {
            if ( detuneSlider.hasFocus() ) {
                // Dividing by 10f turns tenths into the gain value: position -35 becomes -3.5 for
                // setLeftGain.
                chorus.setLeftGain( detuneSlider.getValue() / 10f, false );
                updateData();     
            }
            return;   
        }  
                                  
        if (e.getSource() == phaseSlider ) {
            if ( phaseSlider.hasFocus() ) {
                chorus.setRightDepth( phaseSlider.getValue(), false  );
                updateData();     
            }
            return;   
        }  
                                  
        if (e.getSource() == delaySlider ) {
            if ( delaySlider.hasFocus() ) {
                chorus.setRightMaxDelay( delaySlider.getValue(), false  );
                updateData();     
            }
            return;   
        }  
        
        if (e.getSource() == spreadSlider ) {
            if ( spreadSlider.hasFocus() ) {
                chorus.setRightMinDelay( spreadSlider.getValue(), false  );
                updateData();     
            }
            return;   
        }  
        
        if (e.getSource() == offsetSlider ) {
            if ( offsetSlider.hasFocus() ) {
                chorus.setRightRate( (float) offsetSlider.getValue(), false  );
                updateData();     
            }
            return;   
        }  
        
        if (e.getSource() == depthSlider ) {
            if ( depthSlider.hasFocus() ) {
                // The depth slider uses the same tenths scale, so position 125 becomes 12.5 for
                // setRightGain.
                chorus.setRightGain( depthSlider.getValue() / 10f, false  );
                updateData();     
            }
            return;   
        }        
        
        if (e.getSource() == frequencySlider ) {
            // The frequency branch has no focus check, so any value change, including one made by
            // updateData, reaches setCutoffFrequency.
            chorus.setCutoffFrequency( frequencySlider.getValue(), false  );
            updateData();     
            return;   
        }     
        
        if (e.getSource() == cutoffSlider ) {
            // The cutoff branch also has no focus check. Its position is mirrored before sending,
            // so position 600 gives filter width 250.
            chorus.setFilterWidth( 850 - cutoffSlider.getValue(), false  );
            updateData();     
            return;   
        }              
        
        if (e.getSource() == drySlider ) {
            if ( drySlider.hasFocus() ) {
                // Percent becomes a fraction: position 45 gives setDryMix 0.45.
                chorus.setDryMix( drySlider.getValue() / 100f, false  );
                updateData();     
            }
            return;   
        }  
        
        if (e.getSource() == wetSlider ) {
            if ( wetSlider.hasFocus() ) {
                chorus.setWetMix( wetSlider.getValue() / 100f, false );
                updateData();     
            }
            return;   
        }     
   
    }
    
      
        /* 
         *
         * Function:
         * 
         *          actionPerformed
         * 
         * Action:
         * 
         *          Processes events from text fields, forwarding to slider 
         *          if the entry is out of range
         */    

    public void actionPerformed (ActionEvent e) {
        // Fires when Enter is pressed in a text field or a popup item is chosen. Text fields
        // parse, check bounds and on success send the value with false. Bad or out-of-range text
        // is not reported here: moving focus to the slider makes the field lose focus, and
        // focusLost then shows the error dialog and returns focus to the field.
        float v;
        int i;
        
        if ( e.getSource() == levelText ) {
            try {
                // The parsed float is truncated to int before the range check. Text 12.7 becomes
                // 12, and -0.5 becomes 0, which passes.
                i = (int)Float.parseFloat( levelText.getText() );
                if (( i < 0 ) || ( i > 100 )) {
                    // Out-of-range input sends nothing to the effect. Focus moves to the slider,
                    // which starts the error handling in focusLost.
                    levelSlider.grabFocus();
                    return; 
                }
                 
                // A valid entry is applied at once. updateData then rewrites the field with the
                // effect's value, so the field shows what the effect kept rather than the raw
                // text.
                chorus.setLeftDepth( i, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                levelSlider.grabFocus();
            }
             
            return;
        }
        
        if ( e.getSource() == rateText ) {
            try {
                // Float.parseFloat ignores surrounding whitespace and accepts exponent forms, so "
                // 1e2 " in this field is read as 100.
                v = Float.parseFloat( rateText.getText() );
                  
                if (( v < 10.0f ) || ( v > 210.0f )){
                    rateSlider.grabFocus();
                    return; 
                }
                 
                // The rate text is passed as a float, so fractional delays such as 55.5 reach
                // setLeftMaxDelay. updateData then shows the truncated int, 55.
                chorus.setLeftMaxDelay( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                rateSlider.grabFocus();
            }
             
            return;
        }
                        
        if ( e.getSource() == widthText ) {
            try {
                v = Float.parseFloat( widthText.getText() );
               
                if (( v < 5.0f ) || ( v > 105.0f )){
                    widthSlider.grabFocus();
                    return; 
                }
                 
                chorus.setLeftMinDelay( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                widthSlider.grabFocus();
            }
             
            return;
        }
                    
        if ( e.getSource() == speedText ) {
            try {
                v = Float.parseFloat( speedText.getText() );
               
                if (( v < 0.0f ) || ( v > 20.0f )){
                    speedSlider.grabFocus();
                    return; 
                }
                 
                chorus.setLeftRate( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                speedSlider.grabFocus();
            }
             
            return;
        }
        
        if ( e.getSource() == detuneText ) {
            try {
                v = Float.parseFloat( detuneText.getText() );
             
                // Unlike the detune slider, the text is in gain units, not tenths: typing 3.5
                // sends 3.5, and the bounds are -20 to 20.
                if (( v < -20.0f ) || ( v > 20.0f )) {
                    detuneSlider.grabFocus();
                    return; 
                }
                 
                chorus.setLeftGain( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                detuneSlider.grabFocus();
            }
             
            return;
        }
                
        if ( e.getSource() == phaseText ) {
            try {
                i = (int)Float.parseFloat( phaseText.getText() );
                  
                if (( i < 0 ) || ( i > 100 )){
                    phaseSlider.grabFocus();
                    return; 
                }
                 
                chorus.setRightDepth( i, false );
                updateData();               
            } catch( NumberFormatException nfe ) {
                 phaseSlider.grabFocus();
            }
             
            return;
        }
                
        if ( e.getSource() == delayText ) {
            try {
                v = Float.parseFloat( delayText.getText() );
             
                if (( v < 10.0f ) || ( v > 210.0f )){
                    delaySlider.grabFocus();
                    return; 
                }
                 
                chorus.setRightMaxDelay( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                delaySlider.grabFocus();
            }
             
            return;
        }
        
        if ( e.getSource() == spreadText ) {
            try {
                v = Float.parseFloat( spreadText.getText() );
                
                if (( v < 5.0f ) || ( v > 105.0f )){
                    spreadSlider.grabFocus();
                    return; 
                }
                 
                chorus.setRightMinDelay( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                spreadSlider.grabFocus();
            }
             
            return;
        }               
        
        if ( e.getSource() == offsetText ) {
            try {
                v = Float.parseFloat( offsetText.getText() );
                 
                if (( v < 0.0f ) || ( v > 20.0f )){
                    offsetSlider.grabFocus();
                    return; 
                }
                 
                chorus.setRightRate( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                offsetSlider.grabFocus();
            }
             
            return;
        }                 
        
        if ( e.getSource() == depthText ) {
            try {
                v = Float.parseFloat( depthText.getText() );
                 
                if (( v < -20.0f ) || ( v > 20.0f )){
                    depthSlider.grabFocus();
                    return; 
                }
                 
                chorus.setRightGain( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                depthSlider.grabFocus();
            }
             
            return;
        }                 
        
        if ( e.getSource() == frequencyText ) {
            try {
                v = Float.parseFloat( frequencyText.getText() );
                 
                // The frequency bounds 300 to 2100 are the slider's own range, so any accepted
                // value can be shown on the slider.
                if (( v < 300.0f ) || ( v > 2100.0f )){
                    frequencySlider.grabFocus();
                    return; 
                }
                 
                chorus.setCutoffFrequency( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                frequencySlider.grabFocus();
            }
             
            return;
        }
                
        if ( e.getSource() == dryText ) {
            try {
                // The typed percent is divided by 100 before the check, so 45 becomes 0.45 and
                // passes, while 100.5 becomes 1.005 and is sent back to the slider.
                v = Float.parseFloat( dryText.getText() ) / 100.0f;
                        
                if (( v < 0 ) || ( v > 1 )){
                    drySlider.grabFocus();
                    return; 
                }
                 
                chorus.setDryMix( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                drySlider.grabFocus();
            }
             
            return;
        }
             
        if ( e.getSource() == wetText ) {
            try {
                v = Float.parseFloat( wetText.getText() ) / 100.0f;
                        
                if (( v < 0 ) || ( v > 1 )){
                    wetSlider.grabFocus();
                    return; 
                }
                 
            
                chorus.setWetMix( v, false );
                updateData();
                 
            } catch( NumberFormatException nfe ) {
                wetSlider.grabFocus();
            }
             
            return;
        }        
         
        // Menu item "Automate on"
        if (e.getSource() == automateOnItem) {
            // The menu item can only be chosen after showAutomationPopup has shown the popup, and
            // that method assigns automation first. The flag therefore changes on the Automation
            // of the last right-clicked control.
            automation.setIsActive(true);
            return;
        }
        
        // Menu item "Automate off"
        if (e.getSource() == automateOffItem) {
            automation.setIsActive(false);
            return;
        } 
        
    }
         
 
   
        /*
         *
         *   Function:
         *
         *                   focusGained
         *
         *   Action:
         *
         *                   Consume event
         *
         */
        
    public void focusGained( FocusEvent e) {
    }
 
        /*
         *
         *   Function:
         *   
         *                   focusLost
         *
         *   Action:
         *
         *                   Validates text fields and shows an error if the entry
         *                   is invalid or out of range; sends slider values to the effect
         *
         */
        
    public void focusLost(FocusEvent e) {
        // Runs when a text field or slider loses focus. For text fields it validates the text. An
        // error shows a translated dialog, takes focus back and calls updateData, which restores
        // the field from the effect. Valid text is sent with true. A slider losing focus sends its
        // final position with true, completing the false updates stateChanged sent while dragging.
        float v;
        int i;
        
        // Main onscreen panel
       
        if ( e.getSource() == levelText ) {
            try {
                // Same int truncation as actionPerformed, so a value accepted on Enter is also
                // accepted here.
                i = (int)Float.parseFloat( levelText.getText() );
                
                if (( i < 0 ) || ( i > 100 )) {
                    // The range message joins translated text with the literal bounds, so the
                    // numbers shown must be edited by hand if a slider range changes.
                    JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                            " 0 " +
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 100",
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                    // grabFocus keeps the user in the bad field. updateData replaces the bad text
                    // with the effect's current value, so leaving the field again without typing
                    // will pass.
                    levelText.grabFocus();
                    updateData();
                    return; 
                }
                
                // The committed value is sent with true. When Enter was pressed first,
                // actionPerformed has already sent the same value with false.
                chorus.setLeftDepth( i, true );
                updateData();  
               
             } catch( NumberFormatException nfe ) {
                    // Unparsable text, for example an empty field, gets a different translated
                    // message with the same dialog title, and then the same restore and refocus.
                    JOptionPane.showMessageDialog(this,
                        chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                    levelText.grabFocus();
                    updateData();
                    return;
             }
             return;
        }
        
        if ( e.getSource() == rateText ) {
              try {
                   v = Float.parseFloat( rateText.getText() );

                   if (( v < 10.0f ) || ( v > 210.0f )) {
                        JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                            " 10 " + 
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 210",
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                        rateText.grabFocus();
                        updateData();
                      return;
                    }

                    chorus.setLeftMaxDelay( v, true );
                    updateData();

             } catch( NumberFormatException nfe ) {
                    JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                    rateText.grabFocus();
                    updateData();
                    return;
             }
             return;
        }

        if ( e.getSource() == widthText ) {
              try {
                   v = Float.parseFloat( widthText.getText() );

                   if (( v < 5.0f ) || ( v > 105.0f )) {
                        JOptionPane.showMessageDialog(this,
                             chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                             " 5 " + 
                             chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                             " 105",
                             chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                        widthText.grabFocus();
                        updateData();
                        return;
                   }

                   chorus.setLeftMinDelay( v, true );
                   updateData();

             } catch( NumberFormatException nfe ) {
                  JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                  widthText.grabFocus();
                  updateData();
                  return;
                }
                return;
        }

        if ( e.getSource() == speedText ) {
            try {
                v = Float.parseFloat( speedText.getText() );
               
                if (( v < 0.0f ) || ( v > 20.0f )) {
                     JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                          " 0 " +
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                          " 20",
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                     speedText.grabFocus();
                     updateData();
                     return;
                }

                chorus.setLeftRate( v, true );
                updateData();

            } catch( NumberFormatException nfe ) {
                 JOptionPane.showMessageDialog(this,
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                 speedText.grabFocus();
                 updateData();
                 return;
            }
            return;
        }

        if ( e.getSource() == detuneText ) {
            try {
                 v = Float.parseFloat( detuneText.getText() );

                 if (( v < -20.0f ) || ( v > 20.0f )) {
                      JOptionPane.showMessageDialog(this,
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                           " -20 " + 
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                           " 20",
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                      detuneText.grabFocus();
                      updateData();
                      return;
                 }

                 // As with actionPerformed, the detune text is in gain units, so the value goes to
                 // setLeftGain without scaling.
                 chorus.setLeftGain( v, true );
                 updateData();

            } catch( NumberFormatException nfe ) {
                  JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                  detuneText.grabFocus();
                  updateData();
                  return;
             }
             return;
        }
        
        
        if ( e.getSource() == phaseText ) {
            try {
                i = (int)Float.parseFloat( phaseText.getText() );
                
                if (( i < 0 ) || ( i > 100 )) {
                    JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                            " 0 " +
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 100",
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                    phaseText.grabFocus();
                    updateData();
                    return; 
                }
                
                chorus.setRightDepth( i, true );
                updateData();  
               
             } catch( NumberFormatException nfe ) {
                    JOptionPane.showMessageDialog(this,
                        chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                    phaseText.grabFocus();
                    updateData();
                    return;
             }
             return;
        }

        if ( e.getSource() == delayText ) {
              try {
                   v = Float.parseFloat( delayText.getText() );

                   if (( v < 10.0f ) || ( v > 210.0f )) {
                        JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                            " 10 " +
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                            " 210",
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                        delayText.grabFocus();
                        updateData();
                      return;
                    }

                    chorus.setRightMaxDelay( v, true );
                    updateData();

             } catch( NumberFormatException nfe ) {
                    JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                    delayText.grabFocus();
                    updateData();
                    return;
             }
             return;
        }

        if ( e.getSource() == spreadText ) {
              try {
                   v = Float.parseFloat( spreadText.getText() );

                   if (( v < 5.0f ) || ( v > 105.0f )) {
                      JOptionPane.showMessageDialog(this,
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                           " 5 " +
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                           " 105",
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                      spreadText.grabFocus();
                      updateData();
                      return;
                    }

                    chorus.setRightMinDelay( v, true );
                    updateData();

             } catch( NumberFormatException nfe ) {
                    JOptionPane.showMessageDialog(this,
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                            chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                    spreadText.grabFocus();
                    updateData();
                    return;
             }
             return;
        }

        if ( e.getSource() == offsetText ) {
              try {
                   v = Float.parseFloat( offsetText.getText() );

                   if (( v < 0.0f ) || ( v > 20.0f )) {
                        JOptionPane.showMessageDialog(this,
                             chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                             " 0 " +
                             chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                             " 20",
                             chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                        offsetText.grabFocus();
                        updateData();
                        return;
                   }

                   chorus.setRightRate( v, true );
                   updateData();

             } catch( NumberFormatException nfe ) {
                  JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                  offsetText.grabFocus();
                  updateData();
                  return;
                }
                return;
        }
        
        if ( e.getSource() == depthText ) {
            try {
                 v = Float.parseFloat( depthText.getText() );

                 if (( v < -20.0f ) || ( v > 20.0f )) {
                      JOptionPane.showMessageDialog(this,
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                           " -20 " +
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                           " 20",
                           chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                      depthText.grabFocus();
                      updateData();
                      return;
                 }

                 chorus.setRightGain( v, true );
                 updateData();

            } catch( NumberFormatException nfe ) {
                  JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                  depthText.grabFocus();
                  updateData();
                  return;
             }
             return;
        }
        
        if ( e.getSource() == frequencyText ) {
            try {
                v = Float.parseFloat( frequencyText.getText() );

                // The frequency field uses its own set of message and title keys, and prints its
                // bounds with one decimal place.
                if (( v < 300.0f ) || ( v > 2100.0f )) {
                     JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {6198496638442685869L, 4983774288578577054L, -2717323034591626715L, 5873584283383689060L, -789532344309869016L}).toString()) +
                          " 300.0 " +
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {4733005310904335028L, 2103102915595497734L}).toString()) +
                          " 2100.0",
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {3653579574487708245L, 3453862244417477787L}).toString()), JOptionPane.ERROR_MESSAGE);

                     frequencyText.grabFocus();
                     updateData();
                     return;
                }

                chorus.setCutoffFrequency( v, true );
                updateData();

            } catch( NumberFormatException nfe ) {
                 JOptionPane.showMessageDialog(this,
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {3653579574487708245L, 3453862244417477787L}).toString()), JOptionPane.ERROR_MESSAGE );

                frequencyText.grabFocus();
                updateData();
                return;
            }
            return;
        }
        
        if ( e.getSource() == dryText ) {
            try {
                v = Float.parseFloat( dryText.getText() ) / 100.0f;
                
                if (( v < 0 ) || ( v > 1.0f )) {
                     JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                          " 0 " +
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                          " 100",
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                     dryText.grabFocus();
                     updateData();
                     return;
                }
                
               // The scaled fraction is sent, so 80 typed in the field reaches setDryMix as 0.8.
               chorus.setDryMix( v, true );               
               updateData();

            } catch( NumberFormatException nfe ) {
                 JOptionPane.showMessageDialog(this,
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                     chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                // In the dry and wet parse-failure branches updateData runs before grabFocus, the
                // reverse of the other fields. The field's text is restored either way.
                updateData();
                dryText.grabFocus();
                return;
            }
            return;
        }
        
        if ( e.getSource() == wetText ) {
            try {
                v = Float.parseFloat( wetText.getText() ) / 100.0f;
                
                if (( v < 0 ) || ( v > 1.0f )) {
                     JOptionPane.showMessageDialog(this,
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) +
                          " 0 " +
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) +
                          " 100",
                          chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);

                     wetText.grabFocus();
                     updateData();
                     return;
                }
                
               chorus.setWetMix( v, true );           
               updateData();

            } catch( NumberFormatException nfe ) {
                 JOptionPane.showMessageDialog(this,
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                         chorus.localizer.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE );

                updateData();
                wetText.grabFocus();
                return;
            }
            return;
        }
        
        // Slider branches need no validation because a JSlider cannot leave its range. The current
        // position is sent with true when focus leaves.
        if (e.getSource() == levelSlider ) {
                chorus.setLeftDepth( levelSlider.getValue(),  true );
                return;   
        }      

        if (e.getSource() == rateSlider ) {
                chorus.setLeftMaxDelay( rateSlider.getValue(), true );
                return;   
        }  
          
        if (e.getSource() == widthSlider ) {
                chorus.setLeftMinDelay( widthSlider.getValue(), true );
                return;   
        }  
              
        if (e.getSource() == speedSlider ) {
                chorus.setLeftRate( (float) speedSlider.getValue(), true );
                return;   
        }  
                                  
        if (e.getSource() == detuneSlider ) {
                // Same tenths scaling as stateChanged: a slider left at -35 commits -3.5.
                chorus.setLeftGain( detuneSlider.getValue() / 10f, true );
                return;   
        }  
                                  
        if (e.getSource() == phaseSlider ) {
                chorus.setRightDepth( phaseSlider.getValue(), true  );
                return;   
        }  
                                  
        if (e.getSource() ==  delaySlider ) {
                chorus.setRightMaxDelay( delaySlider.getValue(), true  );
                return;   
        }  
        
        if (e.getSource() == spreadSlider ) {
                chorus.setRightMinDelay( spreadSlider.getValue(), true  );
                return;   
        }  
        
        if (e.getSource() == offsetSlider ) {
                chorus.setRightRate( (float) offsetSlider.getValue(), true  );
                return;   
        }  
        
        if (e.getSource() == depthSlider ) {
                chorus.setRightGain( depthSlider.getValue() / 10f, true  );
                return;   
        }  
                
         if (e.getSource() == frequencySlider ) {
                chorus.setCutoffFrequency( frequencySlider.getValue(), true  );
                return;   
        }        
         
        if (e.getSource() == cutoffSlider ) {
            // The committed filter width uses the same mirror as stateChanged, so position 50
            // commits 800.
            chorus.setFilterWidth( 850 - cutoffSlider.getValue(), true  );
            return;   
        }  
                
        if (e.getSource() == drySlider ) {
                chorus.setDryMix( drySlider.getValue() /100f, true  );
                return;   
        }  
        
        if (e.getSource() == wetSlider ) {
                chorus.setWetMix( wetSlider.getValue() / 100f, true );
                return;   
        }     
 
    }
    
        /* 
         *
         * Function:
         * 
         *          itemStateChanged
         * 
         * Action:
         * 
         *          Response for changes to various check boxes and radio buttons
         */     

    public void itemStateChanged(ItemEvent e) { 

        // Item events fire on both select and deselect, so each branch passes the control's
        // current state rather than flipping a stored flag. Every branch then calls updateData,
        // which may set the control again; setting the same state fires no further event.
        if (e.getSource() == syncCheck  ) {
            chorus.setLinked( syncCheck.isSelected(), true );
            updateData();
            return;
        }
                
        if (e.getSource() == enabledCheck  ) {
            // Despite its name, enabledCheck sets the left invert flag.
            chorus.setLeftInvert( enabledCheck.isSelected(), true);
            updateData();
            return;
        }
        
        if (e.getSource() == invertCheck  ) {
            chorus.setRightInvert( invertCheck.isSelected(), true);
            updateData();
            return;
        }
        
        if ( e.getSource() == invertRadio ) {                       
            // Selecting invertRadio sends mono false and deselecting it sends mono true.
            // updateData then sets normalRadio to the opposite, which fires normalRadio's own
            // event carrying the same mono value.
            chorus.setMono( !invertRadio.isSelected(), true );
            updateData();
            return;
        }
          
        if ( e.getSource() == normalRadio ) {                       
            // normalRadio sends its selection unchanged. Together with the inverted invertRadio
            // branch, either button's events leave chorus.mono consistent with the pair shown by
            // updateData.
            chorus.setMono( normalRadio.isSelected(), true );
            updateData();
            return;
        }
        
    }                     
    
        /*
         *
         *  Function:
         *
         *                  mouseClicked
         *
         *  Action:
         *                  Dummy listener     
         *
         */

    public void mouseClicked( MouseEvent e ) {
        // Clicks are ignored; the popup is handled on press and release instead.
        return;
    }
    
        /*
         *
         *  Function:
         *
         *                  showAutomationPopup
         *
         *  Action:
         *
         *                  Displays the automation command pop-up menu
         */
    
    private void showAutomationPopup( MouseEvent e ) {
    
        // Filter out left mouse button events
        if ( !SwingUtilities.isRightMouseButton( e )) {
            // Only right-button events can open the automation menu.
            return;
        }
        
        // Only react to the platform's popup trigger
        if ( !e.isPopupTrigger() ) {
            // Swing reports the popup trigger on press on some platforms and on release on others.
            // For that reason both mousePressed and mouseReleased call this method, and this check
            // lets only the triggering one through.
            return;
        }
  
        // Each text field and slider pair maps to one automation index on the effect. Speed is 0,
        // level 1, width 2, rate 3, detune 4, offset 5, phase 6, spread 7, delay 8, depth 9,
        // frequency 10, dry 11 and wet 12.
        if (( e.getSource() == speedText )||
                   ( e.getSource() == speedSlider )) {          
               automation = chorus.getAutomation( 0 );              
        } else if ( (  e.getSource() == levelText ) ||
                    (  e.getSource() == levelSlider ) ) {
               automation = chorus.getAutomation( 1 );
        } else if (( e.getSource() == widthText )||
                   ( e.getSource() == widthSlider )) {
               automation = chorus.getAutomation( 2 );                    
        } else if (( e.getSource() == rateText )||
                    ( e.getSource() == rateSlider )) {
               automation = chorus.getAutomation( 3 );
        } else if (( e.getSource() == detuneText )||
                   ( e.getSource() == detuneSlider  )) {
               automation = chorus.getAutomation( 4 );
        }  else if (( e.getSource() == offsetText )||
                    ( e.getSource() == offsetSlider )) {
               automation = chorus.getAutomation( 5 );
        }  else if (( e.getSource() == phaseText )||
                    ( e.getSource() == phaseSlider )) {
               automation = chorus.getAutomation( 6 );
        }  else if (( e.getSource() == spreadText )||
                    ( e.getSource() == spreadSlider )) {
               automation = chorus.getAutomation( 7 );
        }  else if (( e.getSource() == delayText )||
                    ( e.getSource() == delaySlider )) {
               automation = chorus.getAutomation( 8 );
        }  else if (( e.getSource() == depthText )||
                    ( e.getSource() == depthSlider )) {
                automation = chorus.getAutomation( 9 );
        }  else if (( e.getSource() == frequencyText )||
                    ( e.getSource() == frequencySlider )) {
            automation = chorus.getAutomation( 10 );  
        }  else if (( e.getSource() == dryText )||
                    ( e.getSource() == drySlider )) {
            automation = chorus.getAutomation( 11 );  
        }  else if (( e.getSource() == wetText )||
                    ( e.getSource() == wetSlider )) {
                    automation = chorus.getAutomation( 12 );        
        } else {
           // Any other source leaves automation unchanged and shows no menu.
           return;
        }
                            
        // Only the item that would change the current state is shown: "on" when automation is
        // inactive, "off" when it is active.
        automateOnItem.setVisible( !automation.getIsActive() );
        automateOffItem.setVisible( automation.getIsActive() );
        // The menu opens at the mouse position in the coordinates of the component that was
        // clicked.
        popupMenu.show((Component)e.getSource(),e.getX(), e.getY());    
    }
    
        /*
         *
         *  Function:
         *
         *                  mousePressed
         *
         *  Action:
         *                  Displays the automation command pop-up menu if needed
         *
         */

    public void mousePressed( MouseEvent e ) {
        // Shares the popup logic with mouseReleased; isPopupTrigger decides which of the two
        // actually opens it.
        showAutomationPopup( e );
    }
    
        /*
         *
         *  Function:
         *
         *                  mouseReleased
         *
         *  Action:
         *                  Displays the automation command pop-up menu if needed
         *
         */

    public void mouseReleased( MouseEvent e ) {
        // On platforms whose popup trigger comes on release, this is the call that opens the menu.
        showAutomationPopup( e );
    }

        /*
         *
         *  Function:
         *
         *                  mouseEntered
         *
         *  Action:
         *                  Dummy listener
         *
         */

    public void mouseEntered( MouseEvent e ) {
        // Entering a control needs no handling.
        return;
    }
    
        /*
         *
         *  Function:
         *
         *                  mouseExited
         *
         *  Action:
         *                  dummy listener
         *
         */

    public void mouseExited( MouseEvent e ) {
        // Leaving a control needs no handling.
        return;
    }
         
        /* 
         *
         * Function:
         * 
         *          updateData
         * 
         * Action:
         * 
         *          Updates GUI
         */

    public void updateData() {
                
        // Main panel         
        levelText.setText(Integer.toString( chorus.leftDepth));
        // Reads the effect's fields and rewrites every control. Each setValue fires a ChangeEvent
        // when the value changes. stateChanged ignores those for sliders without focus, but the
        // frequency and cutoff branches have no focus check. A value outside a slider's range is
        // clamped by the slider, while the paired text field still shows the raw value.
        levelSlider.setValue( chorus.leftDepth );
        
        // The float delay is truncated for both field and slider, so 55.9 shows as 55.
        rateText.setText(Integer.toString((int) chorus.leftMaxDelay ));
        rateSlider.setValue((int) chorus.leftMaxDelay );
        
        widthText.setText(Integer.toString((int) chorus.leftMinDelay ));
        widthSlider.setValue((int) chorus.leftMinDelay );
        
        speedText.setText(Integer.toString((int) chorus.leftRate ));
        speedSlider.setValue((int) chorus.leftRate );
                        
        // Second section of the main panel
        phaseText.setText(Integer.toString( chorus.rightDepth));
        phaseSlider.setValue( chorus.rightDepth );    
           
        delayText.setText(Integer.toString((int) chorus.rightMaxDelay));
        delaySlider.setValue((int) chorus.rightMaxDelay );
  
        spreadText.setText(Integer.toString((int) chorus.rightMinDelay ));
        spreadSlider.setValue((int) chorus.rightMinDelay );
                        
        offsetText.setText(Integer.toString((int) chorus.rightRate));
        offsetSlider.setValue((int) chorus.rightRate );

        // Tone panel        
        frequencySlider.setValue((int) chorus.cutoffFrequency);
        frequencyText.setText(Integer.toString((int) chorus.cutoffFrequency));     
                
        syncCheck.setSelected( chorus.linked );
               
        // Same mirror as the listeners: filterWidth 300 puts the slider at 550. Like the frequency
        // slider just above, a change here reaches stateChanged without a focus check and is sent
        // back through setFilterWidth.
        cutoffSlider.setValue(850 - (int)chorus.filterWidth);
               
        // Gain is shown in tenths on the slider with truncation, so 1.55 becomes position 15. The
        // text field shows the float itself.
        detuneSlider.setValue((int) ( chorus.leftGain * 10.0f));
        // String.valueOf prints the float in full, so the detune field can show a value such as
        // 1.55 with more precision than the slider holds.
        detuneText.setText( String.valueOf( chorus.leftGain) );
        
        depthSlider.setValue(( int )( chorus.rightGain * 10.0f ));
        depthText.setText( String.valueOf( chorus.rightGain ));
        
        // The fraction is scaled to percent and passed through RoundingUtil.round with 0 before
        // the int cast. The same result feeds both slider and text, so they agree.
        drySlider.setValue(( int )( RoundingUtil.round( chorus.dryMix * 100.0f, 0 )));
        dryText.setText( Integer.toString((int ) RoundingUtil.round( chorus.dryMix * 100.0f, 0 )));
        
        wetSlider.setValue(( int )( RoundingUtil.round( chorus.wetMix * 100.0f, 0 )));
        wetText.setText(Integer.toString(( int )RoundingUtil.round( chorus.wetMix * 100.0f, 0 )));
       
        // The two radio buttons are set to opposite states from one flag. This is what keeps them
        // mutually exclusive without a ButtonGroup.
        invertRadio.setSelected( !chorus.mono );
        normalRadio.setSelected( chorus.mono );
        
        // The invert check boxes show the effect's left and right invert flags, matching the
        // setters itemStateChanged calls for them.
        enabledCheck.setSelected(chorus.leftInvert);  
        invertCheck.setSelected(chorus.rightInvert); 

    }    
    
        /*
         *
         * Function:
         * 
         *          enableControls
         * 
         * Action:
         * 
         *          Enables/disables control in the interface.
         * 
         *                   false: disables
         *                   true:  enables
         */
        
    public void enableControls(boolean v) {
                                    
        // Main panel
        levelText.setEnabled( v );
        // Enables or disables all text fields, sliders, check boxes and radio buttons together.
        // Captions, tabs and the popup menu are not touched, and no effect value changes.
        levelSlider.setEnabled( v );
        
        rateText.setEnabled( v );
        rateSlider.setEnabled( v );
        
        widthText.setEnabled( v );
        widthSlider.setEnabled( v );
        
        speedText.setEnabled( v );
        speedSlider.setEnabled( v );
                        
        // Second section of the main panel
        phaseText.setEnabled( v );
        phaseSlider.setEnabled( v );
           
        delayText.setEnabled( v );
        delaySlider.setEnabled( v );
  
        spreadText.setEnabled( v );
        spreadSlider.setEnabled( v );
                        
        offsetText.setEnabled( v  );
        offsetSlider.setEnabled( v );

        // Tone panel
        frequencySlider.setEnabled(v);
        // The frequency pair is toggled with the other tone controls, even though its slider
        // forwards changes without a focus check.
        frequencyText.setEnabled(v);     
 
        syncCheck.setEnabled( v );
        
        // cutoffSlider has no text field, so this single call covers the filter width control.
        cutoffSlider.setEnabled( v );
        
        detuneSlider.setEnabled(v);
        detuneText.setEnabled(v);
        
        depthSlider.setEnabled(v);
        depthText.setEnabled(v);
             
        drySlider.setEnabled(v);
        dryText.setEnabled(v);
        wetSlider.setEnabled(v);
        wetText.setEnabled(v);
      
        // Both radio buttons are toggled together so the mono choice cannot be made half-enabled.
        invertRadio.setEnabled(v);
        normalRadio.setEnabled(v);

        // The two invert check boxes are handled here, last of the controls.
        enabledCheck.setEnabled(v);
        invertCheck.setEnabled(v);

    }
    
}
