/*
 * Shows a list of photos from the launching intent, one per page in a full-screen pager that opens
 * at a given position. The title reads current/total, tapping a photo toggles the top and bottom
 * bars, share sends the current photo's content URI through a chooser, and delete asks for
 * confirmation before handing the photo to PhotoViewModel. The activity and its pager adapter
 * share one ArrayList, so each removal goes to that list before the pager is refreshed. When the
 * view model posts an IntentSender to deleteRequest, the activity launches it and handles the
 * answer in onActivityResult.
 */
package com.welvotra.compass.digital.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvotra.compass.digital.BaseActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.data.model.Photo;

import java.util.ArrayList;
import java.util.Locale;

import permission.PermissionCallback;
import permission.PermissionHelper;

public class PhotoViewActivity extends BaseActivity {
    /**
     * Identifies the result of the consent screen launched from deleteRequest.
     */
    private static final int REQUEST_DELETE_RESULT_CODE = 3001;

    @BindView(R.id.bottomBar)
    View bottomBar;

    @BindView(R.id.layBar)
    View layBar;

    @BindView(R.id.viewPager)
    ViewPager pager;

    private PhotoPagerAdapter pagerAdapter;

    int position = 0;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    PhotoViewModel viewModel;

    ArrayList<Photo> photos;

    private void hideBars() {
        layBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // Black behind the photo while the bars are hidden, and white while they are shown.
        pager.setBackgroundColor(Color.BLACK);
    }

    private void showBars() {
        layBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        pager.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void configureWindow() {
        // requestWindowFeature only takes effect before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override // com.welvotra.compass.digital.BaseActivity
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the answer is not RESULT_OK, askedAgain is false, so a cancelled request on an
        // emptied list still closes the viewer.
        if (requestCode == REQUEST_DELETE_RESULT_CODE) {
            boolean askedAgain = resultCode == RESULT_OK && !viewModel.retryPendingDelete();
            // After the last photo the viewer closes, unless the retry asks for consent again.
            if (!askedAgain && this.photos.isEmpty()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the onGranted callback sets RESULT_OK and finishes; without it the activity stays
        // open.
        PermissionHelper.getInstance().request(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @OnClick({R.id.btnBack, R.id.btnShare, R.id.btnDelete})
    public void onClickView(View view) {
        int id = view.getId();
        if (id != R.id.btnBack) {
            if (id != R.id.btnDelete) {
                if (id == R.id.btnShare) {
                    shareCurrentPhoto();
                }
            } else {
                confirmDelete();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the bars that shareCurrentPhoto hid before opening the chooser, once the user
        // returns.
        showBars();
    }

    @Override // com.welvotra.compass.digital.BaseActivity
    protected void initContent(Bundle bundle) {

        // The view model is scoped to this activity and survives configuration changes.
        this.viewModel = new ViewModelProvider(this).get(PhotoViewModel.class);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // The observer follows this activity's lifecycle, so deleteRequest values are
                // delivered only while it is started.
                viewModel.deleteRequest.observe(this, new Observer<IntentSender>() {
                    @Override
                    public void onChanged(IntentSender intentSender) {
                        try {
                            startIntentSenderForResult(
                                    intentSender,
                                    REQUEST_DELETE_RESULT_CODE,
                                    null, 0, 0, 0, null
                            );
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
                this.position = getIntent().getIntExtra("com.welvotra.compass.digital.POSITION_EXTRA", 0);
                this.photos = getIntent().getParcelableArrayListExtra("com.welvotra.compass.digital.PHOTO_EXTRA");
                // The adapter gets the same list object, so removals made in deleteCurrentPhoto
                // are what it shows after notifyDataSetChanged.
                this.pagerAdapter = new PhotoPagerAdapter(this, this.photos);
                this.pager.setAdapter(this.pagerAdapter);
                updateTitle(this.position);
                // The adapter is already set, so the pager can move to the start page.
                this.pager.setCurrentItem(this.position);
                this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // The title follows onPageScrolled, where position is the first visible page.
                    // It therefore changes during a drag rather than on selection.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        PhotoViewActivity.this.updateTitle(position);
                    }

                    @Override
                    public void onPageSelected(int i) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
                return;
            }
        }
        // Without extras there is nothing to show, so the activity closes.
        finish();
    }

    public void confirmDelete() {
        try {
            String lblPhoto = getString(R.string.lbl_photo);
            // OK deletes the current photo; Cancel only dismisses the dialog.
            new AlertDialog.Builder(this).setTitle(getString(R.string.lbl_delete) + " " + lblPhoto).setMessage(getString(R.string.lbl_confirm_delete) + " " + lblPhoto + "?").setPositiveButton(android.R.string.ok, (dialogInterface, i) -> deleteCurrentPhoto(dialogInterface, i)).setNegativeButton(android.R.string.cancel, null).show();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(R.string.some_error);
        }
    }

    private void deleteCurrentPhoto(DialogInterface dialogInterface, int i) {
        int currentItem = pager.getCurrentItem();
        // The pager's current item is the index into the shared list.
        Photo photo = this.photos.get(currentItem);
        // Deleting the only photo finishes the activity instead of leaving an empty pager; where
        // consent is asked, it finishes once the answer arrives in onActivityResult.
        if (this.photos.size() == 1) {
            boolean deleted = this.viewModel.deletePhoto(photo);
            this.photos.remove(currentItem);
            if (deleted) {
                finish();
            } else {
                this.pagerAdapter.notifyDataSetChanged();
            }
            return;
        }
        // With other photos left, the result is ignored, and the list and pager shrink at once.
        this.viewModel.deletePhoto(photo);
        this.photos.remove(currentItem);
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void shareCurrentPhoto() {
        // The bars are hidden before the chooser opens and shown again on error or in onResume.
        hideBars();
        try {
            Photo photo = this.photos.get(this.pager.getCurrentItem());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, photo.getContentUri());
            startActivity(Intent.createChooser(intent, getString(R.string.lbl_share_image)));
        } catch (Exception e) {
            e.printStackTrace();
            showBars();
            showMessage(R.string.some_error);
        }
    }

    public void toggleBars() {
        if (layBar.getVisibility() == View.VISIBLE) {
            hideBars();
        } else {
            showBars();
        }
    }

    public void updateTitle(int index) {
        // The index is zero-based, so page 0 of 3 reads 1/3.
        this.txtTitle.setText(String.format(Locale.US, "%d/%d", index + 1, this.photos.size()));
    }

    class PhotoPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<Photo> photos;

        public PhotoPagerAdapter(Context context, ArrayList<Photo> photos) {
            this.photos = photos;
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key.
            return view == obj;
        }

        @Override
        public int getItemPosition(Object obj) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a deleted photo's page does not linger.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_photo_view, viewGroup, false);
            ImageView imageView = inflate.findViewById(R.id.iv_full);
            Photo photo = this.photos.get(i);

            // DiskCacheStrategy.ALL caches both the source data and the decoded result on disk.
            Glide.with(context).load(photo.getContentUri()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

            imageView.setOnClickListener(view -> PhotoPagerAdapter.this.onPhotoClick(view));
            viewGroup.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Removes the view that instantiateItem added.
            viewGroup.removeView((View) obj);
        }

        private void onPhotoClick(View view) {
            PhotoViewActivity.this.toggleBars();
        }
    }
}
