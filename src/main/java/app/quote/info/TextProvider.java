/*
 * Contract for anything that supplies its text as a CharSequence on request.
 */
package app.quote.info;

public interface TextProvider {
	CharSequence getText();
}
