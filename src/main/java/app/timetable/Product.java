/*
 * A product inside a domain, carrying a code, a line style, external apps and restrictions. The
 * constructor registers the product with its domain. The setters return this so setup calls can be
 * chained, and freeze then wraps both lists read-only, so later additions fail.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Product {
    private final String name;
    private final Domain domain;
    private int code = 1;
    private LineStyle style;
    private List<ExternalApp> externalApps = new ArrayList<ExternalApp>();
    private List<ProductRestriction> restrictions = new ArrayList<ProductRestriction>();

    /**
     * The null checks run before registration, so a rejected product never enters the domain's
     * list.
     */
    Product(Domain domain, String name) {
        if (domain == null) {
            throw new NullPointerException();
        }
        if (name == null) {
            throw new NullPointerException();
        }
        domain.addProduct(this);
        this.domain = domain;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int getDomainId() {
        return this.domain.getId();
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Puts the code back to 1, its initial value, and returns this for chaining.
     */
    final Product resetCode() {
        this.code = 1;
        return this;
    }

    public final LineStyle getStyle() {
        return this.style;
    }

    final Product setStyle(LineStyle lineStyle) {
        this.style = lineStyle;
        return this;
    }

    public final List<ProductRestriction> getRestrictions() {
        return this.restrictions;
    }

    final Product addRestriction(ProductRestriction restriction) {
        this.restrictions.add(restriction);
        return this;
    }

    public final List<ExternalApp> getExternalApps() {
        return this.externalApps;
    }

    public String toString() {
        return Product.class.getSimpleName() + "{name=" + this.name + " domain=" + this.domain + " code=" + this.code + "}";
    }

    /**
     * After this call, addRestriction throws UnsupportedOperationException and both list getters
     * return read-only views.
     */
    final void freeze() {
        this.externalApps = Collections.unmodifiableList(this.externalApps);
        this.restrictions = Collections.unmodifiableList(this.restrictions);
    }

	public final boolean hasRestrictions() {
		return this.restrictions != null && this.restrictions.size() > 0;
	}
}
