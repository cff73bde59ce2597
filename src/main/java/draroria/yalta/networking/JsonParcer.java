/*
 * Turns raw server response text into lists of entity objects, or into one News. Each method
 * parses the text as a JSON object and takes its "data" member: an array for the list methods, a
 * single object for getNewsDetail. It then copies the fields named in JsonKeys into new entities,
 * all as strings. A JSONException is caught and printed, and the method returns whatever it built
 * before the failure. The methods are static and keep no state, so they can be called from any
 * response listener.
 */
package draroria.yalta.networking;

import android.util.Log;

import entity.Film;
import entity.FilmCat;
import entity.FilmYear;
import entity.News;
import entity.ProductforOrder;
import entity.Products;
import entity.SubCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParcer {

    /**
     * Used only by getFilms, to log a film whose category is missing.
     */
    private static final String TAG = "JsonParcer";

    /**
     * Each element must have id, title and image. The first element lacking one throws, and the
     * catch returns only the products added before it. For example, if item 3 of 5 has no image,
     * two products come back.
     */
    public static ArrayList<Products> getReportFromJson(String jsonRequest) {

        JSONArray json;

        ArrayList<Products> productsArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            // A missing "data" throws JSONException, which is caught. A "data" that is not an
            // array makes the cast throw ClassCastException, which is not caught and leaves the
            // method.
            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                Products products = new Products();

                products.id = o.getString(JsonKeys.ProductKeys.ID);
                products.title = o.getString(JsonKeys.ProductKeys.TITLE);
                products.image = o.getString(JsonKeys.ProductKeys.IMAGE);

                productsArrayList.add(products);

            }


        } catch (JSONException e) {
            // The exception is swallowed, so the caller always gets a list instead of an
            // exception. The list is empty when the text is not a JSON object.
            e.printStackTrace();
        }

        return productsArrayList;

    }

    /**
     * Same flow as getReportFromJson, reading the SubCatKeys fields into SubCategory objects.
     */
    public static ArrayList<SubCategory> getSubCategory(String jsonRequest) {

        JSONArray json;

        ArrayList<SubCategory> subCategoryArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                SubCategory subCategory = new SubCategory();

                subCategory.id = o.getString(JsonKeys.SubCatKeys.ID);
                subCategory.title = o.getString(JsonKeys.SubCatKeys.TITLE);
                subCategory.image = o.getString(JsonKeys.SubCatKeys.IMAGE);

                subCategoryArrayList.add(subCategory);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subCategoryArrayList;

    }

    /**
     * Reads five fields per item. The date is kept as the server's text, with no date parsing.
     */
    public static ArrayList<News> getNews(String jsonRequest) {

        JSONArray json;

        ArrayList<News> newsArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                News news = new News();

                news.id = o.getString(JsonKeys.NewsKeys.ID);
                news.title= o.getString(JsonKeys.NewsKeys.TITLE);
                news.description= o.getString(JsonKeys.NewsKeys.DESCRIPTION);
                news.image= o.getString(JsonKeys.NewsKeys.IMAGE);
                news.date= o.getString(JsonKeys.NewsKeys.DATE);

                newsArrayList.add(news);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newsArrayList;

    }


    /**
     * Here "data" is a single object, not an array. The result is null if parsing fails before the
     * News is created. If a field read fails after creation, the News comes back partly filled,
     * with only the fields read before the failure set.
     */
    public static News getNewsDetail(String jsonRequest) {

        JSONObject json;

        JSONObject obj = null;
        News news = null;
        try {
            obj = new JSONObject(jsonRequest);

                json = (JSONObject) obj.get("data");

                // Creating the News before reading its fields is why a failed field read still
                // returns a non-null object.
                news = new News();

                news.id = json.getString(JsonKeys.NewsKeys.ID);
                news.title= json.getString(JsonKeys.NewsKeys.TITLE);
                news.description= json.getString(JsonKeys.NewsKeys.DESCRIPTION);
                news.image= json.getString(JsonKeys.NewsKeys.IMAGE);
                news.date= json.getString(JsonKeys.NewsKeys.DATE);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return news;

    }

    /**
     * Seven required fields per item. Price, category_id and subcategory are kept as strings, so
     * any numeric handling is up to the caller.
     */
    public static ArrayList<ProductforOrder> getProductsForOrder(String jsonRequest) {

        JSONArray json;

        ArrayList<ProductforOrder> productforOrderArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                ProductforOrder productforOrder = new ProductforOrder();

                productforOrder.id = o.getString(JsonKeys.ProductForOrdersKeys.ID);
                productforOrder.title= o.getString(JsonKeys.ProductForOrdersKeys.TITLE);
                productforOrder.description= o.getString(JsonKeys.ProductForOrdersKeys.DESCRIPTION);
                productforOrder.image= o.getString(JsonKeys.ProductForOrdersKeys.IMAGE);
                productforOrder.category_id= o.getString(JsonKeys.ProductForOrdersKeys.CATEGORY_ID);
                productforOrder.price= o.getString(JsonKeys.ProductForOrdersKeys.PRICE);
                productforOrder.subcategory= o.getString(JsonKeys.ProductForOrdersKeys.SUBCATEGORY);

                productforOrderArrayList.add(productforOrder);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productforOrderArrayList;

    }


    /**
     * Reads id, year and image for each element. The year stays a string.
     */
    public static ArrayList<FilmYear> getFilmYear(String jsonRequest) {

        JSONArray json;

        ArrayList<FilmYear> filmYearArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                FilmYear filmYear = new FilmYear();

                filmYear.id = o.getString(JsonKeys.FilmYearKeys.ID);
                filmYear.year= o.getString(JsonKeys.FilmYearKeys.YEAR);
                filmYear.image= o.getString(JsonKeys.FilmYearKeys.IMAGE);

                filmYearArrayList.add(filmYear);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filmYearArrayList;

    }

    /**
     * Only id and title are read. Any other fields on an item are ignored.
     */
    public static ArrayList<FilmCat> getFilmCat(String jsonRequest) {

        JSONArray json;

        ArrayList<FilmCat> filmCatArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                FilmCat filmCat = new FilmCat();

                filmCat.id = o.getString(JsonKeys.FilmCatKeys.ID);
                filmCat.title= o.getString(JsonKeys.FilmCatKeys.TITLE);

                filmCatArrayList.add(filmCat);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filmCatArrayList;

    }

    /**
     * Id, title, description, image and price are required, and a failure on any of them ends the
     * list. Year and category are read in an inner try so that they cannot end it.
     */
    public static ArrayList<Film> getFilms(String jsonRequest) {

        JSONArray json;

        ArrayList<Film> filmsArrayList = new ArrayList<>();

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonRequest);

            json = (JSONArray) obj.get("data");
            JSONObject o;
            for (int i = 0; i < json.length(); i++) {
                o = json.getJSONObject(i);

                Film film = new Film();

                film.id = o.getString(JsonKeys.FilmsKeys.ID);
                film.title= o.getString(JsonKeys.FilmsKeys.TITLE);
                film.description= o.getString(JsonKeys.FilmsKeys.DESCRIPTION);
                film.image= o.getString(JsonKeys.FilmsKeys.IMAGE);
                film.price= o.getString(JsonKeys.FilmsKeys.PRICE);
                // optString with a null fallback never throws, so an absent year is stored as
                // null. Only a missing category can throw here. That exception is logged, and the
                // film is still added with its category field unassigned.
                try {
                    film.year = o.optString(JsonKeys.FilmsKeys.YEAR, null);
                    film.category = o.getString(JsonKeys.FilmsKeys.CATEGORY);
                } catch (JSONException exception) {
                    Log.v(TAG,"",exception);
                }
                filmsArrayList.add(film);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filmsArrayList;

    }

}
