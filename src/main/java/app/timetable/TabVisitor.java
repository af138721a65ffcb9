/*
 * Visitor given a tab's name when a NamedTab accepts it.
 */
package app.timetable;

public interface TabVisitor {
	void visit(String tabName);
}
