/*
 * Builds a popup menu of eighteen items in three groups separated by two separators: five primary
 * items, six group items and seven action items. Every label is decoded from an embedded long
 * array when the menu is built. Mnemonics are set only on the primary and action items, and only
 * when a system property does not start with a given prefix. One ActionListener receives events
 * from all eighteen items, so it has to tell them apart itself. show records where the menu was
 * opened, and getAnchor returns that spot.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public final class ContextMenu extends JPopupMenu
{
	// menu appearance and initialization stuff
	
	public JMenuItem primaryItem1, primaryItem2, primaryItem3, primaryItem4, primaryItem5, groupItem1, groupItem2, groupItem3, groupItem4, groupItem5, groupItem6, actionItem1, actionItem2, actionItem3, actionItem4;
	
	/**
	 * These three items are package-private, while the other items are public. They are still
	 * built, given mnemonics and wired to the listener in the same way as actionItem1 to
	 * actionItem4.
	 */
	JMenuItem actionItem5, actionItem6, actionItem7;
	
	/**
	 * These hold the coordinates last passed to show, relative to the invoker. They are zero until
	 * the menu is first shown.
	 */
	private int anchorX, anchorY;
	
	/**
	 * This separator sits between the fifth primary item and the first group item.
	 */
	JSeparator separatorTop;
	
	/**
	 * This separator sits between the sixth group item and the first action item.
	 */
	JSeparator separatorBottom;
	
	/**
	 * The listener is attached to all eighteen items, and the items are added in display order.
	 * The order of the add calls below therefore decides where each item appears in the menu.
	 */
	public ContextMenu(ActionListener listener)
	{
		super();
		
		// add(String) creates a JMenuItem with the given text, appends it and returns it. Each
		// field therefore refers to the item that is actually in the menu.
		primaryItem1 = add(StringDecoder2.decode(new LongArrayString(new long[]{-4528885201627770687L, -1119535745700852672L}).toString()));
		primaryItem2 = add(StringDecoder2.decode(new LongArrayString(new long[]{-1826631446866923279L, 2950186769289150468L}).toString()));
		primaryItem3 = add(StringDecoder2.decode(new LongArrayString(new long[]{6485638076554815837L, 8570709843132744951L}).toString()));
		primaryItem4 = add(StringDecoder2.decode(new LongArrayString(new long[]{-7261980438085612363L, 7507526326772762371L}).toString()));
		primaryItem5 = add(StringDecoder2.decode(new LongArrayString(new long[]{-4748857030948484987L, 852924970785504790L, 8970081507992454250L}).toString()));
		
		separatorTop = new JSeparator();
		
		// Both separators take their background from the shared Colors palette.
		separatorTop.setBackground(Colors.background);
		this.add(separatorTop);
		
		// Each group label is the same three-long prefix, a space and a suffix that belongs to
		// that item. The prefix is decoded again for each of the six items.
		groupItem1 = add(StringDecoder2.decode(new LongArrayString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString())
				+ " " + StringDecoder2.decode(new LongArrayString(new long[]{8752133730864812512L, 7995592739911606236L}).toString()));
		groupItem2 = add(StringDecoder2.decode(new LongArrayString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString())
				+ " " + StringDecoder2.decode(new LongArrayString(new long[]{-3385973249479540768L, 8110013954847051867L, -8644792505697222789L}).toString()));
		groupItem3 = add(StringDecoder2.decode(new LongArrayString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString())
				+ " " + StringDecoder2.decode(new LongArrayString(new long[]{7004172447460323105L, 7607566549627807799L, -1585595615300264689L}).toString()));
		groupItem4 = add(StringDecoder2.decode(new LongArrayString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString())
				+ " " + StringDecoder2.decode(new LongArrayString(new long[]{1696334111020984825L, 5525859891377008099L, 8276511857389836873L}).toString()));
		groupItem5 = add(StringDecoder2.decode(new LongArrayString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString())
				+ " " + StringDecoder2.decode(new LongArrayString(new long[]{-5447750376152144426L, -9092027092425378899L, -4852826239738518484L}).toString()));
		groupItem6 = add(StringDecoder2.decode(new LongArrayString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString())
				+ " " + StringDecoder2.decode(new LongArrayString(new long[]{-7565627366183420055L, -561504091490570284L, 7635273336508887382L}).toString()));
		
		separatorBottom = new JSeparator();
		
		separatorBottom.setBackground(Colors.background);
		this.add(separatorBottom);

		actionItem1 = add(StringDecoder2.decode(new LongArrayString(new long[]{-6792604294822879760L, 4880745913572183314L, -7024134096859701402L, -2410560631479389474L}).toString()));
				
		actionItem2 = add(StringDecoder2.decode(new LongArrayString(new long[]{-2358748786572534120L, -639596176950863150L, -941972015107637104L, -7434426263106332272L}).toString()));
			
		actionItem3 = add(StringDecoder2.decode(new LongArrayString(new long[]{-6227896961785082141L, -3688637362206507971L, -6534907501677319976L, -1371033501045217328L}).toString()));
			
		actionItem4 = add(StringDecoder2.decode(new LongArrayString(new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString()));

		// The last three action items are added after the public ones and directly follow
		// actionItem4.
		actionItem5 = add(StringDecoder2.decode(new LongArrayString(new long[]{3113325866655705784L, 879275126537582826L, 2198540878702964962L, -7023558740154940129L}).toString()));
		
		actionItem6 = add(StringDecoder2.decode(new LongArrayString(new long[]{-6735949752273259294L, -367123131643109883L, 3082976537518065027L}).toString()));
		
		actionItem7 = add(StringDecoder2.decode(new LongArrayString(new long[]{2146601470134888822L, -2703596020397501004L, 3187420327366157112L, 2142488955098100186L}).toString()));
		
		String platform;
			
		// The property key and the prefix go through LongArrayString.toString only, with no
		// StringDecoder2.decode step. The property value is lowercased before the prefix test.
		// getProperty returns null for an unset key, and calling toLowerCase on null throws, so
		// the key has to be defined.
		if( (platform = System.getProperty(new LongArrayString(new long[]{1567338517436872777L, 1910055095527897118L}).toString()).toLowerCase()).startsWith(new LongArrayString(new long[]{-5999503947065750272L, 2110215203695336626L}).toString()) == false )
		{
			// A mnemonic is applied only when the decoded character is a letter. Otherwise the
			// item keeps no mnemonic. Group items never get one.
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{1515865209904084077L, -4715894280317546538L}).toString())) )
				primaryItem1.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{2438386119127301292L, -3279418296691554078L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{-4130443212266854585L, 7429264579363151768L}).toString())) )
				primaryItem2.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{-4130443212266854585L, 7429264579363151768L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{-5617099442921276086L, 5632336552050449456L}).toString())) )
				primaryItem3.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{-5617099442921276086L, 5632336552050449456L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{-8865614327040736165L, -3570759924529071526L}).toString())) )
				primaryItem4.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{-8865614327040736165L, -3570759924529071526L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{2617259237666390582L, -4619557638921705433L, 8758702109539528577L}).toString())) )
				primaryItem5.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{2617259237666390582L, -4619557638921705433L, 8758702109539528577L}).toString()));

			// Action items follow the same pattern. From actionItem2 onward, the test and the
			// setter decode the same array twice.
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{-610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L}).toString())) )
				actionItem1.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{-610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{1853197816093599313L, 9205376479823232144L, -6808254076751096881L}).toString())) )
				actionItem2.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{1853197816093599313L, 9205376479823232144L, -6808254076751096881L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{2365608914378787234L, -3470485630454944939L, 5258223955869449040L}).toString())) )
				actionItem3.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{2365608914378787234L, -3470485630454944939L, 5258223955869449040L}).toString()));
			// actionItem4 takes its mnemonic from the same longs as its own label.
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString())) )
				actionItem4.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L}).toString())) )
				actionItem5.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{-4013517936362402186L, -1130439489721052419L, -4131872109026064359L}).toString())) )
				actionItem6.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{-4013517936362402186L, -1130439489721052419L, -4131872109026064359L}).toString()));
			if( Character.isLetter(StringDecoder2.mnemonic(new LongArrayString(new long[]{3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L}).toString())) )
				actionItem7.setMnemonic(StringDecoder2.mnemonic(new LongArrayString(new long[]{3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L}).toString()));
		}

		// register action listener with menu items

		primaryItem1.addActionListener(listener);
		// The registration order does not follow the display order, because primaryItem3 is
		// registered last. Each item has a single listener, so this order has no effect on which
		// events arrive.
		primaryItem2.addActionListener(listener);
		primaryItem4.addActionListener(listener);
		primaryItem5.addActionListener(listener);
		primaryItem3.addActionListener(listener);
		
		groupItem1.addActionListener(listener);
		groupItem2.addActionListener(listener);
		groupItem3.addActionListener(listener);
		groupItem4.addActionListener(listener);
		groupItem5.addActionListener(listener);
		groupItem6.addActionListener(listener);
		
		actionItem1.addActionListener(listener);
		actionItem2.addActionListener(listener);
		actionItem3.addActionListener(listener);
		actionItem4.addActionListener(listener);

		actionItem5.addActionListener(listener);
		actionItem6.addActionListener(listener);
		actionItem7.addActionListener(listener);
		
		// With the anchor at the origin, getAnchor returns (0, 0) if it is called before the menu
		// has been shown.
		anchorX = 0;
		anchorY = 0;
	}

	/** Shows the menu at the spot clicked, which it keeps as its anchor point. */
	@Override
	public void show(Component invoker, int x, int y)
	{
		// The anchor is stored before super.show, so it is already current while the popup is
		// being shown.
		anchorX = x;
		anchorY = y;
		super.show(invoker, x, y);
	}

	/** The spot the menu was last opened at, in the coordinates of the component clicked. */
	Point getAnchor()
	{
		// A new Point is returned on each call, so a caller can change it without moving the
		// stored anchor.
		return new Point(anchorX, anchorY);
	}
}
