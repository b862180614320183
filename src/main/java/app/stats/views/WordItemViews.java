package app.stats.views;

/**
 * The views of one row of a word list (card_view_word), as WordListAdapter looks them up.
 */
public final class WordItemViews {
    public Object root;
    public Object wordCardContainer;
    public Object wordTxtLevel;
    public Object wordGrpDefinition;
    public Object wordSpcDivider;
    public Object wordGrpExample;
    public Object wordGrpProgress;
}
