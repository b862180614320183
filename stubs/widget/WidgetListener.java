// Stand-in for an obfuscated library internal (a named trigger), as a library branch of app/support2/CallbackHolder names it.
package widget;

public interface WidgetListener {
    void onTrigger(String who);
}
