package com.veltario.irregularverbs.utilites;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds the first word of a sentence matching one form of a verb, and gives its character range
 * and the token itself.
 */
public class WordFinder {

    // position of the found word in the sentence
    private int start = 0;
    private int finish = 0;
    private boolean isMatch = false;
    private int index;

    private String wordRequested = "";

    private ArrayList<String> stringList;
    private ArrayList<String> wordList;

    private String sentence;
    private String word;

    public WordFinder(String sentence, String word){
        this.sentence = sentence;
        this.word = word;
    }

    public void findTheWord(){
        // Alternatives separated by "/" are tried in order, and the first one matching any token
        // wins.
        wordList = new ArrayList<>(Arrays.asList(word.split("/")));

        stringList = new ArrayList<String>(Arrays.asList(sentence.split(" ")));

        int i = 0;
        do {
            int j = 0;
            start = 0;
            finish = 0;

            // A token matches when its letters alone equal the alternative, or the alternative
            // plus "s" or "ing", case ignored. For example "Going," matches "go".
            do {
                // adding it a length of the word from stringList
                finish = finish + stringList.get(j).length();

                // start value of the word in a sentence
                start = finish - stringList.get(j).length();

                // TODO does not work with arabic,
                // TODO and Chinese styles, because it is specificly remove everything but ALPHA
                if (stringList.get(j).replaceAll("[^\\p{Alpha}]", "").equalsIgnoreCase(wordList.get(i).trim())
                        || stringList.get(j).replaceAll("[^\\p{Alpha}]", "").equalsIgnoreCase(wordList.get(i).trim() +"s")
                        || stringList.get(j).replaceAll("[^\\p{Alpha}]", "").equalsIgnoreCase(wordList.get(i).trim() +"ing")) {
                    isMatch = true;
                    // Only set on a match. Otherwise it keeps its previous value, 0 at first.
                    index = j;
                } else {
                    isMatch = false;
                }
                j++;
            } while (j < stringList.size() && !isMatch);

            // add the spaces between the words
            if (j > 0) {
                start = start + j - 1;
                finish = finish + j - 1;
            }

            // Without a match this, start and finish describe the last token of the last
            // alternative tried.
            wordRequested = stringList.get(j-1);

            i++;
        } while (i < wordList.size() && !isMatch);

        // remove the last character of the matched word in case it is not a letter
        if (isMatch && !Character.isLetter(wordRequested.charAt(wordRequested.length() - 1))) {
            // Only one trailing character is dropped, so "went!)" keeps "went!". Leading
            // punctuation stays inside start.
            finish = finish - 1;
            wordRequested = wordRequested.substring(0, wordRequested.length() - 1);
        }

        // Keeps finish no greater than sentence.length(). An empty sentence ends with finish 0.
        while (finish > sentence.length()) {
            finish = finish - 1;
        }
    }

    public int getStart() {
        return start;
    }

    public int getFinish() {
        return finish;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<String> getStringList() {
        return stringList;
    }

    public ArrayList<String> getWordList() {
        return wordList;
    }

    public String getWordRequested() {
        return wordRequested;
    }
}
