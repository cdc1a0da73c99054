/*
 * Edits a high-pass filter through a slope chooser, a cutoff text field and a log-scaled slider,
 * with a response curve drawn below. Each control writes into the shared filter through its
 * setters. A cutoff change from one control also moves the other, using f = 20 * 1000^(v/1000) and
 * its inverse. Enter and slider drags apply values with a false flag, and losing focus applies
 * them with true. A right-click popup on the field or slider toggles the filter's automation 0,
 * and updateData copies the filter's state back into the controls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HighPassFilterPanel extends JPanel implements EffectPanelInterface, 
																														ActionListener, 
																														FocusListener, 
																														MouseListener, 
																														ChangeListener {
	
	/**
	 * Package-visible so HighPassFilterPanel$FocusPolicy can read the controls directly.
	 */
	JComboBox slopeBox;
	JTextField frequencyField;
	JSlider frequencySlider;
	HighPassFilterResponsePanel curvePanel;
	private JPopupMenu popupMenu;
	private JMenuItem enableItem;
	private JMenuItem disableItem;
	/**
	 * Set only when the popup opens. The enable and disable items act on it.
	 */
	private Automation automation;
	/**
	 * Replaced by setEffect. Every handler here reads it at call time.
	 */
	HighPassFilter filter;
	AudioFormat format;
	
	public HighPassFilterPanel(HighPassFilter iFilter, AudioFormat iFormat) {
		
		JPanel controlPanel;
		GridBagLayout gridB1;
		GridBagLayout gridB2;
		GridBagConstraints gridC1;
		GridBagConstraints gridC2;
		JLabel cpLabel;
		String[] slopeChoices;
		JLabel frequencyLabel;
		Hashtable <Integer, SmallLabel> ht;
		SmallLabel tickZero;
		SmallLabel tickTwo;
		SmallLabel tickThree;
		SmallLabel tickFour;
		SmallLabel tickFive;
		SmallLabel tickSix;
		
		
		
		// Labels sit in column 0 and inputs in column 1 of controlPanel, with the slider in column
		// 2 of the frequency row. controlPanel in turn sits above the curve in this panel's grid.
		controlPanel = new JPanel();
		
		gridB1 = new GridBagLayout();
		gridC1 = new GridBagConstraints();
		controlPanel.setLayout(gridB1);
		
		// Control Panel Label
		cpLabel = new JLabel(iFilter.translator.translate(new PackedTextDecoder(new long[]{-6180099897401750568L, -7638182353534228694L}).toString()));
		gridC1.gridx = 0;
		gridC1.gridy = 0;
		gridC1.weightx = 0.0;
		gridC1.weighty = 1.0;
		gridC1.anchor = GridBagConstraints.NORTHWEST;
		gridC1.fill = GridBagConstraints.HORIZONTAL;
		gridB1.setConstraints(cpLabel,gridC1);
		controlPanel.add(cpLabel);
		
		// Slope Box
		slopeChoices = new String[4];
		// Choice index i becomes filter order 2i + 2, so index 2 gives order 6. updateData
		// reverses this with (order - 2) / 2.
		slopeChoices[0] = new String("2");
		slopeChoices[1] = new String("4");
		slopeChoices[2] = new String("6");
		slopeChoices[3] = new String("8");
		slopeBox = new JComboBox(slopeChoices);
		slopeBox.setToolTipText(new PackedTextDecoder(new long[]{5737721222645642383L, -4428016842591807042L, 823163174948054120L,
				-8550801195898858095L, 8761608479701869333L}).toString());
		slopeBox.addActionListener(this);
		slopeBox.addFocusListener(this);
		gridC1.gridx = 1;
		// gridC1 is reused for every component, so each setting carries over until changed. The
		// frequency row resets the left inset to 0 and adds a top inset of 5 that the field and
		// slider keep.
		gridC1.insets.left = 5;
		gridB1.setConstraints(slopeBox,gridC1);
		controlPanel.add(slopeBox);
		
		// Frequency Label
		frequencyLabel = new JLabel(iFilter.translator.translate(new PackedTextDecoder(new long[]{-7013450826067570222L, -8589157286040441316L,
				-6944541110191400937L}).toString()));
		gridC1.gridx = 0;
		gridC1.gridy = 1;
		gridC1.insets.left = 0;
		gridC1.insets.top = 5;
		gridB1.setConstraints(frequencyLabel,gridC1);
		controlPanel.add(frequencyLabel);
		
		// Frequency Field
		frequencyField = new JTextField(6);
		frequencyField.setToolTipText(iFilter.translator.translate(new PackedTextDecoder(new long[]{-1457022247004693850L, -4193509705283078251L,
				-811739442474020082L, 6769130533779709331L}).toString()));
		frequencyField.addActionListener(this);
		frequencyField.addFocusListener(this);
		frequencyField.addMouseListener(this);
		gridC1.gridx = 1;
		gridC1.insets.left = 5;
		gridB1.setConstraints(frequencyField,gridC1);
		controlPanel.add(frequencyField);
		
		
		
		// Frequency Slider
		ht = new Hashtable<Integer, SmallLabel>();
		tickZero = new SmallLabel("20");
		tickTwo = new SmallLabel("80");    
		tickThree = new SmallLabel("330"); 
		tickFour = new SmallLabel("1.3k"); 
		tickFive = new SmallLabel("5.4"); 
		tickSix = new SmallLabel("20");   
		// Labels sit every 200 slider steps, and each 200 steps multiplies the frequency by
		// 1000^0.2, about 3.98.
		ht.put(new Integer(0),tickZero);
		ht.put(new Integer(200),tickTwo);
		ht.put(new Integer(400),tickThree);
		ht.put(new Integer(600),tickFour);
		ht.put(new Integer(800),tickFive);
		ht.put(new Integer(1000),tickSix);
		
		// Both bounds reduce exactly to 0 and 1000. Through f = 20 * 1000^(v/1000) these span 20
		// Hz to 20000 Hz.
		frequencySlider = new JSlider(JSlider.HORIZONTAL, (int)(1000.0 * Math.log(1.0) / Math.log(1000.0)), 
				(int)(1000.0 * Math.log(1000.0) / Math.log(1000.0)), 0);
		frequencySlider.setMajorTickSpacing(200);
		frequencySlider.setMinorTickSpacing(50);
		frequencySlider.setPaintTicks(true);
		frequencySlider.setPaintLabels(true);
		frequencySlider.setLabelTable(ht);
		frequencySlider.setToolTipText(iFilter.translator.translate(new PackedTextDecoder(new long[]{-1457022247004693850L, -4193509705283078251L,
				-811739442474020082L, 6769130533779709331L}).toString()));
		frequencySlider.addChangeListener(this);
		frequencySlider.addFocusListener(this);
		frequencySlider.addMouseListener(this);
		gridC1.gridx = 2;
		gridC1.weightx = 1.0;
		gridB1.setConstraints(frequencySlider,gridC1);
		controlPanel.add(frequencySlider);
		
		gridB2 = new GridBagLayout();
		gridC2 = new GridBagConstraints();
		setLayout(gridB2);
		
		gridC2.gridx = 0;
		gridC2.gridy = 0;
		gridC2.weightx = 1.0;
		gridC2.weighty = 1.0;
		gridC2.anchor = GridBagConstraints.NORTHWEST;
		gridC2.fill = GridBagConstraints.HORIZONTAL;
		gridB2.setConstraints(controlPanel,gridC2);
		add(controlPanel);
		
		curvePanel = new HighPassFilterResponsePanel(this, iFilter);
		curvePanel.setPreferredSize(new Dimension(100,120));
		gridC2.gridy = 1;
		gridC2.weighty = 2.0;
		gridC2.fill = GridBagConstraints.BOTH;
		gridC2.insets.top = 5;
		gridB2.setConstraints(curvePanel,gridC2);
		add(curvePanel);
		
		
		popupMenu         = new JPopupMenu();  
		enableItem        = (JMenuItem)popupMenu.add(iFilter.translator.translate(new PackedTextDecoder(new long[]{1034803758684860771L,
				4209646436023784365L, 683783342693354562L}).toString()));    
  	enableItem.addActionListener(this);
  	disableItem       = (JMenuItem)popupMenu.add(iFilter.translator.translate(new PackedTextDecoder(new long[]{-5777802930370123489L,
  			-4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));    
  	disableItem.addActionListener(this);   
  	
  	automation        = null;
  	filter            = iFilter;
  	format            = iFormat;
  	
  	// Each binding uses the same string as the input-map value and the action-map key, so a
  	// keystroke finds its action. The arrow keys step the cutoff and Page Up/Down move it
  	// coarsely.
  	this.frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),
  			new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());  
    this.frequencyField.getActionMap().put(
    		new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
    		new HighPassFilterStepDownAction(this));
    this.frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),
    		new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());  
    this.frequencyField.getActionMap().put(
    		new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(),
    		new HighPassFilterStepUpAction(this));
    this.frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0),
    		new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
    		1592103388211422713L}).toString());  
    this.frequencyField.getActionMap().put(
    		new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
    		1592103388211422713L}).toString(),
    		new HighPassFilterCoarseDownAction(this));
    this.frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0),
    		new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());  
    this.frequencyField.getActionMap().put(
    		new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(),
    		new HighPassFilterCoarseUpAction(this));
  	

  	setFocusTraversalPolicy(new HighPassFilterPanel$FocusPolicy(this));
  	
  	
  	// Runs last because it sets every control, repaints curvePanel and reads filter, all of which
  	// must exist by now.
  	updateData();
	}
	
	/**
	 * Null and any effect that is not a HighPassFilter are ignored, so the current filter stays.
	 * The controls keep their values until updateData runs.
	 */
	public void setEffect(EffectInterface ei) {
		if(ei == null) {
  		return;
  	}
  	else {
  	  if(ei instanceof HighPassFilter) {
  	  	filter = (HighPassFilter)ei;
  	  }
  	  else {
  	  	return;
  	  }
  	}
	}
	
	public void stateChanged(ChangeEvent e) {
  	// The focus check lets only changes made while the slider holds focus reach the filter.
  	// setValue calls made while another control is focused do nothing here.
  	if((e.getSource() == frequencySlider) && (frequencySlider.hasFocus())) {
  		// For example, v = 600 gives 20 * 1000^0.6, about 1262 Hz. The field then shows the stored
  		// cutoff rounded to one decimal.
  		filter.setCutoff((float)(20.0 * (Math.pow(1000.0,frequencySlider.getValue() / 1000.0f))),false);
  		curvePanel.repaint();
  		
  		frequencyField.setText(Double.toString(RoundingUtil.round((filter.cutoff),1)));  		
  	}
  	
 }
	
	public void focusGained(FocusEvent e) {
	}
	
	public void focusLost(FocusEvent e) {
  	float cutoffFrequency;
  	
    if(e.getSource() == frequencyField) {   
  		try {
      	cutoffFrequency = Float.parseFloat(frequencyField.getText());
    		// The accepted range is 20 to 20000 inclusive. Outside it, the dialog names both
    		// bounds, focus returns to the field and the text reverts to the current cutoff.
    		if((cutoffFrequency < 20.0f) || (cutoffFrequency > 20000.0f)) {
      		JOptionPane.showMessageDialog(this, filter.translator.translate(new PackedTextDecoder(new long[]{257312679122593613L,
      				7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
      				+ " 20 " + filter.translator.translate(new PackedTextDecoder(new long[]{6843002327063790989L,
      				2536880651470991020L}).toString()) + " 20000",
          filter.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
          JOptionPane.ERROR_MESSAGE);
      		frequencyField.grabFocus();
      		frequencyField.setText(Double.toString(RoundingUtil.round((filter.cutoff),1)));      		
      	}
        else {
        	filter.setCutoff(cutoffFrequency,true);
        	curvePanel.repaint();
      
        	// The inverse mapping v = 1000 * ln(f / 20) / ln(1000) is truncated by the cast: f =
        	// 1000 gives 566.3, so the slider goes to 566.
        	frequencySlider.setValue((int)(1000.0 * Math.log(filter.cutoff / 20.0f) / Math.log(1000.0)));      		
      	}      	
  		}
  		catch(NumberFormatException ee) {
  			JOptionPane.showMessageDialog(this, filter.translator.translate(new PackedTextDecoder(new long[]{-8815990025439667567L,
  					3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
  			filter.translator.translate(new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
  			JOptionPane.ERROR_MESSAGE);
  			frequencyField.setText(Double.toString(RoundingUtil.round((filter.cutoff),1)));
  			frequencyField.grabFocus();
  		}
    }
	  else if(e.getSource() == frequencySlider) {  
  		// After a drag, the field already holds the cutoff that stateChanged wrote. Re-parsing it
  		// commits that value with the true flag, and a bad value is restored without a dialog.
  		try {
  			cutoffFrequency = Float.parseFloat(frequencyField.getText());
	    	if((cutoffFrequency < 20.0f) || (cutoffFrequency > 20000.0f)) {
	      	frequencyField.grabFocus();  	
	      	frequencyField.setText(Double.toString(RoundingUtil.round((filter.cutoff),1)));
	    	}
	    	else {
	      	filter.setCutoff(cutoffFrequency,true);  	
	      	curvePanel.repaint();
	    	}
  		}
  		catch(NumberFormatException eeee) {
	  		frequencyField.setText(Double.toString(RoundingUtil.round((filter.cutoff),1)));
	  		frequencyField.grabFocus();
  		}
    }
    else if(e.getSource() == slopeBox) {
    	// Commits the slope with the true flag. actionPerformed applies the same order with false
    	// as soon as the selection changes.
    	filter.setOrder((slopeBox.getSelectedIndex() << 1) + 2,true);
    	curvePanel.repaint();
    }
	}
	
	public void actionPerformed(ActionEvent ae) {
  	float cutoffFrequency;
  	
    if(ae.getSource() == frequencyField) {   
  		try {
    		cutoffFrequency = Float.parseFloat(frequencyField.getText());
  		  if((cutoffFrequency < 20.0f) || (cutoffFrequency > 20000.0f)) {
    	  	// An invalid entry only moves focus away. The field's focusLost then shows the error
    	  	// and restores the text.
    	  	frequencySlider.grabFocus();      		
    		}
      	else {
      		filter.setCutoff(cutoffFrequency,false);
    	  curvePanel.repaint();
  
      	frequencySlider.setValue((int)(1000.0 * Math.log(filter.cutoff / 20.0f) / Math.log(1000.0)));  
  	  }  
  		}
  		catch(NumberFormatException e) {
	  		frequencySlider.grabFocus();   		
  		} 
    }
	  else if(ae.getSource() == slopeBox) {
	  	filter.setOrder((slopeBox.getSelectedIndex() << 1) + 2,false);
	  	curvePanel.repaint();
	  }
	  else if(ae.getSource() == enableItem) {
      // automation is set when the popup opens, and these items can only be clicked from that
      // popup.
      automation.setIsActive(true);
    } 
    else if(ae.getSource() == disableItem) {
    	automation.setIsActive(false);      	
    }
	}
	
	public void mouseClicked(MouseEvent e) {
		;
	}
	
	/**
	 * Called on both press and release because platforms differ in which one is the popup trigger.
	 * A right button and the trigger flag are both required.
	 */
	private void showPopupIfTrigger(MouseEvent e) {
		if(!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
      	                    
    if(e.isPopupTrigger()) {     
	    if(((e.getSource() == frequencyField) || (e.getSource() == frequencySlider))) {
  		  // Reads automation 0 on each opening, so only the item that flips its current state is
  		  // shown.
  		  automation = filter.getAutomation(0);
      	enableItem.setVisible(!automation.getIsActive());
      	disableItem.setVisible(automation.getIsActive());
    		popupMenu.show((Component)e.getSource(), e.getX(), e.getY()); 
    	}    	
    } 
	}
	
	public void mousePressed(MouseEvent e) {
		showPopupIfTrigger(e);
	}
	
	public void mouseReleased(MouseEvent e) {
		showPopupIfTrigger(e);
	}
	
	public void mouseEntered(MouseEvent e) {
		;
	}
	
	public void mouseExited(MouseEvent e) {
		;
	}
	
	public void updateData() {
  	float cutoffFrequency;
  	float savedCutoffFrequency;
  	
  	slopeBox.setSelectedIndex((filter.order - 2) / 2);
  	
  	frequencySlider.setValue((int)(1000.0 * Math.log(filter.cutoff / 20.0f) / Math.log(1000.0)));
  	frequencyField.setText(Double.toString(RoundingUtil.round((filter.cutoff),1)));
  	// Re-parses the one-decimal text and writes it back as the cutoff, so 1234.56 becomes 1234.6.
  	// Out-of-range or unparsable text leaves the filter unchanged.
  	try {
  		cutoffFrequency = Float.parseFloat(frequencyField.getText());
      if((cutoffFrequency < 20.0f) || (cutoffFrequency > 20000.0f)) {
  		  ;     		
    	}
    	else {
    		filter.setCutoff(cutoffFrequency,false);
      	curvePanel.repaint();
    
        frequencySlider.setValue((int)(1000.0 * Math.log(filter.cutoff / 20.0f) / Math.log(1000.0)));  
    	}  
  	}
  	catch(NumberFormatException e) {
  		;    		
  	} 
  	// After logging an out-of-range value, savedCutoff is clamped into 20..20000: 25000 is stored
  	// as 20000 and 10 as 20.
  	savedCutoffFrequency = filter.cutoff;  	
  	if((savedCutoffFrequency < 20.0f) || (savedCutoffFrequency > 20000.0f)) {
  		ErrorLogger.log(new PackedTextDecoder(new long[]{-4333941294245521923L, 7336352532547369661L, -4942823426070343848L,
  				4994327610370391013L, 9215435379353372839L, -3779200650024674583L, 2135798639120245288L,
  				8402045701437461381L, -703464149160222611L, 2288759670044824735L}).toString());  		
  	}
  	filter.savedCutoff = Math.min(20000.0f,Math.max(20.0f,savedCutoffFrequency));
	}
	
	/**
	 * Only the three inputs are toggled. The curve panel is left as it is.
	 */
	public void enableControls(boolean enable) {
		slopeBox.setEnabled(enable); 		
    frequencySlider.setEnabled(enable);
    frequencyField.setEnabled(enable);		
	}

}
