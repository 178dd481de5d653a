// Stand-in for the school platform's server, which can't be had:
// the request sign shared with the app (upper case MD5 over the sorted parameters and the key).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The sign is built from the pairs with non-empty values, leaving out "sign", sorted by name and
 * joined as k=v&, with key= appended; the upper-cased MD5 hex of that text is the sign.
 */
public class Sign {

	/** The shared key: System property stub.signkey, else the app's Constants.key. */
	public static String key() {
		return System.getProperty("stub.signkey", "YOUR_KEY_HERE");
	}

	/** Whether signs are checked: System property stub.signcheck, "true" unless set to "false". */
	public static boolean enabled() {
		return !"false".equalsIgnoreCase(System.getProperty("stub.signcheck", "true"));
	}

	/**
	 * The sign of decoded (name, value) pairs: every pair but "sign" whose value is non-empty,
	 * sorted by name, joined as k=v with "&", then "&key=" + key; MD5 (UTF-8) as upper case hex.
	 */
	public static String sign(List<String[]> pairs, String key) {
		List<String[]> use = new ArrayList<String[]>();
		for (String[] p : pairs) {
			if (!"sign".equals(p[0]) && p[1] != null && p[1].length() > 0) {
				use.add(p);
			}
		}
		Collections.sort(use, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return a[0].compareTo(b[0]);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (String[] p : use) {
			sb.append(p[0]).append('=').append(p[1]).append('&');
		}
		sb.append("key=").append(key);
		return md5(sb.toString()).toUpperCase();
	}

	/** MD5 of the UTF-8 bytes as lower case hex. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
