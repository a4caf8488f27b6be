package locale.en_us;

import com.avaya.sce.runtime.LocaleResults;

import java.util.ArrayList;

/*
 * Stand-in for the Avaya runtime's en_us FormatLocale: toChars speaks a text one character at a
 * time, with the same prompt names as Commonutil.getCharacterAudios (ENG_ and the character).
 */
public class FormatLocale {

	public ArrayList<String> toChars(String text, int format, LocaleResults results) {
		for (char character : text.toCharArray()) {
			results.add("ENG_" + character);
		}
		return results;
	}
}
