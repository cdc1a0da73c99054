package unnamed;

import java.rmi.Remote;

/**
 * A remote marker interface.
 */
public interface RemoteService2 extends Remote
{
}// end interface RemoteService2
