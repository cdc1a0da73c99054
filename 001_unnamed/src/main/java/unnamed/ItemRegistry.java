/*
 * Exposes one shared static Vector, which stays null until some code assigns it.
 */
package unnamed;

import java.util.Vector;

public final class ItemRegistry
{
   public static Vector items;
}
