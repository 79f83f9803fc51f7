package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plugin manager. As on the real server, an event type's handlers are found
 * through the static getHandlerList() of the event class.
 */
public class PluginManager {
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Here the plugin argument is ignored and only public methods are scanned; Bukkit refuses a
     * plugin that is not enabled and also finds private handler methods.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                Class<?> type = method.getParameterTypes()[0];
                HandlerList handlers;
                try {
                    handlers = (HandlerList) type.getMethod("getHandlerList").invoke(null);
                } catch (ReflectiveOperationException | NullPointerException e) {
                    throw new IllegalArgumentException("Unable to find handler list for event " + type.getName(), e);
                }
                handlers.register(event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
