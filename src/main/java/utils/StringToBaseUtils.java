/*
 * Converts images between Bitmap and Base64 text, and fetches a Bitmap over HTTP. bitmapToBase64
 * JPEG-compresses into an in-memory buffer and Base64-encodes the bytes. base64ToBitmap reverses
 * that: it decodes the text and hands the bytes to BitmapFactory. returnBitmap opens a connection
 * to a URL and decodes the response stream. The methods share no state, and the two I/O methods
 * report failure by printing the stack trace and returning null.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class StringToBaseUtils {

    /**
     * Bitmap对象转成Base64字符串
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 30 of 100 gives a strongly compressed JPEG, which keeps the Base64
                // string short at the cost of image detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)

                baos.flush();
                baos.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream
                // leaves its buffer intact.
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps long output with line breaks, so the result contains
                // newlines; base64ToBitmap decodes with the same flag.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);//利用Base64将我们的字节数组输出流中的数据转换成字符串
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Base64字符串转Bitmap对象
     *
     * @param bitmapBase64Str
     * @return
     */
    public static Bitmap base64ToBitmap(String bitmapBase64Str) {
        // Malformed Base64 throws IllegalArgumentException here, while valid Base64 that is not an
        // image makes decodeByteArray return null.
        byte[] bitmapBytes = Base64.decode(bitmapBase64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    public static Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }

        try {
            // Runs blocking network I/O, so it must be called off the main thread. Only http and
            // https URLs yield an HttpURLConnection; other schemes fail the cast.
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for a body that is not a decodable image, and an HTTP
            // error status makes getInputStream throw into the catch, so both cases return null.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;

    }
}
