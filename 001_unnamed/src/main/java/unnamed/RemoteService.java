package unnamed;

import java.rmi.Remote;

/**
 * Marker type for RMI remote objects.
 */
public interface RemoteService extends Remote
{
}
