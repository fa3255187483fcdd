/*
 * Computes the lowercase hex MD5 of a string. It reuses one static MessageDigest and one static
 * StringBuilder, so md5 is synchronized to keep calls from mixing their state.
 */
package tz.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
  private static final String TAG = "MD5Util";

  private static MessageDigest digest = null;

  private static StringBuilder hexBuffer;

  static {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
    }

    hexBuffer = new StringBuilder();
  }


  private Md5Util() {

  }

  public static synchronized String md5(String strSrc) {
    digest.reset();
    digest.update(strSrc.getBytes());
    byte[] bytes = digest.digest();

    hexBuffer.setLength(0);
    for (int i = 0; i < bytes.length; i++) {
      // Masks the byte to 0..255 and pads values below 16. For example, 0x0A gives n = 10, written
      // as 0a, so each byte yields two digits and the result is 32 characters.
      int n = bytes[i] & 0xFF;
      if (n < 16)
        hexBuffer.append('0');
      hexBuffer.append(Integer.toHexString(n));
    }
    return hexBuffer.toString();
  }

}
