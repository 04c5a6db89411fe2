/*
 * Enforces a limit of five checked users across the adapter's rows. The new state is written to
 * the row first, then all rows are counted. For example, with five rows already selected, checking
 * a sixth makes the count reach 6, so a message is shown and the row and checkbox are reset.
 */
package com.veltaren.TweetPatrol.Activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;

/**
 * 行単位のチェック状態変更イベント
 */
class UserCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final UserRowAdapter adapter;
	private final UserRow row;
	
	UserCheckChangeListener(UserRowAdapter adapter, UserRow row) {
		this.adapter = adapter;
		this.row = row;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// isSelected is set before counting so the row just checked is included in the total.
			row.isSelected = isChecked;
			
			// 5件までしか選択できないようにするための件数数えあげ
			int count = 0;
			boolean isLimmit = false;
			for (Object obj: adapter.rows) {
				UserRow l_row = (UserRow) obj;
				if (l_row.isSelected) {
					count += 1;
					if (count > 5) {
						isLimmit = true;
						// Counting stops at the sixth selected row, since exceeding the limit is
						// all that is needed.
						break;
					}
				}
			}
			if (isLimmit) {
				String message = adapter.activity.hostActivity.getString(R.string.select_user_limmit, 5);
				adapter.activity.hostActivity.showMessage(message);
				// The row flag is reset as well as the checkbox. setChecked(false) calls this
				// listener again through the unchecked branch, which writes false again.
				row.isSelected = false;
				((CheckBox) buttonView).setChecked(false);
			}
			
		} else {
			row.isSelected = isChecked;
		}
	}
}
