package com.vallerix.elearning.testprep.mentric.Others.crypto;

/**
 * A file could not be encrypted or decrypted: unreadable file, wrong key or damaged data.
 */
public class CryptoException extends Exception {

    /**
     * The cause may be null, as when the data is too short to hold an IV and tag.
     */
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
