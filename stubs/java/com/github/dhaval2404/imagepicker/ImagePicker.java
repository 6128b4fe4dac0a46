// Stand-in for ImagePicker (com.github.dhaval2404.imagepicker): opens the system's image picker for
// the fragment; the picked image comes back to its onActivityResult under REQUEST_CODE, with the
// image's uri as the result intent's data. This stand-in has no camera, crop or compress screens:
// crop(), compress() and saveDir() are accepted and the picked image is handed back as it is.
package com.github.dhaval2404.imagepicker;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        private final Fragment fragment;
        private boolean galleryOnly;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Picks from the gallery app rather than from any document provider. */
        public Builder galleryOnly() {
            galleryOnly = true;
            return this;
        }

        public Builder saveDir(File file) {
            return this;
        }

        public Builder compress(int maxSize) {
            return this;
        }

        public Builder crop() {
            return this;
        }

        @SuppressWarnings("deprecation")
        public void start() {
            Intent intent = galleryOnly
                    ? new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    : new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
