/*
 * Decrypts Base64 text with Triple DES and computes MD5 digests as lowercase hex. decode builds a
 * DESede key from the fixed key string and decrypts in ECB mode with PKCS5 padding, then reads the
 * result as UTF-8. Null input or any failure gives an empty string, and failures are also logged.
 */
package utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 解密（直播、广播的播放地址 bcdz 是加密的）和 md5（auth_key 签名）
 */
public class DES3 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    // 24 字节密钥，服务端加密用的同一个
    private static final String SECRET_KEY = "sxgdliveaddresskey3des24";
    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    /**
     * Base64 + 3DES 解密，失败时返回空串
     */
    public static String decode(String encryptText) {
        if (encryptText == null) {
            return "";
        }
        try {
            // DESedeKeySpec needs at least 24 key bytes; with fewer it throws, and the catch turns
            // that into an empty result.
            DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8));
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plain = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
            return new String(plain, UTF_8);
        } catch (Exception e) {
            Log.e("DES3", "decode: " + e);
            return "";
        }
    }

    /**
     * 小写十六进制 md5
     */
    public static String md5(String text) {
        // A null text throws inside the try and also yields an empty string.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0–255 and %02x pads it, so 10 becomes "0a"
                // and the 16-byte digest always gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
