/*
 * A JLabel that keeps its default font name and style but uses size 9.
 */
package com.evdelor.oreffectpack;

import java.awt.Font;

import javax.swing.JLabel;

public final class SmallLabel extends JLabel
{
	public SmallLabel(String text)
	{
		super(text);
		Font f = this.getFont();
		this.setFont(new Font(f.getFontName(), f.getStyle(), 9));
	}
}
