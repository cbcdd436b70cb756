/*
 * Collects feedback text and up to five attached images. Upload and send taps run FeedbackAction
 * callbacks. Image picking goes through GalleryActivity, which is launched with request code 111
 * and the number of free slots. Its result is parsed in onActivityResult into selectedImages,
 * which is copied into imagesBitmapList and handed to the adapter behind the images RecyclerView.
 * A permission launcher registered in the constructor opens the gallery once the storagePermission
 * chosen for the running Android version is granted. imagesAdapter and imagesBitmapList are
 * assigned in onCreate, so onActivityResult relies on onCreate having run first.
 */
package com.example.newvoicechanger.Activities.CommonSetting;

import app.audio.recheck.LocaleBaseActivity;

import app.ui.events.ClickHandler;

import app.util.DispatchLambda;

import app.util2.AppUtilsKt;

import app.databinding.ActivityFeedBackBinding;

import app.ui.FeedbackAction;
import app.ui.ImageAdapter;
import app.ui.TextChangeWatcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class FeedBackActivity extends LocaleBaseActivity {
    public final String feedbackEmail = "support@mail.example";
    public ImageAdapter imagesAdapter;
    /**
     * Uris accepted so far. Its size, measured against maxImages, decides both how many slots the
     * gallery is offered and when parsing of a result stops.
     */
    public final ArrayList<Uri> selectedImages = new ArrayList<>();
    /**
     * Assigned in onCreate, and refilled after each gallery result with the same Uris as
     * selectedImages.
     */
    public ArrayList<Uri> imagesBitmapList;
    public final ActivityResultLauncher<String> pickerLauncher;

    /**
     * Created on the first getBinding call, not at construction; FeedbackAction instances here
     * differ only by their integer, 0 for the binding.
     */
    private final Lazy binding = LazyKt.lazy(new FeedbackAction(this, 0));
    public final String storagePermission;

    public final int maxImages = 5;

    public final ActivityFeedBackBinding getBinding() {
        return (ActivityFeedBackBinding) this.binding.getValue();
    }

    public final void openGallery() {
        // Free slots, e.g. 5 minus 3 already selected gives 2, which the gallery receives as
        // remainingSlots; at 0 or below only a toast is shown.
        int remainingSlots = this.maxImages - this.selectedImages.size();
        if (remainingSlots > 0) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("remainingSlots", remainingSlots);
            // The request code must match the 111 checked in onActivityResult, or the returned
            // selection is ignored.
            this.startActivityForResult(intent, 111);
        } else {
            Toast.makeText(this, this.getString(2132017533), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes fall through with nothing changed.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // A missing intent or a missing selectedMedia extra ends the method without touching
            // any list.
            ArrayList<String> stringArrayListExtra = data != null ? data.getStringArrayListExtra("selectedMedia")  : null;
            if (stringArrayListExtra != null) {
                Iterator iterator = stringArrayListExtra.iterator();

                Iterator iterator2 = iterator;

                // Each entry is "uri,..." with four comma-separated parts; only the uri is kept
                while (iterator2.hasNext()) {
                    String item = (String) iterator2.next();
                    Intrinsics.checkNotNull(item);
                    List split = StringsKt.split(item, new String[]{","}, false, 0);
                    // Entries that do not split into exactly four parts are skipped without any
                    // message.
                    if (split.size() == 4) {
                        String thumbnailUri = (String) split.get(0);
                        Uri uri = Uri.parse(thumbnailUri);
                        // The cap is checked before each add: with 3 already selected and 4
                        // entries returned, two are added, then the next entry finds size 5, shows
                        // the toast and stops the loop.
                        if (selectedImages.size() >= maxImages) {
                            Toast.makeText(this, this.getString(2132017533), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            selectedImages.add(uri);
                        }
                    }
                }

                ArrayList bitmapList = imagesBitmapList;
                if (bitmapList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imagesBitmapList");
                    throw null;
                }

                // Cleared before the refill so the list mirrors selectedImages exactly rather than
                // collecting repeats across several results.
                bitmapList.clear();
                bitmapList.addAll(selectedImages);
                ImageAdapter adapter = imagesAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imagesAdapter");
                    throw null;
                }

                ArrayList images = selectedImages;
                Intrinsics.checkNotNullParameter(images, "bitmaps");
                // The adapter receives selectedImages itself; notifyDataSetChanged redraws every
                // row because no changed ranges are reported.
                adapter.setItems(images);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated here, on its first access, before any view reference below is
        // read.
        setContentView(getBinding().root);
        setSupportActionBar(getBinding().toolbar);
        AppBarLayout appBarLayout = getBinding().appBarLayout;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        ConstraintLayout root = getBinding().root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AppUtilsKt.applySystemBarPadding(this, appBarLayout, root);
        // The adapter must exist before it is set on the RecyclerView below; it is given a
        // DispatchLambda bound to this activity.
        imagesAdapter = new ImageAdapter(this,
                (new DispatchLambda(this, 13)
                )
        );
        RecyclerView recyclerView = getBinding().imagesRecycler;
        ImageAdapter adapter = imagesAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imagesAdapter");
            throw null;
        }

        recyclerView.setAdapter(adapter);
        imagesBitmapList = new  ArrayList<Uri>();
        AppCompatTextView sendBtn = getBinding().sendBtn;
        Intrinsics.checkNotNullExpressionValue(sendBtn, "sendBtn");
        // Both buttons go through setSafeClick with the same 1000L value; send uses FeedbackAction
        // 1 and upload uses FeedbackAction 2.
        AppUtilsKt.setSafeClick(sendBtn, 1000L, (Function0) new FeedbackAction(this, 1));
        LinearLayout upload = getBinding().upload;
        Intrinsics.checkNotNullExpressionValue(upload, "upload");
        AppUtilsKt.setSafeClick(upload, 1000L, (Function0) new FeedbackAction(this, 2));
        getBinding().toolbar.setNavigationOnClickListener(new ClickHandler(this, 14));
        getBinding().text.addTextChangedListener(new TextChangeWatcher());
    }

    public FeedBackActivity() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Android 13 and later use the dedicated image read permission
        storagePermission = sdkInt >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
        // Registering during construction meets the rule that result launchers be registered
        // before the activity reaches STARTED; a denied request leaves the screen unchanged.
        this.pickerLauncher = this.registerForActivityResult(
                (new ActivityResultContracts.RequestPermission(
                )),
                (granted -> { if (granted) openGallery(); }
                )
        );
    }

}
