/*
 * Groups verbs under one level label, as a Set, so order is not kept and duplicates are decided by
 * Verbs equality, which is not overridden here.
 */
package com.veltario.irregularverbs.words;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class WordList implements Serializable {
    private String level;
    private Set<Verbs> list;

    /**
     * Keeps the given set itself rather than copying it.
     */
    public WordList(String level, Set<Verbs> list) {
        this.level = level;
        this.list = list;
    }

    /**
     * Starts with an empty HashSet.
     */
    public WordList(String level) {
        this.level = level;
        this.list = new HashSet<>();
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Set<Verbs> getList() {
        return list;
    }

    public void setList(Set<Verbs> list) {
        this.list = list;
    }
}
