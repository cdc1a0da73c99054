/*
 * Builds a Swing panel for one effect chain: a column with gain and pan controls, a list of the
 * chain's effect slots, and a column of buttons, with the panel itself listening to every control.
 * Gain is stored in the chain as a float in -40..40 and shown as text and as a slider counted in
 * tenths; pan is a float in -1..1 and is shown as a whole percent. Button handlers add registry or
 * VST effects, open editors, remove, reorder and edit slots, and save or load the slot list as a
 * binary stream. Changes to chain.effects are made under chain.lock, and the add, VST add, remove
 * and move handlers record an EditHistory undo entry before they change anything. Handlers that
 * change the chain then refresh effectList and call changeListener.onChange when a listener was
 * given, and PresetDialogs opened for editing stay in openDialogs until closeDialogs disposes
 * them.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * One instance is the action, focus and change listener for all of its own controls, so
 * actionPerformed, focusLost and stateChanged each branch on the event source to find the control
 * that fired.
 */
public final class EffectChainPanel extends JPanel implements ActionListener, FocusListener, ChangeListener
{
    /**
     * Text entry for the chain gain; a value is accepted only within -40..40, and it is checked on
     * Enter (actionPerformed) and again when the field loses focus (focusLost).
     */
    public JTextField gainField;
    /**
     * Vertical slider whose integer value is the gain times ten, so slider 125 stands for gain
     * 12.5 and the full range -400..400 covers gain -40..40.
     */
    public JSlider gainSlider;

    /**
     * Text entry for pan written as a whole percent; typed text is divided by 100, so "-50"
     * becomes pan -0.5, and only -100..100 is accepted.
     */
    public JTextField panField;
    /**
     * Slider whose value is pan times 100, ranging -100..100.
     */
    public JSlider panSlider;

    /**
     * List of the chain's slots; refreshEffects hands it chain.effects itself, so a selected list
     * index is used directly as an index into chain.effects.
     */
    public ItemList2 effectList;
    public JButton addButton;
    private JButton vstButton;
    public JButton editButton,removeButton,propertiesButton;
    private JButton saveButton,loadButton;
    public JButton moveUpButton,moveDownButton;

    /**
     * Slot list that every handler reads and changes; changes to chain.effects are made while
     * holding chain.lock.
     */
    EffectChain chain;
    /**
     * Passed as the second argument to every effect panel constructor, and its sample rate is
     * given to new VST effects.
     */
    private AudioFormat audioFormat;
    /**
     * Read only when opening the properties dialog for a slot.
     */
    private double tempo;

    /**
     * May be null; each handler that changes the chain checks for null before calling
     * onChange(false,null).
     */
    SlotChangeListener changeListener;

    /**
     * Owner frame for the dialogs this panel opens.
     */
    private JFrame parentFrame;

    /**
     * Plugin directory shown in the VST dialog; replaced by the directory the user confirms, and
     * public so the owner can read the updated value.
     */
    public String vstPath;
    /**
     * Append flag of the VST dialog; updated from the dialog whether it was confirmed or
     * cancelled.
     */
    public boolean vstFlag;
    
    /**
     * Starting directory for both the save and the load file choosers; the handlers shown here
     * never change it.
     */
    private String lastDirectory;
    
    /**
     * When true, VST effects always get the parameters dialog; when false, the plugin's own editor
     * is opened first.
     */
    private boolean editorOnly;

    /**
     * Editor dialogs opened by the add and edit handlers, held so closeDialogs can dispose them.
     */
    private Vector openDialogs;
    
    /**
     * Builds the three layout columns, binds keys and listeners, then stores the arguments and
     * fills the controls from the chain; widgets are created before the fields are assigned, which
     * is harmless because handlers run only on later events.
     */
    public EffectChainPanel(EffectChain chain,AudioFormat audioFormat,double tempo,SlotChangeListener changeListener,String lastDirectory,String vstPath,boolean vstFlag,boolean editorOnly,JFrame parentFrame)
    {
        super();

        // Keyboard step actions, each holding this panel; they are installed below in the two
        // fields' action maps under the Up, Down, Page Up and Page Down keys.
        FineGainDownAction2 fineGainDownAction=new FineGainDownAction2(this);
        FineGainUpAction2 fineGainUpAction=new FineGainUpAction2(this);
        GainDownAction3 gainDownAction=new GainDownAction3(this);
        GainUpAction3 gainUpAction=new GainUpAction3(this);
        PercentDownAction percentDownAction=new PercentDownAction(this);
        PercentUpAction percentUpAction=new PercentUpAction(this);
        PercentBigDownAction percentBigDownAction=new PercentBigDownAction(this);
        PercentBigUpAction percentBigUpAction=new PercentBigUpAction(this);

        // Top-level grid with one row: column 0 holds gain and pan, column 1 the slot list, column
        // 2 the buttons.
        GridBagLayout gridbag0=new GridBagLayout();
        GridBagConstraints c0=new GridBagConstraints();
        setLayout(gridbag0);

            JPanel p1=new JPanel();
                GridBagLayout gridbag1=new GridBagLayout();
                GridBagConstraints c1=new GridBagConstraints();
                p1.setLayout(gridbag1);

                // The header text is joined from four pieces, the first and third passed through
                // StringDecoder2.decode and the others used as they are.
                JLabel p2=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{8570980172381116551L,-3294638992518534272L}).toString())
                        +new LongArrayString(new long[]{-1106966331327675938L,3642750396390820118L}).toString()
                        +StringDecoder2.decode(new LongArrayString(new long[]{534040002820170468L,-3093076041632843578L}).toString())
                        +new LongArrayString(new long[]{-3338053565591992487L,945593412288215677L}).toString());
                c1.gridx=0;
                c1.gridy=0;
                c1.weightx=1;
                c1.weighty=0;
                c1.fill=GridBagConstraints.HORIZONTAL;
                c1.anchor=GridBagConstraints.NORTHWEST;
                gridbag1.setConstraints(p2,c1);
                p1.add(p2);

                // Six columns wide; the placeholder text set next is replaced at the end of the
                // constructor from the chain, or with zero when there is no chain.
                gainField=new JTextField(6);
                gainField.setText(new LongArrayString(new long[]{-6847218762695032923L,3785884778365171961L}).toString());
                gainField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-373165027593234229L,-1008217428264640703L,-2728287161307986146L,3138546209888828948L}).toString()));
                // down = fine gain down
                gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new LongArrayString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
                gainField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),fineGainDownAction);
                // up = fine gain up
                gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new LongArrayString(new long[]{-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString());
                gainField.getActionMap().put(new LongArrayString(new long[]{-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString(),fineGainUpAction);
                // page_down = gain down
                gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new LongArrayString(new long[]{-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString());
                gainField.getActionMap().put(new LongArrayString(new long[]{-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString(),gainDownAction);
                // page_up = gain up
                gainField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new LongArrayString(new long[]{9004577576717985088L,596606188649921962L,5382470062628699376L}).toString());
                gainField.getActionMap().put(new LongArrayString(new long[]{9004577576717985088L,596606188649921962L,5382470062628699376L}).toString(),gainUpAction);
                
                // Enter triggers actionPerformed and losing focus triggers focusLost; both parse
                // and range-check the text before touching the chain.
                gainField.addActionListener(this);
                gainField.addFocusListener(this);
                c1.gridy=1;
                // c1 is reused for every cell in this column, so values set here, such as the top
                // inset of 5, also apply to later cells until they are reset, as happens for the
                // pan column.
                c1.insets.top=5;
                gridbag1.setConstraints(gainField,c1);
                p1.add(gainField);

                // Label keys are in slider units and labels in gain units, so key -400 shows "-40"
                // and key 200 shows "20".
                Hashtable table=new Hashtable();
                table.put(new Integer(-400),new SliderLabel(Integer.toString(-40)));
                table.put(new Integer(-200),new SliderLabel(Integer.toString(-20)));
                table.put(new Integer(0),new SliderLabel(Integer.toString(0)));
                table.put(new Integer(200),new SliderLabel(Integer.toString(20)));
                table.put(new Integer(400),new SliderLabel(Integer.toString(40)));
                
                // Major ticks every 200 and minor every 40 fall on every 20 and every 4 gain
                // units.
                gainSlider=new JSlider(JSlider.VERTICAL,-400,400,0);
                gainSlider.setMajorTickSpacing(200);
                gainSlider.setMinorTickSpacing(40);
                gainSlider.setPaintTicks(true);
                gainSlider.setPaintLabels(true);
                gainSlider.setLabelTable(table);
                gainSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1510189157064432339L,-1671023232269818798L,-706436147743900393L,-1303766759093608270L}).toString()));
                // Slider moves reach the chain through stateChanged, which acts only while the
                // slider itself has focus.
                gainSlider.addChangeListener(this);
                c1.gridy=2;
                c1.weighty=1;
                c1.fill=GridBagConstraints.VERTICAL;
                gridbag1.setConstraints(gainSlider,c1);
                p1.add(gainSlider);

                JLabel p3=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{5129367668407939860L,-7409722622402266780L}).toString())
                        +new LongArrayString(new long[]{7835398662613458513L,-4786180467815744964L}).toString()
                        +StringDecoder2.decode(new LongArrayString(new long[]{8154080661461859483L,2523270435371355271L}).toString())
                        +new LongArrayString(new long[]{-2836894089294167554L,7407704059628019160L}).toString());
                // Moves to the second column of p1 for pan: top inset back to 0 and a left gap of
                // 5 from the gain column.
                c1.gridx=1;
                c1.gridy=0;
                c1.weighty=0;
                c1.insets.top=0;
                c1.insets.left=5;
                c1.fill=GridBagConstraints.HORIZONTAL;
                gridbag1.setConstraints(p3,c1);
                p1.add(p3);
            
                panField=new JTextField(6);
                panField.setText(new LongArrayString(new long[]{8308559983092433971L,-1727912605755225058L}).toString());
                panField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{4371058021790750686L,2071018061050116861L,-8830724521012464486L}).toString()));
                // down = %-down
                panField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),new LongArrayString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
                panField.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),percentDownAction);
                // up = %-up
                panField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),new LongArrayString(new long[]{-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString());
                panField.getActionMap().put(new LongArrayString(new long[]{-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString(),percentUpAction);
                // page_down = big %-down
                panField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),new LongArrayString(new long[]{-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString());
                panField.getActionMap().put(new LongArrayString(new long[]{-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString(),percentBigDownAction);
                // page_up = big %-up
                panField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),new LongArrayString(new long[]{9004577576717985088L,596606188649921962L,5382470062628699376L}).toString());
                panField.getActionMap().put(new LongArrayString(new long[]{9004577576717985088L,596606188649921962L,5382470062628699376L}).toString(),percentBigUpAction);
                
                panField.addActionListener(this);
                panField.addFocusListener(this);
                c1.gridy=1;
                c1.insets.top=5;
                gridbag1.setConstraints(panField,c1);
                p1.add(panField);

                // Labels at every 50 percent, keyed by slider value from -100 to 100.
                Hashtable table2=new Hashtable();
                table2.put(new Integer(-100),new SliderLabel(new LongArrayString(new long[]{-2880986064194657633L,4517624969480001215L}).toString()));
                table2.put(new Integer(-50),new SliderLabel(new LongArrayString(new long[]{-717152293495152878L,8017842644143635164L}).toString()));
                table2.put(new Integer(0),new SliderLabel(new LongArrayString(new long[]{-4470476516276673077L,5555952949625345054L}).toString()));
                table2.put(new Integer(50),new SliderLabel(new LongArrayString(new long[]{3990978203087430604L,517570022216033175L}).toString()));
                table2.put(new Integer(100),new SliderLabel(new LongArrayString(new long[]{-6880434743642536019L,-6099055385138105950L}).toString()));
                
                // Pan slider from -100 to 100 starting at 0; ticks every 50 major and 10 minor.
                panSlider=new JSlider(JSlider.VERTICAL,-100,100,0);
                panSlider.setMajorTickSpacing(50);
                panSlider.setMinorTickSpacing(10);
                panSlider.setPaintTicks(true);
                panSlider.setPaintLabels(true);
                panSlider.setLabelTable(table2);
                panSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-722903183703695107L,-1251161124791508756L,2929400642373025619L}).toString()));
                panSlider.addChangeListener(this);
                c1.gridy=2;
                c1.weighty=1;
                c1.fill=GridBagConstraints.HORIZONTAL;
                gridbag1.setConstraints(panSlider,c1);
                p1.add(panSlider);

            // Column 0 gets weightx 0, so it keeps its preferred width, and weighty 1, so its
            // sliders stretch with the panel height.
            c0.gridx=0;
            c0.gridy=0;
            c0.weightx=0;
            c0.weighty=1;
            c0.fill=GridBagConstraints.BOTH;
            c0.anchor=GridBagConstraints.NORTHWEST;
            gridbag0.setConstraints(p1,c0);
            add(p1);

            JPanel p4=new JPanel();
                GridBagLayout gridbag2=new GridBagLayout();
                GridBagConstraints c2=new GridBagConstraints();
                p4.setLayout(gridbag2);

                JLabel p5=new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{2254453902111454834L,3775335591427629350L}).toString()));
                c2.gridx=0;
                c2.gridy=0;
                c2.weightx=1;
                c2.weighty=0;
                c2.fill=GridBagConstraints.HORIZONTAL;
                c2.anchor=GridBagConstraints.NORTHWEST;
                gridbag2.setConstraints(p5,c2);
                p4.add(p5);

                // The prototype value of 38 characters fixes the list cell width, so the list does
                // not change width with the slot names.
                effectList=new ItemList2();
                effectList.setPrototypeCellValue("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                JScrollPane scroller=new JScrollPane();
                scroller.getViewport().setView(effectList);
                c2.gridy=1;
                c2.weighty=1;
                c2.insets.top=5;
                c2.fill=GridBagConstraints.BOTH;
                gridbag2.setConstraints(scroller,c2);
                p4.add(scroller);

            // c0.gridy is still 0, so the list sits in the same row; weightx 1 gives it all extra
            // horizontal space.
            c0.gridx=1;
            c0.weightx=1;
            c0.insets.left=5;
            c0.fill=GridBagConstraints.BOTH;
            gridbag0.setConstraints(p4,c0);
            add(p4);

            JPanel p6=new JPanel();
                GridBagLayout gridbag3=new GridBagLayout();
                GridBagConstraints c3=new GridBagConstraints();
                p6.setLayout(gridbag3);
                
                // A one-space label in row 0 lines the first button up with the list and gain
                // fields below the other columns' headers.
                JLabel l6=new JLabel(" ");
                c3.gridx=0;
                c3.gridy=0;
                c3.weightx=1;
                c3.weighty=0;
                c3.fill=GridBagConstraints.HORIZONTAL;
                c3.anchor=GridBagConstraints.NORTHWEST;
                gridbag3.setConstraints(l6,c3);
                p6.add(l6);

                addButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{6080133820267973382L,-216117959669966807L}).toString()));
                addButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-2254701121266708181L,-542829258851798120L,1561581214457603747L}).toString()));
                addButton.addActionListener(this);
                c3.gridy=1;
                gridbag3.setConstraints(addButton,c3);
                p6.add(addButton);

                vstButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{5905598303926205100L,1463094433997590308L}).toString()));
                vstButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{1723741745239557102L,7594481576564379658L,-5841175141402466753L}).toString()));
                vstButton.addActionListener(this);
                c3.gridy=2;
                // Sets a top gap of 5 that the following buttons inherit, since c3 is reused.
                c3.insets.top=5;
                gridbag3.setConstraints(vstButton,c3);
                p6.add(vstButton);

                editButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-5311119303367921027L,2946914930775153359L}).toString()));
                editButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-6078254194859651052L,3163678018720143929L,-5097762832646498925L,6225160860068954147L,-3980638554339104441L}).toString()));
                editButton.addActionListener(this);
                c3.gridy=3;
                gridbag3.setConstraints(editButton,c3);
                p6.add(editButton);
                
                removeButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{739176686170873667L,701119835096569200L}).toString()));
                removeButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-3508581485202941090L,-9097003269924809920L,-6329152152237057538L,-8815693274249528786L,-2517601745325384084L}).toString()));
                removeButton.addActionListener(this);
                c3.gridy=4;
                gridbag3.setConstraints(removeButton,c3);
                p6.add(removeButton);
                
                propertiesButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-5143317758060177348L,-1747427832448795600L}).toString()));
                propertiesButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-4636459027012956736L,8775157819602310545L,8120125139916292689L,-5142070853803203378L,-5633353033158967250L,-9106471594295518239L,3885137351573415996L,3858870873919859722L}).toString()));
                propertiesButton.addActionListener(this);
                c3.gridy=5;
                gridbag3.setConstraints(propertiesButton,c3);
                p6.add(propertiesButton);

                // Empty filler with weighty 1 takes the spare height, pushing the save, load and
                // move buttons to the bottom of the column.
                JPanel p7=new JPanel();
                c3.gridy=6;
                c3.weighty=1;
                c3.fill=GridBagConstraints.BOTH;
                gridbag3.setConstraints(p7,c3);
                p6.add(p7);

                saveButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-8412587996478680878L,-5448110666255077199L,872004597428803649L,-8475401628469730366L}).toString()));
                saveButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-356931661410718730L,-7843087588982247327L,-8353671343055219804L,5061121800427157993L}).toString()));
                saveButton.addActionListener(this);
                c3.gridy=7;
                c3.weighty=0;
                c3.fill=GridBagConstraints.HORIZONTAL;
                gridbag3.setConstraints(saveButton,c3);
                p6.add(saveButton);

                loadButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-4959411141082190545L,-18983978481940252L,8284677093843387713L,499838368266330498L}).toString()));
                loadButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-7931825121005633715L,8418624414667212202L,-1154934278147786093L,-6588928886092292836L}).toString()));
                loadButton.addActionListener(this);
                c3.gridy=8;
                gridbag3.setConstraints(loadButton,c3);
                p6.add(loadButton);

                moveUpButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{5265853324958175675L,7659435715375851443L}).toString()));
                moveUpButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{2153290242036148548L,-1855032334634299390L,-8730397054683847237L,-5057505752711931185L,-271810033183068966L}).toString()));
                moveUpButton.addActionListener(this);
                c3.gridy=9;
                c3.fill=GridBagConstraints.HORIZONTAL;
                gridbag3.setConstraints(moveUpButton,c3);
                p6.add(moveUpButton);

                moveDownButton=new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-6640380046202114608L,-5585083269911739345L}).toString()));
                moveDownButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-5338634410341481662L,-2021929467698858199L,-5440518332691438201L,-7003933603569160092L,7831076103213658330L}).toString()));
                moveDownButton.addActionListener(this);
                c3.gridy=10;
                gridbag3.setConstraints(moveDownButton,c3);
                p6.add(moveDownButton);

            // Buttons take no extra width; the list column receives it all.
            c0.gridx=2;
            c0.gridy=0;
            c0.weightx=0;
            gridbag0.setConstraints(p6,c0);
            add(p6);
            
        this.chain=chain;
        this.audioFormat=audioFormat;
        this.tempo=tempo;

        this.openDialogs=new Vector(0);

        this.changeListener=changeListener;

        this.parentFrame=parentFrame;
        
        this.lastDirectory=lastDirectory;
        this.vstPath=vstPath;
        this.vstFlag=vstFlag;
        
        this.editorOnly=editorOnly;
        
        // Fills the controls from the chain; for gain 3.25 the field shows MathUtil.round(3.25,1)
        // and the slider gets (int)32.5, which is 32.
        if (this.chain!=null)
        {
            gainField.setText(Float.toString((float)MathUtil.round(this.chain.gain,1)));
            gainSlider.setValue((int)(10*this.chain.gain));

            panField.setText(Integer.toString((int)MathUtil.round(100*this.chain.pan,0)));
            panSlider.setValue((int)(100*this.chain.pan));

            // With no selection and at least one slot, the first slot is selected; an empty chain
            // keeps -1, which refreshEffects ignores.
            int index=effectList.getSelectedIndex();
            if (index<0&&this.chain.effects.size()>0) index=0;
            refreshEffects(this.chain.effects,index);
        }
        else
        {
            // Without a chain the controls show zero and the list gets an empty vector; the
            // handlers below read chain, so they expect a chain to be given.
            gainField.setText(Float.toString((float)MathUtil.round(0,1)));
            gainSlider.setValue(0);

            panField.setText(Float.toString((float)MathUtil.round(0,0)));
            panSlider.setValue(0);

            refreshEffects(new Vector(0),0);
        }
    }

    /**
     * Points the list at the given vector and redraws it, then selects index only when the vector
     * exists and index lies in 0..size-1; otherwise the selection is left as the refresh leaves
     * it.
     */
    public final void refreshEffects(Vector effects,int index)
    {
        // The list keeps the vector itself, so later changes to chain.effects show after the next
        // refresh() without calling this again.
        effectList.items=effects;
        effectList.refresh();
        if (effects!=null&&index>=0&&index<effects.size())
        {
            effectList.setSelectedIndex(index);
        }
    }

    /**
     * Pushes slider moves into the chain and mirrors them into the matching text field.
     */
    public final void stateChanged(ChangeEvent e)
    {
        if (e.getSource()==gainSlider)
        {
            // Acting only while the slider has focus means setValue calls made by the field
            // handlers, when the field has focus, do not feed back into the chain.
            if (gainSlider.hasFocus())
            {
                // Skipping equal values avoids a change notification when the slider reports its
                // current value; slider 125 gives 12.5.
                if (chain.gain!=gainSlider.getValue()/10.0f)
                {
                    chain.setGain2(gainSlider.getValue()/10.0f,false);
                    if (changeListener!=null) changeListener.onChange(false,null);
                }

                // The field is rewritten from the stored gain, not from the slider, so it shows
                // whatever value the chain kept.
                gainField.setText(Float.toString((float)MathUtil.round(chain.gain,1)));
            }
        }
        else
        if (e.getSource()==panSlider)
        {
            if (panSlider.hasFocus())
            {
                // Slider -30 gives pan -0.3.
                if (chain.pan!=panSlider.getValue()/100.0f)
                {
                    chain.setPan(panSlider.getValue()/100.0f,false);
                    if (changeListener!=null) changeListener.onChange(false,null);
                }

                // Shown as a whole percent: pan -0.3 gives round(-30,0), written "-30".
                panField.setText(Integer.toString((int)MathUtil.round(100*chain.pan,0)));
            }
        }
    }

    /**
     * Dispatches on the event source through one if/else chain: field entry, then add, VST add,
     * edit, remove, properties, move up, move down, save and load buttons.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // gain
        if (e.getSource()==gainField)
        {
            try
            {
                // Text "12.5" becomes gain 12.5 and slider 125; text that is not a number throws
                // NumberFormatException and lands in the catch below.
                float value=Float.parseFloat(gainField.getText());
                // Out of range, focus moves to the slider; the field then loses focus and
                // focusLost shows the range message and restores the text.
                if (value<-40||value>+40)
                {
                    gainSlider.grabFocus();
                }
                else
                {
                    if (chain.gain!=value)
                    {
                        chain.setGain2(value,false);
                        if (changeListener!=null) changeListener.onChange(false,null);
                    }

                    // Called while the field has focus, so stateChanged skips it and the chain is
                    // not set twice.
                    gainSlider.setValue((int)(10*chain.gain));
                }
            }
            catch (NumberFormatException nfe)
            {
                gainSlider.grabFocus();
            }
        }
        else
        
        // pan
        if (e.getSource()==panField)
        {
            try
            {
                // Percent to fraction: "-50" gives -0.5, and "150" gives 1.5, which fails the
                // range check.
                float value=Float.parseFloat(panField.getText())/100.0f;
                if (value<-1||value>+1)
                {
                    panSlider.grabFocus();
                }
                else
                {
                    if (chain.pan!=value)
                    {
                        chain.setPan(value,false);
                        if (changeListener!=null) changeListener.onChange(false,null);
                    }

                    // Slider gets pan times 100, so -0.5 becomes -50.
                    panSlider.setValue((int)(100*chain.pan));
                }
            }
            catch (NumberFormatException nfe)
            {
                panSlider.grabFocus();
            }
        }
        else
        
        // add effect
        if (e.getSource()==addButton)
        {
            // Display names of the registry entries offered to the user, in registry order minus
            // the left-out entry.
            Vector names=new Vector(0);
            
            // one registry entry is left out of the selection list; its position is remembered
            int excludedIndex=-1;
            
            for (int index0=0;index0<EffectRegistry.entries.size();index0++)
            {
                // An entry is left out when its class text contains one fixed substring but not
                // another; when several entries match, excludedIndex keeps only the last one.
                if (((EffectInfo)EffectRegistry.entries.get(index0)).effectClass.toString().contains(new LongArrayString(new long[]{4808254844973823404L,-6849822537286997602L,-5199181449695843220L,-4706661944944558590L,6333148057426049598L,-4840317377648333356L}).toString())&&!((EffectInfo)EffectRegistry.entries.get(index0)).effectClass.toString().contains(new LongArrayString(new long[]{2699651241658860669L,-60975763856300197L,-4320037511882274719L,-2613523834651685346L,-56455581380403686L,5145739176076584931L}).toString()))
                {
                    excludedIndex=index0;
                }
                else
                {
                    names.add(((EffectInfo)EffectRegistry.entries.get(index0)).displayName);
                }
            }
            
            // One-element array preselecting the first name; the dialog hands back its own
            // selection array on confirm.
            int[] selection={0};
            
            ListPickerDialog dialog1=new ListPickerDialog(names,selection,false,parentFrame);
            dialog1.setLocationRelativeTo(this);
            dialog1.setModal(true);
            dialog1.setVisible(true);
            // Cancelling the picker ends the handler with nothing changed.
            if (dialog1.confirmed)
            {
                selection=dialog1.selection;

                if (selection==null)
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{3099713448958887238L,5705149576711612488L,-5919836995375690845L,-8164662093779942069L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{4818021518588704039L,-5224522943420409815L}).toString()),JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                int index=selection[0];
                // A negative index means no usable pick and reaches the error message at the else
                // branch.
                if (index>=0)
                {
                    // Maps a list position back to a registry position; with entries A, B (left
                    // out), C the list shows A, C, and picking position 1 gives 1 >= 1, so index
                    // 2, which is C.
                    if (excludedIndex>=0&&index>=excludedIndex) index++;
                    
                    EffectInfo info=(EffectInfo)EffectRegistry.entries.get(index);
                    // If the mapped entry is itself of the left-out kind, the entry after it is
                    // used instead.
                    if (info.effectClass.toString().contains(new LongArrayString(new long[]{4808254844973823404L,-6849822537286997602L,-5199181449695843220L,-4706661944944558590L,6333148057426049598L,-4840317377648333356L}).toString())&&!info.effectClass.toString().contains(new LongArrayString(new long[]{2699651241658860669L,-60975763856300197L,-4320037511882274719L,-2613523834651685346L,-56455581380403686L,5145739176076584931L}).toString()))
                    {
                        info=(EffectInfo)EffectRegistry.entries.get(index+1);
                    }
                    
                    try
                    {
                        // The effect class is loaded through the loader stored in its registry
                        // entry, so each effect comes from the loader it was registered with.
                        Class loadedClass=info.loader.loadClass(info.effectClass.getName());
                        // Two instances of the same class are made through the public no-argument
                        // constructor, one for each role of the slot, and both are set to the
                        // language StringDecoder2 currently uses.
                        EffectInterface effect=(EffectInterface)(loadedClass.getConstructor().newInstance());
                        effect.setLanguage((String)StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));

                        EffectInterface activeEffect=(EffectInterface)(loadedClass.getConstructor().newInstance());
                        activeEffect.setLanguage((String)StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                        
                        // The panel constructor is looked up by the exact runtime classes of the
                        // effect and the audio format; a panel constructor declared with other
                        // parameter types is not found and ends in the NoSuchMethodException
                        // catch.
                        Object panelArgs[]={effect,this.audioFormat};
                        Class panelClasses[]={panelArgs[0].getClass(),panelArgs[1].getClass()};
                        Object panelObject=info.loader.loadClass(info.panelClass.getName()).getConstructor(panelClasses).newInstance(panelArgs);

                        // The panel built above wraps the first instance, not the active one.
                        EffectSlot slot=new EffectSlot(effect,activeEffect,info);
                        slot.setPanel((EffectPanelInterface)panelObject);

                        // add undo action
                        RemoveEffectEdit undoAction=new RemoveEffectEdit(this,chain.effects.size());
                        EditHistory.addEntry(new Object[]{undoAction},StringDecoder2.decode(new LongArrayString(new long[]{8209279601904859628L,-4235556442002858133L}).toString())+" "+info.displayName,EffectChain.formatVersion,0,null);

                        // add slot, update panel
                        this.chain.lock.lock();
                        try
                        {
                            this.chain.effects.add(slot);
                            slot.startPlaying();
                        }
                        catch (Exception exception)
                        {
                            ErrorLog.log(new LongArrayString(new long[]{-625321970470845057L,2756448190784115706L,-3700113895720126225L,-2438108711283785802L,-2866234219075432150L,2347563093969263649L,8103449626998865176L,9098275869655815721L,2855007469020651139L,-3045064712194103596L}).toString()+exception);
                        }
                        finally
                        {
                            this.chain.lock.unlock();
                        }

                        // Selects the new last slot, which is the one just added.
                        refreshEffects(this.chain.effects,this.chain.effects.size()-1);
                        if (changeListener!=null) changeListener.onChange(false,null);

                        // open effect editor
                        PresetDialog dialog2=new PresetDialog(this.chain.name,slot,null,effectList,null,true,0,-1,EffectChain.formatVersion,null,parentFrame);
                        dialog2.setLocationRelativeTo(this);
                        dialog2.setVisible(true);
                        
                        // remember the open editor
                        openDialogs.add(dialog2);
                    }
                    catch (IllegalArgumentException exception)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{-4502176452580183555L,-7705229658124594166L,212335327792697835L,7506181763825182753L,4855171614540937137L,5728489652485916803L,9190748504172297018L,2655048118067232666L,-7936016681346052209L,-8324281536485411000L}).toString()+exception);

                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L,6465778630296918344L,2459314136047787536L,4821443024668170188L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L,6584749654363462752L}).toString()),JOptionPane.ERROR_MESSAGE);
                    }
                    catch (IllegalAccessException exception)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{-4502176452580183555L,-7705229658124594166L,212335327792697835L,7506181763825182753L,4855171614540937137L,5728489652485916803L,9190748504172297018L,2655048118067232666L,-7936016681346052209L,-8324281536485411000L}).toString()+exception);

                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L,6465778630296918344L,2459314136047787536L,4821443024668170188L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L,6584749654363462752L}).toString()),JOptionPane.ERROR_MESSAGE);
                    }
                    catch (InvocationTargetException exception)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{-4502176452580183555L,-7705229658124594166L,212335327792697835L,7506181763825182753L,4855171614540937137L,5728489652485916803L,9190748504172297018L,2655048118067232666L,-7936016681346052209L,-8324281536485411000L}).toString()+exception);

                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L,6465778630296918344L,2459314136047787536L,4821443024668170188L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L,6584749654363462752L}).toString()),JOptionPane.ERROR_MESSAGE);
                    }
                    catch (InstantiationException exception)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{-4502176452580183555L,-7705229658124594166L,212335327792697835L,7506181763825182753L,4855171614540937137L,5728489652485916803L,9190748504172297018L,2655048118067232666L,-7936016681346052209L,-8324281536485411000L}).toString()+exception);

                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L,6465778630296918344L,2459314136047787536L,4821443024668170188L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L,6584749654363462752L}).toString()),JOptionPane.ERROR_MESSAGE);
                    }
                    catch (ClassNotFoundException exception)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{-4502176452580183555L,-7705229658124594166L,212335327792697835L,7506181763825182753L,4855171614540937137L,5728489652485916803L,9190748504172297018L,2655048118067232666L,-7936016681346052209L,-8324281536485411000L}).toString()+exception);

                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L,6465778630296918344L,2459314136047787536L,4821443024668170188L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L,6584749654363462752L}).toString()),JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NoSuchMethodException exception)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{-4502176452580183555L,-7705229658124594166L,212335327792697835L,7506181763825182753L,4855171614540937137L,5728489652485916803L,9190748504172297018L,2655048118067232666L,-7936016681346052209L,-8324281536485411000L}).toString()+exception);

                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L,6465778630296918344L,2459314136047787536L,4821443024668170188L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L,6584749654363462752L}).toString()),JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{3099713448958887238L,5705149576711612488L,-5919836995375690845L,-8164662093779942069L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{4818021518588704039L,-5224522943420409815L}).toString()),JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        else
            
        // add vst
        if (e.getSource()==vstButton)
        {
            // Stops at once when the native VST library has not loaded, before any dialog is
            // shown.
            if (!VSTSystem.libraryLoaded)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-4288708754475247873L,9212854232477110193L,8556653262381520420L,9030706789187320645L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L,2171785133097735488L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Modal dialog opened with the last used directory and append flag.
            VSTDialog dialog1=new VSTDialog(parentFrame,vstPath,vstFlag);
            dialog1.setModal(true);
            dialog1.setLocationRelativeTo(parentFrame);
            dialog1.setVisible(true);
            if (dialog1.confirmed)
            {
                // Directory and flag are kept even if the index checks below then reject the
                // choice.
                vstPath=dialog1.directory.getPath();
                vstFlag=dialog1.appendMode;

                // The plugin index must name one of VSTSystem's plugins, 0..getPluginCount()-1.
                if (dialog1.pluginIndex<0||dialog1.pluginIndex>=VSTSystem.getPluginCount())
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8690271294077648191L,5241551195665864677L,-8661013415850799266L,8874866964138488688L,-3849306304674563957L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L,2171785133097735488L}).toString()),JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The preset index must lie inside the dialog's preset list.
                if (dialog1.presetIndex<0||dialog1.presetIndex>=dialog1.presetNames.size())
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8690271294077648191L,5241551195665864677L,-8661013415850799266L,8874866964138488688L,-3849306304674563957L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L,2171785133097735488L}).toString()),JOptionPane.ERROR_MESSAGE);
                    return;
                }

                String presetName=dialog1.getPresetName(dialog1.presetIndex);

                // Sample rate and buffer size are set on the effect before open() is called.
                VSTEffect effect=new VSTEffect(VSTSystem.getPluginFile(dialog1.pluginIndex),presetName);
                effect.sampleRate=audioFormat.getSampleRate();
                // Buffer size is half the length of AudioTrack.zeroBuffer; a 4096-element buffer
                // gives 2048.
                effect.bufferSize=AudioTrack.zeroBuffer.length/2;
                effect.open();

                // Registry-style info with no classes or loader: the preset name is the display
                // name and the last entry of EffectInfo.names is the type name.
                EffectInfo info=new EffectInfo(null,null,null,presetName,EffectInfo.names[EffectInfo.names.length-1],null,null,null);

                // The one VST object fills both slot roles, and there is no panel; editing such a
                // slot goes through the VST branch of the edit handler instead.
                EffectSlot slot=new EffectSlot(effect,effect,info);
                slot.setPanel(null);

                // add undo action
                RemoveEffectEdit undoAction=new RemoveEffectEdit(this,chain.effects.size());
                EditHistory.addEntry(new Object[]{undoAction},StringDecoder2.decode(new LongArrayString(new long[]{8209279601904859628L,-4235556442002858133L}).toString())+" "+info.displayName,EffectChain.formatVersion,0,null);

                // add slot, update panel
                this.chain.lock.lock();
                try
                {
                    this.chain.effects.add(slot);
                    slot.startPlaying();
                }
                catch (Exception exception)
                {
                    ErrorLog.log(new LongArrayString(new long[]{-625321970470845057L,2756448190784115706L,-3700113895720126225L,-2438108711283785802L,-2866234219075432150L,2347563093969263649L,8103449626998865176L,9098275869655815721L,2855007469020651139L,-3045064712194103596L}).toString()+exception);
                }
                finally
                {
                    this.chain.lock.unlock();
                }

                refreshEffects(this.chain.effects,this.chain.effects.size()-1);
                if (changeListener!=null) changeListener.onChange(false,null);

                // show the parameters dialog directly, or when the plugin's own editor reports 1
                if (editorOnly)
                {
                    VstParametersDialog parametersDialog=new VstParametersDialog(parentFrame,effect);
                    parametersDialog.setVisible(true);
                }
                else
                {
                    int success=effect.openEditor();
                    if (success==1)
                    {
                        VstParametersDialog parametersDialog=new VstParametersDialog(parentFrame,effect);
                        parametersDialog.setVisible(true);
                    }
                }
            }
            else
            {
                vstFlag=dialog1.appendMode;
            }
        }
        else
        
        // modify effect
        if (e.getSource()==editButton)
        {
            // Both an empty selection and an empty chain are rejected with a message before any
            // index is read.
            if (effectList.isSelectionEmpty())
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-280019628743371566L,3809148498454710075L,-1121145205557765861L,-8703935310688856964L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L,-8774675939074354776L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (chain.effects.size()<=0)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4511080658276920150L,6233592446747204353L,1973905883470886019L,3506979096856848614L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L,-8774675939074354776L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The list index is used as the chain index, which holds because the list shows
            // chain.effects itself.
            int index=effectList.getSelectedIndex();

            // special treatment for vst plugin editor
            EffectSlot slot=(EffectSlot)chain.effects.get(index);
            // VST slots never reach the registry search below; they open their own editor or the
            // parameters dialog and return.
            if (slot.getActiveEffect() instanceof VSTEffect)
            {
                // show the parameters dialog directly, or when the plugin's own editor reports 1
                if (editorOnly) 
                {
                    VstParametersDialog parametersDialog=new VstParametersDialog(parentFrame,(VSTEffect)slot.getActiveEffect());
                    parametersDialog.setVisible(true);
                }
                else
                {
                    int success=((VSTEffect)slot.getActiveEffect()).openEditor();
                    if (success==1)
                    {
                        VstParametersDialog parametersDialog=new VstParametersDialog(parentFrame,(VSTEffect)slot.getActiveEffect());
                        parametersDialog.setVisible(true);
                    }
                }
                
                return;
            }

            // if dialog already open then don't open one
            for (int index2=0;index2<openDialogs.size();index2++)
            {
                if (((JDialog)openDialogs.get(index2)).getClass().getSuperclass()==PresetDialog.class)
                {
                    if (slot==(((PresetDialog)openDialogs.get(index2))).effect) return;
                }
            }

            // to open editor, find panel class
            int index2=-1;
            // Finds the first registry entry whose effect class's declaring class has the same
            // lowercased canonical name as the slot's active effect class.
            for (int i=0;i<EffectRegistry.entries.size();i++)
            {
                if (((EffectInfo)EffectRegistry.entries.get(i)).effectClass.getDeclaringClass().getCanonicalName().toLowerCase().equals(slot.getActiveEffect().getClass().getCanonicalName().toLowerCase()))
                {
                    index2=i;
                    break;
                }
            }

            // No matching entry means there is no panel class to build, so an error is shown and
            // nothing opens.
            if (index2==-1)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            // open effect editor

            try
            {
                // Here the panel wraps the active effect, unlike the add handler, which builds it
                // around the other instance.
                EffectInfo selectedEffectInfo=(EffectInfo)EffectRegistry.entries.get(index2); 

                Object panelArgs[]={slot.getActiveEffect(),audioFormat};
                Class panelClasses[]={panelArgs[0].getClass(),panelArgs[1].getClass()};
                Object panelObject=selectedEffectInfo.loader.loadClass(selectedEffectInfo.panelClass.getName()).getConstructor(panelClasses).newInstance(panelArgs);
                slot.setPanel((EffectPanelInterface)panelObject);
            
                // Opens with the flag false, unlike the add handler, which passes true.
                PresetDialog dialog1=new PresetDialog(chain.name,slot,null,effectList,null,false,0,-1,EffectChain.formatVersion,null,parentFrame);
                dialog1.setLocationRelativeTo(this);
                dialog1.setVisible(true);
                
                // remember the open editor
                openDialogs.add(dialog1);
                
                // The change notice is sent once the editor opens, before any edit is made in it.
                if (changeListener!=null) changeListener.onChange(false,null);
            }
            catch (IllegalArgumentException exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{5774510461849572645L,1922089468467678021L,8163538774458418548L,5389914593565588253L,148374736575297232L,-6531241579940299428L,7169726367151449279L,-8410667332301527619L,-7548043466678201778L,-5200586918621248388L}).toString()+exception);

                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
            catch (IllegalAccessException exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{5774510461849572645L,1922089468467678021L,8163538774458418548L,5389914593565588253L,148374736575297232L,-6531241579940299428L,7169726367151449279L,-8410667332301527619L,-7548043466678201778L,-5200586918621248388L}).toString()+exception);

                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
            catch (InvocationTargetException exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{5774510461849572645L,1922089468467678021L,8163538774458418548L,5389914593565588253L,148374736575297232L,-6531241579940299428L,7169726367151449279L,-8410667332301527619L,-7548043466678201778L,-5200586918621248388L}).toString()+exception);

                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
            catch (InstantiationException exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{5774510461849572645L,1922089468467678021L,8163538774458418548L,5389914593565588253L,148374736575297232L,-6531241579940299428L,7169726367151449279L,-8410667332301527619L,-7548043466678201778L,-5200586918621248388L}).toString()+exception);

                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
            catch (ClassNotFoundException exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{5774510461849572645L,1922089468467678021L,8163538774458418548L,5389914593565588253L,148374736575297232L,-6531241579940299428L,7169726367151449279L,-8410667332301527619L,-7548043466678201778L,-5200586918621248388L}).toString()+exception);

                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
            catch (NoSuchMethodException exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{5774510461849572645L,1922089468467678021L,8163538774458418548L,5389914593565588253L,148374736575297232L,-6531241579940299428L,7169726367151449279L,-8410667332301527619L,-7548043466678201778L,-5200586918621248388L}).toString()+exception);

                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L,9199049628071736028L,-2499056650151579764L,-6613193137515083387L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L,-1836240938940532740L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
        }
        else
            
        // remove effect
        if (e.getSource()==removeButton)
        {
            // Same empty-selection and empty-chain checks as the edit handler.
            if (effectList.isSelectionEmpty())
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-280019628743371566L,3809148498454710075L,-1121145205557765861L,-8703935310688856964L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L,-8774675939074354776L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (chain.effects.size()<=0)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4511080658276920150L,6233592446747204353L,1973905883470886019L,3506979096856848614L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L,-8774675939074354776L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            int index=effectList.getSelectedIndex();
            // An index outside the list is only logged, with no dialog.
            if (index<0||index>chain.effects.size())
            {
                ErrorLog.log(new LongArrayString(new long[]{806447361347554294L,1828868216084062706L,3804537746875167813L,-5394812133063405012L,-4917798448022295532L,7547382012157007017L,2314376610977124003L,5149377934974014210L,-2034414639912149662L,8518634485237315955L,2901721044492821957L,-1500075639833421842L}).toString());
                return;
            }

            // add undo action
            InsertEffectEdit undoAction=new InsertEffectEdit(this,index,(EffectSlot)chain.effects.get(index));
            EditHistory.addEntry(new Object[]{undoAction},StringDecoder2.decode(new LongArrayString(new long[]{-4019704414643974185L,-1765644061111256188L,-7627689994861547135L,1363871324760871099L}).toString()),EffectChain.formatVersion,0,null);

            // close the window holding the effect's panel
            if (((EffectSlot)chain.effects.get(index)).getPanel()!=null)
            {
                JComponent component=(JComponent)((EffectSlot)chain.effects.get(index)).getPanel();
                JDialog window=(JDialog)component.getRootPane().getParent();
                window.dispose();
            }
            
            // Removal runs under the lock; a failure is logged and the lock is still released in
            // finally.
            this.chain.lock.lock();
            try
            {
                this.chain.effects.remove(index);
            }
            catch (Exception exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{8584505973339598923L,-3890426365944146550L,-5302928420992420815L,-9105355543270806930L,8705413542607490539L,-7633079829171124295L,-5608869933950365440L,-9121094732120743264L,8765756867927501493L,1538226976367305275L}).toString()+exception);
            }
            finally
            {
                this.chain.lock.unlock();
            }
            
            // The list already holds chain.effects, so refresh alone shows the removal.
            effectList.refresh();

            // change selection
            if (index>0)
            {
                effectList.setSelectedIndex(index-1);
            }
            else
            {
                effectList.setSelectedIndex(index);
            }
            if (changeListener!=null) changeListener.onChange(false,null);
        }
        else
        
        // show properties
        if (e.getSource()==propertiesButton)
        {
            // Same empty checks, then an explicit range check that shows a message instead of only
            // logging.
            if (effectList.isSelectionEmpty())
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-280019628743371566L,3809148498454710075L,-1121145205557765861L,-8703935310688856964L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L,-8774675939074354776L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }
 
            if (chain.effects.size()<=0)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4511080658276920150L,6233592446747204353L,1973905883470886019L,3506979096856848614L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L,-8774675939074354776L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            int index=effectList.getSelectedIndex();
            if (index>=chain.effects.size()||index<0)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-3806216040232393432L,-2397229231718795845L,-5574321150497179615L,-7267741781804036112L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-2541022605135566823L,-1202415171072091726L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            EffectSlot slot=(EffectSlot)chain.effects.get(index);
            // The dialog gets the slot and the panel's tempo.
            EffectPropertiesDialog dialog1=new EffectPropertiesDialog(slot,this.tempo,0,-1,EffectChain.formatVersion,parentFrame);
            dialog1.setLocationRelativeTo(this);
            dialog1.setVisible(true);
            // Nothing is done unless the dialog reports it was accepted.
            if (dialog1.accepted)
            {
                if (changeListener!=null) changeListener.onChange(false,null);
                // the list shows the slot's new name
                effectList.refresh();
            }
        }
        else

        // move up
        if (e.getSource()==moveUpButton)
        {
            // Moving is refused with a message while the list is disabled.
            if (!effectList.isEnabled())
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7814701888709063604L,-2274247279294873525L,-904508045995812747L,-5858123290702403898L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{5525249071653705912L,-7326686813015450371L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            int index=effectList.getSelectedIndex();
            // Nothing to do when the top slot or nothing is selected.
            if (index<=0) return;

            // add undo action
            MoveEffectDownEdit undoAction=new MoveEffectDownEdit(this,index-1);
            EditHistory.addEntry(new Object[]{undoAction},StringDecoder2.decode(new LongArrayString(new long[]{7514999834111071493L,-2225898745831927295L,2599255457600638322L}).toString()),EffectChain.formatVersion,0,null);

            // move above
            Vector effects=chain.effects;
            this.chain.lock.lock();
            try
            {
                EffectSlot slot=(EffectSlot)effects.get(index);
                effects.set(index,(EffectSlot)effects.get(index-1));
                effects.set(index-1,slot);
            }
            catch (Exception exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{-2070525061357550910L,3512082012414358908L,-7037071971923836529L,-5347252471442428955L,1849936333349663069L,7819989849624482505L,-2418428799723762561L,-9167798710688698473L,8829855725902309788L,-8608650933030883611L}).toString()+exception);
            }
            finally
            {
                this.chain.lock.unlock();
            }

            // Selection follows the moved slot to its new index.
            refreshEffects(effects,index-1);
            if (changeListener!=null) changeListener.onChange(false,null);
        }
        else

        // move down
        if (e.getSource()==moveDownButton)
        {
            if (!effectList.isEnabled())
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7814701888709063604L,-2274247279294873525L,-904508045995812747L,-5858123290702403898L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{5525249071653705912L,-7326686813015450371L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            int index=effectList.getSelectedIndex();
            Vector effects=chain.effects;
            // Nothing to do for the last slot or no selection; with three slots, index 2 returns
            // here.
            if (index<0||index>=effects.size()-1) return;

            // add undo action
            MoveEffectUpEdit undoAction=new MoveEffectUpEdit(this,index+1);
            EditHistory.addEntry(new Object[]{undoAction},StringDecoder2.decode(new LongArrayString(new long[]{7514999834111071493L,-2225898745831927295L,2599255457600638322L}).toString()),EffectChain.formatVersion,0,null);

            // move below
            this.chain.lock.lock();
            try
            {
                EffectSlot slot=(EffectSlot)effects.get(index);
                effects.set(index,(EffectSlot)effects.get(index+1));
                effects.set(index+1,slot);
            }
            catch (Exception exception)
            {
                ErrorLog.log(new LongArrayString(new long[]{-3465441112041826999L,4688982577967657381L,-6280971316271476709L,-239638806791428733L,-2214869080278233942L,-2428675050708494542L,2547730180790160330L,5272696276170089266L,3943614988551536114L,-2608110443074003969L}).toString()+exception);
            }
            finally
            {
                this.chain.lock.unlock();
            }

            // Selection follows the moved slot down.
            refreshEffects(effects,index+1);
            if (changeListener!=null) changeListener.onChange(false,null);
        }
        else
        
        // save chain
        if (e.getSource()==saveButton)
        {
           // Works on the live slot vector of the chain, read without the lock.
           Vector effects=chain.effects;

           // An empty chain only warns; saving goes on and writes a count of 0.
           if (effects.size()<=0)
           {
               Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-6022151202045608499L,-6954961499632916315L,-4725753609008607915L,-2133523346839129811L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{7181744390437468966L,2071944196018634352L}).toString()),JOptionPane.WARNING_MESSAGE);
           }

            // The chooser offers only FxFileFilter, because the accept-all filter is turned off.
            JFileChooser fc=new JFileChooser(lastDirectory);
            FxFileFilter filter1=new FxFileFilter();
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(filter1);
            fc.setFileFilter(filter1);
            int returnVal=fc.showSaveDialog(this);

            if (returnVal!=JFileChooser.APPROVE_OPTION) return;

            String filename=fc.getSelectedFile().getPath();

            String extension=null;
            // The extension is the text after the last dot in the whole path, when that dot is
            // neither first nor last; "/x/chain" has none, and "chain." has a dot in last place,
            // so it also counts as none.
            int sep=filename.lastIndexOf('.');
            if (sep>0&&sep<filename.length()-1)
                extension=filename.substring(sep+1).toLowerCase();

            // Without the fixed extension the two fixed suffix pieces are appended, so "a.b"
            // becomes "a.b" plus the suffix and keeps its old extension inside the name.
            if (extension==null)
                filename=filename+new LongArrayString(new long[]{-568879729929441140L,-1758484315747503302L}).toString()+new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString();
            else
                if (!extension.equals(new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString()))
                    filename=filename+new LongArrayString(new long[]{-568879729929441140L,-1758484315747503302L}).toString()+new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString();

            File file=new File(filename);
            // Overwriting asks first with the second option as default; answer 0 continues, while
            // 1 or any other result such as closing the dialog returns without saving.
            if (file.exists())
            {
                Object[] options={StringDecoder2.decode(new LongArrayString(new long[]{2863274867984966944L,62654184379227910L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{6677431180756385253L,6827861072544530055L}).toString())};
                int answer=Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[]{7694301065347299392L,2661676051387384547L,4522722186364805969L,-5052142115427944495L,3220675311404584945L,890584795346468450L,-8328253361092690992L,-8159460737615523161L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{6178307263108447728L,-4875378146876519885L}).toString()),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[1]);
                if (answer==1) return;
                if (answer!=0) return;
            }

            boolean success=true;
            // Stream layout: a slot count, then for each slot its class name followed by the
            // slot's own saved state; try-with-resources closes the writer on every path.
            try (DataWriter writer=new DataWriter(new FileOutputStream(filename)))
            {
                writer.writeInt(effects.size());
                for (int index0=0;index0<effects.size();index0++)
                {
                    // The name is the lowercased canonical class name of the active effect, the
                    // same form the load handler compares registry entries against.
                    writer.writeString(((EffectSlot)effects.get(index0)).getActiveEffect().getClass().getCanonicalName().toLowerCase());
                    ((EffectSlot)effects.get(index0)).save(writer);
                }

                writer.flush();
            }
            catch (IOException exception)
            {
                success=false;
                ErrorLog.log(new LongArrayString(new long[]{5956372064136748510L,-1248303451120382588L,7976146312387855664L,9116840757891806670L,-2620239766821651967L,-3649846480254970204L,-8135811231861956748L,-1488723995086164887L,-5860306438173610219L,-7605472461852040540L,-1290410363144710854L}).toString()+exception);
            }
            if (!success)
            {
                File file2=new File(filename);
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{7794976408584748644L,-7060750444854190435L,157844273966656217L,1092553515539891610L}).toString())+" "+file2.getName(),StringDecoder2.decode(new LongArrayString(new long[]{9139485137990141134L,-3604767625488101050L}).toString()),JOptionPane.ERROR_MESSAGE);
            }
        }
        else

        // load chain
        if (e.getSource()==loadButton)
        {
            // The accept-all filter is turned off, FxFileFilter added, then accept-all turned back
            // on, so both filters are offered.
            JFileChooser fc=new JFileChooser(lastDirectory);
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(new FxFileFilter());
            fc.setAcceptAllFileFilterUsed(true);
            int returnVal=fc.showOpenDialog(this);

            if (returnVal!=JFileChooser.APPROVE_OPTION) return;

            boolean success=true;
            File filename=fc.getSelectedFile();
            // A name typed for a file that does not exist is rejected before the lock is taken.
            if (!filename.exists())
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{414246169980676718L,-1433663249299360145L,-6489758554677583544L,1852704989886084156L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{2901634362540320765L,6078320456491903475L}).toString()),JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The lock is taken before the file opens and released in finally, so all reading and
            // appending happens under one hold; loaded slots are appended after the slots already
            // in the chain.
            chain.lock.lock();
            try (DataReader reader=new DataReader(new FileInputStream(filename)))
            {
                // The count comes first, matching the save layout.
                int numberOfEffects=reader.readInt();
                for (int index=0;index<numberOfEffects;index++)
                {
                    String name=reader.readString();

                    boolean found=false;
                    // Only the first registry entry whose lowercased declaring class name matches
                    // is used; a name with no match ends the load as failed, as its state has no
                    // stored length to skip it by.
                    for (int index2=0;index2<EffectRegistry.entries.size()&&!found;index2++)
                    {
                        if (name.equals(((EffectInfo)EffectRegistry.entries.get(index2)).effectClass.getDeclaringClass().getCanonicalName().toLowerCase()))
                        {
                            EffectInfo effectInfo=(EffectInfo)EffectRegistry.entries.get(index2);

                            // Both instances are made from the registry entry's effect class
                            // directly, without going through its loader.
                            EffectInterface effect=(EffectInterface)effectInfo.effectClass.newInstance();
                            EffectInterface activeEffect=(EffectInterface)effectInfo.effectClass.newInstance();

                            EffectSlot slot=new EffectSlot(effect,activeEffect,effectInfo);
                            // The slot reads its own state from the same stream, leaving the
                            // reader at the next slot's name.
                            slot.load(reader);

                            // Each slot is added and started as soon as it is read, so slots read
                            // before a failure stay in the chain.
                            chain.effects.add(slot);
                            slot.startPlaying();

                            found=true;
                        }
                    }
                    if (!found)
                    {
                        success=false;
                        break;
                    }
                }

                // Reached after the loop ends normally or breaks on an unknown name; both cases
                // refresh and notify.
                effectList.refresh();
                if (changeListener!=null) changeListener.onChange(false,null);
            }
            catch (Exception exception)
            {
                // An exception whose message ends with a fixed suffix gets its own message and
                // leaves success true, so the general load-failure message is not shown as well;
                // any other exception is logged and marks failure.
                if (exception.getMessage()!=null&&exception.getMessage().endsWith(new LongArrayString(new long[]{-7513782991972984227L,-6988977536749612017L,-728034822751848105L,-3315993225510496345L,-298186968765063631L,2528564142708335846L,-6656813744275939689L}).toString()))
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{177136611580729842L,-7524790729931179925L,-2562339945179978440L,5536057573659734636L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-7111942182774327335L,4234565013650789767L}).toString()),JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    ErrorLog.log(new LongArrayString(new long[]{-6631356928554340517L,3344220215966309986L,5446370068430526275L,-5770659185963709687L,6605239378021252825L,-8789644992885041266L,-9048533693746858630L,5574751851782031666L,8214023684950001727L,-2512699461719392644L,-1253142075607223711L}).toString()+exception);
                    success=false;
                }
            }
            finally
            {
                // The lock is released first, then the failure message naming the file is shown.
                chain.lock.unlock();

                if (!success)
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2323883672986328984L,8505814932268366602L,4840825261827581029L,-4221884512789085409L}).toString())+" "+filename.getName(),StringDecoder2.decode(new LongArrayString(new long[]{-8172078191045544685L,-4512495919203410127L}).toString()),JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Nothing happens on focus gain; checking is done when focus leaves.
     */
    public final void focusGained(FocusEvent e)
    {
    }

    /**
     * Checks the gain or pan text when its field loses focus, showing a message for bad input and
     * putting the stored value back in the field.
     */
    public final void focusLost(FocusEvent e)
    {
        // gain
        if (e.getSource()==gainField)
        {
            try
            {
                float value=Float.parseFloat(gainField.getText());
                // Same range as the Enter path, but here the message gives the bounds and focus is
                // pulled back to the field.
                if (value<-40||value>+40)
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" -40 "+StringDecoder2.decode(new LongArrayString(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 40",StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);

                    gainField.grabFocus();
                    // The text is reset from the stored gain, so the rejected value is not kept.
                    gainField.setText(Float.toString((float)MathUtil.round(chain.gain,1)));
                }
                else
                {
                    if (chain.gain!=value)
                    {
                        // Passes true as the second argument, where the slider and Enter paths
                        // pass false.
                        chain.setGain2(value,true);
                        if (changeListener!=null) changeListener.onChange(false,null);
                    }

                    // Keeps the slider in step with the stored gain.
                    gainSlider.setValue((int)(10*chain.gain));
                }
            }
            catch (NumberFormatException nfe)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);

                // Text that is not a number is replaced by the stored gain and focus is returned
                // to the field.
                gainField.setText(Float.toString((float)MathUtil.round(chain.gain,1)));
                gainField.grabFocus();
            }
        }
        else

        // pan
        if (e.getSource()==panField)
        {
            try
            {
                // Percent to fraction as on the Enter path: "25" gives 0.25.
                float value=Float.parseFloat(panField.getText())/100.0f;
                if (value<-1||value>+1)
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString())+" -100 "+StringDecoder2.decode(new LongArrayString(new long[]{6843002327063790989L,2536880651470991020L}).toString())+" 100",StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);

                    panField.grabFocus();
                    // The rejected text is replaced with 100 times the stored pan.
                    panField.setText(Float.toString((float)MathUtil.round(100*chain.pan,0)));
                }
                else
                {
                    if (chain.pan!=value)
                    {
                        // As for gain, this path passes true where the other paths pass false.
                        chain.setPan(value,true);
                        if (changeListener!=null) changeListener.onChange(false,null);
                    }

                    // Slider gets pan times 100, so 0.25 becomes 25.
                    panSlider.setValue((int)(100*chain.pan));
                }
            }
            catch (NumberFormatException nfe)
            {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),StringDecoder2.decode(new LongArrayString(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),JOptionPane.ERROR_MESSAGE);

                // Resets the text to the stored pan as a whole percent.
                panField.setText(Integer.toString((int)MathUtil.round(100*chain.pan,0)));
                panField.grabFocus();
            }
        }
    }
    
    /**
     * Disposes every remembered editor dialog and empties openDialogs.
     */
    public final void closeDialogs()
    {
        // Walking from the end means each remove(i) shifts only entries already handled, so none
        // is skipped.
        for (int i=openDialogs.size()-1;i>=0;i--)
        {
            JDialog dialog=(JDialog)openDialogs.get(i);
            dialog.dispose();
            openDialogs.remove(i);
        }
    }
}
