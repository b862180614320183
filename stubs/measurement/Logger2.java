// Stand-in for an obfuscated Firebase measurement internal (a log level), as a library branch of app/support2/CallbackHolder names it.
package measurement;

public class Logger2 {
    public void log(String message) {
    }

    public void logWithArg(Object arg, String message) {
    }

    public void logWithTwoArgs(Object arg1, String message, Object arg2) {
    }

    public void logWithThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
    }
}
