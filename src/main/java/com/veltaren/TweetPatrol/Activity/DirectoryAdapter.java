/*
 * Backs a list of directory names for ChoiceDirectory. Each item is a String in the backing list,
 * shown in the directory_name TextView of an inflated row. getItem and getDirectoryName both read
 * that list by position, and each row caches its TextView in a TextHolder tag so recycled rows
 * skip findViewById.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

class DirectoryAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * layout resource
     */
    private int layoutRes;
    final ChoiceDirectory directory;

    public DirectoryAdapter(ChoiceDirectory directory, Context context, int resourceId, ArrayList objects) {
        super(context, resourceId, objects);
        this.directory = directory;
        // The same list reference handed to the superclass, so changes to it show up in getCount
        // and getView.
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRes = resourceId;
    }

    public String getDirectoryName(int position) {
        // Throws ClassCastException if the element is not a String, and IndexOutOfBoundsException
        // for a position outside the list.
        return (String) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDirectoryName(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the name, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.debug(ChoiceDirectory.DIRECTORY_TAG, "getView start");
        TextHolder holder;
        if (convertView == null) {
            // 新しい holder を作成
            convertView = inflater.inflate(layoutRes, null);
            holder = new TextHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.directory_name);
            // row に holder をタグ付け
            convertView.setTag(holder);
        } else {
            // 使い回された row から holder を引き出す
            holder = (TextHolder) convertView.getTag();
        }
        // ディレクトリ名を holder に詰める
        holder.textView.setVisibility(View.VISIBLE);
        String directoryName = (String) items.get(position);

        // A null entry leaves the TextView's current text, which on a recycled row is the name it
        // showed before.
        if (directoryName != null) {
            holder.textView.setText(directoryName);
        }
        return convertView;
    }
}
