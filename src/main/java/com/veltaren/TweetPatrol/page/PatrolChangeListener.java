/*
 * Handles a patrol toggle on the user list page by removing that row and its user from the
 * patrolled set, whatever isPatrol is, then redrawing the list.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnPatrolChangeListener;

class PatrolChangeListener implements OnPatrolChangeListener {

    @Override
    public void onPatrolChanged(int index, boolean isPatrol) {
        AppLog.debug(UserListPage.TAG, "onPatrolChanged start position=" + index
        		+ ", isPatrol=" + isPatrol);
        //ユーザ情報を保存
        UserRow row = page.rows.get(index);
        // The data is taken before the removal, because afterwards index points at the following
        // row.
        UserData data = row.putUserData();
        //行を削除
        page.rows.remove(index);
        //パトロールユーザから削除
        page.app.removeUserData(data);
        page.userRowAdapter.notifyDataSetChanged();
    }

    final UserListPage page;

    PatrolChangeListener(UserListPage page) {
        this.page = page;
    }
}
