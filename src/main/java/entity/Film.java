/*
 * A plain Serializable film record with all of its fields held as public strings.
 */
package entity;

import java.io.Serializable;

public class Film implements Serializable {

    public String id,
            image,
            title,
            description,
            price,
            category,
            year;

}
