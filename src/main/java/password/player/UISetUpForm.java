package password.player;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of every window: the shell's title, the inner area that the forms lay out on, and the
 * bottom row of shell buttons (by default the OK button). run() builds the window and returns
 * return_val once it is closed.
 */
public abstract class UISetUpForm
{
	public final static String COMPONENT_FONT = "Sans";
	public final static int TITLE_TXT_SIZE = 14;
	public final static int GROUP_LABEL_TXT_SIZE = 10;
	public final static int BTN_TXT_SIZE = 9;

	// The inner area is 480 by 525 pixels; the shell buttons sit below it at y 534.
	private final static int WINDOW_WIDTH = 480;
	/**
	 * 534 plus the 42-pixel button height ends at 576, leaving 14 pixels below the buttons.
	 */
	private final static int WINDOW_HEIGHT = 590;
	private final static int SHELL_BTN_TOP = 534;

	protected Display display = null;
	protected Composite innerWindow = null;
	protected Button okBtn = null;
	protected Button roleChangeBtn = null;
	protected Image okBtnImg = null;

	// Stays FORCED_EXIT, as when the window is closed, until a form sets another value.
	protected int return_val = CONSTVALUE.FORCED_EXIT;

	private String windowTitle = "";

	public UISetUpForm(Display display)
	{
		this.display = display;
	}

	public void setWindowTitle(String title)
	{
		windowTitle = title;
	}

	public abstract int run();

	protected void createImageResource()
	{
		okBtnImg = loadImage("ok.gif");
	}

	protected void freeImageResource()
	{
		if (okBtnImg != null)
		{
			okBtnImg.dispose();
		}
	}

	protected void prepareGUI(Shell shell)
	{
		shell.setText(windowTitle);
		shell.setLayout(new FormLayout());
		// computeTrim adds the borders and title, so the client area, not the outer shell, is 480
		// by 590.
		Rectangle trim = shell.computeTrim(0, 0, WINDOW_WIDTH, WINDOW_HEIGHT);
		shell.setSize(trim.width, trim.height);

		innerWindow = new Composite(shell, SWT.NONE);
		innerWindow.setLayout(new FormLayout());
		FormData innerWindowLData = new FormData();
		innerWindowLData.left = new FormAttachment(0, 1000, 0);
		innerWindowLData.top = new FormAttachment(0, 1000, 0);
		// Attaching the right edge at 1000 of 1000 stretches the inner area across the whole
		// width.
		innerWindowLData.right = new FormAttachment(1000, 1000, 0);
		// The inner area ends 9 pixels above the buttons: 534 - 9 = 525.
		innerWindowLData.bottom = new FormAttachment(0, 1000, SHELL_BTN_TOP - 9);
		innerWindow.setLayoutData(innerWindowLData);

		addShellWindowButtons(shell);
	}

	protected void addShellWindowButtons(Shell shell)
	{
		okBtn = addShellButton(shell, "OK", 780);
		// A missing image leaves the button with its text only.
		if (okBtnImg != null)
		{
			okBtn.setImage(okBtnImg);
		}
	}

	/**
	 * A button of the bottom row, left at position/1000 of the shell's width.
	 */
	protected Button addShellButton(Shell shell, String text, int position)
	{
		Button button = new Button(shell, SWT.PUSH | SWT.CENTER);
		FormData buttonLData = new FormData();
		buttonLData.left = new FormAttachment(position, 1000, 0);
		buttonLData.top = new FormAttachment(0, 1000, SHELL_BTN_TOP);
		buttonLData.width = 100;
		buttonLData.height = 42;
		button.setLayoutData(buttonLData);
		button.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
		button.setText(text);
		return button;
	}

	/**
	 * An image packaged beside the form's class, read into memory so that no file stays open, or
	 * null.
	 */
	protected InputStream getImageStream(String name)
	{
		try (InputStream stream = getClass().getResourceAsStream(name))
		{
			// The bytes are copied so that the resource stream closes when this method returns. A
			// missing resource gives null.
			return (stream != null) ? new ByteArrayInputStream(stream.readAllBytes()) : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * An image file such as resources/logo.gif, or null when there is none.
	 */
	protected ImageData getImgData(String path, String className)
	{
		// A missing file returns null silently; only a file that exists but cannot be read is
		// reported.
		if (path == null || !new File(path).isFile())
		{
			return null;
		}
		try
		{
			return new ImageData(path);
		}
		catch (SWTException e)
		{
			System.err.println(className + ": cannot read image " + path + " - " + e.getMessage());
			return null;
		}
	}

	/**
	 * Looks on the class path first, then under resources/ in the working directory. The result is
	 * null when neither has the image, so callers check before use.
	 */
	protected Image loadImage(String name)
	{
		InputStream stream = getImageStream(name);
		if (stream != null)
		{
			// The caller owns the image and frees it in freeImageResource.
			return new Image(display, stream);
		}
		ImageData data = getImgData("resources/" + name, getClass().getName());
		return (data != null) ? new Image(display, data) : null;
	}
}
