package cn.norvavio.yun.meetingbase.brimezo.xy.custom;

/** Custom features a host gives the XY engine bridge through XyFeaturePlugin; it declares none yet. */
public interface IXyCustomFeature {
}
