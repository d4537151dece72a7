/*
 * Supplies an ECDSA P-256 key pair and uses it to sign strings and JWTs with fixed-size r||s
 * signatures, and to export the public key as a Base64URL-encoded JWK. Everything lives in the
 * companion object. The first call to a signing or JWK method forces keyPairLazy. That runs
 * initKeyPairFromKeyStore, which loads or creates the key in AndroidKeyStore, or uses a software
 * key kept in shared preferences when the stored flag says so or the keystore fails. That call
 * also sets the shared alias, which getAlias needs. The pair is then cached for the process; if it
 * is null, each later call reads the keystore directly.
 */
package cn.norvavio.moffice.main.sign

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.RequiresApi
import cn.norvavio.moffice.main.LoginSdkManager
import cn.norvavio.moffice.persistence.KSharedPreferences
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.util.Base64URL
import java.math.BigInteger
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import java.util.HashMap
import javax.security.auth.x500.X500Principal
import app.logging.Logger2 as Logger
import org.json.JSONObject
import passport.AuthConstants
import tracking.Tracker

/**
 * Holds no instance state: every member is in the companion, so the key, alias, dates and result
 * map are shared across the whole process.
 */
class KeystoreEcdsaSignHelper {

    companion object {

        private const val TAG = "KeystoreEcdsaSignHelper"

        /**
         * Keystore alias; null until initKeyPairFromKeyStore or setAlias runs, and getAlias throws
         * while it is null.
         */
        private var alias: String? = null
        /**
         * Validity start used only for keys created below API 23; it is set in place to now minus
         * 20 years just before generation.
         */
        private val startDate = Calendar.getInstance()

        /**
         * Validity end, set in place to now plus 100 years just before generation; until then it
         * holds the time the companion was initialised.
         */
        private var endDate = Calendar.getInstance()

        /**
         * Computed once on first access (Kotlin's default lazy is synchronized), so this path runs
         * initKeyPairFromKeyStore at most once. A null result is cached too, which leaves later
         * callers to read the keystore themselves.
         */
        private val keyPairLazy: Lazy<KeyPair?> = lazy {
            initKeyPairFromKeyStore(LoginSdkManager.getInstance().context, LoginSdkManager.getInstance().alias)
        }


        /**
         * Diagnostic fields (result, source, errmsg) for the tracker event. They are cleared and
         * refilled on every initKeyPairFromKeyStore call, so they only reflect the latest one.
         */
        private var resultMap = HashMap<String, String>()

        /**
         * Returns the live shared Calendar, so a caller that changes it changes the validity of
         * the next generated key.
         */
        fun getEndDate(): Calendar {
            return endDate
        }

        fun getStartDate(): Calendar {
            return startDate
        }


        /**
         * Rebuilds the software pair saved by generateLocalKeyPair: both strings are Base64URL,
         * the private one PKCS#8 and the public one X.509, decoded with an EC KeyFactory. If
         * either string is missing or empty, a new pair is made and saved instead. Decoding errors
         * propagate; in initKeyPairFromKeyStore they lead to the retry path, which overwrites the
         * stored strings with a new pair.
         */
        private fun generateKeyPairFromLocal(sp: KSharedPreferences): KeyPair {
            val publicKeyString: String? = sp.getString("key_pub", "")
            val privateKeyString: String? = sp.getString("key_pri", "")

            if (!TextUtils.isEmpty(publicKeyString) && !TextUtils.isEmpty(privateKeyString)) {
                val pkcs8Encoded = Base64URL.from(privateKeyString).decode()
                val x509Encoded = Base64URL.from(publicKeyString).decode()
                val keyFactory = KeyFactory.getInstance("EC")
                val keySpec = PKCS8EncodedKeySpec(pkcs8Encoded)
                val pubKeySpec = X509EncodedKeySpec(x509Encoded)
                val privateKey: PrivateKey = keyFactory.generatePrivate(keySpec)
                val pubKey: PublicKey = keyFactory.generatePublic(pubKeySpec)

                // Re-asserts the software-key flag synchronously, so the next initialisation takes
                // this branch again.
                sp.edit().putBoolean(AuthConstants.markLocalKey, true).commit()
                Logger.infoWithTag(TAG, "gen EcdsaFromLocal()")
                return KeyPair(pubKey, privateKey)

            } else {
                return generateLocalKeyPair(sp)
            }
        }

        /**
         * Creates a P-256 keystore signing key under the current alias; it is called after a
         * KeyPermanentlyInvalidatedException. getAlias throws if no alias is set. The origination
         * end comes from the shared endDate, which holds now plus 100 years only once the
         * generation branch of initKeyPairFromKeyStore has run in this process.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        private fun generateKeyStoreKeyPair(): KeyPair {
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
            )
            val spec = KeyGenParameterSpec.Builder(
                getAlias(), 12
            ).setDigests(KeyProperties.DIGEST_SHA256)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                // 密钥有效期
                .setKeyValidityForOriginationEnd(getEndDate().time).build()
            keyPairGenerator.initialize(spec)
            return keyPairGenerator.generateKeyPair()
        }

        /**
         * 本地ECDSA密钥对生成逻辑。
         * 生成新的密钥对，并以Base64URL保存到本地。
         */
        private fun generateLocalKeyPair(sp: KSharedPreferences): KeyPair {

            Logger.infoWithTag(TAG, "generateECDSAKeyPairNotKeyStore")
            // No provider is named, so the key is created in software rather than in
            // AndroidKeyStore.
            val keyPairGenerator = KeyPairGenerator.getInstance("EC")
            val ecParameterSpec = ECGenParameterSpec("secp256r1")
            keyPairGenerator.initialize(ecParameterSpec)

            val keyPair = keyPairGenerator.generateKeyPair()


            val publicKey = keyPair.public
            val privateKey = keyPair.private

            // The encoded forms are X.509 for the public key and PKCS#8 for the private key, which
            // match the specs generateKeyPairFromLocal uses to read them back.
            val publicKeyString: String = Base64URL.encode(publicKey.encoded).toString()
            val privateKeyString: String = Base64URL.encode(privateKey.encoded).toString()
            // The key strings are written with apply, which queues the write, while the flag below
            // uses commit, which writes before returning.
            sp.edit().putString("key_pub", publicKeyString).apply()
            sp.edit().putString("key_pri", privateKeyString).apply()
            sp.edit().putBoolean(AuthConstants.markLocalKey, true).commit()
            return KeyPair(publicKey, privateKey)
        }

        /**
         * Forces the lazy initialisation on the first call; the result is null when every
         * generation attempt failed.
         */
        private fun getCachedKeyPair(): KeyPair? {
            return keyPairLazy.value
        }

        /**
         * Returns the private key stored under alias. When the keystore lacks the alias, it runs
         * initKeyPairFromKeyStore and returns that pair's private key; depending on the stored
         * flag or on failures, this may be a software key. An entry that is not a private key
         * entry, or any keystore error, yields null.
         */
        private fun getPrivateKeyFromKeyStore(alias: String?): PrivateKey? {
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)

                // 检查别名是否存在, 存在就返回对应的私钥
                if (keyStore.containsAlias(alias)) {

                    // A null entry returns null; any other entry type fails the cast and ends in
                    // the catch below.
                    return when (val entry: KeyStore.Entry? = keyStore.getEntry(alias, null)) {
                        null -> return null
                        else -> (entry as KeyStore.PrivateKeyEntry).privateKey
                    }
                } else {
                    if (alias == null) {
                        Logger.debugWithTag(
                            TAG,
                            "getPrivateKeyFromKeyStore error alias is null"
                        )
                        return null
                    }
                    // Side effects: this also resets the shared alias and resultMap, may change
                    // the stored flag, and sends a tracker event.
                    val keyPair =
                        initKeyPairFromKeyStore(LoginSdkManager.getInstance().context, alias = alias)
                    return keyPair?.private
                }
            } catch (e: Exception) {
                Logger.debugWithTag(
                    TAG,
                    "getPrivateKeyFromKeyStore error:  ${e.message}"
                )
            }
            return null
        }

        // 获取存储在Android KeyStore中的ECDSA公钥
        private fun getPublicKeyFromKeyStore(alias: String): PublicKey? {
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                val entry: KeyStore.PrivateKeyEntry =
                    keyStore.getEntry(alias, null) as KeyStore.PrivateKeyEntry? ?: return null
                // The key comes from the entry's certificate; the Base64 copy below (flag 0, the
                // default encoding) is built only for the debug log.
                val publicKey: Key = entry.certificate.publicKey ?: return null
                val publicKeyString =
                    Base64.encodeToString(publicKey.encoded, 0)
                Logger.debugWithTag(
                    TAG,
                    "already publicKeyString  getPublicKeyFromKeyStore :$publicKeyString"
                )
                return entry.certificate.publicKey
            } catch (e: Exception) {
                Logger.debugWithTag(
                    TAG,
                    "getPublicKeyFromKeyStore error:  ${e.message}"
                )
            }
            return null

        }

        /**
         * Decides where the key pair comes from and reports the outcome through Tracker. The
         * markLocalKey flag chooses: true loads or creates the software pair; false loads the
         * keystore entry under alias, or creates one and clears the flag. Any exception moves to a
         * fallback. On API 23+, a KeyPermanentlyInvalidatedException recreates the keystore key;
         * any other failure, or a failed retry, creates a software key and sets the flag. Only if
         * that last step fails is the result marked fail.
         */
        private fun initKeyPairFromKeyStore(context: Context?, alias: String): KeyPair? {
            setAlias(alias)
            // Cleared first so that errmsg or source from an earlier call don't leak into this
            // report; result starts as success.
            resultMap.clear()
            resultMap["result"] = "success"
            var keyPair: KeyPair? = null
            var exception: Exception? = null
            // Every path reads and writes the flag in this same preferences file, so the chosen
            // source persists across launches.
            val sp = KSharedPreferences.getInstance(context, "sp_login_core_name") as KSharedPreferences
            try {
                val useLocal = sp.getBoolean(AuthConstants.markLocalKey, false)
                // With the flag set the keystore is never touched, so keystore errors cannot occur
                // on the software path.
                val keyStore = if (useLocal) null else KeyStore.getInstance("AndroidKeyStore")
                keyStore?.load(null)
                val entry: KeyStore.Entry? = keyStore?.getEntry(alias, null)
                // keystore 是否需要做fallback
                if (useLocal) {
                    Logger.infoWithTag(
                        TAG,
                        "checkCreateOrLoadEcdsaFromLocal()"
                    )
                    keyPair = generateKeyPairFromLocal(sp)
                    resultMap["source"] = "already_local"
                } else if ((entry != null)) {
                    Logger.infoWithTag(TAG, "already privateKeyEntry")
                    val privateEntry = entry as KeyStore.PrivateKeyEntry
                    keyPair =
                        KeyPair(privateEntry.certificate.publicKey, privateEntry.privateKey)
                    resultMap["source"] = "already_keystore"
                } else {
                    // 有效期延长为100年，起始日期提前20年
                    getEndDate().timeInMillis = System.currentTimeMillis()
                    getStartDate().timeInMillis = System.currentTimeMillis()
                    getEndDate().add(Calendar.YEAR, 100)
                    getStartDate().add(Calendar.YEAR, -20)
                    // Below API 23, KeyPairGeneratorSpec needs a subject, serial and start and end
                    // dates for the key's certificate. context must be non-null here, or the !!
                    // throws into the fallback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        val kpg = KeyPairGenerator.getInstance(
                            "EC", "AndroidKeyStore"
                        )
                        val parameterSpec = KeyPairGeneratorSpec.Builder(context!!)
                            .setAlias(alias)
                            .setSubject(X500Principal("CN=$alias"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(getStartDate().time)
                            .setEndDate(getEndDate().time)
                            .setKeyType("EC")
                            .build()
                        kpg.initialize(parameterSpec)
                        Logger.infoWithTag(
                            TAG,
                            "create M below KeyPair"
                        )
                        keyPair = kpg.generateKeyPair()
                        resultMap["result"] = "success"
                        resultMap["source"] = "keystore"
                    } else {
                        val keyPairGenerator = KeyPairGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"
                        )
                        // Same settings as generateKeyStoreKeyPair, except that the alias is
                        // passed in directly instead of read through getAlias.
                        val spec = KeyGenParameterSpec.Builder(
                            alias, 12
                        ).setDigests(KeyProperties.DIGEST_SHA256)
                            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                            // 密钥有效期
                            .setKeyValidityForOriginationEnd(getEndDate().time).build()
                        keyPairGenerator.initialize(spec)
                        keyPair = keyPairGenerator.generateKeyPair()
                        resultMap["result"] = "success"
                        resultMap["source"] = "keystore"
                        Logger.infoWithTag(
                            TAG,
                            "create M above KeyPair"
                        )
                    }
                    // Confirms the keystore source; this is reached only after generation
                    // succeeded.
                    sp.edit().putBoolean(AuthConstants.markLocalKey, false).commit()
                }
            } catch (e: Exception) {
                exception = e
            }

            // fallback: regenerate the key pair in the keystore or in software.
            if (exception != null) {
                Logger.debugWithTag(
                    TAG,
                    "initECDSAKeyPairFromKeyStore exception: ${exception.message}"
                )
                resultMap["errmsg"] = "gen:${exception.message}"
                try {
                    // Only an invalidated keystore key is retried in the keystore. Any other
                    // failure, including every failure below API 23, goes straight to a software
                    // key.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && exception is KeyPermanentlyInvalidatedException) {
                        keyPair = generateKeyStoreKeyPair()
                        sp.edit().putBoolean(AuthConstants.markLocalKey, false).commit()
                        resultMap["result"] = "success"
                        resultMap["source"] = "retry_keystore"
                    } else {
                        keyPair = generateLocalKeyPair(sp)
                        resultMap["result"] = "success"
                        resultMap["source"] = "retry_local"
                        sp.edit().putBoolean(AuthConstants.markLocalKey, true).commit()
                        Logger.debugWithTag(
                            TAG,
                            "initECDSAKeyPairFromLocal V1 exception: ${exception.message}"
                        )
                    }
                } catch (ex: Exception) {
                    // The retry's error is appended to the first one in errmsg.
                    resultMap["errmsg"] = resultMap["errmsg"] + "retry gen:${ex.message}"
                    try {
                        keyPair = generateLocalKeyPair(sp)
                        resultMap["result"] = "success"
                        resultMap["source"] = "retry_local"
                        sp.edit().putBoolean(AuthConstants.markLocalKey, true).commit()
                        Logger.debugWithTag(
                            TAG,
                            "initECDSAKeyPairFromLocal V1 exception: ${ex.message}"
                        )
                    } catch (e: Exception) {
                        resultMap["errmsg"] = resultMap["errmsg"] + "retry gen local:${e.message}"
                        resultMap["errmsg"] = "" + e.message
                        resultMap["result"] = "fail"
                        Logger.debugWithTag(
                            TAG,
                            "initECDSAKeyPairFromLocal V2 exception: ${e.message}"
                        )
                    }
                }
            }
            // Sends the report once per call, whichever branch ran.
            Tracker.logInfo("initECDSAKeyPairFromKeyStore", resultMap)
            return keyPair
        }


        /**
         * Converts an ASN.1 DER encoded Ecdsa signature to a
         * concatenated IEEE P1363 format (JWS format).
         *
         * @param derSignature  ASN.1 DER ECDSA签名
         * @return              concatenated Ecdsa signature with R and S coordinates
         */
        @Throws(SignatureException::class)
        fun convertDerToJose(ecNumberSize: Int, derSignature: ByteArray): ByteArray {
            val joseSignature: ByteArray
            var offset: Int

            // Rejects input that doesn't start with the DER SEQUENCE tag 0x30, and input that is
            // already exactly 2*ecNumberSize bytes, the size of the output form.
            if (derSignature[0].toInt() != 0x30 || derSignature.size == ecNumberSize * 2) {
                throw SignatureException("Invalid DER signature format.")
            }
            joseSignature = ByteArray(2 * ecNumberSize)
            // A second byte of 0x81 (signed -127) is the DER long-form marker, so the sequence
            // length sits in the next byte; otherwise byte 1 holds the length directly.
            offset = if (derSignature[1].toInt() == -127) {
                2
            } else {
                1
            }
            // The post-increment runs before the right side is evaluated, so the declared length
            // must equal the number of bytes after the length byte. For example, a 70-byte
            // signature in short form needs byte 1 to be 68; offset then points at R's tag.
            if ((derSignature[offset++].toInt() and 255) != derSignature.size - offset) {
                throw SignatureException("Invalid DER signature format.")
            }
            // skip the INTEGER tag of R, then read its length
            offset++
            val len = derSignature[offset++].toInt()

            // Patch R
            if (len > ecNumberSize + 1) {
                throw SignatureException("Invalid DER signature format.")
            }
            // Worked for ecNumberSize 32: len 33 (DER adds a leading zero when the top bit is set)
            // gives rPadding -1, so 32 bytes are copied starting one byte in. Len 31 gives
            // rPadding 1, so 31 bytes land at index 1 and index 0 stays zero.
            val rPadding = ecNumberSize - len
            System.arraycopy(
                derSignature, offset + Math.max(-rPadding, 0),
                joseSignature, Math.max(rPadding, 0), len + Math.min(rPadding, 0)
            )
            // skip R and the INTEGER tag of S
            offset += len + 1

            // Patch S
            val sLen = derSignature[offset++].toInt()
            if (sLen > ecNumberSize + 1) {
                throw SignatureException("Invalid DER signature format.")
            }
            // S is placed the same way in the second half, starting at index ecNumberSize.
            val sPadding = ecNumberSize - sLen
            System.arraycopy(
                derSignature, offset + Math.max(-sPadding, 0),
                joseSignature, ecNumberSize + Math.max(sPadding, 0), sLen + Math.min(sPadding, 0)
            )

            return joseSignature
        }


        //JWK
        fun getJwkPublicKeyString(): String {
            // Prefers the cached pair and reads the keystore only when it is null. The key must be
            // an ECPublicKey, or the cast throws, and that is not caught here. The JWK is labelled
            // P-256, serialised to JSON and Base64URL-encoded as a whole; if neither source yields
            // a key, an empty string is returned.
            val publicKey: PublicKey?
            if (getCachedKeyPair() != null) {
                Logger.debugWithTag(
                    TAG,
                    "getJwkPublicKeyString from keyPair :${getCachedKeyPair()}.public"
                )
                publicKey = getCachedKeyPair()!!.public
            } else {
                Logger.debugWithTag(TAG, "getJwkPublicKeyString from Keystore ")
                // getAlias won't throw here, because forcing the lazy value above ran
                // initKeyPairFromKeyStore, which sets the alias first.
                publicKey = getPublicKeyFromKeyStore(getAlias())
            }

            if (publicKey != null) {
                val jwk = ECKey.Builder(Curve.P_256, publicKey as ECPublicKey).build()
                val pubJson = jwk.toJSONObject()
                Logger.infoWithTag(
                    TAG,
                    "getJwkPublicKeyString:$pubJson"
                )
                val jwkString: String = JSONObject(jwk.toJSONObject()).toString()
                return Base64URL.encode(jwkString.toByteArray()).toString()
            }
            return ""
        }


        /**
         * Throws while no alias is set; the first getCachedKeyPair call sets it through
         * initKeyPairFromKeyStore.
         */
        fun getAlias(): String {
            return alias
                ?: throw UninitializedPropertyAccessException("lateinit property mAlias has not been initialized")
        }

        fun setAlias(value: String) {
            alias = value
        }


        /**
         * Base64URL of the 64-byte r||s signature from signData2; exceptions propagate to the
         * caller.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun signBase64(message: String): String {
            return Base64URL.encode(signData2(message)).toString()
        }


        @Throws(Exception::class)
        fun signData2(message: String): ByteArray {
            // Signs the message bytes (UTF-8, as Kotlin's toByteArray gives them) with SHA-256
            // ECDSA. It then turns the DER output into the fixed 64-byte form for P-256 by calling
            // convertDerToJose with 32. Errors are logged and rethrown.
            try {
                val privateKey: PrivateKey?
                if (getCachedKeyPair() != null) {
                    Logger.debugWithTag(TAG, "signData(str) privateKey from keyPair")
                    privateKey = getCachedKeyPair()!!.private
                } else {
                    Logger.debugWithTag(TAG, "signData(str) privateKey from KeyStore")
                    privateKey = getPrivateKeyFromKeyStore(getAlias())
                }
                val signature = Signature.getInstance("SHA256withECDSA")
                signature.initSign(privateKey)
                signature.update(message.toByteArray())
                val s = signature.sign()
                return convertDerToJose(32, s)
            } catch (e: Exception) {
                Logger.debugWithTag(TAG, "privateSign error:  ${e.message}")
                throw e
            }
        }

        /**
         * Builds a compact ES256 JWT from the payload, choosing the key the same way signData2
         * does. Unlike signData2, it logs and swallows every failure: a null key or any exception
         * returns an empty string instead of a token.
         */
        fun signJwt2(payloadObject: JSONObject): String {
            try {
                val privateKey: PrivateKey?
                if (getCachedKeyPair() != null) {
                    Logger.debugWithTag(TAG, "signJwt(jo) privateKey from keyPair")
                    privateKey = getCachedKeyPair()!!.private
                } else {
                    Logger.debugWithTag(TAG, "signJwt(jo) privateKey from KeyStore")
                    privateKey = getPrivateKeyFromKeyStore(getAlias())
                }

                // JWT格式：base64urlEncode(header).base64urlEncode(payload).base64urlEncode(signature)
                val header = JSONObject()
                header.put("alg", "ES256")
                header.put("typ", "JWT")
                val part1 = Base64URL.encode(header.toString()).toString()
                val part2 = Base64URL.encode(payloadObject.toString()).toString()
                var base64EncodedSignature: String
                if (privateKey != null) {
                    // base64urlEncode(alg).base64urlEncode(data) -> SHA256withECDSA -> base64urlEncode
                    val signature = Signature.getInstance("SHA256withECDSA")
                    signature.initSign(privateKey)
                    // The three updates feed exactly the bytes of part1 + '.' + part2, the JWS
                    // signing input, without building that string.
                    signature.update(part1.toByteArray())
                    signature.update('.'.code.toByte())
                    signature.update(part2.toByteArray())
                    val signResult = signature.sign()
                    base64EncodedSignature =
                        Base64URL.encode(convertDerToJose(32, signResult)).toString()
                    return "$part1.$part2.$base64EncodedSignature"
                } else {
                    Logger.debugWithTag(
                        TAG,
                        "signJwt error: privateKey is null"
                    )
                }
            } catch (e: Exception) {
                Logger.debugWithTag(
                    TAG,
                    "signJwt error:  ${e.message}"
                )
            }
            return ""
        }
    }
}
