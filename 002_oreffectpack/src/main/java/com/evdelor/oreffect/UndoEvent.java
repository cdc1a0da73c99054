package com.evdelor.oreffect;

import java.util.EventObject;

/**
 * Asks for the state of its source to be stored for undo, with the message that names the change.
 */
public class UndoEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final String undoMessage;

  public UndoEvent(Object source, String undoMessage) {
    super(source);
    this.undoMessage = undoMessage;
  }

  public String getUndoMessage() {
    return undoMessage;
  }
}
