package app.speech;

/**
 * The smallest type for DispatchTask kind 20, which no screen posts: the phrases heard are handed to
 * its helper.
 */
public final class SpeechHolder {
    public SpeechCallback helper;
}
