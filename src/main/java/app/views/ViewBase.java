/*
 * An abstract BaseObject subclass that adds no members of its own.
 */
package app.views;

import core.BaseObject;

public abstract class ViewBase extends BaseObject {}
