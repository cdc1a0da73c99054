package com.evdelor.oreffect;

/**
 * The GUI panel of an effect. The host shows it as a javax.swing.JPanel.
 */
public interface EffectPanelInterface {

  /**
   * Binds the panel to another effect of its class.
   *
   * @param effect the effect to edit
   */
  void setEffect(EffectInterface effect);

  /**
   * Copies the effect's values into the controls.
   */
  void updateData();

  /**
   * Enables or disables the input controls.
   *
   * @param enabled true to enable the controls
   */
  void enableControls(boolean enabled);
}
