/*
 * Symmetric AES encryption of byte arrays under a key derived from a caller-supplied seed. Encrypt
 * and decrypt derive the same key, so data round-trips only when both calls get identical seed
 * bytes.
 */
package com.jalvirex.crypto.aes;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypt {

    public static byte[] encrypt(byte[] data, byte[] seed) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // 由种子直接导出128位密钥：Android 7起SHA1PRNG忽略setSeed，加密与解密会得到不同的密钥
        byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        // The bare "AES" name takes the provider's default mode and padding, so the encrypting and
        // decrypting sides must resolve it the same way.
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] encrypted, byte[] seed) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        // A wrong seed typically shows up here as BadPaddingException rather than as garbled
        // output, though that is not guaranteed.
        return cipher.doFinal(encrypted);
    }

}
