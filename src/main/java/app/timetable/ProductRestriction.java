/*
 * Empty type; the registry attaches one instance to the oepnv product.
 */
package app.timetable;

public final class ProductRestriction {
}
