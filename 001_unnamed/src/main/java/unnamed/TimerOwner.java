package unnamed;

/**
 * The owner a TimerState is created for.
 */
public interface TimerOwner
{
}
