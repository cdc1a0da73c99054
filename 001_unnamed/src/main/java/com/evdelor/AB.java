package com.evdelor;

import javax.security.auth.x500.X500Principal;

/**
 * The holder and level of a license under their short names.
 * {@link License} serves both names with one implementation.
 */
public interface AB
{
    /**
     * @return
     *   the license holder; the same as {@link License#getHolder()}
     */
    public X500Principal getA();
    
    /**
     * @return
     *   the license level (an {@link Integer}); the same as
     *   {@link License#getLevel()}
     */
    public Object getJ();
}// end interface AB
