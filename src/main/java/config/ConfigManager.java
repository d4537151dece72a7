package config;

import java.util.HashMap;
import java.util.Map;

/** One configuration holder per api alias (the module name the cloud apis are built with). */
public final class ConfigManager {
    private static final Map<String, ConfigManager> INSTANCES = new HashMap<>();
    private final String alias;

    private ConfigManager(String alias) {
        this.alias = alias;
    }

    public static synchronized ConfigManager getInstance(String alias) {
        ConfigManager manager = INSTANCES.get(alias);
        if (manager == null) {
            manager = new ConfigManager(alias);
            INSTANCES.put(alias, manager);
        }
        return manager;
    }

    public String getAlias() {
        return alias;
    }
}
