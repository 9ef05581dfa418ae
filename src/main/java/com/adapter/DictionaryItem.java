/*
 * A mutable pair of a word list's name and its downloaded flag, read by the dictionary adapter to
 * fill each row.
 */
package com.adapter;

/**
 * One word list on the dictionary screen: its language name (the file name without ".txt") and
 * whether the file is already in files/dictionaries.
 */
public class DictionaryItem {
    public String name;
    public boolean downloaded;

    public DictionaryItem(String name, boolean downloaded) {
        this.name = name;
        this.downloaded = downloaded;
    }
}
