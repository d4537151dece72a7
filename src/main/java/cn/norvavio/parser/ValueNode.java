/*
 * A typed value plus child nodes looked up by name.
 */
package cn.norvavio.parser;

public interface ValueNode<T> {

    T getValue();

    ValueNode<T> get(String name);
}
