/*
 * Seals and opens files with AES-GCM. encrypt reads the whole plain file into memory, puts a fresh
 * random IV before the ciphertext and writes both to the output file. decrypt takes such bytes
 * from a stream, splits off the IV and returns the text as UTF-8. Both methods derive the key
 * through secretKey, so a file opens only with the key string it was sealed with.
 */
package com.vallerix.elearning.testprep.mentric.Others.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts course and user files. The AES key is the SHA-256 digest of the UTF-8 key string.
 * An encrypted file is a random 12-byte IV followed by the AES/GCM/NoPadding ciphertext with its
 * 16-byte tag, so a wrong key or damaged data always fails to decrypt.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static void encrypt(String key, File inputFile, File outputFile) throws CryptoException {
        try {
            // readAll closes the input stream; the file length only sizes its first buffer.
            byte[] plain = readAll(new FileInputStream(inputFile), (int) inputFile.length());
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call means sealing the same file twice gives different bytes, and
            // GCM needs an IV that is never reused with one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plain);
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                out.write(iv);
                out.write(encrypted);
            } finally {
                out.close();
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new CryptoException("Error encrypting file: " + e.getMessage(), e);
        }
    }

    /**
     * Reads length bytes of the stream (which the caller closes) and returns the plain text, or ""
     * when length is 0.
     */
    public static String decrypt(String key, InputStream inputStream, int length) throws CryptoException {
        if (length <= 0) {
            return "";
        }
        try {
            byte[] data = new byte[length];
            // readFully throws an EOFException if the stream ends before length bytes, and the
            // catch below wraps it.
            new DataInputStream(inputStream).readFully(data);
            // The minimum is 12 IV bytes plus the 16-byte tag, 28 bytes in all, and a 28-byte file
            // decrypts to an empty string. This CryptoException is not caught below, so it keeps
            // its message.
            if (length < IV_LENGTH + TAG_BITS / 8) {
                throw new CryptoException("Error decrypting file: too short", null);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            // doFinal checks the tag before it returns any text, so a wrong key or a changed byte
            // throws AEADBadTagException here.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException e) {
            throw new CryptoException("Error decrypting file: " + e.getMessage(), e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // The 32-byte SHA-256 digest gives an AES-256 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    private static byte[] readAll(InputStream in, int size) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 32));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
