package com.evdelor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import unnamed.InvalidLicenseException;
import unnamed.LicenseVerificationException;

/**
 * A license content in serialized form together
 * with the signature over these bytes.
 * <p>
 * The content is decoded only after the signature
 * has been verified with the issuer's public key,
 * and it is not available before.
 */
public final class SignedLicense
{
    /**
     * The serialized content (signed).
     */
    private final byte[] encoded;
    
    /**
     * The signature over the serialized content.
     */
    private final byte[] signature;
    
    /**
     * The decoded content (only after verification).
     */
    private Object content;
    
    
    /**
     * Constructs a signed license that is not
     * verified yet.
     * 
     * @param encoded
     *   the serialized content
     * @param signature
     *   the signature over {@code encoded}
     */
    public SignedLicense(byte[] encoded, byte[] signature)
    {
        this.encoded = encoded.clone();
        this.signature = signature.clone();
        this.content = null;
    }// end SignedLicense(byte[], byte[])
    
    /**
     * Verifies the signature over the serialized
     * content with the given key and, if it matches,
     * decodes the content.
     * 
     * @param key
     *   the issuer's public key
     * @param verifier
     *   an engine for the signature algorithm
     * @throws InvalidKeyException
     *   if the key cannot be used
     * @throws SignatureException
     *   if the signature cannot be processed
     * @throws LicenseVerificationException
     *   if the signature does not match the content
     * @throws InvalidLicenseException
     *   if the signed content cannot be decoded
     */
    public synchronized void verify(PublicKey key, Signature verifier)
        throws InvalidKeyException, SignatureException, LicenseVerificationException, InvalidLicenseException
    {
        // A failed verification drops a content decoded earlier.
        content = null;
        
        verifier.initVerify(key);
        verifier.update(encoded);
        
        if (!verifier.verify(signature))
        {
            throw new LicenseVerificationException(verifier.getAlgorithm());
        }// end if
        
        // Only bytes with a matching signature are deserialized.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(encoded)))
        {
            content = in.readObject();
        }// end try
        catch (IOException | ClassNotFoundException thr)
        {
            throw new InvalidLicenseException(thr);
        }// end catch
    }// end verify(PublicKey, Signature)
    
    /**
     * Yields the verified content.
     * 
     * @return
     *   the decoded content
     * @throws IllegalStateException
     *   if the license has not been verified
     */
    public synchronized Object getContent()
    {
        if (content == null)
        {
            throw new IllegalStateException();
        }// end if
        
        return content;
    }// end getContent()
}// end class SignedLicense
