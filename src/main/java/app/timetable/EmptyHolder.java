/*
 * Declares an empty final class with no fields or methods.
 */
package app.timetable;

public final class EmptyHolder {}
