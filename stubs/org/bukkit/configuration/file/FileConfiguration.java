// Stand-in for the Bukkit API's FileConfiguration: the top-level values of a YAML file.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values != null ? values : new HashMap<>();
    }

    public boolean getBoolean(String path) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
