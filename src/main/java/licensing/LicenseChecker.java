/*
 * Derives a key from the app's own signing certificate and uses it to decrypt strings. decrypt
 * builds its cipher on first use. It digests the first package signature, stores the Base64 digest
 * in signatureDigest and keeps its first 16 characters as signatureKey. checkLicense decrypts a
 * built-in value through the singleton. If the result differs from signatureDigest, it posts a
 * ChecksumRunner to the main looper one second later. Given the null code that decrypt passes,
 * that runner throws on the main thread. All of these fields belong to one shared instance, so the
 * first successful call fixes the key for the rest of the process.
 */
package licensing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import app.crypto.ByteDecoder;
import app.crypto.KeyedCipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseChecker {

    /**
     * Base64.DEFAULT ends the encoded text with a newline, so any string compared with this one
     * must end with that newline as well.
     */
    public String signatureDigest;
    public String signatureKey;
    public KeyedCipher cipher;

    public static LicenseChecker instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static LicenseChecker getInstance() {

        if (instance == null) {

            instance = new LicenseChecker();

        }

        return instance;

    }

    /**
     * Precondition: signatureDigest must already be set, or the equals call below throws
     * NullPointerException. decrypt sets it just before calling here.
     */
    public final void checkLicense(Context context, Integer code) {
        final byte[] data = new byte[]{103, 100, 55, 55, 43, 106, 81, 90, 56, 73, 89, 118, 98, 71, 110, 100, 51, 98, 78, 112, 49, 89, 71, 73, 107, 85, 107, 49, 116, 66, 55, 53, 85, 53, 77, 69, 112, 100, 53, 76, 66, 118, 65, 61};
        String comparator = new String(data);
        // Goes through the singleton rather than this, so it reads and fills the singleton's
        // cipher and key fields.
        String content = LicenseChecker.getInstance().decrypt(context, comparator);
        if (!signatureDigest.equals(content))
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new licensing.ChecksumRunner(code), 1000);
    }

    public String decrypt(Context context, String content) {
        if (cipher == null) {
            String keyBuffer = null;
            if (signatureKey == null || signatureKey.equals("")) {
                try {
                    String packageName = context.getPackageName();
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    byte[] data = new byte[]{83, 72, 65};
                    String method = new String(data);
                    data = new byte[]{115, 105, 103, 110, 97, 116, 117, 114, 101, 115};
                    Signature[] signatures = (Signature[]) PackageInfo.class.getField(new String(data)).get(packageInfo);

                    if (signatures.length > 0) {
                        Signature signature = signatures[0];
                        MessageDigest md = MessageDigest.getInstance(method);
                        md.update(signature.toByteArray());
                        signatureDigest = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                        // substring throws if the encoded digest is shorter than 16 characters.
                        // The catch blocks below then only print the error, and keyBuffer stays
                        // null.
                        signatureKey = signatureDigest.substring(0, 16);
                        // At this point cipher is still null but signatureKey is set, so the
                        // nested decrypt takes the else branch, builds a cipher from the key and
                        // decrypts. This outer call then builds a second cipher from the same key
                        // below.
                        checkLicense(context, null);
                        keyBuffer = signatureKey;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                keyBuffer = signatureKey;
            }
            // Also reached after a caught failure, in which case the cipher is built with a null
            // key.
            cipher = new KeyedCipher(keyBuffer);
        }
        if (cipher != null) {
            byte[] data = null;
            try {
                data = ByteDecoder.decode(content);
                byte[] buffer = cipher.decryptCipher.doFinal(data);
                if (buffer != null)
                    content = new String(buffer);
            } catch (Exception e) {
                // Any decode or decryption failure is only printed, and the method returns the
                // input string unchanged.
                try {
                    throw new InterruptedException(e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return content;
    }
}
