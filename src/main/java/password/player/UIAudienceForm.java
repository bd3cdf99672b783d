/*
 * Builds and runs the audience's window. Two read-only boxes show the current word and the latest
 * team hint, and a text box with a Send button passes the audience's own hint on through GameSet.
 * The event methods refresh these boxes from GameSet's current values. run() lays the window out,
 * wires Send, switches the audience hint on or off from the configuration, and loops on the
 * display until the shell is disposed, then returns return_val.
 */
package password.player;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import password.tuple.GameSet;

/**
 * Audience's view of the game: shows the current word and the team's hints as they change, and
 * sends the audience's own hints to the presenter.
 */
public class UIAudienceForm extends UIPlayerForm
{
	public final static String SEND_BTN_TXT = "Send";
	private final static String EMPTY_STRING = "";

	/**
	 * Created by addComponents inside run(), so the event methods rely on run() having built the
	 * window first.
	 */
	private Text currentWordText;
	private Text hintText;
	private Text audienceHintText;

	private Button sendBtn;

	public UIAudienceForm(Display display)
	{
		super(display);
		setWindowTitle("Audience");
	}

	@Override
	public void newWordEvent()
	{
		// GameSet's current word is refreshed from the dictionary space even when the
		// configuration hides it, and the hint box is cleared on every new word.
		GameSet.dictionarySpaceOperarions.readCurrentWord();
		if (ConfigFileHandler.getInstance().isEnableShowCurrentWord())
		{
			currentWordText.setText(GameSet.getCurrentWord());
		}
		hintText.setText(EMPTY_STRING);
	}

	@Override
	public void newHintEvent()
	{
		// The hint is always read into GameSet; the configuration only decides whether the box
		// shows it.
		GameSet.dictionarySpaceOperarions.readCurrentHint();
		if (ConfigFileHandler.getInstance().isEnableShowCurrentHint())
		{
			hintText.setText(GameSet.getCurrentHint());
		}
	}

	@Override
	public void dictionaryChangeEvent()
	{
		System.out.println("dictionaryChangeEvent@AudienceForm");
		ConfigFileHandler conf = ConfigFileHandler.getInstance();

		// Only when a published configuration is found are the presets reapplied, the local file
		// rewritten, the dictionary bag reset and the callbacks re-registered, as PasswordGame
		// does after setup; the Send controls then follow the new configuration.
		if (conf.readFromTupleSpace())
		{
			conf.setDefaultFeatures();
			conf.writeToConfFile();

			GameSet.dictionarySpaceOperarions.resetDicBag();
			GameSet.deregisterCallBacks();
			GameSet.registerCallBacks();
			setEnableComponents();
		}
	}

	@Override
	public void endGameEvent()
	{
		// A null current word also makes performSendAudienceHint refuse hints, as GameRulesTest
		// shows.
		GameSet.setCurrentWord(null);
		GameSet.setCurrentHint(null);
		currentWordText.setText("No Available Word");
		hintText.setText("There is no more word left in the dictionary.");
	}

	@Override
	public void resetGameEvent()
	{
		GameSet.setCurrentWord(null);
		GameSet.setCurrentHint(null);
		currentWordText.setText(EMPTY_STRING);
		hintText.setText(EMPTY_STRING);
	}

	/**
	 * Bold labels are always 300 by 21 pixels at x 28 of the inner window.
	 */
	private void addLabel(String text, int top)
	{
		Label label = new Label(innerWindow, SWT.NONE);
		label.setText(text);
		label.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
		place(label, 28, top, 300, 21);
	}

	/**
	 * FormAttachment(0, 1000, offset) is 0/1000 of the parent plus the offset, so left and top are
	 * plain pixels; e.g. the hint box at 28 with width 290 ends at 318, and Send at 327 sits just
	 * to its right.
	 */
	private void place(Control control, int left, int top, int width, int height)
	{
		FormData controlLData = new FormData();
		controlLData.width = width;
		controlLData.height = height;
		controlLData.left = new FormAttachment(0, 1000, left);
		controlLData.top = new FormAttachment(0, 1000, top);
		control.setLayoutData(controlLData);
	}

	/**
	 * GamePlayTest reaches the boxes in this order, as text 0 (word), 1 (hint) and 2 (audience
	 * hint).
	 */
	private void addComponents()
	{
		addLabel("Current Word", 14);
		currentWordText = new Text(innerWindow, SWT.CENTER | SWT.BORDER | SWT.READ_ONLY);
		place(currentWordText, 28, 35, 399, 55);
		currentWordText.setFont(SWTResourceManager.getFont(COMPONENT_FONT, 20, SWT.NORMAL, false, false));
		currentWordText.setForeground(SWTResourceManager.getColor(255, 60, 60));

		addLabel("Hint", 105);
		hintText = new Text(innerWindow, SWT.MULTI | SWT.CENTER | SWT.BORDER | SWT.READ_ONLY);
		place(hintText, 28, 127, 399, 163);

		addLabel("Your Hint for the Presenter", 305);
		audienceHintText = new Text(innerWindow, SWT.MULTI | SWT.BORDER);
		place(audienceHintText, 28, 327, 290, 80);

		sendBtn = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
		sendBtn.setText(SEND_BTN_TXT);
		sendBtn.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
		sendBtn.setToolTipText("send your hint to the presenter");
		place(sendBtn, 327, 327, 100, 42);
	}

	/**
	 * The box and the button are switched together, so Send is never enabled without its box.
	 */
	private void setEnableComponents()
	{
		boolean enableAudienceHint = ConfigFileHandler.getInstance().isEnableAudienceHint();
		audienceHintText.setEnabled(enableAudienceHint);
		sendBtn.setEnabled(enableAudienceHint);
	}

	/**
	 * Replaces the base OK button, so the audience's bottom row has only Role and Setup.
	 */
	@Override
	protected void addShellWindowButtons(Shell shell)
	{
		addRoleChangeButton(shell);
		addSetupButton(shell);
	}

	@Override
	public int run()
	{
		final Shell shell = new Shell(display, SWT.ON_TOP | SWT.TITLE | SWT.CLOSE);
		SWTResourceManager.registerResourceUser(shell);

		// addComponents needs the innerWindow that prepareGUI creates, so these three calls must
		// stay in this order.
		super.createImageResource();
		super.prepareGUI(shell);
		addComponents();

		sendBtn.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseUp(MouseEvent evt)
			{
				// Refused when there is no current word or the hint is empty.
				if (GameSet.dictionarySpaceOperarions.performSendAudienceHint(audienceHintText.getText()))
				{
					audienceHintText.setText(EMPTY_STRING);
				}
				else
				{
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
					messageBox.setMessage("Please, type in a hint while a word is being played.");
					messageBox.setText("WARNING");
					messageBox.open();
				}
			}
		});

		// Runs here and again on each dictionary change.
		setEnableComponents();

		shell.open();

		// Role and Setup close the shell after setting return_val; the close box leaves it at
		// FORCED_EXIT.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}

		super.freeImageResource();
		shell.dispose();

		// PasswordGame uses this code to open role setup or game setup, or to stop.
		return return_val;
	}
}
