/*
 * LayoutManager for an EditorController that places its MarkerArrow children along one row, each
 * at its value minus the controller's offset, times a scale chosen by mode. The preferred size is
 * the parent's current width by 18 pixels; the minimum size is just the insets. Every visible
 * child must be a MarkerArrow and the parent an EditorController, or the casts in layoutContainer
 * throw.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class ScaleLayout implements LayoutManager
{
 private int minWidth, minHeight;
 private int prefWidth, prefHeight;
 private boolean needsMeasure;
 /**
  * mode picks the horizontal scale: 3 uses Counters.phraseScale, 1 blockScale, 2 a fixed 30 pixels
  * per unit, and any other value mainScale.
  */
 byte mode;
 
 public ScaleLayout(EditorController controller, byte newMode)
 {
  Objects.requireNonNull(controller);
  minWidth=0; minHeight=0;
  prefWidth=0; prefHeight=0;
  needsMeasure=true;
  mode=newMode;
 }
 
 public void addLayoutComponent(String string, Component comp)
 {
 }

 public void removeLayoutComponent(Component comp)
 {
 }
 
 private void measure(Container parent)
 {
  Insets insets=parent.getInsets();
  prefWidth=parent.getWidth()-(insets.left+insets.right);
  // The height is fixed: the vertical insets are subtracted here and added back in
  // preferredLayoutSize, so the result is 18 whatever the insets are.
  prefHeight=18-(insets.top+insets.bottom);
  minWidth=0; minHeight=0;
 }

 public Dimension preferredLayoutSize(Container parent)
 {
  Dimension dim=new Dimension(0,0);
  measure(parent);
  Insets insets=parent.getInsets();
  dim.width=prefWidth+insets.left+insets.right;
  dim.height=prefHeight+insets.top+insets.bottom;
  needsMeasure=false;
  return dim;
 }

 public Dimension minimumLayoutSize(Container parent)
 {
  Dimension dim=new Dimension(0,0);
  Insets insets=parent.getInsets();
  dim.width=minWidth+insets.left+insets.right;
  dim.height=minHeight+insets.top+insets.bottom;
  needsMeasure=false;
  return dim;
 }
 
 // each marker is 12x12 and centred on its scaled position
 public void layoutContainer(Container parent)
 {
  Insets insets=parent.getInsets();
  int maxWidth=parent.getComponentCount();
  int maxHeight=insets.top;
  // needsMeasure starts true and both size methods clear it, so measure runs here only when layout
  // comes before any size query.
  if (needsMeasure) measure(parent);
  if (mode==3)
  {
   for (int i=0;i<maxWidth;i++)
   {
    Component comp=parent.getComponent(i);
    if (comp.isVisible())
    {
     MarkerArrow marker=(MarkerArrow)comp;
     EditorController controller=(EditorController)parent;
     // Example: value 100, offset 40 and factor 2.0 give x = 60*2 - 6 = 114; y is the top inset
     // for every marker.
     comp.setBounds((int)((marker.value-controller.offset)*Counters.phraseScale.factor)-6,maxHeight,12,12);
    }
   }
  }
  else if (mode==1)
  {
   for (int i=0;i<maxWidth;i++)
   {
    Component comp=parent.getComponent(i);
    if (comp.isVisible())
    {
     MarkerArrow marker=(MarkerArrow)comp;
     EditorController controller=(EditorController)parent;
     comp.setBounds((int)((marker.value-controller.offset)*Counters.blockScale.factor)-6,maxHeight,12,12);
    }
   }
  }
  else if (mode==2)
  {
   for (int i=0;i<maxWidth;i++)
   {
    Component comp=parent.getComponent(i);
    if (comp.isVisible())
    {
     MarkerArrow marker=(MarkerArrow)comp;
     EditorController controller=(EditorController)parent;
     // With the fixed scale, value 10 and offset 4 give x = 6*30 - 6 = 174.
     comp.setBounds((int)((marker.value-controller.offset)*30.0)-6,maxHeight,12,12);
    }
   }
  }
  else
  {
   for (int i=0;i<maxWidth;i++)
   {
    Component comp=parent.getComponent(i);
    if (comp.isVisible())
    {
     MarkerArrow marker=(MarkerArrow)comp;
     EditorController controller=(EditorController)parent;
     comp.setBounds((int)((marker.value-controller.offset)*Counters.mainScale.factor)-6,maxHeight,12,12);
    }
   }
  }
 }
}
