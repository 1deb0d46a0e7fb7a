package org.melneno.pvt4colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of ../shared/jobs.md, each through MainActivity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    MainActivity a;

    @Before
    public void launch() {
        MainActivity.TIMERRUNNING = false;
        MainActivity.iShow = false;
        MainActivity.Disc = false;
        MainActivity.showTile = false;
        MainActivity.fDeclare = false;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Visible tile views drawn at the given top margin (the rows of the table). */
    int tilesAt(int top) {
        RelativeLayout table = a.findViewById(R.id.relativeLayout);
        int n = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (v instanceof ImageView && v.getId() != 0 && v.getVisibility() == View.VISIBLE && p.topMargin == top) n++;
        }
        return n;
    }

    int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void launchShowsWelcomeAndDealtTable() {
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(welcome);
        assertEquals("Welcome to 4Sac by Acme Studio, v114", shadow.getTitle().toString());
        assertEquals(6, shadow.getItems().length);
        assertEquals(2, welcome.getListView().getCheckedItemPosition());
        assertEquals("OK", welcome.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        int exposed = 0;
        for (Set s : a.players[0].exHand.sets) exposed += s.nbTile;
        assertEquals(21, tilesAt(535) + tilesAt(440));
        assertEquals(exposed, tilesAt(440));
        assertEquals("31", ((TextView) a.findViewById(R.id.textDeck)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.buttonDiscard));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonMeld));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonPass));
    }
}
