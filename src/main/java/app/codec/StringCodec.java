/*
 * Converts between strings and byte arrays using a named charset, with UTF-8 shortcuts. Null input
 * gives null output, and an unknown charset name surfaces as an IllegalStateException.
 */
package app.codec;

import java.io.UnsupportedEncodingException;

public class StringCodec  {

    public static byte[] encode(String s, String charset) {
        // Null passes straight through, so callers get null back instead of an exception.
        if (s == null) {
            return null;
        }
        byte[] result = null;
        try {
            result = s.getBytes(charset);
        }
        catch (UnsupportedEncodingException aE) {
            throw wrapException(charset, aE);
        }
        return result;
    }

    public static byte[] encodeUtf8(String aS) {
        return encode(aS, "UTF-8");
    }

    private static IllegalStateException wrapException(String charset, UnsupportedEncodingException ex) {
        // The message is the charset name, a colon, then the caught exception's string form, e.g.
        // "X: " followed by that text.
        return new IllegalStateException(charset + ": " + ex);
    }

    public static String decode(byte[] data, String charset) {
        if (data == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(data, charset);
        }
        catch (UnsupportedEncodingException aE) {
            throw wrapException(charset, aE);
        }
        return result;
    }

    public static String decodeUtf8(byte[] data) {
        return decode(data, "UTF-8");
    }


}
