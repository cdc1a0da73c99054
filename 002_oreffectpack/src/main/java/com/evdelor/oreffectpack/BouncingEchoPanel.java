/*
 * Builds a three-tab Swing editor for a BouncingEcho effect and keeps its text fields, sliders and
 * two graph panels in step with the effect's stored values. Edits arrive by several paths: Enter
 * in a field (actionPerformed), leaving a field or slider (focusLost), dragging a focused slider
 * (stateChanged), and presses, clicks or drags on the gain graph. Each path writes to the effect
 * through setters such as movePoint, setLevel, setFeedback or setDelay, and most then call
 * updateData to copy the stored values back into every control. selectedIndex is the shared state
 * naming which point the delay and feedback controls edit; the mouse handlers and the clear button
 * change it, and updateData reads it to decide whether the delay controls may be enabled.
 * Right-clicking the level, offset, dry or wet controls picks one of four Automation objects whose
 * recording a popup menu can switch on or off.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements the BouncingEcho effect panel.
 */

public class BouncingEchoPanel extends JPanel 
   implements EffectPanelInterface,
              ActionListener,
              FocusListener,
              MouseListener,
              MouseMotionListener,
              ChangeListener {

   /** The text field for setting the delay of the selected point. */
   JTextField delayField;

   /** The slider for setting the delay of the selected point. */
   JSlider delaySlider;

   /** The text field for setting the feedback of the selected point. */
   JTextField feedbackField;

   /** The slider for setting the feedback of the selected point. */
   JSlider feedbackSlider;

   /** The text field for setting the amount of overall feedback. */
   JTextField levelField;

   /** The slider for setting the amount of overall feedback. */
   JSlider levelSlider;

   /** The button for deleting the selected point. */
   JButton deleteButton;

   /** The button for clearing all points in the effect. */
   JButton clearButton;

   /** The text field for setting the offset between repititions. */
   JTextField offsetField;

   /** The slider for setting the offset between repitions. */
   JSlider offsetSlider;

   /**
    * The text field for setting the proportion of the signal remaining 
    * unaffected.
    */
   JTextField dryMixField;

   /**
    * The slider for setting the proportion of the signal remaining 
    * unaffected.
    */
   JSlider dryMixSlider;

   /**
    * The text field for setting the proportion of the signal after the effect.
    */
   JTextField wetMixField;

   /** 
    * The slider for setting the proportion of the signal after the effect.
    */
   JSlider wetMixSlider;

   /** 
    * The panel for drawing the gain curve of the points.
    */
   private BouncingEchoGainGraphPanel curveCanvas;

   /**
    * The panel that draws the decay graph.
    */
   private BouncingEchoDecayGraphPanel previewPanel;

   /** The tabs for selecting the different groups of parameters. */
   JTabbedPane tabs;

   /** 
    * The PopupMenu for enabling or disabling the recording of automation 
    * values.
    */
   private JPopupMenu popupMenu;

   /** The menu item for enabling the recording of automation values. */
   private JMenuItem enableItem;

   /** The menu item for disabling the recording of automation values. */
   private JMenuItem disableItem;

   /** 
    * The class in an EffectChain that describes how to automate the audio
    * effect.
    */
   private Automation automation;

   /** 
    * The BouncingEcho instance that this tool panel is associated with.
    */
   BouncingEcho effect;

   /**
    * The index of the point currently being edited.
    */
   int selectedIndex;

   /**
    * Creates the panel.
    *
    * @param effect The BouncingEcho instance to be modified with this tool.
    * @param format the sample data format 
    */
   public BouncingEchoPanel(BouncingEcho effect, AudioFormat format) {
      // Create the panel
      JPanel eqPanel = new JPanel();
      // The first tab's panel is a two-by-two grid: the gain graph at (0,0), the delay and offset
      // rows at (0,1), the vertical feedback column at (1,0) and the buttons at (1,1). One
      // GridBagConstraints object c is reused for all four; GridBagLayout.setConstraints stores a
      // copy, so later changes to c do not move components already placed.
      GridBagLayout gbLayout = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      eqPanel.setLayout(gbLayout);

      // Create the Canvas
      curveCanvas = new BouncingEchoGainGraphPanel(this, effect);
      // The panel itself listens to the graph for presses, clicks, drags and releases;
      // mousePressed, mouseClicked and mouseDragged turn the pointer position into a time and a
      // level.
      curveCanvas.addMouseMotionListener(this);
      curveCanvas.addMouseListener(this);
      c.gridx = 0;
      c.gridy = 0;

      // Weight 1 in both directions with BOTH fill lets the graph take all the space the tab gains
      // on resize, while the other cells keep their preferred sizes.
      c.weightx = 1;
      c.weighty = 1;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.NORTHWEST;
      gbLayout.setConstraints(curveCanvas, c);
      eqPanel.add(curveCanvas);

      // Create the first sub-panel
      JPanel firstPanel = new JPanel();
      // Row 0 of this sub-panel holds the delay label, field and slider, and row 1 the offset
      // label, field and slider. Only column 2, the sliders, gets horizontal weight, so extra
      // width goes to the sliders.
      GridBagLayout firstLayout = new GridBagLayout();
      GridBagConstraints fc = new GridBagConstraints();
      firstPanel.setLayout(firstLayout);

      // Create the delay controls
      JLabel offsetLabel = new JLabel(effect.translator.translate(
         new PackedTextDecoder(new long[]{-3265961538608301120L,
            485078583196442973L, 6164098742223652085L}).toString()));
      // Every caption and tooltip in this constructor is built the same way: a PackedTextDecoder
      // turns a fixed long array into text, and the effect's translator maps that text before
      // Swing shows it.
      fc.gridx = 0;
      fc.gridy = 0;
      fc.weightx = 0;
      fc.weighty = 1;
      fc.fill = GridBagConstraints.HORIZONTAL;
      fc.anchor = GridBagConstraints.NORTHWEST;
      firstLayout.setConstraints(offsetLabel, fc);
      firstPanel.add(offsetLabel);

      // Create the field text box
      delayField = new JTextField(6);
      // delayField reports Enter through actionPerformed and loss of focus through focusLost; both
      // parse its text as a float, truncate it to int and accept 0 to 50 as a new time for the
      // selected point.
      delayField.addFocusListener(this);
      delayField.addActionListener(this);
      delayField.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8028485668045061368L,
            -7321710111071622846L, -1574532505954782990L,
            1553775896235706886L, -2683635981691823141L,
            -6529024920381098635L, 8407366483350234056L}).toString()));
      // insets.left stays 5 for the slider in column 2 as well, because fc is not reset until the
      // next row starts.
      fc.gridx = 1;
      fc.insets.left = 5;
      firstLayout.setConstraints(delayField, fc);
      firstPanel.add(delayField);

      // Create the slider settings
      Hashtable labels = new Hashtable();
      // Labels every 10 units from 0 to 50, matching the major tick spacing set on the delay
      // slider below.
      labels.put(Integer.valueOf(0), new SmallLabel("0"));
      labels.put(Integer.valueOf(10), new SmallLabel("10"));
      labels.put(Integer.valueOf(20), new SmallLabel("20"));
      labels.put(Integer.valueOf(30), new SmallLabel("30"));
      labels.put(Integer.valueOf(40), new SmallLabel("40"));
      labels.put(Integer.valueOf(50), new SmallLabel("50"));
      // The delay slider edits the selected point's time in the same 0 to 50 range as the field.
      // It starts disabled because selectedIndex starts at 0 and the first point's time cannot
      // change; updateData and enableControls turn it on only for interior points.
      delaySlider =
         new JSlider(JSlider.HORIZONTAL, 0, 50, 1);
      // Major ticks every 10 line up with the label table; minor ticks fall every 2 time units.
      delaySlider.setMajorTickSpacing(10);
      delaySlider.setMinorTickSpacing(2);
      delaySlider.setPaintTicks(true);
      delaySlider.setPaintLabels(true);
      delaySlider.setLabelTable(labels);
      // stateChanged forwards changes only while this slider has focus, so updateData can call
      // setValue on it without feeding the value back into the effect.
      delaySlider.addChangeListener(this);
      // Losing focus on the slider commits its value again through focusLost with the final flag
      // true.
      delaySlider.addFocusListener(this);
      delaySlider.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8028485668045061368L,
            -7321710111071622846L, -1574532505954782990L,
            1553775896235706886L, -2683635981691823141L,
            -6529024920381098635L, 8407366483350234056L}).toString()));
      delaySlider.setEnabled(false);
      // From here the slider column takes horizontal weight 1, while the label and field columns
      // stay at weight 0.
      fc.gridx = 2;
      fc.weightx = 1;
      firstLayout.setConstraints(delaySlider, fc);
      firstPanel.add(delaySlider);

      // Create the offset controls
      JLabel levelLabel = new JLabel(effect.translator.translate(
         new PackedTextDecoder(new long[]{-1514325676668055854L,
            3448907737587682323L, -3630095798635802616L}).toString()));
      // Second row of the first sub-panel; weightx and the left inset are reset so this label sits
      // flush under the delay label.
      fc.gridx = 0;
      fc.gridy = 1;
      fc.weightx = 0;
      fc.insets.left = 0;
      firstLayout.setConstraints(levelLabel, fc);
      firstPanel.add(levelLabel);

      // Create the field text box
      offsetField = new JTextField(6);
      offsetField.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-3210951463697340985L,
            -3797965177880267747L, 3763013112975144656L,
            6453564330711137929L, -5611254416065058374L,
            6599889797380547638L, -4840697052153264425L}).toString()));
      // The offset field feeds effect.setDelay with its number truncated to int in the range 0 to
      // 50, and its mouse listener lets a right-click open the popup for automation index 1.
      offsetField.addActionListener(this);
      offsetField.addFocusListener(this);
      offsetField.addMouseListener(this);
      fc.gridx = 1;
      fc.insets.left = 5;
      firstLayout.setConstraints(offsetField, fc);
      firstPanel.add(offsetField);

      // Create the slider settings
      Hashtable levelLabels = new Hashtable();
      // The offset slider gets its own label table with the same marks, 0 to 50 in steps of 10, as
      // the delay slider's.
      levelLabels.put(Integer.valueOf(0), new SmallLabel("0"));
      levelLabels.put(Integer.valueOf(10), new SmallLabel("10"));
      levelLabels.put(Integer.valueOf(20), new SmallLabel("20"));
      levelLabels.put(Integer.valueOf(30), new SmallLabel("30"));
      levelLabels.put(Integer.valueOf(40), new SmallLabel("40"));
      levelLabels.put(Integer.valueOf(50), new SmallLabel("50"));
      // The offset slider starts at 0 and, unlike the delay slider, stays enabled whichever point
      // is selected.
      offsetSlider =
         new JSlider(JSlider.HORIZONTAL, 0, 50, 0);
      // Minor ticks every 5 units here, against every 2 on the delay slider.
      offsetSlider.setMajorTickSpacing(10);
      offsetSlider.setMinorTickSpacing(5);
      offsetSlider.setPaintTicks(true);
      offsetSlider.setPaintLabels(true);
      offsetSlider.setLabelTable(levelLabels);
      offsetSlider.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-3210951463697340985L,
            -3797965177880267747L, 3763013112975144656L,
            6453564330711137929L, -5611254416065058374L,
            6599889797380547638L, -4840697052153264425L}).toString()));
      // Besides slider changes it listens for focus loss and mouse presses: focusLost writes its
      // value with the final flag true, and a right-click shows the popup for automation index 1.
      offsetSlider.addChangeListener(this);
      offsetSlider.addFocusListener(this);
      offsetSlider.addMouseListener(this);
      fc.gridx = 2;
      fc.weightx = 1;
      firstLayout.setConstraints(offsetSlider, fc);
      firstPanel.add(offsetSlider);

      // The first sub-panel goes below the graph in column 0; weighty 0 keeps it at its preferred
      // height, so resizing only grows the graph.
      c.gridy = 1;
      c.weighty = 0;
      c.insets.top = 5;
      gbLayout.setConstraints(firstPanel, c);
      eqPanel.add(firstPanel);

      // Create the second sub-panel
      JPanel secondPanel = new JPanel();
      // The second sub-panel stacks the feedback label, field and a vertical slider in one column,
      // with the slider taking the spare height.
      GridBagLayout secondLayout = new GridBagLayout();
      GridBagConstraints sc = new GridBagConstraints();
      secondPanel.setLayout(secondLayout);

      // Create the feedback controls
      JLabel gainLabel = new JLabel(effect.translator.translate(
         new PackedTextDecoder(new long[]{-5331636178962055855L,
            -394435688704117611L, 4753068036908632029L}).toString()));
      sc.gridx = 0;
      sc.gridy = 0;
      sc.weightx = 1;
      sc.weighty = 0;
      // Every cell in this sub-panel fills horizontally, so the field and slider are as wide as
      // the column.
      sc.fill = GridBagConstraints.HORIZONTAL;
      sc.anchor = GridBagConstraints.NORTHWEST;
      secondLayout.setConstraints(gainLabel, sc);
      secondPanel.add(gainLabel);

      // Create the field text box
      feedbackField = new JTextField(6);
      // feedbackField holds the selected point's level as a number from 0 to 1000, the same scale
      // the gain graph's vertical axis maps to in the mouse handlers.
      feedbackField.addFocusListener(this);
      feedbackField.addActionListener(this);
      feedbackField.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8151823424375634300L,
            2495957399929377258L, 2623429365734452738L,
            8804576783321710774L, 113304117439368089L}).toString()));
      // insets.top 5 from here separates the field from the label; it carries over to the slider
      // row as well.
      sc.gridy = 1;
      sc.insets.top = 5;
      secondLayout.setConstraints(feedbackField, sc);
      secondPanel.add(feedbackField);

      // Create the slider settings
      Hashtable feedbackLabels = new Hashtable();
      // Labels at 0, 250, 500, 750 and 1000 line up with the major tick spacing of 250.
      feedbackLabels.put(Integer.valueOf(0), new SmallLabel("0"));
      feedbackLabels.put(Integer.valueOf(250), new SmallLabel("250"));
      feedbackLabels.put(Integer.valueOf(500), new SmallLabel("500"));
      feedbackLabels.put(Integer.valueOf(750), new SmallLabel("750"));
      feedbackLabels.put(Integer.valueOf(1000), new SmallLabel("1000"));
      // Vertical slider for the selected point's level, 0 to 1000, starting at 100 until
      // updateData copies the stored level into it.
      feedbackSlider =
         new JSlider(JSlider.VERTICAL, 0, 1000, 100);
      feedbackSlider.setMajorTickSpacing(250);
      feedbackSlider.setMinorTickSpacing(50);
      feedbackSlider.setPaintTicks(true);
      feedbackSlider.setPaintLabels(true);
      feedbackSlider.setLabelTable(feedbackLabels);
      feedbackSlider.addChangeListener(this);
      // focusLost commits this slider's value to the selected point through setLevel with the
      // final flag true.
      feedbackSlider.addFocusListener(this);
      feedbackSlider.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8151823424375634300L,
            2495957399929377258L, 2623429365734452738L,
            8804576783321710774L, 113304117439368089L}).toString()));
      // weighty 1 with BOTH fill lets the slider stretch over the full height of the column beside
      // the graph.
      sc.gridy = 2;
      sc.weighty = 1;
      sc.fill = GridBagConstraints.BOTH;
      secondLayout.setConstraints(feedbackSlider, sc);
      secondPanel.add(feedbackSlider);

      // Column 1, row 0, beside the graph. insets.top returns to 0 and insets.left becomes 5;
      // gridx 1 and that left inset carry over to the buttons placed in row 1 below.
      c.gridx = 1;
      c.gridy = 0;
      c.weightx = 0;
      c.weighty = 1;
      c.insets.top = 0;
      c.insets.left = 5;
      gbLayout.setConstraints(secondPanel, c);
      eqPanel.add(secondPanel);

      // Create the third subpanel
      JPanel thirdPanel = new JPanel();
      // Third sub-panel: the delete and clear buttons stacked at the top, then an empty filler
      // that absorbs the remaining height so the buttons stay top-aligned.
      GridBagLayout thirdLayout = new GridBagLayout();
      GridBagConstraints tc = new GridBagConstraints();
      thirdPanel.setLayout(thirdLayout);

      // Create the delete button
      deleteButton = new JButton(effect.translator.translate(
         new PackedTextDecoder(new long[]{5427376533038147991L,
            8185430815962380995L}).toString()));
      // Pressing delete removes the selected point unless it is the first or last point, in which
      // case actionPerformed shows an error dialog instead.
      deleteButton.addActionListener(this);
      deleteButton.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{1203057743187425512L,
            5320753376672006925L, 1008786464375047094L,
            -124376183696564802L, -4726014145781136420L,
            7157279559956831635L}).toString()));
      tc.gridx = 0;
      tc.gridy = 0;
      tc.weightx = 1;
      tc.weighty = 0;
      tc.fill = GridBagConstraints.HORIZONTAL;
      tc.anchor = GridBagConstraints.NORTHWEST;
      thirdLayout.setConstraints(deleteButton, tc);
      thirdPanel.add(deleteButton);

      // Create the clear button
      clearButton = new JButton(effect.translator.translate(
         new PackedTextDecoder(new long[]{5602978400261057864L,
            119310455776002569L, 5913644706353003640L}).toString()));
      // Clear removes every interior point and leaves only the first and the last point.
      clearButton.addActionListener(this);
      clearButton.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-86821919985682677L,
            -169098386627165155L, 519568687252709092L,
            -7016932291902693823L, -3134762514801787405L,
            2123946933699995430L, -3054661646764600388L}).toString()));
      // The clear button goes in row 1 with a top gap of 5, which also carries to the filler row.
      tc.gridy = 1;
      tc.insets.top = 5;
      thirdLayout.setConstraints(clearButton, tc);
      thirdPanel.add(clearButton);

      // The filler has weighty 1, so it takes the spare vertical space instead of the buttons.
      JPanel fillerPanel = new JPanel();
      tc.gridy = 2;
      tc.weighty = 1;
      thirdLayout.setConstraints(fillerPanel, tc);
      thirdPanel.add(fillerPanel);

      // Placed at column 1, row 1 of the first tab, under the feedback column, reusing the gridx
      // and left inset set for the second sub-panel.
      c.gridy = 1;
      c.weighty = 1;
      c.insets.top = 5;
      gbLayout.setConstraints(thirdPanel, c);
      eqPanel.add(thirdPanel);

      // Second tab: the decay preview fills the top-left cell, the overall feedback column sits to
      // its right, and a buffer panel in row 1 takes the spare height.
      JPanel fourthPanel = new JPanel();
      GridBagLayout fourthLayout = new GridBagLayout();
      GridBagConstraints fouthC = new GridBagConstraints();
      fourthPanel.setLayout(fourthLayout);
      // The preview panel gets this panel and the effect, and is repainted by updateData,
      // mousePressed and mouseClicked after edits.
      previewPanel = new BouncingEchoDecayGraphPanel(this, effect);
      // The preview cell fills both ways with weightx 1, so it takes extra width; weighty 0 keeps
      // its height fixed while the buffer row below takes extra height.
      fouthC.gridx = 0;
      fouthC.gridy = 0;
      fouthC.weightx = 1;
      fouthC.weighty = 0;
      fouthC.fill = GridBagConstraints.BOTH;
      fouthC.anchor = GridBagConstraints.NORTHWEST;
      fourthLayout.setConstraints(previewPanel, fouthC);
      fourthPanel.add(previewPanel);

      JPanel fifthPanel = new JPanel();
      GridBagLayout fifthLayout = new GridBagLayout();
      GridBagConstraints fifthC = new GridBagConstraints();
      fifthPanel.setLayout(fifthLayout);

      // Create the overall feedback controls
      JLabel fLabel = new JLabel(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8250147211725918851L,
            -6977156789951189976L, -6414036847457922988L}).toString()));
      // The fifth sub-panel is one column: label, field, then a vertical slider that takes the
      // spare height.
      fifthC.gridx = 0;
      fifthC.gridy = 0;
      fifthC.weightx = 1;
      fifthC.weighty = 0;
      fifthC.fill = GridBagConstraints.BOTH;
      fifthC.anchor = GridBagConstraints.NORTHWEST;
      fifthLayout.setConstraints(fLabel, fifthC);
      fifthPanel.add(fLabel);

      // Create the field text box
      levelField = new JTextField(6);
      // levelField shows the overall feedback as a percentage: actionPerformed and focusLost
      // divide its number by 100 and accept 0 to 1 for effect.setFeedback, so typing 35 stores
      // 0.35.
      levelField.addFocusListener(this);
      levelField.addActionListener(this);
      levelField.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8035895879059776066L,
            6067217371354227014L, -5966120446607682907L,
            -281702921943630648L, 7825799109420512938L,
            -6745178647427232273L}).toString()));
      // A right-click on this field or on its slider opens the popup for automation index 0.
      levelField.addMouseListener(this);
      fifthC.gridy = 1;
      // insets.top 5 separates the field, and later the slider, from the label above.
      fifthC.insets.top = 5;
      fifthLayout.setConstraints(levelField, fifthC);
      fifthPanel.add(levelField);

      // Create the slider settings
      Hashtable flabels = new Hashtable();
      flabels.put(Integer.valueOf(0), new SmallLabel("0"));
      flabels.put(Integer.valueOf(20), new SmallLabel("20"));
      flabels.put(Integer.valueOf(40), new SmallLabel("40"));
      flabels.put(Integer.valueOf(60), new SmallLabel("60"));
      flabels.put(Integer.valueOf(80), new SmallLabel("80"));
      flabels.put(Integer.valueOf(100), new SmallLabel("100"));
      // Overall feedback slider in percent, 0 to 100; stateChanged divides its value by 100 before
      // setFeedback, and updateData writes back effect.feedback times 100, rounded, so 0.42 shows
      // as 42.
      levelSlider =
         new JSlider(JSlider.VERTICAL, 0, 100, 100);
      // Major ticks every 20 match the label table; minor ticks fall every 10.
      levelSlider.setMajorTickSpacing(20);
      levelSlider.setMinorTickSpacing(10);
      levelSlider.setPaintTicks(true);
      levelSlider.setPaintLabels(true);
      levelSlider.setLabelTable(flabels);
      // The change, focus and mouse listeners route this slider through stateChanged, focusLost
      // and the popup menu.
      levelSlider.addChangeListener(this);
      levelSlider.addFocusListener(this);
      levelSlider.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8035895879059776066L,
            6067217371354227014L, -5966120446607682907L,
            -281702921943630648L, 7825799109420512938L,
            -6745178647427232273L}).toString()));
      levelSlider.addMouseListener(this);
      fifthC.gridy = 2;
      fifthC.weighty = 1;
      fifthLayout.setConstraints(levelSlider, fifthC);
      fifthPanel.add(levelSlider);

      // The feedback column goes to the right of the preview in row 0 with weightx 0, so the
      // preview keeps all extra width.
      fouthC.gridx = 1;
      fouthC.weightx = 0;
      fouthC.insets.left = 5;
      fourthLayout.setConstraints(fifthPanel, fouthC);
      fourthPanel.add(fifthPanel);

      // The buffer in row 1 takes the spare height, so the preview and the feedback column stay at
      // the top of the tab.
      JPanel bufferPanel = new JPanel();
      fouthC.gridx = 0;
      fouthC.gridy = 1;
      fouthC.weighty = 1;
      fourthLayout.setConstraints(bufferPanel, fouthC);
      fourthPanel.add(bufferPanel);

      // Third tab: dry mix in column 0 and wet mix in column 1, each as label, field and vertical
      // slider, with an empty panel at column 2, row 3 absorbing the remaining space.
      JPanel sixthPanel = new JPanel();
      GridBagLayout sixthLayout = new GridBagLayout();
      GridBagConstraints sixthC = new GridBagConstraints();
      sixthPanel.setLayout(sixthLayout);

      // Create the dry mix controls
      JLabel dryLabel = new JLabel(effect.translator.translate(
         new PackedTextDecoder(new long[]{4609681695729661987L,
            -7821912689760891450L}).toString()));
      sixthC.gridx = 0;
      sixthC.gridy = 0;
      sixthC.weightx = 0;
      sixthC.weighty = 0;
      sixthC.anchor = GridBagConstraints.NORTHWEST;
      sixthC.fill = GridBagConstraints.BOTH;
      // Left and top insets of 5 apply to every dry-mix cell; insets.right is added later for the
      // wet column.
      sixthC.insets.left = 5;
      sixthC.insets.top = 5;
      sixthLayout.setConstraints(dryLabel, sixthC);
      sixthPanel.add(dryLabel);
      
      // Create the field text box
      dryMixField = new JTextField(6);
      dryMixField.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8813849804855657815L,
            -2569149120516594666L, -2886245735083546771L}).toString()));
      // The dry mix field works in percent: its number is divided by 100 and accepted from 0 to 1
      // for effect.setDryMix, and a right-click opens the popup for automation index 2.
      dryMixField.addActionListener(this);
      dryMixField.addFocusListener(this);
      dryMixField.addMouseListener(this);
      sixthC.gridy = 1;
      sixthLayout.setConstraints(dryMixField, sixthC);
      sixthPanel.add(dryMixField);

      // Create the slider settings
      Hashtable dryLabels = new Hashtable();
      // Labels every 20 units from 0 to 100; the wet mix slider reuses this same table.
      dryLabels.put(Integer.valueOf(0), new SmallLabel("0"));
      dryLabels.put(Integer.valueOf(20), new SmallLabel("20"));
      dryLabels.put(Integer.valueOf(40), new SmallLabel("40"));
      dryLabels.put(Integer.valueOf(60), new SmallLabel("60"));
      dryLabels.put(Integer.valueOf(80), new SmallLabel("80"));
      dryLabels.put(Integer.valueOf(100), new SmallLabel("100"));
      // Dry mix slider in percent, 0 to 100; stateChanged and focusLost divide its value by 100
      // before calling setDryMix.
      dryMixSlider =
         new JSlider(JSlider.VERTICAL, 0, 100, 100);
      dryMixSlider.setMajorTickSpacing(20);
      // Minor ticks fall every 5 percent, between the labelled major ticks at every 20.
      dryMixSlider.setMinorTickSpacing(5);
      dryMixSlider.setPaintTicks(true);
      dryMixSlider.setPaintLabels(true);
      dryMixSlider.setLabelTable(dryLabels);
      dryMixSlider.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-8813849804855657815L,
            -2569149120516594666L, -2886245735083546771L}).toString()));
      dryMixSlider.addChangeListener(this);
      dryMixSlider.addFocusListener(this);
      dryMixSlider.addMouseListener(this);
      sixthC.gridy = 2;
      // A bottom inset of 5 for the slider row; it is cleared again before the wet label is
      // placed.
      sixthC.insets.bottom = 5;
      sixthLayout.setConstraints(dryMixSlider, sixthC);
      sixthPanel.add(dryMixSlider);

      // The wet column uses gridx 1 and rows 0 to 2 like the dry column, with insets.right 5 so it
      // keeps a margin on the right.
      JLabel wetLabel = new JLabel(effect.translator.translate(
         new PackedTextDecoder(new long[]{4232350357398654438L,
            -1056492197230039016L}).toString()));
      // gridy returns to 0 for the wet column; the dry-mix constraints are reused with only the
      // column, row and insets changed.
      sixthC.gridx = 1;
      sixthC.gridy = 0;
      sixthC.insets.bottom = 0;
      sixthC.insets.right = 5;
      sixthLayout.setConstraints(wetLabel, sixthC);
      sixthPanel.add(wetLabel);

      // Create the field text box
      wetMixField = new JTextField(6);
      wetMixField.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-1101734229110633275L,
            5759325182379819598L, 8596763271355329208L}).toString()));
      // The wet mix field is handled like the dry mix field: divided by 100 and passed to
      // setWetMix, with a right-click opening the popup for automation index 3.
      wetMixField.addActionListener(this);
      wetMixField.addFocusListener(this);
      wetMixField.addMouseListener(this);
      sixthC.gridy = 1;
      sixthLayout.setConstraints(wetMixField, sixthC);
      sixthPanel.add(wetMixField);

      // Create the slider settings
      wetMixSlider =
         new JSlider(JSlider.VERTICAL, 0, 100, 100);
      // Same 0 to 100 percent range and tick spacing as the dry mix slider.
      wetMixSlider.setMajorTickSpacing(20);
      wetMixSlider.setMinorTickSpacing(5);
      wetMixSlider.setPaintTicks(true);
      wetMixSlider.setPaintLabels(true);
      // The wet slider takes the dry slider's label table rather than a table of its own.
      wetMixSlider.setLabelTable(dryLabels);
      wetMixSlider.setToolTipText(effect.translator.translate(
         new PackedTextDecoder(new long[]{-1101734229110633275L,
            5759325182379819598L, 8596763271355329208L}).toString()));
      wetMixSlider.addChangeListener(this);
      wetMixSlider.addFocusListener(this);
      wetMixSlider.addMouseListener(this);
      sixthC.gridy = 2;
      // The bottom inset returns to 5 for the wet slider row, matching the dry slider.
      sixthC.insets.bottom = 5;
      sixthLayout.setConstraints(wetMixSlider, sixthC);
      sixthPanel.add(wetMixSlider);

      // The empty panel at column 2, row 3 has weights 1 and 1, so it takes all spare width and
      // height and the two mix columns stay compact in the top-left corner.
      JPanel seventhPanel = new JPanel();
      sixthC.gridx = 2;
      sixthC.gridy = 3;
      sixthC.weightx = 1;
      sixthC.weighty = 1;
      sixthLayout.setConstraints(seventhPanel, sixthC);
      sixthPanel.add(seventhPanel);

      // The order of the tabs fixes the indexes the focus policy tests: 0 is the point editor, 1
      // the preview with overall feedback, 2 the dry and wet mix controls.
      tabs = new JTabbedPane();
      tabs.add(
         effect.translator.translate(
            new PackedTextDecoder(new long[]{-8060722518955209214L,
               1464763517739685312L}).toString()), eqPanel);
      tabs.add(
         effect.translator.translate(
            new PackedTextDecoder(new long[]{4463518840197210301L,
               7107319469315720963L}).toString()), fourthPanel);
      tabs.add(
         effect.translator.translate(
            new PackedTextDecoder(new long[]{565264251231921873L,
               -6865499414954352523L}).toString()), sixthPanel);
      // Only the tabbed pane is added to this panel; every control lives inside one of its three
      // tabs.
      add(tabs);

      // Set up the popup menu
      popupMenu = new JPopupMenu();
      // The popup holds two items; showPopupMenu shows only the one matching the chosen
      // Automation's current state, so the menu offers the opposite of what is set.
      enableItem = popupMenu.add(effect.translator.translate(
         new PackedTextDecoder(new long[]{1034803758684860771L,
            4209646436023784365L, 683783342693354562L}).toString()));
      enableItem.addActionListener(this);
      // disableItem is the second popup entry; both items report to actionPerformed.
      disableItem = popupMenu.add(effect.translator.translate(
         new PackedTextDecoder(new long[]{-5777802930370123489L,
            -4800707568967915401L, -1141421118009138051L,
            2471609691690518909L}).toString()));
      disableItem.addActionListener(this);
      // automation stays null until showPopupMenu picks one; the enable and disable items use it
      // in actionPerformed, and they can only be chosen after the menu was shown, which assigns it
      // first.
      automation = null;

      // effect must be set before the updateData call at the end of the constructor, which reads
      // the selected point and the mix values from it; up to here the constructor uses the
      // parameter directly.
      this.effect = effect;
      // Start with the first point selected, so the delay controls stay disabled because that
      // point's time is fixed.
      this.selectedIndex = 0;

      // Each step action gets this panel so it can reach the shared state such as selectedIndex
      // and the controls; the groups below are bound to the arrow and page keys of one text field
      // each.
      BouncingEchoDelayDecrement bouncingEchoDelayDecrement =
         new BouncingEchoDelayDecrement(this);
      BouncingEchoDelayIncrement bouncingEchoDelayIncrement =
         new BouncingEchoDelayIncrement(this);
      BouncingEchoTimeDecrementAction bouncingEchoTimeDecrementAction =
         new BouncingEchoTimeDecrementAction(this);
      BouncingEchoTimeIncrementAction bouncingEchoTimeIncrementAction =
         new BouncingEchoTimeIncrementAction(this);

      // The index actions are bound to delayField below, with a fine and a coarse version for each
      // direction.
      BouncingEchoIndexDecrementAction bouncingEchoIndexDecrementAction =
         new BouncingEchoIndexDecrementAction(this);
      BouncingEchoIndexIncrementAction bouncingEchoIndexIncrementAction =
         new BouncingEchoIndexIncrementAction(this);
      BouncingEchoIndexCoarseDecrementAction
         bouncingEchoIndexCoarseDecrementAction =
            new BouncingEchoIndexCoarseDecrementAction(this);
      BouncingEchoIndexCoarseIncrementAction
         bouncingEchoIndexCoarseIncrementAction =
            new BouncingEchoIndexCoarseIncrementAction(this);

      BouncingEchoCountDecrementAction
         bouncingEchoCountDecrementAction =
            new BouncingEchoCountDecrementAction(this);

      // The feedback actions are bound to offsetField's Up, Page Down and Page Up keys.
      BouncingEchoFeedbackIncrement
         bouncingEchoFeedbackIncrement =
            new BouncingEchoFeedbackIncrement(this);
      BouncingEchoFeedbackDecrementCoarse
         bouncingEchoFeedbackDecrementCoarse =
            new BouncingEchoFeedbackDecrementCoarse(this);
      BouncingEchoFeedbackIncrementCoarse
         bouncingEchoFeedbackIncrementCoarse =
            new BouncingEchoFeedbackIncrementCoarse(this);

      // The gain actions serve levelField's four keys.
      BouncingEchoGainDecrement bouncingEchoGainDecrement =
         new BouncingEchoGainDecrement(this);
      BouncingEchoGainIncrement bouncingEchoGainIncrement =
         new BouncingEchoGainIncrement(this);
      BouncingEchoGainDecrementCoarse bouncingEchoGainDecrementCoarse =
         new BouncingEchoGainDecrementCoarse(this);
      BouncingEchoGainIncrementCoarse bouncingEchoGainIncrementCoarse =
         new BouncingEchoGainIncrementCoarse(this);

      // The dry mix actions serve dryMixField's four keys.
      BouncingEchoDryMixDecrement bouncingEchoDryMixDecrement =
         new BouncingEchoDryMixDecrement(this);
      BouncingEchoDryMixIncrement bouncingEchoDryMixIncrement =
         new BouncingEchoDryMixIncrement(this);
      BouncingEchoDryMixDecrementCoarse bouncingEchoDryMixDecrementCoarse =
         new BouncingEchoDryMixDecrementCoarse(this);
      BouncingEchoDryMixIncrementCoarse bouncingEchoDryMixIncrementCoarse =
         new BouncingEchoDryMixIncrementCoarse(this);

      // The wet mix actions serve wetMixField's four keys, under shorter local names from here on.
      BouncingEchoWetMixDecrement bouncingEchoWetMixDecrement =
         new BouncingEchoWetMixDecrement(this);
      BouncingEchoWetMixIncrementAction wetMixIncrementAction =
         new BouncingEchoWetMixIncrementAction(this);
      BouncingEchoWetMixCoarseDecrementAction coarseWetDecrementAction =
         new BouncingEchoWetMixCoarseDecrementAction(this);
      BouncingEchoWetMixCoarseIncrementAction coarseWetIncrementAction =
         new BouncingEchoWetMixCoarseIncrementAction(this);

      // Bind the arrow and page keys of the text fields to the step actions
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString());
      // Each key is bound in two steps: the InputMap maps the key stroke to a decoded string, and
      // the ActionMap maps that same string to an action. Both calls build the string from the
      // same long array, so the two must stay identical or the key does nothing.
      feedbackField.getActionMap().put(
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString(),
         bouncingEchoDelayDecrement);
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString());
      // Up in feedbackField runs the delay increment action created above.
      feedbackField.getActionMap().put(
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString(), 
         bouncingEchoDelayIncrement);
      // WHEN_FOCUSED bindings fire only while this field owns the focus, so the same four keys can
      // run different actions in each field.
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
      feedbackField.getActionMap().put(
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(),
         bouncingEchoTimeDecrementAction);
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString());
      feedbackField.getActionMap().put(
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString(),
         bouncingEchoTimeIncrementAction);

      // delayField's Down, Up, Page Down and Page Up go to the two index actions and their coarse
      // versions.
      delayField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString());
      delayField.getActionMap().put(
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString(),
         bouncingEchoIndexDecrementAction);
      delayField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), 
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString());
      delayField.getActionMap().put(
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString(), 
         bouncingEchoIndexIncrementAction);
      delayField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
      delayField.getActionMap().put(
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(),
         bouncingEchoIndexCoarseDecrementAction);
      delayField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString());
      delayField.getActionMap().put(
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString(),
         bouncingEchoIndexCoarseIncrementAction);

      // offsetField's four keys go to the count decrement action, the feedback increment action
      // and the two coarse feedback actions.
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString());
      offsetField.getActionMap().put(
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString(),
         bouncingEchoCountDecrementAction);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString());
      offsetField.getActionMap().put(
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString(),
         bouncingEchoFeedbackIncrement);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
      offsetField.getActionMap().put(
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(),
         bouncingEchoFeedbackDecrementCoarse);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString());
      offsetField.getActionMap().put(
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString(),
         bouncingEchoFeedbackIncrementCoarse);

      // levelField uses the fine and coarse gain actions.
      levelField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString());
      levelField.getActionMap().put(
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString(),
         bouncingEchoGainDecrement);
      levelField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString());
      levelField.getActionMap().put(
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString(),
         bouncingEchoGainIncrement);
      levelField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
      levelField.getActionMap().put(
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(),
         bouncingEchoGainDecrementCoarse);
      levelField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString());
      levelField.getActionMap().put(
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString(),
         bouncingEchoGainIncrementCoarse);

      // dryMixField uses the four dry mix step actions.
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString());
      dryMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString(),
         bouncingEchoDryMixDecrement);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString());
      dryMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString(),
         bouncingEchoDryMixIncrement);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
      dryMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(),
         bouncingEchoDryMixDecrementCoarse);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString());
      dryMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString(),
         bouncingEchoDryMixIncrementCoarse);

      // wetMixField uses the four wet mix step actions.
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString());
      wetMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{-2536706265681023650L,
            -226430614924279848L, 4067090462614064425L}).toString(),
         bouncingEchoWetMixDecrement);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString());
      wetMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{231081545481810435L,
            602011281861788570L, -6292608821273636189L}).toString(),
         wetMixIncrementAction);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString());
      wetMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{-5916961314840067566L,
            3525748384189662335L, 2090770551896039436L,
            1592103388211422713L}).toString(),
         coarseWetDecrementAction);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(
         KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString());
      wetMixField.getActionMap().put(
         new PackedTextDecoder(new long[]{-7573659406924640919L,
            -4653243462272378346L, -1681099622954237788L}).toString(),
         coarseWetIncrementAction);

      // Installs BouncingEchoPanel$FocusPolicy, which picks the first, last, previous and next
      // component from the selected tab index and skips the delay controls when they are disabled.
      setFocusTraversalPolicy(new 
         BouncingEchoPanel$FocusPolicy(this));

      // Fill every control from the effect's current state and set the delay controls' enabled
      // state for point 0.
      updateData();
   } // end of the constructor


   /**
    * This method hands this Panel a new value for the BouncingEcho class
    * that it is associated with, though the new EffectInterface object must
    * be castable into a BouncingEcho class or it will be ignored.
    *
    * @param ei The new value.
    */
   public void setEffect(EffectInterface ei) {
      // A null argument leaves the current effect unchanged.
      if (ei == null) {
         return;
      }
      // Any other EffectInterface implementation is ignored silently, with no message or
      // exception.
      if (!(ei instanceof BouncingEcho)) {
         return;
      }
      // Only the reference changes; the controls keep showing the old values until updateData is
      // called.
      effect = (BouncingEcho) ei;
   } // end of the setEffect method


   /**
    * This method handles the Enter key in the text fields, the buttons and
    * the popup menu items.
    *
    * @param e the ActionEvent on the GUI.
    */
   public void actionPerformed(ActionEvent e) {
      // Check on which component we're looking at 
      if (e.getSource() == delayField) {
         // Enter in the delay field: a valid time moves the selected point at once with the final
         // flag false. Invalid text or an out-of-range time moves the focus away instead, so
         // focusLost runs for this field with the same text and shows the error dialog.
         try {
            // Parsed as a float and then truncated, so 12.9 becomes time 12.
            int time = (int) Float.parseFloat(delayField.getText());
            if (time < 0 || time > 50) {
               // The focus goes to the slider only when it is enabled; for the first or last point
               // it is disabled and the feedback field takes the focus instead.
               if (delaySlider.isEnabled()) {
                  delaySlider.grabFocus();
               } else {
                  feedbackField.grabFocus();
               }
            } else {
               // A valid time moves the selected point straight away; updateData then redraws the
               // graphs and reloads the fields, including the truncated time.
               effect.movePoint(time, selectedIndex, false);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            if (delaySlider.isEnabled()) {
               delaySlider.grabFocus();
            } else {
               feedbackField.grabFocus();
            }
         }
      } else if (e.getSource() == feedbackField) {
         // Enter in feedbackField: levels from 0 to 1000 are written to the selected point;
         // anything else hands focus to the slider so focusLost reports it.
         try {
            float level = Float.parseFloat(feedbackField.getText());
            if (level < 0 || level > 1000) {
               feedbackSlider.grabFocus();
            } else {
               // The level is written to the selected point only; the other points keep their
               // levels.
               effect.setLevel(level, selectedIndex, false);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            feedbackSlider.grabFocus();
         }
      } else if (e.getSource() == levelField) {
         try {
            // Divided by 100 before the check, so 0 to 100 percent is accepted: 250 becomes 2.5
            // and is rejected.
            float level = Float.parseFloat(levelField.getText()) / 100.0f;
            if (level < 0 || level > 1) {
               levelSlider.grabFocus();
            } else {
               // setFeedback receives the fraction, not the percent, and applies to the whole
               // effect rather than to one point.
               effect.setFeedback(level, false);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            levelSlider.grabFocus();
         }
      } else if (e.getSource() == offsetField) {
         try {
            // The offset is checked as a float from 0 to 50 and then truncated, so 7.8 sets a
            // delay of 7.
            float offsetFloat = Float.parseFloat(offsetField.getText());
            if (offsetFloat < 0 || offsetFloat > 50) {
               offsetSlider.grabFocus();
            } else {
               // The range check runs on the float before truncation, so 50.5 is rejected even
               // though it would truncate to 50.
               effect.setDelay((int) offsetFloat, false);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            offsetSlider.grabFocus();
         }
      } else if (e.getSource() == deleteButton) {
         // The first and last points cannot be deleted; with pointCount 5 only indexes 1 to 3 can
         // be removed.
         if (selectedIndex == 0 
             || selectedIndex == effect.pointCount - 1) {
            // The dialog's message and title are translated packed strings; no point is removed on
            // this branch.
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -2245657985455742464L,
                                                3415019198575608337L,
                                                6241128453709647007L,
                                                -664426686017890493L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -6192101577767923906L,
                                                5797132094381333620L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
         } else {
            // selectedIndex is not changed here, so updateData then shows whatever point the
            // effect now holds at that index.
            effect.removePoint(selectedIndex, false);
            updateData();
         }
      } else if (e.getSource() == clearButton) {
         // Counts down from the highest interior index so removing one point never shifts the
         // indexes still to be removed. With pointCount 5 it removes 3, 2 and 1, keeping points 0
         // and 4; the start is fixed once, while the second argument is computed from the current
         // pointCount before each call.
         for (int i = effect.pointCount - 2; i > 0; i--) {
            effect.removePoint(i, i == effect.pointCount - 2);
         }
         // The selection returns to the first point before the fields are refreshed.
         selectedIndex = 0;
         // updateData reads point 0, which the loop always keeps, so the delay controls end up
         // disabled.
         updateData();
      } else if (e.getSource() == dryMixField) {
         try {
            // Percent in, fraction out: 40 becomes 0.4 for setDryMix; outside 0 to 100 the focus
            // moves to the slider and focusLost reports the error.
            float dryFloat = Float.parseFloat(dryMixField.getText()) / 100.0f;
            if (dryFloat < 0 || dryFloat > 1) {
               dryMixSlider.grabFocus();
            } else {
               effect.setDryMix(dryFloat, false);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            dryMixSlider.grabFocus();
         }
      } else if (e.getSource() == wetMixField) {
         try {
            // Same percent-to-fraction rule as the dry mix field, passed to setWetMix.
            float wetFloat = Float.parseFloat(wetMixField.getText()) / 100.0f;
            if (wetFloat < 0 || wetFloat > 1) {
               wetMixSlider.grabFocus();
            } else {
               effect.setWetMix(wetFloat, false);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            wetMixSlider.grabFocus();
         }
      } else if (e.getSource() == enableItem) {
         // automation was assigned by showPopupMenu when the menu opened, so this switches
         // recording on for the control that was right-clicked.
         automation.setIsActive(true);
      } else if (e.getSource() == disableItem) {
         automation.setIsActive(false);
      }
   } // end of the actionPerformed method


   /**
    * This method does nothing.
    * @param e The FocusEvent describing the focus change.
    */
   public void focusGained(FocusEvent e) {
   } // end of the focusGained method


   /**
    * This method responds to a change of focus on the text or slider
    * components.
    * @param e The FocusEvent describing the focus change.
    */
   public void focusLost(FocusEvent e) {
      // Leaving a field validates and commits it with the final flag true, while leaving a slider
      // commits the slider's value. Invalid input shows an error dialog, reloads the stored values
      // through updateData and pulls the focus back so the user must correct it.
      if (e.getSource() == delayField) {
         try {
            int time = (int) Float.parseFloat(delayField.getText());
            if (time < 0 || time > 50) {
               // The range message joins translated fragments with a lower bound of 0; the
               // feedback, level, offset and mix branches below append their own fixed upper
               // bounds.
               JOptionPane.showMessageDialog(this, 
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -1488508358250638117L,
                                                   4930875226413325907L,
                                                   8496973190439209165L,
                                                   7767464003964676484L,
                                                   4470998214362887859L})
                                                   .toString())
                                                + " 0 " 
                                                + effect.translator.translate(
                                                   new PackedTextDecoder(new long[]{
                                                      491837066222611022L,
                                                      5810130618324280522L})
                                                      .toString())
                                                + " " 
                                                + effect.delay,
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -9193363165285315239L,
                                                   -1585965758207567719L})
                                                   .toString()),
                                             JOptionPane.ERROR_MESSAGE);
               // grabFocus returns the focus to the field, and updateData replaces the rejected
               // text with the point's stored time.
               delayField.grabFocus();
               updateData();
            } else {                        
               // A valid time moves the point with the final flag true, unlike the Enter path,
               // which passes false.
               effect.movePoint(time, selectedIndex, true);
               updateData();
            }                   
         } catch (NumberFormatException nfe) {
            // Text that is not a number gets a separate message but the same recovery: refocus the
            // field and reload the stored values.
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -8815990025439667567L,
                                                3236633105094173803L,
                                                -4527637844346866811L,
                                                7633433101949060775L,
                                                8110237259030098446L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -9193363165285315239L,
                                                -1585965758207567719L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
            delayField.grabFocus();
            updateData();
         }                    
      } else if (e.getSource() == feedbackField) {
         // Feedback levels follow the same pattern with bounds 0 and 1000, writing to the selected
         // point through setLevel.
         try {
            float level = Float.parseFloat(feedbackField.getText());
            if (level < 0 || level > 1000) {
               JOptionPane.showMessageDialog(this, 
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -1488508358250638117L,
                                                   4930875226413325907L,
                                                   8496973190439209165L,
                                                   7767464003964676484L,
                                                   4470998214362887859L})
                                                   .toString())
                                                + " 0 " 
                                                + effect.translator.translate(
                                                   new PackedTextDecoder(new long[]{
                                                      491837066222611022L,
                                                      5810130618324280522L})
                                                      .toString())
                                                + " 1000",
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -9193363165285315239L,
                                                   -1585965758207567719L})
                                                   .toString()),
                                             JOptionPane.ERROR_MESSAGE);
               feedbackField.grabFocus();
               // updateData reloads the stored level into the field, replacing the rejected text.
               updateData();
            } else {                        
               effect.setLevel(level, selectedIndex, true);
               updateData();
            }                   
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -8815990025439667567L,
                                                3236633105094173803L,
                                                -4527637844346866811L,
                                                7633433101949060775L,
                                                8110237259030098446L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -9193363165285315239L,
                                                -1585965758207567719L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
            feedbackField.grabFocus();
            updateData();
         }                    
      } else if (e.getSource() == levelField) {
         // The overall feedback field is checked in percent; the message names 0 to 100 while
         // setFeedback receives the value divided by 100.
         try {
            float level = Float.parseFloat(levelField.getText()) / 100.0f;
            if (level < 0 || level > 1) {
               JOptionPane.showMessageDialog(this, 
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -1488508358250638117L,
                                                   4930875226413325907L,
                                                   8496973190439209165L,
                                                   7767464003964676484L,
                                                   4470998214362887859L})
                                                   .toString())
                                                + " 0 " 
                                                + effect.translator.translate(
                                                   new PackedTextDecoder(new long[]{
                                                      491837066222611022L,
                                                      5810130618324280522L})
                                                      .toString())
                                                + " 100",
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -9193363165285315239L,
                                                   -1585965758207567719L})
                                                   .toString()),
                                             JOptionPane.ERROR_MESSAGE);
               levelField.grabFocus();
               updateData();
            } else {                        
               // A valid percentage is stored as a fraction with the final flag true.
               effect.setFeedback(level, true);
               updateData();
            }                   
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -8815990025439667567L,
                                                3236633105094173803L,
                                                -4527637844346866811L,
                                                7633433101949060775L,
                                                8110237259030098446L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -9193363165285315239L,
                                                -1585965758207567719L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
            levelField.grabFocus();
            updateData();
         }                    
      } else if (e.getSource() == offsetField) {
         // The offset branch uses a different translated message and title from the three branches
         // above, with bounds 0 to 50.
         try {
            float offsetFloat = Float.parseFloat(offsetField.getText());
            if (offsetFloat < 0 || offsetFloat > 50) {
               JOptionPane.showMessageDialog(this, 
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   257312679122593613L,
                                                   7936489067468602544L,
                                                   6694758559394131604L,
                                                   1580916504526628262L,
                                                   6109156734638860564L})
                                                   .toString())
                                                + " 0 " 
                                                + effect.translator.translate(
                                                   new PackedTextDecoder(new long[]{
                                                      6843002327063790989L,
                                                      2536880651470991020L})
                                                      .toString())
                                                + " 50",
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -832321977300731423L,
                                                   -5151116108266720965L})
                                                   .toString()),
                                             JOptionPane.ERROR_MESSAGE);
               // Here updateData runs before grabFocus, the reverse of the other branches; both
               // orders leave the stored delay shown and the field focused.
               updateData();
               offsetField.grabFocus();
            } else {                       
               // Truncated to int after the float range check, as in actionPerformed.
               effect.setDelay((int) offsetFloat, true);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -8815990025439667567L,
                                                3236633105094173803L,
                                                -4527637844346866811L,
                                                7633433101949060775L,
                                                8110237259030098446L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -832321977300731423L,
                                                -5151116108266720965L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
            offsetField.grabFocus();
            updateData();
         }                    
      } else if (e.getSource() == dryMixField) {
         // Dry and wet mix reuse the offset branch's message and title with bounds 0 to 100, and
         // pass the fraction to setDryMix or setWetMix.
         try {
            float dryFloat = Float.parseFloat(dryMixField.getText()) / 100.0f;
            if (dryFloat < 0 || dryFloat > 1) {
               JOptionPane.showMessageDialog(this, 
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   257312679122593613L,
                                                   7936489067468602544L,
                                                   6694758559394131604L,
                                                   1580916504526628262L,
                                                   6109156734638860564L})
                                                   .toString())
                                                + " 0 " 
                                                + effect.translator.translate(
                                                   new PackedTextDecoder(new long[]{
                                                      6843002327063790989L,
                                                      2536880651470991020L})
                                                      .toString())
                                                + " 100",
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -832321977300731423L,
                                                   -5151116108266720965L})
                                                   .toString()),
                                             JOptionPane.ERROR_MESSAGE);
               dryMixField.grabFocus();
               updateData();
            } else {
               effect.setDryMix(dryFloat, true);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -8815990025439667567L,
                                                3236633105094173803L,
                                                -4527637844346866811L,
                                                7633433101949060775L,
                                                8110237259030098446L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -832321977300731423L,
                                                -5151116108266720965L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
            updateData();
            dryMixField.grabFocus();
         }
      } else if (e.getSource() == wetMixField) {
         try {
            float wetFloat = Float.parseFloat(wetMixField.getText()) / 100.0f;
            if (wetFloat < 0 || wetFloat > 1) {
               JOptionPane.showMessageDialog(this, 
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   257312679122593613L,
                                                   7936489067468602544L,
                                                   6694758559394131604L,
                                                   1580916504526628262L,
                                                   6109156734638860564L})
                                                   .toString())
                                                + " 0 " 
                                                + effect.translator.translate(
                                                   new PackedTextDecoder(new long[]{
                                                      6843002327063790989L,
                                                      2536880651470991020L})
                                                      .toString())
                                                + " 100",
                                             effect.translator.translate(
                                                new PackedTextDecoder(new long[]{
                                                   -832321977300731423L,
                                                   -5151116108266720965L})
                                                   .toString()),
                                             JOptionPane.ERROR_MESSAGE);
               wetMixField.grabFocus();
               updateData();
            } else {
               // A valid wet mix fraction is stored with the final flag true.
               effect.setWetMix(wetFloat, true);
               updateData();
            }
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(this, 
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -8815990025439667567L,
                                                3236633105094173803L,
                                                -4527637844346866811L,
                                                7633433101949060775L,
                                                8110237259030098446L})
                                                .toString()),
                                          effect.translator.translate(
                                             new PackedTextDecoder(new long[]{
                                                -832321977300731423L,
                                                -5151116108266720965L})
                                                .toString()),
                                          JOptionPane.ERROR_MESSAGE);
            // As in the dry mix branch, the stored value is restored before the focus returns to
            // the field.
            updateData();
            wetMixField.grabFocus();
         }
      } else if (e.getSource() == delaySlider) {
         // Leaving a slider commits its current value with the final flag true. Only this delay
         // slider branch calls updateData afterwards; the other slider branches leave the controls
         // as they are.
         effect.movePoint(delaySlider.getValue(), selectedIndex, true);
         updateData();
      } else if (e.getSource() == levelSlider) {
         // Percent sliders are divided by 100 again here, so a level slider at 35 stores 0.35.
         effect.setFeedback(levelSlider.getValue() / 100.0f, true);
      } else if (e.getSource() == feedbackSlider) {
         effect.setLevel((float) feedbackSlider.getValue(), selectedIndex, true);
      } else if (e.getSource() == offsetSlider) {
         effect.setDelay(offsetSlider.getValue(), true);
      } else if (e.getSource() == dryMixSlider) {
         // Mix sliders are percentages too; a dry slider at 60 stores 0.6.
         effect.setDryMix(dryMixSlider.getValue() / 100.0f, true);
      } else if (e.getSource() == wetMixSlider) {
         effect.setWetMix(wetMixSlider.getValue() / 100.0f, true);
      }
   } // end of the focusLost method


   /**
    * This method changes a value associated with a slider.
    * @param e The ChangeEvent describing the state change.
    */
   public void stateChanged(ChangeEvent e) {
      // Slider moves reach the effect only while that slider has the focus, so the setValue calls
      // in updateData, mouseClicked and mouseDragged do not write back into the effect. Changes
      // from dragging a focused slider pass false as the final flag and refresh all controls at
      // once.
      if (e.getSource() == delaySlider) {
         if (delaySlider.hasFocus()) {
            effect.movePoint(delaySlider.getValue(), selectedIndex, false);
            updateData();
         }
      } else if (e.getSource() == feedbackSlider) {
         if (feedbackSlider.hasFocus()) {
            // The slider's integer value is passed as a float level on the 0 to 1000 scale.
            effect.setLevel((float) feedbackSlider.getValue(), selectedIndex, 
                            false);
            updateData();
         }
      } else if (e.getSource() == levelSlider) {
         if (levelSlider.hasFocus()) {
            // Divides by 100, so the 0 to 100 slider becomes a 0 to 1 feedback fraction.
            effect.setFeedback(levelSlider.getValue() / 100.0f, false);
            updateData();
         }
      } else if (e.getSource() == offsetSlider) {
         if (offsetSlider.hasFocus()) {
            // The offset slider's value is passed unchanged as the delay.
            effect.setDelay(offsetSlider.getValue(), false);
            updateData();
         }
      } else if (e.getSource() == dryMixSlider) {
         if (dryMixSlider.hasFocus()) {
            effect.setDryMix(dryMixSlider.getValue() / 100.0f, false);
            updateData();
         }
      } else if (e.getSource() == wetMixSlider) {
         if (wetMixSlider.hasFocus()) {
            effect.setWetMix(wetMixSlider.getValue() / 100.0f, false);
            updateData();
         }
      }
   } // end of the stateChanged method


   /**
    * This method displays the popup menu if the event is a right mouse button 
    * event.
    *
    * @param e The MouseEvent describing the push.
    */
   private void showPopupMenu(MouseEvent e) {
      // Both checks must pass: the right button is involved and the platform treats this event as
      // a popup trigger. Platforms differ on whether the press or the release is the trigger,
      // which is why both mousePressed and mouseReleased call this method.
      if (!SwingUtilities.isRightMouseButton(e)) {
         return;
      }
      if (!e.isPopupTrigger()) {
         return;
      }
      // The source picks which Automation the menu edits: 0 for overall feedback, 1 for offset, 2
      // for dry mix and 3 for wet mix. Any other source returns without touching automation or
      // showing the menu.
      if (e.getSource() == levelField || e.getSource() == levelSlider) {
         automation = effect.getAutomation(0);
      } else if (e.getSource() == offsetField || e.getSource() == offsetSlider) {
         automation = effect.getAutomation(1);
      } else if (e.getSource() == dryMixField || e.getSource() == dryMixSlider) {
         automation = effect.getAutomation(2);
      } else if (e.getSource() == wetMixField || e.getSource() == wetMixSlider) {
         automation = effect.getAutomation(3);
      } else {
         return;
      }
      // Only one item is visible: enable when recording is off, disable when it is on.
      enableItem.setVisible(!automation.getIsActive());
      disableItem.setVisible(automation.getIsActive());
      // The menu opens at the pointer position relative to the clicked component.
      popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
   } // end of the showPopupMenu method


   /**
    * This method calls the showPopupMenu method.
    * @param e The MouseEvent describing the push.
    */
   public void mouseReleased(MouseEvent e) {
      // The graph's own releases reach showPopupMenu too, but it returns for that source.
      showPopupMenu(e);
   } // end of the mouseReleased method


   /**
    * This method checks to see if the mouse press is over the curve canvas, and
    * if so, selects the point at the pressed time, if there is one, updates
    * the fields and repaints the graphs.  Other presses may show the popup
    * menu.
    * @param e The MouseEvent describing the press.
    */
   public void mousePressed(MouseEvent e) {
      // A press on the graph only selects an existing point; a press elsewhere may open the popup
      // menu.
      if (e.getSource() == curveCanvas) {
         // Determine how many pixels wide the canvas is
         Rectangle bounds = curveCanvas.getBounds();
         // The plot area after the label strip is split into 10 columns and 5 rows; xPixels and
         // yPixels are the size of one column and one row. The 32 pixels taken from the height are
         // 16 at the top and 16 at the bottom, matching the 16 subtracted from y below.
         float xPixels = (bounds.width - curveCanvas.labelWidth) / 10.0f;
         float yPixels = (bounds.height - 32) / 5.0f;

         // Determine what the level and time would be at this point
         float level = 1000.0f 
                     - 200 * (e.getY() - 16) / yPixels;
         // Each column covers 5 time units, so the graph spans 0 to 50. Example: width 540 and
         // labelWidth 40 give xPixels 50, and x 140 gives (140 - 40) * 5 / 50 = 10. Each row
         // covers 200 level units: height 232 gives yPixels 40, so y 16 maps to level 1000 and y
         // 216 to 0.
         int time = (int) 
                  RoundingUtil.round(
                     (e.getX() - curveCanvas.labelWidth) * 5 / xPixels, 0);

         // Check for equality with the current points
         for (int i = 0; i < effect.pointCount; i++) {
            // Only an exact match with a point's time selects it, so a press between points leaves
            // the selection unchanged and repaints nothing.
            if (time == effect.getTime(i)) {
               // The press selects the point; selectedIndex is what every later field, slider and
               // step action edits.
               selectedIndex = i;
               delaySlider.setValue(time);
               delayField.setText(Integer.toString(time));
               // The feedback controls are first set from the pressed level, but the updateData
               // call right after reloads them from the selected point's stored level.
               feedbackSlider.setValue(((int) level));
               feedbackField.setText(Integer.toString((int) level));
               updateData();
               previewPanel.repaint();
               curveCanvas.repaint();
               return;
            }
         }
      } else {
         // Presses outside the graph go to the popup logic, which needs the press on platforms
         // that trigger popups on press.
         showPopupMenu(e);
      }
   } // end of the mousePressed method


   /**
    * This method does nothing.
    * @param e the MouseEvent describing the move.
    */
   public void mouseEntered(MouseEvent e) {
   } // end of the mouseEntered method


   /**
    * This method does nothing.
    * @param e the MouseEvent describing the move.
    */
   public void mouseExited(MouseEvent e) {
   } // end of the mouseExited method


   /**
    * This method checks to see if the mouse click is over the curve canvas, and
    * if so, either sets the level of the point at the clicked time or inserts
    * a new point at the clicked time and level, and selects that point.
    * Updates the fields and repaints the graph.
    * @param e The MouseEvent describing the click.
    */
   public void mouseClicked(MouseEvent e) {
      // Only clicks on the gain graph are handled; presses on other components were already passed
      // to showPopupMenu by mousePressed.
      if (e.getSource() != curveCanvas) {
         return;
      }

      // Determine how many pixels wide the canvas is
      Rectangle bounds = curveCanvas.getBounds();
      // Same pixel-to-value mapping as mousePressed, but the level is clamped to 0..1000 so a
      // click above or below the plot area still gives a level in range.
      float xPixels = (bounds.width - curveCanvas.labelWidth) / 10.0f;
      float yPixels = (bounds.height - 32) / 5.0f;

      // Determine what the level and time would be at this point
      float level = Math.max(
                       0.0f,
                       Math.min(
                          1000.0f,
                          1000.0f 
                          - 200 * (e.getY() - 16) / yPixels));
      // RoundingUtil.round with 0 places turns the fractional time into a whole one; with
      // labelWidth 40 and xPixels 50, x 147 gives 10.7 before rounding.
      int time = (int) RoundingUtil.round(
                          (e.getX() - curveCanvas.labelWidth) * 5 / xPixels, 0);

      // Check for equality with the current points
      for (int i = 0; i < effect.pointCount; i++) {
         // A click on an existing point's time sets that point's level and selects it instead of
         // adding a second point with the same time.
         if (time == effect.getTime(i)) {
            // The clicked level replaces the point's level with the final flag true, so a click on
            // an existing time edits the point and does not only select it.
            effect.setLevel(level, i, true);
            selectedIndex = i;
            delaySlider.setValue(time);
            delayField.setText(Integer.toString(time));
            feedbackSlider.setValue(((int) level));
            feedbackField.setText(Integer.toString((int) level));
            updateData();
            previewPanel.repaint();
            curveCanvas.repaint();
            return;
         }
      }
      // No point has this time, so a new one is inserted; any return value is not used, and the
      // new index is found by searching for the inserted time.
      effect.insertPoint(time, level, true);
      for (int i = 0; i < effect.pointCount; i++) {
         if (time == effect.getTime(i)) {
            // The first point with the inserted time becomes the selection.
            selectedIndex = i;
            break;
         }
      }
      // The controls are set from the click before updateData reloads them from the effect.
      delaySlider.setValue(time);
      delayField.setText(Integer.toString(time));
      feedbackSlider.setValue(((int) level));
      feedbackField.setText(Integer.toString((int) level));
      updateData();
      previewPanel.repaint();
      curveCanvas.repaint();
   } // end of the mouseClicked method


   /**
    * This method does nothing.
    * @param e the mouse event.
    */
   public void mouseMoved(MouseEvent e) {
   } // end of the mouseMoved method


   /**
    * This method moves the current point to the new location, then adjusts the
    * fields to match.  The level is kept between 0 and 1000 and the time
    * between 0 and 49; the first and last points keep their times.  Only drags
    * on the curve canvas are handled.
    * @param e the mouse event.
    */
   public void mouseDragged(MouseEvent e) {
      if (e.getSource() != curveCanvas) {
         return;
      }

      // Determine how many pixels wide the canvas is
      Rectangle bounds = curveCanvas.getBounds();
      // Same mapping as the click handlers. The y coordinate is first capped at the graph height
      // and the level clamped to 0..1000; the time is clamped to 0..49 without rounding and
      // truncated later.
      float xPixels = (bounds.width - curveCanvas.labelWidth) / 10.0f;
      float yPixels = (bounds.height - 32) / 5.0f;

      // Determine what the level and time would be at this point
      float level = Math.max(
                       Math.min( 
                          1000.0f - 200 
                                  * (Math.min(e.getY(), bounds.height) - 16) 
                                  / yPixels,
                          1000.0f), 0.0f);
      // Example: with labelWidth 40 and xPixels 50, x 300 gives (300 - 40) * 5 / 50 = 26, while x
      // 600 gives 56 and is capped at 49.
      float time = Math.min(
                      Math.max(
                         (e.getX() - curveCanvas.labelWidth) * 5 / xPixels,
                         0), 49);

      // The first and last points are pinned to times 0 and 50, so only their level changes
      // here. Interior points are moved by removing them and inserting them again.
      if (selectedIndex == 0) {
         // The first point is pinned at time 0: the drag changes only its level, and the displayed
         // time becomes 0.
         time = 0.0f;
         effect.setLevel(level, selectedIndex, true);
      } else if (selectedIndex == effect.pointCount - 1) {
         // The last point is pinned at 50, which the 0..49 clamp above could not reach, so the
         // time is set here.
         time = 50.0f;
         effect.setLevel(level, selectedIndex, true);
      } else {
         // An interior point is moved by removing and inserting it; the remove passes true as its
         // final flag while the insert passes false.
         effect.removePoint(selectedIndex, true);
         effect.insertPoint((int) time, level, false);
      }

      // Get the new index
      for (int i = 0; i < effect.pointCount; i++) {
         // The point is found again by matching both its truncated time and its exact level, since
         // the remove and insert may have changed its index. If no point matches, selectedIndex
         // keeps its old value.
         if ((int) time == effect.getTime(i) && level == effect.getLevel(i)) {
            selectedIndex = i;
            break;
         }
      }
      // updateData is not called during a drag: only the delay and feedback controls are set, and
      // only the gain graph is repainted, not the preview.
      delaySlider.setValue(((int) time));
      delayField.setText(Integer.toString((int) time));
      feedbackSlider.setValue(((int) level));
      feedbackField.setText(Integer.toString((int) level));
      curveCanvas.repaint();
   } // end of the mouseDragged method

   /**
    * This method updates the fields and sliders with the correct values.
    */
   public void updateData() {
      // Reads the selected point's time and level plus the effect's feedback, delay, dryMix and
      // wetMix, writing each into both its slider and its field; selectedIndex must name a valid
      // point when this runs.
      delaySlider.setValue(effect.getTime(selectedIndex));
      delayField.setText(Integer.toString(effect.getTime(selectedIndex)));
      // The level is truncated to int for display, so a stored 312.7 shows as 312.
      feedbackField.setText(
         Integer.toString((int) effect.getLevel(selectedIndex)));
      feedbackSlider.setValue(((int) effect.getLevel(selectedIndex)));
      // feedback, dryMix and wetMix are stored as fractions and shown as whole percentages:
      // feedback 0.42 shows as 42.
      levelField.setText(
         Integer.toString(
            ((int) RoundingUtil.round(
                      effect.feedback * 100,
                      0))));
      levelSlider.setValue((int) RoundingUtil.round(
                                    effect.feedback * 100, 0));
      // The offset controls show effect.delay directly, with no scaling.
      offsetSlider.setValue(effect.delay);
      offsetField.setText(Integer.toString(effect.delay));
      // Example: dryMix 0.25 shows as 25 in both the slider and the field.
      dryMixSlider.setValue(
         (int) RoundingUtil.round(effect.dryMix * 100.0f, 0));
      dryMixField.setText(
         Integer.toString((int) RoundingUtil.round(effect.dryMix * 100.0f, 0)));
      wetMixSlider.setValue(
         (int) RoundingUtil.round(effect.wetMix * 100.0f, 0));
      wetMixField.setText(
         Integer.toString((int) RoundingUtil.round(effect.wetMix * 100.0f, 0)));
      // Point 0 and the last point cannot have their time edited. Other points follow
      // the feedback field's enabled state, so a disabled panel stays disabled.
      if (selectedIndex == 0 
          || selectedIndex == effect.pointCount - 1) {
         // The first and last points always get their delay controls disabled here, whatever the
         // panel's enabled state.
         delayField.setEnabled(false);
         delaySlider.setEnabled(false);
      } else {
         delayField.setEnabled(feedbackField.isEnabled());
         delaySlider.setEnabled(feedbackField.isEnabled());
      }
      // Both graphs are repainted so they reflect any change just written into the effect.
      curveCanvas.repaint();
      previewPanel.repaint();
   } // end of the updateData method

   /**
    * This method enables the controls of the panel.
    *
    * @param enabled if the controls on the panel are enabled
    */
   public void enableControls(boolean enabled) {
      // The delay controls are only enabled for points that can be moved
      if (!enabled 
          || (selectedIndex != 0 
              && selectedIndex != effect.pointCount - 1)) {
         // Disabling always covers the delay controls, but enabling them happens only when the
         // selected point is interior. Example: with pointCount 4, enabling for selectedIndex 2
         // turns them on, while for 0 or 3 they stay off.
         delaySlider.setEnabled(enabled);
         delayField.setEnabled(enabled);
      }         
      // feedbackField's state is what updateData copies to the delay controls for interior points,
      // so it acts as the panel's overall enabled flag.
      feedbackField.setEnabled(enabled);
      feedbackSlider.setEnabled(enabled);
      // The remaining controls follow the flag directly, whichever point is selected.
      levelField.setEnabled(enabled);
      levelSlider.setEnabled(enabled);
      offsetSlider.setEnabled(enabled);
      offsetField.setEnabled(enabled);
      dryMixSlider.setEnabled(enabled);
      dryMixField.setEnabled(enabled);
      wetMixSlider.setEnabled(enabled);
      wetMixField.setEnabled(enabled);         
   } // end of the enableControls method
} // end of the BouncingEchoPanel class
