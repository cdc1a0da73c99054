/*
 * A Swing panel that edits a five-band parametric equalizer. Each band has an enable box, a
 * frequency field and slider, and a gain field and vertical slider; the panel also holds a curve
 * view and a slider for the transition frequency. The panel listens to all of its own controls. An
 * edit goes into the effect through setGain, setFrequency, setTransitionHz or the effect's enabled
 * array, and then updateData copies every value back from the effect into every control and
 * redraws both views. Text is parsed and range-checked, sliders apply while focused and again on
 * focus loss, and a right click toggles the matching parameter's automation.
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// A panel that represents the parametric equalizer by displaying a graphical view
// of the equalizer, and other information. The user can change the
// equalizer settings by changing parameters in the appropriate controls.
public class ParametricEqualizerPanel extends JPanel
implements EffectPanelInterface, ActionListener, 
FocusListener, ItemListener, MouseListener, ChangeListener
{
  // Reference band frequencies, in Hz.
  public static final float BAND_FREQUENCIES[] = {
    40.0f,      80.0f,      165.0f,      330.0f,     665.0f, 
    1340.0f,    2700.0f,    5430.0f,     11000.0f,   22000.0f,    
  };
  
  // The check boxes at the far left of each row that enable or disable the equalizer 
  // band controls for that row.
  JCheckBox enableBoxes[];
  
  // The text fields in each row that allow the user to enter a specific frequency.
  JTextField frequencyFields[];
  
  // The sliders in each row that allow the user to select the frequency.
  JSlider frequencySliders[];
  
  // The text fields above the gain sliders that allow the user to enter a specific gain value.
  JTextField gainFields[];
  
  // The sliders that allow the user to select the gain of each band.
  JSlider gainSliders[];
  
  private EqualizerCurvePanel curveView; // A panel that displays the equalizer curve.
  private BandLabelPanel levelView; // A panel shown above the transition slider.
  
  /**
   * Inverted: the transition frequency in Hz is 850 minus the slider value. The 50..800 range
   * therefore runs from 800 Hz at the left end to 50 Hz at the right, and the start value 425 maps
   * to 425 Hz.
   */
  JSlider levelSlider; // Sets the transition frequency of the equalizer.
  
  // This is shown when the user right clicks on certain parts of the panel.
  // It allows them to enable or disable automation.
  private JPopupMenu popupMenu;
  
  private JMenuItem enableAutomationItem; // Is shown to the user if automation is currently disabled.
  private JMenuItem disableAutomationItem; // Is shown to the user if automation is currently enabled.
  
  /**
   * Set in showPopupMenu from the right-clicked control and read in actionPerformed when a menu
   * item is picked. It keeps its value between clicks.
   */
  private Automation automation; // The automation associated with the control the user right clicked on.
  
  /**
   * setEffect replaces this field, but the curve and label views keep the effect that was given to
   * the constructor.
   */
  ParametricEqualizer effect; // The effect that is displayed in the panel.
  AudioFormat format; // The format of audio that the effect will be processing. 
  
  // Sets the effect that is being visually represented by the panel.
  public void setEffect(EffectInterface effect) {
    // A null effect, or an effect of another kind, is ignored and the old one kept. Accepting a
    // new effect does not refresh the controls; they show the old values until updateData runs.
    if (effect == null) return;
    if (!(effect instanceof ParametricEqualizer)) return;
    this.effect = (ParametricEqualizer)effect;
  }
  
  // Creates a new ParametricEqualizerPanel representing the specified ParametricEqualizer for 
  // the audio format provided.
  public ParametricEqualizerPanel(ParametricEqualizer effect, AudioFormat format) 
  {    
    // Builds a two-by-two grid on this panel: the curve view top left, the band rows bottom left,
    // the gain columns top right, and the transition slider with its band labels bottom right. It
    // then wires the key bindings and loads the effect's values.
    super();
    JLabel levelSliderLabel;
    JPanel bandPanel;    
    JPanel eqPanel;
    JPanel levelPanel;
    JPanel levelSliderPanel;
    
    this.effect = effect;
    this.format = format;
    
    GridBagLayout layout1 = new GridBagLayout();
    GridBagLayout layout2;
    GridBagLayout layout3;
    GridBagLayout layout4;
    
    // One constraints object serves all four outer cells. GridBagLayout.setConstraints stores a
    // copy, so later changes do not move components already placed, but any field that is not
    // reset carries over to the next component.
    GridBagConstraints constraints1 = new GridBagConstraints();
    GridBagConstraints constraints2;
    GridBagConstraints constraints3;
    GridBagConstraints constraints4;

    this.setLayout(layout1);
    
    // Add the equalizer graph and controls.
    curveView = new EqualizerCurvePanel(this, effect);
    
    constraints1.gridx = 0;
    constraints1.gridy = 0;
    constraints1.weightx = 1.0;
    constraints1.weighty = 1.0;
    constraints1.insets.top = 5;
    constraints1.insets.left = 5;    
    constraints1.insets.bottom = 5;
    constraints1.anchor = GridBagConstraints.NORTHWEST;
    constraints1.fill = GridBagConstraints.BOTH;
    
    layout1.setConstraints(curveView, constraints1);
    this.add(curveView);
            
    bandPanel = new JPanel();
    layout2 = new GridBagLayout();
    constraints2 = new GridBagConstraints();
    
    bandPanel.setLayout(layout2);
    
    // Initialize the arrays that contain the band controls.
    enableBoxes = new JCheckBox[5];
    // Every array is indexed by band, 0 to 4, and every loop and handler below assumes exactly
    // five bands.
    frequencyFields = new JTextField[5];
    frequencySliders = new JSlider[5];
    gainFields = new JTextField[5];
    gainSliders = new JSlider[5]; 
      
    levelView = new BandLabelPanel(this, effect);
    
    // Labels for the bottom frequency slider only, keyed by slider value in Hz.
    Hashtable sliderTable = new Hashtable();
    
    sliderTable.put(new Integer(20), new SmallLabel("20 Hz"));
    sliderTable.put(new Integer(5000), new SmallLabel("5 KHz"));
    sliderTable.put(new Integer(10000), new SmallLabel("10 KHz"));
    sliderTable.put(new Integer(15000), new SmallLabel("15 KHz"));
    sliderTable.put(new Integer(20000), new SmallLabel("20 KHz"));
    
    // Gain slider values are tenths of a decibel, so key -200 is -20 dB and key 100 is 10 dB.
    Hashtable<Integer, SmallLabel> gainTable = new Hashtable<Integer, SmallLabel>();
    
    gainTable.put(new Integer(-200), new SmallLabel("-20 dB"));
    gainTable.put(new Integer(-100), new SmallLabel("-10 dB"));
    gainTable.put(new Integer(0), new SmallLabel("0 dB"));
    gainTable.put(new Integer(100), new SmallLabel("10 dB"));
    gainTable.put(new Integer(200), new SmallLabel("20 dB"));
    
    Hashtable levelTable = new Hashtable();
    
    // Keys are levelSlider positions, not frequencies: 50 is its left end and 800 its right end.
    levelTable.put(new Integer(50), new SmallLabel(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      1581562310626868072L, -1089220645080839738L}).toString()))
    );
    levelTable.put(new Integer(800), new SmallLabel(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      -397589500424419639L, 6350901968867296574L}).toString()))
    );

    // Initialize the band controls.
    for (int i = 0; i < 5; i++) {      
      // All controls are created before any listener is attached. The setSelected call further
      // down fires itemStateChanged, which calls updateData, and updateData touches every slider,
      // every field and levelSlider.
      enableBoxes[i] = new JCheckBox("");
      frequencyFields[i] = new JTextField(6);
      // The range 20 to 20020 Hz matches the bounds that actionPerformed and focusLost check on
      // typed frequencies. The value 60 only lasts until updateData loads the effect.
      frequencySliders[i] = new JSlider(JSlider.HORIZONTAL, 20, 20020, 60);
      gainFields[i]  = new JTextField(6);
      // The range -200..200 in tenths of a dB spans -20 to 20 dB in 0.1 dB steps.
      gainSliders[i] = new JSlider(JSlider.VERTICAL, -200, 200, 0);      
    }
    
    levelSlider = new JSlider(JSlider.HORIZONTAL, 50, 800, 425);
    
    // Blank labels for the upper four frequency sliders, so each one reserves room for a label row
    // the way the bottom slider does.
    Hashtable levelSliderTable = new Hashtable();
    levelSliderTable.put(new Integer(0), new SmallLabel("         "));
    levelSliderTable.put(new Integer(5000), new SmallLabel("          "));
    levelSliderTable.put(new Integer(10000), new SmallLabel("           "));
    levelSliderTable.put(new Integer(15000), new SmallLabel("           "));
    levelSliderTable.put(new Integer(20000), new SmallLabel("           "));
    
    for (int i = 0; i < 5; i++) {
      // Configure the band controls.
      enableBoxes[i].addItemListener(this);
      // The first two bands start checked, with their boxes disabled so the user cannot clear them
      // here. This setSelected call already runs itemStateChanged, which writes true into the
      // effect for bands 0 and 1.
      if (i < 2) {
        enableBoxes[i].setSelected(true);
        enableBoxes[i].setEnabled(false);
      }
      enableBoxes[i].setToolTipText(
        effect.translator.translate(new PackedTextDecoder(new long[]{
        3538268756007802099L, 4193776150480437601L, 2288756331808831301L, 
        -6405989150174869680L}).toString())
      );
      
      // Row i of bandPanel holds the check box, text field and slider in columns 0, 1 and 2.
      // weightx is reset to 0 on each pass because the slider below sets it to 1.
      constraints2.gridx = 0;
      constraints2.gridy = i;
      constraints2.weightx = 0.0;
      constraints2.weighty = 1.0;
      constraints2.anchor = GridBagConstraints.NORTHWEST;
      constraints2.fill = GridBagConstraints.HORIZONTAL;
      constraints2.insets.left = 0;
      
      // Insets are not reset between passes, so every row from the second one on keeps the 5-pixel
      // top gap.
      if (i > 0) {
        constraints2.insets.top = 5;
      }
    
      layout2.setConstraints(enableBoxes[i], constraints2);
      bandPanel.add(enableBoxes[i]);

      frequencyFields[i].addActionListener(this);
      frequencyFields[i].addFocusListener(this);
      frequencyFields[i].addMouseListener(this);
      frequencyFields[i].setToolTipText(
        effect.translator.translate(new PackedTextDecoder(new long[]{
        1649196727475312404L, 5776857046265724337L, 3261526613033587601L, 
        3453465352651921781L, 192991606782086639L}).toString()
      ));
      
      constraints2.gridx = 1;
      // The left gap of 5 stays for the slider column too; it goes back to 0 at the top of the
      // next pass for the check box.
      constraints2.insets.left = 5;
      layout2.setConstraints(frequencyFields[i], constraints2);
      bandPanel.add(frequencyFields[i]);

      frequencySliders[i].setMajorTickSpacing(5000);
      frequencySliders[i].setMinorTickSpacing(1000);
      frequencySliders[i].addChangeListener(this);
      frequencySliders[i].addFocusListener(this);
      frequencySliders[i].addMouseListener(this);
      frequencySliders[i].setToolTipText(
        effect.translator.translate(new PackedTextDecoder(new long[]{
        1649196727475312404L, 5776857046265724337L, 3261526613033587601L, 
        3453465352651921781L, 192991606782086639L}).toString()
      ));
      frequencySliders[i].setPaintLabels(true);
      
      // Only the bottom row shows frequency labels; the other rows get the blank table.
      if (i == 4) {
        frequencySliders[i].setLabelTable(sliderTable);
      } else {
        frequencySliders[i].setLabelTable(levelSliderTable);
      }
      
      constraints2.gridx = 2;
      // Only the slider column grows when the panel is widened.
      constraints2.weightx = 1.0;
      layout2.setConstraints(frequencySliders[i], constraints2);
      bandPanel.add(frequencySliders[i]);       
    }
    
    frequencySliders[4].setPaintTicks(true);
    
    // The band rows go under the curve. Their weighty of 0 gives all spare height in that column
    // to the curve view.
    constraints1.gridy = 1;
    constraints1.weighty = 0.0;
    constraints1.insets.bottom = 5;
    layout1.setConstraints(bandPanel, constraints1);
    this.add(bandPanel);
    
    eqPanel = new JPanel();
    
    layout3 = new GridBagLayout();
    constraints3 = new GridBagConstraints();

    eqPanel.setLayout(layout3);

    // Add the gain controls.

    for (int i = 0; i < 5; i++) {
      // Configure the gain controls for this band.
      gainFields[i].addActionListener(this);
      // The gain field gets the same action, focus and mouse listeners as the frequency field, so
      // it follows the same commit and popup paths.
      gainFields[i].addFocusListener(this);
      gainFields[i].addMouseListener(this);
      gainFields[i].setToolTipText(
        effect.translator.translate(new PackedTextDecoder(new long[]{
        -7255820192545815842L, -30712380251493596L, 6585792779190820582L, 
        5883997903625960011L, -876991659869385993L}).toString())
      );
      
      // Each band is one column of eqPanel, with the field in row 0 and the slider in row 1.
      // Because insets are never reset here, every column from the second one on has a left gap of
      // 5.
      constraints3.gridx = i;
      constraints3.gridy = 0;
      constraints3.weightx = 1.0;
      constraints3.weighty = 0.0;
      constraints3.anchor = GridBagConstraints.NORTHWEST;
      constraints3.fill = GridBagConstraints.HORIZONTAL;
      constraints3.insets.top = 0;
      
      if (i > 0) {
        constraints3.insets.left = 5;
      }
      
      layout3.setConstraints(gainFields[i], constraints3);
      eqPanel.add(gainFields[i]);

      gainSliders[i].setMajorTickSpacing(100);
      gainSliders[i].setMinorTickSpacing(20);
      gainSliders[i].setLabelTable(gainTable);
      gainSliders[i].addChangeListener(this);
      gainSliders[i].addFocusListener(this);
      gainSliders[i].addMouseListener(this);
      gainSliders[i].setToolTipText(
        effect.translator.translate(new PackedTextDecoder(new long[]{
        -7255820192545815842L, -30712380251493596L, 6585792779190820582L, 
        5883997903625960011L, -876991659869385993L}).toString())
      );
      
      // The sliders fill both ways with weighty 1 so they stretch down the column. The next pass
      // sets gridy, weighty, fill and the top inset back for the field.
      constraints3.gridy = 1;
      constraints3.weighty = 1.0;
      constraints3.fill = GridBagConstraints.BOTH;
      constraints3.insets.top = 5;
      layout3.setConstraints(gainSliders[i], constraints3);
      eqPanel.add(gainSliders[i]);      
    }
    
    // All five gain sliders share one label table, but only the rightmost one paints ticks and
    // labels.
    gainSliders[4].setPaintTicks(true);
    gainSliders[4].setPaintLabels(true);
    
    // The gain columns sit right of the curve in row 0, and weightx 0 keeps their width fixed. The
    // right inset of 5 also carries over to levelPanel below.
    constraints1.gridx = 1;
    constraints1.gridy = 0;
    constraints1.weightx = 0.0;
    constraints1.weighty = 1.0;
    constraints1.insets.bottom = 0;
    constraints1.insets.right = 5;
    layout1.setConstraints(eqPanel, constraints1);
    this.add(eqPanel);
    
        
    // Add the level slider.
    levelPanel = new JPanel();
    
    layout4 = new GridBagLayout();
    constraints4 = new GridBagConstraints();

    levelPanel.setLayout(layout4);
    
    // levelPanel stacks the band label view, which takes the spare height, above a row that holds
    // the caption and levelSlider.
    constraints4.gridx = 0;
    constraints4.gridy = 0;
    constraints4.weightx = 1.0;
    constraints4.weighty = 1.0;
    constraints4.anchor = GridBagConstraints.NORTHWEST;
    constraints4.fill = GridBagConstraints.BOTH;
    layout4.setConstraints(levelView, constraints4);
    levelPanel.add(levelView);
    
    levelSliderPanel = new JPanel();
    
    layout3 = new GridBagLayout();
    constraints3 = new GridBagConstraints();

    levelSliderPanel.setLayout(layout3);
    
    levelSliderLabel = new JLabel(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      -1565847617591559119L, -4880027536810638405L, 976534390134071305L}).toString())
    );
    
    constraints3.gridx = 0;
    constraints3.gridy = 0;
    constraints3.weightx = 0.0;
    constraints3.weighty = 1.0;
    constraints3.anchor = GridBagConstraints.NORTHWEST;
    constraints3.fill = GridBagConstraints.HORIZONTAL;
    layout3.setConstraints(levelSliderLabel, constraints3);
    levelSliderPanel.add(levelSliderLabel);

    // One slider unit is one Hz of transition frequency, so ticks fall every 50 Hz and 25 Hz.
    levelSlider.setMajorTickSpacing(50);
    levelSlider.setMinorTickSpacing(25);
    levelSlider.setPaintTicks(true);
    levelSlider.setPaintLabels(true);
    levelSlider.setLabelTable(levelTable);
    levelSlider.setToolTipText(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      -8137726564088673720L, 4143346072877988779L, 4935006391202885330L,
      1791350376879245912L, -6707242971905847891L, 8460968335091209820L}).toString())
    );
    // levelSlider gets the same three listeners as the band sliders, so it also commits on focus
    // loss and opens the automation menu.
    levelSlider.addChangeListener(this);
    levelSlider.addFocusListener(this);
    levelSlider.addMouseListener(this);
    
    constraints3.gridx = 1;
    constraints3.weightx = 1.0;
    constraints3.insets.left = 5;
    layout3.setConstraints(levelSlider, constraints3);
    levelSliderPanel.add(levelSlider);
    
    constraints4.gridy = 1;
    constraints4.weighty = 0.0;
    constraints4.insets.top = 5;
    layout4.setConstraints(levelSliderPanel, constraints4);
    levelPanel.add(levelSliderPanel);

    // gridx is still 1, so levelPanel lands under the gain columns, beside bandPanel.
    constraints1.gridy = 1;
    constraints1.insets.top = 15;
    constraints1.insets.bottom = 5;
    
    layout1.setConstraints(levelPanel, constraints1);
    this.add(levelPanel);
    
    // One popup serves every right-clickable control. showPopupMenu shows just one of its two
    // items, depending on the chosen automation's state.
    popupMenu = new JPopupMenu();
    
    enableAutomationItem = popupMenu.add(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString())
    );
    // Both items report to actionPerformed, which tells them apart by event source.
    enableAutomationItem.addActionListener(this);
        
    disableAutomationItem = popupMenu.add(
      effect.translator.translate(new PackedTextDecoder(new long[]{
      -5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 
      2471609691690518909L}).toString())
    );
    disableAutomationItem.addActionListener(this);
    
    // No automation is chosen until the first right click.
    automation = null;
    
    // Set up actions that allow the user to control the editor with the arrow keys
    // and page up / down.
    BandFrequencyFineDownAction frequencyFineDownAction = new BandFrequencyFineDownAction(this);
    // One object of each action kind is shared by all five fields. Each action receives this panel
    // rather than a band index.
    BandFrequencyFineUpAction frequencyFineUpAction = new BandFrequencyFineUpAction(this);
    EqFrequencyDecreaseAction frequencyDecreaseAction = new EqFrequencyDecreaseAction(this);
    EqFrequencyIncreaseAction frequencyIncreaseAction = new EqFrequencyIncreaseAction(this);
    EqGainDecreaseAction gainDecreaseAction = new EqGainDecreaseAction(this);
    EqualizerFineIncreaseAction gainFineIncreaseAction = new EqualizerFineIncreaseAction(this);
    EqualizerCoarseDecreaseAction gainCoarseDecreaseAction = new EqualizerCoarseDecreaseAction(this);
    EqualizerCoarseIncreaseAction gainCoarseIncreaseAction = new EqualizerCoarseIncreaseAction(this);
    
    for (int i = 0; i < 5; i++) {
      // Each key goes through the field's own InputMap to a name, and the same name maps to an
      // action in that field's ActionMap. The maps belong to each component, so frequency and gain
      // fields reuse the same names but run different actions.
      frequencyFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{
        -2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString()
      );
      frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        -2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), 
        frequencyFineDownAction
      );
      frequencyFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{
        231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString()
      );
      frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), 
        frequencyFineUpAction
      );
      frequencyFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{
        -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 
        1592103388211422713L}).toString()
      );
      frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 
        1592103388211422713L}).toString(), 
        frequencyDecreaseAction
      );
      frequencyFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{
        -7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString()
      );
      frequencyFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        -7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), 
        frequencyIncreaseAction
      );
      
      // In gain fields the same four keys run the gain actions: Down decrease, Up fine increase,
      // Page Down and Page Up the coarse ones.
      gainFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedTextDecoder(new long[]{
        -2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString()
      );
      gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        -2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), 
        gainDecreaseAction
      );
      gainFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedTextDecoder(new long[]{
        231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString()
      );
      gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), 
        gainFineIncreaseAction
      );
      gainFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedTextDecoder(new long[]{
        -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 
        1592103388211422713L}).toString()
      );
      gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 
        1592103388211422713L}).toString(), 
        gainCoarseDecreaseAction
      );
      gainFields[i].getInputMap(JTextField.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedTextDecoder(new long[]{
        -7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString()
      );
      gainFields[i].getActionMap().put(new PackedTextDecoder(new long[]{
        -7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), 
        gainCoarseIncreaseAction
      );
    }
    
    // Focus order among the controls is left to a custom policy built on this panel.
    this.setFocusTraversalPolicy(new ParametricEqualizerPanel$FocusPolicy(this));
    // Loads the effect's current values into every control; until this call the controls hold
    // their construction defaults.
    this.updateData();
  }
    
  // Called when the user presses a button or changes data in a field.
  public void actionPerformed(ActionEvent e) {
    // Enter in a text field applies its value at once, with false as the last argument. The same
    // value is applied again with true when the field later loses focus.
    for (int i = 0; i < 5; i++) {
      if (e.getSource() == gainFields[i]) {
        try {
          float value = Float.parseFloat(gainFields[i].getText());
          
          // Bad input is not reported here. Moving focus to the band's slider makes this field
          // lose focus, and focusLost then shows the error dialog and returns focus to the field.
          // For example, typing 25 in a gain field fails the 20 dB bound and ends in that dialog.
          if ((value < -20.0f) || (value > 20.0f)) {
            gainSliders[i].grabFocus();
            return;
          }
          effect.setGain(value, i, false);
          updateData();  
          return;
        } catch (NumberFormatException ex) {
          // Unparsable text takes the same focus route to the error dialog as an out-of-range
          // value.
          gainSliders[i].grabFocus();
          return;
        }
      }
      else if (e.getSource() == frequencyFields[i]) {
        try {
          // Frequencies follow the same flow with the sliders' 20 to 20020 Hz bounds, so an entry
          // of 20020.5 is rejected.
          float value = Float.parseFloat(frequencyFields[i].getText());
          
          if ((value < 20.0f) || (value > 20020.0f)) {
            frequencySliders[i].grabFocus();
            return;
          }
          effect.setFrequency(value, i, false);
          updateData();  
          return;
        } catch (NumberFormatException ex) {
          frequencySliders[i].grabFocus();
          return;
        }
      }      
    }
    // If the user clicks on one of the options in the context menu, enable or disable the automation.
    if (e.getSource() == enableAutomationItem) {
      // Both menu items act on the automation picked by the last right click, which showPopupMenu
      // sets before showing the menu.
      automation.setIsActive(true);
      return;
    }    
    if (e.getSource() == disableAutomationItem) {
      automation.setIsActive(false);
      return;
    }    
  }
  
  // focus listener interface
  public void focusGained(FocusEvent e) {}
  
  // When a control loses the focus, apply its value to the effect.
  public void focusLost(FocusEvent e) 
  {    
    // The transition value is committed on focus loss with the same 850-minus mapping as
    // stateChanged; a slider at 600 gives 250 Hz.
    if (e.getSource() == levelSlider) {
      effect.setTransitionHz(850.0f - levelSlider.getValue(), false);
      updateData();
      return;
    }
    
    // Each text field is checked again on focus loss and committed with true. On failure an error
    // dialog states the bounds, focus returns to the field, and updateData overwrites the typed
    // text with the effect's current value.
    for (int i = 0; i < 5; i++) {
      if (e.getSource() == gainFields[i]) {
        try {
          float value = Float.parseFloat(gainFields[i].getText());

          // The bounds are inclusive, so -20.0 and 20.0 are accepted.
          if ((value < -20.0f) || (value > 20.0f)) {      
            JOptionPane.showMessageDialog( 
              this, 
              effect.translator.translate(new PackedTextDecoder(new long[]{
                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 
                1580916504526628262L, 6109156734638860564L}).toString()
              ) + " -20.0 " +
              effect.translator.translate(new PackedTextDecoder(new long[]{
                6843002327063790989L, 2536880651470991020L}).toString()
              ) + " 20.0", 
              effect.translator.translate(new PackedTextDecoder(new long[]{
                -832321977300731423L, -5151116108266720965L}).toString()
              ), 
              JOptionPane.ERROR_MESSAGE
            );            
            
            // Taking focus back keeps the user on the field. updateData then restores the last
            // accepted value, so the same text cannot raise the dialog a second time.
            gainFields[i].grabFocus();
            updateData();
            return;
          }
          effect.setGain(value, i, true);
          updateData();
          return;
        } catch (NumberFormatException ex) {
          // Text that does not parse as a float gets a different message but the same recovery.
          JOptionPane.showMessageDialog( 
            this, 
            effect.translator.translate(new PackedTextDecoder(new long[]{
              -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 
              7633433101949060775L, 8110237259030098446L}).toString()
            ), 
            effect.translator.translate(new PackedTextDecoder(new long[]{
              -832321977300731423L, -5151116108266720965L}).toString()
            ), 
            JOptionPane.ERROR_MESSAGE
          );            
          gainFields[i].grabFocus();
          updateData();
          return;
        }
      }      
      else if (e.getSource() == frequencyFields[i]) {
        try {
          float value = Float.parseFloat(frequencyFields[i].getText());
          
          if ((value < 20.0f) || (value > 20020.0f)) {
            JOptionPane.showMessageDialog( 
              this, 
              effect.translator.translate(new PackedTextDecoder(new long[]{
                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 
                1580916504526628262L, 6109156734638860564L}).toString()
              ) + " 20.0 " +
              effect.translator.translate(new PackedTextDecoder(new long[]{
                6843002327063790989L, 2536880651470991020L}).toString()
              ) + " 20020.0", 
              effect.translator.translate(new PackedTextDecoder(new long[]{
                -832321977300731423L, -5151116108266720965L}).toString()
              ), 
              JOptionPane.ERROR_MESSAGE
            );            
            frequencyFields[i].grabFocus();
            updateData();
            return;
          }
          effect.setFrequency(value, i, true);
          updateData();  
          return;
        } catch (NumberFormatException ex) {
          JOptionPane.showMessageDialog( 
            this, 
            effect.translator.translate(new PackedTextDecoder(new long[]{
              -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 
              7633433101949060775L, 8110237259030098446L}).toString()
            ), 
            effect.translator.translate(new PackedTextDecoder(new long[]{
              -832321977300731423L, -5151116108266720965L}).toString()
            ), 
            JOptionPane.ERROR_MESSAGE
          );            
          frequencyFields[i].grabFocus();
          updateData();
          return;
        }
      }      
      else if (e.getSource() == frequencySliders[i]) {
        // A slider that loses focus commits its current position with true, after stateChanged has
        // already applied it with false during the drag.
        effect.setFrequency((float)frequencySliders[i].getValue(), i, true);
        return;
      }
      else if (e.getSource() == gainSliders[i]) {
        // Gain slider positions are tenths of a dB, so position -35 becomes -3.5 dB.
        effect.setGain(((float)gainSliders[i].getValue()) / 10.0f, i, true);
        return;
      }
    }
  }

  // Called when a slider value changes; applies the value to the effect
  // if the slider has the focus.
  @Override
  public void stateChanged(ChangeEvent e) {
    // updateData sets slider values, and each change fires this listener. The focus check means
    // only the slider the user is working applies its value, so a refresh does not write every
    // slider back into the effect.
    if (e.getSource() == levelSlider) {
      if (levelSlider.hasFocus()) {
        effect.setTransitionHz(850.0f - levelSlider.getValue(), false);
        updateData();
      }
      return;
    }
    // Each match returns once handled, since an event has a single source.
    for (int i = 0; i < 5; i++) {      
      if (e.getSource() == gainSliders[i]) {
        if (gainSliders[i].hasFocus()) {          
          effect.setGain(((float)gainSliders[i].getValue()) / 10.0f, i, false);
          updateData();
        }
        return;
      }
      else if (e.getSource() == frequencySliders[i]) {
        if (frequencySliders[i].hasFocus()) {
          effect.setFrequency((float)frequencySliders[i].getValue(), i, false);
          updateData();
        }
        return;
      }
    }    
  }
  
  // item listener interface.
  public void itemStateChanged(ItemEvent e) {
    for (int i = 0; i < 5; i++) {
      if (e.getSource() == enableBoxes[i]) {
        // This handler writes the band flags directly on the effect instead of going through a
        // setter.
        ParametricEqualizer equalizer = effect;
        boolean enabled = enableBoxes[i].isSelected();
        if (i >= 0 && i < 5) {
          // The flags change while the effect's lock is held, so any code that synchronizes on the
          // same effect sees enabled and both validity flags change together.
          synchronized (equalizer) {
            // Changing the state of a band invalidates the effect's cached state.
            if (equalizer.enabled[i] != enabled) {
              // The flags are cleared only on a real change; setting a band to the state it
              // already has keeps the effect's cached filter and response data.
              equalizer.filtersValid = false;
              equalizer.responseValid = false;
            }
            equalizer.enabled[i] = enabled;
          }
        } else {
          ErrorLogger.log(new PackedTextDecoder(new long[]{
            -1418636572380354493L, 2284778666018162269L, -1320550506636161563L,
            -4628596133072578076L, 4461580449922196763L, 9123607252333064155L,
            3718450523448459093L, -7776200846461688099L}).toString());
        }
        // The refresh enables or disables the band's four value controls to match the new state.
        updateData();
      }
    }
  }
    
  // MouseListener interface
  public void mouseClicked(MouseEvent e) {}
  
  /**
   * mousePressed and mouseReleased both call this, because platforms differ in which of the two
   * events is the popup trigger. Only a right-button event that is also the trigger gets past the
   * checks.
   */
  private void showPopupMenu(MouseEvent e) {    
    // If the current operating system uses some other way of activating
    // a popup menu than pushing the right mouse button, get rid of it here.

    if (!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
    if (!e.isPopupTrigger()) {
      return;
    }    
    
    // Decide which automation to manipulate depending on what 
    // the user right clicked on.
    if (e.getSource() == levelSlider) {
      // Automation index 10 belongs to the transition frequency.
      automation = effect.getAutomation(10);
    }
    // The gain of band i uses automation index i (0 to 4) and its frequency uses i + 5 (5 to 9); a
    // right click on the third frequency slider picks index 7. Every control given this mouse
    // listener maps to one of these 11 indices.
    for (int i = 0; i < 5; i++) {
      if ((e.getSource() == gainFields[i]) || (e.getSource() == gainSliders[i])) {
        automation = effect.getAutomation(i);
        break;
      }
      if ((e.getSource() == frequencyFields[i]) || (e.getSource() == frequencySliders[i])) {
        automation = effect.getAutomation(i + 5);
        break;
      }      
    }
    
    // Only the item that would change the state is shown, so an active automation offers just the
    // disable item.
    enableAutomationItem.setVisible(!automation.getIsActive());
    disableAutomationItem.setVisible(automation.getIsActive());
        
    // Display the context menu.
    popupMenu.show((Component)e.getSource(), e.getX(), e.getY());    
  }
  
  public void mousePressed(MouseEvent e) {
    showPopupMenu(e);
  }
  public void mouseReleased(MouseEvent e) {
    showPopupMenu(e);
  }
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
      
  // Update the data displayed by the panel.
  public void updateData() {
    // Copies every value from the effect into the controls, and each edit path ends by calling
    // this. JSlider.setValue clamps to the slider's range, and the change events it fires are
    // ignored unless that slider has focus.
    for (int i = 0; i < 5; i++) {
      // The slider gets the frequency truncated to whole Hz while the field shows the full float:
      // 1234.7 puts the slider at 1234 and the field reads 1234.7.
      frequencySliders[i].setValue((int)effect.getFrequency(i));
      frequencyFields[i].setText(Float.toString(effect.getFrequency(i)));
      // Gain is scaled to tenths of a dB for the slider, so 3.2 dB becomes position 32. The field
      // shows the gain rounded to one decimal.
      gainSliders[i].setValue((int)RoundingUtil.round(effect.getGain(i) * 10, 0));
      gainFields[i].setText(Float.toString((float)RoundingUtil.round(effect.getGain(i), 1)));      
      enableBoxes[i].setSelected(effect.isBandEnabled(i));

      // A disabled band greys out its four value controls but leaves its check box as it was.
      if (effect.isBandEnabled(i)) {
        frequencySliders[i].setEnabled(true);
        frequencyFields[i].setEnabled(true);
        gainSliders[i].setEnabled(true);
        gainFields[i].setEnabled(true);
      }      
      else {
        frequencySliders[i].setEnabled(false);
        frequencyFields[i].setEnabled(false);
        gainSliders[i].setEnabled(false);
        gainFields[i].setEnabled(false);        
      }
    }    
    // The inverse of the slider mapping: a 300 Hz transition puts the slider at 550.
    levelSlider.setValue(850 - (int)effect.transitionHz);
    // The band labels and the curve are redrawn last, after all controls hold the new values.
    levelView.updateLabels(effect);
    curveView.repaint();
  }
  
  // Enables or disables all of the controls on the panel.
  public void enableControls(boolean enable) {
    // Unlike updateData, this also sets the check boxes. A band's value controls come on only when
    // enable is true and the band is enabled in the effect.
    for (int i = 0; i < 5; i++) {
      // The check boxes follow enable directly, and that includes the first two boxes, which the
      // constructor disabled.
      enableBoxes[i].setEnabled(enable);
      if (effect.isBandEnabled(i) && enable) {
        frequencySliders[i].setEnabled(true);
        frequencyFields[i].setEnabled(true);
        gainSliders[i].setEnabled(true);
        gainFields[i].setEnabled(true);
      }
      else {
        frequencySliders[i].setEnabled(false);
        frequencyFields[i].setEnabled(false);
        gainSliders[i].setEnabled(false);
        gainFields[i].setEnabled(false);        
      }         
    }
    // The transition slider follows enable directly, since it belongs to no band.
    levelSlider.setEnabled(enable);
  }  
}
