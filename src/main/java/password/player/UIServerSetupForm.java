/*
 * Shows a dialog that asks for the tuple server address, checks its format, stores it in the
 * config and tries to connect. The dialog closes itself only when the connection is established.
 * run() builds the shell, loads a logo and a button image, and adds a group holding the input box
 * and the connect button. The Enter key and the connect button both lead to performConnectServer.
 * run() returns return_val, which holds the result of the last connect attempt, or the inherited
 * value if no attempt was made.
 */
package password.player;

import com.cloudgarden.resource.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UIServerSetupForm extends UISetUpForm	/*server setup methods*/
{
	// server setup menu phrases
	public final static String DEFAULT_TEXT_BOX_PHRASE	= "Please, type in a server address here!";
	public final static String DEFAULT_TITLE_PHRASE		= "Server Info Setup Menu";

	// setup menu components
	public final static String GROUP_COMPONENT_TXT		= "Which server do you want to connect?";
	public final static String CONNECT_BTN_TXT			= "connect";
	public final static String CONNECT_BTN_TOOLTIP		= "connect to tuple server";

	// server info setup components
	private Group serverInfoGroup			= null;
	private Text serverAddressInputBox		= null;
	private Button connectBtn				= null;

	/**
	 * Initial text of the input box. It is read only in addTextBoxComponent, so setServerAddress
	 * affects the box only when called before run().
	 */
	private String serverAddress = DEFAULT_TEXT_BOX_PHRASE;


	private ImageData logoImgData = null;
	private ImageData connectBtnImgData = null;

	private Image logoImage = null;
	private Image connectBtnImage = null;

	public UIServerSetupForm (Display display)
	{
		super(display);
		setWindowTitle(DEFAULT_TITLE_PHRASE);
	}

	private UIServerSetupForm()
	{
		super(null);
	}

	/**
	 * Uses the same two-step lookup as the presenter form: the image stream first, then getImgData
	 * under "resources/".
	 */
	private void loadImages()
	{
		if (getImageStream("PasswordLogo.jpg") != null)
		{
			logoImage = new Image(null, getImageStream("PasswordLogo.jpg"));
		}

		if (logoImage == null)
		{
			// Try the file resource since the image is not in the same directory as the class
			logoImgData = getImgData("resources/PasswordLogo.jpg", this.getClass().getName());

			if (logoImgData != null)
			{
				logoImage = new Image(display, logoImgData);
			}
			else
			{
				logoImage = null;
			}
		}

		if (getImageStream("forward_nav.gif") != null)
		{
			connectBtnImage = new Image(null, getImageStream("forward_nav.gif"));
		}

		if (connectBtnImage == null)
		{
			// Try the file resource since the image is not in the same directory as the class
			connectBtnImgData = getImgData("resources/forward_nav.gif", this.getClass().getName());

			if (connectBtnImgData != null)
			{
				connectBtnImage = new Image(display, connectBtnImgData);
			}
			else
			{
				connectBtnImage = null;
			}
		}
	}

	private void disposeImages()
	{

		if (logoImage != null)
		{
			logoImage.dispose();
		}

		if (connectBtnImage != null)
		{
			connectBtnImage.dispose();
		}
	}

	private void addGroupComponent()
	{
		serverInfoGroup = new Group(innerWindow, SWT.NONE);
		FormLayout ServerInfoGroupLayout = new FormLayout();
		serverInfoGroup.setLayout(ServerInfoGroupLayout);
		serverInfoGroup.setText(GROUP_COMPONENT_TXT);
		FormData ServerInfoGroupLData = new FormData();
		ServerInfoGroupLData.width = 409;
		ServerInfoGroupLData.height = 98;
		// Offsets are 0 and the numerators are fractions of the parent: left at 59/1000 of its
		// width, top at 105/1000 of its height.
		ServerInfoGroupLData.left = new FormAttachment(59, 1000, 0);
		ServerInfoGroupLData.top = new FormAttachment(105, 1000, 0);
		serverInfoGroup.setLayoutData(ServerInfoGroupLData);
		serverInfoGroup.setFont(SWTResourceManager.getFont(COMPONENT_FONT, GROUP_LABEL_TXT_SIZE, SWT.BOLD, false, false));
		serverInfoGroup.setForeground(SWTResourceManager.getColor(0, 0, 160));
	}

	private void addTextBoxComponent()
	{
		FormData ServerAddressInputBoxLData = new FormData();
		ServerAddressInputBoxLData.width = 380;
		ServerAddressInputBoxLData.height = 22;
		// Attaching both horizontal and both vertical edges makes the box span from 3.7% to 96.6%
		// of the group's width and from 17.8% to 46.4% of its height.
		ServerAddressInputBoxLData.left =  new FormAttachment(37, 1000, 0);
		ServerAddressInputBoxLData.right =  new FormAttachment(966, 1000, 0);
		ServerAddressInputBoxLData.top =  new FormAttachment(178, 1000, 0);
		ServerAddressInputBoxLData.bottom =  new FormAttachment(464, 1000, 0);
		// The group is the parent, so addGroupComponent must run first.
		serverAddressInputBox = new Text(serverInfoGroup, SWT.BORDER);
		serverAddressInputBox.setLayoutData(ServerAddressInputBoxLData);
		serverAddressInputBox.setCursor(SWTResourceManager.getCursor(SWT.CURSOR_IBEAM));
		serverAddressInputBox.setText(serverAddress);

	}

	private void addButtonComponent()
	{
		connectBtn = new Button(serverInfoGroup, SWT.PUSH | SWT.CENTER);
		FormData ConnectBtnLData = new FormData();
		// Unlike the group, the button uses absolute pixel offsets inside the group: x 298, y 51.
		ConnectBtnLData.left =  new FormAttachment(0, 1000, 298);
		ConnectBtnLData.top =  new FormAttachment(0, 1000, 51);
		ConnectBtnLData.width = 100;
		ConnectBtnLData.height = 42;

		connectBtn.setLayoutData(ConnectBtnLData);
		connectBtn.setText(CONNECT_BTN_TXT);

		if (connectBtnImage != null)
		{
			connectBtn.setImage(connectBtnImage);
		}

		connectBtn.setFont(SWTResourceManager.getFont(COMPONENT_FONT, BTN_TXT_SIZE, SWT.BOLD, false, false));
		connectBtn.setToolTipText(CONNECT_BTN_TOOLTIP);
	}

	public void setServerAddress(String address)
	{
		serverAddress = address;
	}

	@Override
	public int run()
	{
		Shell shell = new Shell(display, SWT.ON_TOP | SWT.TITLE | SWT.CLOSE);
		SWTResourceManager.registerResourceUser(shell);

		super.createImageResource();
		super.prepareGUI(shell);

		loadImages();

		// The group is created before the button and the box because both are its children; the
		// listeners below need all three widgets.
		addGroupComponent();
		addButtonComponent();
		addTextBoxComponent();

		innerWindow.addPaintListener(new PaintListener()
			{	@Override
				public void paintControl(PaintEvent evt)
				{
					if (logoImage != null)
					{
						evt.gc.drawImage(logoImage, 180, 255);
					}
				}
			}
		);


		serverAddressInputBox.addKeyListener(new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				// A carriage return from the Enter key triggers the same connect path as the
				// button.
				if (evt.keyCode == '\r')
				{
					performConnectServer(shell);
				}

			}

			@Override
			public void keyReleased(KeyEvent e)
			{
			}
		});

		serverAddressInputBox.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseDown(MouseEvent evt)
			{
				// Clears the box only while it still shows the placeholder, so an address already
				// typed is kept.
				if (serverAddressInputBox.getText().equals(DEFAULT_TEXT_BOX_PHRASE))
				{
					serverAddressInputBox.setText("");
				}
			}
		});

		connectBtn.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseUp(MouseEvent evt)
			{
				performConnectServer(shell);
			}
		});

		// The inherited OK button is hidden; a successful connection is what closes this dialog.
		okBtn.setVisible(false);

		shell.open();

		while (!shell.isDisposed())
		{
			if(!display.readAndDispatch())
				display.sleep();
		}

		disposeImages();
		super.freeImageResource();
		shell.dispose();

		System.out.println(".......closing server connection window");

		return return_val;
	}

	private void performConnectServer(Shell shell)
	{

		// An invalid format shows a warning, empties the box and refocuses it. A valid format is
		// saved to the config, then the connection is attempted.
		boolean isFormatOK = ServerConnectionHandler.checkAddressFormat(serverAddressInputBox.getText());

		if (isFormatOK)
		{
			ConfigFileHandler conf = ConfigFileHandler.getInstance();
			conf.setServerAddress(serverAddressInputBox.getText());

			// The address stays in the config even if the connection fails. The result stays in
			// return_val for run() to return.
			return_val = ServerConnectionHandler.connectServer();

			if (return_val == CONSTVALUE.CONNECTION_ESTABLISHED)
			{
				// Closing the shell ends run()'s event loop. On failure the dialog stays open with
				// the typed address intact.
				shell.close();
			}
			else
			{
				MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
				messageBox.setMessage("Could not connect the server, please try again.");
				messageBox.setText("WARNING");
				messageBox.open();
			}

		}
		else
		{
			MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
			messageBox.setMessage("Please, type in a valid server address.");
			messageBox.setText("WARNING");
			messageBox.open();
			serverAddressInputBox.setText("");
			serverAddressInputBox.setFocus();
		}
	}

}
