/*
 * Holds the JSON field names that JsonParcer reads from each item of a server response, with one
 * nested interface per kind of entity, so each parser method takes all its keys from one group.
 * Groups repeat shared names such as "id" and "title".
 */
package draroria.yalta.networking;

public interface JsonKeys {

    interface ProductKeys {
        String ID = "id";
        String TITLE = "title";
        String IMAGE = "image";

    }

    interface NewsKeys {
        String ID = "id";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String IMAGE = "image";
        String DATE = "date";

    }

    interface ProductForOrdersKeys {
        String ID = "id";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String IMAGE = "image";
        /**
         * Snake-case keys must match the server's spelling exactly, because a key that is not
         * found makes getString throw and ends that parse.
         */
        String CATEGORY_ID = "category_id";
        String PRICE= "price";
        String SUBCATEGORY = "subcategory";

    }

    interface SubCatKeys {
        String ID = "id";
        String TITLE = "title";
        String IMAGE = "image";

    }

    interface FilmsKeys {
        String ID = "id";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String IMAGE = "image";
        /**
         * YEAR is the one key in this file that JsonParcer reads as optional.
         */
        String YEAR = "year";
        String CATEGORY = "category";
        String PRICE = "price";

    }

    interface FilmYearKeys {
        String ID = "id";
        String IMAGE = "image";
        String YEAR = "year";

    }

    interface FilmCatKeys {
        String ID = "id";
        String TITLE = "title";

    }

}
