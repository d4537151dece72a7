/*
 * Walks a ValueNode tree one path segment per level and returns the value of the node reached, or
 * null if a step finds no child.
 */
package cn.norvavio.parser;

import java.util.LinkedList;
import java.util.List;

public class PathResolver {
    private final LinkedList<String> segments;
    private final boolean caseInsensitive;

    public PathResolver(List<String> segments, boolean caseInsensitive) {
        this.segments = new LinkedList<>(segments);
        this.caseInsensitive = caseInsensitive;
    }

    /**
     * Each call removes the segments it walks, so a resolver serves one path; a second call
     * returns the given node's own value. Only the segment is lowercased; node keys are matched as
     * stored.
     */
    public <T> T resolve(ValueNode<T> node) {
        while (!segments.isEmpty()) {
            String name = segments.removeFirst();
            if (node == null) {
                break;
            }

            name = caseInsensitive ? name.toLowerCase() : name;
            node = node.get(name);
        }

        return node != null ? node.getValue() : null;
    }

}
