/*
 * A plain subcategory record with an id, image and title as strings.
 */
package entity;

public class SubCategory {
    public String id,
            image,
            title;

}
