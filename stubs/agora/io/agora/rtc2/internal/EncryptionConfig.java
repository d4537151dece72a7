// Stand-in for io.agora.rtc2.internal.EncryptionConfig of the Agora RTC SDK 4.x (native, not
// loadable here): the media encryption mode and key.
package io.agora.rtc2.internal;

public class EncryptionConfig {
    public EncryptionMode encryptionMode;
    public String encryptionKey;

    public enum EncryptionMode {
        AES_128_XTS, AES_128_ECB, AES_256_XTS, SM4_128_ECB, AES_128_GCM, AES_256_GCM, AES_128_GCM2,
        AES_256_GCM2, MODE_END
    }
}
