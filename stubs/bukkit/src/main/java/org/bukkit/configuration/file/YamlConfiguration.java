package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** Stand-in for Bukkit's YAML configuration; a missing or unreadable file gives an empty one. */
public class YamlConfiguration extends FileConfiguration {
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object data = new Yaml().load(reader);
                // A document that is not a mapping is dropped here without a message; Bukkit logs
                // it as invalid.
                if (data instanceof Map) {
                    config.root = (Map<Object, Object>) data;
                }
            } catch (IOException | YAMLException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
