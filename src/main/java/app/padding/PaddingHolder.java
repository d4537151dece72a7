/*
 * Declares setting base padding and reading each of its four sides separately.
 */
package app.padding;

public interface PaddingHolder {

    void setSuperPadding(int left, int top, int right, int bottom);

    int getSuperPaddingBottom();

    int getSuperPaddingLeft();

    int getSuperPaddingRight();

    int getSuperPaddingTop();
}
