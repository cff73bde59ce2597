/*
 * Robolectric tests for the screen listing the user's own car ads. They cover asking for a phone
 * when none is stored, each ad's status, the rejection reason, and removing an ad by swiping its
 * row. The drag helper feeds synthetic touch events, so each test can choose the swipe distance.
 */
package ua.weltalia.yalta.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import draroria.yalta.R;
import draroria.yalta.Stub;

@RunWith(RobolectricTestRunner.class)
public class MyCarAdsActivityTest {

    @Before
    public void setUp() {
        Stub.restart();
    }

    /**
     * Sends a down, two moves and an up at y=20, starting from x=10, with event times from 0 to 3.
     * With dx=300 the moves land at x=110 and x=210 and the up at x=310.
     */
    static void drag(View row, float dx) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], i == 0 ? 10 : 10 + dx * i / 3, 20, 0));
        }
    }

    @Test
    public void phoneAskedThenStatusesReasonAndSwipeRemovesHereAndOnTheServer() {
        MyCarAdsActivity a = Robolectric.buildActivity(MyCarAdsActivity.class).setup().get();
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) phone.findViewById(R.id.edPhone)).append("12345678");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Toyota Camry Год: 2015 Одобрено", "КАМАЗ 5320 Год: 2012 В обработке",
                "Toyota Camry Год: 2005 Отклонено"), Cars.rows(a));

        // The third row is the rejected ad. Tapping it shows a dialog fragment tagged "asdf" whose
        // message is that ad's problem text.
        Cars.row(a, 2).getContent().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reason = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("asdf")).getDialog();
        assertEquals("Нет фотографий автомобиля", shadowOf(reason).getMessage());

        // An 800-pixel drag removes the first row at once. Awaiting two rows on a newly built
        // screen checks that the server's copy is gone too.
        drag(Cars.row(a, 0).getContent(), 800);
        assertEquals(2, Cars.rows(a).size());
        Stub.await(() -> Cars.rows(Robolectric.buildActivity(MyCarAdsActivity.class).setup().get()).size() == 2);
    }

    @Test
    public void aShortDragKeepsTheAdAndAPendingAdOpensNothing() {
        Cars.savePhone("+99312345678");
        MyCarAdsActivity a = Robolectric.buildActivity(MyCarAdsActivity.class).setup().get();
        // A 300-pixel drag is too short to remove the row, so all three rows stay.
        drag(Cars.row(a, 0).getContent(), 300);
        assertEquals(3, Cars.rows(a).size());
        // The second row is the ad still in processing. Tapping it starts no activity and shows no
        // reason dialog.
        Cars.row(a, 1).getContent().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(a.getFragmentManager().findFragmentByTag("asdf"));
    }
}
