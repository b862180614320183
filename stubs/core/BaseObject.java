// Stand-in for an unknown library base class, as the renamed copy app/views/ViewBase names it. The smallest
// declaration that compiles.
package core;

public abstract class BaseObject {
}
