/*
 * Walks the film section screen by screen, building each activity from the intent the previous one
 * started. The walk ends by ordering from the detail screen into the static cart Holder.mToCard.
 * Setup clears that cart so entries from other tests do not change the counts. The order checks
 * show that the cart tells entries apart by type as well as id, and that a second press adds no
 * second film entry.
 */
package draroria.yalta;

import static draroria.yalta.ProductsActivityTest.list;
import static draroria.yalta.ProductsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import common.Holder;

import entity.ToCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilmActivityTest {

    @Before
    public void setUp() {
        Stub.restart();
        Holder.mToCard.clear();
    }

    @Test
    public void yearThenCategoryThenFilmDetailAddsToCart() {
        YearFilmsActivity years = Robolectric.buildActivity(YearFilmsActivity.class).setup().get();
        AbsListView yearList = list(years, R.id.lvFilmYear);
        // Row 0 is the "show all" entry, so real years start at row 1, and row 2 holds 2016.
        assertEquals("Показать все", text(yearList, 0, R.id.tvFilmYear));
        assertEquals("2016", text(yearList, 2, R.id.tvFilmYear));
        yearList.performItemClick(null, 2, 0);
        Intent i = shadowOf(years).getNextStartedActivity();
        FilmCategoryActivity cats = Robolectric.buildActivity(FilmCategoryActivity.class, i).setup().get();
        AbsListView catList = list(cats, R.id.lvFilmCat);
        // The category adapter holds plain strings, so getItemAtPosition returns the title itself,
        // while the year list is read from its row views.
        assertEquals("Показать все", catList.getItemAtPosition(0));
        assertEquals("Комедия", catList.getItemAtPosition(1));
        catList.performItemClick(null, 1, 0);
        i = shadowOf(cats).getNextStartedActivity();
        FilmActivity films = Robolectric.buildActivity(FilmActivity.class, i).setup().get();
        AbsListView filmList = list(films, R.id.lvFilms);
        assertEquals(1, filmList.getCount());
        assertEquals("Смешная история", text(filmList, 0, R.id.tvNameFilm));
        // The row's order button starts the detail screen, whose intent is read next.
        filmList.getAdapter().getView(0, null, filmList).findViewById(R.id.btnOrder).performClick();
        i = shadowOf(films).getNextStartedActivity();
        FilmDetailActivity detail = Robolectric.buildActivity(FilmDetailActivity.class, i).setup().get();
        assertEquals("Комедия о друзьях", ((TextView) detail.findViewById(R.id.tvDelivery)).getText().toString());
        assertEquals("2016", ((TextView) detail.findViewById(R.id.tvYearFilm)).getText().toString());
        // a product with the film's id is another entry
        ToCard product = new ToCard();
        // Only the id matches the film; the type differs.
        product.id = "3";
        product.type = "product";
        Holder.mToCard.add(product);
        detail.findViewById(R.id.btnOrderFilm).performClick();
        detail.findViewById(R.id.btnOrderFilm).performClick();
        // One product plus one film after two presses, so the second press added nothing.
        assertEquals(2, Holder.mToCard.size());
        assertEquals("films", Holder.mToCard.get(1).type);
        // The price is kept as a string.
        assertEquals("5", Holder.mToCard.get(1).price);
        assertEquals("2", detail.tvCount.getText().toString());
    }
}
