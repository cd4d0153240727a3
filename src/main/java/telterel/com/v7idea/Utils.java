/*
 * Looks up a network interface by name, ignoring case, and formats its hardware address as
 * lower-case hex pairs joined by colons; the first matching interface decides the result.
 */
package telterel.com.v7idea;

import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

	/**
	 * The hardware address of the named network interface as "aa:bb:cc:dd:ee:ff". Returns "" when
	 * the interface or its address is missing, and null when the interfaces cannot be read.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			for (NetworkInterface thisInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!thisInterface.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				byte[] mac = thisInterface.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : mac) {
					if (buf.length() > 0) {
						buf.append(':');
					}
					// For a byte, %02x prints its unsigned value as two hex digits, so -1 prints
					// ff and 10 prints 0a.
					buf.append(String.format("%02x", b));
				}
				return buf.toString();
			}
			return "";
		} catch (Exception e) {
			return null;
		}
	}
}
