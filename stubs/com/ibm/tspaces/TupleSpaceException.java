// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

public class TupleSpaceException extends Exception {
	public TupleSpaceException(String message) {
		super(message);
	}
}
