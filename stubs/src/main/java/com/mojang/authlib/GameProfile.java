// Stand-in for the profile library.
package com.mojang.authlib;

import com.mojang.authlib.properties.Property;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameProfile {

	private final UUID id;
	private final String name;
	private final Map<String, Property> properties = new HashMap<>();

	public GameProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * A plain map here, so a second put under one key replaces the first; authlib's is a multimap
	 * that keeps several properties per key.
	 */
	public Map<String, Property> getProperties() {
		return properties;
	}
}
