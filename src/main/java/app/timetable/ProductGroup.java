/*
 * Selectable group named after its first product. The registry replaces its product list with a
 * read-only one.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.List;

public final class ProductGroup {
    public final String name;
    public boolean selected;

    List<Product> products = new ArrayList<Product>();

    ProductGroup(Product product) {
        name = product.getName();
        products.add(product);
    }
}
