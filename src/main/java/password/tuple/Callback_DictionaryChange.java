/*
 * Turns a dictionary-change tuple event into a call to dictionaryChangeEvent on the current player
 * form. call queues the work on the SWT display thread with asyncExec and returns false without
 * waiting; the event name, sequence number and tuple are ignored.
 */
package password.tuple;

import com.ibm.tspaces.Callback;
import com.ibm.tspaces.SuperTuple;

import org.eclipse.swt.widgets.Display;

import password.player.PasswordGame;
import password.player.UIPlayerForm;

public class Callback_DictionaryChange implements Callback {
	public boolean call(String eventName, String tsName, int seqNum,
			SuperTuple tuple, boolean isException) {

		Display display = PasswordGame.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {

				UIPlayerForm form = PasswordGame.getForm();
				if (form != null) {
					try {
						// The pause runs on the display thread and blocks the UI for 20 ms; an
						// interrupt logs to stderr and drops this event.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						System.err.println("@Callback_DictionaryChange::run");
						System.err.println(e.getMessage());
						System.err.println(e.getStackTrace());
						return;
					}
					form.dictionaryChangeEvent();
				}
			}
		});
	

		return false;
	}
}
