package locale.en_us;

import com.avaya.sce.runtime.LocaleResults;

import java.util.ArrayList;

/*
 * Stand-in for the Avaya runtime's en_us FormatLocale: toChars speaks a text one character at a
 * time, with the same prompt names as Commonutil.getCharacterAudios (ENG_ and the character). It returns
 * the prompts of this text only (the caller reads the returned list, not the results it hands in).
 */
public class FormatLocale {

	public ArrayList<String> toChars(String text, int format, LocaleResults results) {
		ArrayList<String> prompts = new ArrayList<String>();
		for (char character : text.toCharArray()) {
			prompts.add("ENG_" + character);
		}
		return prompts;
	}
}
