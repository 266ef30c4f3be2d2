package outline.text.builder.util;

/**
 * Starts the text builders that NumbersActivity and TablesActivity chain appends on.
 */
public class TextBuilderUtil {

	public static StringBuilder builderOf(String text) {
		return new StringBuilder(text);
	}
}
