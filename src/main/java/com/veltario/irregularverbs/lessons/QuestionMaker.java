/*
 * Builds one multiple-choice item for a verb: the correct spellings of one of its three forms,
 * plus plausible misspellings made from them. The caller picks a form with setCaseForm, possibly
 * using getRandomCase. It then calls makeQuestion to fill the right answers, makeWrongAnswers,
 * whose generators read those right answers, and finally getRightAndWrongAnswers for a shuffled
 * option list. The generators run the correct spellings through small string edits: vowel swaps,
 * ending swaps, and added or dropped endings. For past forms they also mix in the verb's other
 * forms. An edit that does not apply returns the word unchanged, and such copies are removed when
 * the right answers are subtracted from the wrong set.
 */
package com.veltario.irregularverbs.lessons;

import android.content.Context;

import com.veltario.irregularverbs.words.Verbs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QuestionMaker {

    /**
     * The form codes are 0 to 2, which is exactly the range getRandomCase produces.
     */
    public static final int CASE_BASE_FORM = 0;
    public static final int CASE_PAST_SIMPLE = 1;
    public static final int CASE_PAST_PARTICIPLE = 2;

    private Verbs word;
    private int caseForm = CASE_BASE_FORM; // base form or past simple or past participle
    /**
     * Null until makeQuestion runs; every wrong-answer generator and getRightAndWrongAnswers
     * iterate it, so makeQuestion must come first.
     */
    private ArrayList<String> rightAnswers; // list of words (may be >1)
    /**
     * Null until makeWrongAnswers runs; getRightAndWrongAnswers removes the right answers from
     * this set in place, so that call changes the field itself.
     */
    private Set<String> wrongAnswers;

    public QuestionMaker(Verbs word) {
        this.word = word;
    }

    /**
     * Takes effect only on the next makeQuestion and makeWrongAnswers calls; a value outside 0 to
     * 2 falls back to the base form in both switches.
     */
    public void setCaseForm(int caseForm) {
        this.caseForm = caseForm;
    }

    /**
     * Math.random() is in [0, 1), so the product stays below 3 and the cast truncates it to 0, 1
     * or 2.
     */
    public static int getRandomCase() {
        return (int) (Math.random() * 3);
    }

    /**
     * Calling this again after setCaseForm rebuilds the right answers but keeps the old wrong set
     * until makeWrongAnswers runs again.
     */
    public void makeQuestion() {
        this.rightAnswers = makeRightAnswers(caseForm);
    }

    /**
     * Returns the stored list itself, so a caller's changes also reach the generators and
     * getRightAndWrongAnswers; it is null before makeQuestion.
     */
    public ArrayList<String> getRightAnswers() {
        return rightAnswers;
    }

    /**
     * Example: a form stored as "was / were" splits into "was " and " were", which the trim loop
     * turns into "was" and "were"; a form without a slash gives a one-element list.
     */
    private ArrayList<String> makeRightAnswers(int caseForm) {
        // split by '/' into alternative forms
        ArrayList<String> answers;
        switch (caseForm) {
            case CASE_BASE_FORM:
                answers = new ArrayList<>(Arrays.asList(word.getWordBaseForm().split("/")));
                break;
            case CASE_PAST_SIMPLE:
                answers = new ArrayList<>(Arrays.asList(word.getWordPastSimple().split("/")));
                break;
            case CASE_PAST_PARTICIPLE:
                answers = new ArrayList<>(Arrays.asList(word.getWordPastParticiple().split("/")));
                break;
            // Unknown form codes are treated as the base form.
            default:
                answers = new ArrayList<>(Arrays.asList(word.getWordBaseForm().split("/")));
                break;
        }
        // trim surrounding spaces
        for (int i = 0; i < answers.size(); i++) {
            String answer = answers.get(i).trim();
            answers.set(i, answer);
        }
        return answers;
    }

    /**
     * Example: count 4, one distinct right answer and twenty filtered wrongs give three wrongs
     * plus the right one, shuffled into four options; with only two wrongs the list has three
     * items. Duplicate right answers collapse because they pass through a set first.
     */
    public ArrayList<String> getRightAndWrongAnswers(Context context, int count) {
        Set<String> wAnswers = new HashSet<>(rightAnswers);
        // Unapplied edits yield the correct spelling itself, and the past-form generators add the
        // verb's other forms, which can equal a right answer; removing the right answers keeps
        // these out of the wrong options.
        if (wrongAnswers != null) {
            // remove from wrongs duplicates with rights
            wrongAnswers.removeAll(wAnswers);

            // remove words without vowels that contain both "eae" and "aea"
            Iterator<String> iterator = wrongAnswers.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (!str.contains("A") && !str.contains("E") && !str.contains("I") && !str.contains("O") && !str.contains("U")
                        && !str.contains("a") && !str.contains("e") && !str.contains("i") && !str.contains("o") && !str.contains("u")
                        && str.contains("eae") && str.contains("aea")) {
                    iterator.remove();
                }
            }

            // This local list shadows the field; this.wrongAnswers still names the filtered set.
            ArrayList<String> wrongAnswers = new ArrayList<>(this.wrongAnswers);
            // The cut happens before shuffling, so which wrongs survive follows HashSet iteration
            // order, not chance; when too few are available, all of them are kept.
            if (wrongAnswers.size() >= count - wAnswers.size()) {
                wrongAnswers = new ArrayList<>(wrongAnswers.subList(0, count - wAnswers.size()));
            }
            wrongAnswers.addAll(wAnswers); // add rights to list
            // Shuffling after the right answers are appended moves them off the end, so callers
            // must find them by value, for example through getRightAnswers.
            Collections.shuffle(wrongAnswers);
            return wrongAnswers;
        } else {
            // Without makeWrongAnswers, the result holds only the distinct right answers in set
            // order, unshuffled.
            return new ArrayList<>(wAnswers); // returns only rights if no wrongs
        }
    }

    /**
     * Copies the set so callers cannot change the stored one; needs makeWrongAnswers first, since
     * copying a null collection throws NullPointerException.
     */
    public ArrayList<String> getWrongAnswers() {
        return new ArrayList<>(wrongAnswers);
    }

    /**
     * Each call replaces any earlier wrong set.
     */
    public void makeWrongAnswers() {
        switch (caseForm) {
            case CASE_BASE_FORM:
                wrongAnswers = getWrongsBaseForm();
                break;
            case CASE_PAST_SIMPLE:
                wrongAnswers = getWrongsPastSimple();
                break;
            case CASE_PAST_PARTICIPLE:
                wrongAnswers = getWrongsPastParticiple();
                break;
            default:
                wrongAnswers = getWrongsBaseForm();
                break;
        }
    }


    /**
     * The HashSet drops edits that give the same string. Example: "sit" yields "sat" from the
     * i-to-a swap, "sait" from the i-to-ai edit and "site" from adding e, while edits needing
     * letters it lacks return "sit" itself.
     */
    private Set<String> getWrongsBaseForm() {
        Set<String> wrongAnswersInner = new HashSet<>();
        // FOR EVERY WORD MAKE TENS OF WRONG
        for (String str : rightAnswers) {
            wrongAnswersInner.add(replaceOneLetter(str, 'i', 'a'));
            wrongAnswersInner.add(replaceOneLetter(str, 'i', 'e'));
            wrongAnswersInner.add(replaceOneLetter(str, 'i', 'y'));
            wrongAnswersInner.add(replaceOneLetter(str, 'a', 'e'));
            wrongAnswersInner.add(replaceOneLetter(str, 'e', 'a'));
            wrongAnswersInner.add(replaceOneLetter(str, 'a', 'i'));
            wrongAnswersInner.add(replaceOneLetter(str, 'a', 'o'));
            wrongAnswersInner.add(replaceOneLetter(str, 'o', 'a'));
            wrongAnswersInner.add(replaceOneLetter(str, 'o', 'u'));
            wrongAnswersInner.add(replaceOneLetter(str, 'u', 'o'));

            wrongAnswersInner.add(replaceLastLetter(str, "in", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "in"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "en", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "en"));

            wrongAnswersInner.add(replaceLastLetter(str, "d", "t"));
            wrongAnswersInner.add(replaceLastLetter(str, "t", "d"));
            wrongAnswersInner.add(replaceLastLetter(str, "ve", "f"));
            wrongAnswersInner.add(replaceLastLetter(str, "f", "ve"));

            wrongAnswersInner.add(removeFromEnd(str, "e"));
            wrongAnswersInner.add(removeFromEnd(str, "d"));
            wrongAnswersInner.add(addToEnd(str, "e"));
            wrongAnswersInner.add(addToEnd(str, "n"));
            wrongAnswersInner.add(addToEnd(str, "en"));

            wrongAnswersInner.add(addVowelLetter(str, 'i', "ai"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ie"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ei"));
            wrongAnswersInner.add(addVowelLetter(str, 'a', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'e', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'o', "ou"));
            wrongAnswersInner.add(addVowelLetter(str, 'u', "ou"));
        }
        return wrongAnswersInner;
    }

    private Set<String> getWrongsPastSimple(Context context) {
        Set<String> wrongAnswersInner = new HashSet<>();

        // GET MANY OPTIONS FOR ENDINGS
        for (String str : makeRightAnswers(CASE_BASE_FORM)) {
            wrongAnswersInner.add(str);
            wrongAnswersInner.add(replaceLastLetter(str, "t", "n"));
            wrongAnswersInner.add(addToEnd(str, "t"));
            wrongAnswersInner.add(addToEnd(str, "ed"));
        }
        wrongAnswersInner.addAll(makeRightAnswers(CASE_PAST_PARTICIPLE));
        // FOR EVERY WORD MAKE TENS OF WRONG
        for (String str : rightAnswers) {
            wrongAnswersInner.add(replaceLastLetter(str, "t", "ed"));
            wrongAnswersInner.add(replaceLastLetter(str, "ed", "t"));

            wrongAnswersInner.add(addVowelLetter(str, 'i', "ai"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ie"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ei"));
            wrongAnswersInner.add(addVowelLetter(str, 'a', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'e', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'o', "ou"));
            wrongAnswersInner.add(addVowelLetter(str, 'u', "ou"));

            wrongAnswersInner.add(replaceLastLetter(str, "in", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "in"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "en", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "en"));

            wrongAnswersInner.add(addToEnd(str, "e"));
            wrongAnswersInner.add(addToEnd(str, "n"));
            wrongAnswersInner.add(addToEnd(str, "en"));
        }
        return wrongAnswersInner;
    }

    /**
     * Example: base form "burn" adds "burn" and "burned" as distractors ("burn" plus t joins two
     * consonants and is skipped). When a participle equals the past simple, as with "cut",
     * getRightAndWrongAnswers removes it again.
     */
    private Set<String> getWrongsPastSimple() {
        Set<String> wrongAnswersInner = new HashSet<>();

        // GET MANY OPTIONS FOR ENDINGS
        for (String str : makeRightAnswers(CASE_BASE_FORM)) {
            wrongAnswersInner.add(str);
            wrongAnswersInner.add(replaceLastLetter(str, "t", "n"));
            wrongAnswersInner.add(addToEnd(str, "t"));
            wrongAnswersInner.add(addToEnd(str, "ed"));
        }
        wrongAnswersInner.addAll(makeRightAnswers(CASE_PAST_PARTICIPLE));
        // FOR EVERY WORD MAKE TENS OF WRONG
        for (String str : rightAnswers) {
            wrongAnswersInner.add(replaceLastLetter(str, "t", "ed"));
            wrongAnswersInner.add(replaceLastLetter(str, "ed", "t"));

            wrongAnswersInner.add(addVowelLetter(str, 'i', "ai"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ie"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ei"));
            wrongAnswersInner.add(addVowelLetter(str, 'a', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'e', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'o', "ou"));
            wrongAnswersInner.add(addVowelLetter(str, 'u', "ou"));

            wrongAnswersInner.add(replaceLastLetter(str, "in", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "in"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "en", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "en"));

            wrongAnswersInner.add(addToEnd(str, "e"));
            wrongAnswersInner.add(addToEnd(str, "n"));
            wrongAnswersInner.add(addToEnd(str, "en"));
        }
        return wrongAnswersInner;
    }

    /**
     * Example: base form "take" gives "taken" through addToEnd, so when "taken" is itself the
     * right answer that distractor is dropped later, while "taked" remains.
     */
    private Set<String> getWrongsPastParticiple() {
        Set<String> wrongAnswersInner = new HashSet<>();

        // GET MANY OPTIONS FOR ENDINGS
        for (String str : makeRightAnswers(CASE_BASE_FORM)) {
            wrongAnswersInner.add(str);
            wrongAnswersInner.add(replaceLastLetter(str, "t", "n"));
            wrongAnswersInner.add(addToEnd(str, "t"));
            wrongAnswersInner.add(addToEnd(str, "ed"));
            wrongAnswersInner.add(addToEnd(str, "en"));
        }
        wrongAnswersInner.addAll(makeRightAnswers(CASE_PAST_SIMPLE));
        // FOR EVERY WORD MAKE TENS OF WRONG
        for (String str : rightAnswers) {
            wrongAnswersInner.add(replaceLastLetter(str, "t", "n"));
            wrongAnswersInner.add(replaceLastLetter(str, "n", "t"));
            wrongAnswersInner.add(replaceLastLetter(str, "t", "ed"));
            wrongAnswersInner.add(replaceLastLetter(str, "ed", "t"));

            wrongAnswersInner.add(addVowelLetter(str, 'i', "ai"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ie"));
            wrongAnswersInner.add(addVowelLetter(str, 'i', "ei"));
            wrongAnswersInner.add(addVowelLetter(str, 'a', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'e', "ea"));
            wrongAnswersInner.add(addVowelLetter(str, 'o', "ou"));
            wrongAnswersInner.add(addVowelLetter(str, 'u', "ou"));

            wrongAnswersInner.add(replaceLastLetter(str, "in", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "in"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "on"));
            wrongAnswersInner.add(replaceLastLetter(str, "on", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "en", "an"));
            wrongAnswersInner.add(replaceLastLetter(str, "an", "en"));
        }
        return wrongAnswersInner;
    }

    // helpers

    private String replaceOneLetter(String str, char from, char to) {
        // replaces the first inner occurrence of a letter, keeping first and last chars
        if (!str.contains(from + "")) {
            return str;
        }
        // Example "sing" with i to a: 's' is copied, index 1 becomes 'a', the loop ends at index
        // 2, which is appended as 'n', and the final 'g' follows, giving "sang". For "sit" the
        // loop runs once, appends index 2 't' and skips the final append, giving "sat". An
        // occurrence whose neighbour already equals the target letter is passed over.
        char[] answerChars = str.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        boolean replaceOnce = false;
        stringBuilder.append(answerChars[0]);

        // Strings of one or two characters skip the loop and come back unchanged; the builder is
        // then discarded.
        if (answerChars.length - 2 > 0) {
            int i = 1;
            do {
                if (!replaceOnce && answerChars[i] == from && !(answerChars[i - 1] == to) && !(answerChars[i + 1] == to)) {
                    stringBuilder.append(to);
                    replaceOnce = true;
                } else {
                    stringBuilder.append(answerChars[i]);
                }
                i++;
            } while (i < answerChars.length - 2);
            // last char before last
            stringBuilder.append(answerChars[i]);

            // last char
            if (i <= answerChars.length - 2) {
                stringBuilder.append(answerChars[answerChars.length - 1]);
            }
            str = stringBuilder.toString();
        }

        return str;
    }

    /**
     * Returns str unchanged unless its ending is exactly s1. Example "spin" with in to on: the
     * tail is "in", stripping it leaves "sp", and 'p' differs from 'o', so the result is "spon".
     */
    private String replaceLastLetter(String str, String s1, String s2) {
        // function to replace last letter ending
        if (!str.contains(s1)) {
            return str;
        }
        String str_before_s1;
        if (str.length() > s1.length()) {
            // This holds the last s1.length() characters of str, which the check below compares
            // with s1.
            str_before_s1 = str.substring(str.length() - s1.length());
        } else {
            str_before_s1 = str;
        }
        String str_after_s1 = str.replace(str_before_s1, "");

        // The stem check avoids a doubled letter: "burnt" with t to n strips to "burn", which
        // already ends in 'n', so the word is returned unchanged.
        if (!str_before_s1.equals(s1) || str_after_s1.charAt(str_after_s1.length() - 1) == s2.charAt(0)) {
            return str;
        } else {
            str_after_s1 = str_after_s1 + s2;
            return str_after_s1;
        }
    }

    /**
     * Example "sit" with i to "ai": index 1 'i' sits between the consonants 's' and 't', so the
     * result is "sait". At most one vowel is expanded, and words shorter than three characters
     * come back unchanged.
     */
    private String addVowelLetter(String str, char c, String s) {
        // function to replace one inner vowel with a vowel combination
        if (str.contains(s) || !str.contains(c + "")) {
            return str;
        }
        char[] answerChars = str.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        boolean addOnce = false;
        stringBuilder.append(answerChars[0]);

        if (answerChars.length - 2 > 0) {
            int i = 1;
            do {
                // A match next to a vowel is left alone; 'y' counts as a consonant here.
                if (!addOnce && answerChars[i] == c && !isVowel(answerChars[i - 1]) && !isVowel(answerChars[i + 1])) {
                    stringBuilder.append(s);
                    addOnce = true;
                } else {
                    stringBuilder.append(answerChars[i]);
                }
                i++;
            } while (i < answerChars.length - 2);
            // last char before last
            stringBuilder.append(answerChars[i]);

            // last char
            if (i <= answerChars.length - 2) {
                stringBuilder.append(answerChars[answerChars.length - 1]);
            }
            str = stringBuilder.toString();
        }

        return str;
    }

    /**
     * Drops leading letters of s that equal str's last letter, then appends s only where a vowel
     * meets a consonant. Example "take" plus "en": 'e' matches, s becomes "n", and 'e' meets 'n',
     * giving "taken". "see" plus "e" empties s and returns "see", and "draw" plus "n" joins two
     * consonants and returns "draw". str must be non-empty, since its last character is read.
     */
    private String addToEnd(String str, String s) {
        // take the last character of original string
        char lastChar_s = str.charAt(str.length() - 1);
        // take the first character of added string
        char firstChar_s1 = s.charAt(0);

        for (int i = 0; ; i++) {
            if (lastChar_s == firstChar_s1) {
                s = s.replaceFirst(firstChar_s1 + "", "");
            }
            if (s.length() > 0) {
                firstChar_s1 = s.charAt(0);
            }
            if (i >= s.length() - 1) {
                break;
            }
        }
        if (s.length() > 0 && isVowel(lastChar_s) != isVowel(firstChar_s1)) {
            // append only where a vowel meets a consonant
            str = str + s;
        }
        return str;
    }

    /**
     * Example "make" minus "e": the stem "mak" ends in a consonant, so "mak" is returned; "see"
     * keeps its "e" because "se" ends in a vowel. The guard requires at least two characters to
     * remain, so "be" stays "be".
     */
    private String removeFromEnd(String str, String s) {
        // function to remove an ending
        if (str.length() <= s.length() + 1 || !str.substring(str.length() - s.length()).equals(s)) {
            return str;
        }
        // keep the ending if a vowel would be left at the end
        if (!isVowel(str.substring(0, str.length() - s.length()).charAt(str.substring(0, str.length() - s.length()).length() - 1))) {
            str = str.substring(0, str.length() - s.length());
        }
        return str;
    }

    /**
     * Only the ten ASCII vowel letters count; 'y' and accented letters act as consonants in every
     * helper that calls this.
     */
    private boolean isVowel(char c) {
        return "AEIOUaeiou".indexOf(c) != -1;
    }
}
