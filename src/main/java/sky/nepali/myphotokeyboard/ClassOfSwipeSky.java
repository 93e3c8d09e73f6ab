package sky.nepali.myphotokeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Guesses a word from a swiped character path by growing subsequences of the input that stay
 * prefixes of some candidate word.
 */
public class ClassOfSwipeSky {
	ArrayList<String> finalResults = new ArrayList<String>();
	String first, last;
	char[] input;
	public String[] dict;
	public String longestString = "";
	int i;
	private ArrayList<String> listOfMatchingWords;

	/**
	 * ourDict must hold at least one word; dict[0] is the result when nothing matches.
	 */
	public ClassOfSwipeSky(String[] ourDict) {
		this.dict = ourDict;
		// get word in first list position, to ensure that something is returned
		// from the findWord method.
		longestString = ourDict[0];
	}

	/**
	 * input must not be empty. Results from the previous call are cleared.
	 */
	public String findWord(ArrayList<String> listMatchingWords,
							  int length, char[] input) {
		this.input = input;
		longestString = dict[0];
		this.listOfMatchingWords = listMatchingWords;

		// start with first and last character of word
		// we will build our list from this.
		first = "" + input[0];
		last = "" + input[input.length - 1];

		// now add all possible two character combinations of the first
		// character with a later character, but only those for which at least
		// one matching word starts with the combination and ends with the last
		// character.

		ArrayList<SortingModelSky> firstChars = new ArrayList<SortingModelSky>();
		Set<String> added = new HashSet<String>();

		i = 1;
		// For "hello", tries "he", "hl", "ho"; each is kept only if some candidate starts with it
		// and ends with 'o'. The set keeps a repeated pair at its first position.
		while (i < input.length) {
			// Here we generate comparisons of first char to available char
			// if "hello" is given, generate "he"
			if (checkPossible((first + this.input[i]).toCharArray())) {
				if (added.add(first + this.input[i]))

					firstChars.add(new SortingModelSky(first + this.input[i], i));

			}

			i++;
		}

		finalResults.clear();

		if (firstChars.size() > 0)
			this.recursiveOperation(firstChars);

		return longestString;
	}

	/**
	 * Each round extends candidates by one later character. Only candidates ending on the last
	 * input character count as complete. Depth is at most input.length.
	 */
	private void recursiveOperation(ArrayList<SortingModelSky> firstChars) {

		ArrayList<SortingModelSky> resultList = new ArrayList<SortingModelSky>();

		for (SortingModelSky model : firstChars) {
			if (model.position + 1 != input.length) {
				for (int i = model.position + 1; i < input.length; i++) {
					if (checkPossible((model.word + input[i]).toCharArray(),
							false))
						resultList.add(new SortingModelSky(model.word + input[i],
								i));
				}
			} else {
				finalResults.add(model.word);
			}
		}

		if (resultList.size() >= 1)
			recursiveOperation(resultList);
		else {
			// The last complete candidate wins; failing that, the first candidate of the final
			// round, with that round becoming the suggestions.
			if (finalResults.size() > 0)
				longestString = finalResults.get(finalResults.size() - 1);
			else {
				longestString = firstChars.get(0).word;

				for (SortingModelSky model : firstChars) {
					finalResults.add(model.word);
				}
			}
		}

	}

	/**
	 * Checks whether any matching word starts with the given characters and
	 * ends with the last input character.
	 * 
	 * @param checkWord
	 *            -- the character array from which you want to check for
	 *            potential of being a word
	 * @return true if it exist and false if it doesn't
	 */
	private boolean checkPossible(char[] checkWord) {
		String prefix = "";
		for (char ch : checkWord) {
			prefix += ch;
		}

		boolean isAnyMatch = false;

		for (String st : listOfMatchingWords) {
			isAnyMatch = st.startsWith(prefix) && st.endsWith(last);
			if (isAnyMatch)
				break;
		}

		return isAnyMatch;

	}

	/**
	 * The boolean only picks this overload, which checks the prefix alone and not the last
	 * character.
	 */
	private boolean checkPossible(char[] checkWord, boolean checkwithoutlast) {
		String prefix = "";
		for (char ch : checkWord) {
			prefix += ch;
		}

		boolean isAnyMatch = false;

		for (String st : listOfMatchingWords) {
			isAnyMatch = st.startsWith(prefix);
			if (isAnyMatch)
				break;
		}

		return isAnyMatch;

	}

	/**
	 * Removes duplicates in place, losing order. The same list is returned, so the next findWord
	 * clears it.
	 */
	public ArrayList<String> getSuggestionList() {

		if (finalResults != null) {

			Set<String> hs = new HashSet<String>();
			hs.addAll(finalResults);
			finalResults.clear();
			finalResults.addAll(hs);
			return finalResults;

		}
		return finalResults;
	}

}
