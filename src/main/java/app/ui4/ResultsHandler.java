package app.ui4;

/**
 * The Tests tab that a section list belongs to (SectionAdapter's handler): a section's show/hide
 * button asks this tab's results model to open or close the section.
 */
public final class ResultsHandler {
    public final Object target;

    public ResultsHandler(TestFragment target) {
        this.target = target;
    }
}
