package com.evdelor.oreffect;

import java.util.Vector;

/**
 * The base class of the effects. It keeps the undo listeners and tells them when a change must be
 * stored.
 */
public class Undo {

  private final Vector<UndoListener> undoListeners = new Vector<UndoListener>();

  public void addUndoListener(UndoListener l) {
    undoListeners.add(l);
  }

  public void removeUndoListener(UndoListener l) {
    undoListeners.remove(l);
  }

  /**
   * Sends the event to every undo listener.
   *
   * @param e the event
   */
  public void fireUndoEvent(UndoEvent e) {
    for (int i = 0; i < undoListeners.size(); i++) {
      undoListeners.get(i).undoStorageRequired(e);
    }
  }
}
