/*
 * Holds four strings with a getter and setter each. MySQLite fills them from the StrimConfigCh<n>
 * columns, with defaults 2000, 1500, 1000 and 1500. Nothing here parses or checks them, so callers
 * turn them into numbers themselves.
 */
package telterel.com.v7idea;

import java.io.Serializable;

/**
 * One channel's end points and fail-safe, each kept as an integer string as stored in SQLite.
 */
public class StrimConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Upper;
	private String Middle;
	private String Lower;
	private String FailSafe;

	public StrimConfig(String upper, String middle, String lower, String failSafe) {
		this.Upper = upper;
		this.Middle = middle;
		this.Lower = lower;
		this.FailSafe = failSafe;
	}

	public String getUpper() {
		return Upper;
	}

	public void setUpper(String upper) {
		Upper = upper;
	}

	public String getMiddle() {
		return Middle;
	}

	public void setMiddle(String middle) {
		Middle = middle;
	}

	public String getLower() {
		return Lower;
	}

	public void setLower(String lower) {
		Lower = lower;
	}

	public String getFailSafe() {
		return FailSafe;
	}

	public void setFailSafe(String failSafe) {
		FailSafe = failSafe;
	}
}
