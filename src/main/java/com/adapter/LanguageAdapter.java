/*
 * Shows each keyboard layout with a tick and keeps the shared selection in KeyboardHelper in step
 * with taps. Rows are keyed by "name.position" strings. toggle edits the shared list and works out
 * the current layout again. It then saves all four values synchronously, rebuilds the suggestion
 * adapter and redraws the list.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;

/**
 * The keyboard layouts, one row each with a tick. A tap ticks or unticks "Name.position" in
 * KeyboardHelper.selectedLanguages (the position is the layout id the keyboard uses) and saves the
 * choice: SelectedLanguages (JSON array), and the current one as SelectLang (its index in the
 * choice), CurrLang (its layout id) and SelectLangName (its name). The current layout stays current
 * while it is ticked, else the first ticked one takes its place; the last one can't be unticked.
 */
public class LanguageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> languages;

    public LanguageAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.language_list_item, parent, false);
        // The key joins the name and the row position: "French" at position 1 gives "French.1".
        // The same name at another position counts as a different entry.
        final String entry = languages.get(position) + "." + position;
        ((TextView) convertView.findViewById(R.id.langName)).setText(languages.get(position));
        ((CheckBox) convertView.findViewById(R.id.langCheck))
                .setChecked(KeyboardHelper.selectedLanguages.contains(entry));
        // The listener is attached again on every bind with this row's key, so a recycled row
        // toggles its new entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(entry);
            }
        });
        return convertView;
    }

    private void toggle(String entry) {
        ArrayList<String> selected = KeyboardHelper.selectedLanguages;
        // The current entry is captured before the list changes, because selectLangIndex points
        // into the old list. An index past the end gives null.
        String current = KeyboardHelper.selectLangIndex < selected.size()
                ? selected.get(KeyboardHelper.selectLangIndex) : null;
        if (!selected.contains(entry)) {
            selected.add(entry);
        } else if (selected.size() > 1) {
            selected.remove(entry);
        } else {
            Toast.makeText(context, R.string.lang_keep_one, Toast.LENGTH_SHORT).show();
            return;
        }
        // indexOf gives -1 when the current entry was just removed or was null, and Math.max turns
        // that into 0. Example: with ["English.0", "French.1"] and index 0, unticking English
        // leaves ["French.1"], index 0, currentLang 1 and name "French".
        KeyboardHelper.selectLangIndex = Math.max(0, selected.indexOf(current));
        current = selected.get(KeyboardHelper.selectLangIndex);
        // The entry is split at its last dot, so a name that itself contains dots still parses.
        KeyboardHelper.currentLang = Integer.parseInt(current.substring(current.lastIndexOf('.') + 1));
        KeyboardHelper.selectLangName = current.substring(0, current.lastIndexOf('.'));

        SharedPreferences.Editor editor = context.getSharedPreferences(KeyboardHelper.themePrefsName,
                Context.MODE_PRIVATE).edit();
        editor.putString("SelectedLanguages", new JSONArray(selected).toString());
        editor.putInt("SelectLang", KeyboardHelper.selectLangIndex);
        editor.putInt("CurrLang", KeyboardHelper.currentLang);
        editor.putString("SelectLangName", KeyboardHelper.selectLangName);
        // commit writes synchronously, so the choice is saved before the suggestion adapter is
        // rebuilt.
        editor.commit();
        KeyboardHelper.createSuggestionAdapter(context);
        notifyDataSetChanged();
    }
}
