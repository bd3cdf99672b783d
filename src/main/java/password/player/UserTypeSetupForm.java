/*
 * Shows a window where the player picks one of three roles (presenter, guesser or audience) and
 * stores the pick in the shared ConfigFileHandler instance. run builds the shell and the
 * superclass layout, then adds a group of three radio buttons inside innerWindow. Each radio
 * writes its role to the config as soon as it is selected, and the radio matching the stored role
 * is checked before the window opens. The method then pumps display events until the shell is
 * disposed. A logo image is loaded first, painted onto innerWindow on every repaint, and disposed
 * after the event loop ends.
 */
package password.player;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class UserTypeSetupForm extends UISetUpForm {

	public static final String DEFAULT_TITLE_PHRASE = "User Type Setup Menu";

	public static final String GROUP_COMPONENT_TXT = "Which role do you want to play?";

	private Group userTypeSelectionGroup;

	private Button guesserBtn;

	private Button audienceBtn;

	private Button presenterBtn;

	/**
	 * Pixel data decoded from the fallback resource path; it stays null when the stream lookup
	 * already produced an image or when the fallback also fails.
	 */
	ImageData logoImgData = null;

	/**
	 * Logo drawn by the paint listener; null means nothing is drawn, and once set it must be
	 * released by disposeImages.
	 */
	Image logoImg = null;

	public UserTypeSetupForm(Display display) {
		super(display);
		this.setWindowTitle(DEFAULT_TITLE_PHRASE);
	}

	/**
	 * Passes a null display to the superclass, so it can only be called from inside this class.
	 */
	private UserTypeSetupForm() {
		super(null);

	}

	/**
	 * Tries the userRole.jpg stream first and falls back to decoding resources/userRole.jpg only
	 * when that gives no image; if both fail, logoImg stays null and the logo is skipped.
	 */
	private void loadImages() {
		if (getImageStream("userRole.jpg") != null)
			this.logoImg = new Image(null, getImageStream("userRole.jpg"));
		if (logoImg == null) {
			logoImgData = getImgData("resources/userRole.jpg", this.getClass()
					.getName());
			if (logoImgData != null)
				this.logoImg = new Image(display, logoImgData);
			else
				logoImg = null;
		}
	}

	private void disposeImages() {
		if (logoImg != null)
			logoImg.dispose();
	}

	/**
	 * FormAttachment(n, 1000, 0) places an edge at n thousandths of the parent size, so a
	 * 600-pixel-wide parent puts the group's left edge near 35 pixels (600 × 59 / 1000).
	 */
	private void addGroupComponent() {
		userTypeSelectionGroup = new Group(innerWindow, SWT.NULL);
		FormLayout userTypeSelectionGroupLayout = new FormLayout();
		userTypeSelectionGroup.setLayout(userTypeSelectionGroupLayout);
		userTypeSelectionGroup.setText(GROUP_COMPONENT_TXT);
		FormData userTypeSelectionGroupLData = new FormData();
		userTypeSelectionGroupLData.width = 409;
		userTypeSelectionGroupLData.height = 119;
		userTypeSelectionGroupLData.left = new FormAttachment(59, 1000, 0);
		userTypeSelectionGroupLData.top = new FormAttachment(105, 1000, 0);
		userTypeSelectionGroup.setLayoutData(userTypeSelectionGroupLData);
		userTypeSelectionGroup.setFont(SWTResourceManager.getFont(
				COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
		userTypeSelectionGroup.setForeground(SWTResourceManager.getColor(0, 0,
				0xa0));
	}

	/**
	 * The radios share the group as parent, so SWT keeps at most one checked. Their top offsets of
	 * 17, 52 and 87 pixels show presenter first, then guesser, then audience, whatever the
	 * creation order.
	 */
	private void addButtonComponent() {
		audienceBtn = new Button(userTypeSelectionGroup, SWT.RADIO | SWT.LEFT);
		FormData audienceBtnLData = new FormData();
		audienceBtnLData.width = 300;
		audienceBtnLData.height = 14;
		audienceBtnLData.left = new FormAttachment(0, 1000, 11);
		audienceBtnLData.top = new FormAttachment(0, 1000, 87);
		audienceBtn.setLayoutData(audienceBtnLData);
		audienceBtn.setText("I will participate the game as an audience.");

		guesserBtn = new Button(userTypeSelectionGroup, SWT.RADIO | SWT.LEFT);
		FormData guesserBtnLData = new FormData();
		guesserBtnLData.width = 300;
		guesserBtnLData.height = 14;
		guesserBtnLData.left = new FormAttachment(0, 1000, 11);
		guesserBtnLData.top = new FormAttachment(0, 1000, 52);
		guesserBtn.setLayoutData(guesserBtnLData);
		guesserBtn.setText("I will play the game as a guesser.");

		presenterBtn = new Button(userTypeSelectionGroup, SWT.RADIO | SWT.LEFT);
		FormData presenterBtnLData = new FormData();
		presenterBtnLData.width = 300;
		presenterBtnLData.height = 14;
		presenterBtnLData.left = new FormAttachment(0, 1000, 11);
		presenterBtnLData.top = new FormAttachment(0, 1000, 17);
		presenterBtn.setLayoutData(presenterBtnLData);
		presenterBtn.setText("I will play the game as a presenter.");

	}

	/**
	 * Blocks until the shell is disposed and returns 0; the chosen role is not returned but left
	 * in ConfigFileHandler.
	 */
	public int run() {
		Shell shell = new Shell(display, SWT.TITLE | SWT.CLOSE | SWT.ON_TOP);
		SWTResourceManager.registerResourceUser(shell);
		super.createImageResource();
		super.prepareGUI(shell);
		loadImages();
		addGroupComponent();
		// Must follow addGroupComponent, because every radio is parented to
		// userTypeSelectionGroup.
		addButtonComponent();
		final ConfigFileHandler conf = ConfigFileHandler.getInstance();
		// OK only closes the shell; the role is already saved by the radio listeners, so closing
		// with the title-bar button keeps the last pick as well.
		if (okBtn != null)
			okBtn.addMouseListener(new MouseAdapter() {
				public void mouseUp(final MouseEvent evt) {
					shell.close();

				}
			});

		innerWindow.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent evt) {
				if (logoImg != null)
					evt.gc.drawImage(logoImg, 250, 310);
			}
		});

		// Saving on selection means the stored role follows the latest click without waiting for
		// OK.
		presenterBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				conf.setUserType(CONSTVALUE.PRESENTER);

			}
		});

		guesserBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				conf.setUserType(CONSTVALUE.GUESSER);

			}
		});

		audienceBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				conf.setUserType(CONSTVALUE.AUDIENCE);

			}
		});

		// Runs after the listeners are attached so the stored role shows as checked; a value
		// matching no case leaves every radio unchecked.
		switch (conf.getUserType()) {
		case CONSTVALUE.PRESENTER:
			presenterBtn.setSelection(true);
			break;
		case CONSTVALUE.GUESSER:
			guesserBtn.setSelection(true);
			break;
		case CONSTVALUE.AUDIENCE:
			audienceBtn.setSelection(true);
			break;
		}

		shell.open();

		// Dispatches pending events and sleeps when none are queued, ending once OK or the close
		// box disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		// Release images
		disposeImages();
		// Frees the superclass images created before prepareGUI, after the loop so nothing still
		// paints with them.
		super.freeImageResource();
		shell.dispose();

		System.err.println("User Type is " + conf.getUserType());

		return 0;
	}

}
