package app.keyword;

import app.interval.IntervalRemover;
import event.collect.ItemSink;
import event.collect.ListItemSink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * A keyword parser based upon the Aho-Corasick algorithm.
 */
public class AhoCorasickParser {

    private UserServiceRegistry config;
    private TrieNode root;

    /**
     * Add a keyword to the tree. Null or empty keywords are ignored
     *
     * @param keyword to be added
     */
    private void addKeyword(final String keyword) {

        if (keyword == null || keyword.length() == 0) {
            return;
        }

        // 匹配时从本节点开始
        TrieNode currentState = this.root;
        // 从字典树的根节点开始，构建关键字的分支结构
        for (Character character : keyword.toCharArray()) {
            // 是否忽略大小写
            final Character targetCharacter = config.isCaseInsensitive() ? Character.toLowerCase(character) : character;
            // 不存在则创建节点
            currentState = currentState.getOrAddChild(targetCharacter);
        }
        // 当前节点为关键字末尾 且 currentState.depth = keyword.length
        currentState.addOutput(config.isCaseInsensitive() ? keyword.toLowerCase() : keyword);
    }

    /**
     * Create a new AhoCorasickParser instance with builder pattern
     *
     * @return a instance of {@link Builder}
     */
    public static Builder newRoot() {
        // Each builder owns a fresh parser and configuration, and nothing is shared between
        // builders.
        return new Builder();
    }

    /**
     * 建立失败链路
     */
    private void buildFailureLinks() {
        // BFS traversal and set failure

        // 1. BFS, create a FIFO queue during process
        Deque<TrieNode> queue = new LinkedBlockingDeque<TrieNode>();

        // 2. failure of depth-1 nodes = root
        // 遍历深度为1的子节点
        for (TrieNode trieNode : this.root.getChildren()) {
            // 失败指向根节点
            trieNode.setFailure(this.root);
            // 加入队列遍历子节点
            queue.add(trieNode);
        }

        // 3. process each node
        while (!queue.isEmpty()) {
            // 删除队列中的首元素,每次读取并删除first elem
            TrieNode parentNode = queue.remove();

            // process each child
            for (Character c : parentNode.getChildKeys()) {
                // 获取parent-child的子节点
                TrieNode child = parentNode.getGotoChild(c);
                // Nodes are queued breadth-first, so every node's failure is set before its
                // children are processed. Failure targets are always shallower than the node.
                queue.add(child);

                // extract all possible failure from parent
                TrieNode failure = parentNode.getFailure();
                // keep searching failure link until a node has a goto child following c (the root always has one)
                while (failure.getGotoChild(c) == null) {
                    // This ends because the chain reaches the root, whose goto lookup never
                    // returns null.
                    failure = failure.getFailure();
                }
                // The failure is the longest proper suffix of the child's path that is also a trie
                // path. Its outputs are copied so suffix keywords are emitted too: reaching "she"
                // also reports "he".
                failure = failure.getGotoChild(c);

                // set failure
                child.setFailure(failure);

                // update output of node = its outputs + outputs of failure node
                child.addOutputs(failure.getOutputs());
            }
        }
    }

    // this can be one step moving, from current state to next state on giving input symbol
    // note that: we always maintain 1 step forward, so we only fetch child on next input symbol
    private TrieNode nextState(final TrieNode currentState, final Character character) {

        // 匹配目标字符
        TrieNode nextState = currentState.getGotoChild(character);
        // find next node via failure link if failure node has no matched children
        // 如果匹配失败，则通过失败路径找下一个子节点
        TrieNode preState = currentState;
        // Follow failure links until a goto child exists. The root always supplies one, so the
        // loop ends and the root's null failure is never followed.
        while (nextState == null) {
            // 直至找到子节点或到达根节点为止
            preState = preState.getFailure();
            nextState = preState.getGotoChild(character);
        }
        return nextState;
    }

    /**
     * 检测是否包含字母相邻，如果相邻则不是完整单词
     *
     * @param text  原始文本
     * @param match 匹配结果
     * @return true表示包含字母相邻
     */
    private boolean hasAlphabeticNeighbour(final CharSequence text, final KeywordMatch match) {
        // End is inclusive, so the following character is at end + 1. A match touching either end
        // of the text has no neighbour on that side.
        return (match.getStart() != 0 && Character.isAlphabetic(text.charAt(match.getStart() - 1)))
                || (match.getEnd() + 1 != text.length() && Character.isAlphabetic(
                text.charAt(match.getEnd() + 1)));
    }

    /**
     * 去除部分相邻单词
     *
     * @param text    原始文本
     * @param matches 匹配结果
     */
    private void removeWordPartials(final CharSequence text, List<KeywordMatch> matches) {
        // Removal is deferred to a second pass so the list is not modified while it is iterated.
        final List<KeywordMatch> deleteList = new ArrayList<KeywordMatch>();

        for (KeywordMatch match : matches) {
            if (hasAlphabeticNeighbour(text, match)) {
                deleteList.add(match);
            }
        }

        for (KeywordMatch match : deleteList) {
            matches.remove(match);
        }
    }

    /**
     * 去除前后相邻非空白字符的匹配项
     * 保留前后为空白或位于开头结尾的子项
     *
     * @param text    原始文本
     * @param matches 匹配结果
     */
    private void removeNonWhitespaceBounded(final CharSequence text, List<KeywordMatch> matches) {
        // A match is kept only when each side is whitespace or a text boundary, so adjacent
        // punctuation removes it too, unlike removeWordPartials.
        final long length = text.length();
        final List<KeywordMatch> deleteList = new ArrayList<KeywordMatch>();

        for (KeywordMatch match : matches) {
            //前一个字符非空(不是空格)或后一个字符非空(不是空格)则删除
            if ((match.getStart() != 0 && !Character.isWhitespace(
                    text.charAt(match.getStart() - 1)))
                    || (match.getEnd() + 1 != length && !Character.isWhitespace(
                    text.charAt(match.getEnd() + 1)))) {
                deleteList.add(match);
            }
        }

        for (KeywordMatch match : deleteList) {
            matches.remove(match);
        }
    }

    /**
     * 处理匹配结果
     *
     * @param position   当前字符位置
     * @param currentState   节点
     * @param emits      返回处理匹配结果
     * @return true表示存在匹配项
     */
    private boolean collectEmits(int position, TrieNode currentState, ItemSink emits) {

        // 添加匹配项
        Collection<String> outputs = currentState.getOutputs();
        boolean hasEmit = false;
        if (outputs != null && !outputs.isEmpty()) {
            for (String keyword : outputs) {
                // Start is derived from the keyword length: "abc" ending at position 9 gives a
                // match from 7 to 9.
                emits.accept(new KeywordMatch(position - keyword.length() + 1, position, keyword));
                hasEmit = true;
            }
        }
        return hasEmit;
    }

    /**
     * Parse the text, return the matched result
     *
     * @param text to be parsed
     * @return result
     */
    public Collection<KeywordMatch> parse(final CharSequence text) {

        ListItemSink items = new ListItemSink();
        searchText(text, items);
        List<KeywordMatch> matches = items.getItems();
        // 是否跳过部分相邻单词内容
        if (config.isOnlyWholeWords()) {
            removeWordPartials(text, matches);
        }
        // 是否只保留前后为空白的内容
        if (config.isOnlyWholeWordsWhiteSpaceSeparated()) {
            removeNonWhitespaceBounded(text, matches);
        }
        // 是否允许重叠匹配
        if (!config.isAllowOverlaps()) {
            new IntervalRemover(matches).removeOverlaps(matches);
        }
        return matches;
    }

    /**
     * Parse the input text, return tokens with callback handler
     *
     * @param text      to be parsed
     * @param collector handler
     */
    public void searchText(final CharSequence text, ItemSink collector) {

        // start from root, the same to the starting state
        TrieNode currentState = this.root;
        // for each char in input text
        for (int position = 0; position < text.length(); position++) {
            // 是否忽略大小写匹配
            final char ch = text.charAt(position);
            // Each text character is folded the same way keywords were folded when added, so
            // case-insensitive matching compares lowercase with lowercase.
            final Character character = config.isCaseInsensitive() ? Character.toLowerCase(ch) : ch;
            // next state should be found via failure if no matched child for current node
            // match one step only
            // move state by accepting given input text
            currentState = nextState(currentState, character);
            // 匹配单个字符
            final boolean hasEmit = collectEmits(position, currentState, collector);
            // 找到匹配项时是否立即停止
            if (hasEmit && config.isStopOnHit()) {
                // Search stops after the first position with any output. All keywords ending at
                // that position have already been emitted.
                return;
            }
        }
    }

    private AhoCorasickParser(final UserServiceRegistry config) {
        this.config = config;
        this.root = new TrieNode();
    }

    /**
     * Builder pattern
     */
    public static class Builder {

        private UserServiceRegistry config;
        private AhoCorasickParser keywordParser;

        private Builder() {
            this.config = new UserServiceRegistry();
            this.keywordParser = new AhoCorasickParser(this.config);
        }

        /**
         * Add a keyword
         *
         * @param keyword to be added
         * @return this instance
         */
        public Builder addKeyword(String keyword) {
            this.keywordParser.addKeyword(keyword);
            return this;
        }

        /**
         * Failure links are built from the trie as it stands, so all keywords must be added before
         * this is called.
         */
        public AhoCorasickParser build() {
            // 失败路径回退
            this.keywordParser.buildFailureLinks();
            return this.keywordParser;
        }
    }
}
