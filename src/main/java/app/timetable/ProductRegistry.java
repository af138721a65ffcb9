/*
 * Lazily created registry of domains and products, built once in the constructor and exposed only
 * through read-only collections. It defines six domains but only one product, "oepnv" in domain 1.
 * That product goes into a preselected group and into the name index. findProduct and
 * findProductByName look products up. The section methods condense products into ProviderDomain
 * entries, one per domain id, each holding the codes of its products.
 */
package app.timetable;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductRegistry {
    static final String LOG_TAG = ProductRegistry.class.getSimpleName();

    private static ProductRegistry instance = null;
    private final Map<String, Product> productsByName;
    private final List<Domain> domains;
    private final List<Product> products;
    private final List<ProductGroup> groups;

    public static ProductRegistry getInstance() {
        if (instance == null) {
            instance = new ProductRegistry();
        }
        return instance;
    }

    public final List<Product> getProducts() {
        return this.products;
    }


    public final List<ProductGroup> getGroups() {
        return this.groups;
    }


    /**
     * Scans the domains in order and stops at the first one with a matching id. From that domain
     * it returns the product with the given code, or null, even if a later domain shares the id.
     * Example: (1, 1) returns oepnv, while (2, 1) returns null because carsharing has no products.
     */
    public final Product findProduct(int domainId, int productCode) {
        final List<Domain> domainList = this.domains;
        int i = domainList.size();
        int j = 0;
        while (j < i) {
            Domain domain = domainList.get(j);
            if (domain.getId() == domainId) {
                for (Product product : domain.getProducts()) {
                    if (product.getCode() == productCode) {
                        return product;
                    }
                }
                return null;
            }
            j++;
        }
        return null;
    }

    public final Product findProductByName(String productName) {
        return this.productsByName.get(productName);
    }

    public ProductRegistry() {
        List<Product> productList = new ArrayList<Product>();
        List<ProductGroup> productGroupList = new ArrayList<ProductGroup>();
        List<Domain> domainList = new ArrayList<Domain>();
        Domain oepnv = new Domain(domainList, 1, "oepnv");
        new Domain(domainList, 2, "carsharing");
        new Domain(domainList, 3, "taxi");
        new Domain(domainList, 4, "carrental");
        new Domain(domainList, 5, "station");
        new Domain(domainList, 6, "bikestation");
        // resetCode pins the code to 1, which is what findProduct(1, 1) and the section methods
        // rely on.
        Product bahn = new Product(oepnv, "oepnv").resetCode();
        LineStyle bahnStyle = new LineStyle();
        bahnStyle.scale = 13.0f;
        // The restriction must be added before freeze runs below, because freeze makes the list
        // read-only.
        bahn = bahn.setStyle(bahnStyle).addRestriction(new ProductRestriction());
        ProductGroup bahnGroup = new ProductGroup(bahn);
        bahnGroup.selected = true;
        productGroupList.add(bahnGroup);
        productList.add(bahn);
        for (ProductGroup group : productGroupList) {
            group.products = Collections.unmodifiableList(group.products);
        }
        this.groups = Collections.unmodifiableList(productGroupList);
        Map<String, Product> map = new HashMap<String, Product>();
        // Freezing happens only here, after all setup calls, so restrictions and external apps are
        // fixed from this point on.
        for (Product product : productList) {
            product.freeze();
            map.put(product.getName(), product);
        }
        this.productsByName = Collections.unmodifiableMap(map);
        this.products = Collections.unmodifiableList(productList);
        Map<String, Domain> simpleDomains = new HashMap<String, Domain>();
        for (Domain domain : domainList) {
            simpleDomains.put(domain.getName(), domain);
        }
        Collections.unmodifiableMap(simpleDomains);
        this.domains = Collections.unmodifiableList(domainList);
    }

    /**
     * The oepnv product is always added first. Other names are lower-cased with Locale.US, and any
     * name that resolves to a domain 1 product is skipped so domain 1 is not filled twice.
     * Example: ["OEPNV", "taxi"] gives one ProviderDomain for id 1 with code 1, because "oepnv" is
     * skipped and "taxi" names no product.
     */
    public final ProviderDomain[] getSectionsByNames(Collection<String> domainNames) {
        SparseArray<ProviderDomain> providerCodesMap = new SparseArray<ProviderDomain>();
        addProduct(providerCodesMap, findProductByName("oepnv"));
        for (String name : domainNames) {
            Product product = findProductByName(name.toLowerCase(Locale.US));
            if (product != null && product.getDomainId() != 1) {
                addProduct(providerCodesMap, product);
            }
        }
        return collect(providerCodesMap);
    }

    public static ProviderDomain[] getSectionsForProducts(List<Product> productList) {
        SparseArray<ProviderDomain> providerCodesMap = new SparseArray<ProviderDomain>();
        for (Product p : productList) {
            addProduct(providerCodesMap, p);
        }
        return collect(providerCodesMap);
    }

    /**
     * SparseArray keeps its keys sorted, so the array lists domains in ascending id order.
     */
    private static ProviderDomain[] collect(SparseArray<ProviderDomain> domains) {
        ProviderDomain[] providerDomains = new ProviderDomain[domains.size()];
        for (int i = 0; i < providerDomains.length; i++) {
            providerDomains[i] = domains.valueAt(i);
        }
        return providerDomains;
    }

    /**
     * Creates a ProviderDomain the first time a domain id is seen, then appends the product's code
     * to it.
     */
    private static void addProduct(SparseArray<ProviderDomain> providerCodesMap, Product p) {
        int domainId = p.getDomainId();
        ProviderDomain providerDomain = providerCodesMap.get(domainId);
        if (providerDomain == null) {
            providerDomain = new ProviderDomain(domainId, null);
            providerCodesMap.put(domainId, providerDomain);
        }
        providerDomain.addProviderCode(p.getCode());
    }
}
