/*
 * Turns a ping tuple event into a call to pingEvent on the current player form. The work is queued
 * on the SWT display thread, so call returns false at once. The tuple and event name are ignored.
 */
package password.tuple;

import com.ibm.tspaces.Callback;
import com.ibm.tspaces.SuperTuple;

import org.eclipse.swt.widgets.Display;

import password.player.PasswordGame;
import password.player.UIPlayerForm;

public class Callback_Ping implements Callback {
	public boolean call(String eventName, String tsName, int seqNum,
			SuperTuple tuple, boolean isException) {

		Display display = PasswordGame.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {

				UIPlayerForm form = PasswordGame.getForm();
				if (form != null) {
					try {
						// Sleeps 20 ms on the display thread; an interrupt prints to stderr and
						// skips the ping.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						System.err.println("@Callback_Ping::run");
						System.err.println(e.getMessage());
						System.err.println(e.getStackTrace());
						return;
					}
					form.pingEvent();
				}
			}
		});

		return false;
	}
}
