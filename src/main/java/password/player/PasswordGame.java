package password.player;

import org.eclipse.swt.widgets.Display;

import password.tuple.GameSet;

/**
 * The game's start. It connects to the tuple server, publishes or adopts the shared game
 * configuration, and opens the window of the player's role until the player closes it.
 */
public class PasswordGame
{
	private static Display display = null;

	/**
	 * The open player window; null between windows, so that callbacks are dropped then.
	 */
	private static UIPlayerForm form = null;

	private PasswordGame()
	{
	}

	public static Display getDisplay()
	{
		return display;
	}

	public static UIPlayerForm getForm()
	{
		return form;
	}

	public static void main(String[] args)
	{
		int exitCode = play();
		// play() always sets display before anything can fail, so it is non-null here even after
		// ABNORMAL_TERMINATION.
		display.dispose();
		System.exit(exitCode);
	}

	static int play()
	{
		display = Display.getDefault();
		ConfigFileHandler conf = ConfigFileHandler.getInstance();
		if (conf.doesConfFileExist())
		{
			conf.readFromConfFile();
		}

		// The setup window opens only when the saved address fails. A second failure there ends
		// the game.
		if (ServerConnectionHandler.connectServer() != CONSTVALUE.CONNECTION_ESTABLISHED
				&& new UIServerSetupForm(display).run() != CONSTVALUE.CONNECTION_ESTABLISHED)
		{
			return CONSTVALUE.ABNORMAL_TERMINATION;
		}

		// The first player publishes the game configuration; the others adopt it.
		if (!conf.readFromTupleSpace())
		{
			conf.writeToTupleSpace();
		}
		// The presets follow the game mode, so they are applied only after the shared
		// configuration is settled.
		conf.setDefaultFeatures();
		ServerConnectionHandler.connectDictionary();
		GameSet.registerCallBacks();

		int exitCode;
		do
		{
			// The role is read again for each window, so a choice made in UserTypeSetupForm takes
			// effect on the next one.
			form = createPlayerForm(conf.getUserType());
			exitCode = form.run();
			form = null;

			if (exitCode == CONSTVALUE.USER_SETUP_REQUIRED_EXIT)
			{
				new UserTypeSetupForm(display).run();
			}
			else if (exitCode == CONSTVALUE.CONFIG_REQUIRED_EXIT)
			{
				new UIGameModeSetupForm(display).run();
				// The callbacks move to the dictionary that the setup window connected.
				GameSet.deregisterCallBacks();
				GameSet.registerCallBacks();
			}
		} while (exitCode != CONSTVALUE.FORCED_EXIT);

		GameSet.deregisterCallBacks();
		return CONSTVALUE.NORMAL_TERMINATION;
	}

	private static UIPlayerForm createPlayerForm(int userType)
	{
		switch (userType)
		{
		case CONSTVALUE.PRESENTER:
			return new UIPresenterForm(display);
		case CONSTVALUE.GUESSER:
			return new UIGuesserForm(display);
		default:
			return new UIAudienceForm(display);
		}
	}
}
