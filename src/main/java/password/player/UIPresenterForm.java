/*
 * Builds and runs the presenter's window: a word box, a hint box, Next and Hint buttons and a
 * painted logo, placed on the player form the superclass prepares. run() creates the shell, loads
 * images, adds widgets, wires mouse listeners that call GameSet.dictionarySpaceOperarions, then
 * runs the SWT event loop until the shell is disposed and frees the images. The overridden event
 * methods copy state from GameSet into the two text boxes. The setters skip null widgets, so
 * events that arrive before run() creates the boxes change nothing on screen.
 */
package password.player;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import password.tuple.GameSet;

public class UIPresenterForm extends UIPlayerForm /*Player role object methods*/
{
	public final static String NEXT_BTN_TXT 	= "Next"	;
	public final static String HINT_BTN_TXT 	= "Hint"	;
	/**
	 * Used to clear the word and hint boxes.
	 */
	private final static String EMPTY_STRING	= ""		;

	private Label hintLabel			;
	private Label currentWordLabel	;

	private Text hintText			;
	private Text currentWordText	;

	private Button getNextWordBtn	;
	private Button hintBtn			;

	/**
	 * Fallback image data, filled only by loadImages when the stream lookup yields no image.
	 */
	private ImageData logoImgData = null;
	private ImageData nextBtnImgData = null;
	private ImageData hintBtnImgData = null;

	/**
	 * Created in loadImages and disposed in disposeImages once the event loop ends; each stays
	 * null when neither source finds its file.
	 */
	private Image logoImg = null;
	private Image nextBtnImg = null;
	private Image hintBtnImg = null;

	public UIPresenterForm (Display display)
	{
		super(display);
		setWindowTitle("Presenter");
	}

	/**
	 * Passes a null display to the superclass and is callable only from inside this class.
	 */
	private UIPresenterForm()
	{
		super(null);

	}

	@Override
	public void newWordEvent()
	{
		// The current word is read through the tuple-space operations before GameSet is queried. A
		// null word leaves the word box unchanged and puts an error message in the hint box. A
		// non-null word clears the hint box so the previous word's hint does not stay visible.
		GameSet.dictionarySpaceOperarions.readCurrentWord();
		String word = GameSet.getCurrentWord();
		if (word != null)
		{
			setCurrentWordText(word);
			setHintText(EMPTY_STRING);

		}
		else
		{
			setHintText("ERROR - WORD is null");
		}
	}

	@Override
	public void newHintEvent()
	{
		// The presenter does nothing on hint events; hints appear only when the Hint button is
		// clicked.
		return;
	}

	/** dictionaryChangeEvent() - This function is called when a notification event
	 * is detected by the program indicating a change in the dictionary.
	 * If the configuration can be read from the tuple space, the default features
	 * are applied and saved, and the dictionary bag, the callbacks and the hint
	 * system are reset.
	*/
	@Override
	public void dictionaryChangeEvent()
	{
		System.out.println( "dictionaryChangeEvent@PresenterForm" );
		ConfigFileHandler conf = ConfigFileHandler.getInstance();

		// When the tuple space cannot be read, the config, dictionary bag, callbacks and hint
		// system are all left as they were.
		if (conf.readFromTupleSpace())
		{
			conf.setDefaultFeatures();
			conf.writeToConfFile();

			GameSet.dictionarySpaceOperarions.resetDicBag();
			// Callbacks are deregistered first and then registered again, in that order.
			GameSet.deregisterCallBacks();
			GameSet.registerCallBacks();

			HintGenerator hintGen = HintGenerator.getHintGenerator();
			hintGen.resetHintSystem();
		}
	}



	@Override
	public void endGameEvent()
	{
		// Clears the shared word and hint as well as showing the end message, so GameSet no longer
		// holds the last word.
		GameSet.setCurrentWord(null);
		GameSet.setCurrentHint(null);
		setCurrentWordText("No Available Word");
		setHintText("There is no more word left in the dictionary.");
	}

	@Override
	public void resetGameEvent()
	{
		GameSet.setCurrentWord(null);
		GameSet.setCurrentHint(null);

		setHintText(EMPTY_STRING);
		setCurrentWordText(EMPTY_STRING);
	}

	public void setCurrentWordText(String text)
	{
		// The null check makes calls before addTextBoxComponent has run a no-op.
		if (currentWordText != null)
		{
			currentWordText.setText(text);
		}
	}

	public void  setHintText(String text)
	{
		if (hintText != null)
		{
			hintText.setText(text);
		}
	}

	public String getCurrentWordText()
	{
		// Returns null before the box exists; the add-word handler treats null like an empty word.
		if (currentWordText != null)
		{
			return currentWordText.getText();
		}
		return null;
	}

	public String getHintText()
	{
		if (hintText != null)
		{
			return hintText.getText();
		}
		return null;
	}


	/**
	 * Each image is tried first through getImageStream, called once to test and again to build the
	 * Image. Only when that leaves the field null does it fall back to getImgData with a
	 * "resources/" prefix and the class name.
	 */
	private void loadImages()
	{
		if (getImageStream("PasswordLogo.jpg") != null)
		{
			logoImg = new Image(null, getImageStream("PasswordLogo.jpg"));
		}

		if (logoImg == null)
		{
			// Try the file resource since the image is not in the same directory as the class
			logoImgData = getImgData("resources/PasswordLogo.jpg", this.getClass().getName());

			if (logoImgData != null)
			{
				logoImg = new Image(display, logoImgData);
			}
			else
			{
				logoImg = null;
			}
		}

		if (getImageStream("help.gif") != null)
		{
			hintBtnImg = new Image(null, getImageStream("help.gif"));
		}

		if (hintBtnImg == null )
		{
			// Try the file resource since the image is not in the same directory as the class
			hintBtnImgData = getImgData("resources/help.gif", this.getClass().getName());


			if (hintBtnImgData != null)
			{
				hintBtnImg = new Image(display, hintBtnImgData);
			}
			else
			{
				hintBtnImg = null;
			}
		}

		if (getImageStream("forward_nav.gif") != null)
		{
			nextBtnImg = new Image(null, getImageStream("forward_nav.gif"));
		}

		if (nextBtnImg == null)
		{
			// Try the file resource since the image is not in the same directory as the class
			nextBtnImgData = getImgData("resources/forward_nav.gif", this.getClass().getName());

			if (nextBtnImgData != null)
			{
				nextBtnImg = new Image(display, nextBtnImgData);
			}
			else
			{
				nextBtnImg = null;
			}
		}
	}

	/**
	 * Only the Image objects hold native resources, so they alone are disposed; the fields are not
	 * reset to null afterwards.
	 */
	private void disposeImages()
	{
		if (logoImg != null)
		{
			logoImg.dispose();
		}
		if (hintBtnImg != null)
		{
			hintBtnImg.dispose();
		}
		if (nextBtnImg != null)
		{
			nextBtnImg.dispose();
		}
	}

	private void addButtonComponent()
	{
		// loadImages must already have run, because the button images are attached only here, at
		// creation.
		getNextWordBtn = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
		getNextWordBtn.setText(NEXT_BTN_TXT);

		if (nextBtnImg != null)
		{
			getNextWordBtn.setImage(nextBtnImg);
		}
		FormData getNextWordBtnLData = new FormData();
		getNextWordBtnLData.width = 100;
		getNextWordBtnLData.height = 42;
		// A numerator of 0 makes the offset an absolute pixel position: both buttons sit at x 340,
		// Next at y 105 and Hint at y 330, each 100 by 42.
		getNextWordBtnLData.left = new FormAttachment(0, 1000, 340);
		getNextWordBtnLData.top = new FormAttachment(0, 1000, 105);
		getNextWordBtn.setLayoutData(getNextWordBtnLData);
		getNextWordBtn.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
		getNextWordBtn.setToolTipText("Next / Pass");

		hintBtn = new Button(innerWindow, SWT.PUSH | SWT.CENTER);
		hintBtn.setText(HINT_BTN_TXT);

		if (hintBtnImg != null)
		{
			hintBtn.setImage(hintBtnImg);
		}
		FormData hintBtnLData = new FormData();
		hintBtnLData.width = 100;
		hintBtnLData.height = 42;
		hintBtnLData.left = new FormAttachment(0, 1000, 340);
		hintBtnLData.top = new FormAttachment(0, 1000, 330);
		hintBtn.setLayoutData(hintBtnLData);
		hintBtn.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
		hintBtn.setToolTipText("get a hint for the word");

	}

	private void addTextBoxComponent()
	{
		currentWordText = new Text(innerWindow, SWT.CENTER | SWT.BORDER);
		FormData currentWordTextLData = new FormData();
		currentWordTextLData.width = 399;
		currentWordTextLData.height = 55;
		currentWordTextLData.left = new FormAttachment(0, 1000, 28);
		currentWordTextLData.top = new FormAttachment(0, 1000, 35);
		currentWordText.setLayoutData(currentWordTextLData);
		// The word is shown in a size-20 font in red (RGB 255, 60, 60); the hint box below is
		// multi-line, 399 by 163 at y 157.
		currentWordText.setFont(SWTResourceManager.getFont(COMPONENT_FONT, 20, SWT.NORMAL, false, false));
		currentWordText.setForeground(SWTResourceManager.getColor(255, 60, 60));

		hintText = new Text(innerWindow, SWT.MULTI | SWT.CENTER | SWT.BORDER);
		FormData hintTextLData = new FormData();
		hintTextLData.width = 399;
		hintTextLData.height = 163;
		hintTextLData.left = new FormAttachment(0, 1000, 28);
		hintTextLData.top = new FormAttachment(0, 1000, 157);
		hintText.setLayoutData(hintTextLData);

	}

	private void addLabelComponent()
	{
		currentWordLabel = new Label(innerWindow, SWT.NONE);
		currentWordLabel.setText("Current Word");
		FormData currentWordLabelLData = new FormData();
		currentWordLabelLData.width = 110;
		currentWordLabelLData.height = 21;
		currentWordLabelLData.left = new FormAttachment(0, 1000, 28);
		// Each label sits just above its box: y 14 above the word box at y 35, and y 135 above the
		// hint box at y 157.
		currentWordLabelLData.top = new FormAttachment(0, 1000, 14);
		currentWordLabel.setLayoutData(currentWordLabelLData);
		currentWordLabel.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));

		hintLabel = new Label(innerWindow, SWT.NONE);
		hintLabel.setText("Hint");
		FormData hintLabelLData = new FormData();
		hintLabelLData.width = 42;
		hintLabelLData.height = 21;
		hintLabelLData.left = new FormAttachment(0, 1000, 28);
		hintLabelLData.top = new FormAttachment(0, 1000, 135);
		hintLabel.setLayoutData(hintLabelLData);
		hintLabel.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
	}

	/**
	 * Dereferences hintBtn and the inherited addWordBtn without a null check, so both buttons must
	 * already exist. When a feature is enabled in the config, its button is enabled and shows its
	 * image; when disabled, it is greyed and given plain text.
	 */
	private void setEnableComponents()
	{
		ConfigFileHandler conf = ConfigFileHandler.getInstance();

		if (conf.isEnablePresenterHint())
		{
			hintBtn.setEnabled(true);
			hintBtn.setImage(hintBtnImg);
		}
		else
		{
			hintBtn.setEnabled(false);
			hintBtn.setText("hint");
		}

		if (conf.isAddToDictionary())
		{
			addWordBtn.setEnabled(true);
			addWordBtn.setImage(addWordBtnImg);
		}
		else
		{
			addWordBtn.setEnabled(false);
			addWordBtn.setText("Add");
		}
	}

	/**
	 * The buttons are added in this order: role change, setup, go, add-word.
	 */
	@Override
	protected void addShellWindowButtons(Shell shell)
	{
		// add role change button
		addRoleChangeButton(shell);

		// add setup button
		addSetupButton(shell);

		// add reset button
		addGoButton(shell);

		// add add-word button
		addAddWordButton(shell);
	}

	@Override
	public int run()
	{
		Shell shell = new Shell(display, SWT.ON_TOP | SWT.TITLE | SWT.CLOSE);
		SWTResourceManager.registerResourceUser(shell);

		// Superclass image resources are created before prepareGUI. The add* methods place widgets
		// on innerWindow, so they run after it.
		super.createImageResource();
		super.prepareGUI(shell);

		loadImages();

		addButtonComponent();
		addTextBoxComponent();
		addLabelComponent();

		// Redraws the logo at (20, 320) on every repaint; nothing is drawn if loading failed.
		innerWindow.addPaintListener(new PaintListener()
			{	@Override
				public void paintControl(PaintEvent evt)
				{
					if (logoImg != null)
					{
						evt.gc.drawImage(logoImg, 20, 320);
					}
				}
			}
		);

		if (goBtn != null)
		{
			goBtn.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseUp(MouseEvent evt)
				{
					// notify tuple-space to provide
					// reset game status data
					GameSet.dictionarySpaceOperarions.performResetGame();
				}
			});
		}


		if (addWordBtn != null)
		{
			addWordBtn.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseUp(MouseEvent evt)
				{
					// The word and hint boxes double as input: their current text becomes the word
					// and its definition. Only the word is checked, so an empty definition is
					// still sent.
					String word = getCurrentWordText();
					String def = getHintText();
					if (word != null && !word.equals(""))
					{
						GameSet.dictionarySpaceOperarions.doAddDic(word, def);
					}
					else
					{
						MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
						messageBox.setMessage("Please, provide a word and a definition.");
						messageBox.setText("WARNING");
						messageBox.open();
					}
				}
			});
		}

		if (getNextWordBtn != null)
		{
			getNextWordBtn.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseUp(MouseEvent evt)
				{
					// Only requests the next word; the word box is not changed in this handler.
					GameSet.dictionarySpaceOperarions.doGetNextWord();
				}
			});
		}

		if (hintBtn != null)
		{
			hintBtn.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseUp(MouseEvent evt)
				{
					// An audience hint takes precedence over GameSet's current hint. When both are
					// null, the hint box keeps its existing text.
					String aud_hint = GameSet.dictionarySpaceOperarions.getAudienceHint();

					if (aud_hint != null)
					{
						setHintText(aud_hint);
					}
					else
					{
						String hint = GameSet.getCurrentHint();
						if (hint != null)
						{
							setHintText(hint);
						}
					}
				}
			});
		}

		// Called once all buttons exist, so the enable state reflects the config at window
		// creation.
		setEnableComponents();

		shell.open();

		// Standard SWT loop: dispatch pending events, sleep when idle, and exit once the shell is
		// disposed by closing.
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}

		// This form's own images are freed before the superclass's resources.
		disposeImages();
		super.freeImageResource();
		shell.dispose();

		// return_val is inherited and is not assigned anywhere in this class.
		return return_val;
	}
}
