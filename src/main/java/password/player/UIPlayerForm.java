/*
 * Adds to UISetUpForm the event methods that each player window implements, the add-word image,
 * and the player buttons of the bottom row. Role and Setup close the window with an exit code;
 * Reset and Add are only created here, and subclasses wire them.
 */
package password.player;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the player windows. The password.tuple callbacks call its events on the UI thread, and
 * its shell buttons close the window with the exit code that tells PasswordGame what comes next.
 */
public abstract class UIPlayerForm extends UISetUpForm
{
	protected Button goBtn = null;
	protected Button addWordBtn = null;
	protected Image addWordBtnImg = null;

	public UIPlayerForm(Display display)
	{
		super(display);
	}

	public abstract void newWordEvent();

	public abstract void newHintEvent();

	public abstract void dictionaryChangeEvent();

	public abstract void endGameEvent();

	public abstract void resetGameEvent();

	/**
	 * The only event with a body here; it prints the subclass's simple name, e.g.
	 * pingEvent@UIGuesserForm, which GamePlayTest waits for.
	 */
	public void pingEvent()
	{
		System.out.println("pingEvent@" + getClass().getSimpleName());
	}

	@Override
	protected void createImageResource()
	{
		super.createImageResource();
		addWordBtnImg = loadImage("addDic.png");
	}

	@Override
	protected void freeImageResource()
	{
		super.freeImageResource();
		if (addWordBtnImg != null)
		{
			addWordBtnImg.dispose();
		}
	}

	protected void addRoleChangeButton(Shell shell)
	{
		// Positions are thousandths of the shell width: 20, 245, 470 and 695 step by 225, about
		// 108 pixels in a 480-pixel window, leaving a gap between 100-pixel buttons.
		roleChangeBtn = addClosingButton(shell, "Role", 20, CONSTVALUE.USER_SETUP_REQUIRED_EXIT);
	}

	protected void addSetupButton(Shell shell)
	{
		addClosingButton(shell, "Setup", 245, CONSTVALUE.CONFIG_REQUIRED_EXIT);
	}

	protected void addGoButton(Shell shell)
	{
		goBtn = addShellButton(shell, "Reset", 470);
		goBtn.setToolTipText("reset the game");
	}

	protected void addAddWordButton(Shell shell)
	{
		addWordBtn = addShellButton(shell, "Add", 695);
		addWordBtn.setToolTipText("add the word and its hint to the dictionary");
	}

	private Button addClosingButton(final Shell shell, String text, int position, final int exitCode)
	{
		Button button = addShellButton(shell, text, position);
		button.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseUp(MouseEvent evt)
			{
				// return_val is set before close, so run() returns this code once its loop sees
				// the disposed shell.
				return_val = exitCode;
				shell.close();
			}
		});
		return button;
	}
}
