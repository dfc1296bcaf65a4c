/*
 * Keeps one named YAML file from the plugin data folder, loaded on first access with the
 * same-named jar resource as defaults. The methods taking a HubConfig read and change that
 * instance's fields, not this one's.
 */
package net.belvivel.Hub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class HubConfig {
	
	private String name;
	private File file = null;
	private FileConfiguration fileConfig = null;
	
	public HubConfig(String name) {
		this.name = name;
	}
	/**
	 * Loads only while nothing is cached, so later calls return the same object until a reload.
	 */
	public FileConfiguration getCustomConfig(HubConfig config) {
	    if (config.fileConfig == null) {
	        reloadCustomConfig(config);
	    }
	    return config.fileConfig;
	}
	
	public FileConfiguration getConfig() {
		return getCustomConfig(this);
	}

	public void reloadCustomConfig(HubConfig config) {
	    // The path is built only before the first load; reloads reuse the existing file.
	    if (config.fileConfig == null) {
	        config.file = new File(HubEssentials.instance.getDataFolder(), config.name + ".yml");
	    }
	    config.fileConfig = YamlConfiguration.loadConfiguration(config.file);
	 
	    // Look for defaults in the jar
	    InputStream defConfigStream = HubEssentials.instance.getResource(config.name + ".yml");
	    if (defConfigStream != null) {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        config.fileConfig.setDefaults(defConfig);
	    }
	}
	
	public void saveCustomConfig(HubConfig config) {
	    // Nothing is written if the config was never loaded.
	    if (config.fileConfig == null || config.file == null) {
	    return;
	    }
	    try {
	        getCustomConfig(config).save(config.file);
	    } catch (IOException ex) {
	        System.out.println("Could not save config to " + config.file);
	    }
	}
	
	
	public void saveDefaultConfig() {
		saveDefaultConfig(this);
	}

	public void saveDefaultConfig(HubConfig config) {
	    if (config.file == null) {
	        config.file = new File(HubEssentials.instance.getDataFolder(), config.name + ".yml");
	    }
	    // Copies the bundled file only when none exists, and false keeps saveResource from
	    // overwriting one.
	    if (!config.file.exists()) {            
	         HubEssentials.instance.saveResource(config.name + ".yml", false);
	    }
	}

}
