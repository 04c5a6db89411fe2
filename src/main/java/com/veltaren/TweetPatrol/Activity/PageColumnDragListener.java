/*
 * Keeps the page-column list in step with a drag. mapIndex highlights the given row. mapIndexRange
 * moves a column to its new index and highlights it there. isIndexValid clears the highlight when
 * the drag stops. The list view is redrawn after each step.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.db.ColumnPageData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.DefaultIndexMapper;

class PageColumnDragListener extends DefaultIndexMapper {

    final PageColumnSettingActivity activity;

    PageColumnDragListener(PageColumnSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int mapIndex(int index) {
    	activity.adapter.setSelectedPosition(index);
    	activity.listView.invalidateViews();
        return index;
    }

    /**
     * Moves the column at positionFrom to positionTo by shifting the columns in between one step
     * and writing copies of each ColumnPageData. For example, moving 1 to 3 in [A,B,C,D] gives
     * [A,C,D,B]. Negative or equal positions leave the list untouched and return positionFrom.
     */
    @Override
    public int mapIndexRange(int positionFrom, int positionTo) {
    	AppLog.debug( PageColumnSettingActivity.COLUMN_TAG, "onDuringDrag() positionFrom=" + positionFrom + ", positionTo=" + positionTo);
    	if(positionFrom<0|| positionTo<0 || positionFrom==positionTo) {
    		return positionFrom;
    	}
    	if(positionFrom<positionTo) {
    		ColumnPageData prevPage = new ColumnPageData((ColumnPageData) activity.columns.get(positionFrom));
    		
    	    // positionFrom is incremented before each read, so each row is read before the slot
    	    // before it is overwritten. The loop ends with positionFrom equal to positionTo.
    	    for( ; positionFrom<positionTo; ) {
    	    	ColumnPageData nextPage = new ColumnPageData((ColumnPageData) activity.columns.get(++positionFrom));
    	    	activity.columns.set(positionFrom-1, nextPage);
    	    }
    	    activity.columns.set(positionTo, prevPage);
    	}else if(positionFrom>positionTo) {
    		ColumnPageData prevPage = new ColumnPageData((ColumnPageData) activity.columns.get(positionFrom));
    		
    		for(; positionFrom>positionTo; ) {
	    		ColumnPageData nextPage = new ColumnPageData((ColumnPageData) activity.columns.get(--positionFrom));
	    		activity.columns.set(positionFrom+1, nextPage);
    		}
    		activity.columns.set(positionTo, prevPage);
    	}
    	activity.adapter.setSelectedPosition(positionTo);
    	activity.listView.invalidateViews();
    	activity.adapter.notifyDataSetChanged();
    	
        return positionTo;
    }

    /**
     * Resets the highlight to -1, meaning no row, and then leaves the validity check to
     * DefaultIndexMapper.
     */
    @Override
    public boolean isIndexValid(int positionFrom, int positionTo) {
    	AppLog.debug( PageColumnSettingActivity.COLUMN_TAG, "onStopDrag() positionFrom=" + positionFrom + ", positionTo=" + positionTo);
    	activity.adapter.setSelectedPosition(-1);
    	activity.listView.invalidateViews();
    	activity.adapter.notifyDataSetChanged();
        return super.isIndexValid(positionFrom, positionTo);
    }
}
