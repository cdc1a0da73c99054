package com.evdelor.oreffect;

import java.io.IOException;
import java.util.Vector;

/**
 * An automation curve of one parameter: a list of points ordered by time that always holds its
 * start and end points. A point's x is the time in seconds, its y in [-1, 1] maps to
 * minimum..maximum, and the value is linear between points.
 */
public class Automation extends Vector<AutomationPoint> {

  private static final long serialVersionUID = 1L;

  private String title;

  private float minimum;

  private float maximum;

  private String displayLabel;

  private int displayDecimals;

  private boolean isActive;

  private final Vector<AutomationListener> listeners = new Vector<AutomationListener>();

  /**
   * Creates an inactive automation with a flat curve at y = 0. Both points lie at 0 until
   * setTimeEnd moves the end point.
   */
  public Automation() {
    add(new AutomationPoint(0f, 0f));
    add(new AutomationPoint(0f, 0f));
    title = "";
    displayLabel = "";
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public float getMinimum() {
    return minimum;
  }

  public void setMinimum(float minimum) {
    this.minimum = minimum;
  }

  public float getMaximum() {
    return maximum;
  }

  public void setMaximum(float maximum) {
    this.maximum = maximum;
  }

  public void setDisplayLabel(String displayLabel) {
    this.displayLabel = displayLabel;
  }

  public int getDisplayDecimals() {
    return displayDecimals;
  }

  public void setDisplayDecimals(int displayDecimals) {
    this.displayDecimals = displayDecimals;
  }

  public boolean getIsActive() {
    return isActive;
  }

  /**
   * Switches the automation on or off and tells the listeners.
   *
   * @param isActive true to switch it on
   */
  public void setIsActive(boolean isActive) {
    this.isActive = isActive;
    AutomationEvent e = new AutomationEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).automationActivated(e);
    }
  }

  public void addAutomationListener(AutomationListener l) {
    listeners.add(l);
  }

  /**
   * Tells the listeners that the curve must be drawn again.
   */
  public void repaint() {
    AutomationEvent e = new AutomationEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).automationRepaint(e);
    }
  }

  /**
   * Returns the value at a time: linear between the points around it, the value of the first or
   * last point before or after the curve.
   *
   * @param time the time in seconds
   * @return the value, between minimum and maximum
   */
  public synchronized float getValueAt(double time) {
    int last = size() - 1;
    float y = get(last).getY();
    if (time <= get(0).getX()) {
      y = get(0).getY();
    } else {
      for (int i = 1; i <= last; i++) {
        AutomationPoint p = get(i);
        if (time < p.getX()) {
          AutomationPoint q = get(i - 1);
          y = (float) (q.getY() + (p.getY() - q.getY()) * (time - q.getX()) / (p.getX() - q.getX()));
          break;
        }
      }
    }
    return minimum + (y + 1f) * (maximum - minimum) / 2f;
  }

  /**
   * Fits the curve to a new end time: above 0, the points after the first point at or past the end
   * are dropped; the last point is then moved to the end.
   *
   * @param timeEnd the end time in seconds
   */
  public synchronized void setTimeEnd(double timeEnd) {
    for (int p = size() - 1; p > 1; p--) {
      if (get(p - 1).getX() >= timeEnd && timeEnd > 0) {
        remove(p);
      }
    }
    get(size() - 1).setX((float) timeEnd);
  }

  /**
   * Copies the points, range, display label, decimals and active flag of another automation. The
   * title stays, as it names this automation's parameter. No listener is told.
   *
   * @param source the automation to copy
   */
  public void setEqual(Automation source) {
    if (source == this) {
      return;
    }
    Vector<AutomationPoint> points = new Vector<AutomationPoint>();
    float min;
    float max;
    String label;
    int decimals;
    boolean active;
    synchronized (source) {
      for (int i = 0; i < source.size(); i++) {
        points.add(new AutomationPoint(source.get(i).getX(), source.get(i).getY()));
      }
      min = source.minimum;
      max = source.maximum;
      label = source.displayLabel;
      decimals = source.displayDecimals;
      active = source.isActive;
    }
    synchronized (this) {
      minimum = min;
      maximum = max;
      displayLabel = label;
      displayDecimals = decimals;
      isActive = active;
      removeAllElements();
      addAll(points);
    }
  }

  /**
   * Reads what save wrote: the active flag, the number of points and each point's x and y. The
   * curve is only replaced when the whole record was read and holds at least two points.
   *
   * @param ri the stream
   * @return false on a read error or a record of fewer than two points
   */
  public boolean read(ReadInterface ri) {
    try {
      boolean active = ri.readBoolean();
      int count = ri.readInt();
      if (count < 2) {
        return false;
      }
      Vector<AutomationPoint> points = new Vector<AutomationPoint>();
      for (int i = 0; i < count; i++) {
        float x = ri.readFloat();
        points.add(new AutomationPoint(x, ri.readFloat()));
      }
      synchronized (this) {
        removeAllElements();
        addAll(points);
        isActive = active;
      }
    } catch (IOException e) {
      return false;
    }
    return true;
  }

  /**
   * Writes the active flag, the number of points and each point's x and y.
   *
   * @param wi the stream
   * @return false on a write error
   */
  public synchronized boolean save(WriteInterface wi) {
    try {
      wi.writeBoolean(isActive);
      wi.writeInt(size());
      for (int i = 0; i < size(); i++) {
        wi.writeFloat(get(i).getX());
        wi.writeFloat(get(i).getY());
      }
    } catch (IOException e) {
      return false;
    }
    return true;
  }
}
