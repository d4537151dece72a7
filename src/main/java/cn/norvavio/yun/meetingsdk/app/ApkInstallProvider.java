package cn.norvavio.yun.meetingsdk.app;

import androidx.core.content.FileProvider;

/**
 * An empty subclass gives this provider its own class name, distinct from other FileProvider
 * declarations.
 */
public class ApkInstallProvider extends FileProvider {
}
