// Stand-in for the school platform's server, which can't be had:
// the decoded query of one request; names are matched case-insensitively.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the raw query on & and =, URL-decodes each side as UTF-8 and keeps the pairs; get returns
 * the first name match.
 */
public class Params {
	/** The decoded (name, value) pairs, names as sent, in the order sent. */
	public final List<String[]> pairs = new ArrayList<String[]>();

	/** Parses a raw (still encoded) query string; null gives no pairs. */
	public Params(String rawQuery) {
		if (rawQuery == null) {
			return;
		}
		for (String part : rawQuery.split("&")) {
			if (part.length() == 0) {
				continue;
			}
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			pairs.add(new String[] { decode(k), decode(v) });
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** The value of a parameter (any case of its name); missing, "" and "null" give null. */
	public String get(String name) {
		for (String[] p : pairs) {
			if (p[0].equalsIgnoreCase(name)) {
				String v = p[1];
				return v == null || v.length() == 0 || "null".equals(v) ? null : v;
			}
		}
		return null;
	}

	/** The value, or def when absent. */
	public String get(String name, String def) {
		String v = get(name);
		return v == null ? def : v;
	}
}
