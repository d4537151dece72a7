/*
 * Puts a map of string lists behind ValueNode. The root's value is a one-element list holding
 * map.toString(). get returns a leaf holding the list stored under the name, or null if there is
 * none, and the leaf's get returns null, so lookups stop after one level.
 */
package cn.norvavio.parser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MapValueNode implements ValueNode<List<String>> {

    private final Map<String, List<String>> map;

    public MapValueNode(Map<String, List<String>> map) {
        this.map = map;
    }

    @Override
    public List<String> getValue() {
        return Arrays.asList(map.toString());
    }

    @Override
    public ValueNode<List<String>> get(String name) {
        List<String> value = map.get(name);

        return new ValueNode<List<String>>() {
            @Override
            public List<String> getValue() {
                return value;
            }

            @Override
            public ValueNode<List<String>> get(String name) {
                return null;
            }
        };
    }
}
