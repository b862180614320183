// Stand-in for an obfuscated appcompat internal (a menu builder), as a library branch of app/support2/CallbackHolder names it.
package menu;

public class ActionMenu {
}
