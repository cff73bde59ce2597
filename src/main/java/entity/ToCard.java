/*
 * An item record with text fields and a count that starts at 1; equality goes by id and type only.
 */
package entity;

public class ToCard {
    public String id,
            type,
            image,
            title,
            description,
            price;
    public int count=1;


    @Override
    public boolean equals(Object obj) {
        return String.valueOf(this.id).equals(String.valueOf(((ToCard)obj).id)) &&
                String.valueOf(this.type).equals(String.valueOf(((ToCard)obj).type));
    }
}
