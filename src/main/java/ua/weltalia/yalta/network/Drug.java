/*
 * Immutable record of one drug offer: title, manufacturer, price and photo as text, plus the
 * pharmacy selling it by id and title; only id is numeric.
 */
package ua.weltalia.yalta.network;

public class Drug
{
    public final int id;
    public final String title;
    public final String manufacturer;
    public final String price;
    public final String photo;
    public final String id_pharmacy;
    public final String title_pharmacy;

    public Drug(int id, String title, String manufacturer, String price, String photo, String id_pharmacy, String title_pharmacy)
    {
        this.id = id;
        this.title = title;
        this.manufacturer = manufacturer;
        this.price = price;
        this.photo = photo;
        this.id_pharmacy = id_pharmacy;
        this.title_pharmacy = title_pharmacy;
    }
}
