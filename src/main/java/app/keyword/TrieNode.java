package app.keyword;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A state has zero or more transitions to next state on the given input symbol. This will be
 * represented by children.
 * <p/>
 * 字典树节点
 */
public class TrieNode {

    private final int depth;
    private final TrieNode root;
    private Map<Character, TrieNode> children;
    private TrieNode failure = null;
    private Set<String> outputs = null;

    public TrieNode() {
        this(0);
    }

    /**
     * @param depth 节点深度
     */
    public TrieNode(final int depth) {
        // 深度为0时root为自己
        this.children = new HashMap<Character, TrieNode>();
        this.depth = depth;
        // Only the depth-0 node refers to itself as root. Every deeper node keeps null, so a
        // failed lookup on it returns null instead of the root.
        this.root = depth == 0 ? this : null;
    }

    /**
     * 通过字符c查找GOTO子节点
     *
     * @param c 字符c
     * @return 如果有GOTO子节点返回该子节点
     */
    private TrieNode findChild(Character c, boolean searchGoto) {

        TrieNode child = this.children.get(c);
        // Falling back to the root on a miss is what ends failure-link walks, because the root
        // never reports a missing goto child.
        if (!searchGoto && child == null && this.root != null) {
            child = this.root;
        }
        return child;
    }

    /**
     * 设置输出字符串
     *
     * @param keyword 输出的关键字
     */
    public void addOutput(final String keyword) {
        if (this.outputs == null) {
            // The TreeSet keeps outputs sorted and drops duplicate keywords, so a node emits each
            // keyword once.
            this.outputs = new TreeSet<String>();
        }
        this.outputs.add(keyword);
    }

    /**
     * 从root向当前的分支结构设置输出字符串
     *
     * @param outputs 要添加的输出字符串
     */
    public void addOutputs(final Collection<String> outputs) {
        for (String output : outputs) {
            this.addOutput(output);
        }
    }

    /**
     * 获取或者添加子节点
     *
     * @param character 子节点字符
     * @return 子节点
     */
    public TrieNode getOrAddChild(final Character character) {
        // 查找子节点
        TrieNode child = getChild(character);
        // 若没找到则重新创建子节点
        if (child == null) {
            // The lookup above uses getChild, not getGotoChild. On the root, getGotoChild returns
            // the root itself, so no child would be added.
            child = new TrieNode(this.depth + 1);
            this.children.put(character, child);
        }
        return child;
    }

    public Collection<String> getOutputs() {

        return this.outputs == null ? Collections.<String>emptyList() : this.outputs;
    }

    public TrieNode getFailure() {
        return this.failure;
    }

    public Collection<TrieNode> getChildren() {
        return this.children.values();
    }

    /**
     * 获取所有子节点的字符
     *
     * @return 子节点的字符
     */
    public Collection<Character> getChildKeys() {
        return this.children.keySet();
    }

    /**
     * 通过字符c查找GOTO子节点
     *
     * @param c 字符c
     * @return 如果有GOTO子节点返回该子节点, 否则根节点返回自身, 其余节点返回null
     */
    public TrieNode getGotoChild(final Character c) {

        return findChild(c, false);
    }

    /**
     * 通过字符c查找子节点
     *
     * @param c 字符c
     * @return 如果有子节点返回该子节点
     */
    public TrieNode getChild(final Character c) {

        return findChild(c, true);
    }

    /**
     * 设置失败态
     *
     * @param node 失败时跳转的节点
     */
    public void setFailure(TrieNode node) {
        this.failure = node;
    }
}
