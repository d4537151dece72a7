/*
 * Static helpers that compute the MD5 of a file, the SHA-256 of a string or of bytes, an
 * HMAC-SHA256 with a caller key, and a lowercase hex form of a digest. Strings are encoded as
 * UTF-8 before hashing, and each call creates its own MessageDigest or Mac.
 */
package cloud.misara;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 哈希与HMAC计算
 */
class CryptoHashes {

    static byte[] md5OfFile(File inputFile) throws IOException {
        // The stream is opened before the try, so a missing file throws FileNotFoundException
        // directly; once inside, the finally closes it and ignores close errors.
        FileInputStream inputStream = new FileInputStream(inputFile);
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            int bytesRead = 0;
            byte[] buffer = new byte[16*1024];
            // Reads in 16 KB chunks so large files are hashed without loading them whole, and only
            // the bytes read each time are fed in.
            while ((bytesRead = bis.read(buffer, 0, buffer.length)) != -1) {
                md5.update(buffer, 0, bytesRead);
            }
            return md5.digest();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm every Java platform must provide, so its absence is
            // raised as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        finally {
            try {
                bis.close();
            } catch (Exception ex) {}
        }
    }
    
    static byte[] sha256OfString(String str) throws Exception{
        MessageDigest md5 = MessageDigest.getInstance("SHA-256");
        md5.update(str.getBytes("UTF-8"));
        byte[] digest = md5.digest();
        return digest;
    }
    
    static byte[] sha256OfBytes(byte[] data) throws Exception{
        MessageDigest md5 = MessageDigest.getInstance("SHA-256");
        md5.update(data);
        byte[] digest = md5.digest();
        return digest;
    }
 
    public static byte[] hmacSha256OfString(String data, byte[] key) throws Exception {
        return hmacSha256OfBytes(data.getBytes("UTF-8"), key);
    }
    
    public static byte[] hmacSha256OfBytes(byte[] data, byte[] key) throws Exception {
        String algorithm="HmacSHA256";
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data);
    }
    
    static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder("");  
        // Null or empty input gives null rather than an empty string.
        if(data == null || data.length<=0){  
            return null;  
        }  
        for (int i = 0; i < data.length; i++) {  
            int v = data[i] & 0xFF;  
            String hv = Integer.toHexString(v);  
            // Bytes below 0x10 get a leading zero so each byte is two characters; 10 gives 0a, and
            // -1, masked to 255, gives ff.
            if (hv.length() < 2) {  
                sb.append(0);  
            }  
            sb.append(hv);  
        }  
        return sb.toString();  
    }
}
