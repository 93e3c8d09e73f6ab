/*
 * Reads a word list file, one entry per line, into the shared KeypadUtilsSky.SuggestionWords list
 * on a background thread. onPreExecute clears the list, doInBackground fills it, and onPostExecute
 * removes repeats and then sets dictionaryisLoad, which is set whether or not the file could be
 * read.
 */
package sky.nepali.kb.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;

public class DictionaryLoadingTaskSky extends AsyncTask<File, String, String> {
	private String resp = "load";
	Context c;

	public DictionaryLoadingTaskSky(Context c) {
		this.c = c;
	}

	@Override
	protected String doInBackground(File... params) {
		AddDictionaryWord(params[0]);
		return resp;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Remove duplicate words
			HashSet<String> dictionary_set = new HashSet<String>();
			// Going through a HashSet drops repeated lines but leaves the list in no set order;
			// lines a, b, a end up as two entries.
			dictionary_set.addAll(KeypadUtilsSky.SuggestionWords);
			KeypadUtilsSky.SuggestionWords.clear();
			KeypadUtilsSky.SuggestionWords.addAll(dictionary_set);
		} catch (Exception e) {

		}
		KeypadUtilsSky.dictionaryisLoad = true;
	}

	@Override
	protected void onPreExecute() {
		KeypadUtilsSky.SuggestionWords.clear();
	}

	@Override
	protected void onProgressUpdate(String... text) {

	}

	public void AddDictionaryWord(File f) {
		String line;
		try {

			InputStream is = new FileInputStream(f);
			BufferedReader ireader = new BufferedReader(
					new InputStreamReader(is));

			KeypadUtilsSky.SuggestionWords.clear();
			if (KeypadUtilsSky.isEnglishCharacter()) {
				KeypadUtilsSky.getMobileData(c);
			}
			// Each line, blank ones included, becomes one entry; an IOException ends reading and
			// keeps the lines added so far.
			while ((line = ireader.readLine()) != null) {
				KeypadUtilsSky.SuggestionWords.add(line);
			}
			ireader.close();
			is.close();
		} catch (IOException e) {
		}
	}
}
