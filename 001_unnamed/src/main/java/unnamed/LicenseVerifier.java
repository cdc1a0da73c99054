package unnamed;

import com.evdelor.SignedLicense;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * Verifies signed licenses with the public key of
 * a certificate from a <i>Java Key Store</i>.
 */
public final class LicenseVerifier
{
    /**
     * Package-visible because LicenseManager reuses this message for a null configuration.
     */
    static final String nullSourceMessage =
        (new LongArrayString(new long[]
        {
            668274362144012114L,
            -2115765889337599212L,
        }).toString());
    
    
    private static final String nullAliasMessage = (new LongArrayString(new long[]
    {
        1112708769776922148L,
        6703392504509681290L,
    })).toString();
    
    
    /**
     * Neither decoded value is kept.
     */
    static
    {
        new LongArrayString(new long[]
        {
            -7210613020960449599L,
            222075784786550139L,
            9025728610804768010L,
        });
        new LongArrayString(new long[]
        {
            -1386002024146642540L,
            4133952825992554401L,
            -8020387964636761861L,
        });
    }// end static block
    
    
    private static final String keyEntryMessage = (new LongArrayString(new long[]
    {
        -2960555953270849419L,
        3827258740935670554L,
        -3005417608224527600L,
        1939660993088349256L,
        4750831951568910874L,
    })).toString();
    
    
    private static final String missingCertificateMessage = (new LongArrayString(new long[]
    {
        -3872127676557769698L,
        -2469202953083814859L,
        6713970776812571709L,
        -482260351456063412L,
    })).toString();
    
    
    private static final String signatureAlgorithm = (new LongArrayString(new long[]
    {
        -1509550478491572167L,
        1688274905166048601L,
        -4620167493569680976L,
    })).toString();
    
    
    private static final String keyStoreType = (new LongArrayString(new long[]
    {
        -6234396975553918200L,
        2370155821952859770L,
    })).toString();
    
    
    /**
     * Provides the key store data, alias and password.
     */
    private AudioSource keyStoreConfig;
    
    /**
     * The loaded key store.
     */
    private KeyStore keyStore;
    
    /**
     * The private key (not used for verification).
     */
    private PrivateKey privateKey;
    
    /**
     * The cached public key used for verification.
     */
    private PublicKey publicKey;
    
    
    /**
     * Constructs a new verifier.
     */
    protected LicenseVerifier()
    {
        
    }// end LicenseVerifier()
    
    /**
     * Constructs a new verifier that uses
     * a local key store.
     * 
     * @param keyConfig
     *   the key store source
     * @throws NullPointerException
     *   if the source or its alias is {@code null}
     */
    public LicenseVerifier(AudioSource keyConfig)
    {
        // Both checks run before Guard and before any field is set.
        if (keyConfig == null)
        {
            throw new NullPointerException(nullSourceMessage);
        }// end if
        
        if (keyConfig.getTitle() == null)
        {
            throw new NullPointerException(nullAliasMessage);
        }// end if
        
        Guard.ensureReady();
        Guard.ensureValid(keyConfig.getPath());
        
        // The key store and keys load lazily on first verify.
        keyStoreConfig = keyConfig;
        keyStore = null;
        privateKey = null;
        publicKey = null;
    }// end LicenseVerifier(AudioSource)
    
    /**
     * Verifies the signature of the license
     * with the certificate's public key.
     * 
     * @param message
     *   the signed license
     * @throws IOException
     *   if access to the key store fails
     * @throws InvalidKeyException
     *   if signature initialization fails
     * @throws NoSuchAlgorithmException
     *   if an algorithm is not available
     * @throws SignatureException
     *   if signature verification fails
     * @throws CertificateException
     *   if the key store cannot be loaded
     * @throws CertificateLookupException
     *   if the certificate cannot be used
     * @throws InvalidLicenseException
     *   if the license cannot be verified
     * @throws LicenseVerificationException
     *   if the license cannot be verified
     */
    public final void verify(SignedLicense message)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException,
        CertificateException, CertificateLookupException, InvalidLicenseException, LicenseVerificationException
    {
        // A fresh Signature is created per call because Signature objects hold state between
        // initialization and verification.
        message.verify(getPublicKey(), createSignature());
    }// end verify(SignedLicense)
    
    /**
     * Returns the public key of the certificate
     * stored under the configured alias.
     * 
     * @return
     *   the public key
     * @throws IOException
     *   if access to the key store fails
     * @throws NoSuchAlgorithmException
     *   if the key store cannot be loaded
     * @throws CertificateException
     *   if the key store cannot be loaded
     * @throws CertificateLookupException
     *   if the alias names a key entry
     *   or no certificate
     */
    private PublicKey getPublicKey()
        throws IOException, NoSuchAlgorithmException, CertificateException, CertificateLookupException
    {
        // The public key is cached after the first success, so later alias or store changes are
        // not seen by this instance.
        if (publicKey == null)
        {
            String alias = keyStoreConfig.getTitle();
            KeyStore store = loadKeyStore();
            
            try
            {
                // A key entry is refused; only a trusted-certificate entry under the alias is
                // accepted.
                if (store.isKeyEntry(alias))
                {
                    throw new CertificateLookupException(keyEntryMessage, alias);
                }// end if
                
                Certificate cert;
                
                if ((cert = store.getCertificate(alias)) == null)
                {
                    throw new CertificateLookupException(missingCertificateMessage, alias);
                }// end if
                
                publicKey = cert.getPublicKey();
            }// end try
            catch (KeyStoreException thr)
            {
                // The store is already loaded here, so a KeyStoreException is treated as
                // impossible.
                throw new AssertionError(thr);
            }// end catch
        }// end if
        
        return publicKey;
    }// end getPublicKey()
    
    /**
     * Creates the signature object used to verify
     * a message.
     * 
     * @return
     *   the new signature instance
     *   (which shall not be {@code null})
     */
    private static Signature createSignature()
    {
        try
        {
            // The algorithm is fixed, so a missing one is treated as an environment error, not a
            // checked failure.
            return Signature.getInstance(signatureAlgorithm);
        }// end try
        catch (NoSuchAlgorithmException thr)
        {
            throw new AssertionError(thr);
        }// end catch
    }// end createSignature()
    
    /**
     * Loads the key store that grants access
     * to the verifier's certificates.
     * 
     * @return
     *   the key store
     *   (which shall not be {@code null})
     * @throws IOException
     *   if access to the key store fails
     * @throws NoSuchAlgorithmException
     *   if the key store cannot be checked
     * @throws CertificateException
     *   if a certificate cannot be loaded
     */
    private KeyStore loadKeyStore()
        throws IOException, NoSuchAlgorithmException, CertificateException
    {
        // Loaded once per verifier; later calls return the same instance.
        if (keyStore != null)
        {
            return keyStore;
        }// end if
        
        InputStream readable = null;
        
        try
        {
            try
            {
                // The field is set before loading, so a failed load leaves an unloaded instance
                // behind. The next call then returns it without reloading.
                keyStore = KeyStore.getInstance(keyStoreType);
                // Uses a 5,120-byte buffer. The path value doubles as the store password below.
                readable = new BufferedInputStream(keyStoreConfig.open(), 5 * 1024);
                keyStore.load(readable, keyStoreConfig.getPath().toCharArray());
            }// end try
            catch (KeyStoreException thr)
            {
                throw new AssertionError(thr);
            }// end catch
        }// end try
        finally
        {
            try
            {
                // Stays null if the store type or open() failed first, so nothing is closed then.
                if (readable != null)
                {
                    readable.close();
                }// end if
            }// end try
            catch (Exception thr)
            {
                
            }// end catch
        }// end finally
        
        return keyStore;
    }// end loadKeyStore()
}// end class LicenseVerifier
