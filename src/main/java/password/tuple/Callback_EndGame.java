/*
 * Forwards an end-game tuple event to the current player form by queuing endGameEvent on the SWT
 * display thread. call ignores the tuple and returns false at once.
 */
package password.tuple;

import com.ibm.tspaces.Callback;
import com.ibm.tspaces.SuperTuple;

import org.eclipse.swt.widgets.Display;

import password.player.PasswordGame;
import password.player.UIPlayerForm;

public class Callback_EndGame implements Callback {
	public boolean call(String eventName, String tsName, int seqNum,
			SuperTuple tuple, boolean isException) {

		Display display = PasswordGame.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {

				UIPlayerForm form = PasswordGame.getForm();
				// The form is fetched inside the task, so the null check uses the form present
				// when the task runs.
				if (form != null)
					form.endGameEvent();
			}
		});

		return false;
	}
}
