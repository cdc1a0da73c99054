package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A value control of a mixer strip: a round dial and a text field showing the same value. The dial
 * counts in whole units; tickSpacing of its units make one unit of the field, so a gain dial from
 * -400 to 400 with a tick spacing of 10 shows -40.0 to 40.0 in the field. Both parts tell their
 * targets every change in field units, and each follows the other.
 */
public final class Slider extends JPanel implements FocusTarget
{
    public Dial dial;
    public BoundedFloatField textField;

    public Slider()
    {
        super();
        dial = new Dial();
        textField = new BoundedFloatField();
        // Registered first, so both parts agree before any other target hears of a change.
        dial.addTarget(this);
        textField.addChangeListener(this);
        setLayoutMode((byte)0);
    }

    /**
     * Mode 0 puts the field to the right of the dial, mode 1 below it.
     */
    public final void setLayoutMode(byte mode)
    {
        removeAll();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(dial, constraints);
        add(dial);
        if (mode == 1)
        {
            constraints.gridy = 1;
            constraints.insets.top = 2;
        }
        else
        {
            constraints.gridx = 1;
            constraints.insets.left = 2;
        }
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(textField, constraints);
        add(textField);
        revalidate();
    }

    /** The tip is shown on the dial and the field as well. */
    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        dial.setToolTipText(text);
        textField.setToolTipText(text);
    }

    /** Both parts are switched together. */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        dial.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    /**
     * Keeps the two parts in step: a turned dial writes its value into the field, a typed value
     * moves the dial.
     */
    @Override
    public final void valueChanged(ValueChangedEvent e)
    {
        if (e.getSource() == dial)
        {
            if (textField.precision == 0)
                textField.setText(Integer.toString((int)MathUtil.round(e.value, 0)));
            else
                textField.setText(Float.toString((float)MathUtil.round(e.value, textField.precision)));
        }
        else if (e.getSource() == textField)
        {
            dial.value = Math.round(e.value * dial.tickSpacing);
            dial.repaint();
        }
    }

    /**
     * The dial. Dragging up or turning the wheel away raises the value by step per pixel or notch;
     * the arrow keys step by step and the page keys by largeStep. The pointer turns through 270
     * degrees from minimum to maximum. A drag tells its targets each value as not final and the
     * value at release as final; a key or wheel step is final at once.
     */
    public static final class Dial extends JComponent implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
    {
        public int minimum;
        public int maximum;
        public int value;
        public int step;
        public int largeStep;
        /** Dial units per unit of the value told to targets; at least 1. */
        int tickSpacing;
        private List targets;
        private int dragStartY;
        private int dragStartValue;

        Dial()
        {
            super();
            minimum = 0;
            maximum = 100;
            value = 0;
            step = 1;
            largeStep = 10;
            tickSpacing = 1;
            targets = new ArrayList();
            setFocusable(true);
            addMouseListener(this);
            addMouseMotionListener(this);
            addMouseWheelListener(this);
            addKeyListener(this);
        }

        public final void setTickSpacing(int spacing)
        {
            tickSpacing = Math.max(1, spacing);
        }

        public final void addTarget(FocusTarget target)
        {
            targets.add(target);
        }

        /** Moves to a new value within the range and tells the targets if it changed. */
        private void moveTo(int newValue, int oldValue, boolean linked)
        {
            newValue = Math.min(maximum, Math.max(minimum, newValue));
            boolean moved = newValue != value;
            value = newValue;
            repaint();
            // A step that moves nothing tells nobody; a final change must differ from the value it
            // started from.
            if (linked ? newValue == oldValue : !moved)
                return;
            for (int i = 0; i < targets.size(); i++)
                ((FocusTarget)targets.get(i)).valueChanged(new ValueChangedEvent(this, value / (float)tickSpacing, oldValue / (float)tickSpacing, linked));
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int size = Math.min(getWidth(), getHeight()) - 4;
            if (size > 0)
            {
                int x = (getWidth() - size) / 2;
                int y = (getHeight() - size) / 2;
                g2.setColor(isEnabled() ? Colors.controlColor : Colors.disabledColor);
                g2.fillOval(x, y, size, size);
                g2.setColor(isEnabled() ? Colors.foreground : Colors.disabledForeground);
                g2.setStroke(new BasicStroke(hasFocus() ? 2.0f : 1.0f));
                g2.drawOval(x, y, size, size);
                // 225 degrees at the minimum, -45 at the maximum, counter-clockwise from three o'clock.
                double fraction = maximum > minimum ? (value - minimum) / (double)(maximum - minimum) : 0.0;
                double angle = Math.toRadians(225.0 - 270.0 * fraction);
                double r = size / 2.0;
                double cx = x + r;
                double cy = y + r;
                g2.drawLine((int)cx, (int)cy, (int)(cx + Math.cos(angle) * (r - 2)), (int)(cy - Math.sin(angle) * (r - 2)));
            }
            g2.dispose();
        }

        @Override
        public final void mousePressed(MouseEvent e)
        {
            if (!isEnabled())
                return;
            requestFocusInWindow();
            dragStartY = e.getY();
            dragStartValue = value;
        }

        @Override
        public final void mouseDragged(MouseEvent e)
        {
            if (!isEnabled())
                return;
            int oldValue = value;
            moveTo(dragStartValue + (dragStartY - e.getY()) * step, oldValue, false);
        }

        @Override
        public final void mouseReleased(MouseEvent e)
        {
            if (!isEnabled())
                return;
            moveTo(value, dragStartValue, true);
        }

        @Override
        public final void mouseWheelMoved(MouseWheelEvent e)
        {
            if (!isEnabled())
                return;
            int oldValue = value;
            moveTo(value - e.getWheelRotation() * step, oldValue, true);
        }

        @Override
        public final void keyPressed(KeyEvent e)
        {
            if (!isEnabled())
                return;
            int oldValue = value;
            switch (e.getKeyCode())
            {
                case KeyEvent.VK_UP:
                    moveTo(value + step, oldValue, true);
                    break;
                case KeyEvent.VK_DOWN:
                    moveTo(value - step, oldValue, true);
                    break;
                case KeyEvent.VK_PAGE_UP:
                    moveTo(value + largeStep, oldValue, true);
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    moveTo(value - largeStep, oldValue, true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void mouseClicked(MouseEvent e) {}

        @Override
        public final void mouseEntered(MouseEvent e) {}

        @Override
        public final void mouseExited(MouseEvent e) {}

        @Override
        public final void mouseMoved(MouseEvent e) {}

        @Override
        public final void keyTyped(KeyEvent e) {}

        @Override
        public final void keyReleased(KeyEvent e) {}
    }
}
