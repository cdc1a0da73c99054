package unnamed;

import com.evdelor.SignedLicense;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Reads signed licenses from raw license data.
 * <p>
 * The data is the {@link #SALT_LENGTH}-byte salt and
 * the {@link #IV_LENGTH}-byte initialization vector,
 * followed by the encrypted license. The key is
 * derived from the label of the license source.
 * Decrypted, a license is the length of the content
 * (a big-endian {@code int}), the serialized content,
 * the length of the signature and the signature.
 */
public final class LicenseReader
{
    /**
     * The password-based cipher.
     */
    private static final String cipherAlgorithm = "PBEWithHmacSHA256AndAES_128";
    
    /**
     * Iterations of the key derivation.
     */
    private static final int ITERATIONS = 10000;
    
    static final int SALT_LENGTH = 16;
    
    static final int IV_LENGTH = 16;
    
    
    /**
     * Supplies the decryption password.
     */
    private NameProvider2 source;
    
    
    /**
     * Constructs a new reader.
     * 
     * @param source
     *   the license source, whose label
     *   is the decryption password
     */
    public LicenseReader(NameProvider2 source)
    {
        this.source = source;
    }// end LicenseReader(NameProvider2)
    
    /**
     * Decrypts and splits license data. The
     * result is not verified yet.
     * 
     * @param data
     *   the raw license data
     * @return
     *   the signed license
     * @throws NoSuchAlgorithmException
     *   if the cipher is not available
     * @throws InvalidKeyException
     *   if the key cannot be used
     * @throws BadPaddingException
     *   if the data does not decrypt with the key
     * @throws IllegalBlockSizeException
     *   if the encrypted part has a wrong length
     * @throws LicenseReadException
     *   if the data is not in the license format
     */
    public SignedLicense read(byte[] data)
        throws NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
        LicenseReadException
    {
        if (data.length < SALT_LENGTH + IV_LENGTH)
        {
            throw new LicenseReadException();
        }// end if
        
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
        byte[] plain;
        Cipher cipher;
        
        try
        {
            SecretKey key = SecretKeyFactory.getInstance(cipherAlgorithm)
                .generateSecret(new PBEKeySpec(source.getLabel().toCharArray()));
            
            cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(salt, ITERATIONS, new IvParameterSpec(iv)));
        }// end try
        catch (NoSuchAlgorithmException | InvalidKeyException thr)
        {
            throw thr;
        }// end catch
        catch (GeneralSecurityException thr)
        {
            // An unusable password or parameter set: the data cannot be read with this source.
            throw new LicenseReadException(thr);
        }// end catch
        
        plain = cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
        
        ByteBuffer buffer = ByteBuffer.wrap(plain);
        byte[] content = readBlock(buffer);
        byte[] signature = readBlock(buffer);
        
        if (buffer.hasRemaining())
        {
            throw new LicenseReadException();
        }// end if
        
        return new SignedLicense(content, signature);
    }// end read(byte[])
    
    /**
     * Reads one length-prefixed block.
     * 
     * @param buffer
     *   the decrypted license
     * @return
     *   the block
     * @throws LicenseReadException
     *   if the length does not fit the data
     */
    private static byte[] readBlock(ByteBuffer buffer)
        throws LicenseReadException
    {
        int length;
        
        if (buffer.remaining() < 4 || (length = buffer.getInt()) < 0 || length > buffer.remaining())
        {
            throw new LicenseReadException();
        }// end if
        
        byte[] block = new byte[length];
        buffer.get(block);
        return block;
    }// end readBlock(ByteBuffer)
}// end class LicenseReader
