package com.jalvirex.android.app_engine.utils;

import java.security.MessageDigest;

public class DigestUtils
{
    /**
     * Used to build output as Hex
     */
    private static final char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Converts an array of bytes into an array of characters representing the hexidecimal values of each byte in order.
     *
     * @param data a byte[] to convert to Hex characters
     * @return A char[] containing hexidecimal characters
     */
    protected static char[] encodeHex(byte[] data)
    {
        int l = data.length;

        // Each byte becomes two hex characters, so the 16-byte MD5 digest becomes 32 characters.
        char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++)
        {
            // The byte is masked before shifting because it is sign-extended. Byte 0xAB (-85)
            // gives 'a' from the high nibble and 'b' from the low nibble.
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }

        return out;
    }

    public static String md5(final String data)
    {
        if (data == null)
        {
            return null;
        }

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so digests of non-ASCII text depend on
            // that charset.
            md.update(data.getBytes());

            return new String(encodeHex(md.digest()));
        } catch (Exception e)
        {
            // Checked exceptions from the digest are rethrown unchecked, so callers see no checked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
