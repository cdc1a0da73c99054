package com.evdelor.oreffect;

import java.util.EventListener;

/**
 * Listens for changes that must be stored for undo.
 */
public interface UndoListener extends EventListener {

  /**
   * Called before a change, while the object still holds its old state.
   *
   * @param e the event; its source is the changed object
   */
  void undoStorageRequired(UndoEvent e);
}
