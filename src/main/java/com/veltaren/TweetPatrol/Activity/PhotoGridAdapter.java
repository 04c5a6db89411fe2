/*
 * Grid adapter for the gallery's photos. Each cell loads a thumbnail from its URL with two
 * placeholder drawables, and a tap on the thumbnail runs a PhotoClickListener for that photo.
 * Cells are recycled through a PhotoViewHolder kept as the view's tag. photos is the same list
 * handed to ArrayAdapter, so photos the activity adds appear after notifyDataSetChanged.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

// List Adapter
class PhotoGridAdapter extends ArrayAdapter {
    final UserPhotoGalleryActivity activity;
    private final String logTag = UserPhotoGalleryActivity.LOG_TAG + "#" + PhotoGridAdapter.class.getSimpleName();
    private int layoutResId;
    private LayoutInflater inflater;
    private ArrayList photos;
    private com.loopj.android.image.ImageSize imageLoader;

    public PhotoGridAdapter(UserPhotoGalleryActivity activity, Context context, int layoutResourceId, ArrayList items) {
        super(context, layoutResourceId, items);
        this.activity = activity;
        layoutResId = layoutResourceId;
        photos = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = TweetDataStore.buildProfileImageOptions(context, 4);
    }

    public PhotoData getPhoto(int position) {
        return (PhotoData) photos.get(position);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    /**
     * Ids are positions, so they change whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PhotoViewHolder holder = null;
        // A null view means nothing to recycle, so a new cell is inflated and its child views are
        // cached in a holder. Otherwise the holder stored in the tag is reused.
        if( view == null ) {
            view = inflater.inflate(layoutResId, parent, false);
            holder = new PhotoViewHolder();
            holder.marginView = view.findViewById(R.id.margin);
            holder.thumbnail = (SmartImageView) view.findViewById(R.id.image_thumbnail);
            view.setTag(holder);
        }else{
            holder = (PhotoViewHolder) view.getTag();
        }

        PhotoData photo = (PhotoData) photos.get(position);
        // A null entry leaves a recycled cell as it was, including its old image and click
        // listener.
        if (photo != null) {
            AppLog.debug(logTag, "name=[" + photo.thumbnailUrl + "]");
            SmartImageView imageView = holder.thumbnail;
            imageView.setImageUrl(photo.thumbnailUrl, R.drawable.ic_dialog_alert_holo_light_middle, R.drawable.loading,
                    imageLoader);

            // A new listener on every bind makes a recycled cell open the photo now at its
            // position, not the one it showed before.
            imageView.setOnClickListener(new PhotoClickListener(this, photo));

            // Only the last position shows the margin; with 5 photos, only position 4. Other cells
            // set GONE explicitly, because a recycled cell may still be VISIBLE.
            if (position == photos.size() - 1) {
                holder.marginView.setVisibility(View.VISIBLE);
            } else {
                holder.marginView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
