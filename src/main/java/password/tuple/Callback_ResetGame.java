/*
 * Forwards a reset tuple event to the current player form by queuing resetGameEvent on the SWT
 * display thread. call returns false immediately and does not read the tuple.
 */
package password.tuple;

import com.ibm.tspaces.Callback;
import com.ibm.tspaces.SuperTuple;

import org.eclipse.swt.widgets.Display;

import password.player.PasswordGame;
import password.player.UIPlayerForm;

public class Callback_ResetGame implements Callback {
	public boolean call(String eventName, String tsName, int seqNum,
			SuperTuple tuple, boolean isException) {

		Display display = PasswordGame.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {

				UIPlayerForm form = PasswordGame.getForm();
				// No delay here, unlike the hint, word, ping and dictionary callbacks; a missing
				// form means the reset is skipped.
				if (form != null)
					form.resetGameEvent();
			}
		});

		return false;
	}
}
