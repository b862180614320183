// Stand-in for an obfuscated Material internal (the text field's dropdown end icon), as a library branch of
// app/dialog/ClickDispatcher names it.
package q5;

public class k_2 {
    public void u() {
    }
}
