/*
 * Error details whose text form joins the public message and the message with " -+- ";
 * StringBuilder writes null fields as the text null.
 */
package app.timetable;

public final class ErrorMessage {

	private int code;
	private String message;
	public String publicMessage;
	private String technicalMessage;

	@Override
	public final String toString() {
		return new StringBuilder().append(this.publicMessage).append(
				" -+- ").append(this.message).toString();
	}

}
