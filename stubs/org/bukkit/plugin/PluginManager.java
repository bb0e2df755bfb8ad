// Stand-in for the Bukkit API: holds the listeners' handlers and hands each event to those that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	// Runs the handlers in EventPriority order; one that throws is printed and the rest still run.
	public void callEvent(Object event) {
		handlers.keySet().stream()
			.filter(method -> method.getParameterTypes()[0].isInstance(event))
			.sorted(Comparator.comparing(method -> method.getAnnotation(EventHandler.class).priority()))
			.forEach(method -> {
				try {
					method.invoke(handlers.get(method), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			});
	}
}
