package com.example.newvoicechanger.Activities.CommonSetting;

import A3.IntClickListener;

import J.LazyUtils;

import K3.ActivityGalleryBinding;

import a3.MediaAdapter;

import H3.AppUtils;

import Z2.GalleryLambda;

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

import com.bumptech.glide.c_2;
import com.ixleno.newvoicechanger.Activities.CommonSetting.Model.Media;
import com.google.android.material.appbar.AppBarLayout;

import d7.Lazy;

import java.io.Closeable;
import java.util.ArrayList;

import k.i_2;

import p7.Intrinsics;

/**
 * Lists the device's images, newest first, for FeedBackActivity; remainingSlots limits how many
 * can be picked.
 */
public final class GalleryActivity extends i_2 {

    public final Lazy binding = LazyUtils.lazy(new GalleryLambda(this, 0));
    public final ArrayList<Media> mediaList = new ArrayList<>();
    public MediaAdapter mediaAdapter;

    public int remainingSlots;

    public final ActivityGalleryBinding getBinding() {
        return (ActivityGalleryBinding) this.binding.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().root);
        z(this.getBinding().toolbar);
        final AppBarLayout appBarLayout = this.getBinding().appBarLayout;
        Intrinsics.d(appBarLayout, "appBarLayout");
        ConstraintLayout root = this.getBinding().root;
        Intrinsics.d(root, "getRoot(...)");
        AppUtils.setupEdgeToEdge(this, appBarLayout, root);

        // Defaults to 0 when the activity is started without the extra.
        this.remainingSlots = this.getIntent().getIntExtra("remainingSlots", 0);

        final ActivityGalleryBinding views = this.getBinding();
        views.toolbar.setNavigationOnClickListener(new IntClickListener(12, this));
        TextView saveButton = views.save;
        Intrinsics.d(saveButton, "save");
        AppUtils.setDebouncedTextClickListener(saveButton, 1000L, new GalleryLambda(this, 1));

        // mediaList is still empty here. The query below fills it, and notifyDataSetChanged then
        // refreshes the grid.
        this.mediaAdapter = new MediaAdapter(this, this.remainingSlots, this.mediaList);
        GridLayoutManager layoutManager = new GridLayoutManager(3);
        RecyclerView recyclerView = views.recycler;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.mediaAdapter);
        // Column order does not matter, because each column is looked up by name below.
        final String[] projection = new String[]{"_id", "_display_name", "_size", "mime_type"};
        // Each row's URI is built from this same base, so the query and withAppendedId must use
        // one value.
        final Uri uri = Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // LIKE "image/%" matches any MIME type that starts with image/, e.g. image/jpeg or
        // image/png.
        final String[] selectionArgs = new String[]{"image/%"};
        final Cursor cursor = this.getContentResolver().query(uri, projection,
                "mime_type LIKE ?", selectionArgs, "date_added DESC");
        // query can return null. The list then stays empty and the save button is hidden.
        if (cursor != null) {
            Closeable closeable = (Closeable) cursor;
            Throwable failure = null;

            // The cursor is always closed; a failure while reading is passed along and rethrown
            try {
                final Cursor rows = (Cursor) closeable;
                // getColumnIndexOrThrow throws if a column is absent. The catch below rethrows it
                // after the cursor is closed.
                int idColumn = rows.getColumnIndexOrThrow("_id");
                int nameColumn = rows.getColumnIndexOrThrow("_display_name");
                int sizeColumn = rows.getColumnIndexOrThrow("_size");
                int mimeTypeColumn = rows.getColumnIndexOrThrow("mime_type");

                while (rows.moveToNext()) {
                    long id = rows.getLong(idColumn);
                    // The item URI is the base URI plus the row id, e.g. id 42 gives the base URI
                    // ending in /42.
                    Uri contentUri = ContentUris.withAppendedId(uri, id);
                    Intrinsics.d(contentUri, "withAppendedId(...)");
                    String name = rows.getString(nameColumn);
                    long size = rows.getLong(sizeColumn);
                    String mimeType = rows.getString(mimeTypeColumn);
                    this.mediaList.add(new Media(contentUri, name, size, mimeType));
                }
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                c_2.e(closeable, failure);
            }
        }

        MediaAdapter adapter = this.mediaAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        StringBuilder message =
                new StringBuilder()
                ;
        message.append("Number of Media: ");
        message.append(this.mediaList.size());
        Log.d("GalleryActivity", message.toString());
        // With no images there is nothing to save, so the button is hidden.
        if (this.mediaList.isEmpty()) {
            this.getBinding().save.setVisibility(View.GONE);
        } else {
            this.getBinding().save.setVisibility(View.VISIBLE);
        }

    }
}
