/*
 * Groups products under a numeric id and a name. The public constructor appends the new domain to
 * the caller's list, and each Product registers itself through addProduct.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.List;

public class Domain {
    static final String LOG_TAG = Domain.class.getSimpleName();

    private final int domainId;
    private final String name;
    private List<Product> products = new ArrayList<Product>();

    private Domain(int domainId, String name) {
        this.domainId = domainId;
        this.name = name;
    }

    public Domain(List<? super Domain> list, int domainId, String name) {
        this(domainId, name);
        list.add(this);
    }

    /**
     * The duplicate check uses equals, so adding the same product twice keeps only one entry.
     */
    public final void addProduct(Product product) {
        if (!products.contains(product)) {
            products.add(product);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<Product> getProducts() {
        return products;
    }

    public final String getName() {
        return this.name;
    }

    public final int getId() {
        return this.domainId;
    }
}
