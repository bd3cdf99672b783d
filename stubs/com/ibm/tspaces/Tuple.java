// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

public class Tuple extends SuperTuple {
	/** Field arguments are kept as they are; any other value becomes a value field. */
	public Tuple(Object... fields) {
		super(new Field[fields.length]);
		for (int i = 0; i < fields.length; i++) {
			this.fields[i] = fields[i] instanceof Field ? (Field) fields[i] : new Field(fields[i]);
		}
	}
}
