/*
 * A plain film category record: an id and a title as strings.
 */
package entity;

public class FilmCat {
    public String id,
            title;
}
