/*
 * Abstract server type with no members of its own, extending ServerTypeBase.
 */
package app.timetable;

public abstract class ServerTypeA extends ServerTypeBase {
}
