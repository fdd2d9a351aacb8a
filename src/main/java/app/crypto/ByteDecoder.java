package app.crypto;

/**
 * The decoder LicenseChecker calls before decrypting. It decodes nothing.
 */
public class ByteDecoder {
    public static byte[] decode(String content) {
        throw new UnsupportedOperationException("no decoder");
    }
}
