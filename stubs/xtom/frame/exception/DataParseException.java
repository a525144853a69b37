// Stand-in for the xtom.frame base library's DataParseException.
package xtom.frame.exception;

/** Thrown when a server reply cannot be read into its model. */
public class DataParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataParseException(Throwable cause) {
		super(cause);
	}
}
