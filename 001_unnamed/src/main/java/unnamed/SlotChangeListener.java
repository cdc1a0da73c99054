package unnamed;

//Notified when the effect slots of a chain change
public interface SlotChangeListener
{
    //indices can be null
    abstract void onChange(final boolean remapAuto, int[] indices);
}
