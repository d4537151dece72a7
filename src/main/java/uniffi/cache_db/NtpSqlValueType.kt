package uniffi.cache_db

/**
 * The storage class of an SQL value; it says which of NtpSqlValue's value fields is set.
 */
enum class NtpSqlValueType {
    NULL
    , INTEGER
    , REAL
    , TEXT
    , BLOB
    ;
    companion object
}
