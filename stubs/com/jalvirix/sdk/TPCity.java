// Stand-in for the weather SDK's TPCity: a city asked for by name.
package com.jalvirix.sdk;

/** A city, by name. */
public class TPCity {
	final String name;

	public TPCity(String name) {
		this.name = name;
	}
}
