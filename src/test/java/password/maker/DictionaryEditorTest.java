/*
 * Drives the dictionary editor window against a tuple server started once for the class, then
 * inspects that server's spaces directly. run() hands each test's steps to script together with a
 * last step that closes the editor's shell, opens the editor, and calls check afterwards.
 * entries() drains a space of its three-field tuples into a set, so a final state can be compared
 * without regard to order.
 */
package password.maker;

import static org.junit.Assert.*;
import static password.player.GuiSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ibm.tspaces.*;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DictionaryEditorTest {
	/**
	 * A dictionary file line is word, '#', definition; the round-trip test shows '^$' in a line
	 * becoming a CRLF line break in the stored definition.
	 */
	private static final List<String> LINES = List.of("CAT#line one^$line two", "DOG#a pet", "EMPTY#");
	private static int port;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() throws Exception {
		port = startServer();
	}

	private static void run(Step body) throws Throwable {
		script(body, () -> UIDicEditorForm.getShell().close());
		new UIDicEditorForm(Display.getDefault()).run();
		check();
	}

	private static void enabled(boolean on, Shell s, String... names) {
		for (String name : names)
			assertEquals(name, on, button(s, name).isEnabled());
	}

	private static Shell connect(String radio, String name) {
		Shell s = UIDicEditorForm.getShell();
		select(button(s, radio));
		if (name != null)
			text(s, 2).setText(name);
		click(button(s, "Connect"));
		return s;
	}

	private static Set<List<Object>> entries(String space) throws Exception {
		TupleSpace ts = new TupleSpace(space, "localhost", port);
		Set<List<Object>> found = new HashSet<>();
		// take removes each match, so the loop ends once no three-field tuple is left, and the
		// space is empty of them afterwards.
		for (Tuple t; (t = ts.take(new Tuple(new Field(String.class), new Field(String.class), new Field(Boolean.class)))) != null;)
			found.add(List.of(t.getField(0).getValue(), t.getField(1).getValue(), t.getField(2).getValue()));
		return found;
	}

	@Test
	public void connectNeedsATypeAndACustomNameThenDisconnectReturnsToChoosing() throws Throwable {
		run(() -> {
			Shell s = UIDicEditorForm.getShell();
			// Connect with no dictionary type chosen opens a message box and leaves the editing
			// buttons off.
			messageBox(() -> click(button(s, "Connect")));
			enabled(false, s, "Save", "Load", "Add");
			select(button(s, "Custom"));
			// Choosing Custom puts a prompt into the name box, and connecting with that prompt is
			// refused too.
			assertEquals("enter dictionary name", text(s, 2).getText());
			messageBox(() -> click(button(s, "Connect")));
			enabled(false, s, "Save", "Load", "Add");
			connect("Custom", "MyDic");
			enabled(true, s, "Save", "Load", "Add", "Disconnect");
			enabled(false, s, "Connect", "Advanced", "Intermediate", "Elementary", "Custom");
			click(button(s, "Disconnect"));
			enabled(true, s, "Connect", "Custom", "Elementary");
			enabled(false, s, "Save", "Load", "Add", "Disconnect");
		});
		// The custom space remains on the server after Disconnect.
		assertTrue(TupleSpace.exists("MyDic", "localhost"));
	}

	@Test
	public void addStoresTheWordInUpperCaseAndRefusesAnEmptyWordOrAPrompt() throws Throwable {
		run(() -> {
			Shell s = connect("Elementary", null);
			text(s, 0).setText("apple");
			text(s, 1).setText("a red fruit");
			click(button(s, "Add"));
			// A second Add without a newly typed word is refused with a message box.
			messageBox(() -> click(button(s, "Add")));
			text(s, 0).setText("pear");
			// PEAR is expected with an empty definition, though the hint box held "a red fruit"
			// before the first Add.
			click(button(s, "Add"));
			text(s, 0).setText("");
			messageBox(() -> click(button(s, "Add")));
		});
		// Words are stored upper-cased, with true as the third field.
		assertEquals(Set.of(List.of("APPLE", "a red fruit", true), List.of("PEAR", "", true)), entries("EasyDic"));
	}

	@Test
	public void loadThenSaveRoundTripsEveryEntryAndAMissingFileChangesNothing() throws Throwable {
		File in = tmp.newFile("in.dic"), out = new File(tmp.getRoot(), "out.dic");
		// The line without '#' sits between valid lines; the expected set shows it is skipped
		// while the others still load.
		Files.write(in.toPath(), List.of(LINES.get(0), "NO SEPARATOR", LINES.get(1), LINES.get(2)));
		DictionaryDBHandler db = DictionaryDBHandler.getInstance();
		run(() -> {
			connect("Custom", "RoundTrip");
			// Load, a missing file and Save each open a message box; the missing file adds
			// nothing.
			messageBox(() -> db.readFromFile_WriteToTS(in.getPath()));
			messageBox(() -> db.readFromFile_WriteToTS(new File(tmp.getRoot(), "none.dic").getPath()));
			messageBox(() -> db.readFromTS_WriteToFile(out.getPath()));
		});
		assertEquals(Set.of(List.of("CAT", "line one\r\nline two", true), List.of("DOG", "a pet", true), List.of("EMPTY", "", true)),
				entries("RoundTrip"));
		// Save writes one line per entry in the file's format, in no fixed order, hence the sort;
		// "EMPTY#" shows an empty definition keeps its separator.
		assertEquals(LINES, Files.readAllLines(out.toPath()).stream().sorted().toList());
	}
}
