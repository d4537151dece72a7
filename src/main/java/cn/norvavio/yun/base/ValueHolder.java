/*
 * A mutable box for one value, which can be read or replaced through the public field.
 */
package cn.norvavio.yun.base;

public class ValueHolder<T> {
    public T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }
}
