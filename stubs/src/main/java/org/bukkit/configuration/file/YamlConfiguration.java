// Stand-in for the Bukkit API: a configuration read from and written to YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing; the same, with the error printed, when it is unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (java.io.FileNotFoundException e) {
			return new YamlConfiguration();
		} catch (Exception e) {
			System.out.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		Object loaded = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		if (loaded instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) loaded).entrySet()) {
				config.values.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(valuesToSave(), out);
		}
	}
}
