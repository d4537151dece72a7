package callbacks;

/** Told whether the third-party meeting settings screen opened. */
public interface SettingResultCallback {
    void result(boolean isOpenSuccess);
}
