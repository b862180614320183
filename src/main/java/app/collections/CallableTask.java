/*
 * Names a raw Callable type and adds no members of its own.
 */
package app.collections;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {
}
