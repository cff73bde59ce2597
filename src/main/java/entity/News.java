/*
 * A Serializable news record whose id, image, title, text and date are strings.
 */
package entity;

import java.io.Serializable;

public class News implements Serializable {
    public String id,
            image,
            title,
            description,
            date;
}
