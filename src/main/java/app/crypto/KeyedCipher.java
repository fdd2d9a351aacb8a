package app.crypto;

import javax.crypto.Cipher;

/**
 * Holds the cipher that LicenseChecker decrypts with. It decodes nothing here: no cipher is made, so every
 * decryption fails and LicenseChecker keeps its input.
 */
public class KeyedCipher {
    public Cipher decryptCipher;

    public KeyedCipher(String key) {
    }
}
