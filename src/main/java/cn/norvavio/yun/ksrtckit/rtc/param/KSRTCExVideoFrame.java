/*
 * Carries one externally supplied video frame, either as a whole byte array, as separate Y, U and
 * V buffers with strides, or as an Android Image, together with a format string from the FORMAT
 * constants and a rotation. Each constructor sets only the fields for its input form; the rest
 * stay null or 0. Parceling copies the size, byte array, format, strides and rotation in one fixed
 * order, so the plane buffers and the Image come back null.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

import android.media.Image;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

/**
 * RTC外部视频帧数据
 */
public class KSRTCExVideoFrame implements Parcelable {


  /**
   * 源编码格式，目前支持yuv420p
   */
  public static final String FORMAT_I420  = "I420";
  /**
   * 源编码格式，目前支持yuv420sp
   */
  public static final String FORMAT_NV12  = "NV12";
  /**
   * 源编码格式，目前支持yuv420sp
   */
  public static final String FORMAT_NV21  = "NV21";
  /**
   * 源编码格式，目前支持yuv422p
   */
  public static final String FORMAT_I422  = "I422";
  /**
   * Android纹理格式
   */
  public static final String FORMAT_TEXTURE_2D  = "Texture2D";
  /**
   * Android Image格式
   */
  public static final String FORMAT_IMAGE = "IMAGE";



  /**
   * Parcelable needs this static CREATOR; createFromParcel delegates to the Parcel constructor,
   * and newArray returns an array of nulls.
   */
  public static final Creator<KSRTCExVideoFrame> CREATOR = new Creator<KSRTCExVideoFrame>() {
    @Override
    public KSRTCExVideoFrame createFromParcel(Parcel in) {
      return new KSRTCExVideoFrame(in);
    }

    @Override
    public KSRTCExVideoFrame[] newArray(int size) {
      return new KSRTCExVideoFrame[size];
    }
  };

  /**
   * Returning 0 marks that the flattened data holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // The write order must match the read order in the Parcel constructor exactly; a new field
    // must be added at the same position in both.
    dest.writeInt(width);
    dest.writeInt(height);

    // A null frameBuffer is written as a length of -1, which createByteArray turns back into null.
    dest.writeByteArray(frameBuffer);

    dest.writeString(format);

    dest.writeInt(strideY);

    dest.writeInt(strideU);
    dest.writeInt(strideV);
    dest.writeInt(rotation);

  }

  /**
   * Rebuilds a frame from data written by writeToParcel; dataY, dataU, dataV and image are not in
   * the parcel and stay null.
   */
  public KSRTCExVideoFrame(Parcel in) {
    this.width = in.readInt();
    this.height = in.readInt();
    this.frameBuffer = in.createByteArray();
    this.format = in.readString();
    this.strideY = in.readInt();
    this.strideU = in.readInt();
    this.strideV = in.readInt();
    this.rotation = in.readInt();
  }


  /**
   * 帧图像宽
   */
  public int width;
  /**
   * 帧图像高
   */
  public int height;
  /**
   * 源数据
   */
  public byte[] frameBuffer;
  /**
   * 源编码格式
   * 格式定义见 KSRTCExVideoFrame中常量定义
   */
  public String format;
  /**
   * Y buffer数据
   */
  public ByteBuffer dataY;
  /**
   * U buffer数据
   */
  public ByteBuffer dataU;
  /**
   * V buffer数据
   */
  public ByteBuffer dataV;
  /**
   * Y stride
   */
  public int strideY;
  /**
   * Strides for the U and V planes, paired with dataU and dataV; they are 0 unless set by a
   * plane-buffer constructor or read from a parcel.
   */
  public int strideU;
  public int strideV;

  /**
   * 帧的可选旋转角度 0,90 180 270
   */
  public int rotation;

  /**
   * Set only by the Image constructor; the other constructors leave it null, and it is never
   * parceled.
   */
  public Image image;


  /**
   * 基于byte[]构建KSRTCExVideoFrame
   */
  public KSRTCExVideoFrame(int width, int height, byte[] frameBuffer, String format) {
    // Rotation and every plane field stay 0 or null.
    this.width = width;
    this.height = height;
    this.frameBuffer = frameBuffer;
    this.format = format;
  }
  /**
   * 基于Image构建KSRTCExVideoFrame
   */
  public KSRTCExVideoFrame(int width, int height, Image image, String format) {
    // frameBuffer stays null here, so this frame parcels with a null array.
    this.width = width;
    this.height = height;
    this.image = image;
    this.format = format;
  }

  /**
   * 基于byte[]构建KSRTCExVideoFrame
   */
  public KSRTCExVideoFrame(int width, int height, byte[] frameBuffer, String format, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV) {
    this.width = width;
    this.height = height;
    this.frameBuffer = frameBuffer;
    this.format = format;
    this.dataY = dataY;
    this.strideY = strideY;
    this.dataU = dataU;
    this.strideU = strideU;
    this.dataV = dataV;
    this.strideV = strideV;
  }



  /**
   * 基于byte[]构建KSRTCExVideoFrame
   */
  public KSRTCExVideoFrame(int width, int height, byte[] frameBuffer, String format, int rotation) {
    // Same as the four-argument byte array form, with rotation added.
    this.width = width;
    this.height = height;
    this.frameBuffer = frameBuffer;
    this.format = format;
    this.rotation = rotation;
  }



  /**
   * 基于byte[]构建KSRTCExVideoFrame
   */
  public KSRTCExVideoFrame(int width, int height, byte[] frameBuffer, String format, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV, int rotation) {
    // Sets every field except image.
    this.width = width;
    this.height = height;
    this.frameBuffer = frameBuffer;
    this.format = format;
    this.dataY = dataY;
    this.strideY = strideY;
    this.dataU = dataU;
    this.strideU = strideU;
    this.dataV = dataV;
    this.strideV = strideV;
    this.rotation = rotation;
  }
}
