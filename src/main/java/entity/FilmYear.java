/*
 * A plain film year record: id, year and image, all as strings.
 */
package entity;

public class FilmYear {
    public String id,
            year,
            image;
}
