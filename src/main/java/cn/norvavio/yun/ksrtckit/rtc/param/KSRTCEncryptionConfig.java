/*
 * Holds encryption settings: a mode enum mapped to lowercase strings, a key string, a data-stream
 * flag and a fixed 32-byte salt array. The string constructor resolves the mode through fromValue.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

import java.util.Arrays;

public class KSRTCEncryptionConfig {
    public enum EncryptionMode {
      AES_128_XTS("aes-128-xts"),
      AES_128_ECB("aes-128-ecb"),
      AES_256_XTS("aes-256-xts"),
      SM4_128_ECB("sm4-128-ecb"),
      AES_128_GCM("aes-128-gcm"),
      AES_256_GCM("aes-256-gcm"),
      AES_128_GCM2("aes-128-gcm2"),
      AES_256_GCM2("aes-256-gcm2"),
      MODE_END("mode-end");

      private final String value;

      // 构造函数
      EncryptionMode(String value) {
        this.value = value;
      }

      // 通过 String 构造枚举
      public static EncryptionMode fromValue(String value) {
        // A linear scan over every constant that compares case-insensitively: "AES-128-GCM" yields
        // AES_128_GCM, while null or unmatched text falls through to AES_128_XTS.
        for (EncryptionMode mode : EncryptionMode.values()) {
          if (mode.value.equalsIgnoreCase(value)) { // 忽略大小写匹配
            return mode;
          }
        }
        // 如果没有找到对应的枚举值，返回默认值
          return EncryptionMode.AES_128_XTS;
      }

      // 获取字符串值
      public String getValue() {
        return value;
      }
    }
    /**
     * Kept by the no-argument constructor; the string constructor replaces it, so an unmatched
     * mode string there gives AES_128_XTS instead.
     */
    public EncryptionMode encryptionMode = EncryptionMode.AES_128_GCM2;
    public String encryptionKey = null;
    public boolean datastreamEncryptionEnabled = false;
    /**
     * A final reference to a 32-byte array: callers can write into it but cannot replace it.
     */
    public final byte[] encryptionKdfSalt = new byte[32];


    public KSRTCEncryptionConfig() {
        Arrays.fill(encryptionKdfSalt, (byte) 0);
    }

    public KSRTCEncryptionConfig(String mode, String encryptionKey) {
        this.encryptionKey = encryptionKey;
        try {
            encryptionMode = EncryptionMode.fromValue(mode);
        } catch (IllegalArgumentException e) {
            // Handle invalid enum value
            e.printStackTrace();
        }
    }
}
