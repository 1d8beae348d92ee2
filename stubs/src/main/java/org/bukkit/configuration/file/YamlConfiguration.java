// Stand-in for the Bukkit API: YAML settings read and written through snakeyaml, reached by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
	private final Map<String, Object> map;

	public YamlConfiguration() {
		this(new LinkedHashMap<String, Object>());
	}

	private YamlConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	/** Empty when the file is missing or can't be read, as the error printed says. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			System.out.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		try {
			return new YamlConfiguration(section(new Yaml().load(reader)));
		} catch (YAMLException e) {
			System.out.println("Cannot load configuration: " + e.getMessage());
			return new YamlConfiguration();
		}
	}

	/** Keys are kept as text, so that "1:" and "'1':" name the same key. */
	private static Map<String, Object> section(Object value) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				Object child = entry.getValue();
				section.put(String.valueOf(entry.getKey()), child instanceof Map ? section(child) : child);
			}
		}
		return section;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(map).getBytes(StandardCharsets.UTF_8));
	}

	public YamlConfigurationOptions options() {
		return new YamlConfigurationOptions();
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/** A null value removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null) {
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	/** Any value as text; null when missing. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** 0.0 when missing or not a number. */
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
	}

	/** Empty when missing or not a list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/** The section at path, which writes through to this one; null when absent. */
	@SuppressWarnings("unchecked")
	public YamlConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}

	/** The direct keys; deep listing is not offered by this stand-in. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}
}
