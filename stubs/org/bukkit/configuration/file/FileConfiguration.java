// Stand-in for Bukkit's FileConfiguration: the values of a YAML file.
package org.bukkit.configuration.file;

import java.util.*;

public record FileConfiguration(Map<String, Object> values) {
	/**
	 * No fallback to the jar's default config, unlike Bukkit.
	 */
	public String getString(String path) {
		return Objects.toString(values.get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
}
