/*
 * A plain product summary with an id, image and title as strings.
 */
package entity;

public class Products  {
    public String id,
            image,
            title;
}
