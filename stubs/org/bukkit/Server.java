// Stand-in for a Minecraft server, its plugin manager and scheduler.
package org.bukkit;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Thread> asyncTasks = new Vector<>();
	private final List<Runnable> mainTasks = new Vector<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server(Path.of(args[0]));
		Scanner input = new Scanner(System.in);
		while (input.hasNext()) {
			System.out.println(server.login(input.next(), input.next()));
		}
	}

	public Server(Path dataFolder) throws Exception {
		Bukkit.server = this;
		Map<String, String> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
		plugin.initialize(this, dataFolder);
		plugin.onEnable();
	}

	public String login(String name, String address) throws Exception {
		Player player = new Player(name);
		PlayerLoginEvent event = new PlayerLoginEvent(player, InetAddress.getByName(address));
		// Every annotated method gets the event in registration order, whatever its priority or
		// parameter type, unlike Bukkit, which orders handlers by priority.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)) {
					method.invoke(listener, event);
				}
			}
		}
		// Login waits for async and then scheduled tasks here, while Bukkit does not hold a login
		// for them.
		while (!asyncTasks.isEmpty()) {
			asyncTasks.remove(0).join();
		}
		while (!mainTasks.isEmpty()) {
			mainTasks.remove(0).run();
		}
		return player.kickMessage == null ? name + " joined" : name + " was kicked: " + player.kickMessage;
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		thread.start();
		asyncTasks.add(thread);
	}

	public void runTask(JavaPlugin plugin, Runnable task) {
		mainTasks.add(task);
	}
}
