package cn.norvavio.moffice.main.bridge.bridgecore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A bridge method, called from the web page by name with (JSONObject params, ResultCallback). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AccountBridgeMethod {
    String name();
}
