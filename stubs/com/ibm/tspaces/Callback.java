// A small stand-in for the tuple-space client that the game uses, written for this project.
package com.ibm.tspaces;

public interface Callback {
	boolean call(String eventName, String tsName, int seqNum, SuperTuple tuple, boolean isException);
}
