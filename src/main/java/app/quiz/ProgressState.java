/*
 * Plain mutable holder for a list of maps, a ResultSummary cursor and two status flags.
 */
package app.quiz;

import app.stats.ResultSummary;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProgressState {
    public ArrayList<HashMap<String, Object>> items;
    public boolean ready;
    public ResultSummary cursor;
    public boolean finished;
}
