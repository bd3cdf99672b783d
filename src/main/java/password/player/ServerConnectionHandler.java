package password.player;

import password.tuple.GameSet;

/**
 * Checks server addresses and connects the configured tuple spaces through GameSet.
 */
public class ServerConnectionHandler
{
	/**
	 * One part of 0 to 255 with no leading zero. "192" and "0" match; "256" and "01" do not.
	 */
	private final static String IPV4_NUMBER = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
	/**
	 * A label starts and ends with a letter or digit, with hyphens only inside it. "game-server"
	 * passes; "-server" does not.
	 */
	private final static String HOST_LABEL = "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?";

	private ServerConnectionHandler()
	{
	}

	/**
	 * True for a dotted IPv4 address or a host name, false for anything else.
	 */
	public static boolean checkAddressFormat(String address)
	{
		if (address == null)
		{
			return false;
		}
		if (address.matches("[0-9.]+"))
		{
			return address.matches("(" + IPV4_NUMBER + "\\.){3}" + IPV4_NUMBER);
		}
		return address.matches(HOST_LABEL + "(\\." + HOST_LABEL + ")*");
	}

	/**
	 * Connects the configuration space at the configured address and port.
	 */
	public static int connectServer()
	{
		// The connection counts as established once GameSet hands out a configuration space.
		if (GameSet.getConfigurationTS() != null)
		{
			return CONSTVALUE.CONNECTION_ESTABLISHED;
		}
		return CONSTVALUE.CONNECTION_FAILED;
	}

	public static void connectDictionary()
	{
		GameSet.getDictionaryTS();
	}
}
