/*
 * Contract for a single action: leaving the group identified by groupId.
 */
package app.group.data;

import android.content.Context;

public interface GroupPresenter {

    void leaveGroup(Context context, String groupId);
}
