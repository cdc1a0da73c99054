package com.evdelor.oreffect;

/**
 * A point of an automation curve: x is the time in seconds, y the value normalised to [-1, 1].
 */
public class AutomationPoint {

  private float x;

  private float y;

  public AutomationPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public float getX() {
    return x;
  }

  public void setX(float x) {
    this.x = x;
  }

  public float getY() {
    return y;
  }

  public void setY(float y) {
    this.y = y;
  }
}
