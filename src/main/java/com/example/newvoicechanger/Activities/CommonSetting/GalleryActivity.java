/*
 * Lists the device's images newest first in a three-column grid so a limited number can be picked.
 * onCreate reads remainingSlots from the launching intent and builds GalleryState over the shared
 * mediaList. It then queries MediaStore for rows whose mime type starts with image/, adds one
 * Media per row to that same list, and tells the adapter the data changed. The save button is
 * shown only when at least one image was found; its handler, like the toolbar's, is a callback
 * object bound to this activity.
 */
package com.example.newvoicechanger.Activities.CommonSetting;

import app.ui.events.ClickHandler;

import kotlin.LazyKt;

import app.databinding.GalleryBinding;

import app.gallery.GalleryState;

import app.util2.AppUtilsKt;

import app.ui.GalleryLambda;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.io.CloseableKt;
import com.example.newvoicechanger.Activities.CommonSetting.Model.Media;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.io.Closeable;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryActivity extends AppCompatActivity {

    private final Lazy binding = LazyKt.lazy(new GalleryLambda(this, 0));
    /**
     * Shared with the adapter by reference, so rows appended after the adapter is built appear
     * once notifyDataSetChanged runs.
     */
    public final ArrayList<Media> mediaList = new ArrayList<>();
    public GalleryState mediaAdapter;

    /**
     * Defaults to 0 when the launching intent carries no remainingSlots extra.
     */
    public int remainingSlots;

    public final GalleryBinding getBinding() {
        return (GalleryBinding) this.binding.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().root);
        setSupportActionBar(this.getBinding().toolbar);
        final AppBarLayout appBarLayout = this.getBinding().appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = this.getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AppUtilsKt.applySystemBarPadding(this, appBarLayout, root);

        this.remainingSlots = this.getIntent().getIntExtra("remainingSlots", 0);

        final GalleryBinding views = this.getBinding();
        views.toolbar.setNavigationOnClickListener(new ClickHandler(this, 15));
        TextView saveButton = views.save;
        Intrinsics.checkNotNullExpressionValue(saveButton, "save");
        AppUtilsKt.setSafeClick(saveButton, 1000L, (Function0) new GalleryLambda(this, 1));

        // The adapter is created before the query runs, while mediaList is still empty.
        this.mediaAdapter = new GalleryState(this, this.remainingSlots, this.mediaList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = views.recycler;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.mediaAdapter);
        final String[] projection = new String[]{"_id", "_display_name", "_size", "mime_type"};
        // API 29 and later ask for the external volume by name; older releases use the fixed
        // external content Uri.
        final Uri uri = Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Combined with the LIKE selection, this keeps only image rows such as image/jpeg or
        // image/png.
        final String[] selectionArgs = new String[]{"image/%"};
        final Cursor cursor = this.getContentResolver().query(uri, projection,
                "mime_type LIKE ?", selectionArgs, "date_added DESC");
        // A null cursor skips loading entirely, leaving mediaList empty so the save button is
        // hidden below.
        if (cursor != null) {
            Closeable closeable = (Closeable) cursor;
            Throwable failure = null;

            // The cursor is always closed; a failure while reading is passed along and rethrown
            try {
                final Cursor rows = (Cursor) closeable;
                // Column indexes are looked up once, outside the loop; getColumnIndexOrThrow
                // throws if a projected column is absent.
                int idColumn = rows.getColumnIndexOrThrow("_id");
                int nameColumn = rows.getColumnIndexOrThrow("_display_name");
                int sizeColumn = rows.getColumnIndexOrThrow("_size");
                int mimeTypeColumn = rows.getColumnIndexOrThrow("mime_type");

                while (rows.moveToNext()) {
                    long id = rows.getLong(idColumn);
                    // Each item Uri is the collection Uri with the row id appended; for example,
                    // id 42 adds /42.
                    Uri contentUri = ContentUris.withAppendedId(uri, id);
                    Intrinsics.checkNotNullExpressionValue(contentUri, "withAppendedId(...)");
                    String name = rows.getString(nameColumn);
                    long size = rows.getLong(sizeColumn);
                    String mimeType = rows.getString(mimeTypeColumn);
                    this.mediaList.add(new Media(contentUri, name, size, mimeType));
                }
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(closeable, failure);
            }
        }

        GalleryState adapter = this.mediaAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        StringBuilder message =
                new StringBuilder()
                ;
        message.append("Number of Media: ");
        message.append(this.mediaList.size());
        Log.d("GalleryActivity", message.toString());
        // With no images there is nothing to save, so the button is removed from layout rather
        // than merely made invisible.
        if (this.mediaList.isEmpty()) {
            this.getBinding().save.setVisibility(View.GONE);
        } else {
            this.getBinding().save.setVisibility(View.VISIBLE);
        }

    }
}
