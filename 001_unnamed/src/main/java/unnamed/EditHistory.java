/*
 * Keeps an undo history in which each entry writes some objects' state into one of several
 * UndoStack buffers and records the byte range it uses. addEntry writes the objects into the
 * current stack and relabels the matching undo menu items. undo finds the newest entry of a
 * requested kind, reads the objects back from that entry's start position, drops the entry and
 * relabels the menus from the entries that remain. All state is held in shared static fields,
 * which undo and removeByKind read without checks, so these fields must be filled in before either
 * is called.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Vector;

import javax.swing.JMenuItem;

public final class EditHistory
{

    /**
     * Walks from newest to oldest so that a removal never shifts an index still to be visited. If
     * the newest entry goes and it lives in the current stack, that stack is rewound to the
     * entry's start so its bytes are reused. When the newest remaining entry sits in another
     * stack, current moves one step, from 0 up to 1 or otherwise down by one.
     */
    public static void removeByKind(int i)
    {
        for(int j = entries.size() - 1; j >= 0; j--)
            if(((HistoryEntry)entries.get(j)).kind == i)
            {
                if(j == entries.size() - 1)
                {
                    if(((HistoryEntry)entries.get(j)).stack == current)
                        stacks[current].mark(((HistoryEntry)entries.get(j)).snapshot, false);
                }
                entries.remove(j);
                if(entries.size() > 0)
                    if(((HistoryEntry)entries.get(entries.size() - 1)).stack != current)
                        if(current == 0)
                            current++;
                        else
                            current--;
            }

    }

    /**
     * An item's index in menuItems is the menu type number that undo later uses to find it, so
     * items must be registered in type order; menuTypes keeps each item's type at the same index.
     */
    public static void registerMenuItem(JMenuItem item, byte menuType)
    {
        menuItems.add(item);
        menuTypes.add(Byte.valueOf(menuType));
    }

    /**
     * Returns true without recording anything while entries is null. Returns false, without adding
     * the entry, as soon as one object fails to write. Otherwise the entry is added, and each
     * registered item of the same menu type, or every item when menuType is negative, is enabled
     * and shows the new label.
     */
    public static boolean addEntry(Object objects[], String label, byte menuType, int kind, int result[])
    {
        if(entries == null)
            return true;
        // when full, switch to the next stack and drop the entries stored in it
        if(entries.size() >= 30)
        {
            current++;
            if(current >= stacks.length)
                current = 0;
            // recycle is set by the first switch, so from then on the entries whose bytes lie in
            // the stack about to be overwritten are dropped, because they could no longer be read
            // back.
            if(recycle)
            {
                for(int j = entries.size() - 1; j >= 0; j--)
                    if(((HistoryEntry)entries.get(j)).stack == current)
                        entries.remove(j);

            }
            stacks[current].mark(0L, true);
            recycle = true;
        } else
        if(entries.size() > 0)
            stacks[current].mark(((HistoryEntry)entries.get(entries.size() - 1)).position, true);
        else
            stacks[current].mark(0L, true);
        // The entry's start is the stack position before any object is written, and undo rewinds
        // to it; the end position is only filled in after all the writes succeed.
        HistoryEntry entry = new HistoryEntry(objects, stacks[current].currentPosition(), current, label, menuType, kind, result);
        // Objects are written in array order and undo reads them back in that same order. Objects
        // of any other type are only logged and add no bytes.
        for(int k = 0; k < objects.length; k++)
            if(objects[k] instanceof Persistable)
            {
                if(!((Persistable)objects[k]).save((WriteInterface)stacks[current]))
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] {
    -9220959448254468507L, -7739753264730347907L, 7101098900376106002L, 290783311462774662L, 7817582385206258629L, 3299093893572884153L, -1364147121518117084L
}).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
    -1150988570980115621L, 4459170881307571074L
}).toString()), 0);
                    return false;
                }
            } else
            if(objects[k] instanceof EffectInterface)
            {
                if(!((EffectInterface)objects[k]).writeObject(stacks[current]))
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] {
    -9220959448254468507L, -7739753264730347907L, 7101098900376106002L, 290783311462774662L, 7817582385206258629L, 3299093893572884153L, -1364147121518117084L
}).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
    -1150988570980115621L, 4459170881307571074L
}).toString()), 0);
                    return false;
                }
            } else
            {
                ErrorLog.log((new LongArrayString(new long[] {
    7574757736531926747L, 8140805788219335111L, -188169827833420596L, -6862134366873365478L, 8712135701284690055L, 8051908078209218896L, 4101442124584530694L
})).toString());
            }
        long l = stacks[current].currentPosition();
        entry.position = l;
        entries.add(entry);
        if(entries.size() > 0)
        {
            for(int i1 = 0; i1 < menuItems.size(); i1++)
                if(((Byte)menuTypes.get(i1)).byteValue() == menuType || menuType < 0)
                {
                    ((JMenuItem)menuItems.get(i1)).setEnabled(true);
                    ((JMenuItem)menuItems.get(i1)).setText(((HistoryEntry)entries.get(entries.size() - 1)).label);
                }

        }
        return true;
    }

    /**
     * Takes the newest entry whose kind is 0 or equals i, so kind 0 entries answer every request.
     * Returns null when the history is empty or nothing matches. On a read failure it shows a
     * message and returns the entry's result, but leaves the entry in the history.
     */
    public static int[] undo(int i)
    {
        if(entries.size() <= 0)
            return null;
        int j = entries.size() - 1;
        HistoryEntry entry = (HistoryEntry)entries.get(j);
        boolean found = false;
        do
        {
            if(found)
                break;
            if(entry.kind == 0)
                found = true;
            else
            if(entry.kind == i)
                found = true;
            if(!found)
            {
                j--;
                if(j < 0)
                {
                    found = true;
                } else
                {
                    entry = (HistoryEntry)entries.get(j);
                    continue;
                }
            }
            break;
        } while(true);
        if(j < 0)
            return null;
        byte stack = entry.stack;
        // Reading starts at the entry's start position in the stack it was written to, which need
        // not be the current stack.
        stacks[stack].mark(entry.snapshot, false);
        try
        {
            for(int k = 0; k < entry.objects.length; k++)
                if(entry.objects[k] instanceof Persistable)
                {
                    if(!((Persistable)entry.objects[k]).load((ReadInterface)stacks[stack]))
                    {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] {
    5750378336584319443L, 3503029969616068424L, 5528907142462670263L, -2565296799159030067L, 2042379082462374874L, 7014333376165978819L, 5908157799329575724L
}).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
    4774212654221347779L, -8558065833444348813L
}).toString()), 0);
                        return entry.result;
                    }
                } else
                if(entry.objects[k] instanceof EffectInterface)
                    if(!((EffectInterface)entry.objects[k]).readObject(stacks[stack]))
                    {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] {
    5750378336584319443L, 3503029969616068424L, 5528907142462670263L, -2565296799159030067L, 2042379082462374874L, 7014333376165978819L, 5908157799329575724L
}).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
    4774212654221347779L, -8558065833444348813L
}).toString()), 0);
                        return entry.result;
                    }

        }
        catch(ClassCastException e)
        {
            ErrorLog.log((new LongArrayString(new long[] {
    -8484975163762540068L, -8420303281136428868L, -7220708229113825196L, 3310738273975843464L, -8046358846771326896L
})).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] {
    5063661451616296292L, -2265370441721806285L, -8516994054414118734L, -2034571853299324069L, -2872087141489077913L, -6943597819810198269L, -7467765331224140549L
}).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
    4774212654221347779L, -8558065833444348813L
}).toString()), 0);
            return entry.result;
        }
        byte menuType = entry.menuType;
        ((HistoryEntry)entries.get(j)).release();
        entries.remove(j);
        // update the menu texts from the newest remaining entries
        if(menuType >= 0)
        {
            // Only remaining entries of the same menu type and of kind i count. If none remain,
            // the item, found by using the menu type as an index, gets a fixed text and is
            // disabled.
            HistoryEntry latest = null;
            for(int i1 = entries.size() - 1; i1 >= 0; i1--)
                if(((HistoryEntry)entries.get(i1)).menuType == menuType && ((HistoryEntry)entries.get(i1)).kind == i)
                {
                    latest = (HistoryEntry)entries.get(i1);
                    break;
                }

            if(latest == null)
            {
                ((JMenuItem)menuItems.get(menuType)).setText((new LongArrayString(new long[] {
    9220356887147993071L, -4020820625117858116L
})).toString());
                ((JMenuItem)menuItems.get(menuType)).setEnabled(false);
            } else
            {
                ((JMenuItem)menuItems.get(menuType)).setText(latest.label);
            }
        } else
        {
            // Each menu slot takes its newest remaining entry of kind i, and an entry of menu type
            // -1 fills every slot that is still empty. Example, newest first: C (menu 1, kind i),
            // B (menu -1), A (menu 0); C fills slot 1, B fills slot 0, and the scan stops before
            // reaching A.
            HistoryEntry latestByMenu[] = new HistoryEntry[menuTypes.size()];
            for(int j1 = 0; j1 < latestByMenu.length; j1++)
                latestByMenu[j1] = null;

            for(int k1 = entries.size() - 1; k1 >= 0; k1--)
            {
                if(((HistoryEntry)entries.get(k1)).menuType != -1)
                {
                    if(((HistoryEntry)entries.get(k1)).kind == i && latestByMenu[((HistoryEntry)entries.get(k1)).menuType] == null)
                        latestByMenu[((HistoryEntry)entries.get(k1)).menuType] = (HistoryEntry)entries.get(k1);
                } else
                {
                    for(int l1 = 0; l1 < latestByMenu.length; l1++)
                        if(latestByMenu[l1] == null)
                            latestByMenu[l1] = (HistoryEntry)entries.get(k1);

                }
                // The scan ends as soon as every slot holds an entry.
                boolean complete = true;
                for(int i2 = 0; i2 < latestByMenu.length; i2++)
                    if(latestByMenu[i2] == null)
                    {
                        complete = false;
                        break;
                    }

                if(complete)
                    break;
            }

            for(int j2 = 0; j2 < latestByMenu.length; j2++)
                if(latestByMenu[j2] == null)
                {
                    ((JMenuItem)menuItems.get(j2)).setText((new LongArrayString(new long[] {
    9220356887147993071L, -4020820625117858116L
})).toString());
                    ((JMenuItem)menuItems.get(j2)).setEnabled(false);
                } else
                {
                    ((JMenuItem)menuItems.get(j2)).setText(latestByMenu[j2].label);
                }

        }
        return entry.result;
    }

    /**
     * Releases every entry but keeps all of them in entries, and always returns true.
     */
    public static boolean refreshAll()
    {
        for(int i = 0; i < entries.size(); i++)
            ((HistoryEntry)entries.get(i)).release();

        return true;
    }

    /**
     * Entries ordered from oldest to newest; the last element is the newest.
     */
    public static Vector entries;
    /**
     * Buffers that the entries are written into; current indexes the one that receives new data.
     */
    public static UndoStack stacks[];
    public static byte current;
    /**
     * Once set, each switch to another stack first drops the entries stored in that stack.
     */
    public static boolean recycle;
    public static Vector menuItems;
    public static Vector menuTypes;
}
