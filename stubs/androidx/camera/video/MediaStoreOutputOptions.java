// Stand-in for CameraX (a device; not served here): where a recording goes: a MediaStore collection plus the entry's ContentValues.
package androidx.camera.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Keeps only the resolver, collection and values, read as fields; CameraX options also carry
 * file-size and duration limits and a location.
 */
public final class MediaStoreOutputOptions {
    final ContentResolver contentResolver;
    final Uri collectionUri;
    final ContentValues contentValues;

    private MediaStoreOutputOptions(Builder builder) {
        contentResolver = builder.contentResolver;
        collectionUri = builder.collectionUri;
        contentValues = builder.contentValues;
    }

    public static final class Builder {
        private final ContentResolver contentResolver;
        private final Uri collectionUri;
        private ContentValues contentValues = new ContentValues();

        public Builder(ContentResolver contentResolver, Uri collectionUri) {
            if (contentResolver == null) throw new NullPointerException("Content resolver can't be null.");
            if (collectionUri == null) throw new NullPointerException("Collection Uri can't be null.");
            this.contentResolver = contentResolver;
            this.collectionUri = collectionUri;
        }

        public Builder setContentValues(ContentValues contentValues) {
            if (contentValues == null) throw new NullPointerException("Content values can't be null.");
            this.contentValues = contentValues;
            return this;
        }

        public MediaStoreOutputOptions build() {
            return new MediaStoreOutputOptions(this);
        }
    }
}
