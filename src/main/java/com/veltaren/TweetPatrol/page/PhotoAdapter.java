/*
 * Binds photo records to rows for the photo gallery fragment. Each thumbnail is loaded by URL
 * through SmartImageView, with an error drawable and a loading drawable. Rows are recycled through
 * a PhotoViewHolder kept in the row's tag. Each bind attaches a PhotoClickListener that opens the
 * photo, and only the last row shows its margin view.
 */
package com.veltaren.TweetPatrol.page;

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

class PhotoAdapter extends ArrayAdapter
{
    /**
     * PhotoClickListener reads the gallery's userId through this field.
     */
    final PhotoGalleryFragment owner;
    private final String logTag = PhotoGalleryFragment.TAG10 + "#" + PhotoAdapter.class.getSimpleName();
    /**
     * This is the same list object handed to the superclass constructor, and getCount, getItem and
     * getView all read it directly.
     */
    private ArrayList photos;
    private int itemLayout;
    private LayoutInflater inflater;
    private com.loopj.android.image.ImageSize imageLoader;

    public PhotoAdapter(
            PhotoGalleryFragment photoGalleryFragment, Context context,
            int itemLayout, ArrayList photos)
    {
        super(context, itemLayout, photos);
        this.owner = photoGalleryFragment;

        this.itemLayout = itemLayout;
        this.photos = photos;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = TweetDataStore.buildProfileImageOptions(context, 4);
    }

    /**
     * The cast is unchecked, so a position outside the list or an element that is not a PhotoData
     * throws.
     */
    public PhotoData getPhoto(int position)
    {
        return (PhotoData)photos.get(position);
    }

    @Override
    public int getCount()
    {
        return photos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position)
    {

        // The id is just the position, so ids do not follow a photo when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        PhotoViewHolder holder;
        // A new row is inflated only when none is recycled, and its views are looked up once into
        // the holder.
        if (view == null)
        {
            view = inflater.inflate(itemLayout, parent, false);
            holder = new PhotoViewHolder();
            holder.margin = view.findViewById(R.id.margin);
            holder.thumbnail = (SmartImageView)view.findViewById(R.id.image_thumbnail);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder)view.getTag();
        }
        PhotoData photo = (PhotoData)photos.get(position);
        // A null element leaves a recycled row showing the previous photo, click target and margin
        // state.
        if (photo != null) {

            AppLog.debug(logTag , "name=[" + photo.thumbnailUrl + "]");
            holder.thumbnail.setImageUrl(
                    photo.thumbnailUrl,
                    R.drawable.ic_dialog_alert_holo_light_middle,
                    R.drawable.loading,
                    imageLoader);
            // A fresh listener is attached on every bind, so a recycled thumbnail opens the photo
            // now at this position rather than the one it was first built for.
            holder.thumbnail.setOnClickListener(new PhotoClickListener(this, photo));

            // With five photos only position 4 shows the margin. Setting GONE on the other rows is
            // needed because a recycled row may still carry VISIBLE from an earlier last row.
            if (position == photos.size() - 1)
            {
                holder.margin.setVisibility(View.VISIBLE);
            } else
            {
                holder.margin.setVisibility(View.GONE);
            }

        }
        return view;
    }
}
