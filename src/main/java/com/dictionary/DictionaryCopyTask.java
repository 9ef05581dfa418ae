/*
 * Loads a word file off the main thread and then swaps its words into the shared dictionary list
 * on the main thread.
 */
package com.dictionary;

import android.content.Context;
import android.os.AsyncTask;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a word list (one word per line, such as files/dictionaries/English.txt) in the background,
 * then puts it in KeyboardHelper.dictionaryWords in place of the words there, after the contact
 * and user-dictionary words, as StartActivity.loadEnglishDictionary does. An unreadable file leaves
 * the list as it was.
 */
public class DictionaryCopyTask extends AsyncTask<File, Void, ArrayList<String>> {

	Context context;

	public DictionaryCopyTask(Context context) {
		this.context = context;
	}

	@Override
	protected ArrayList<String> doInBackground(File... files) {
		// Each line is kept exactly as read, blank lines included. Only files[0] is read.
		ArrayList<String> words = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(files[0]), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				words.add(line);
			}
			br.close();
		} catch (IOException e) {
			// A null result tells onPostExecute that reading failed.
			return null;
		}
		return words;
	}

	@Override
	protected void onPostExecute(ArrayList<String> words) {
		if (words == null) {
			return;
		}
		// This runs on the main thread, so the shared list is cleared and refilled there. Contacts
		// are loaded before the file's words are added, so they come first in the list.
		KeyboardHelper.dictionaryLoaded = true;
		KeyboardHelper.dictionaryWords.clear();
		KeyboardHelper.loadContacts(context);
		KeyboardHelper.dictionaryWords.addAll(words);
	}
}
