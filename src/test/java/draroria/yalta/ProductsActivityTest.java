/*
 * Tests the goods section and holds helpers shared by other screen tests: list waits for an
 * adapter, text reads a field from a row built on demand, menu finds the action bar's menu in the
 * view tree, and start builds an activity from string extras. The tests walk categories to
 * subcategories to goods, search goods and films by title, and order into the cart. Setup clears
 * the static cart so counts start from zero.
 */
package draroria.yalta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ActionMenuView;
import android.widget.SearchView;
import android.widget.TextView;

import common.Holder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {

    @Before
    public void setUp() {
        Stub.restart();
        Holder.mToCard.clear();
    }

    /** The list of the screen once the server's reply has filled it. */
    static AbsListView list(Activity a, int id) {
        AbsListView list = a.findViewById(id);
        Stub.await(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of a row's view. */
    static String text(AbsListView list, int row, int id) {
        // getView gets no view to recycle, so the adapter builds a new row view; the list does not
        // need to be laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The action bar's menu of the screen. */
    static Menu menu(View v) {
        // Depth-first: the first ActionMenuView found wins, and null is returned when the tree has
        // none.
        if (v instanceof ActionMenuView) return ((ActionMenuView) v).getMenu();
        // For a view that is not a ViewGroup the condition fails at once, and the method falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Menu m = menu(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent();
        // Extras come as key, value pairs and need an even count; for example ("id_product", "1",
        // "id_sub", "0") gives two extras.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void categoryOpensSubcategoriesThenItsGoods() {
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        AbsListView grid = list(products, R.id.gridView);
        // Two categories; row 1 is read to check that titles map to rows.
        assertEquals(2, grid.getCount());
        assertEquals("Бытовая химия", text(grid, 1, R.id.tvGrid));
        grid.performItemClick(null, 0, 0);
        Intent i = shadowOf(products).getNextStartedActivity();
        SubProductActivity sub = Robolectric.buildActivity(SubProductActivity.class, i).setup().get();
        AbsListView subs = list(sub, R.id.lvSubCat);
        assertEquals("Показать все", text(subs, 0, R.id.tvGrid));
        assertEquals("Напитки", text(subs, 2, R.id.tvGrid));
        subs.performItemClick(null, 2, 0);
        i = shadowOf(sub).getNextStartedActivity();
        AbsListView goods = list(Robolectric.buildActivity(GoodsSelectionActivity.class, i).setup().get(),
                R.id.lvProductsForOrder);
        assertEquals(1, goods.getCount());
        assertEquals("Сок яблочный", text(goods, 0, R.id.tvNameFilm));
        // "Показать все" stands for the whole category
        subs.performItemClick(null, 0, 0);
        i = shadowOf(sub).getNextStartedActivity();
        assertEquals("0", i.getStringExtra("id_sub"));
        assertEquals(3, list(Robolectric.buildActivity(GoodsSelectionActivity.class, i).setup().get(),
                R.id.lvProductsForOrder).getCount());
    }

    @Test
    public void searchFiltersGoodsAndFilmsByTitle() {
        Activity[] screens = {start(GoodsSelectionActivity.class, "id_product", "1", "id_sub", "0"),
                start(FilmActivity.class, "id_year", "0", "id_cat", "0")};
        int[] lists = {R.id.lvProductsForOrder, R.id.lvFilms};
        // The queries differ from the titles in case, and "ИСТОР" sits inside the second word, so
        // the filter must ignore case and match anywhere in the title.
        String[] queries = {"кеф", "ИСТОР"}, found = {"Кефир", "Смешная история"};
        for (int k = 0; k < 2; k++) {
            AbsListView list = list(screens[k], lists[k]);
            SearchView search = (SearchView) menu(screens[k].getWindow().getDecorView())
                    .findItem(ua.weltalia.yalta.R.id.search).getActionView();
            search.setQuery(queries[k], false);
            // The main looper is idled so any work the query change posted has run before the
            // count is read.
            ShadowLooper.idleMainLooper();
            assertEquals(1, list.getCount());
            assertEquals(found[k], text(list, 0, R.id.tvNameFilm));
            search.setQuery("", false);
            ShadowLooper.idleMainLooper();
            // An empty query restores the full lists: three goods and four films.
            assertEquals(k == 0 ? 3 : 4, list.getCount());
        }
    }

    @Test
    public void orderButtonAddsOnceAndBadgeOpensCart() {
        // With id_sub "1" the list has at least the two rows used below.
        GoodsSelectionActivity goods = start(GoodsSelectionActivity.class, "id_product", "1", "id_sub", "1");
        AbsListView list = list(goods, R.id.lvProductsForOrder);
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.btnOrder).performClick();
        // The second click on the same row adds nothing, so two rows give two entries, kept in
        // click order.
        first.findViewById(R.id.btnOrder).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnOrder).performClick();
        assertEquals(2, Holder.mToCard.size());
        assertEquals("Молоко", Holder.mToCard.get(0).title);
        View badge = menu(goods.getWindow().getDecorView()).findItem(R.id.action_open_bucket).getActionView();
        // The badge text matches the cart's two entries, and its button opens the cart.
        assertEquals("2", ((TextView) badge.findViewById(R.id.textOne)).getText().toString());
        badge.findViewById(R.id.myButton).performClick();
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }
}
