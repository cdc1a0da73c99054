package unnamed;

import com.evdelor.LicenseData;
import com.evdelor.SignedLicense;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.filechooser.FileFilter;

/**
 * Reads product licenses from a file or from a
 * {@link Preferences} node and verifies them using
 * a certificate from a Java Key Store.
 * <p>
 * A license loaded from a file is saved in the
 * preferences. The last verified license is kept
 * in memory for thirty minutes.
 */
public class LicenseManager implements RemoteService, RemoteService2
{
    /**
     * Preferences key of the stored license.
     */
    private static final String cacheKey;
    
    /**
     * Sets the preferences key under which the raw license bytes are saved and read back;
     * storeBytes and getLicense must use the same key.
     */
    static
    {
        String realValue = (new LongArrayString(new long[]
        {
            -2999492566024573771L,
            -1728025856628382701L,
        })).toString();
        
        cacheKey = realValue;
    }// end static block
    
    
    /**
     * Always holds lower-case characters.
     */
    private static String storeName;
    
    /**
     * The assert only runs with assertions enabled; it checks the lower-case rule stated on the
     * field.
     */
    static
    {
        String realValue = (new LongArrayString(new long[]
        {
            -7559156485370438418L,
            5084921010819724770L,
        })).toString();
        
        storeName = realValue;
        
        assert storeName.equals(storeName.toLowerCase());
    }// end static block
    
    
    private static final String nullConfigMessage = LicenseVerifier.nullSourceMessage;
    
    
    private static final String nullProductMessage = new LongArrayString(new long[]
    {
        -6788193907359448604L,
        -2787711522493615434L,
    }).toString();
    
    
    private static final String nullKeyConfigMessage = new LongArrayString(new long[]
    {
        4943981370588954830L,
        8065447823433585419L,
        -2749528823549501332L,
    }).toString();
    
    
    private static final String nullLicenseSourceMessage = new LongArrayString(new long[]
    {
        -3651048337721043740L,
        1928803483347080380L,
        1649789960289346230L,
    }).toString();
    
    
    private static String productName;
    
    /**
     * Besides the product name, this block calls StringDecoder2.decode once during class
     * initialization.
     */
    static
    {
        productName = (new LongArrayString(new long[]
        {
            7165044359350484836L,
            -6008675436704023088L,
        })).toString();
        
        /*
         * The combined label is built but not kept.
         */
        String label = productName + StringDecoder2.decode((new LongArrayString(new long[]
        {
            -883182015789302099L,
            6587252612286394632L,
        })).toString());
    }// end static block
    
    
    private static final String productId = (new LongArrayString(new long[]
    {
        -6950934198262740461L,
        -10280221617836935L,
    })).toString();
    
    
    /**
     * The decoded value is not kept; only the constructor call runs.
     */
    static
    {
        new LongArrayString(new long[]
        {
            -1441033263392531498L,
            6113162389128247115L,
        });
    }// end static block
    
    
    private static final String productMismatchMessage = (new LongArrayString(new long[]
    {
        -9211605111142713620L,
        391714365510707393L,
        -7356761750428556372L,
        6379560902598103028L,
    })).toString();
    
    
    private static final String missingUserMessage = (new LongArrayString(new long[]
    {
        7150026245468079143L,
        6314884536402738366L,
        -1360923923476698800L,
    })).toString();
    
    
    private static final String missingKeyMessage = (new LongArrayString(new long[]
    {
        -3034693013076752554L,
        -1011266899694033610L,
        6775785917404597234L,
    })).toString();
    
    
    private static final String missingSignatureMessage = (new LongArrayString(new long[]
    {
        -6084371209004858580L,
        3028840747031697166L,
        -3524637886726219307L,
    })).toString();
    
    
    private static final String notYetValidMessage = (new LongArrayString(new long[]
    {
        5434633639502011825L,
        -3406117476263181371L,
        6903673940810780388L,
        -6816911225052310716L,
    })).toString();
    
    
    private static final String expiredMessage = (new LongArrayString(new long[]
    {
        1000558500458715757L,
        -6998261911041258483L,
        -5490039629745846648L,
        3561172928787106880L,
    })).toString();
    
    
    private static final String missingIdMessage = (new LongArrayString(new long[]
    {
        -3274088377466921882L,
        -1704115158449736962L,
        -1134622897105293263L,
        2875630655915253859L,
    })).toString();
    
    
    private static final String wrongNodeMessage = (new LongArrayString(new long[]
    {
        -3559580260061340089L,
        8807812719464926891L,
        3255622466169980128L,
        3208430498260873670L,
        8772089725159421213L,
    })).toString();
    
    
    private static final String wrongSeatsMessage = (new LongArrayString(new long[]
    {
        6854702630454082314L,
        -1676630527348424687L,
        4853969635229547239L,
        -7087814313396201500L,
        7133601245775504376L,
    })).toString();
    
    
    private static final String invalidCountMessage = (new LongArrayString(new long[]
    {
        -5670394608177286583L,
        -3674104453170648872L,
        4159301984262248157L,
        7442355638167795990L,
        4780252201915657674L,
    })).toString();
    
    
    /**
     * Neither decoded value is kept.
     */
    static
    {
        new LongArrayString(new long[]
        {
            3160933239845492228L,
            -2320904495012387647L,
            -5935185636215549881L,
            -3418607682842311949L,
        });
        new LongArrayString(new long[]
        {
            -6576160320308571504L,
            7010427383913371869L,
        });
    }// end static block
    
    
    /**
     * The license configuration.
     */
    private LicenseConfig config;
    
    /**
     * Avoids redundant key loading.
     */
    private LicenseVerifier verifier;
    
    /**
     * Reads licenses from raw data.
     */
    private LicenseReader licenseReader;
    
    /**
     * The last verified license (optional).
     */
    private SignedLicense cachedLicense;
    
    /**
     * For cache validation (optional).
     */
    private long cacheTime;
    
    /**
     * File filter (optional).
     */
    private FileFilter fileFilter;
    
    
    /**
     * Constructs a new, unconfigured manager.
     */
    protected LicenseManager()
    {
        
    }// end LicenseManager()
    
    /**
     * Constructs a new manager for licensing
     * a specific product.
     * 
     * @param config
     *   the license configuration
     * @throws NullPointerException
     *   if the configuration or one of
     *   its parts is {@code null}
     */
    public LicenseManager(LicenseConfig config)
    {
        // All null checks happen here, so a manager built with this constructor always has a
        // complete configuration.
        configure(config);
    }// end LicenseManager(LicenseConfig)
    
    /**
     * Sets the license configuration and
     * clears the cached state.
     * 
     * @param config
     *   the license configuration
     * @throws NullPointerException
     *   if the configuration or one of
     *   its parts is {@code null}
     */
    private synchronized void configure(LicenseConfig config)
    {
        // The checks run before any field is set, so a rejected configuration leaves the previous
        // state untouched.
        if (config == null)
        {
            throw new NullPointerException(nullConfigMessage);
        }// end if
        
        if (config.getProductId() == null)
        {
            throw new NullPointerException(nullProductMessage);
        }// end if
        
        if (config.getKeyConfig() == null)
        {
            throw new NullPointerException(nullKeyConfigMessage);
        }// end if
        
        NameProvider2 source;
        
        if ((source = config.getLicenseSource()) == null)
        {
            throw new NullPointerException(nullLicenseSourceMessage);
        }// end if
        
        // Guard runs only after every part is known to be non-null, so getLabel() cannot fail on a
        // null source.
        Guard.ensureReady();
        Guard.ensureValid(source.getLabel());
        
        this.config = config;
        // Dropping the verifier and cached license forces the next call to reload keys and
        // re-verify under the new configuration.
        this.verifier = null;
        this.cachedLicense = null;
        this.cacheTime = 0;
        this.fileFilter = null;
    }// end configure(LicenseConfig)
    
    /**
     * Reads and verifies a license file.
     * <p>
     * If the license is valid, it is saved
     * in the preferences, cached in memory
     * and returned.
     * 
     * @param source
     *   the license file
     * @return
     *   the new license
     * @throws IOException
     *   if I/O fails
     * @throws LocalizedException
     *   if the license content is not valid
     * @throws CertificateLookupException
     *   if the certificate cannot be used
     * @see #getLicense()
     */
    public final synchronized LicenseData loadLicense(File source)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException,
        CertificateException, BadPaddingException, IllegalBlockSizeException, LocalizedException,
        CertificateLookupException, InvalidLicenseException, LicenseVerificationException, LicenseReadException
    {
        // Reuses the cached verifier so the key store is loaded at most once per configuration.
        return loadLicense(source, getVerifier());
    }// end loadLicense(File)
    
    /**
     * Loads the license file using the
     * specified verifier.
     * 
     * @param source
     *   the license file
     * @param verifier
     *   the verifier to use
     * @return
     *   the new license
     * @throws IOException
     *   if I/O fails
     * @throws LocalizedException
     *   if the license content is not valid
     * @throws CertificateLookupException
     *   if the certificate cannot be used
     */
    private synchronized LicenseData loadLicense(File source, LicenseVerifier verifier)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException,
        CertificateException, BadPaddingException, IllegalBlockSizeException, LocalizedException,
        CertificateLookupException, InvalidLicenseException, LicenseVerificationException, LicenseReadException
    {
        return parseLicense(readFile(source), verifier);
    }// end loadLicense(File, LicenseVerifier)
    
    /**
     * Reads, verifies and checks the license
     * data, then saves it in the preferences
     * and caches it.
     * 
     * @param data
     *   the raw license data
     * @param verifier
     *   the verifier to use
     * @return
     *   the new license
     * @throws IOException
     *   if I/O fails
     * @throws LocalizedException
     *   if the license content is not valid
     * @throws CertificateLookupException
     *   if the certificate cannot be used
     */
    private synchronized LicenseData parseLicense(byte[] data, LicenseVerifier verifier)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException,
        CertificateException, BadPaddingException, IllegalBlockSizeException, LocalizedException,
        CertificateLookupException, InvalidLicenseException, LicenseVerificationException, LicenseReadException
    {
        // Order matters: read, verify the signature, check the content, and only then persist and
        // cache. A failure at any step leaves the preferences and cache unchanged.
        SignedLicense license = getLicenseReader().read(data);
        
        /*
         * Verifies certificate and signature.
         */
        verifier.verify(license);
        
        LicenseData product = (LicenseData) license.getContent();
        checkLicense(product);
        // The original raw bytes are stored, not a re-encoding, so getLicense later re-reads
        // exactly what was verified.
        storeBytes(data);
        cacheLicense(license);
        return product;
    }// end parseLicense(byte[], LicenseVerifier)
    
    /**
     * Yields the current product license from
     * the cache or from the preferences.
     * 
     * @return
     *   the current license
     * @throws IOException
     *   if I/O fails
     * @throws LocalizedException
     *   if the license content is not valid
     * @throws CertificateLookupException
     *   if the certificate cannot be used
     * @throws NoLicenseException
     *   if no license is stored
     * @see #loadLicense(File)
     */
    public final synchronized LicenseData getLicense()
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException,
        CertificateException, BadPaddingException, IllegalBlockSizeException,
        LocalizedException, CertificateLookupException, NoLicenseException, InvalidLicenseException,
        LicenseVerificationException, LicenseReadException
    {
        return getLicense(getVerifier());
    }// end getLicense()
    
    /**
     * Returns the cached license if it is recent
     * enough, otherwise reads and verifies the
     * license stored in the preferences.
     * 
     * @param verifier
     *   the verifier to use
     * @return
     *   the current license
     * @throws IOException
     *   if I/O fails
     * @throws LocalizedException
     *   if the license content is not valid
     * @throws CertificateLookupException
     *   if the certificate cannot be used
     * @throws NoLicenseException
     *   if no license is stored
     */
    private synchronized LicenseData getLicense(LicenseVerifier verifier)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException,
        CertificateException, BadPaddingException, IllegalBlockSizeException,
        LocalizedException, CertificateLookupException, NoLicenseException, InvalidLicenseException,
        LicenseVerificationException, LicenseReadException
    {
        SignedLicense cache;
        
        // The cache is valid for 1,800,000 ms (30 min). For example, if cacheTime is 1,000,000,
        // the cache is reused until the clock reaches 2,800,000. A null cache or an expired time
        // falls through to the preferences.
        if (cachedLicense == null || System.currentTimeMillis() >= cacheTime + 1800000L/*(= 30 min)*/)
        {
            cache = null;
        }// end if
        else
        {
            cache = cachedLicense;
        }// end else
        
        if (cache != null)
        {
            return (LicenseData) cache.getContent();
        }// end if
        
        byte[] data;
        
        // A missing entry yields null here and becomes NoLicenseException for the configured
        // product.
        if ((data = config.getPreferences().getByteArray(cacheKey, null)) == null)
        {
            throw new NoLicenseException(config.getProductId());
        }// end if
        
        // A stored license is fully re-verified and re-checked on every cache miss, so an expired
        // or tampered entry is rejected even though it was valid when saved.
        SignedLicense update = getLicenseReader().read(data);
        
        verifier.verify(update);
        
        LicenseData product = (LicenseData) update.getContent();
        checkLicense(product);
        // Restarts the 30-minute window from now.
        cacheLicense(update);
        return product;
    }// end getLicense(LicenseVerifier)
    
    /**
     * Checks the product ID, the required
     * details, the validity range and the
     * seat count of a license.
     * 
     * @param product
     *   the license content
     * @throws LocalizedException
     *   if a check fails
     */
    private synchronized void checkLicense(LicenseData product)
        throws LocalizedException
    {
        // Reads the field once so all checks below use the same configuration.
        LicenseConfig config = this.config;
        
        /*
         * Verify the product ID.
         */
        if (!config.getProductId().equals(product.getProductId()))
        {
            throw new LocalizedException(productMismatchMessage);
        }// end if
        
        if (product.getUser() == null)
        {
            throw new LocalizedException(missingUserMessage);
        }// end if
        
        if (product.getKey() == null)
        {
            throw new LocalizedException(missingKeyMessage);
        }// end if
        
        if (product.getSignature() == null)
        {
            throw new LocalizedException(missingSignatureMessage);
        }// end if
        
        Date now;
        
        /*
         * Check the validity range.
         */
        now = new Date();
        
        Date time;
        
        // A null validFrom or validUntil means no limit on that side; the bounds are exclusive, so
        // a license is valid at the exact boundary instants.
        if ((time = product.getValidFrom()) != null && now.before(time))
        {
            throw new LocalizedException(notYetValidMessage);
        }// end if
        
        if ((time = product.getValidUntil()) != null && now.after(time))
        {
            throw new LocalizedException(expiredMessage);
        }// end if
        
        String id;
        
        if ((id = product.getId()) == null)
        {
            throw new LocalizedException(missingIdMessage);
        }// end if
        
        // User nodes need the product kind matching productId (case ignored) and exactly one seat.
        // Otherwise any count of at least 1 is accepted, and zero or negative counts are rejected.
        Preferences prefs;
        
        /*
         * A license kept in a user node must be of the
         * user kind and allow exactly one seat.
         */
        if ((prefs = config.getPreferences()) != null && prefs.isUserNode())
        {
            if (!productId.equalsIgnoreCase(id))
            {
                throw new LocalizedException(wrongNodeMessage);
            }// end if
            
            if (!(product.getSeatCount() == 1))
            {
                throw new LocalizedException(wrongSeatsMessage);
            }// end if
        }// end if
        else if (!(product.getSeatCount() > 0))
        {
            throw new LocalizedException(invalidCountMessage);
        }// end else
    }// end checkLicense(LicenseData)
    
    /**
     * Caches the verified license in memory.
     * 
     * @param license
     *   the verified license
     */
    private synchronized void cacheLicense(SignedLicense license)
    {
        // Only called after verify and checkLicense succeed, so the cache never holds an unchecked
        // license.
        cachedLicense = license;
        cacheTime = System.currentTimeMillis();
    }// end cacheLicense(SignedLicense)
    
    /**
     * Saves the data in the preferences.
     * If {@code null} is submitted, the
     * stored data is removed.
     * 
     * @param data
     *   the new license data
     *   (or {@code null})
     */
    private synchronized void storeBytes(byte[] data)
    {
        // Passing null removes the stored license instead of writing an empty value.
        Preferences prefs = config.getPreferences();
        
        if (data != null)
        {
            prefs.putByteArray(cacheKey, data);
        }// end if
        else
        {
            prefs.remove(cacheKey);
        }// end else
    }// end storeBytes(byte[])
    
    /**
     * Reads up to one megabyte of the
     * license file with a single read.
     * 
     * @param source
     *   the license file
     * @return
     *   the read bytes
     * @throws IOException
     *   if the file cannot be read
     */
    private static byte[] readFile(File source)
        throws IOException
    {
        // Caps the buffer at 1,048,576 bytes. For example, a 3 MB file gives a 1 MB buffer and a
        // 200-byte file gives 200. The int cast comes before the min.
        int length = Math.min((int)source.length(), 1024 * 1024);
        // The stream is opened after the size is taken, so the length reflects the file at that
        // moment.
        InputStream in = new FileInputStream(source);
        
        byte[] data = new byte[length];
        
        try
        {
            in.read(data);
        }// end try
        finally
        {
            // Close failures are swallowed so they never replace a read error or discard data that
            // was already read.
            try
            {
                in.close();
            }// end try
            catch (IOException thr)
            {
                
            }// end catch
        }// end finally
        
        
        return data;
    }// end readFile(File)
    
    /**
     * Serves a license verifier.
     * 
     * @return
     *   the cached verifier
     *   (which shall not be {@code null})
     */
    private synchronized LicenseVerifier getVerifier()
    {
        // Created lazily and kept until configure resets it, so its loaded key store and public
        // key are reused.
        if (verifier == null)
        {
            verifier = new LicenseVerifier(config.getKeyConfig());
        }// end if
        
        return verifier;
    }// end getVerifier()
    
    /**
     * Serves a license reader.
     * 
     * @return
     *   the cached reader
     *   (which shall not be {@code null})
     */
    private synchronized LicenseReader getLicenseReader()
    {
        // Not reset by configure, so a reader created earlier stays in use after reconfiguration.
        if (licenseReader == null)
        {
            licenseReader = new LicenseReader(config.getLicenseSource());
        }// end if
        
        return licenseReader;
    }// end getLicenseReader()
}// end class LicenseManager
