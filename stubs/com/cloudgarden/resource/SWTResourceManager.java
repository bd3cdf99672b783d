package com.cloudgarden.resource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

/**
 * Stand-in for the GUI builder's resource helper, written for this project. It hands out cached
 * fonts, colours and cursors, and disposes them all once every widget registered as their user
 * has been disposed.
 */
public class SWTResourceManager {

	private static final Map<String, Resource> resources = new HashMap<String, Resource>();

	private static final Set<Widget> users = new HashSet<Widget>();

	private SWTResourceManager() {
	}

	public static void registerResourceUser(final Widget widget) {
		if (!users.add(widget))
			return;
		widget.addDisposeListener(e -> {
			users.remove(widget);
			if (users.isEmpty())
				dispose();
		});
	}

	public static void dispose() {
		for (Resource resource : resources.values())
			resource.dispose();
		resources.clear();
	}

	public static Font getFont(String name, int size, int style, boolean strikeout, boolean underline) {
		String key = "font|" + name + "|" + size + "|" + style + "|" + strikeout + "|" + underline;
		Font font = (Font) resources.get(key);
		if (font == null) {
			// A Font on GTK carries no strikeout or underline; the forms ask for neither.
			font = new Font(Display.getDefault(), new FontData(name, size, style));
			resources.put(key, font);
		}
		return font;
	}

	public static Color getColor(int red, int green, int blue) {
		String key = "color|" + red + "|" + green + "|" + blue;
		Color color = (Color) resources.get(key);
		if (color == null) {
			color = new Color(Display.getDefault(), red, green, blue);
			resources.put(key, color);
		}
		return color;
	}

	public static Cursor getCursor(int type) {
		String key = "cursor|" + type;
		Cursor cursor = (Cursor) resources.get(key);
		if (cursor == null) {
			cursor = new Cursor(Display.getDefault(), type);
			resources.put(key, cursor);
		}
		return cursor;
	}
}
