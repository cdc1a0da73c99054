package com.evdelor;

import java.io.Serializable;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * The content of a product license: the product
 * and holder it is issued for, its validity range,
 * its kind and seat count, and the level it grants.
 * <p>
 * It travels serialized inside a {@link SignedLicense}
 * and is only handed out after the signature over
 * those bytes has been verified.
 */
public class LicenseData implements License, Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The ID of the licensed product.
     */
    private String productId;
    
    /**
     * The user the license is issued to.
     */
    private String user;
    
    /**
     * The license key.
     */
    private String key;
    
    /**
     * The issuer's signature line.
     */
    private String signature;
    
    /**
     * Start of the validity range (optional).
     */
    private Date validFrom;
    
    /**
     * End of the validity range (optional).
     */
    private Date validUntil;
    
    /**
     * The license kind.
     */
    private String id;
    
    /**
     * The number of seats.
     */
    private int seatCount;
    
    /**
     * The license holder.
     */
    private X500Principal holder;
    
    /**
     * The granted level.
     */
    private Integer level;
    
    public String getProductId()
    {
        return productId;
    }// end getProductId()
    
    public String getUser()
    {
        return user;
    }// end getUser()
    
    public String getKey()
    {
        return key;
    }// end getKey()
    
    public String getSignature()
    {
        return signature;
    }// end getSignature()
    
    public Date getValidFrom()
    {
        return validFrom;
    }// end getValidFrom()
    
    public Date getValidUntil()
    {
        return validUntil;
    }// end getValidUntil()
    
    public String getId()
    {
        return id;
    }// end getId()
    
    public int getSeatCount()
    {
        return seatCount;
    }// end getSeatCount()
    
    @Override
    public X500Principal getHolder()
    {
        return holder;
    }// end getHolder()
    
    @Override
    public Object getLevel()
    {
        return level;
    }// end getLevel()
}// end class LicenseData
