// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

import java.io.Serializable;

public class Field implements Serializable {
	/** The class a formal field stands for; null for a value field. */
	final Class<?> type;
	final Object value;

	/** A formal field: matches any non-null value of the given class. */
	public Field(Class<?> type) {
		this.type = type;
		this.value = null;
	}

	Field(Object value) {
		this.type = null;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
