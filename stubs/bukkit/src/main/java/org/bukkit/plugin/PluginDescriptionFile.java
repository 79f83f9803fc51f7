package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for a plugin's plugin.yml: name, version, main class, soft dependencies, commands. */
public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            yml = new Yaml().load(in);
        }
    }

    public String getName() {
        // A missing name reads here as the text "null"; Bukkit rejects a plugin.yml that lacks
        // name, version or main.
        return String.valueOf(yml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getSoftDepend() {
        return (List<String>) yml.getOrDefault("softdepend", Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        return ((Map<String, Object>) yml.getOrDefault("commands", Collections.emptyMap())).keySet();
    }
}
