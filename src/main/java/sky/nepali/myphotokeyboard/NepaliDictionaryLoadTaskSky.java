/*
 * Rebuilds the shared KeypadUtilsSky.SuggestionWords list in the background. onPreExecute swaps in
 * an empty list on the UI thread. doInBackground then appends words from an asset file picked by
 * langId. Id 1 also adds contact names and user dictionary words. onPostExecute marks the
 * dictionary as loaded and removes duplicates. Exceptions are swallowed throughout, so a failed
 * load just leaves fewer words.
 */
package sky.nepali.myphotokeyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NepaliDictionaryLoadTaskSky extends AsyncTask<String, String, String> {
	/**
	 * Returned unchanged from doInBackground; onPostExecute ignores it.
	 */
	private String resp = "load";
	Context mContext;
	int langId=0;

	public NepaliDictionaryLoadTaskSky(Context c,int LangId) {
		this.mContext = c;
		langId= LangId;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Ids other than 0 and 1 load nothing, so the list stays empty.
			switch (langId) {
			case 0:
				String filename = "nepalidictionary.txt";
				AddDictionaryWord(filename);
				break;
			case 1:
				filename = "english.txt";
				AddDictionaryWord(filename);
				getMobileData();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return resp;

	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Copying through a HashSet removes duplicate words but does not keep the file's
			// order.
			KeypadUtilsSky.dictionaryisLoad = true;
			Set<String> hs = new HashSet<String>();
			hs.addAll(KeypadUtilsSky.SuggestionWords);
			KeypadUtilsSky.SuggestionWords.clear();
			KeypadUtilsSky.SuggestionWords.addAll(hs);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPreExecute() {
		// Clearing first also empties the old list object for anything still holding a reference
		// to it.
		KeypadUtilsSky.SuggestionWords.clear();
		KeypadUtilsSky.SuggestionWords = null;
		KeypadUtilsSky.SuggestionWords = new ArrayList<String>();
	}

	@Override
	protected void onProgressUpdate(String... text) {
	}

	/**
	 * Each contact display name is split on single spaces, and each piece is added if it is not
	 * already present. For example, "Ram Bahadur" adds "Ram" and "Bahadur"; null names are
	 * skipped. contains on the list is a linear scan, so cost grows with the list size.
	 */
	public void getMobileData() {
		try {
			ContentResolver cr = mContext.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);

			if (cur.getCount() > 0) {

				while (cur.moveToNext()) {
					String splitdata[] = null;
					String name = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name == null) {
					} else if (name.contains(" ")) {
						splitdata = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (KeypadUtilsSky.SuggestionWords
									.contains(splitdata[i])) {

							} else {
								KeypadUtilsSky.SuggestionWords.add(splitdata[i]);
							}

						}
					} else {
						if (KeypadUtilsSky.SuggestionWords.contains(name)) {

						} else {
							KeypadUtilsSky.SuggestionWords.add(name);
						}
					}

				}
			}
			cur.close();
		} catch (Exception e) {
		}
		// A separate try means a failure while reading contacts does not skip the user dictionary.
		try {
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = mContext.getContentResolver().query(dic, null, null,
					null, null);

			while (cursor.moveToNext()) {
				String splitdata[] = null;
				String word = cursor
						.getString(cursor
								.getColumnIndex(UserDictionary.Words.WORD));
				if (word == null) {
				} else if (word.contains(" ")) {
					splitdata = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (KeypadUtilsSky.SuggestionWords.contains(splitdata[i])) {

						} else {
							KeypadUtilsSky.SuggestionWords.add(splitdata[i]);
						}

					}
				} else {
					if (KeypadUtilsSky.SuggestionWords.contains(word)) {

					} else {
						KeypadUtilsSky.SuggestionWords.add(word);
					}
				}

			}
			cursor.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Adds each line of the asset as one word, with no duplicate check; duplicates are removed
	 * later in onPostExecute.
	 */
	public void AddDictionaryWord(String DictionaryName) {
		try {
			InputStream is = mContext.getAssets().open(DictionaryName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {

				KeypadUtilsSky.SuggestionWords.add(line);
			}
			reader.close();
		} catch (IOException e) {
		}
	}
}
