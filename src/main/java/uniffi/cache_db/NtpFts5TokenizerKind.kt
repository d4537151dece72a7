/*
 * Lists the tokenizer choices that the tokenizer field of NtpFts5Config can name.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")

enum class NtpFts5TokenizerKind{
    
    UNICODE61,PORTER,ASCII,JIEBA,CJK_UNIGRAM;
    
    
    
    companion object
}
