/*
 * Carries a rotation angle as a float together with a from string, and prints both in toString.
 */
package cn.norvavio.yun.meetingsdk.bean;

/**
 *
 * @Description: 旋转角度信息
 *
 */

public class RotateInfo {
    public float  rotate;
    public String  from;
    public RotateInfo(float rotate ,String from ) {
        this.rotate = rotate;
        this.from = from;
    }

    @Override
    public String toString() {
        return "RotateInfo{" +
                "rotate=" + rotate +
                ", from='" + from + '\'' +
                '}';
    }
}
