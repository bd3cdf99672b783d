// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

import java.io.Serializable;
import java.util.Objects;

public class SuperTuple implements Serializable {
	final Field[] fields;
	TupleID id;

	SuperTuple(Field[] fields) {
		this.fields = fields;
	}

	public Field getField(int i) {
		return fields[i];
	}

	/** The id the server gave this tuple; null for a tuple never stored. */
	public TupleID getTupleID() {
		return id;
	}

	/** Whether this tuple, used as a template, matches the given tuple. */
	boolean matches(SuperTuple t) {
		if (t.fields.length != fields.length) {
			return false;
		}
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			Object v = t.fields[i].value;
			if (f.type != null ? !f.type.isInstance(v) : !Objects.equals(f.value, v)) {
				return false;
			}
		}
		return true;
	}
}
