/*
 * A plain orderable product record with every field kept as a public string.
 */
package entity;

public class ProductforOrder {
    public String id,
            category_id,
            image,
            title,
            description,
            price,
            subcategory;
}
