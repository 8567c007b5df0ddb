// Stand-in for the Bukkit server: it starts the plug-in and runs console commands.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class Server {
    public final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static void main(String[] args) {
        Server server = new Server();
        new me.beltarix.BeltaRix().enable(server, new File("plugins/BeltaRix"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().split(" ");
            Command command = server.commands.get(words[0]);
            if (command != null)
                command.execute(System.out::println, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, Object plugin) {
        listeners.add(listener);
    }

    /**
     * Handlers run in registration and reflection order with priority ignored, and a handler's
     * exception is rethrown; Bukkit orders handlers by priority and logs their exceptions.
     */
    public void callEvent(Event event) {
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler != null && method.getParameterTypes()[0].isInstance(event)
                        && !(handler.ignoreCancelled() && event.isCancelled()))
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
            }
    }

    public static class Config extends HashMap<String, Object> {
        private final Config defaults;

        public Config(Map<String, Object> values, Config defaults) {
            super(values);
            this.defaults = defaults;
        }

        public void set(String key, Object value) {
            put(key, value);
        }

        public Config getDefaults() {
            return defaults;
        }

        public boolean isBoolean(String key) {
            return get(key) instanceof Boolean;
        }

        /**
         * A missing or non-boolean value gives false here, whereas Bukkit falls back to the
         * default configuration's value.
         */
        public boolean getBoolean(String key) {
            return Boolean.TRUE.equals(get(key));
        }

        public boolean isList(String key) {
            return get(key) instanceof List;
        }

        public List<String> getStringList(String key) {
            return ((List<?>) get(key)).stream().map(String::valueOf).toList();
        }
    }

    public abstract static class Event {
        private boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    public interface Player {
        boolean isSneaking();
        boolean hasPermission(String permission);
        void openInventory(Object inventory);
    }

    public interface Block {
        Object getState();
        Material getType();
        World getWorld();
    }

    public interface World {
        String getName();
    }
}
