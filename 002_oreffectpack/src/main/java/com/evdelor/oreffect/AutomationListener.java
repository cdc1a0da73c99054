package com.evdelor.oreffect;

import java.util.EventListener;

/**
 * Listens for changes of an automation.
 */
public interface AutomationListener extends EventListener {

  /**
   * Called when the automation is switched on or off.
   *
   * @param e the event; its source is the automation
   */
  void automationActivated(AutomationEvent e);

  /**
   * Called when the automation must be drawn again.
   *
   * @param e the event; its source is the automation
   */
  void automationRepaint(AutomationEvent e);
}
