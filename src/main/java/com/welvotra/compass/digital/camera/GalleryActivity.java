/*
 * Shows a three-column grid backed by one list, which the PhotoViewModel observer replaces on each
 * update; a tap passes that list and an index on to PhotoViewActivity.
 */
package com.welvotra.compass.digital.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvotra.compass.digital.BaseActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.data.model.Photo;

import java.util.ArrayList;

/**
 * The photos of the camera's folder in a grid, newest first, kept current by PhotoViewModel. A tap
 * opens the photo viewer at that photo.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Shared by the observer, the adapter and openPhoto; it changes only inside the observer.
     */
    private final ArrayList<Photo> photos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.galleryList);
        View empty = findViewById(R.id.txtNoPhotos);
        PhotoAdapter adapter = new PhotoAdapter();
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        PhotoViewModel viewModel = new ViewModelProvider(this).get(PhotoViewModel.class);
        // Tied to this activity's lifecycle, so updates arrive only while it is started. Each
        // update replaces the whole list, redraws every cell and shows the empty text only when
        // the list is empty.
        viewModel.photos.observe(this, loaded -> {
            photos.clear();
            photos.addAll(loaded);
            adapter.notifyDataSetChanged();
            empty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        });
        // Requested after observing, so whatever it posts reaches the grid.
        viewModel.refreshPhotos();
    }

    private void openPhoto(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("com.welvotra.compass.digital.POSITION_EXTRA", position);
        // Sends a copy of the list with the tapped index; the viewer must read these same two
        // keys.
        intent.putParcelableArrayListExtra("com.welvotra.compass.digital.PHOTO_EXTRA", new ArrayList<>(photos));
        startActivity(intent);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            // The position is read at click time, so a recycled cell opens the photo it currently
            // shows.
            view.setOnClickListener(v -> openPhoto(holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Loads asynchronously into the cell's root view, which must be an ImageView;
            // DiskCacheStrategy.ALL caches both the original and the resized image.
            Glide.with(GalleryActivity.this)
                    .load(photos.get(position).getContentUri())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
