/*
 * Mutable one-value box; the public field stays null unless passed in.
 */
package cn.norvavio.yun.base;

public class ObjectHolder<T> {
    public T value;

    public ObjectHolder() {
    }

    public ObjectHolder(T value) {
        this.value = value;
    }
}
