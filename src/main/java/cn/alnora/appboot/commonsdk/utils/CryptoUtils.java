/*
 * Both helpers parse hex through fromHex and wrap any JCA failure in IllegalStateException, so
 * callers see only unchecked errors.
 */
package cn.alnora.appboot.commonsdk.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SSO code-request crypto: the TOTP token (RFC 6238, HMAC-SHA1) and the decryption of the TOTP
 * key the server sends (AES/ECB/PKCS5Padding, hex, keyed by the MD5 of the app key).
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * @param keyHex the shared key as hex
     * @param stepHex the time step (seconds / 30) as hex
     * @param digits how many digits the code has
     */
    public static String generateTotp(String keyHex, String stepHex, String digits) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(fromHex(keyHex), "RAW"));
            // The step's hex is parsed as a long and written big-endian into 8 bytes; for example,
            // "3" gives 00 00 00 00 00 00 00 03.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(Long.parseLong(stepHex, 16)).array());
            // The low 4 bits of the last byte pick an offset of 0 to 15; offset + 3 stays within
            // the 20-byte hash.
            int offset = hash[hash.length - 1] & 0xf;
            // Masking the top byte with 0x7f keeps the 31-bit value non-negative, so the remainder
            // below is never negative.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            int length = Integer.parseInt(digits);
            String code = Integer.toString(binary % (int) Math.pow(10, length));
            StringBuilder padded = new StringBuilder(code);
            // Leading zeros are restored: with digits "6", a remainder of 1234 becomes "001234".
            while (padded.length() < length) {
                padded.insert(0, '0');
            }
            return padded.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decryptBytes(String cipherHex, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The 16-byte MD5 digest of the key's UTF-8 bytes serves as an AES-128 key.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(fromHex(cipherHex));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // For a byte, %02x adds 256 to negatives, so (byte) 0xab prints as "ab", not
            // "ffffffab".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        // Two hex characters make one byte; "0aff" gives {0x0a, 0xff}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
