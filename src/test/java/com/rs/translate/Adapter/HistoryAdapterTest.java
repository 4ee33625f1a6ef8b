package com.rs.translate.Adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rs.translate.model.Histroy;
import com.rs.translate.model.Histroy_Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {

    @Test
    public void savedHistoryIsUpdatedBookmarkedAndDeleted() {
        // Saved as MainActivity saves a translation; a second save of the same row updates it.
        Histroy hello = new Histroy("en", "es", "Hello", "es Hello", 0);
        hello.save();
        new Histroy("en", "fr", "Bye", "fr Bye", 1).save();
        hello.setDesText("es Hi");
        // A second save of the same object updates its row, so the count stays 2.
        hello.save();
        List<Histroy> all = SQLite.select().from(Histroy.class).queryList();
        assertEquals(2, all.size());
        // Query order follows save order, so "Hello" comes first.
        assertEquals("es Hi", all.get(0).getDesText());

        // Tapping the bookmark in the bookmark sheet unmarks "Bye", which leaves that list.
        Context context = RuntimeEnvironment.getApplication();
        // true makes this the bookmark sheet, where unbookmarking also removes the row from the
        // adapter.
        HistoryAdapter bookmarks = new HistoryAdapter(context,
                SQLite.select().from(Histroy.class).where(Histroy_Table.bookMark.is(1)).queryList(), true, null);
        tapBookmark(bookmarks, 0);
        assertEquals(0, bookmarks.getItemCount());

        // Tapping it in the full history marks "Hello" and keeps both rows.
        HistoryAdapter history = new HistoryAdapter(context, all, false, null);
        tapBookmark(history, 0);
        assertEquals(2, history.getItemCount());
        List<Histroy> marked = SQLite.select().from(Histroy.class).where(Histroy_Table.bookMark.eq(1)).queryList();
        assertEquals(1, marked.size());
        assertEquals("Hello", marked.get(0).getSrcText());

        // A recycled row that held an ad shows none at an ordinary position.
        HistoryAdapter.MyViewHolder recycled = history.onCreateViewHolder(new FrameLayout(context), 0);
        // Stands for an ad left from an earlier bind.
        recycled.amNative.addView(new View(context));
        // Position 1 is an ordinary row, so binding empties the ad container.
        history.onBindViewHolder(recycled, 1);
        assertEquals(0, recycled.amNative.getChildCount());

        // Clears the table so later tests start with no history.
        SQLite.delete().from(Histroy.class).execute();
        assertEquals(0, SQLite.select().from(Histroy.class).queryList().size());
    }

    private static void tapBookmark(HistoryAdapter adapter, int position) {
        // A fresh holder for each tap; the FrameLayout is only the parent used for inflation.
        HistoryAdapter.MyViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        holder.ivBookmark.performClick();
    }
}
