/*
 * Checks that the running app is signed by a certificate whose fingerprint the native library
 * embeds. verify computes the answer once per process and caches it. verifySignatures fetches the
 * embedded list through SdkContextImpl and hashes each runtime signing certificate with SHA-256
 * into colon-separated uppercase hex. It succeeds on the first case-insensitive match. Missing
 * lists, lookup failures and exceptions all yield false, so only SdkContextImpl.init decides to
 * throw.
 */
package cn.norvavio.yun.sdk.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SignatureVerifier {

    /**
     * Null means not computed yet; volatile lets the double-checked read in verify see a value set
     * by another thread. A false result is cached too, so later calls never retry, and the first
     * call's context is the one checked.
     */
    private static volatile Boolean cachedResult;

    static boolean verify(Context context) {
        try {
            if (cachedResult == null) {
                synchronized (SignatureVerifier.class) {
                    if (cachedResult == null) {
                        cachedResult = verifySignatures(context);
                    }
                }
            }
            return cachedResult != null && cachedResult;
        } catch (Exception e) {
            Log.e("ASC", "verify error", e);
            // treat as unverified
            return false;
        }
    }

    private static boolean verifySignatures(Context context) {
        try {
            String[] embeddedFingerprints = getEmbeddedSignatures();
            if (embeddedFingerprints == null || embeddedFingerprints.length == 0) {
                Log.e("ASC", "Failed to get embedded signatures");
                return false;
            }

            String[] runtimeFingerprints = getRuntimeSignatures(context);
            if (runtimeFingerprints == null || runtimeFingerprints.length == 0) {
                Log.e("ASC", "Failed to get runtime signatures");
                return false;
            }

            // One match between any runtime and any embedded fingerprint is enough; ignoring case
            // lets lowercase embedded hex match the uppercase output of sha256Hex.
            for (String runtime : runtimeFingerprints) {
                for (String embedded : embeddedFingerprints) {
                    if (runtime.equalsIgnoreCase(embedded)) {
                        return true;
                    }
                }
            }
            Log.e("ASC", "Signature verification failed: no match found");
            return false;
        } catch (Exception e) {
            Log.e("ASC", "Signature verification exception", e);
            // treat as unverified
            return false;
        }
    }

    private static String[] getRuntimeSignatures(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Signature[] signatures;

            // SigningInfo exists from API 28; older versions read the signatures field through
            // GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) return null;

                // With several signers all current signers are compared; with one signer the
                // certificate history is used, so a fingerprint of an earlier certificate in its
                // rotation lineage also matches.
                if (signingInfo.hasMultipleSigners()) {
                    signatures = packageInfo.signingInfo.getApkContentsSigners();
                } else {
                    signatures = packageInfo.signingInfo.getSigningCertificateHistory();
                }
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }

            if (signatures == null || signatures.length == 0) {
                return null;
            }

            String[] fingerprints = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                Signature signature = signatures[i];
                fingerprints[i] = sha256Hex(signature.toByteArray());
            }
            return fingerprints;
        } catch (Exception e) {
            Log.e("ASC", "getRuntimeFingerprints error", e);
            return null;
        }
    }

    private static String[] getEmbeddedSignatures() {
        try {
            // The cast reaches the native method on the singleton; if the library failed to load,
            // the UnsatisfiedLinkError is caught and becomes a null list.
            return ((SdkContextImpl) SdkContextImpl.getInstance()).getEmbeddedSignaturesFromSo();
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e("ASC", "getEmbeddedSignatures error", e);
            return null;
        }
    }

    /**
     * A 32-byte digest becomes 64 uppercase hex digits joined by 31 colons, 95 characters in all;
     * for example bytes 0x0A and 0xFF start the string as "0A:FF". The & 0xff turns each signed
     * byte into an int from 0 to 255 before formatting.
     */
    private static String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(data);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                hex.append(':');
            }
            hex.append(String.format("%02X", digest[i] & 0xff));
        }
        return hex.toString();
    }
}
