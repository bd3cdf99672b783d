// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

import java.io.Serializable;

public class TupleID implements Serializable {
	private final long id;

	TupleID(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TupleID && ((TupleID) o).id == id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}
}
