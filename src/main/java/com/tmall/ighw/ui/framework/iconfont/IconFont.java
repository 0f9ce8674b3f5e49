package com.tmall.ighw.ui.framework.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class IconFont implements ITypeface {

	private final String name;
	private final String version;
	private final String path;

	private Typeface typeface;
	/**
	 * Null until the first addIcon; until then the lookups return null and the count returns 0.
	 */
	private Map<String, IIcon> icons;

	IconFont(String name, String version, String path) {
		this.name = name;
		this.version = version;
		this.path = path;
	}

	void addIcon(final String name, final String unicode) {
		if (icons == null) {
			icons = new HashMap<>();
		}
		// Adding an existing name again replaces the earlier icon.
		icons.put(name, new IIcon() {
			@Override
			public String a() {
				return String.format("{%s}", name);
			}

			@Override
			public String b() {
				return name;
			}

			@Override
			public char c() {
				String value = unicode.replace("\\u", "");
				// Parsed on every call; text that is not hex throws NumberFormatException, and
				// values above 0xFFFF lose their high bits in the char cast.
				return (char) Integer.parseInt(value, 16);
			}

			@Override
			public ITypeface d() {
				return IconFont.this;
			}
		});
	}

	@Override
	public IIcon a(String iconName) {
		return icons == null ? null : icons.get(iconName);
	}

	@Override
	public HashMap<String, Character> a() {
		if (icons == null) {
			return null;
		}
		// Builds a new map on each call, parsing every icon's unicode text.
		final HashMap<String, Character> result = new HashMap<>();
		for (Map.Entry<String, IIcon> entry : icons.entrySet()) {
			result.put(entry.getKey(), entry.getValue().c());
		}
		return result;
	}

	@Override
	public String b() {
		return name;
	}

	@Override
	public String c() {
		return name;
	}

	@Override
	public String d() {
		return version;
	}

	@Override
	public String g() {
		return null;
	}

	@Override
	public String h() {
		return null;
	}

	@Override
	public String i() {
		return null;
	}

	@Override
	public String j() {
		return null;
	}

	@Override
	public String k() {
		return null;
	}

	@Override
	public int e() {
		return icons == null ? 0 : icons.size();
	}

	@Override
	public Collection<String> f() {
		return icons == null ? null : icons.keySet();
	}

	@Override
	public Typeface a(Context context) {
		if (typeface == null) {
			try {
				// On failure nothing is cached and null is returned, so the next call tries to
				// load again.
				typeface = Typeface.createFromAsset(context.getAssets(), path);
			} catch (Exception e) {
				return null;
			}
		}
		return typeface;
	}
}
