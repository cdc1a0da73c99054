package com.evdelor.oreffect;

import java.util.EventObject;

/**
 * An event of an automation. The source is the automation that fired it.
 */
public class AutomationEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  public AutomationEvent(Automation source) {
    super(source);
  }
}
