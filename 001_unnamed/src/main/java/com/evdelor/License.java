package com.evdelor;

import javax.security.auth.x500.X500Principal;

/**
 * Whom a license is issued to and which level
 * it grants.
 */
public interface License
{
    /**
     * Yields the holder. Its name is a distinguished
     * name whose first attribute is the common name,
     * e.g. {@code CN=Jane Doe}.
     * 
     * @return
     *   the license holder
     */
    public X500Principal getHolder();
    
    /**
     * Yields the level that the license grants
     * (9 or higher means fully licensed).
     * 
     * @return
     *   the level (an {@link Integer})
     */
    public Object getLevel();
}// end interface License
